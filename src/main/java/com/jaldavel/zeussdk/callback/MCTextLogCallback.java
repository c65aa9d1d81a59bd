package com.jaldavel.zeussdk.callback;

/**
 * A log line of the SDK: title, tag and message.
 */
public interface MCTextLogCallback {
    void onLogResult(String title, String tag, String message);
}
