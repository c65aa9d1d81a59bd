// Stands in for the Adjust SDK's Adjust: keeps the config and every event tracked after onCreate.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static boolean paused;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w("Adjust", "Adjust not initialized, event dropped: " + event.eventToken);
            return;
        }
        events.add(event);
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }
}
