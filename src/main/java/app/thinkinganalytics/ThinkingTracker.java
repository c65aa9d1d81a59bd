package app.thinkinganalytics;

import android.content.Context;

import com.jaldavel.zeussdk.utils.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CallbackResult;
import cn.thinkingdata.analytics.TDAnalyticsAPI;

/**
 * Sends the SDK's own events to its ThinkingData instance. track() only sends when this device
 * is in the sample, forceTrack() always. Events from before ThinkingSdkManager is set up are
 * kept (the first 100) and sent with the first event after it.
 */
public class ThinkingTracker {
    private static ThinkingTracker instance;

    private boolean sampled = true;
    private final List<Object[]> pending = new ArrayList<>();

    public static synchronized ThinkingTracker getInstance() {
        if (instance == null) {
            instance = new ThinkingTracker();
        }
        return instance;
    }

    // A new start samples every event until the server's rate is applied.
    public void init(Context context) {
        sampled = true;
    }

    public void applySampling(int percent) {
        sampled = RandomUtil.hitChance(percent / 100f);
    }

    public void login(String userId) {
        String appId = ThinkingSdkManager.getInstance().appId;
        if (appId != null) {
            TDAnalyticsAPI.login(userId, appId);
        }
    }

    public void track(CallbackResult result) {
        if (!sampled || result == null) {
            return;
        }
        try {
            JSONObject properties = result.toJson();
            send(properties.optString("event_type"), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void forceTrack(String eventName, String properties) {
        try {
            send(eventName, new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized void send(String eventName, JSONObject properties) {
        String appId = ThinkingSdkManager.getInstance().appId;
        if (appId == null) {
            if (pending.size() < 100) {
                pending.add(new Object[]{eventName, properties});
            }
            return;
        }
        for (Object[] event : pending) {
            TDAnalyticsAPI.track((String) event[0], (JSONObject) event[1], appId);
        }
        pending.clear();
        TDAnalyticsAPI.track(eventName, properties, appId);
    }
}
