/*
 * Logs in with the account name saved in preferences and reports only success or failure to a
 * listener. The API posts its reply to this object's Handler. Message 1 carries the reply JSON; it
 * updates the shared user id, the customer service user and MCConstant.currentUserId. Message 2
 * reports failure.
 */
package app.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.PrefsStore;

import app.customerservice.CustomerServiceManager;
import org.json.JSONObject;
import zeus.account.AccountApi;

public class SavedAccountLoginModel {
    private LoginListener listener;
    private Context context;

    public SavedAccountLoginModel(Context context) {
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, and replies run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The reply must contain a result object. Its id field is read three times
                    // below.
                    JSONObject user = ((JSONObject) msg.obj).optJSONObject("result");
                    // msg.obj is the login reply, and AccountModel.userInfo must not be null. All
                    // shared state is updated before the listener runs, so the listener sees the
                    // new user.
                    AccountModel.getInstance().userInfo.setUserId(user.optString("id"));
                    new CustomerServiceManager(CustomerServiceManager.defaultType).updateUserInfo("", user.optString("id"), "");
                    MCConstant.currentUserId = user.optString("id");
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    break;

                case 2:
                    if (listener != null) {
                        listener.onResult(false);
                    }
                    break;
            }
        }
    };

    public void login(LoginListener listener) {
        // Only the latest listener is kept, so a login still pending reports to whichever listener
        // was set last.
        this.listener = listener;
        String username = PrefsStore.getString("account");

        AccountApi.loginByAccount(username, handler);
    }

    public interface LoginListener {
        void onResult(boolean isSuccess);
    }

}
