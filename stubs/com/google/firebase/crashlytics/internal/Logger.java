// Stands in for Crashlytics' Logger.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    private static final String TAG = "FirebaseCrashlytics";
    private static final Logger INSTANCE = new Logger();

    public static Logger getLogger() {
        return INSTANCE;
    }

    /**
     * Always logs; the real Logger checks the level first.
     */
    public void d(String message) {
        Log.d(TAG, message);
    }

    public void w(String message) {
        Log.w(TAG, message);
    }
}
