package com.jaldavel.zeussdk.callback;

/**
 * Whether customer service has unread messages.
 */
public interface MCUnreadMsgCallback {
    void onUnreadMsgResult(int status, String msg, String content);
}
