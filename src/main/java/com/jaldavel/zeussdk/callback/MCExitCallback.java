package com.jaldavel.zeussdk.callback;

/**
 * Result of exiting the game through the SDK.
 */
public interface MCExitCallback {
    void onExitFinishResult(int status, String msg, String content);
}
