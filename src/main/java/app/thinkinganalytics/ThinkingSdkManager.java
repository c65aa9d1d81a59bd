/*
 * Lazily created singleton that starts a ThinkingData instance for a given app id and server URL
 * and remembers the app id. It attaches the game name as a super property, so every event sent to
 * that instance carries it.
 */
package app.thinkinganalytics;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.analytics.TDAnalyticsAPI;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * The SDK's own ThinkingData instance, beside the game's default one.
 */
public class ThinkingSdkManager {
    private static ThinkingSdkManager instance;

    // null until init
    String appId;

    public static synchronized ThinkingSdkManager getInstance() {
        if (instance == null) {
            instance = new ThinkingSdkManager();
        }
        return instance;
    }

    public void init(Activity activity, String appId, String serverUrl, String gameName) {
        // The app id is stored only after the instance exists, so code that checks appId for null
        // never tracks against an instance that has not started.
        ThinkingAnalyticsSDK.sharedInstance(activity, appId, serverUrl);
        this.appId = appId;
        try {
            // Passing appId applies the super property to this instance rather than to the default
            // one.
            TDAnalyticsAPI.setSuperProperties(new JSONObject().put("game_name", gameName), appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
