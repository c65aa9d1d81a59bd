/*
 * Routes the host app's analytics calls to four SDKs: Adjust attribution events, ThinkingData user
 * and event tracking, Firebase Analytics events and Facebook app events. ThinkingData calls come
 * in pairs: one goes to the default instance through TDAnalytics, and its ForInstance or Instance
 * twin passes an app id to TDAnalyticsAPI. Most of these calls take properties as a JSON string
 * that is parsed here, and a parse failure drops the call after printing the stack trace. The
 * Firebase and Facebook handles are kept in static fields and created lazily from the activity
 * held by MCApiFactoryControl, so that activity must be set before the first Firebase or Facebook
 * call. Adjust is started only through initAdjust, which also demands a Facebook app id in the
 * manifest.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDAnalyticsAPI;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.callback.MCDynamicSuperPropertiesHandler;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import zeus.api.control.MCApiFactoryControl;

import app.meta.ManifestMetaReader;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that holds no per-instance state; every field is static, so all callers
 * share the same SDK handles.
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;

    /**
     * Holds the ThinkingData instance created by the most recent initThinkingSdkForActivity or
     * initThinkingSdkInstance call.
     */
    private static ThinkingAnalyticsSDK thinkingSdk;
    /**
     * Shared Firebase handle; null until initFirebaseAnalytics or the first
     * logFirebaseEventWithBundle creates it, then reused for every later call.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Facebook event logger; null until initFacebookAnalytics runs, which each Facebook log method
     * triggers on demand, and replaced on every initFacebookAnalytics call.
     */
    private static AppEventsLogger facebookLogger;

    private AnalyticsManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /*thinkingData实例*/
    private static HashMap<String, ThinkingAnalyticsSDK> thinkingSdkInstances = new HashMap<>();

    /**
     * adjust 发送带有回调的事件.
     *
     * @param event 事件名.
     * @param key   事件key.
     * @param value 事件value.
     */
    public void trackAdjustEventWithCallbackParam(String event, String key, String value) {
        // Each Adjust helper builds a new AdjustEvent from the token and sends it at once, so the
        // key/value pair belongs to this single event only.
        AdjustEvent adjustEvent = new AdjustEvent(event);
        adjustEvent.addCallbackParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * adjust 发送带有合作伙伴的事件.
     *
     * @param event 事件名.
     * @param key   事件key.
     * @param value 事件value.
     */
    public void trackAdjustEventWithPartnerParam(String event, String key, String value) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        adjustEvent.addPartnerParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * adjust 发送事件.
     *
     * @param event 事件名.
     */
    public void trackAdjustEventByName(String event) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * adjust 发送事件.
     *
     * @param adjustEvent 事件对象.
     */
    public void trackAdjustEvent(AdjustEvent adjustEvent) {
        // Sends a caller-built event unchanged; trackAdjustEventRaw below makes the identical
        // call.
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * adjust 发送事件.
     *
     * @param adjustEvent 事件对象.
     */
    public void trackAdjustEventRaw(AdjustEvent adjustEvent) {
        Adjust.trackEvent(adjustEvent);
    }


    /**
     * 上报重要事件
     *
     * @param token    归因事件token
     * @param revenue  重要事件收入金额
     * @param currency 重要事件收入币种
     */
    public void setAdjustRevenue(String token, double revenue, String currency) {
        // Revenue is attached together with its currency code, for example 0.99 with "USD", and
        // reported under the given event token.
        AdjustEvent event = new AdjustEvent(token);
        event.setRevenue(revenue, currency);
        Adjust.trackEvent(event);
    }

    /**
     * 上报订单id
     *
     * @param token   归因事件token
     * @param orderId 订单id
     */
    public void setAdjustOrderId(String token, String orderId) {
        // The order id travels on a fresh event for this token; nothing else is set on it.
        AdjustEvent event = new AdjustEvent(token);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }

    /**
     * 上报带有回调id的事件
     *
     * @param token String 归因事件token
     * @param key   String 回调id
     */
    public void setAdjustCallbackId(String token, String key) {
        AdjustEvent event = new AdjustEvent(token);
        event.setCallbackId(key);
        Adjust.trackEvent(event);
    }

    /**
     * adjust pause.
     */
    public void pauseAdjust() {
        // Forwards a pause to Adjust; pair it with resumeAdjust so the SDK sees matching pause and
        // resume calls.
        Adjust.onPause();
    }

    /**
     * adjust resume.
     */
    public void resumeAdjust() {
        Adjust.onResume();
    }


    /**
     * user add instance.
     *
     * @param appId    String instance id.
     * @param jsonData JSON数据.
     */
    public void userAddForInstance(String appId, String jsonData) {
        // The app id selects which ThinkingData instance receives the increment; invalid JSON is
        // caught here and nothing is sent.
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + appId + " thinkingSDKUser_add:" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            TDAnalyticsAPI.userAdd(jsonObject, appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * user add.
     *
     * @param jsonObjectStr json数据
     */
    public void userAdd(String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK user_add:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // This variant catches any Exception, not only JSONException, so a failure inside the
            // SDK call is also swallowed after its stack trace is printed.
            TDAnalytics.userAdd(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 初始化TD.
     *
     * @param activity     context.
     * @param appId        AppId.
     * @param serverUrl    Server Url.
     * @param isDebugState isReleaseState.
     */
    public void initThinkingSdk(Context activity, String appId, String serverUrl, boolean isDebugState) {
        // isDebugState is only logged; the default ThinkingData instance is created from the
        // context, app id and server URL alone.
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK initThinkingSDK mContext:" + activity + "_appID:" + appId
                + "_serverURL:" + serverUrl + "_isRelease:" + isDebugState);
        TDAnalytics.init(activity, appId, serverUrl);
    }

    /**
     * 使用当前 Activity 初始化TD实例.
     *
     * @param appId     AppId.
     * @param serverUrl Server Url.
     */
    @Deprecated
    public void initThinkingSdkForActivity(String appId, String serverUrl) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK initThinkingSDK_appID:" + appId + "_serverURL:" + serverUrl);
        // The activity comes from MCApiFactoryControl rather than a parameter, so the method logs
        // an error and returns early if that activity has not been set yet.
        Activity activity = MCApiFactoryControl.getInstance().getActivity();
        if (activity == null) {
            MCLogUtil.e("MCAnalyticsManager", "please call init function first");
            return;
        }
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(activity, appId, serverUrl);
        // Registers the instance under its app id, replacing any earlier entry for the same id,
        // and makes it the current thinkingSdk.
        thinkingSdkInstances.put(appId, instance);
        thinkingSdk = instance;
    }

    /**
     * 初始化TD实例.
     *
     * @param activity     context.
     * @param appId        AppId.
     * @param serverUrl    Server Url.
     */
    public ThinkingAnalyticsSDK initThinkingSdkInstance(Context activity, String appId, String serverUrl) {
        MCLogUtil.i("MCAnalyticsManager", "initThinkingSDK mContext:" + activity + "_appID:" + appId + "_serverURL:" + serverUrl);
        // Same registration as initThinkingSdkForActivity, but the context is supplied by the
        // caller and the created instance is returned to it.
        ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(activity, appId, serverUrl);
        thinkingSdkInstances.put(appId, instance);
        thinkingSdk = instance;
        return instance;
    }

    /**
     * 初始化Firebase Analytics.
     *
     * @param context context.
     */
    public FirebaseAnalytics initFirebaseAnalytics(Context context) {
        // The context argument is only logged; when no handle exists yet, the Firebase instance is
        // obtained from the factory's current activity, and later calls just return the cached
        // handle.
        MCLogUtil.i("MCAnalyticsManager", "initGoogleAnalyticsSDK mContext:" + context);
        if (firebaseAnalytics == null) {
            Context mContext = MCApiFactoryControl.getInstance().getActivity();
            firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        }
        return firebaseAnalytics;
    }

    /**
     * 初始化Facebook Analytics SDK.
     *
     * @param activity activity.
     */
    public void initFacebookAnalytics(Activity activity) {
        MCLogUtil.i("MCAnalyticsManager", "initFacebookAnalyticsSDK activity:" + activity);
        // activateApp uses the passed activity's Application, so a null argument throws here; the
        // logger itself is built from the factory activity.
        AppEventsLogger.activateApp(activity.getApplication());
        Activity mContext = MCApiFactoryControl.getInstance().getActivity();
        facebookLogger = AppEventsLogger.newLogger(mContext);
    }

    /**
     * 初始化Adjust SDK.
     *
     * @param mContext         context
     * @param appToken         product appToken
     * @param environmentType  "sandbox": 测试环境。"production": 正式环境
     */
    public void initAdjust(Context mContext, String appToken, String environmentType) {
        MCLogUtil.i("MCAnalyticsManager", "initAdjustSDK mContext:" + mContext + "_appToken:" + appToken
                + "_environmentType:" + environmentType);
        // Sandbox builds get verbose Adjust logging, and any other environment keeps the default
        // level; environmentType must be non-null because equals is called on it.
        AdjustConfig config = new AdjustConfig(mContext, appToken, environmentType);
        if(environmentType.equals("sandbox")) {
            config.setLogLevel(LogLevel.VERBOSE);
        }

        // FB_APP_ID is read from the manifest meta-data and must be present, otherwise a
        // RuntimeException stops initialisation before Adjust is started.
        String fbAppId = ManifestMetaReader.getInstance().getMetaValue(mContext, "FB_APP_ID");
        if(StringUtil.isEmptyOrNull(fbAppId)) {
            throw new RuntimeException("未检测到fb_app_id配置, 请根据文档 https://docs.example/sdk-setup 在应用级 build.gradle 文件中的 manifestPlaceholders 进行配置或联系开发人员协助。");
        }
        // The value must be "fb" followed by at least one character: "fb12345" passes and
        // substring(2) hands "12345" to Adjust, while "fb" or "12345" both throw.
        if(!fbAppId.startsWith("fb") || fbAppId.length() <= 2) {
            throw new RuntimeException("fb_app_id格式错误，请更改为 'fb' + 参数 的格式, 请根据文档 https://docs.example/sdk-setup 在应用级 build.gradle 文件中的 manifestPlaceholders 进行配置或联系开发人员协助。");
        }
        config.setFbAppId(fbAppId.substring(2));
        // All config setters run before Adjust.onCreate, which starts the SDK with this config,
        // including the China URL strategy.
        config.setUrlStrategy("url_strategy_china");
        Adjust.onCreate(config);

    }

    /**
     * TD 登录.
     *
     * @param jsonData 账号id.
     */
    public void login(String jsonData) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK thinkingLogin:" + jsonData);
        // The string is passed straight through as the account id and is not parsed as JSON.
        TDAnalytics.login(jsonData);
    }

    /**
     * TD 实例登录.
     *
     * @param instanceName String.
     * @param jsonData     账号id.
     */
    public void loginInstance(String instanceName, String jsonData) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + instanceName + " thinkingSDKLogin:" + jsonData);
        // instanceName is passed as the app id that selects the target ThinkingData instance.
        TDAnalyticsAPI.login(jsonData, instanceName);
    }

    /**
     * TD 登出.
     *
     */
    public void logout() {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK logout");
        TDAnalytics.logout();
    }

    /**
     * TD 实例登出.
     *
     * @param instanceName String.
     */
    public void logoutInstance(String instanceName) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + instanceName + " thinkingSDKLogout");
        TDAnalyticsAPI.logout(instanceName);
    }


    /**
     * Facebook 上报购买事件.
     *
     * @param productCount 商品数量.
     * @param procductType 商品类型.
     * @param productId    商品id.
     * @param subId        币种.
     * @param price        金额.
     */
    public void logFacebookPurchase(int productCount, String procductType, String productId, String subId, double price) {
        // Item count, content type and content id are added only when meaningful (count above
        // zero, strings non-empty); productType and productId must be non-null because isEmpty is
        // called on them.
        Bundle parameters = new Bundle();
        if (productCount > 0) {
            parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, productCount);
        }
        if (!procductType.isEmpty()) {
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, procductType);
        }
        if (!productId.isEmpty()) {
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        }

        // subId is always used as the currency, both as a parameter and through
        // Currency.getInstance, which throws IllegalArgumentException unless it is an ISO 4217
        // code such as "USD".
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, subId);
        // Creates the logger from the factory activity if no init has run yet; every Facebook log
        // method repeats this guard before using facebookLogger.
        if (facebookLogger == null) {
            initFacebookAnalytics(MCApiFactoryControl.getInstance().getActivity());
        }
        // BigDecimal.valueOf uses the double's shortest decimal string, so a price of 4.99 stays
        // 4.99 instead of becoming a long binary expansion.
        facebookLogger.logPurchase(
                BigDecimal.valueOf((price)),
                Currency.getInstance(subId),
                parameters
        );
    }

    /**
     * Facebook 发送事件.
     *
     * @param loggerKey String.
     */
    public void logFacebookEvent(String loggerKey) {
        if (facebookLogger == null) {
            initFacebookAnalytics(MCApiFactoryControl.getInstance().getActivity());
        }

        facebookLogger.logEvent(loggerKey);
    }

    /**
     * Facebook 发送事件.
     *
     * @param loggerKey String.
     * @param money     Double.
     * @param params    JSON数据.
     */
    public void logFacebookEventWithParams(String loggerKey, Double money, String params) {
        // An empty params string skips the Bundle and logs only the name and the value; params
        // must be non-null.
        if (params.isEmpty()) {
            if (facebookLogger == null) {
                initFacebookAnalytics(MCApiFactoryControl.getInstance().getActivity());
            }
            facebookLogger.logEvent(loggerKey, money);
            return;
        }
        Bundle mBundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Copies only the top-level values whose types Bundle stores directly; nested objects,
            // arrays and JSON null are skipped. Example: {"lv":3,"name":"a","tags":[1]} yields lv
            // as int 3 and name as "a", while tags is dropped.
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    mBundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    mBundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    mBundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    mBundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    mBundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    mBundle.putFloat(key, (Float) value);
                }

            }
        } catch (JSONException e) {
            // Only the constructor can fail here, so invalid JSON leaves the Bundle empty and the
            // event is still logged with an empty Bundle.
            e.printStackTrace();
        }
        logFacebookEventWithBundle(loggerKey, money, mBundle);
    }

    /**
     * Facebook 发送事件.
     *
     * @param loggerKey String.
     * @param money     Double.
     * @param params    Bundle.
     */
    public void logFacebookEventWithBundle(String loggerKey, Double money, Bundle params) {
        if (facebookLogger == null) {
            initFacebookAnalytics(MCApiFactoryControl.getInstance().getActivity());
        }
        facebookLogger.logEvent(loggerKey, money, params);
    }

    /**
     * GA 发送事件.
     *
     * @param eventName  eventName.
     * @param paramsData paramsData.
     */
    public void logFirebaseEventWithParams(String eventName, String paramsData) {
        // Flattens the JSON the same way as logFacebookEventWithParams but has no empty-string
        // shortcut: an empty or invalid string is logged as an error and the event is sent with an
        // empty Bundle.
        Bundle mBundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(paramsData);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    mBundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    mBundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    mBundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    mBundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    mBundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    mBundle.putFloat(key, (Float) value);
                }
            }
        } catch (JSONException e) {
            MCLogUtil.e("MCAnalyticsManager", "googleAnalyticsSDKLogEvent json error:" + paramsData);
        }
        logFirebaseEventWithBundle(eventName, mBundle);
    }

    /**
     * GA 发送事件.
     *
     * @param eventName  eventName.
     * @param paramsName 参数名.
     * @param paramsData 参数值.
     */
    public void logFirebaseEventWithParam(String eventName, String paramsName, String paramsData) {
        Bundle mBundle = new Bundle();
        // Wraps a single string parameter; for example ("level_up", "level", "5") sends level as
        // the text "5", not as a number.
        mBundle.putString(paramsName, paramsData);
        logFirebaseEventWithBundle(eventName, mBundle);
    }


    /**
     * GoogleAnalyticsSDK发送事件.
     *
     * @param eventName String.
     * @param params    Bundle.
     */
    public void logFirebaseEventWithBundle(String eventName, Bundle params) {
        // Creates the cached Firebase handle from the factory activity if initFirebaseAnalytics
        // was never called.
        if (firebaseAnalytics == null) {
            Context mActivity = MCApiFactoryControl.getInstance().getActivity();
            firebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        }
        firebaseAnalytics.logEvent(eventName, params);
    }


    /**
     * 发送TD其他事件.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param eventName      eventName.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void trackForInstance(String thinkingAppkey, String eventName, String jsonObjectStr) {
        // The JSON is parsed before the SDK call, so invalid properties mean the event is not
        // tracked at all.
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " track:" + eventName + " params:" + jsonObjectStr);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.track(eventName, jsonObject, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送TD其他事件.
     *
     * @param eventName      eventName.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void track(String eventName, String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK track:" + eventName + "jsonObjectStr:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // Catches any Exception, while trackForInstance catches only JSONException.
            TDAnalytics.track(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 事件计时.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param eventName      eventName.
     */
    public void timeEventForInstance(String thinkingAppkey, String eventName) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKTimeEvent:" + eventName);
        // Starts a timer for eventName in the given instance; ThinkingData attaches the elapsed
        // time when that event is tracked later.
        TDAnalyticsAPI.timeEvent(eventName, thinkingAppkey);
    }

    /**
     * TD 事件计时.
     *
     * @param eventName eventName.
     */
    public void timeEvent(String eventName) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK timeEvent:" + eventName);
        TDAnalytics.timeEvent(eventName);
    }

    /**
     * TD 设置用户属性.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void userSetForInstance(String thinkingAppkey, String jsonObjectStr) {
        // Unlike the WithLog variants, this setter and userSet write no log line before parsing.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSet(jsonObject, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 设置用户属性.
     *
     * @param jsonObjectStr jsonObjectStr.
     */
    public void userSet(String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.userSet(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 设置用户属性并输出日志.
     *
     * @param jsonObjectStr jsonObjectStr.
     */
    public void userSetWithLog(String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK user_set:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // Identical to userSet apart from the log line and catching any Exception instead of
            // only JSONException.
            TDAnalytics.userSet(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 实例设置用户属性并输出日志.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void userSetForInstanceWithLog(String thinkingAppkey, String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKUser_set:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSet(jsonObject, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * TD 设置一次性用户属性.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void userSetOnceForInstance(String thinkingAppkey, String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // setOnce writes only the properties the user does not already have, so existing
            // values are kept.
            TDAnalyticsAPI.userSetOnce(jsonObject, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 设置一次性用户属性.
     *
     * @param jsonObjectStr jsonObjectStr.
     */
    public void userSetOnce(String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.userSetOnce(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 设置一次性用户属性并输出日志.
     *
     * @param jsonObjectStr jsonObjectStr.
     */
    public void userSetOnceWithLog(String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK user_setOnce:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.userSetOnce(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 实例设置一次性用户属性并输出日志.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param jsonObjectStr  jsonObjectStr.
     */
    public void userSetOnceForInstanceWithLog(String thinkingAppkey, String jsonObjectStr) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKUser_setOnce:" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSetOnce(jsonObject, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * TD 设置公共属性.
     *
     * @param jsonString jsonString.
     */
    public void setSuperProperties(String jsonString) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK setSuperProperties:" + jsonString);
        try {
            JSONObject object = new JSONObject(jsonString);
            // ThinkingData attaches super properties to every later event sent from the default
            // instance.
            TDAnalytics.setSuperProperties(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 实例设置公共属性.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param jsonString     jsonString.
     */
    public void setSuperPropertiesForInstance(String thinkingAppkey, String jsonString) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKSetSuperProperties:" + jsonString);
        try {
            JSONObject object = new JSONObject(jsonString);
            TDAnalyticsAPI.setSuperProperties(object, thinkingAppkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TD 实例立即上报.
     *
     * @param thinkingAppkey thinkingAppkey.
     */
    public void flushForInstance(String thinkingAppkey) {
        // Asks the instance to upload its queued data now instead of waiting for its next batch.
        TDAnalyticsAPI.flush(thinkingAppkey);
    }

    /**
     * TD 立即上报.
     *
     */
    public void flush() {
        TDAnalytics.flush();
    }

    /**
     * TD 设置访客id.
     *
     * @param distinctId distinct Id.
     */
    public void identify(String distinctId) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK identify:" + distinctId);
        // identify and setDistinctId make the same SDK call; identify only adds a log line.
        TDAnalytics.setDistinctId(distinctId);
    }

    /**
     * TD 实例设置访客id.
     *
     * @param thinkingAppkey thinkingAppkey.
     * @param distinctId distinct Id.
     */
    public void identifyInstance(String thinkingAppkey, String distinctId) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKIdentify:" + distinctId);
        TDAnalyticsAPI.setDistinctId(distinctId, thinkingAppkey);
    }

    /**
     * TD 实例清除公共属性.
     *
     */
    public void clearSuperPropertiesForInstance(String thinkingAppkey) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKClearSuperProperties");
        TDAnalyticsAPI.clearSuperProperties(thinkingAppkey);
    }

    /**
     * TD 清除公共属性.
     *
     */
    public void clearSuperProperties() {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK clearSuperProperties");
        TDAnalytics.clearSuperProperties();
    }

    /**
     * TD 删除某个公共属性.
     *
     * @param propertyName  property Name.
     */
    public void unsetSuperProperty(String propertyName) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK unsetSuperProperty:" + propertyName);
        TDAnalytics.unsetSuperProperty(propertyName);
    }

    /**
     * TD 实例删除某个公共属性.
     *
     * @param thinkingAppkey  AppId.
     * @param propertyName  property Name.
     */
    public void unsetSuperPropertyForInstance(String thinkingAppkey, String propertyName) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKUnsetSuperProperty");
        TDAnalyticsAPI.unsetSuperProperty(propertyName, thinkingAppkey);
    }

    /**
     * TD 实例删除用户.
     *
     * @param thinkingAppkey  AppId.
     */
    public void userDeleteForInstance(String thinkingAppkey) {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK " + thinkingAppkey + " thinkingSDKUser_delete");
        TDAnalyticsAPI.userDelete(thinkingAppkey);
    }

    /**
     * TD 删除用户.
     *
     */
    public void userDelete() {
        MCLogUtil.i("MCAnalyticsManager", "ThinkingAnalyticsSDK user_delete");
        TDAnalytics.userDelete();
    }

    /**
     * TD 实例设置上报状态.
     *
     * @param thinkingAppkey  AppId.
     * @param trackStatus  trackStatus.
     */
    public void setTrackStatusForInstance(String thinkingAppkey, int trackStatus) {
        // Maps the int code as follows: 0 to PAUSE, 1 to STOP, 2 to SAVE_ONLY and 3 to NORMAL; any
        // other value, such as -1 or 7, also falls back to NORMAL.
        TDAnalyticsAPI.setTrackStatus((trackStatus == 0) ? TDAnalytics.TDTrackStatus.PAUSE : ((trackStatus == 1) ? TDAnalytics.TDTrackStatus.STOP : (trackStatus == 2) ? TDAnalytics.TDTrackStatus.SAVE_ONLY : (trackStatus == 3) ? TDAnalytics.TDTrackStatus.NORMAL : TDAnalytics.TDTrackStatus.NORMAL), thinkingAppkey);
    }

    /**
     * TD 设置上报状态.
     *
     * @param trackStatus  trackStatus.
     */
    public void setTrackStatus(int trackStatus) {
        // Same mapping as setTrackStatusForInstance, applied to the default instance.
        TDAnalytics.setTrackStatus((trackStatus == 0) ? TDAnalytics.TDTrackStatus.PAUSE : ((trackStatus == 1) ? TDAnalytics.TDTrackStatus.STOP : (trackStatus == 2) ? TDAnalytics.TDTrackStatus.SAVE_ONLY : (trackStatus == 3) ? TDAnalytics.TDTrackStatus.NORMAL : TDAnalytics.TDTrackStatus.NORMAL));
    }

    /**
     * TD 实例设置访客id.
     *
     * @param thinkingAppkey  AppId.
     * @param distinctId distinct Id.
     */
    public void setDistinctIdForInstance(String thinkingAppkey, String distinctId) {
        TDAnalyticsAPI.setDistinctId(distinctId, thinkingAppkey);
    }


    /**
     * TD 设置访客id.
     *
     * @param distinctId distinct Id.
     */
    public void setDistinctId(String distinctId) {
        TDAnalytics.setDistinctId(distinctId);
    }

    /**
     * Wraps the caller's string-returning handler in a ThinkingData handler; the SDK queries it
     * while building events, and each returned string is parsed again.
     */
    public void setDynamicSuperPropertiesForInstance(String thinkingAppkey, final MCDynamicSuperPropertiesHandler dynamicSuperPropertiesHandler) {
        TDAnalyticsAPI.setDynamicSuperProperties(new TDAnalytics.TDDynamicSuperPropertiesHandler() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                String properties = dynamicSuperPropertiesHandler.getDynamicSuperProperties();
                JSONObject object = null;
                try {
                    // A string that is not valid JSON makes the callback return null after the
                    // stack trace is printed.
                    object = new JSONObject(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        }, thinkingAppkey);
    }

    public void setDynamicSuperProperties(final MCDynamicSuperPropertiesHandler dynamicSuperPropertiesHandler) {
        // Default-instance twin of setDynamicSuperPropertiesForInstance, with the same null result
        // on bad JSON.
        TDAnalytics.setDynamicSuperProperties(new TDAnalytics.TDDynamicSuperPropertiesHandler() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                String properties = dynamicSuperPropertiesHandler.getDynamicSuperProperties();
                JSONObject object = null;
                try {
                    object = new JSONObject(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
    }
}
