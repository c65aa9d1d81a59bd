package com.jaldavel.zeussdk.callback;

/**
 * Result of the SDK init.
 */
public interface MCSDKInitCallback {
    void onInitFinishResult(int status, String msg, String content);
}
