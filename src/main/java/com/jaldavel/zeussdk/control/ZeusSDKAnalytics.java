/*
 * Forwards analytics calls from the game layer to the AnalyticsManager singleton for ThinkingData,
 * Facebook and Firebase, and to MCApiFactoryControl for Adjust setup. Nearly every method is a
 * one-line delegation, sometimes with a log line first. Overloads that take an instanceToken call
 * the per-instance variant of the same AnalyticsManager method, and the token-less ones call the
 * plain variant. The init overloads differ in where the Activity or Context comes from. Those
 * without one read it from MCApiFactoryControl, and adjustSDKInit(String, boolean) does nothing
 * unless an Activity is already stored there.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.analytics.TDAnalytics;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.zeussdk.callback.MCDynamicSuperPropertiesHandler;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.bridge.AnalyticsManager;

import zeus.api.control.MCApiFactoryControl;

public class ZeusSDKAnalytics {

    private static final String TAG = "ZeusSDKAnalytics";

    /**
     * Created lazily by getInstance and reused after that. The class holds no other state, so
     * every call works only through the singletons it forwards to.
     */
    private static ZeusSDKAnalytics instance;

    private ZeusSDKAnalytics() {

    }

    /**
     * Returns the single instance, building it on the first call.
     */
    public static ZeusSDKAnalytics getInstance() {
        if (instance == null) {
            instance = new ZeusSDKAnalytics();
        }
        return instance;
    }

    /**
     * Both calls below resolve by the declared type Context. That selects thinkingSDKInit(Context,
     * ...) and adjustSDKInit(Context, ...), not the Activity overloads, so the Adjust step also
     * writes a startLog entry.
     */
    public void adjustAndThinkingInit(Context activity, String appId, String serviceUrl, String adAppToken, boolean isReleaseBuild) {
        MCLogUtil.i(TAG, "adjustAndThinkingInit \n" + "appId: " + appId + "\n" + "serviceUrl: " + serviceUrl + "\n" + "appToken: " + adAppToken);
        thinkingSDKInit(activity, appId, serviceUrl, isReleaseBuild);
        // Runs between the two inits: ThinkingData initialisation has already been called, and
        // Adjust initialisation has not yet been called. Moving this line changes which SDK is set
        // up when it runs.
        TDAnalytics.enableThirdPartySharing(4);
        adjustSDKInit(activity, adAppToken, isReleaseBuild);
    }

    public void adjustSDKEventAddCallbackParameter(String appToken, String key, String value) {
        AnalyticsManager.getInstance().trackAdjustEventWithCallbackParam(appToken, key, value);
    }

    public void adjustSDKEventAddPartnerParameter(String appToken, String key, String value) {
        AnalyticsManager.getInstance().trackAdjustEventWithPartnerParam(appToken, key, value);
    }

    public void adjustSDKEventCallbackId(String appToken, String id) {
        AnalyticsManager.getInstance().setAdjustCallbackId(appToken, id);
    }

    public void adjustSDKEventOrderId(String appToken, String id) {
        AnalyticsManager.getInstance().setAdjustOrderId(appToken, id);
    }

    public void adjustSDKEventSetRevenue(String appToken, double amount, String currency) {
        AnalyticsManager.getInstance().setAdjustRevenue(appToken, amount, currency);
    }

    /**
     * Maps the build flag to the Adjust environment string: true sends production, false sends
     * sandbox. The Context and stored-Activity overloads use the same mapping.
     */
    public void adjustSDKInit(Activity activity, String adAppToken, boolean isReleaseBuild) {
        if (isReleaseBuild) {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "production");
        } else {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "sandbox");
        }
    }

    public void adjustSDKTrackEvent(AdjustEvent event) {
        AnalyticsManager.getInstance().trackAdjustEvent(event);
    }

    public void facebookAnalyticsSDKInit(Activity activity) {
        AnalyticsManager.getInstance().initFacebookAnalytics(activity);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName) {
        AnalyticsManager.getInstance().logFacebookEvent(eventName);
    }

    /**
     * The arguments are reordered for logFacebookPurchase: orderTyp moves first, and paramId goes
     * before currencyName. For example, ("purchase", "USD", 1, "sku1", 0.99) arrives as
     * logFacebookPurchase(1, "purchase", "sku1", "USD", 0.99).
     */
    public void facebookAnalyticsSDKLogPurchase(String eventName, String currencyName, int orderTyp, String paramId, double paramValue) {
        AnalyticsManager.getInstance().logFacebookPurchase(orderTyp, eventName, paramId, currencyName, paramValue);
    }

    /**
     * Hands back whatever initFirebaseAnalytics returns, typed only as Object. The no-argument
     * overload further down makes the same call but discards the result.
     */
    public Object googleAnalyticsSDKInit(Context activity) {
        return AnalyticsManager.getInstance().initFirebaseAnalytics(activity);
    }

    public void googleAnalyticsSDKLogEvent(String eventName, String paramName1, String paramValue1) {
        AnalyticsManager.getInstance().logFirebaseEventWithParam(eventName, paramName1, paramValue1);
    }

    public void thinkingSDKClearSuperProperties() {
        AnalyticsManager.getInstance().clearSuperProperties();
    }

    public void thinkingSDKFlush() {
        MCLogUtil.i(TAG, "thinkingSDKFlush");
        AnalyticsManager.getInstance().flush();
    }

    public void thinkingSDKIdentify(String userUniqueId) {
        AnalyticsManager.getInstance().identify(userUniqueId);
    }

    /**
     * Only callers holding a value typed as Activity reach this overload. It makes the same
     * initThinkingSdk call as the Context overload.
     */
    public void thinkingSDKInit(Activity activity, String appId, String serviceUrl, boolean isReleaseBuild) {
        AnalyticsManager.getInstance().initThinkingSdk(activity, appId, serviceUrl, isReleaseBuild);
    }

    public void thinkingSDKLogin(String userUniqueId) {
        AnalyticsManager.getInstance().login(userUniqueId);
    }

    public void thinkingSDKLogout() {
        AnalyticsManager.getInstance().logout();
    }

    public void thinkingSDKSetDistinctId(String distinctId) {
        MCLogUtil.i(TAG, "thinkingSDKSetDistinctId");
        AnalyticsManager.getInstance().setDistinctId(distinctId);
    }

    public void thinkingSDKSetDynamicSuperProperties(MCDynamicSuperPropertiesHandler handler) {
        MCLogUtil.i(TAG, "thinkingSDKSetDynamicSuperProperties");
        AnalyticsManager.getInstance().setDynamicSuperProperties(handler);
    }

    public void thinkingSDKSetSuperProperties(String properties) {
        AnalyticsManager.getInstance().setSuperProperties(properties);
    }

    public void thinkingSDKSetTrackStatus(int status) {
        MCLogUtil.i(TAG, "thinkingSDKSetTrackStatus");
        AnalyticsManager.getInstance().setTrackStatus(status);
    }

    public void thinkingSDKTimeEvent(String eventName) {
        AnalyticsManager.getInstance().timeEvent(eventName);
    }

    /**
     * Only the event name is logged. The properties string is passed to AnalyticsManager as it was
     * received.
     */
    public void thinkingSDKTrack(String eventName, String properties) {
        MCLogUtil.i(TAG, "thinkingSDKTrack: eventName: " + eventName);
        AnalyticsManager.getInstance().track(eventName, properties);

    }

    public void thinkingSDKUnsetSuperProperty(String property) {
        AnalyticsManager.getInstance().unsetSuperProperty(property);
    }

    public void thinkingSDKUserSet(String properties) {
        MCLogUtil.i(TAG, "thinkingSDKUserSet");
        AnalyticsManager.getInstance().userSet(properties);
    }

    public void thinkingSDKUserSetOnce(String properties) {
        MCLogUtil.i(TAG, "thinkingSDKUserSetOnce");
        AnalyticsManager.getInstance().userSetOnce(properties);
    }

    /**
     * The underscore-named user methods call AnalyticsManager's userAdd, userDelete and the
     * ...WithLog variants. The camelCase thinkingSDKUserSet and thinkingSDKUserSetOnce call plain
     * userSet and userSetOnce and log here instead.
     */
    public void thinkingSDKUser_add(String user_add) {
        AnalyticsManager.getInstance().userAdd(user_add);
    }

    public void thinkingSDKUser_delete() {
        AnalyticsManager.getInstance().userDelete();
    }

    public void thinkingSDKUser_set(String user_set) {
        AnalyticsManager.getInstance().userSetWithLog(user_set);
    }

    public void thinkingSDKUser_setOnce(String user_set_once) {
        AnalyticsManager.getInstance().userSetOnceWithLog(user_set_once);
    }

    /**
     * Takes only an event token and calls trackAdjustEventByName. The AdjustEvent overload passes
     * a built event object to trackAdjustEvent instead.
     */
    public void adjustSDKTrackEvent(String eventToken) {
        MCLogUtil.startLog("adjustSDKTrackEvent");
        AnalyticsManager.getInstance().trackAdjustEventByName(eventToken);
    }

    /**
     * Uses the Activity stored in MCApiFactoryControl and passes it on as it is. Unlike
     * adjustSDKInit(String, boolean), this method makes no check first.
     */
    public void facebookAnalyticsSDKInit() {
        AnalyticsManager.getInstance().initFacebookAnalytics(MCApiFactoryControl.getInstance().getActivity());
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, Double paramValue, String eventType) {
        AnalyticsManager.getInstance().logFacebookEventWithParams(eventName, paramValue, eventType);
    }

    public void googleAnalyticsSDKInit() {
        AnalyticsManager.getInstance().initFirebaseAnalytics(MCApiFactoryControl.getInstance().getActivity());
    }

    public void googleAnalyticsSDKLogEvent(String eventName, String paramValue) {
        AnalyticsManager.getInstance().logFirebaseEventWithParams(eventName, paramValue);
    }

    /**
     * From here the overloads take an instanceToken first and call the ...ForInstance or
     * ...Instance method. That method gets the token, so the operation applies to the instance it
     * names rather than to the one used by the token-less overload.
     */
    public void thinkingSDKClearSuperProperties(String instanceToken) {
        AnalyticsManager.getInstance().clearSuperPropertiesForInstance(instanceToken);
    }

    public void thinkingSDKIdentify(String instanceToken, String userUniqueId) {
        AnalyticsManager.getInstance().identifyInstance(instanceToken, userUniqueId);
    }

    public void thinkingSDKInit(Context activity, String appId, String serviceUrl, boolean isReleaseBuild) {
        AnalyticsManager.getInstance().initThinkingSdk(activity, appId, serviceUrl, isReleaseBuild);
    }

    public void thinkingSDKLogin(String instanceToken, String accountId) {
        AnalyticsManager.getInstance().loginInstance(instanceToken, accountId);
    }

    public void thinkingSDKLogout(String instanceToken) {
        AnalyticsManager.getInstance().logoutInstance(instanceToken);
    }

    public void thinkingSDKSetSuperProperties(String instanceToken, String properties) {
        AnalyticsManager.getInstance().setSuperPropertiesForInstance(instanceToken, properties);
    }

    public void thinkingSDKTimeEvent(String instanceToken, String eventName) {
        AnalyticsManager.getInstance().timeEventForInstance(instanceToken, eventName);
    }

    public void thinkingSDKUnsetSuperProperty(String instanceToken, String property) {
        AnalyticsManager.getInstance().unsetSuperPropertyForInstance(instanceToken, property);
    }

    public void thinkingSDKUser_add(String instanceToken, String user_add) {
        AnalyticsManager.getInstance().userAddForInstance(instanceToken, user_add);
    }

    public void thinkingSDKUser_delete(String instanceToken) {
        AnalyticsManager.getInstance().userDeleteForInstance(instanceToken);
    }

    public void thinkingSDKUser_set(String instanceToken, String user_set) {
        AnalyticsManager.getInstance().userSetForInstanceWithLog(instanceToken, user_set);
    }

    public void thinkingSDKUser_setOnce(String instanceToken, String user_set_once) {
        AnalyticsManager.getInstance().userSetOnceForInstanceWithLog(instanceToken, user_set_once);
    }

    /**
     * Needs an Activity already stored in MCApiFactoryControl. If there is none, the method logs
     * an error and returns, and Adjust stays uninitialised until init has run.
     */
    public void adjustSDKInit(String adAppToken, boolean isReleaseBuild) {
        MCLogUtil.startLog("adjustSDKInit");
        Activity activity = MCApiFactoryControl.getInstance().getActivity();
        if (activity == null) {
            MCLogUtil.e(TAG, "please call init function first");
            return;
        }
        if (isReleaseBuild) {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "production");
        } else {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "sandbox");
        }
    }

    /**
     * Same target and reordering as facebookAnalyticsSDKLogPurchase; only this method's own
     * parameter order differs. Here orderTyp comes first and currencyName comes before paramId,
     * but paramId still reaches logFacebookPurchase ahead of currencyName.
     */
    public void facebookAnalyticsSDKLogEvent(int orderTyp, String eventName, String currencyName, String paramId, double paramValue) {
        AnalyticsManager.getInstance().logFacebookPurchase(orderTyp, eventName, paramId, currencyName, paramValue);
    }

    public void thinkingSDKFlush(String instanceToken) {
        MCLogUtil.i(TAG, "thinkingSDKFlush");
        AnalyticsManager.getInstance().flushForInstance(instanceToken);
    }

    /**
     * Takes no Context and no release flag. initThinkingSdkForActivity receives only the app id
     * and the server URL.
     */
    public void thinkingSDKInit(String appId, String serviceUrl) {
        MCLogUtil.startLog("thinkingSDKInit");
        AnalyticsManager.getInstance().initThinkingSdkForActivity(appId, serviceUrl);
    }

    public void thinkingSDKSetDistinctId(String instanceToken, String distinctId) {
        MCLogUtil.i(TAG, "thinkingSDKSetDistinctId");
        AnalyticsManager.getInstance().setDistinctIdForInstance(instanceToken, distinctId);
    }

    public void thinkingSDKSetDynamicSuperProperties(String instanceToken, MCDynamicSuperPropertiesHandler handler) {
        MCLogUtil.i(TAG, "thinkingSDKSetDynamicSuperProperties");
        AnalyticsManager.getInstance().setDynamicSuperPropertiesForInstance(instanceToken, handler);
    }

    public void thinkingSDKSetTrackStatus(String instanceToken, int status) {
        MCLogUtil.i(TAG, "thinkingSDKSetTrackStatus");
        AnalyticsManager.getInstance().setTrackStatusForInstance(instanceToken, status);
    }

    public void thinkingSDKTrack(String instanceToken, String eventName, String properties) {
        MCLogUtil.i(TAG, "thinkingSDKTrack: eventName: " + eventName);
        AnalyticsManager.getInstance().trackForInstance(instanceToken, eventName, properties);
    }

    public void thinkingSDKUserSet(String instanceToken, String properties) {
        MCLogUtil.i(TAG, "thinkingSDKUserSet");
        AnalyticsManager.getInstance().userSetForInstance(instanceToken, properties);
    }

    public void thinkingSDKUserSetOnce(String instanceToken, String properties) {
        MCLogUtil.i(TAG, "thinkingSDKUserSetOnce");
        AnalyticsManager.getInstance().userSetOnceForInstance(instanceToken, properties);
    }

    /**
     * Reached both by direct calls and from adjustAndThinkingInit. Unlike the Activity overload,
     * it writes a startLog entry before choosing the environment.
     */
    public void adjustSDKInit(Context activity, String adAppToken, boolean isReleaseBuild) {
        MCLogUtil.startLog("adjustSDKInit");
        if (isReleaseBuild) {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "production");
        } else {
            MCApiFactoryControl.getInstance().initAdjust(activity, adAppToken, "sandbox");
        }
    }
}
