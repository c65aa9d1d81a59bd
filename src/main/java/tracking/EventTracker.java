package tracking;

import app.thinkinganalytics.ThinkingTracker;

import callback.CallbackResult;

/**
 * Tracks every callback result that carries one (null for the plain success/fail/cancel forms).
 */
public class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(CallbackResult result) {
        if (result != null) {
            ThinkingTracker.getInstance().track(result);
        }
    }
}
