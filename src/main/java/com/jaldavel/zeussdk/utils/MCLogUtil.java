package com.jaldavel.zeussdk.utils;

import android.util.Log;

import java.util.Arrays;

import app.logging.LogManager;

/**
 * SDK log. Every line goes to the remote log (LogManager drops it unless remote logging was
 * switched on); logcat shows it only in debug mode, except warnings and errors.
 */
public class MCLogUtil {
    private static final String TAG = "ZeusSDK";

    public static boolean isDebug = false;
    public static String deviceId = "";
    public static String userId = "";
    public static String roleId = "";

    public static void v(String tag, String msg) {
        verboseWithoutReport(tag, msg);
        report("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
        report("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
        report("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        report("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        report("E", tag, msg);
    }

    /**
     * For the remote reporter itself: reporting its own lines would loop.
     */
    public static void verboseWithoutReport(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void startLog(String api) {
        i(TAG, "start " + api);
    }

    public static void endLog(String api) {
        i(TAG, "end " + api);
    }

    public static void start3rdCall(String sdk, String api) {
        i(TAG, "call " + sdk + " " + api);
    }

    public static void end3rdCall(String sdk, String api) {
        i(TAG, "back from " + sdk + " " + api);
    }

    /**
     * status: 1 success, 0 fail, 2 cancel (pay results pass their own code).
     */
    public static void cbLog(String api, int status, String msg, String data) {
        i(TAG, "callback " + api + " status:" + status + " msg:" + msg + " data:" + data);
    }

    public static void logWithUserInfo(String api, String... args) {
        i(TAG, api + " " + Arrays.toString(args) + " device:" + deviceId + " user:" + userId + " role:" + roleId);
    }

    private static void report(String level, String tag, String msg) {
        LogManager.getInstance().log(level + "/" + tag + ": " + msg);
    }
}
