/*
 * Builds one "sdk_start" tracking event from a type, an activity class name and the time elapsed
 * since process start, then forces it through ThinkingTracker.
 */
package report;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.thinkinganalytics.ThinkingTracker;
import m8.StartupTimeHolder;

/**
 * One report of the SDK start: its type, the game activity and the time since the process
 * started.
 */
public class ReportTask {
    private final int type;
    private final Activity activity;

    private ReportTask(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static ReportTask create(int type, Activity activity) {
        return new ReportTask(type, activity);
    }

    public void report() {
        try {
            // A null activity throws NullPointerException here, which the JSONException handler
            // below does not catch.
            JSONObject properties = new JSONObject()
                    .put("type", type)
                    .put("activity", activity.getClass().getName())
                    .put("startup_ms", System.currentTimeMillis() - StartupTimeHolder.startTime);
            // The properties are sent as a JSON string under the fixed event name "sdk_start".
            ThinkingTracker.getInstance().forceTrack("sdk_start", properties.toString());
        } catch (JSONException e) {
            // When building the JSON fails, the stack trace is printed and no event is tracked.
            e.printStackTrace();
        }
    }
}
