package com.jaldavel.zeussdk.callback;

/**
 * A push message received through FCM.
 */
public interface MCFCMMsgCallback {
    void onMessageReceived(int status, String msg, String content);
}
