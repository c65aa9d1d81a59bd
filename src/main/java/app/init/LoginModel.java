/*
 * Drives the SDK's account login, registration, third-party login, binding and unbinding, and
 * account deletion. Public entry points either send a request through AccountApi with one of three
 * Handlers, or open a login screen or dialog tagged with a mode. Results come back as Messages
 * whose what code picks a branch, and that branch calls one of the on* methods. Those methods
 * stamp status and type fields into the JSON and pass it to a callback held by MCCallbackBean.
 * Shared state is the static loginType, the restartLogin flag and the account saved under
 * "ykaccount1" in PrefsStore, which decides whether startLogin and autoLogin log in directly or
 * fetch SDK info first.
 */
package app.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.result.MCUserResult;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.DeviceInfoUtil;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.view.dialog.MCBaseDialogView;
import com.jaldavel.zeussdk.view.dialog.MCEmailLoginDialog;
import com.jaldavel.zeussdk.view.dialog.MCSMSLoginDialog;

import app.bridge.ApplovinManager;
import app.customerservice.CustomerServiceManager;
import app.thinkinganalytics.ThinkingTracker;
import callback.CallbackResult;
import result.ResultCode;
import login.LoginType;
import org.json.JSONException;
import org.json.JSONObject;
import social.SocialLoginFactory;
import thirdparty.ThirdPartyLogin;
import ui.LoadingOverlay;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

public class LoginModel {
    private static final String TAG = "MCLoginModel";

    private static LoginModel instance;
    /**
     * Set by bindAccount and loginWithThirdParty before a screen opens, then read by every on*
     * result method, which writes it into the JSON as "type" (and "third" or "logintype" for
     * logins). A value of 0 is reported as LoginType.LOGIN and anything else as THIRD_LOGIN.
     * loginWithAccount passes its own loginType argument to the API without changing this field.
     */
    public static int loginType;
    /**
     * Set to true by startLogin(true) and read by onLoginComplete, which reports it as
     * reStartLogin 1 or 0.
     */
    public static boolean restartLogin = false;


    /**
     * Only dismissed in this file, so dismissProgressDialog does nothing while this is null.
     */
    ProgressDialog progressDialog;

    // Login intentions passed to the login screens: plain login, bind, unbind
    private int loginMode = 0;
    private int bindMode = 1;
    private int unbindMode = 2;

    /**
     * Lazily creates the one shared instance on the first call. The Handler fields are built with
     * the no-argument constructor during that construction, so they bind to the Looper of the
     * calling thread. That first call therefore has to run on a thread with a Looper, and every
     * result message is handled on that thread.
     */
    public static LoginModel getInstance() {
        if (instance == null) {
            instance = new LoginModel();
        }
        return instance;
    }

