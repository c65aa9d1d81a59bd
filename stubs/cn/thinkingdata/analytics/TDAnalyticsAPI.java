// Stands in for ThinkingData's TDAnalyticsAPI: the same calls on the instance an app id names.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDAnalyticsAPI {
    public static void login(String accountId, String appId) {
        ThinkingAnalyticsSDK.get(appId).accountId = accountId;
    }

    public static void logout(String appId) {
        ThinkingAnalyticsSDK.get(appId).accountId = null;
    }

    public static void track(String eventName, JSONObject properties, String appId) {
        ThinkingAnalyticsSDK.get(appId).track(eventName, properties);
    }

    public static void timeEvent(String eventName, String appId) {
        ThinkingAnalyticsSDK.get(appId).timeEvent(eventName);
    }

    public static void userAdd(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK.get(appId).userAdd(properties);
    }

    public static void userSet(JSONObject properties, String appId) {
        // Only merges into the in-memory user properties; the real SDK reports them as a user
        // event.
        ThinkingAnalyticsSDK.copy(properties, ThinkingAnalyticsSDK.get(appId).userProperties, true);
    }

    public static void userSetOnce(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK.copy(properties, ThinkingAnalyticsSDK.get(appId).userProperties, false);
    }

    public static void userDelete(String appId) {
        // Clears the local properties only; the real SDK reports a user deletion.
        ThinkingAnalyticsSDK.get(appId).userProperties = new JSONObject();
    }

    public static void setSuperProperties(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK.copy(properties, ThinkingAnalyticsSDK.get(appId).superProperties, true);
    }

    public static void unsetSuperProperty(String name, String appId) {
        ThinkingAnalyticsSDK.get(appId).superProperties.remove(name);
    }

    public static void clearSuperProperties(String appId) {
        ThinkingAnalyticsSDK.get(appId).superProperties = new JSONObject();
    }

    public static void flush(String appId) {
        ThinkingAnalyticsSDK.get(appId).flush();
    }

    public static void setDistinctId(String distinctId, String appId) {
        ThinkingAnalyticsSDK.get(appId).distinctId = distinctId;
    }

    public static void setTrackStatus(TDAnalytics.TDTrackStatus status, String appId) {
        ThinkingAnalyticsSDK.get(appId).setTrackStatus(status);
    }

    public static void setDynamicSuperProperties(TDAnalytics.TDDynamicSuperPropertiesHandler handler, String appId) {
        ThinkingAnalyticsSDK.get(appId).dynamicSuperProperties = handler;
    }
}
