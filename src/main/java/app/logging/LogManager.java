/*
 * A lazily created singleton that gates logging: start creates and initializes the reporter once,
 * and log forwards messages only after start and while enabled is true.
 */
package app.logging;

import android.content.Context;

public class LogManager {
    private boolean initialized = false;
    private boolean enabled = false;
    private static LogManager instance = null;

    private LogReporter reporter = null;

    private LogManager() {

    }

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void start(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;

        reporter = new AliyunLogReporter();
        reporter.init(context);
    }

    public void log(String message) {
        // Messages sent before start or while disabled are discarded, not queued; enabled defaults
        // to false, so setEnabled(true) is required.
        if (!initialized || !enabled) {
            return;
        }

        reporter.log(message);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