    // Handles login, register, bind list and delete account responses
    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes not listed here are ignored, and no callback fires for them.
            switch (msg.what) {
                case 1:
                    MCLogUtil.i(TAG, "mLoginHandle.LOGIN_SUCCESS");
                    // Success handling runs first, storing the account and user id and delivering
                    // the login callback. Only then are the bind list request and recover issued.
                    LoginModel.this.onLoginSuccess((JSONObject) msg.obj);
                    LoginModel.this.fetchBindList();
                    MCLogUtil.d(TAG, "\u767b\u5f55\u6210\u529f\u8c03\u7528 recover");
                    ZeusSDK.getInstance().recover();
                    break;
                case 3:
                    MCLogUtil.i(TAG, "mLoginHandle.REGISTER_SUCCESS");
                    LoginModel.this.onRegisterSuccess((JSONObject) msg.obj);
                    break;
                // Both third-party login failure (2) and registration failure (4) reach the app
                // through the login callback with code 10004.
                case 2:
                    MCLogUtil.w(TAG, "third party login fail!" + msg.obj);
                    LoginModel.this.onLoginFail((JSONObject) msg.obj);
                    break;
                case 4:
                    MCLogUtil.w(TAG, "third party register fail\uff01" + msg.obj);
                    LoginModel.this.onLoginFail((JSONObject) msg.obj);
                    break;
                // This case only dismisses the progress dialog and logs, so no login callback
                // fires for it.
                case 69:
                    dismissProgressDialog();
                    MCLogUtil.w(TAG, "third party login param exception\uff01" + msg.obj);
                    break;
                // Pending logins are reported as a success with code 10002, but with a null
                // callback.
                case 7:
                    LoginModel.this.onPendingLogin(msg.obj.toString());
                    break;
                // Both bind-list outcomes go to the bind list callback, success with 10006 and
                // failure with 10007. The failure is wrapped as GET_BIND_LIST.
                case 121:
                    MCLogUtil.i(TAG, "lookup user's bind third party accout success");
                    MCCallbackBean.success(MCCallbackBean.getInstance().getBindListCallback(), 10006, msg.obj.toString());
                    break;
                case 128:
                    MCLogUtil.w(TAG, "lookup user's bind third party accout fail\uff1a" + msg.obj.toString());
                    CallbackResult bindListResult = new CallbackResult(LoginType.GET_BIND_LIST, (JSONObject) msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getBindListCallback(), 10007, msg.obj.toString(), bindListResult);
                    break;
                // Delete-account success and failure both use code 10038 and differ only in
                // success versus fail.
                case 322:
                    CallbackResult callbackResult = new CallbackResult(LoginType.DELETE_ACCOUNT, (JSONObject) msg.obj);
                    MCLogUtil.i(TAG, "delete accout success\uff1a" + msg.obj.toString());
                    MCCallbackBean.success(MCCallbackBean.getInstance().getDeletaAccountCallback(), 10038, msg.obj.toString(), callbackResult);
                    break;
                case 323:
                    CallbackResult deletaAccountResult = new CallbackResult(LoginType.DELETE_ACCOUNT, (JSONObject) msg.obj);
                    MCLogUtil.w(TAG, "delete accout fail\uff1a" + msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getDeletaAccountCallback(), 10038, msg.obj.toString(), deletaAccountResult);
                    break;
            }
        }
    };


    // Handles the result of an account registration
    @SuppressLint("HandlerLeak")
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Registration results from register() land here and are not auto-logged in. The
            // loginHandler case 3 path, by contrast, goes through onRegisterSuccess and then
            // starts a login.
            switch (msg.what) {
                case 3:
                    // With no register callback set, the outcome still leaves a trace: it is sent
                    // as a log entry with code 10037, status 1 for success or 0 for failure.
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(1, "Success", msg.obj.toString());
                    } else {
                        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(10037, 1, "Success", msg.obj.toString()));
                    }
                    break;
                case 4:
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(0, "Fail", msg.obj.toString());
                    } else {
                        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(10037, 0, "Fail", msg.obj.toString()));
                    }
                    break;


            }
        }
    };

    /**
     * Receives the result of fetchThirdLoginTypes. Both outcomes are only logged, and nothing is
     * stored or forwarded.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdLoginTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 83:
                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_SUCCESS:" + msg.obj);
                    break;
                case 84:
                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_FAIL:" + msg.obj);
                    break;

            }
        }
    };

    /**
     * Overwrites the saved account even when it is empty, which blanks it. account must not be
     * null, because isEmpty is called on it after the put.
     */
    public static void saveAccountAndLogin(String account) {
        PrefsStore.putString("ykaccount1", account);
        // Only a non-empty account starts a login, using the activity and login callback already
        // held by MCApiFactoryControl.
        if (!account.isEmpty()) {
            MCApiFactoryControl.getInstance().login(MCApiFactoryControl.getInstance().getActivity(), MCCallbackBean.getInstance().getLoginCallback());
        }
    }

    /**
     * The isRestart value picks the path. true always forces an SDK info fetch and marks the
     * session as a restart. false logs in with the saved account when one exists, else forces the
     * fetch. Results arrive on loginHandler.
     */
    public void startLogin(boolean isRestart) {
        InitModel.getInstance();
        if (isRestart) {
            AccountApi.fetchSdkInfoForced(loginHandler);
            restartLogin = true;
        } else {
            // "ykaccount1" is the same key written by saveAccountAndLogin, onLoginSuccess and
            // onRegisterSuccess and blanked by clearLoginState.
            String savedAccount = PrefsStore.getString("ykaccount1");
            if (!StringUtil.isBlank(savedAccount)) {
                AccountApi.loginByAccount(savedAccount, loginHandler);
            } else {
                AccountApi.fetchSdkInfoForced(loginHandler);
            }
        }
    }

    public void fetchBindList() {
        AccountApi.fetchBindList(loginHandler);
    }

    /**
     * Blanking "ykaccount1" makes the next startLogin(false) or autoLogin take the SDK info path
     * instead of logging in by account.
     */
    public void clearLoginState() {
        PrefsStore.putString("ykaccount1", "");
        AccountModel.getInstance().clearLoginState();
        AccountModel.getInstance().userInfo.setAccount("");
        AccountModel.getInstance().userInfo.setUserId("");
        MCConstant.currentUserId = "";
    }

    /**
     * The result comes back on loginHandler and goes through the same success and failure path as
     * other logins.
     */
    public void loginWithAccount(String account, String password, int loginType) {
        AccountApi.loginByPassword(account, password, loginType, loginHandler);
    }

    /**
     * Uses registerHandler, so the result goes to the register callback and no login follows.
     */
    public void register(String account, String password, String code, int registerType) {
        AccountApi.registerAccount(account, password, code, registerType, registerHandler);
    }

    /**
     * The MCFlagControl flags are reset before the restart login and the login-type query are
     * sent.
     */
    public void resetLoginState() {
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;
        startLogin(true);
        fetchThirdLoginTypes();
    }

    public void fetchThirdLoginTypes() {
        AccountApi.fetchAccountSupport(thirdLoginTypeHandler);
    }

    /**
     * The result arrives on loginHandler as message 322 or 323.
     */
    public void deleteAccount() {
        AccountApi.deleteAccount(loginHandler);
    }

    /**
     * Same as startLogin(false) except when no account is saved. Example: isRegister true with
     * DeviceInfoUtil.enabled false calls fetchSdkInfo. isRegister false, or enabled true, calls
     * fetchSdkInfoForced.
     */
    public void autoLogin(boolean isRegister) {
        InitModel.getInstance();
        String savedAccount = PrefsStore.getString("ykaccount1");
        if (!StringUtil.isBlank(savedAccount)) {
            AccountApi.loginByAccount(savedAccount, loginHandler);
        } else {
            if (isRegister && !DeviceInfoUtil.enabled) {
                AccountApi.fetchSdkInfo(loginHandler);
            } else {
                AccountApi.fetchSdkInfoForced(loginHandler);
            }
        }
    }

    // Binds the account, or unbinds it when that login type is already bound
    public void bindAccount(final Activity activity, final int loginType) {
        // Stored before the overlay and the screen, so the onBind* and onUnbind* results that come
        // back later carry this type.
        LoginModel.loginType = loginType;
        InitModel.getInstance();
        LoadingOverlay.getInstance().show();
        // Each case picks unbindMode when that type is already bound, else bindMode. Types 10 and
        // 12 both go by isBindMobile.
        switch (loginType) {
            case 1:
                loginWithFacebook(activity, MCConstant.isBindFacebook ? unbindMode : bindMode);
                break;
            case 2:
                startTwitterActivity(activity, MCConstant.isBindTwitter ? unbindMode : bindMode);
                break;
            case 3:
                startLineActivity(activity, MCConstant.isBindLine ? unbindMode : bindMode);
                break;
            case 6:
                startGoogleActivity(activity, MCConstant.isBindGoogle ? unbindMode : bindMode);
                break;
            case 9:
                startWeChatLogin(activity, MCConstant.isBindWX ? unbindMode : bindMode);
                break;
            case 8:
                startQqLogin(activity, MCConstant.isBindQQ ? unbindMode : bindMode);
                break;
            case 11:
                showEmailDialog(activity, MCConstant.isBindEmail ? unbindMode : bindMode);
                break;
            case 10:
                showSmsDialog(activity, MCConstant.isBindMobile ? unbindMode : bindMode);
                break;
            case 12:
                startOneKeyLogin(activity, MCConstant.isBindMobile ? unbindMode : bindMode);
                break;
            // An unknown type fails through the bind account callback with code 10020 and a
            // PARAM_ERROR result. Example: loginType 4 lands here.
            default:
                JSONObject jsonResult = ResultCode.PARAM_ERROR.toJson("The parameter loginType is invalid.");
                CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, jsonResult.toString(), callbackResult);
        }
    }

    /**
     * Same flow as bindAccount, but the results come back through the login callback via
     * onLoginSuccess, onLoginFail or onLoginCancel.
     */
    public void loginWithThirdParty(final Activity activity, int loginType) {
        LoginModel.loginType = loginType;
        InitModel.getInstance();
        LoadingOverlay.getInstance().show();
        // Same type codes as bindAccount, but every screen gets loginMode.
        switch (loginType) {
            case 1:
                loginWithFacebook(activity, loginMode);
                break;
            case 2:
                startTwitterActivity(activity, loginMode);
                break;
            case 3:
                startLineActivity(activity, loginMode);
                break;
            case 6:
                startGoogleActivity(activity, loginMode);
                break;
            case 9:
                startWeChatLogin(activity, loginMode);
                break;
            case 8:
                startQqLogin(activity, loginMode);
                break;
            case 11:
                showEmailDialog(activity, loginMode);
                break;
            case 10:
                showSmsDialog(activity, loginMode);
                break;
            case 12:
                startOneKeyLogin(activity, loginMode);
                break;
            // An unknown type fails through the login callback with code 10004, wrapped as
            // THIRD_LOGIN.
            default:
                JSONObject jsonResult = ResultCode.PARAM_ERROR.toJson("The parameter loginType is invalid.");
                CallbackResult callbackResult = new CallbackResult(LoginType.THIRD_LOGIN, jsonResult);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, jsonResult.toString(), callbackResult);
        }
    }

    /**
     * SocialLoginFactory takes the activity first and then the type code, 9 here and 8 in
     * startQqLogin.
     */
    private void startWeChatLogin(Activity activity, int mode) {
        SocialLoginFactory.create(activity, 9).login(mode);
    }

    private void startQqLogin(Activity activity, int mode) {
        SocialLoginFactory.create(activity, 8).login(mode);
    }

    private void startOneKeyLogin(Activity activity, int mode) {
        // One-key login cannot unbind, so unbindMode fails right away through the unbind callback
        // and no login screen opens.
        if (mode == unbindMode) {

            JSONObject jsonResult = ResultCode.ZEUS_SERVICE_FAIL.toJson("\u4e00\u952e\u767b\u5f55\u4e0d\u652f\u6301\u89e3\u7ed1");
            onUnbindFail(jsonResult);

        } else {
            // ThirdPartyLogin.create takes the type code first, then the activity.
            ThirdPartyLogin.create(12, activity).login(mode);
        }
    }

    // Waits for the Facebook SDK to finish initializing before opening its login screen
    private void loginWithFacebook(final Activity activity, final int mode) {
        // When the SDK is not yet initialized, the request is deferred. activity and mode are
        // captured by the callback, so the screen opens with the same mode once onInitialized
        // runs.
        if (FacebookSdk.isInitialized()) {
            startFacebookActivity(activity, mode);
        } else {
            InitModel.setInitCallback(new InitModel.InitCallback() {
                @Override
                public void onInitialized() {
                    startFacebookActivity(activity, mode);
                }
            });
        }
    }

    /**
     * The mode travels as the "LoginIntention" extra. Each of the four activity starters does the
     * same with its own login activity class.
     */
    private void startFacebookActivity(Activity activity, int mode) {
        Intent it = new Intent(activity, MCFacebookLoginActivity.class);
        it.putExtra("LoginIntention", mode);
        activity.startActivity(it);
    }

    private void startTwitterActivity(Activity activity, int mode) {
        Intent it = new Intent(activity, MCTwitterLoginActivity.class);
        it.putExtra("LoginIntention", mode);
        activity.startActivity(it);
    }

    private void startLineActivity(Activity activity, int mode) {
        Intent it = new Intent(activity, MCLineLoginActivity.class);
        it.putExtra("LoginIntention", mode);
        activity.startActivity(it);
    }

    private void startGoogleActivity(Activity activity, int mode) {
        Intent it = new Intent(activity, MCGoogleLoginActivity.class);
        it.putExtra("LoginIntention", mode);
        activity.startActivity(it);
    }

    private void showEmailDialog(Activity activity, int mode) {
        // Email login cannot unbind. Only bindMode and loginMode open the dialog, and any
        // other mode does nothing.
        if (mode == unbindMode) {
            JSONObject jsonResult = ResultCode.ZEUS_SERVICE_FAIL.toJson("\u90ae\u7bb1\u767b\u5f55\u4e0d\u652f\u6301\u89e3\u7ed1");
            onUnbindFail(jsonResult);
        } else if (mode == bindMode) {
            MCBaseDialogView emailSignDialog = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            // The dialog reads its mode from the "type" argument, 1 for bind or 0 for login.
            bundle.putInt("type", mode);
            emailSignDialog.setArgs(bundle);
            emailSignDialog.showDialog(null);
        } else if (mode == loginMode) {
            MCBaseDialogView emailSignDialog = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mode);
            emailSignDialog.setArgs(bundle);
            emailSignDialog.showDialog(null);
        }
    }

    private void showSmsDialog(Activity activity, int mode) {

        // SMS login cannot unbind. Any mode other than unbindMode opens the dialog.
        if (mode == unbindMode) {
            JSONObject jsonResult = ResultCode.ZEUS_SERVICE_FAIL.toJson("\u77ed\u4fe1\u767b\u5f55\u4e0d\u652f\u6301\u89e3\u7ed1");
            onUnbindFail(jsonResult);
        } else {
            // Any mode but unbindMode reaches this dialog and gets it as "type", the same as the
            // email dialog.
            MCBaseDialogView phoneSignDialog = new MCSMSLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mode);
            phoneSignDialog.setArgs(bundle);
            phoneSignDialog.showDialog(null);
        }
    }

    /**
     * Mutates the caller's JSON in place, adding status 0 and the current loginType as both
     * "third" and "type". It then reports a cancel with code 10005 through the login callback.
     */
    public void onLoginCancel(JSONObject jsonResult) {
        try {
            jsonResult.put("status", 0);
            jsonResult.put("third", loginType);
            jsonResult.put("type", loginType);

            MCLogUtil.cbLog("login", 2, "Cancel", jsonResult.toString());
            // Example: loginType 0 gives LoginType.LOGIN, and loginType 3 gives THIRD_LOGIN.
            CallbackResult callbackResult = new CallbackResult(loginType == 0 ? LoginType.LOGIN : LoginType.THIRD_LOGIN, jsonResult);
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the same fields as onLoginCancel but reports a failure with code 10004. It is used by
     * loginHandler cases 2 and 4 and by onRegisterSuccess when parsing fails.
     */
    public void onLoginFail(JSONObject jsonResult) {
        try {
            jsonResult.put("status", 0);
            jsonResult.put("third", loginType);
            jsonResult.put("type", loginType);

            CallbackResult callbackResult = new CallbackResult(loginType == 0 ? LoginType.LOGIN : LoginType.THIRD_LOGIN, jsonResult);
            MCLogUtil.cbLog("login", 0, "Fail", jsonResult.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onPendingLogin(String msg) {
        MCUserResult result = new MCUserResult();
        result.setmErrCode(2);
        result.setMsg(msg);
        // The MCUserResult built above is not passed on. Only the message string reaches the
        // success report.
        MCCallbackBean.success(null, 10002, msg);
        MCLogUtil.cbLog("loginInfoLog", 1, "Success", msg);
    }


    /**
     * Requires result.account and result.id. getString turns a numeric id such as 123 into "123".
     * A missing key throws a JSONException, which is rethrown as a RuntimeException on the
     * handler's thread.
     */
    public void onLoginSuccess(JSONObject jsonResult) {
        String accountId;
        String userId;
        try {
            JSONObject innerResult = jsonResult.getJSONObject("result");
            accountId = innerResult.getString("account");
            userId = innerResult.getString("id");
            MCLogUtil.userId = userId;

            MCLogUtil.i(TAG, "loginSuccess|accountId:" + accountId);

            // The account is saved under "ykaccount1" so later startLogin(false) and autoLogin
            // calls can log in by account. user_id and account are stored too.
            PrefsStore.putString("ykaccount1", accountId);
            PrefsStore.putString("user_id", userId);
            PrefsStore.putString("account", accountId);
            // The identity is handed to the customer service, crash logging, ad and analytics
            // components, and to the global login flags, before the login callback runs.
            CustomerServiceManager.getInstance().identifyUser(userId, accountId);
            MCCrashlyticsLogger.setAccount(accountId);
            MCCrashlyticsLogger.setUserID(userId);
            ApplovinManager.getInstance().setUserIdentifier(accountId);
            AccountModel.getInstance().userInfo.setAccount(accountId);
            AccountModel.getInstance().userInfo.setUserId(userId);
            MCConstant.currentUserId = userId;
            MCFlagControl.isLogin = true;
            MCConstant.isLogin = true;
            ThinkingTracker.getInstance().login(userId);

            // Delivers the success callback, then requests the robust config only after the app
            // has been told.
            onLoginComplete(jsonResult);

            RobustModel.getInstance().fetchRobustConfig();

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * On success the account is saved and startLogin(false) is called, which finds that account
     * and calls loginByAccount. Registration therefore ends in a normal login on loginHandler.
     */
    public void onRegisterSuccess(JSONObject data) {
        MCApiFactoryControl.getInstance().getActivity();
        try {
            JSONObject jsonResult = data.getJSONObject("result");
            String accountId = jsonResult.getString("account");
            // The id value is discarded, but getString still throws when it is missing, so a
            // result without an id is treated as a parse error.
            jsonResult.getString("id");

            MCLogUtil.i(TAG, "loginSuccess|accountId:" + accountId);

            PrefsStore.putString("ykaccount1", accountId);
            CallbackResult callbackResult = new CallbackResult(LoginType.REGISTER);
            callbackResult.setData(data.toString());
            ThinkingTracker.getInstance().track(callbackResult);
            startLogin(false);

        } catch (JSONException e) {
            // A parse failure is reported as a login failure with DATA_PARSE_ERROR, not as a
            // registration failure.
            onLoginFail(ResultCode.DATA_PARSE_ERROR.toJson(e.getMessage()));
        }

    }

    /**
     * The unbind results use status 2 and the bind results use status 1, all on the bind account
     * callback as LoginType.BIND. Unbind codes are 10021 for success and 10022 for fail or cancel.
     */
    public void onUnbindSuccess(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 2);
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
            MCLogUtil.cbLog("unbind", 1, "Success", jsonResult.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), 10021, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also reached directly when email, SMS or one-key login is asked to unbind.
     */
    public void onUnbindFail(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 2);
            MCLogUtil.cbLog("unbind", 0, "Fail", jsonResult.toString());
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10022, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onUnbindCancel(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 2);
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
            MCLogUtil.cbLog("unbind", 2, "Cancel", jsonResult.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10022, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onBindCancel(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 1);
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
            MCLogUtil.cbLog("bind", 2, "Cancel", jsonResult.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bind codes are 10019 for success and 10020 for fail, cancel and repeat alike.
     */
    public void onBindSuccess(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 1);
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);

            MCLogUtil.cbLog("bind", 1, "Success", jsonResult.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), 10019, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onBindFail(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 1);
            MCLogUtil.cbLog("bind", 0, "Fail", jsonResult.toString());
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);

            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A repeated bind is reported to the app as an ordinary bind failure with code 10020. Only the
     * log tag "bind-repeat" tells it apart, and the full JSON is logged as its message.
     */
    public void onBindRepeat(JSONObject jsonResult) {
        try {
            jsonResult.put("type", loginType);
            jsonResult.put("status", 1);
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, jsonResult);
            MCLogUtil.cbLog("bind-repeat", 0, jsonResult.toString(), jsonResult.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, JsonUtil.toSafeString(jsonResult), callbackResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any open transparency or personal info screen and releases the account model. It then
     * adds the restart and status fields and saves the real-name state. Last, it sends the success
     * callback with code 10003 and requests a push token.
     */
    public void onLoginComplete(JSONObject jsonResult) {

        if (MCTransparencyActivity.instance != null) {
            MCTransparencyActivity.instance.closeActivity();
        }

        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.finish();
        }

        AccountModel.getInstance().release();

        try {
            // Example: after startLogin(true), reStartLogin is 1, and otherwise it is 0.
            jsonResult.put("reStartLogin", restartLogin ? 1 : 0);
            jsonResult.put("status", 0);

            // A missing adult or is_real_name_authentication key counts as false. Example:
            // is_real_name_authentication true with adult false stores "Child", and
            // is_real_name_authentication false stores "" whatever adult is.
            JSONObject jsonResult2 = (JSONObject) jsonResult.get("result");
            boolean isAdult = false;
            if (jsonResult2.has("adult")) {
                isAdult = jsonResult2.getBoolean("adult");
            }
            boolean isRealName = false;
            if (jsonResult2.has("is_real_name_authentication")) {
                isRealName = jsonResult2.getBoolean("is_real_name_authentication");
            }


            // Remember the real-name verification state for later checks
            if (isRealName) {
                if (isAdult) {
                    PrefsStore.putString("realname", "Adult");
                } else {
                    PrefsStore.putString("realname", "Child");
                }
            } else {
                PrefsStore.putString("realname", "");
            }


            // The log entry is written before "logintype" is added, so only the callback JSON
            // carries that field.
            MCLogUtil.cbLog("login", 1, "Success", jsonResult.toString());
            jsonResult.put("logintype", loginType);
            CallbackResult callbackResult = new CallbackResult(loginType == 0 ? LoginType.LOGIN : LoginType.THIRD_LOGIN);
            callbackResult.setData(jsonResult.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getLoginCallback(), 10003, JsonUtil.toSafeString(jsonResult), callbackResult);
            // Runs only after the success callback. If a JSONException comes up earlier in this
            // block, neither the callback nor this request happens.
            MCApiFactoryControl.getInstance().getPushToken();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
