package com.jaldavel.zeussdk.trace;

import android.util.Log;

/**
 * Breadcrumbs and keys (account, user, SDK version) for crash reports, written to the log.
 */
public class MCCrashlyticsLogger {
    private static final String TAG = "MCCrashlytics";

    public static void Log(String msg) {
        Log.i(TAG, msg);
    }

    public static void setAccount(String account) {
        Log.i(TAG, "account=" + account);
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "user_id=" + userId);
    }

    public static void setSDKVersion() {
        Log.i(TAG, "sdk_version=2.18.8");
    }
}
