/*
 * Sends text and a target language to the translation API and relays the reply to the registered
 * translation callback under code 10027. Message 273 is success: its payload string is wrapped in
 * a SUCCESS result. Message 274 is failure: its payload must be a JSONObject.
 */
package app.init;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONObject;

import login.LoginType;
import callback.CallbackResult;
import result.ResultCode;
import zeus.account.AccountApi;

public class TranslationModel {

    private static TranslationModel instance = null;

    public static TranslationModel getInstance() {
        if (instance == null) {
            instance = new TranslationModel();
        }
        return instance;
    }


    /**
     * Created together with the singleton, so replies are handled on the looper of the thread that
     * first calls getInstance.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 273:

                    // The payload's string form is used both inside the result and as the callback
                    // data.
                    CallbackResult result = new CallbackResult(LoginType.TRANSLATION, ResultCode.SUCCESS.buildResult(msg.obj.toString()));

                    MCCallbackBean.success(MCCallbackBean.getInstance().getTranslationCallback(), 10027,
                            msg.obj.toString(), result);
                    break;
                case 274:
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getTranslationCallback(), 10027,
                            msg.obj.toString(), new CallbackResult(LoginType.TRANSLATION, (JSONObject) msg.obj));
                    break;
            }
        }
    };

    /**
     * The argument order differs: requestTranslation receives the language first, then the
     * content.
     */
    public void translate(String content, String language) {
        MCLogUtil.w("MCTranslationModel", "translation text" + content);
        AccountApi.requestTranslation(language, content, handler);
    }
}
