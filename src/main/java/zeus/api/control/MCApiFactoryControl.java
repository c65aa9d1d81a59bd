/*
 * Routes a game's calls for account, payment, sharing, push, customer service, review and
 * analytics through one lazily created singleton. Most public entry points first call
 * checkPreconditions. It rejects null arguments, a missing init or a missing login by sending a
 * failure to the given callback and returning true, and the caller then returns at once. When the
 * checks pass, the caller usually stores its callback in the shared MCCallbackBean and hands off
 * to a model class or an activity, which answers later through that stored callback. The stored
 * currentActivity is shared state. init, login, startLogin, reLogin and
 * setCustomerPushTokenWithActivity set it, and billing queries, payWeChat, payAlipay, review,
 * openSubscription and onDestroy read it, so one of the setters has to run first.
 */
package zeus.api.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCConfirmCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DeviceInfoUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.utils.UnityBridge;
import com.jaldavel.zeussdk.utils.ValidationUtil;
import com.jaldavel.zeussdk.view.MCLoginView;
import com.jaldavel.zeussdk.view.dialog.MCConfirmDialog;

import app.billing.BillingClientHolder;
import app.billing.BillingFacade;
import app.billing.BillingListener;
import app.bridge.AnalyticsManager;
import app.customerservice.CustomerServiceManager;
import app.customerservice.FreshdeskCustomerService;
import app.init.AccountModel;
import app.init.InitModel;
import app.init.LoginModel;
import app.init.PayModel;
import app.init.TranslationModel;
import app.init.UploadRoleModel;

import questionnaire.QuestionnaireClient;

import callback.CallbackResult;

import event.EventData;
import event.EventQueueInfo;

import login.LoginType;

