/*
 * Runs the account login dialog for one Activity and routes its outcomes to the LoginModel
 * singleton. showLoginDialog fills in the first saved account and shows the dialog wired to this
 * object's listeners. It then asks AccountApi for the supported login options, whose reply on
 * messageHandler refreshes the social buttons. Credentials entered in the dialog reach
 * handleLoginResult through loginCallback, and the AccountApi reply on resultHandler becomes a
 * success or failure call on LoginModel. The back key and backClickListener report a cancel; the
 * social buttons show a progress dialog, cancel, and start a third-party login, and dismissDialogs
 * closes both dialogs.
 */
package login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.UserAccount;
import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;

import app.init.LoginModel;

import java.util.LinkedList;

import org.json.JSONObject;

import result.ResultCode;

import zeus.account.AccountApi;

import zeus.api.control.MCApiFactoryControl;

public class LoginController {

    /**
     * Null until showLoginDialog runs, which is why updateLoginOptions and dismissDialogs check it
     * first.
     */
    private MCPlatformLoginDialog loginDialog;
    /**
     * Replaced by each accepted social-button click, so it holds only the latest progress dialog.
     */
    private ProgressDialog progressDialog;

    private Activity activity;

    /**
     * A Handler built with no arguments uses the Looper of the constructing thread, so this
     * controller must be created on a thread that has one; message codes not listed are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 结果码 1 时把返回的 JSON 交给 LoginModel，2 与 259 时报告失败
                case 1:
                    // For these codes msg.obj must be a JSONObject, or the cast throws.
                    LoginModel.getInstance().onLoginSuccess((JSONObject) msg.obj);
                    break;
                case 2:
                case 259:
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;
            }

        }
    };
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 83：刷新登录选项；84：记录异常信息
                case 83:
                    updateLoginOptions(msg.obj.toString());
                    break;
                case 84:
                    // Concatenating with "" logs the text "null" instead of throwing when msg.obj
                    // is null.
                    MCLogUtil.w("MCLoginActivity", msg.obj + "");
                    break;
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelLogin();
        }

    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginModel.getInstance().startLogin(false);
        }

    };

    View.OnClickListener thirdPartyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When isRateLimited(500) returns true, the click is dropped entirely, with no
            // progress dialog.
            if (!NetworkUtil.isRateLimited(500)) {

                // The tag must be a String; a tag matching none of the four branches still shows
                // the progress dialog but starts no login.
                String from = (String) v.getTag();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(String.format(activity.getString(ResourceUtil.getResourceId(activity, "string", "XG_Public_Loading"))));
                progressDialog.show();

                // 第三方登录类型：1 facebook，2 twitter，3 line，6 google
                if (from.equals("facebook")) {
                    // Each branch first reports a cancel and closes the transparency activity,
                    // then finishes the personal-info activity, and only then starts the
                    // third-party login on the activity held by MCApiFactoryControl.
                    cancelLogin();
                    MCPersonalInfoActivity.instance.finish();
                    ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getActivity(), 1, null);
                } else if (from.equals("twitter")) {
                    cancelLogin();
                    MCPersonalInfoActivity.instance.finish();
                    ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getActivity(), 2, null);
                } else if (from.equals("line")) {
                    cancelLogin();
                    MCPersonalInfoActivity.instance.finish();
                    ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getActivity(), 3, null);
                } else if (from.equals("google")) {
                    cancelLogin();
                    MCPersonalInfoActivity.instance.finish();
                    ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getActivity(), 6, null);
                }
            }
        }
    };
    MCPlatformLoginCallback loginCallback = new MCPlatformLoginCallback() {
        @Override
        public void onPlatformLoginResult(String result) {
            handleLoginResult(result);
        }
    };
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true marks the back key as consumed, so the dialog does not handle it
            // itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cancelLogin();
                return true;
            }
            return false;
        }
    };

    public LoginController(Activity activity) {
        this.activity = activity;
    }

    private void cancelLogin() {
        // The cancel result is ResultCode.CANCEL serialized with a fixed message.
        LoginModel.getInstance().onLoginCancel(ResultCode.CANCEL.toJson("backKey click close activity"));
        if (MCTransparencyActivity.instance != null) {
            MCTransparencyActivity.instance.closeActivity();
        }
    }

    private void updateLoginOptions(String loginOptions) {
        // Button visibility comes from the four MCConstant have-flags.
        if (loginDialog != null)
            loginDialog.setLoginButtonsVisible(MCConstant.haveFacebook, MCConstant.haveTwitter, MCConstant.haveLine, MCConstant.haveGoogle);
    }

    private void handleLoginResult(String accountString) {
        MCLogUtil.w("MCLoginActivity", "string_name = " + accountString);
        // The answer arrives on resultHandler, where code 1 passes the JSON to LoginModel.
        AccountApi.loginByAccount(accountString, resultHandler);
    }

    private void registerMessageHandler() {
        // The reply comes back on messageHandler, where code 83 updates the login buttons and code
        // 84 is logged.
        AccountApi.fetchAccountSupport(messageHandler);

    }

    public void dismissDialogs() {
        // Any exception raised while dismissing is logged and swallowed, so it does not reach the
        // caller.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loginDialog != null) {
                DialogUtil.dismissDialog(loginDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MCLogUtil.e("MCLoginActivity", "dismisDialog error:" + e.toString());
        }
    }

    public void showLoginDialog() {
        LinkedList<UserAccount> accountList = PrefsStore.getAccountList();
        String defaultAccount;
        // A null or empty saved list leaves the account field empty; otherwise the text of the
        // first entry is used.
        if (accountList == null || accountList.size() == 0) {
            defaultAccount = "";
        } else {
            defaultAccount = accountList.getFirst().getText();
        }

        LoginModel.restartLogin = true;
        MCPlatformLoginDialog.PlatformLoginDialogBuilder builder = new MCPlatformLoginDialog.PlatformLoginDialogBuilder()
                .setAccount(defaultAccount)
                .setCallback(loginCallback)
                .setSocialClickListener(thirdPartyClickListener)
                .setRegisterClickListener(cancelClickListener)
                .setKeyListener(keyListener)
                .setForgotPasswordClickListener(backClickListener);


        // The shown dialog is kept so later option updates and dismissDialogs can reach it.
        loginDialog = builder.show(activity, activity.getFragmentManager());


        // Requested after loginDialog is assigned, so a code 83 reply finds a dialog to update.
        registerMessageHandler();
    }

}
