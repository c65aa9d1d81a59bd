/*
 * Contract for log backends: call init once with a context, then log messages.
 */
package app.logging;

import android.content.Context;

public interface LogReporter {
    void init(Context context);
    void log(String message);
}
