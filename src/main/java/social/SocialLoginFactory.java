/*
 * Runs a WeChat or QQ sign-in and turns its outcome into LoginModel callbacks. login stores the
 * mode and makes this instance the static pending one, then starts either a WeChat SendAuth
 * request or a Tencent QQ login. onActivityResult hands the game's activity result to the pending
 * instance, and the platform SDK then calls onResp, onComplete, onError or onCancel. A success
 * passes the platform's token and openid to AccountApi together with this instance's handler. The
 * handler maps each reply code to a LoginModel callback and keeps the shared MCConstant bind flags
 * in step. Only one sign-in can be pending at a time, because the next login call takes over the
 * static slot.
 */
package social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import app.init.LoginModel;
import result.ResultCode;
import zeus.account.AccountApi;

/**
 * WeChat (9) and QQ (8) sign-in for the login, bind or unbind callback (mode 0, 1, 2). The
 * platform's answer comes back as a result of the game's activity, which the game hands to
 * ZeusSDK.onActivityResult; the platform's token then goes to the backend as for LINE. Each answer
 * ends in LoginModel, whose callbacks hide the loading overlay that LoginModel showed.
 */
public class SocialLoginFactory implements IWXAPIEventHandler, IUiListener {
    /**
     * The sign-in waiting for its platform answer. A later login call replaces it, and it is
     * cleared once the platform SDK accepts an activity result.
     */
    private static SocialLoginFactory pending;
    private final Activity activity;
    private final int type;
    /**
     * 0 is login, 1 is bind, 2 is unbind. Every branch below treats any other value as login.
     */
    private int mode;
    /**
     * Only login sets this, and only for WeChat; onActivityResult reads it, so a WeChat result
     * that arrives before login would find it unset.
     */
    private IWXAPI wxApi;

    private SocialLoginFactory(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public static SocialLoginFactory create(Activity activity, int type) {
        return new SocialLoginFactory(activity, type);
    }

    public void login(int mode) {
        this.mode = mode;
        pending = this;
        if (type == 9) {
            wxApi = WXAPIFactory.createWXAPI(activity, MCConstant.WXAPPID, true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            wxApi.sendReq(req);
        } else {
            // Any type other than 9 takes the QQ path, and the Tencent SDK reports back through
            // this object's IUiListener methods.
            Tencent.createInstance(MCConstant.QQAPPID, activity).login(activity, "all", this);
        }
    }

    /** An activity result of the game: the answer of the sign-in under way, if it is one. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read once, so that the handling and the clearing below act on the same instance even if
        // login runs again meanwhile.
        SocialLoginFactory login = pending;
        // Both platform dispatchers return whether the intent was theirs, and only then is pending
        // cleared; an unrelated activity result leaves the sign-in waiting.
        if (login != null && (login.type == 9 ? login.wxApi.handleIntent(data, login)
                : Tencent.onActivityResultData(requestCode, resultCode, data, login))) {
            pending = null;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // On success the response is cast to SendAuth.Resp, and its authorization code travels to
        // the backend in the token argument.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            submit(((SendAuth.Resp) resp).code, resp.openId);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            onCancel();
        } else {
            fail(resp.errCode, resp.errStr);
        }
    }

    @Override
    public void onComplete(Object response) {
        // QQ reports success as a JSON object; optString turns a missing field into an empty
        // string rather than throwing.
        JSONObject json = (JSONObject) response;
        submit(json.optString("access_token"), json.optString("openid"));
    }

    @Override
    public void onError(UiError error) {
        fail(error.errorCode, error.errorMessage);
    }

    @Override
    public void onCancel() {
        // Every mode gets the same CANCEL payload; only the LoginModel callback differs.
        JSONObject res = ResultCode.CANCEL.toJson("Login canceled by user.");
        if (mode == 1) {
            LoginModel.getInstance().onBindCancel(res);
        } else if (mode == 2) {
            LoginModel.getInstance().onUnbindCancel(res);
        } else {
            LoginModel.getInstance().onLoginCancel(res);
        }
    }

    private void fail(int nativeCode, String message) {
        // The platform's message replaces the default "third sdk error" unless it is null, and the
        // platform's own code is added, so errCode e gives
        // {"code":10,"message":errStr,"native_code":e}.
        JSONObject res = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson(message);
        try {
            res.put("native_code", nativeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mode == 1) {
            LoginModel.getInstance().onBindFail(res);
        } else if (mode == 2) {
            LoginModel.getInstance().onUnbindFail(res);
        } else {
            LoginModel.getInstance().onLoginFail(res);
        }
    }

    private void submit(String token, String openId) {
        if (mode == 1) {
            // Whatever the mode, the AccountApi reply arrives later as a Message on handler, not
            // as a return value.
            AccountApi.bindThirdAccount(type, token, openId, "", handler);
        } else if (mode == 2) {
            AccountApi.unbindThirdAccount(type, token, openId, "", handler);
        } else {
            AccountApi.thirdPartyLogin(type, token, openId, "", handler);
        }
    }

    /**
     * Records the bind state in the flag of this platform: isBindWX for type 9, otherwise
     * isBindQQ.
     */
    private void setBound(boolean bound) {
        if (type == 9) {
            MCConstant.isBindWX = bound;
        } else {
            MCConstant.isBindQQ = bound;
        }
    }

    /** Created on the main thread with the sign-in, so AccountApi replies run there. */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Replies with codes not listed here are ignored. Failure replies pass the backend's JSON
        // straight through, while successes build a SUCCESS payload prefixed with the platform
        // name.
        public void handleMessage(Message msg) {
            String name = type == 9 ? "WeChat " : "QQ ";
            switch (msg.what) {
                case 259:
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;
                case 7:
                    // This case hands LoginModel the reply as text rather than as a JSONObject.
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
                case 261:
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    break;
                case 260:
                    // The flag is set before the callback, so the game already sees the new bind
                    // state inside it.
                    setBound(true);
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.toJson(name + ResourceUtil.getString(R.string.XG_bind_succ)));
                    break;
                case 262:
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    break;
                case 131:
                    setBound(false);
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.toJson(name + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    break;
                case 132:
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    break;
            }
        }
    };
}
