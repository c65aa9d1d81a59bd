/*
 * Exposes the SDK's public entry points as a lazily created singleton that forwards each call to
 * other managers: MCApiFactoryControl for login, payment, sharing, accounts, customer service and
 * activity lifecycle events, RealNameManager for identity checks and play and pay limits,
 * AnalyticsManager for event reporting, and ApplovinManager for ads. Most methods first log the
 * call with MCLogUtil.logWithUserInfo, then wrap the caller's typed callback in an
 * MCCommonCallback that forwards status, message and content only when the typed callback is
 * non-null. Some results are routed through callbacks stored in MCCallbackBean before the
 * triggering call is made rather than passed along with it. The static fields LoginModel.loginType
 * and ChoosePayModel.payType are written just before delegating, so the downstream flow reads the
 * mode of the call that just started.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCBindAccountCallback;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCExitCallback;
import com.jaldavel.zeussdk.callback.MCFCMMsgCallback;
import com.jaldavel.zeussdk.callback.MCFCMTokenCallback;
import com.jaldavel.zeussdk.callback.MCGetBindListCallback;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.callback.MCLogoutCallback;
import com.jaldavel.zeussdk.callback.MCPayCallback;
import com.jaldavel.zeussdk.callback.MCQuestionnireCallback;
import com.jaldavel.zeussdk.callback.MCSDKInitCallback;
import com.jaldavel.zeussdk.callback.MCShareCallback;
import com.jaldavel.zeussdk.callback.MCUnreadMsgCallback;
import com.jaldavel.zeussdk.callback.MCUploadRoleCallBack;
import com.jaldavel.zeussdk.callback.MCUserCenterCallback;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.AvatarCache;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.bridge.AnalyticsManager;
import app.bridge.ApplovinManager;

import app.init.ChoosePayModel;
import app.init.LoginModel;

import app.share.ShareFactory;
import app.share.WeChatShareInfo;

import app.customerservice.CustomerServiceManager;

import realname.RealNameManager;

import zeus.api.control.MCApiFactoryControl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ZeusSDK {

    /**
     * Holds the single instance handed out by getInstance; it stays null until the first call to
     * getInstance.
     */
    private static ZeusSDK instance;

    private static final String TAG = "ZeusSDK";

    /**
     * SDK入口
     */
    private ZeusSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor keeps other classes from creating more.
     */
    public static ZeusSDK getInstance() {
        if (instance == null) {
            instance = new ZeusSDK();
        }
        return instance;
    }

    /**
     * 初始化
     *
     */
    public void init(Context context,String appId,String signKey,String sdkAddress,boolean isTestModel, final MCSDKInitCallback initCallback) {
        // Adapts the shared MCCommonCallback shape to the caller's MCSDKInitCallback. A null
        // initCallback means the init result is dropped without an exception.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (initCallback != null) {
                    initCallback.onInitFinishResult(status, msg, content);
                }
            }
        };

        // The init callback is stored in MCCallbackBean instead of being passed to init below, so
        // the init result reaches the caller through this shared slot. It is stored first so it is
        // in place before any init work starts.
        MCCallbackBean.getInstance().setInitCallback(cb);
        // Set before startLog so the test-mode flag already governs logging for this call.
        MCLogUtil.isDebug = isTestModel;
        MCLogUtil.startLog("init");
        // Requires an Activity. Any other Context is refused like a null one, through the init
        // callback.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // The device id comes from getDeviceID, which returns MCApiFactoryControl.getAccountId for
        // the same activity; activity is null here when the context passed in was not an Activity.
        MCLogUtil.deviceId = getDeviceID(activity);
        MCLogUtil.logWithUserInfo("init", appId, signKey, sdkAddress, isTestModel + "");
        // The config is stored before init so the factory's initialization can read the app id,
        // sign key and server address.
        MCApiFactoryControl.getInstance().setPaySdkConfig(appId,signKey,sdkAddress);
        MCApiFactoryControl.getInstance().init(activity, isTestModel);
        MCLogUtil.endLog("init");
    }

    /**
     * 显示登录
     *
     * @param loginCallback
     */
    public void login(final Activity activity, final MCLoginCallback loginCallback) {
        // Wraps the typed login callback, then hands off to login(MCCommonCallback). That method
        // logs again, sets loginType again and requests a device-bound login with true as its
        // first argument.
        MCCommonCallback mcCommonCallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (loginCallback != null) {
                    loginCallback.onUserLoginResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("login");
        // LoginModel.loginType is a shared static that the login flow reads. Each entry point here
        // that touches it writes 0 before delegating, so the flow does not see a value left by an
        // earlier caller.
        LoginModel.loginType = 0;
        login(mcCommonCallback);
    }


    /**
     * 第三方登录
     *
     * @param loginCallback
     */
    public void loginThird(final Activity activity, int type, final MCLoginCallback loginCallback) {
        // Third-party login passes type through unchanged to loginThirdParty and leaves
        // LoginModel.loginType as it is.
        MCCommonCallback mcCommonCallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (loginCallback != null) {
                    loginCallback.onUserLoginResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("loginThird", type + "");
        MCApiFactoryControl.getInstance().loginThirdParty(activity,type,mcCommonCallback);
    }

    /**
     * 登录
     *
     * @param callback
     */
    public void login(MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("login");
        LoginModel.loginType = 0;
        // This is the same call that the deprecated login(boolean, ...) makes when isGuest is
        // true.
        MCApiFactoryControl.getInstance().loginBindDevice(true, callback);
    }

    /**
     * 登录
     *
     * @param isGuest
     * @param callback
     */
    @Deprecated
    public void login(boolean isGuest, MCLoginCallback callback) {
        // The deprecated variant lets the caller choose the isGuest flag that the parameterless
        // login always sets to true.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onUserLoginResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("login", isGuest + "");
        LoginModel.loginType = 0;
        MCApiFactoryControl.getInstance().loginBindDevice(isGuest, cb);
    }


    /**
     * 注册
     *
     * @param email
     * @param password
     * @param inviter
     * @param callback
     */
    @Deprecated
    public void register(final String email,
                         final String password,
                         final String inviter,
                         final MCCommonCallback callback) {
        // Only the email and inviter are logged; the password goes to register but is kept out of
        // the log line.
        MCLogUtil.logWithUserInfo("register", email, inviter);
        MCApiFactoryControl.getInstance().register(email, password, inviter, callback);
    }


    /**
     * 账号登录
     *
     * @param email
     * @param password
     */
    @Deprecated
    public void login(final String email,
                      final String password,
                      final MCLoginCallback callback) {

        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onUserLoginResult(status, msg, content);
                }
            }
        };

        // Only the email is logged; the password is passed to loginWithPassword alone.
        MCLogUtil.logWithUserInfo("login", email);
        LoginModel.loginType = 0;
        MCApiFactoryControl.getInstance().loginWithPassword(email, password, cb);
    }

    /**
     * 旧登录接口
     *
     * @param activity
     * @param callback
     */
    @Deprecated
    public void startlogin(final Activity activity, final MCLoginCallback callback) {
        // startlogin leaves LoginModel.loginType untouched, unlike reLogin below, which resets it
        // to 0.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onUserLoginResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("startlogin");
        MCApiFactoryControl.getInstance().startLogin(activity, cb);
    }

    /**
     * 旧登录接口
     *
     * @param activity
     * @param callback
     */
    @Deprecated
    public void reLogin(final Activity activity, final MCLoginCallback callback) {

        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onUserLoginResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("reLogin");
        LoginModel.loginType = 0;
        MCApiFactoryControl.getInstance().reLogin(activity, cb);
    }

    /**
     * 判断当前是否已登陆
     *
     * @return true为已登陆，false为未登陆
     */
    @Deprecated
    public boolean isLogin() {
        MCLogUtil.logWithUserInfo("isLogin");
        // The answer comes straight from the factory's login state, because this class keeps no
        // login state of its own.
        return MCApiFactoryControl.getInstance().isLogin();
    }

    /**
     * reStart
     */
    @Deprecated
    public void reStart(Activity activity) {
        MCLogUtil.logWithUserInfo("reStart");
        MCApiFactoryControl.getInstance().restartGame(activity);
    }

    /**
     * showDialog
     *
     * @param title
     * @param msg
     */
    @Deprecated
    public void showDialog(Activity activity, String title, String msg) {
        MCLogUtil.logWithUserInfo("showDialog", title, msg);
        // Title and message are joined with a newline into a single alert body. The activity
        // supplies the localized OK label, so activity must be non-null.
        DialogUtil.showAlertDialog(activity, title + "\n" + msg, activity.getString(R.string.XG_Public_OK));
    }

    /**
     * 第三方支付：
     *
     */
    public void alipay(MCOrderInfoBean orderInfo, final MCPayCallback payCallback) {
        // Adapts MCPayCallback to MCCommonCallback; with a null payCallback the payment result is
        // dropped.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (payCallback != null) {
                    payCallback.onPayResult(status, msg, content);
                }
            }
        };

        // ChoosePayModel.payType is a shared static holding the mode of the most recent pay call.
        // It is written before delegating so that the pay flow sees this call's mode.
        MCLogUtil.logWithUserInfo("alipay", String.valueOf(orderInfo));
        // 支付类型：支付宝
        ChoosePayModel.payType = 1;
        // Alipay orders go to payAlipay after payType has been set to 1.
        MCApiFactoryControl.getInstance().payAlipay(orderInfo,cb);
    }

    /**
     * @param orderInfo
     * @param payCallback
     */
    public void wxpay(MCOrderInfoBean orderInfo, final MCPayCallback payCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (payCallback != null) {
                    payCallback.onPayResult(status, msg, content);
                }
            }
        };

        // String.valueOf writes "null" for a null orderInfo instead of throwing, so logging never
        // fails on a missing order.
        MCLogUtil.logWithUserInfo("wxpay", String.valueOf(orderInfo));
        // 支付类型：微信
        ChoosePayModel.payType = 2;
        // WeChat orders go to payWeChat after payType has been set to 2.
        MCApiFactoryControl.getInstance().payWeChat(orderInfo,cb);
    }

    public void pay(Context activity, MCOrderInfoBean orderInfo, final MCPayCallback payCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (payCallback != null) {
                    payCallback.onPayResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("pay", String.valueOf(orderInfo));
        // 支付类型：默认支付
        ChoosePayModel.payType = 0;
        // The default payment path sets payType to 0 and passes the Context through as given.
        MCApiFactoryControl.getInstance().pay(activity,orderInfo,cb);
    }

    /**
     * @param orderInfo
     * @param payCallback
     */
    @Deprecated
    public void payConsume(Context activity, String orderInfo, String packgeName, String accessToken, final MCPayCallback payCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (payCallback != null) {
                    payCallback.onPayResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("payConsume", orderInfo, packgeName, accessToken);
        // The order is passed as a raw string together with package name and access token, not as
        // an MCOrderInfoBean.
        MCApiFactoryControl.getInstance().payConsume(activity, orderInfo, packgeName, accessToken,cb);
    }
    
    public void openSubscription(String subscribeId,MCCommonCallback callback){
        MCLogUtil.logWithUserInfo("openSubscription",subscribeId);
        // The callback is already an MCCommonCallback, so it is passed through without an adapter.
        MCApiFactoryControl.getInstance().openSubscription(subscribeId,callback);
    }

    /**
     * 实名认证
     *
     * @param callback
     */
    public void realName(MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("realName");
        MCLogUtil.startLog("realName");
        // RealNameManager runs the check and reports through the caller's callback.
        RealNameManager.getInstance().realName(callback);
    }

    /**
     * @param period
     * @param callback
     */
    @Deprecated
    public void payLimit(Double period, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("payLimit", period + "");
        // period is scaled by 100 and truncated toward zero: 1.5 becomes 150, and 0.999 gives 99.9
        // and then 99. A null period throws NullPointerException when it is unboxed.
        RealNameManager.getInstance().payLimit((int) (100 * period), callback);
    }

    public void timeLimit() {
        MCLogUtil.logWithUserInfo("timeLimit");
        // Passing null starts the time limit with no result reporting; use
        // timeLimit(MCCommonCallback) to receive the outcome.
        RealNameManager.getInstance().timeLimit(null);
    }

    /**
     * @param callback
     */
    public void timeLimit(MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("timeLimit&callback");
        RealNameManager.getInstance().timeLimit(callback);
    }

    /**
     * 登出
     */
    @Deprecated
    public void logout(Activity activity, MCLogoutCallback logoutCallback) {
        // The deprecated logout takes an Activity and calls logout, while logout(MCCommonCallback)
        // further down calls logoutUser instead.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (logoutCallback != null) {
                    logoutCallback.onLogoutResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("logout");
        MCApiFactoryControl.getInstance().logout(activity, cb);
    }

    /**
     * facebook 购买事件上报
     */
    @Deprecated
    public void facebookAnalyticsSDKLogEvent(int totalAmount,
                                             String currencyUnit, String orderId, String product, double count) {
        MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent",
                totalAmount + "", currencyUnit, orderId, product, count + "");
        // Arguments are reordered for the manager as amount, product, order id, currency and
        // count.
        AnalyticsManager.getInstance().logFacebookPurchase(totalAmount, product,
                orderId, currencyUnit, count);
    }

    /**
     * facebook 事件上报
     */
    @Deprecated
    public void facebookAnalyticsSDKLogEvent(String fbAnalyEventString) {
        MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent", fbAnalyEventString);
        AnalyticsManager.getInstance().logFacebookEvent(fbAnalyEventString);
    }


    /**
     * @param fbAnalyEventString
     * @param fbAnalyEventValue
     * @param facebookAnalyEventString
     */
    @Deprecated
    public void facebookAnalyticsSDKLogEvent(String fbAnalyEventString,
                                             Double fbAnalyEventValue, String facebookAnalyEventString) {
        MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent", fbAnalyEventString,
                fbAnalyEventValue + "", facebookAnalyEventString);
        // The three arguments keep their order: event name, numeric value, then the second string.
        AnalyticsManager.getInstance().logFacebookEventWithParams(
                fbAnalyEventString, fbAnalyEventValue, facebookAnalyEventString);
    }

    /**
     * googleAnalyticsSDK事件上报，eventIdString事件id，eventLable事件名称
     *
     * @param eventIdString
     * @param eventLabel
     */
    @Deprecated
    public void googleAnalyticsSDKLogEvent(String eventIdString, String eventLabel) {
        MCLogUtil.logWithUserInfo("googleAnalyticsSDKLogEvent", eventIdString, eventLabel);
        // The two-argument form calls logFirebaseEventWithParams, while the three-argument form
        // below calls logFirebaseEventWithParam with the extra key.
        AnalyticsManager.getInstance().logFirebaseEventWithParams(eventIdString, eventLabel);
    }

    /**
     * googleAnalyticsSDK事件上报
     *
     * @param eventIdString
     * @param eventLabel
     * @param key
     */
    @Deprecated
    public void googleAnalyticsSDKLogEvent(String eventIdString, String eventLabel, String key) {
        MCLogUtil.logWithUserInfo("googleAnalyticsSDKLogEvent", eventIdString, eventLabel, key);
        AnalyticsManager.getInstance().logFirebaseEventWithParam(eventIdString, eventLabel, key);
    }

    /**
     * 初始化FacebookAnalyticsSDK
     * @param context
     */
    @Deprecated
    public void initFacebookAnalyticsSDK(Activity context) {
        MCLogUtil.logWithUserInfo("initFacebookAnalyticsSDK");
        MCLogUtil.startLog("initFacebookAnalyticsSDK");
        // Starts a log section named initFacebookAnalyticsSDK before the manager initializes the
        // Facebook analytics.
        AnalyticsManager.getInstance().initFacebookAnalytics(context);
    }

    /**
     * 初始化GoogleAnalyticsSDK
     * @param context
     */
    @Deprecated
    public void initGoogleAnalyticsSDK(Context context) {
        MCLogUtil.logWithUserInfo("initGoogleAnalyticsSDK");
        MCLogUtil.startLog("initGoogleAnalyticsSDK");
        AnalyticsManager.getInstance().initFirebaseAnalytics(context);
    }


    /**
     * facebook 获取用户信息
     *
     */
    public void facebookGetUserInfo(final MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("facebookGetUserInfo");
        // The callback is registered in MCCallbackBean before FbLogin starts, so the user info
        // arrives later through that slot rather than as a return value.
        MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(callback);
        MCApiFactoryControl.getInstance().FbLogin();
    }

    /**
     * 初始化AdjustSDK
     *
     * @param adjustToken
     * @param adjustEnviroment
     */
    @Deprecated
    public void initAdjustSDK(Context context, String adjustToken,
                              String adjustEnviroment) {
        MCLogUtil.logWithUserInfo("initAdjustSDK", adjustToken, adjustEnviroment);
        MCLogUtil.startLog("initAdjustSDK");
        // Token and environment strings are forwarded unchanged to the manager.
        AnalyticsManager.getInstance().initAdjust(context, adjustToken, adjustEnviroment);
    }

    /**
     * Adjust 事件上报
     *
     * @param adjustEvent
     */
    @Deprecated
    public void adjustTrackEvent(AdjustEvent adjustEvent) {
        MCLogUtil.logWithUserInfo("initAdjustSDK");
        MCLogUtil.startLog("adjustSDKTrackEvent");
        // The AdjustEvent is forwarded exactly as the caller built it.
        AnalyticsManager.getInstance().trackAdjustEventRaw(adjustEvent);
    }

    @Deprecated
    public Object initThinkingSDK(Context context, String appId, String serverUrl) {
        MCLogUtil.logWithUserInfo("initThinkingSDK", appId, serverUrl);
        MCLogUtil.startLog("initThinkingSDK");
        // Returns whatever object initThinkingSdk produces, typed as Object, so the caller must
        // cast it.
        return MCApiFactoryControl.getInstance().initThinkingSdk(context, appId, serverUrl);
    }

    /**
     * The getters from here down to getVersionName return the value of the factory getter each one
     * calls, with no logging and no caching in this class.
     */
    @Deprecated
    public String getOS() {
        return MCApiFactoryControl.getInstance().getDeviceBrand();
    }

    @Deprecated
    public String getNetOperator(Context context) {
        return MCApiFactoryControl.getInstance().getDeviceModel(context);
    }

    @Deprecated
    public String getPhoneModel() {
        return MCApiFactoryControl.getInstance().getChannelInfo();
    }

    @Deprecated
    public String getNetMode(Context context) {
        return MCApiFactoryControl.getInstance().getDeviceId(context);
    }

    @Deprecated
    public String getDeviceID(Activity activity) {
        return MCApiFactoryControl.getInstance().getAccountId(activity);
    }

    @Deprecated
    public String getResolution(Activity activity) {
        return MCApiFactoryControl.getInstance().getChannelId(activity);
    }

    @Deprecated
    public String getDeviceInfo(Activity activity) {
        return MCApiFactoryControl.getInstance().getDeviceToken(activity);
    }

    @Deprecated
    public String getVersionName(Context context) {
        return MCApiFactoryControl.getInstance().getAppVersionName(context);
    }

    @Deprecated
    public String getGoogleAvatar() {
        MCLogUtil.logWithUserInfo("getGoogleAvatar");
        // Channel 6 is passed to AvatarCache, so this returns the same value as getAvatar(6).
        return AvatarCache.getAvatar(6);
    }

    public String getAvatar(final int channel) {
        MCLogUtil.logWithUserInfo("getThirdAvatar");
        return AvatarCache.getAvatar(channel);
    }

    public void isGoogleConnected(MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("isGoogleConnected");
        // The callback goes into the check-pay slot of MCCallbackBean before checkGoogleConnected
        // runs, so the connection result is delivered through that slot.
        MCCallbackBean.getInstance().setCheckPayCallback(callback);
        MCApiFactoryControl.getInstance().checkGoogleConnected();
    }

    /**
     * 判断是否为游戏中的客服系统的推送
     *
     * @param message
     */
    @Deprecated
    public boolean isCustomerServiceNotification(Object message) {
        MCLogUtil.logWithUserInfo("isCustomerServiceNotification");
        // The message is passed through as an Object and its type is left to the factory.
        return MCApiFactoryControl.getInstance().isCustomerServiceNotification(message);
    }


    /**
     * 游戏中设置推送的消息未读标志
     *
     * @param unreadMsgFlag
     */
    @Deprecated
    public void setUnreadMsgFlag(boolean unreadMsgFlag, Object message) {
        MCLogUtil.logWithUserInfo("setUnreadMsgFlag", unreadMsgFlag + "");
        // Both the flag and the message object are forwarded unchanged to the factory.
        MCApiFactoryControl.getInstance().setUnreadMsgFlag(unreadMsgFlag, message);
    }

    /**
     * 显示客服聊天
     */
    public void showCustomerServiceChat() {
        MCLogUtil.logWithUserInfo("showCustomerServiceChat");
        MCApiFactoryControl.getInstance().showCustomerServiceChat();
    }

    /**
     * 显示客服FAQ
     */
    public void showCustomerServiceFAQs() {
        MCLogUtil.logWithUserInfo("showCustomerServiceFAQs");
        MCApiFactoryControl.getInstance().showCustomerServiceFaqs();
    }

    @Deprecated
    public void sdkShowDialog(final boolean isShow) {
        MCLogUtil.logWithUserInfo("sdkShowDialog", isShow + "");
        // The show-dialog flag is stored in the factory; this class keeps no copy of it.
        MCApiFactoryControl.getInstance().setSdkShowDialog(isShow);
    }

    /**
     * 获取消息未读标志
     */
    public void getUnreadMsgFlag(String callType,
                                 final MCUnreadMsgCallback callback) {
        // Adapts MCUnreadMsgCallback; callType is forwarded unchanged with the wrapped callback.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onUnreadMsgResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("getUnreadMsgFlag", callType);
        MCApiFactoryControl.getInstance().getUnreadMsgFlag(callType, cb);
    }

    @Deprecated
    public void exitDialog(Context activity, final MCExitCallback exitCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (exitCallback != null) {
                    exitCallback.onExitFinishResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("exitDialog");
        // Exit results reach the caller through onExitFinishResult; a null exitCallback drops
        // them.
        MCApiFactoryControl.getInstance().exitDialog(activity,cb);
    }

    public void setExitObsvPerson(final MCExitCallback exitCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (exitCallback != null) {
                    exitCallback.onExitFinishResult(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("setExitObsvPerson");
        // Only registers the exit observer in MCCallbackBean and starts nothing; the wrapped
        // callback fires whenever the exit flow reports.
        MCCallbackBean.getInstance().setExitObsvPerson(cb);
    }

    /**
     * show user info
     *
     */
    public void showUserInfo(Context context,
                             final MCUserCenterCallback userCenterCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (userCenterCallback != null) {
                    userCenterCallback.onUserCenterResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("showUserInfo");
        // The user-center result is delivered through onUserCenterResult of the wrapped callback.
        MCApiFactoryControl.getInstance().showUserInfo(context,cb);
    }

    /**
     * 问卷调查
     */
    public void questionnaire(String url,
                              final MCQuestionnireCallback callback) {
        // Forwards survey results to the caller's onResult with the same three values.
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (callback != null) {
                    callback.onResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("questionnaire", url);
        MCApiFactoryControl.getInstance().questionnaireResult(url, cb);
    }

    public void share(
            Context context,
            MCShareInfoBean shareInfo,
            final MCShareCallback shareCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(status, msg, content);
                }
            }
        };
        // Share is one of the few entry points that does not log before delegating.
        MCApiFactoryControl.getInstance().share(context,shareInfo,cb);
    }

    /**
     * 翻译
     *
     */
    public void translation(String text,String langTo,final MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("subscribeFCMTopic", text,langTo);
        // The caller's MCCommonCallback receives the translation result directly, without an
        // adapter.
        MCApiFactoryControl.getInstance().translate(text,langTo,callback);
    }

    /**
     * 设置 Firebase Message (FCM)
     *
     * @param msgCallback
     */
    public void setFCMMsgCallback(
            final MCFCMMsgCallback msgCallback) {
        MCCommonCallback cb = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (msgCallback != null) {
                    msgCallback.onMessageReceived(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("setFCMMsgCallback");
        // Only registers the handler; it is called later, each time a message is delivered through
        // the FCM slot in MCCallbackBean.
        MCCallbackBean.getInstance().setFCMMsgCallback(cb);
    }

    /**
     * 游戏主题订阅 FCM Topic
     *
     */
    public void subscribeFCMTopic(String fcmTopic) {
        MCLogUtil.logWithUserInfo("subscribeFCMTopic", fcmTopic);
        // The topic string is forwarded to the factory without any checking here.
        MCApiFactoryControl.getInstance().subscribeFCMTopic(fcmTopic);
    }

    /**
     * 设置客服推送token
     *
     * @param token
     * @param type
     */
    public void setCustomerServicePushToken(Activity activity, String token, int type) {
        MCLogUtil.logWithUserInfo("setCustomerServicePushToken", token, type + "");
        // This variant passes the activity with the token and type; the two-argument variant near
        // the end calls setCustomerServicePushToken without one.
        MCApiFactoryControl.getInstance().setCustomerPushTokenWithActivity(activity,token, type);
    }

    /**
     * 用户属性上报，参数按 key, value 交替排列
     */
    public void setCustomerServiceUserInfo(
            String[] keyValues) {
        // Pairs the elements of the array into a map: even indexes are keys and odd indexes are
        // values. For example, ["a","1","b","2","c"] gives {a=1, b=2}, and the trailing "c" is
        // dropped because no value follows it.
        Map<String, String> m = new HashMap<>();

        // The empty string is never used as a key, because index 0 is always read as a key before
        // the first put.
        String key = "";
        boolean isKey = true;
        for (int i = 0; i < keyValues.length; i++) {

            if (isKey) {
                key = keyValues[i];
            } else {
                // A repeated key overwrites the earlier value: ["a","1","a","2"] leaves {a=2}.
                m.put(key, keyValues[i]);
            }
            // Flipping the flag after each element keeps the key/value alternation, so the parity
            // of i decides the role of each element.
            isKey = !isKey;
        }

        // The whole raw array is logged, including any unpaired trailing key that was left out of
        // the map.
        MCLogUtil.logWithUserInfo("setCustomerServiceUserInfo", Arrays.toString(keyValues));
        // An empty array still sends an empty map to the manager.
        CustomerServiceManager.getInstance().setUserProperties(m);
    }

    /**
     * 用户属性上报
     */
    public void setCustomerServiceUserInfo(
            Map<String, String> userInfo) {

        MCLogUtil.logWithUserInfo("setCustomerServiceUserInfo", String.valueOf(userInfo));
        // The map is forwarded as given, so the caller controls its keys and values.
        CustomerServiceManager.getInstance().setUserProperties(userInfo);
    }

    public void setDoNotSellFlag(boolean doNotSell) {
        MCLogUtil.logWithUserInfo("setDoNotSellFlag", doNotSell + "");
        // The do-not-sell flag goes straight to the Applovin manager.
        ApplovinManager.getInstance().setDoNotSellFlag(doNotSell);
    }

    /**
     * 接口已废弃
     */
    @Deprecated
    public void deferApplovinInit() {
        MCLogUtil.logWithUserInfo("deferApplovinInit");
        // This method now only logs an error; it performs no Applovin work.
        MCLogUtil.e("ZeusSDK", "接口已废弃请查看文档更新集成方式");
    }

    /**
     * 预加载 Applovin 广告
     *
     * @param adload
     */
    public void preloadApplovinAD(MCCommonCallback adload) {
        MCLogUtil.logWithUserInfo("preloadApplovinAD");
        // Only hands adload to setAdLoadedCallback; this method makes no separate load call.
        ApplovinManager.getInstance().setAdLoadedCallback(adload);
    }



    /**
     * 初始化 Applovin
     */
    public void doAppLovinInit() {
        MCLogUtil.logWithUserInfo("doAppLovinInit");
        // Starts Applovin initialization through the manager.
        ApplovinManager.getInstance().initialize();
    }

    public void setConsentFlag(boolean isConsent) {
        MCLogUtil.logWithUserInfo("setConsentFlag", isConsent + "");
        // The consent flag goes straight to the Applovin manager.
        ApplovinManager.getInstance().setConsentFlag(isConsent);
    }

    public void setAdultFlag(boolean isAdult) {
        MCLogUtil.logWithUserInfo("setAdultFlag", isAdult + "");
        // The adult flag goes straight to the Applovin manager.
        ApplovinManager.getInstance().setAdultFlag(isAdult);
    }

    /**
     * @param adReward 激励视频状态回调
     */
    public void showApplovinMaxRewardAD(MCCommonCallback adReward) {
        MCLogUtil.logWithUserInfo("showApplovinMaxRewardAD");
        // Without a placement id the manager's default reward ad is shown, and its status is
        // reported through adReward.
        ApplovinManager.getInstance().showRewardAd(adReward);
    }

    /**
     * @param placementId
     * @param adReward    激励视频状态回调
     */
    public void showApplovinMaxRewardAD(String placementId, MCCommonCallback adReward) {
        MCLogUtil.logWithUserInfo("showApplovinMaxRewardAD");
        // The placement id selects which reward ad the manager shows for this call.
        ApplovinManager.getInstance().showRewardAdForPlacement(placementId, adReward);
    }

    public void openMaxDebugger() {
        // Opens the mediation debugger with no logging and no callback.
        ApplovinManager.getInstance().openMediationDebugger();
    }

    /**
     * 删除账号
     *
     * @param callback 删除结果回调
     */
    @Deprecated
    public void deleteAccount(final MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("deleteAccount");
        // Deletion results go straight to the caller's callback.
        MCApiFactoryControl.getInstance().deleteAccount(callback);
    }

    /**
     * 获取商品详情
     *
     * @param productId
     * @param callback
     */
    public void getInAPPSkuDetail(String[] productId, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("getInAPPSkuDetail", productId);
        // "inapp" tells getSkuDetail to query one-time products. The String[] fills the varargs of
        // logWithUserInfo, so each product id is logged as its own argument.
        MCApiFactoryControl.getInstance().getSkuDetail(callback, "inapp", productId);
    }

    public void getSUBSSkuDetail(String[] productId, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("getSUBSSkuDetail", productId);
        // "subs" tells getSkuDetail to query subscriptions; everything else matches
        // getInAPPSkuDetail.
        MCApiFactoryControl.getInstance().getSkuDetail(callback, "subs", productId);
    }

    public void configuration(Context context, HashMap<String, Object> params){
        // Parameters are handed to persistParams with the context, and nothing is logged.
        MCApiFactoryControl.getInstance().persistParams(context,params);
    }

    public void reviewInApp(MCCommonCallback mccallback) {
        MCLogUtil.logWithUserInfo("reviewInApp");
        // The in-app review result goes to the caller's callback.
        MCApiFactoryControl.getInstance().reviewInApp(mccallback);
    }

    public void uploadRole(String userName, String roleLev, String roleId, String userRole, String server, String extra,MCUploadRoleCallBack uploadRoleCallBack) {
        // Adapts MCUploadRoleCallBack; all six role strings are logged and forwarded in the same
        // order.
        MCCommonCallback mccallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (uploadRoleCallBack != null) {
                    uploadRoleCallBack.onUploadCompleteResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("uploadRole", userName, roleLev, roleId, userRole, server, extra);
        MCApiFactoryControl.getInstance().uploadRole(userName, roleLev, roleId, userRole, server, extra,mccallback);
    }

    public void onApplicationInit(Context context) {
        // Gives the factory a context, separately from the Activity that init receives.
        MCApiFactoryControl.getInstance().setContext(context);
    }

    public void onCreate() {
        // Each on* method from here to onRequestPermissionResult forwards to the factory method of
        // the same or a similar name and should be called from the matching Activity callback.
        MCApiFactoryControl.getInstance().onCreate();
    }

    public void onStart() {
        MCApiFactoryControl.getInstance().onStart();
    }

    public void onResume() {
        MCApiFactoryControl.getInstance().onResume();
    }

    public void onPause() {
        MCApiFactoryControl.getInstance().onPause();
    }

    public void onStop() {
        MCApiFactoryControl.getInstance().onStop();
    }

    public void onDestroy() {
        MCApiFactoryControl.getInstance().onDestroy();
    }

    public void onBackPressed() {
        MCApiFactoryControl.getInstance().onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MCApiFactoryControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards to onConfigChanged, which has a different name from this method.
        MCApiFactoryControl.getInstance().onConfigChanged(newConfig);
    }

    public void onRestart() {
        MCApiFactoryControl.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        MCApiFactoryControl.getInstance().onNewIntent(intent);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to onPermissionResult with the request code and both arrays unchanged.
        MCApiFactoryControl.getInstance().onPermissionResult(requestCode, permissions, grantResults);
    }

    public void getPushToken(MCFCMTokenCallback tokenCallback) {
        // Adapts MCFCMTokenCallback so a token result is delivered through onNewToken.
        MCCommonCallback cb = new MCCommonCallback() {

            @Override
            public void onResult(int status, String msg, String content) {
                if(tokenCallback!=null){
                    tokenCallback.onNewToken(status, msg, content);
                }
            }
        };

        MCLogUtil.logWithUserInfo("getPushToken");
        // The token callback is registered before getPushToken runs, so the token arrives through
        // MCCallbackBean instead of a return value.
        MCCallbackBean.getInstance().setFCMTokenCallback(cb);
        MCApiFactoryControl.getInstance().getPushToken();
    }

    public void loginView(String account, String psw, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("loginView", account);
        // Only the account is logged; the password goes to loginView alone.
        MCApiFactoryControl.getInstance().loginView(account,psw,callback);
    }

    public void switchAccount(String account, String psw, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("switchAccount");
        // Switching accounts calls showLoginView with the given credentials.
        MCApiFactoryControl.getInstance().showLoginView(account,psw,callback);
    }

    public void review(MCCommonCallback mccallback) {
        MCLogUtil.logWithUserInfo("review");
        MCApiFactoryControl.getInstance().review(mccallback);
    }

    public void explicitLogin(String account, String psw, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("explicitLogin",account);
        // explicitLogin calls quickLogin, and only the account is logged.
        MCApiFactoryControl.getInstance().quickLogin(account,psw,callback);
    }

    public void shareWithPlatform(Context context,String platform,MCShareInfoBean shareInfo, MCShareCallback mcShareCallback) {
        MCCommonCallback mccallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (mcShareCallback != null) {
                    mcShareCallback.onShareResult(status, msg, content);
                }
            }
        };
        // The platform string selects the share target in the factory, and the result comes back
        // through onShareResult.
        MCApiFactoryControl.getInstance().shareWithPlatform(context,platform,shareInfo,mccallback);
    }

    public void shareWithWeChat(WeChatShareInfo weChatShareInfo) {
        // The WeChat share runs through ShareFactory with no logging and no result callback.
        ShareFactory.createWeChatShare().share(weChatShareInfo);
    }

    public void bindThird(Activity activity,int type,MCBindAccountCallback mcBindAccountCallback) {
        MCCommonCallback mccallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (mcBindAccountCallback != null) {
                    mcBindAccountCallback.onBindAccountResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("bindThird",type+"");
        // type is forwarded unchanged to confirmBindThird, and the bind result returns through
        // onBindAccountResult.
        MCApiFactoryControl.getInstance().confirmBindThird(activity,type,mccallback);
    }

    public void getBindList(MCGetBindListCallback mcGetBindListCallback) {
        MCCommonCallback mccallback = new MCCommonCallback() {
            @Override
            public void onResult(int status, String msg, String content) {
                if (mcGetBindListCallback != null) {
                    mcGetBindListCallback.onGetBindListResult(status, msg, content);
                }
            }
        };
        MCLogUtil.logWithUserInfo("getBindList");
        // The list of bound accounts is delivered as the content string of onGetBindListResult.
        MCApiFactoryControl.getInstance().getBindList(mccallback);
    }


    public void logout(MCCommonCallback mcCommonCallback) {
        MCLogUtil.logWithUserInfo("logout");
        // This logout needs no Activity and calls logoutUser.
        MCApiFactoryControl.getInstance().logoutUser(mcCommonCallback);
    }

    public void payLimit(int amount, MCCommonCallback mcCommonCallback) {
        // amount is passed as is, unlike payLimit(Double), which multiplies by 100 first:
        // payLimit(1.5, cb) and payLimit(150, cb) both reach RealNameManager with 150.
        RealNameManager.getInstance().payLimit(amount,mcCommonCallback);
    }

    public void setCustomerServicePushToken(String token, int type) {
        MCLogUtil.logWithUserInfo("setCustomerServicePushToken", token, type + "");
        // This variant has no Activity and calls setCustomerServicePushToken.
        MCApiFactoryControl.getInstance().setCustomerServicePushToken(token, type);
    }

    public void getRemainingTime(MCCommonCallback mcCommonCallback) {
        MCLogUtil.logWithUserInfo("getRemainingTime");
        // The remaining time comes from RealNameManager through the callback.
        RealNameManager.getInstance().getRemainingTime(mcCommonCallback);
    }

    public void recover() {
        MCLogUtil.logWithUserInfo("recover");
        // recover opens the Google payment flow through openGooglePay and takes no callback.
        MCApiFactoryControl.getInstance().openGooglePay();
    }

    public void selectCountry(String country) {
        // selectCountry is a static call on RealNameManager, so no manager instance is fetched.
        RealNameManager.selectCountry(country);
    }

}
