// Stands in for Freshchat's UnreadCountCallback.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
