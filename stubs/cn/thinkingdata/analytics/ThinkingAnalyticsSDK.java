// Stands in for ThinkingData's ThinkingAnalyticsSDK: one app id's events, ids and properties, kept in memory.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    static String defaultAppId;

    public final String serverUrl;
    public final List<JSONObject> events = new ArrayList<>();
    public JSONObject superProperties = new JSONObject();
    public JSONObject userProperties = new JSONObject();
    public String distinctId = UUID.randomUUID().toString();
    public String accountId;
    public int thirdPartySharing;
    TDAnalytics.TDTrackStatus trackStatus = TDAnalytics.TDTrackStatus.NORMAL;
    TDAnalytics.TDDynamicSuperPropertiesHandler dynamicSuperProperties;
    private final Map<String, Long> timedEvents = new HashMap<>();

    private ThinkingAnalyticsSDK(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The context is ignored; the real SDK uses it for storage and device data.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    /** A null app id is the default instance; calls for an app id never set up are dropped. */
    static synchronized ThinkingAnalyticsSDK get(String appId) {
        ThinkingAnalyticsSDK sdk = instances.get(appId == null ? defaultAppId : appId);
        if (sdk == null) {
            Log.w("ThinkingAnalyticsSDK", "no instance for " + appId + ", call dropped");
            return new ThinkingAnalyticsSDK(null);
        }
        return sdk;
    }

    synchronized void track(String eventName, JSONObject properties) {
        if (trackStatus == TDAnalytics.TDTrackStatus.PAUSE || trackStatus == TDAnalytics.TDTrackStatus.STOP) {
            return;
        }
        JSONObject merged = new JSONObject();
        copy(superProperties, merged, true);
        if (dynamicSuperProperties != null) {
            copy(dynamicSuperProperties.getDynamicSuperProperties(), merged, true);
        }
        copy(properties, merged, true);
        try {
            Long start = timedEvents.remove(eventName);
            if (start != null) {
                merged.put("#duration", (System.currentTimeMillis() - start) / 1000.0);
            }
            events.add(new JSONObject().put("#event_name", eventName).put("#time", System.currentTimeMillis())
                    .put("#distinct_id", distinctId).put("#account_id", accountId).put("properties", merged));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    synchronized void timeEvent(String eventName) {
        timedEvents.put(eventName, System.currentTimeMillis());
    }

    synchronized void userAdd(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Sums are kept locally as doubles; the real SDK sends a user_add event and the server
            // does the adding.
            copy(new JSONObject(Map.of(key, userProperties.optDouble(key, 0) + properties.optDouble(key, 0))), userProperties, true);
        }
    }

    synchronized void setTrackStatus(TDAnalytics.TDTrackStatus status) {
        trackStatus = status;
        // STOP also drops what was kept.
        if (status == TDAnalytics.TDTrackStatus.STOP) {
            events.clear();
            timedEvents.clear();
        }
    }

    void flush() {
        // Only logs how many events are kept; the real SDK uploads its queued events to serverUrl.
        Log.i("ThinkingAnalyticsSDK", events.size() + " events kept for " + serverUrl);
    }

    static void copy(JSONObject from, JSONObject to, boolean overwrite) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }
}
