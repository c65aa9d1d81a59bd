// Stands in for ThinkingData's TDAnalytics: the calls on the default instance set up by init.
package cn.thinkingdata.analytics;

import android.content.Context;

import org.json.JSONObject;

public class TDAnalytics {
    public static void init(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK.sharedInstance(context, appId, serverUrl);
        ThinkingAnalyticsSDK.defaultAppId = appId;
    }

    public static void enableThirdPartySharing(int types) {
        // Only records the requested types as bits; the real SDK also passes its ids on to those
        // third-party SDKs.
        ThinkingAnalyticsSDK.get(null).thirdPartySharing |= types;
    }

    public static void login(String accountId) {
        TDAnalyticsAPI.login(accountId, null);
    }

    public static void logout() {
        TDAnalyticsAPI.logout(null);
    }

    public static void track(String eventName, JSONObject properties) {
        TDAnalyticsAPI.track(eventName, properties, null);
    }

    public static void timeEvent(String eventName) {
        TDAnalyticsAPI.timeEvent(eventName, null);
    }

    public static void userAdd(JSONObject properties) {
        TDAnalyticsAPI.userAdd(properties, null);
    }

    public static void userSet(JSONObject properties) {
        TDAnalyticsAPI.userSet(properties, null);
    }

    public static void userSetOnce(JSONObject properties) {
        TDAnalyticsAPI.userSetOnce(properties, null);
    }

    public static void userDelete() {
        TDAnalyticsAPI.userDelete(null);
    }

    public static void setSuperProperties(JSONObject properties) {
        TDAnalyticsAPI.setSuperProperties(properties, null);
    }

    public static void unsetSuperProperty(String name) {
        TDAnalyticsAPI.unsetSuperProperty(name, null);
    }

    public static void clearSuperProperties() {
        TDAnalyticsAPI.clearSuperProperties(null);
    }

    public static void flush() {
        TDAnalyticsAPI.flush(null);
    }

    public static void setDistinctId(String distinctId) {
        TDAnalyticsAPI.setDistinctId(distinctId, null);
    }

    public static void setTrackStatus(TDTrackStatus status) {
        TDAnalyticsAPI.setTrackStatus(status, null);
    }

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) {
        TDAnalyticsAPI.setDynamicSuperProperties(handler, null);
    }

    public enum TDTrackStatus {
        PAUSE, STOP, SAVE_ONLY, NORMAL
    }

    public interface TDDynamicSuperPropertiesHandler {
        JSONObject getDynamicSuperProperties();
    }
}
