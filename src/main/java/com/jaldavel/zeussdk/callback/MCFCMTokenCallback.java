package com.jaldavel.zeussdk.callback;

/**
 * A new FCM token.
 */
public interface MCFCMTokenCallback {
    void onNewToken(int status, String msg, String content);
}