import codes.LoginErrorCode;
import result.ResultCode;
import social.SocialLoginFactory;
import com.jaldavel.zeussdk.utils.DialogUtil;
import codes.ShareError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCApiFactoryControl {
    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * calling it at the same moment still end up sharing one object.
     */
    private static MCApiFactoryControl instance;
    /**
     * Set by uploadRole through setUserId and returned by getUserId; isLogin does not read it and
     * asks AccountModel instead.
     */
    private String userId;
    /**
     * Billing helper that queryGoogleSkuDetail uses for both the legacy SKU query and the newer
     * product-details query.
     */
    private BillingFacade billingManager = new BillingFacade();
    /**
     * Activity used to start screens, to post billing results on its UI thread and to unregister
     * the receiver in onDestroy; it stays null until init, login, startLogin, reLogin or
     * setCustomerPushTokenWithActivity stores one.
     */
    private Activity currentActivity;
    /**
     * Written only by setContext and read only by getContext; no other method in this class reads
     * it.
     */
    private Context appContext;
    private String appId;
    private String serverId;
    private String roleServerId;
    /**
     * Starts as an empty map and no code here sets it back to null, so putSdkParam,
     * setPaySdkConfig and getSdkParams all work on this same instance.
     */
    private Map<String, String> sdkParams = new HashMap<>();

    private MCApiFactoryControl() {
    }

    /**
     * Every caller gets the same object, so an activity or id stored by one part of the game is
     * visible to all others.
     */
    public synchronized static MCApiFactoryControl getInstance() {
        if (instance == null) {
            instance = new MCApiFactoryControl();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 将参数放到sdkparams中
     * 方便全局使用
     */
    public void putSdkParam(String key, String value) {
        // The guard rebuilds the map if it is ever missing, so put cannot fail here; putting an
        // existing key replaces its earlier value.
        if (sdkParams == null) {
            sdkParams = new HashMap<>();
        }
        sdkParams.put(key, value);
    }

    public String getDeviceToken(Activity activity) {
        // This getter and the device and channel getters below delegate straight to DeviceInfoUtil
        // with no precondition check, so they can be called before init.
        return DeviceInfoUtil.getInstance().getDeviceToken(activity);
    }

    public String getDeviceId(Context context) {
        return DeviceInfoUtil.getInstance().getDeviceId(context);
    }

    public String getAccountId(Activity activity) {
        return DeviceInfoUtil.getInstance().getAccountId(activity);
    }

    public String getDeviceModel(Context context) {
        return DeviceInfoUtil.getInstance().getDeviceModel(context);
    }

    public String getDeviceBrand() {
        return DeviceInfoUtil.getInstance().getDeviceBrand();
    }

    public String getChannelInfo() {
        return DeviceInfoUtil.getInstance().getChannelInfo();
    }

    public String getChannelId(Activity activity) {
        return DeviceInfoUtil.getInstance().getChannelId(activity);
    }


    public void initAdjust(Context context, String appToken, String environmentType) {
        // Starts the analytics tracker; onPause and onResume later pause and resume it through the
        // same AnalyticsManager instance.
        AnalyticsManager.getInstance().initAdjust(context, appToken, environmentType);
    }

    //恢复未完成的商品处理流程
    public void openGooglePay() {
        // Returns quietly, with no callback, when the SDK is not initialized; otherwise asks
        // MCGooglePayActivity to pick up purchases left pending.
        if (ValidationUtil.isNotInitialized()) return;
        MCGooglePayActivity.recoverPendingOrders();
    }

    // 检测与Google的连接状态
    public void checkGoogleConnected() {
        // This method takes no callback, so a failure goes to the stored check-pay callback under
        // command 10039; init is needed but login is not.
        if (checkPreconditions(LoginType.IS_GOOGLE_CONNECTED, true, false, MCCallbackBean.getInstance().getCheckPayCallback(), 10039)) {
            return;
        }
        // A fresh facade is built just for this connect call, and the field billingManager is left
        // untouched.
        BillingFacade billingManager = new BillingFacade();
        billingManager.connect();
    }


    public void getSkuDetail(MCCommonCallback callback, String productType, String[] skuIds) {
        MCLogUtil.startLog("getSkuDetail");

        // Any productType other than "subs" is treated as an in-app query, so "inapp" and any
        // other value both map to GET_IN_APP_SKU_DETAIL.
        LoginType loginType = "subs".equals(productType) ? LoginType.GET_SUBS_SKU_DETAIL : LoginType.GET_IN_APP_SKU_DETAIL;

        // A null productType or skuIds array fails here with command 10031; login is not required.
        if (checkPreconditions(loginType, true, false,
                callback, 10031, productType, skuIds)) {
            return;
        }
        // queryGoogleSkuDetail reports through this stored product-detail callback, not through
        // its callback argument, so the callback has to be stored before the query starts.
        MCCallbackBean.getInstance().setProductDetialCallback(callback);
        queryGoogleSkuDetail(callback, productType, skuIds);
    }

    public void setPaySdkConfig(String paysdk_gameappid, String paysdk_signkey, String paysdk_address) {
        // These three entries go into the shared sdkParams map and replace any earlier values
        // under the same keys.
        getSdkParams().put("paysdk_gameappid", paysdk_gameappid);
        getSdkParams().put("paysdk_signkey", paysdk_signkey);
        getSdkParams().put("paysdk_address", paysdk_address);
    }

    public void getUnreadMsgFlag(String callType, MCCommonCallback callback) {
        MCLogUtil.startLog("getUnreadMsgFlag");
        //储存callback
        if (callback != null) {
            MCCallbackBean.getInstance().setUnreadMsgCallback(callback);
        }

        // No init or login check is made; callType is passed to the customer-service manager as
        // given.
        CustomerServiceManager.getInstance().fetchUnreadFlag(callType);
        MCLogUtil.endLog("getUnreadMsgFlag");

    }

    public Object initThinkingSdk(Context context, String appId, String serverUrl) {
        // Returns the analytics instance typed as a plain Object, so callers have to cast it
        // themselves.
        return AnalyticsManager.getInstance().initThinkingSdkInstance(context, appId, serverUrl);
    }

    //推送消息回调
    public void setUnreadMsgFlag(boolean flag, Object msg) {
        MCLogUtil.startLog("setUnreadMsgFlag");
        // Forwards the push-driven unread flag and message to the customer-service manager without
        // any checks.
        CustomerServiceManager.getInstance().handlePushMessage(flag, msg);
        MCLogUtil.endLog("setUnreadMsgFlag");

    }

    //上传推送Token到客服系统
    public void setCustomerServicePushToken(String token, int typeCode) {
        MCLogUtil.startLog("setCustomerServicePushToken");

        MCLogUtil.i("MCApiFactoryControl", "setPushToken token:" + token + "_platformTypeCode:" + typeCode);

        // Does the same as setCustomerPushTokenWithActivity, but records no activity and queues no
        // event.
        CustomerServiceManager.getInstance().setPushToken(token, typeCode);

        MCLogUtil.endLog("setCustomerServicePushToken");
    }

    //判断推送消息是否是客服类型
    public boolean isCustomerServiceNotification(Object remoteMessage) {
        MCLogUtil.startLog("isCustomerServiceNotification");

        // Returns the customer-service manager's verdict on the message object directly; no init
        // check is made first.
        return CustomerServiceManager.getInstance().isFreshchatMessage(remoteMessage);
    }

    //弹出默认客服问答
    public void showCustomerServiceFaqs() {
        MCLogUtil.startLog("showCustomerServiceFAQs");
        // Both the FAQ screen here and the chat screen below open with no init or login check.
        CustomerServiceManager.getInstance().showFaqs();
    }

    //弹出默认客服对话框
    public void showCustomerServiceChat() {
        MCLogUtil.startLog("showCustomerServiceChat");
        CustomerServiceManager.getInstance().showConversations();
    }

    public void share(Context context, MCShareInfoBean shareInfoBean, MCCommonCallback callback) {
        MCLogUtil.startLog("share");
        // Needs init and login, and a null context or share bean fails with command 10009.
        if (checkPreconditions(LoginType.SHARE, true, true,
                callback, 10009, context, shareInfoBean)) {
            return;
        }

        MCLogUtil.logWithUserInfo("share", shareInfoBean.toString());
        // Delegates with the platform name "all", which goes through checkSharePlatform and into
        // the share activity's platform extra; shareWithPlatform runs the same precondition check
        // again.
        shareWithPlatform(context, "all", shareInfoBean, callback);
    }

    public void shareWithPlatform(Context context, String shareType, MCShareInfoBean shareInfoBean, MCCommonCallback callback) {
        MCLogUtil.startLog("shareWithPlatform");
        // Repeated here because this method is also public and can be called directly.
        if (checkPreconditions(LoginType.SHARE, true, true,
                callback, 10009, context, shareInfoBean)) {
            return;
        }

        MCLogUtil.logWithUserInfo("shareWithPlatform", shareType, shareInfoBean.toString());
        //储存callback
        MCCallbackBean.getInstance().setShareCallback(callback);
        // A non-empty message means the platform was rejected. That failure goes through
        // MCShareActivity.notifyFail to the callback stored above.
        String msg = ValidationUtil.checkSharePlatform(shareType);
        if (!StringUtil.isEmptyOrNull(msg)) {
            MCShareActivity.notifyFail(ShareError.SHARE_TYPE_UNAVAILABLE.toJson(msg));
            return;
        }

        // The no-platform failure fires only after the platform settings have been requested
        // (HaveRequested) and all four platform flags are false; before that request the share
        // screen opens regardless.
        if (MCConstant.HaveRequested && !MCConstant.haveFacebook && !MCConstant.haveTwitter && !MCConstant.haveLine && !MCConstant.haveGoogle) {
            MCLogUtil.e("MCApiFactoryControl", "fun#do not have share type");
            MCShareActivity.notifyFail(ShareError.SHARE_NOT_OPEN.toJson(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Share_Notype"))));
            return;
        }
        // The bean's title, text, image URL and link are copied into the intent extras; its logo
        // URL is not passed on.
        Intent i = new Intent(context, MCShareActivity.class);
        i.putExtra("platform", shareType);
        i.putExtra("title", shareInfoBean.getTitle());
        i.putExtra("msg", shareInfoBean.getText());
        i.putExtra("imageUrl", shareInfoBean.getImageUrl());
        i.putExtra("url", shareInfoBean.getUrl());
        context.startActivity(i);

        MCLogUtil.endLog("shareWithPlatform");
    }


    public void showUserInfo(Context context, MCCommonCallback callback) {
        MCLogUtil.startLog("showUserInfo");
        // Needs init and login, with command 10011 on failure.
        if (checkPreconditions(LoginType.USER_CENTER, true, true,
                callback, 10011, context)) {
            return;
        }

        //保存回调
        MCCallbackBean.getInstance().setUserCenterCallback(callback);
        // The personal-info screen reports through the user-center callback stored just above.
        Intent i = new Intent(context, MCPersonalInfoActivity.class);
        context.startActivity(i);
        MCLogUtil.endLog("showUserInfo");
    }


    public void pay(Context context, MCOrderInfoBean mcOrderInfoBean, MCCommonCallback callback) {
        // The pay callback is stored before the precondition check, so even a rejected call leaves
        // this callback as the stored pay callback.
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkPreconditions(LoginType.PAY, true, true,
                callback, 10013, context, mcOrderInfoBean)) {
            return;
        }

        MCLogUtil.startLog("pay");
        // PayModel receives both the order and the callback, and it uses the context passed in
        // here, not currentActivity.
        PayModel.getInstance().payAndOpenSdk(context, mcOrderInfoBean, callback);
        MCLogUtil.endLog("pay");
    }

    public void payConsume(Context activity, String productId, String productType, String deliverInfo, MCCommonCallback callback) {
        MCLogUtil.startLog("payConsume");
        //储存callback
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkPreconditions(LoginType.PAY_CONSUME, true, false,
                callback, 10016, activity, productId, productType, deliverInfo)) {
            return;
        }

        PayModel.getInstance().consumeOrder(activity, productId, productType, deliverInfo);
        MCLogUtil.endLog("payConsume");
    }

    /**
     * Empty hook that ignores all of its arguments.
     */
    public void onActivityAttached(Activity activity, String input, String initCallback) {

    }

    public void restartGame(Activity activity) {
        // A null activity returns quietly and no dialog is shown.
        if (ValidationUtil.isNull(activity)) return;
        final MCConfirmDialog dialog = new MCConfirmDialog();
        dialog.setTexts(R.string.XG_confirm_view_restart, R.string.freshchat_calendar_cancel_booking_prompt_continue);
        dialog.setCallback(new MCConfirmCallback() {
            @Override
            public void onResult(boolean result) {
                // Only a true result restarts; a false result does nothing here.
                if (result) {
                    MCLogUtil.startLog("reStart");
                    // Passes whatever logout callback was stored last, possibly none, since this
                    // path does not store one itself.
                    AccountModel.getInstance().handlePersonalInfoExit(activity, MCCallbackBean.getInstance().getLogoutCallback());
                    MCLogUtil.endLog("reStart");
                }
            }
        });

        dialog.showDialog(activity);
    }

    public void loginThirdParty(Activity activity, int type, MCCommonCallback callback) {
        MCLogUtil.startLog("loginThird");
        LoginType loginType = LoginType.THIRD_LOGIN;
        if (checkPreconditions(loginType, true, false,
                callback, 10004, activity)) {
            return;
        }

        if (activity == null) {
            MCLogUtil.e("MCApiFactoryControl", "fun#startlogin context is null");
            JSONObject object = ResultCode.ZEUS_SDK_FAIL.toJson("fun#startlogin context is null");
            CallbackResult callbackResult = new CallbackResult(loginType, object);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, "fun#startlogin context is null", callbackResult);
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);
        LoginModel.getInstance().loginWithThirdParty(activity, type);
        MCLogUtil.endLog("loginThird");
    }

    public void login(Activity activity, MCCommonCallback callback) {
        MCLogUtil.startLog("login");
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004, activity)) {
            return;
        }

        // The activity is recorded before login starts, so later code that reads getActivity sees
        // this one.
        setActivity(activity);
        EventQueueInfo.enqueue(new EventData("MCApiFactoryControl", "Login"));
        // Clearing restartLogin marks this as a fresh login; reLogin sets the flag to true
        // instead.
        LoginModel.restartLogin = false;
        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);

        LoginModel.getInstance().startLogin(false);
        MCLogUtil.endLog("login");
    }

    public void loginWithPassword(String account, String password, MCCommonCallback callback) {
        MCLogUtil.startLog("login");
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004, account, password)) {
            return;
        }

        //验证输入内容
        int type = ValidationUtil.checkAccountType(account);
        boolean passBoolean = ValidationUtil.isValidPassword(password);
        // When both checks fail, the account check runs second and overwrites putObject, so an
        // invalid account with an invalid password reports PASS_UNQUALIFY.
        if (!passBoolean || type == 0) {
            try {
                JSONObject putObject = null;
                if (!passBoolean) {
                    LoginErrorCode errorCode = LoginErrorCode.PASSWORD_UNQUALIFY;
                    putObject = errorCode.toJson(errorCode.message)
                            .put("error_no", errorCode.code)
                            .put("message", errorCode.message);
                }

                if (type == 0) {
                    LoginErrorCode errorCode = LoginErrorCode.PASS_UNQUALIFY;
                    putObject = errorCode.toJson(errorCode.message)
                            .put("error_no", errorCode.code)
                            .put("message", errorCode.message);
                }
                // The failure uses command 10036 and goes straight to the callback argument, not
                // to a stored callback.
                MCCallbackBean.fail(callback, 10036, putObject.toString(), null);
                return;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        LoginModel.restartLogin = false;

        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);

        // Reached only when both the password and the account type are valid.
        LoginModel.getInstance().loginWithAccount(account, password, type);
        MCLogUtil.endLog("login");
    }

    public void startLogin(Activity context, MCCommonCallback callback) {
        MCLogUtil.startLog("startlogin");
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004, context)) {
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);
        // The activity is stored and then read back by getActivity on the launch line, so the
        // transparent login activity is started from this same activity.
        setActivity(context);
        EventQueueInfo.enqueue(new EventData("MCApiFactoryControl", "StartLogin"));
        Intent intent = new Intent(context, MCTransparencyActivity.class);
        getActivity().startActivity(intent);

        MCLogUtil.endLog("startlogin");
    }

    public void FbLogin() {

        // Needs init and login; this method takes no callback, so failure goes to the callback
        // returned by getFacebookGetUserInfoCallback.
        if (checkPreconditions(LoginType.FACEBOOK_INFO, true, true, MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10004)) {
            return;
        }

        MCFacebookLoginActivity.requestFacebookUserInfo();
    }


    public void bindThird(Activity context, int type, MCCommonCallback callback) {
        MCLogUtil.startLog("bindThird");
        LoginType loginType = LoginType.BIND;
        // Needs init and login, with command 10020 on failure.
        if (checkPreconditions(loginType, true, true,
                callback, 10020, context)) {
            return;
        }

        if (context == null) {
            MCLogUtil.e("MCApiFactoryControl", "fun#startlogin context is null");
            JSONObject object = ResultCode.SDK_NOT_INIT.toJson("please init first");

            //错误信息回调
            CallbackResult callbackResult = new CallbackResult(loginType, object);
            MCCallbackBean.fail(callback, 10020, object.toString(), callbackResult);
            return;
        }

        //验证输入内容
        if (StringUtil.isEmptyOrNull(AccountModel.getInstance().getAccessToken())) {
            MCLogUtil.e("MCApiFactoryControl", "loginout fail,UserID is null !");
            JSONObject object = ResultCode.USER_NOT_LOGIN.toJson("please login first!");

            //错误信息回调
            CallbackResult callbackResult = new CallbackResult(loginType, object);
            MCCallbackBean.fail(callback, 10020, object.toString(), callbackResult);
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setBindAccountCallback(callback);
        // The bind result comes back through the callback stored just above.
        LoginModel.getInstance().bindAccount(context, type);
        MCLogUtil.endLog("bindThird");
    }

    // 已绑定该平台时先弹出确认框
    public void confirmBindThird(Activity activity, int type, MCCommonCallback callback) {
        // Maps each supported platform type code to its current bind flag; a type with no entry,
        // such as 4, counts as unbound and goes straight to bindThird.
        Map<Integer, Boolean> bindStates = new HashMap<>();
        bindStates.put(1, MCConstant.isBindFacebook);
        bindStates.put(2, MCConstant.isBindTwitter);
        bindStates.put(3, MCConstant.isBindLine);
        bindStates.put(6, MCConstant.isBindGoogle);
        bindStates.put(8, MCConstant.isBindQQ);
        bindStates.put(9, MCConstant.isBindWX);
        // The null check guards the Boolean unboxing for type codes that have no entry in the map.
        if (bindStates.get(type) != null && bindStates.get(type)) {
            MCConfirmDialog dialog = new MCConfirmDialog();
            dialog.setTexts(R.string.XG_confirm_view_unbind, R.string.XG_Bind_To_UnBind);
            dialog.setCallback(new MCConfirmCallback() {
                @Override
                public void onResult(boolean result) {
                    // Only a confirmed dialog goes on to bindThird with the same arguments; a
                    // declined dialog does nothing.
                    if (result) {
                        bindThird(activity, type, callback);
                    }
                }
            });
            dialog.showDialog(activity);
        } else {
            bindThird(activity, type, callback);
        }
    }

    public void deleteAccount(MCCommonCallback callback) {
        MCLogUtil.startLog("deleteAccount");
        // Needs init and login, with command 10038 on failure.
        if (checkPreconditions(LoginType.DELETE_ACCOUNT, true, true,
                callback, 10038)) {
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setDeletaAccountCallback(callback);
        // The delete result comes back through the callback stored just above.
        LoginModel.getInstance().deleteAccount();
    }

    public void loginBindDevice(boolean login, MCCommonCallback callback) {
        MCLogUtil.startLog("loginBindDev");
        // Only init is required, because this is itself a login path; failure uses command 10004.
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004)) {
            return;
        }

        LoginModel.restartLogin = false;
        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);
        // The login flag is passed to autoLogin unchanged; quickLogin calls this with true.
        LoginModel.getInstance().autoLogin(login);
        MCLogUtil.endLog("loginBindDev");
    }

    public void getBindList(MCCommonCallback callback) {
        MCLogUtil.startLog("getBindList");
        // Needs init and login, with command 10007 on failure.
        if (checkPreconditions(LoginType.GET_BIND_LIST, true, true,
                callback, 10007)) {
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setBindListCallback(callback);
        LoginModel.getInstance().fetchBindList();
        MCLogUtil.endLog("getBindList");
    }

    public void logout(Activity context, MCCommonCallback callback) {
        MCLogUtil.startLog("loginout");
        // Needs init, login and a non-null context, with command 10042 on failure.
        if (checkPreconditions(LoginType.LOGOUT, true, true,
                callback, 10042, context)) {
            return;
        }
        //验证输入内容
        if (StringUtil.isEmptyOrNull(AccountModel.getInstance().getAccessToken())) {
            MCLogUtil.e("MCApiFactoryControl", "loginout fail,UserID is null !");
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setLogoutCallback(callback);
        // The callback is both stored as the logout callback and passed directly to
        // AccountModel.logout.
        AccountModel.getInstance().logout(context, callback);
        MCLogUtil.endLog("loginout");
    }

    public void reLogin(Activity activity, MCCommonCallback callback) {
        MCLogUtil.startLog("reLogin");
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004, activity)) {
            return;
        }

        //储存callback
        MCCallbackBean.getInstance().setLoginCallback(callback);
        setActivity(activity);
        EventQueueInfo.enqueue(new EventData("MCApiFactoryControl", "reLogin"));
        // Setting restartLogin to true marks this as a restart; login, loginWithPassword and
        // loginBindDevice clear it before their own flows.
        LoginModel.restartLogin = true;
        LoginModel.getInstance().resetLoginState();
        MCLogUtil.endLog("reLogin");
    }

    public void onStart() {
        MCLogUtil.i("MCApiFactoryControl", "onStart");
    }

    public void onRestart() {
        MCLogUtil.i("MCApiFactoryControl", "onRestart");
    }

    public void onPause() {
        MCLogUtil.i("MCApiFactoryControl", "onPause");

        // Pauses the tracker started by initAdjust; onResume resumes it.
        AnalyticsManager.getInstance().pauseAdjust();
    }

    public void onResume() {
        MCLogUtil.i("MCApiFactoryControl", "onResume");
        // This flag is cleared on every resume.
        MCFlagControl.isJump2 = false;
        AnalyticsManager.getInstance().resumeAdjust();

        // A pending time-limit check runs only while logged in; the flag is cleared before the
        // call, so each pending request runs once.
        if (TimeLimitDialog.showPending && MCConstant.isLogin) {
            TimeLimitDialog.showPending = false;
            ZeusSDK.getInstance().timeLimit(MCCallbackBean.getInstance().getTimeLimitCallback());
        }

        Intent intent = null;
        // Reads the intent of the stored activity; when no activity is stored, the notification
        // step is skipped.
        if (MCApiFactoryControl.getInstance().getActivity() != null) {
            intent = MCApiFactoryControl.getInstance().getActivity().getIntent();
        }
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String showMsg = bundle.getString("isNotif");
                MCLogUtil.d("isNotif", "" + showMsg);
                // Only the exact string "true" in the "isNotif" extra clears notifications, and
                // then every notification of the app is cancelled.
                if ("true".equals(showMsg)) {
                    NotificationManager manager = (NotificationManager) MCApiFactoryControl.getInstance().getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
                    manager.cancelAll();
                    MCLogUtil.d("isNotif", "" + showMsg);
                }
            }
        }
        MCLogUtil.d("onResume", "后台切换到前台调用 recover");
        // recover runs on every resume, after the steps above.
        ZeusSDK.getInstance().recover();
    }

    public void onConfigChanged(Configuration newConfig) {
        MCLogUtil.i("MCApiFactoryControl", "onConfigurationChanged newConfig:" + newConfig);
    }

    public void onPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        MCLogUtil.i("MCApiFactoryControl", "onRequestPermissionResult requestCode:" + requestCode + "_permissions:" + permissions + "_grantResults:" + grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to SocialLoginFactory unchanged.
        SocialLoginFactory.onActivityResult(requestCode, resultCode, data);
    }

    public void onStop() {
        MCLogUtil.i("MCApiFactoryControl", "onStop");
    }

    public void onCreate() {
        MCLogUtil.i("MCApiFactoryControl", "onCreate");
    }

    public void onDestroy() {
        MCLogUtil.i("MCApiFactoryControl", "onDestroy");

        MCLogUtil.i("MCApiFactoryControl", "🍉 关闭监听");
        // Needs currentActivity to be set; it unregisters the static restoreReceiver held by
        // FreshdeskCustomerService.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(currentActivity).unregisterReceiver(FreshdeskCustomerService.restoreReceiver);
    }

    public void onNewIntent(Intent newIntent) {
        MCLogUtil.i("MCApiFactoryControl", "onNewIntent newIntent:" + newIntent);
    }

    public void onBackPressed() {
        MCLogUtil.i("MCApiFactoryControl", "onBackPressed");
    }

    /**
     * Empty hook.
     */
    public void onContextReady(Context context) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleServerId(String roleServerId) {
        this.roleServerId = roleServerId;
    }

    public void setActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getActivity() {
        return currentActivity;
    }


    public void init(Context context, boolean isDebug) {
        // The init check is off because this call performs init; a null context fails through the
        // stored init callback with command 10001.
        if (checkPreconditions(LoginType.INIT, false, false,
                MCCallbackBean.getInstance().getInitCallback(), 10001, context)) {
            return;
        }

        MCConstant.isDebug = isDebug;
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException.
        setActivity((Activity) context);
        InitModel.getInstance().doInit(context);
    }

    /**
     * 上传角色信息
     */
    public void uploadRole(String appId, String serverId, String userId, String roleServerId,
                           String nickname, String rolelevel, MCCommonCallback callback) {

        // Needs init and login; only userId is null-checked, so the other role fields may be null.
        if (checkPreconditions(LoginType.UPLOAD_ROLE, true, true,
                callback, 10018, userId)) {
            return;
        }

        MCLogUtil.startLog("uploadRole");

        // The userId goes into global state used by other modules and by logging, as well as into
        // this object's own fields.
        MCConstant.currentUserId = userId;
        MCLogUtil.roleId = userId;

        setAppId(appId);
        setServerId(serverId);
        setUserId(userId);
        setRoleServerId(roleServerId);

        // Each call builds a new UploadRoleModel, which gets the callback directly rather than
        // through a stored one.
        new UploadRoleModel(appId, serverId, userId, roleServerId, nickname, rolelevel, callback).upload();
        // The customer-service user info is updated right after the upload starts, without waiting
        // for its result.
        CustomerServiceManager.getInstance().updateUserInfo(roleServerId, userId, appId);
        MCLogUtil.endLog("uploadRole");
    }

    public void logoutUser(MCCommonCallback callback) {

        // currentActivity is among the checked parameters, so a null activity already fails here
        // with PARAM_ERROR under command 10042.
        if (checkPreconditions(LoginType.LOGOUT, true, true,
                callback, 10042, currentActivity)) {
            return;
        }

        if (currentActivity == null) {
            MCLogUtil.e("MCApiFactoryControl", "logout fail,please go to init ZeusSDK");
            return;
        }

        // Success is reported right after the local login state is cleared, without waiting on
        // anything.
        LoginModel.getInstance().clearLoginState();
        MCCallbackBean.success(callback, 10042, ResultCode.SUCCESS.toJson(null).toString());
    }

    public void exitDialog(Context context, MCCommonCallback callback) {
        MCLogUtil.startLog("exitDialog");
        // A null context returns after logging, and the callback is neither stored nor called.
        if (context == null) {
            MCLogUtil.e("MCApiFactoryControl", "fun#startlogin context is null");
            return;
        }
        // The exit dialog reports to this stored callback; the context must be an Activity for the
        // cast on the next line.
        MCCallbackBean.getInstance().setExitCallback(callback);
        DialogUtil.showExitDialog((Activity) context, context.getString(R.string.XG_Dialog_Hint_5),
                context.getString(R.string.XG_Public_OK), context.getString(R.string.XG_Public_Cancel));
        MCLogUtil.endLog("exitDialog");
    }


    public String getUserId() {
        return userId;
    }

    public String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Reads this app's own package info; flags 0 means no extra sections are requested.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }


    public void subscribeFCMTopic(String topic) {
        MCLogUtil.startLog("subscribeFCMTopic");

        // The topic subscription takes no callback from the game; its completion only writes a log
        // line.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "message is subscribed";
                        task.isSuccessful();

                        MCLogUtil.i("firebase_topic", msg);
                    }
                });

    }


    private void fetchFcmToken() {
        // The access token doubles as the user id in the reply; an empty token fails at once with
        // USER_NOT_LOGIN under command 10023.
        String accountId = AccountModel.getInstance().getAccessToken();

        if (accountId.isEmpty()) {
            ResultCode resultCode = ResultCode.USER_NOT_LOGIN;
            JSONObject loginFailedObj = resultCode.toJson(resultCode.msg);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getFCMTokenCallback(), 10023, loginFailedObj.toString(),
                    new CallbackResult(LoginType.GET_CURRENT_FCM_TOKEN, loginFailedObj));
            return;
        }

        // The anonymous listener can only capture effectively final locals, so the token is
        // appended into this buffer instead of being assigned to a variable.
        StringBuffer tokenBuffer = new StringBuffer("");

        // The token fetch is asynchronous, and every outcome goes to the stored FCM-token callback
        // rather than to a parameter.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed fetch is logged and reported to the token callback.
                        if (!task.isSuccessful()) {
                            MCLogUtil.e("firebase_token", "Fetching FCM registration token failed" + task.getException());
                            JSONObject failObj = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson(String.valueOf(task.getException()));
                            MCCallbackBean.fail(MCCallbackBean.getInstance().getFCMTokenCallback(), 10023, failObj.toString(),
                                    new CallbackResult(LoginType.GET_CURRENT_FCM_TOKEN, failObj));
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        tokenBuffer.append(token);

                        try {
                            // The success reply holds the SUCCESS fields plus "token" with the new
                            // FCM token and "user_id" with the access token read above.
                            JSONObject object = ResultCode.SUCCESS.toJson("success");
                            object.put("token", tokenBuffer.toString());
                            object.put("user_id", accountId);
                            MCCallbackBean.success(MCCallbackBean.getInstance().getFCMTokenCallback(), 10023, object.toString(),
                                    new CallbackResult(LoginType.GET_CURRENT_FCM_TOKEN, object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MCLogUtil.i("firebase_token", tokenBuffer.toString());
                    }
                });
    }

    public void getPushToken() {
        MCLogUtil.startLog("getPushToken");

        // Needs init and login; failures go to whatever FCM-token callback is already stored,
        // because this method takes none.
        if (checkPreconditions(LoginType.GET_CURRENT_FCM_TOKEN, true, true,
                MCCallbackBean.getInstance().getFCMTokenCallback(), 10023)) {
            return;
        }

        // 获取最新的FCM token
        fetchFcmToken();
        MCLogUtil.endLog("getPushToken");
    }

    public void payWeChat(MCOrderInfoBean mcOrderInfoBean, MCCommonCallback callback) {
        MCLogUtil.startLog("wxpay");
        // Stored before the check, as in pay.
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkPreconditions(LoginType.WXPAY, true, true,
                callback, 10013, mcOrderInfoBean)) {
            return;
        }

        // Uses currentActivity rather than a parameter, so an activity has to be stored before
        // this call.
        PayModel.getInstance().payAndLaunch(currentActivity, mcOrderInfoBean, callback);
        MCLogUtil.endLog("wxpay");
    }

    public void payWithParams(Context context, String productID, String oldPurchaseID, String price,
                              String extendInfo, String serverId, String serverName, String roleId, String roleName,
                              String roleVIP, String roleLevel, String isSubscription, String payNotifyUrl) {
        MCLogUtil.startLog("pay");
        // Runs with a null callback, and only context, extendInfo and isSubscription are
        // null-checked.
        if (checkPreconditions(LoginType.PAY, true, true,
                null, 10013, context, extendInfo, isSubscription)) {
            return;
        }

        MCOrderInfoBean mcOrderInfoBean = new MCOrderInfoBean();
        mcOrderInfoBean.setProductID(productID);
        mcOrderInfoBean.setOldPurchaseID(oldPurchaseID);
        // price must be a decimal integer string: "600" becomes 600, while "6.00" or null throws
        // NumberFormatException before any payment starts.
        mcOrderInfoBean.setPrice(Integer.parseInt(price));
        mcOrderInfoBean.setExtendInfo(extendInfo);
        mcOrderInfoBean.setServerId(serverId);
        mcOrderInfoBean.setServerName(serverName);
        mcOrderInfoBean.setRoleId(roleId);
        mcOrderInfoBean.setRoleName(roleName);
        mcOrderInfoBean.setRoleVIP(roleVIP);
        mcOrderInfoBean.setRoleLevel(roleLevel);
        mcOrderInfoBean.setIsSubscription(isSubscription);
        mcOrderInfoBean.setPayNotifyUrl(payNotifyUrl);
        // Calls PayModel directly with a null callback, so no pay callback is stored on this path.
        PayModel.getInstance().payAndOpenSdk(context, mcOrderInfoBean, null);
        MCLogUtil.endLog("pay");
    }

    public void wxPayWithParams(String productID, String oldPurchaseID, String price,
                                String extendInfo, String serverId, String serverName, String roleId, String roleName,
                                String roleVIP, String roleLevel, String isSubscription, String payNotifyUrl,
                                String productName) {
        MCLogUtil.startLog("wxpay");
        if (checkPreconditions(LoginType.WXPAY, true, true,
                null, 10013, extendInfo, isSubscription)) {
            return;
        }

        MCOrderInfoBean mcOrderInfoBean = new MCOrderInfoBean();
        mcOrderInfoBean.setProductID(productID);
        mcOrderInfoBean.setOldPurchaseID(oldPurchaseID);
        // Same integer rule for price as in payWithParams.
        mcOrderInfoBean.setPrice(Integer.parseInt(price));
        mcOrderInfoBean.setExtendInfo(extendInfo);
        mcOrderInfoBean.setServerId(serverId);
        mcOrderInfoBean.setServerName(serverName);
        mcOrderInfoBean.setRoleId(roleId);
        mcOrderInfoBean.setRoleName(roleName);
        mcOrderInfoBean.setRoleVIP(roleVIP);
        mcOrderInfoBean.setRoleLevel(roleLevel);
        mcOrderInfoBean.setIsSubscription(isSubscription);
        mcOrderInfoBean.setPayNotifyUrl(payNotifyUrl);
        mcOrderInfoBean.setProductName(productName);
        // Routes through payWeChat, which runs the checks again and stores null as the pay
        // callback.
        payWeChat(mcOrderInfoBean, null);
        MCLogUtil.endLog("wxpay");
    }

    public void payAlipay(MCOrderInfoBean mcOrderInfoBean, MCCommonCallback callback) {

        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkPreconditions(LoginType.ALIPAY, true, true,
                callback, 10013, mcOrderInfoBean)) {
            return;
        }

        MCLogUtil.startLog("alipay");
        // Uses currentActivity, as payWeChat does.
        PayModel.getInstance().pay(currentActivity, mcOrderInfoBean, callback);
        MCLogUtil.endLog("alipay");
    }

    public void alipayWithParams(String productID, String oldPurchaseID, String price,
                                 String extendInfo, String serverId, String serverName, String roleId, String roleName,
                                 String roleVIP, String roleLevel, String isSubscription,
                                 String payNotifyUrl, String productName) {
        MCLogUtil.startLog("alipay");
        if (checkPreconditions(LoginType.ALIPAY, true, true,
                null, 10013, extendInfo, isSubscription)) {
            return;
        }
        MCOrderInfoBean mcOrderInfoBean = new MCOrderInfoBean();
        mcOrderInfoBean.setProductID(productID);
        mcOrderInfoBean.setOldPurchaseID(oldPurchaseID);
        // Same integer rule for price as in payWithParams.
        mcOrderInfoBean.setPrice(Integer.parseInt(price));
        mcOrderInfoBean.setExtendInfo(extendInfo);
        mcOrderInfoBean.setServerId(serverId);
        mcOrderInfoBean.setServerName(serverName);
        mcOrderInfoBean.setRoleId(roleId);
        mcOrderInfoBean.setRoleName(roleName);
        mcOrderInfoBean.setRoleVIP(roleVIP);
        mcOrderInfoBean.setRoleLevel(roleLevel);
        mcOrderInfoBean.setIsSubscription(isSubscription);
        mcOrderInfoBean.setPayNotifyUrl(payNotifyUrl);
        mcOrderInfoBean.setProductName(productName);
        // Routes through payAlipay, which runs the checks again and stores null as the pay
        // callback.
        payAlipay(mcOrderInfoBean, null);
        MCLogUtil.endLog("alipay");
    }

    public void openSubscription(String productId, MCCommonCallback callback) {
        MCLogUtil.startLog("openSubscription sku:" + productId);
        LoginType loginType = LoginType.OPEN_SUBSCRIPTION;

        // Needs only init; productId must be non-null, but an empty string passes and opens the
        // general subscriptions page.
        if (checkPreconditions(loginType, true, false,
                callback, 10026, productId)) {
            return;
        }

        //保存回调
        MCCallbackBean.getInstance().setOpenSubscriptionCallback(callback);
        String url;
        if (StringUtil.isEmptyOrNull(productId)) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            url = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
            // Example: productId "gold_month" with package "com.example.game" gives
            // ".../subscriptions?sku=gold_month&package=com.example.game"; the package comes from
            // the stored activity.
            url = String.format(url, productId, MCApiFactoryControl.getInstance().getActivity().getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        MCApiFactoryControl.getInstance().getActivity().startActivity(intent);

        //返回成功信息
        CallbackResult callbackResult = new CallbackResult(loginType, ResultCode.SUCCESS.toJson(productId));
        // Success is reported as soon as the view intent is sent, not after the user does anything
        // in the store.
        MCCallbackBean.success(MCCallbackBean.getInstance().getOpenSubscriptionCallback(), 10026, "success", callbackResult);
    }

    public void questionnaireResult(String url, MCCommonCallback callback) {
        ResultCode resultCode = ResultCode.SUCCESS;
        // The log line includes the success JSON for the URL, written before any check runs.
        MCLogUtil.startLog("questionnire result:" + resultCode.toJson(url));
        LoginType loginType = LoginType.QUESTIONNAIRE;
        if (checkPreconditions(loginType, true, false,
                callback, 10025, url)) {
            return;
        }

        //设置回调
        MCCallbackBean.getInstance().setQuestionnireCallback(callback);
        // Opens the questionnaire with the default type after the callback has been stored.
        new QuestionnaireClient(QuestionnaireClient.DEFAULT_TYPE).open(url);

        CallbackResult callbackResult = new CallbackResult(loginType, resultCode.toJson(url));

        //返回调查问卷结果回调
        MCCallbackBean.eventTrack(callbackResult);
    }

    public void openQuestionnaire(String url) {
        MCLogUtil.startLog("questionnire");

        // No checks are made, so the url goes to QuestionnaireClient as given.
        new QuestionnaireClient(QuestionnaireClient.DEFAULT_TYPE).open(url);
    }

    public void shareWithParams(Context mContext, String logoUrl, String title, String msg, String linkUrl, String imgUrl) {
        // Checks only the context here; share checks the built bean again afterwards.
        if (checkPreconditions(LoginType.SHARE, true, true,
                null, 10009, mContext)) {
            return;
        }

        MCShareInfoBean mcShareInfoBean = new MCShareInfoBean();
        mcShareInfoBean.setLogoUrl(logoUrl);
        mcShareInfoBean.setTitle(title);
        mcShareInfoBean.setText(msg);
        mcShareInfoBean.setUrl(linkUrl);
        mcShareInfoBean.setImageUrl(imgUrl);

        // The null callback passes through share and is then stored as the share callback.
        share(mContext, mcShareInfoBean, null);
    }

    public void queryGoogleSkuDetail(MCCommonCallback callback, String productType, String[] skuIds) {
        // "subs" checks the subscriptions feature; any other productType passes the other
        // feature-name literal.
        LoginType loginType = "subs".equals(productType) ? LoginType.GET_SUBS_SKU_DETAIL : LoginType.GET_IN_APP_SKU_DETAIL;
        String productTypeGoogle = "subs".equals(productType) ? "subscriptions" : "fff";

        MCLogUtil.startLog("getGoogleSkuDetail");

        // Each query opens a connection through the shared holder, and each success path ends it
        // after posting the result; every outcome reaches the stored product-detail callback on
        // currentActivity's UI thread.
        BillingClientHolder.getInstance().initialize(currentActivity, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Feature support is read before the setup result is checked; when the feature is
                // not reported supported, the older SKU-details query is used, otherwise the
                // product-details query.
                Boolean support = BillingClientHolder.getInstance().getBillingClient().isFeatureSupported(productTypeGoogle).getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!support) {
                        billingManager.querySkuDetails(new BillingListener() {
                            @Override
                            public void onSkuDetailsResult(List<SkuDetails> skuDetailsList) throws JSONException {
                                BillingListener.super.onSkuDetailsResult(skuDetailsList);
                                new com.google.gson.Gson();
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    SkuDetails skuDetail = skuDetailsList.get(i);
                                    // Each legacy SKU keeps its original JSON and gains an
                                    // oneTimePurchaseOfferDetails object shaped like the one on
                                    // the product-details path; e.g. micros 990000, "USD", "$0.99"
                                    // become
                                    // {"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$0.99"}.
                                    JSONObject json = new JSONObject(skuDetail.getOriginalJson());
                                    JSONObject oneTimePurchaseOfferDetails = new JSONObject();
                                    oneTimePurchaseOfferDetails.put("priceAmountMicros", skuDetail.getPriceAmountMicros());//根据价格类型添加价格金额微单位
                                    oneTimePurchaseOfferDetails.put("priceCurrencyCode", skuDetail.getPriceCurrencyCode());//根据价格类型添加货币代码
                                    oneTimePurchaseOfferDetails.put("formattedPrice", skuDetail.getPrice());//格式化字符串的价格
                                    json.put("oneTimePurchaseOfferDetails", oneTimePurchaseOfferDetails);
                                    // 移除不必要数据
                                    json.remove("iconUrl");
                                    json.remove("price_amount_micros");
                                    json.remove("price_currency_code");
                                    json.remove("price");
                                    json.remove("skuDetailsToken");
                                    // Each element is the object's string form, so the final array
                                    // holds JSON strings rather than objects, and callers must
                                    // parse each element again.
                                    jsonArray.put(json.toString());
                                }
                                String finalData = jsonArray.toString();
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success
                                        MCCallbackBean.success(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, finalData);
                                    }
                                });

                                // The connection is closed after the result is posted; the next
                                // query opens a new one.
                                BillingClientHolder.getInstance().endConnection();

                            }
                        }, productType, skuIds);
                    } else {
                        billingManager.queryProductDetails(new BillingListener() {
                            @Override
                            public void onProductDetailsResult(List<ProductDetails> productDetailsList) {
                                BillingListener.super.onProductDetailsResult(productDetailsList);
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < productDetailsList.size(); i++) {
                                    ProductDetails item = productDetailsList.get(i);
                                    String productId = item.getProductId();
                                    String description = item.getDescription();
                                    String name = item.getName();
                                    String title = item.getTitle();
                                    String type = item.getProductType();
                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject oneTimePurchaseOfferDetails = new JSONObject();

                                    String formattedPrice = "";
                                    String priceCurrencyCode = "";
                                    long amountMicros = 0;
                                    // A subscription with no one-time offer and at least one plan
                                    // takes its price from the first pricing phase of the first
                                    // offer, so a plan that starts with a free trial reports that
                                    // trial phase's price.
                                    boolean isSubs = "subs".equals(productType);
                                    boolean isHavePlan = item.getOneTimePurchaseOfferDetails() == null && item.getSubscriptionOfferDetails() != null && item.getSubscriptionOfferDetails().size() > 0;
                                    if (isSubs && isHavePlan) {
                                        formattedPrice = item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                        priceCurrencyCode = item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                                        amountMicros = item.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                    } else {
                                        formattedPrice = item.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                        priceCurrencyCode = item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                        amountMicros = item.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                    }
                                    try {
                                        jsonObject.put("productId", productId);
                                        jsonObject.put("type", type);
                                        jsonObject.put("title", title);
                                        jsonObject.put("name", name);
                                        jsonObject.put("description", description);
                                        oneTimePurchaseOfferDetails.put("priceAmountMicros", amountMicros);//根据价格类型添加价格金额微单位
                                        oneTimePurchaseOfferDetails.put("priceCurrencyCode", priceCurrencyCode);//根据价格类型添加货币代码
                                        oneTimePurchaseOfferDetails.put("formattedPrice", formattedPrice);//格式化字符串的价格
                                        jsonObject.put("oneTimePurchaseOfferDetails", oneTimePurchaseOfferDetails);
                                        // Produces the same array-of-strings shape as the legacy
                                        // path; type, title, name and description come straight
                                        // from ProductDetails.
                                        jsonArray.put(jsonObject.toString());
                                    } catch (JSONException e) {
                                        // A JSONException here is rethrown unchecked instead of
                                        // being reported to the callback.
                                        throw new RuntimeException(e);
                                    }
                                }
                                String finalJsonData = jsonArray.toString();
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success
                                        MCCallbackBean.success(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, finalJsonData);
                                    }
                                });
                                BillingClientHolder.getInstance().endConnection();
                            }
                        }, productType, skuIds);
                    }

                } else {
                    // A non-OK setup reports THIRD_SDK_RETURN_ERROR_CODE with the debug message,
                    // and adds the billing response code under "native_code".
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson(billingResult.getDebugMessage());
                            try {
                                object.put("native_code", billingResult.getResponseCode());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }

                            CallbackResult callbackResult = new CallbackResult(loginType, object);
                            MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, object.toString(), callbackResult);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported in the same way, with SERVICE_DISCONNECTED as its
                // "native_code".
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("the billingService was disconnected");
                        try {
                            object.put("native_code", BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                        CallbackResult callbackResult = new CallbackResult(loginType, object);
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, object.toString(), callbackResult);
                    }
                });
            }
        });
    }

    public void translate(String text, String language, MCCommonCallback callback) {
        // Needs init plus a non-null text and language, with command 10027 on failure; the result
        // comes back through the translation callback stored below.
        if (checkPreconditions(LoginType.TRANSLATION, true, false,
                callback, 10027, text, language)) {
            return;
        }

        //保存回调
        MCCallbackBean.getInstance().setTranslationCallback(callback);
        TranslationModel.getInstance().translate(text, language);
    }

    // 本地无游客账号时绑定设备登录，否则弹出登录框
    public void quickLogin(String serviceURL, String secretURL, MCCommonCallback callback) {
        // When the "ykaccount1" pref is empty or missing, login binds to the device with
        // login=true; when any value is stored, the login view opens with the given URLs.
        if (StringUtil.isEmptyOrNull(PrefsStore.getString("ykaccount1"))) {
            loginBindDevice(true, callback);
        } else {
            loginView(serviceURL, secretURL, callback);
        }
    }

    public void showLoginView(String serviceURL, String secretURL, MCCommonCallback callback) {
        // The guest icon then clears the saved login and logs in bound to the device.
        MCLoginView.getInstance().setAutoLogin(Boolean.TRUE);
        loginView(serviceURL, secretURL, callback);
    }

    public void loginView(String serviceURL, String secretURL, MCCommonCallback callback) {
        MCLogUtil.startLog("loginView");
        if (checkPreconditions(LoginType.LOGIN, true, false,
                callback, 10004)) {
            return;
        }

        // The stored URLs replace the arguments only when both are empty; if only one is given,
        // both are used as passed, so the other stays empty.
        if (StringUtil.isEmptyOrNull(serviceURL) && StringUtil.isEmptyOrNull(secretURL)) {
            serviceURL = PrefsStore.getString("user_service_url");
            secretURL = PrefsStore.getString("user_secret_url");
        }

        // Written to global constants before the dialog shows, replacing any earlier values.
        MCConstant.UserServiceURL = serviceURL;
        MCConstant.UserSecretURL = secretURL;

        //保存回调
        MCCallbackBean.getInstance().setLoginCallback(callback);

        MCLoginView.getInstance().showDialog();
    }

    public void setCustomerPushTokenWithActivity(Activity activity, String token, int platformTypeCode) {
        MCLogUtil.startLog("setCustomerServicePushToken");

        // A null activity returns after logging, and the token is not forwarded.
        if (activity == null) {
            MCLogUtil.e("MCApiFactoryControl", "context is null");
            return;
        }
        // Unlike setCustomerServicePushToken, this also records the activity and queues an event
        // before forwarding the token.
        setActivity(activity);


        EventQueueInfo.enqueue(new EventData("MCApiFactoryControl", "setCustomerPushToken"));
        MCLogUtil.i("MCApiFactoryControl", "setPushToken token:" + token + "_platformTypeCode:" + platformTypeCode);

        CustomerServiceManager.getInstance().setPushToken(token, platformTypeCode);

        MCLogUtil.endLog("setCustomerServicePushToken");
    }

    public void register(String account, String password, String inviter, MCCommonCallback callback) {
        MCLogUtil.startLog("register");
        //验证输入内容
        int type = ValidationUtil.checkAccountType(account);
        boolean passBoolean = ValidationUtil.isValidPassword(password);
        if (!passBoolean || type == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Here passBoolean being true means only the account failed, so when both fail the
                // password error wins, e.g. an invalid account with an invalid password reports
                // PASSWORD_UNQUALIFY.
                if (passBoolean) {
                    LoginErrorCode errorCode = LoginErrorCode.PASS_UNQUALIFY;
                    jsonObject.put("error_no", errorCode.code);
                    jsonObject.put("message", errorCode.message);
                } else {
                    LoginErrorCode errorCode = LoginErrorCode.PASSWORD_UNQUALIFY;
                    jsonObject.put("error_no", errorCode.code);
                    jsonObject.put("message", errorCode.message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Without a callback, the failure is sent through sendLog as a result JSON under
            // command 10037; with one, onResult gets code 0 and "Fail".
            if (callback == null) {
                getInstance().sendLog(StringUtil.buildResultJson(10037, 0, "Fail", jsonObject.toString()));
            } else {
                callback.onResult(0, "Fail", jsonObject.toString());
            }

            return;
        }


        //储存callback
        MCCallbackBean.getInstance().setRegisterCallback(callback);
        // The register result comes back through the callback stored just above.
        LoginModel.getInstance().register(account, password, inviter, type);
        MCLogUtil.endLog("register");
    }

    public void review(MCCommonCallback callback) {
        MCLogUtil.startLog("review");


        MCCallbackBean.getInstance().setReviewCallback(callback);
        // Opens this package's store page through a market: URI, which needs currentActivity;
        // success is reported right away, whatever the user then does.
        String link = "market://details?id=" + currentActivity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        currentActivity.startActivity(intent);

        CallbackResult result = new CallbackResult(LoginType.REVIEW);
        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), 10030, "", result);
    }

    public void reviewInApp(MCCommonCallback callback) {
        MCLogUtil.startLog("reviewInApp");

        MCCallbackBean.getInstance().setReviewCallback(callback);

        // 创建 ReviewManager
        ReviewManager manager = ReviewManagerFactory.create(currentActivity);

        // 在发送评价内容之前，请求 ReviewInfo 对象
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The request completes asynchronously, and startReviewFlow handles both outcomes.
        request.addOnCompleteListener(task -> startReviewFlow(manager, task));

    }

    private void startReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {//请求成功时，app 可以继续沿用 ReviewInfo 对象启动流程
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(currentActivity, reviewInfo);
            // Only an exception already present on the launch task counts as failure here;
            // otherwise the completion listener reports success.
            if (flow.getException() == null) {
                //flow 未发生异常
                flow.addOnCompleteListener(MCApiFactoryControl::onReviewFlowDone);
            } else {
                //flow 发生异常
                String errorMessage = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("flow is not success.").toString();
                MCLogUtil.endLog("reviewInApp " + errorMessage);
                // The callback gets an empty message; the error JSON built above only goes to the
                // log.
                MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), 10030, "");
            }
        } else {
            //请求发生异常
            String errorMessage = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("task is not success.").toString();
            MCLogUtil.endLog("reviewInApp " + errorMessage);
            // Same as the launch failure: empty message to the callback, error JSON to the log
            // only.
            MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), 10030, "");
        }
    }

    private static void onReviewFlowDone(Task<Void> task) {
        // 评价流程结束，无法得知评价结果，默认视为已完成
        MCLogUtil.endLog("reviewInApp");
        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), 10030, "");
    }


    public void setSdkShowDialog(boolean showDialog) {
        MCLogUtil.startLog("sdkShowDialog showDialog:" + showDialog);
        // Sets a global flag; this class does not read it again.
        MCConstant.SDK_SHOW_DIALOG = showDialog;
        MCLogUtil.endLog("sdkShowDialog");
    }

    public Map<String, String> getSdkParams() {
        // The field is never null in this class, so callers always get the live map, and writes
        // through it persist.
        if (sdkParams == null) {
            return new HashMap<>();
        } else {
            return sdkParams;
        }
    }

    public void sendLog(String s) {
        // The string is forwarded as-is to the bridge callback; register uses this path when it
        // has no callback.
        UnityBridge.getInstance().sendCallback(s);
    }

    public void setContext(Context context) {
        appContext = context;
    }

    public Context getContext() {
        return appContext;
    }

    // 按值的类型写入 SharedPreferences
    public void persistParams(Context context, HashMap<String, Object> params) {
        // All writes are batched in one editor and committed together by a single apply at the
        // end, which writes asynchronously.
        SharedPreferences.Editor editor = PrefsStore.init(context).edit();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Handles String, Integer, Boolean, Float and non-empty String sets; Long, Double,
            // null, empty sets and any other type are skipped silently, so {"a":1,"b":2L} stores
            // only "a".
            if (value instanceof String) {
                editor.putString(key, (String) value);
                continue;
            }
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
                continue;
            }
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
                continue;
            }
            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
                continue;
            }
            if (value instanceof Set) {
                Set set = (Set) value;
                // Only the first element's type is checked before the whole set is stored.
                if (set.size() > 0 && set.iterator().next() instanceof String) {
                    editor.putStringSet(key, set);
                }
            }
        }
        editor.apply();
    }

    public boolean isLogin() {
        MCLogUtil.startLog("isLogin");
        // Logged in here means AccountModel holds a non-empty user id, not the MCConstant.isLogin
        // flag that checkPreconditions reads.
        return !StringUtil.isEmptyOrNull(AccountModel.getInstance().getUserId());
    }

    /**
     * Returns true when the caller must stop, after the failure has already been sent to callback
     * with command cmd. The checks run in the order params, init, login, and each later failure
     * overwrites the earlier one. For example, a null parameter on an uninitialized SDK, with
     * checkLogin true and no login, reports USER_NOT_LOGIN.
     */
    private boolean checkPreconditions(LoginType loginType, boolean checkInit, boolean checkLogin,
                                       MCCommonCallback callback, int cmd, Object... params) {
        ResultCode err = null;
        String msg = null;

        // params check
        if (params != null) {
            for (Object param : params) {
                if (param == null) {
                    MCLogUtil.e("MCApiFactoryControl", "fun# param is null");
                    err = ResultCode.PARAM_ERROR;
                    msg = err.msg;
                    break;
                }
            }
        } else {
            MCLogUtil.e("MCApiFactoryControl", "fun# params is null");
            err = ResultCode.PARAM_ERROR;
            msg = err.msg;
        }
        // init check
        if (checkInit && !MCConstant.isInit) {
            MCLogUtil.e("MCApiFactoryControl", "fun#please init ZeusSDK");
            err = ResultCode.SDK_NOT_INIT;
            msg = err.msg;
        }
        // login check
        if (checkLogin && !MCConstant.isLogin) {
            MCLogUtil.e("MCApiFactoryControl", "fun#please login");
            err = ResultCode.USER_NOT_LOGIN;
            msg = err.msg;
        }

        if (err != null) {
            JSONObject object = err.toJson(msg);

            // 错误信息回调
            CallbackResult callbackResult = new CallbackResult(loginType.apiName,
                    String.valueOf(loginType.code),
                    String.valueOf(err.getCode()),
                    object.toString(), null, null, null);

            MCCallbackBean.fail(callback, cmd, object.toString(), callbackResult);
            return true;
        }

        return false;
    }
}
