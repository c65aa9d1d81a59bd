// Stands in for Freshchat's FreshchatCallbackStatus.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
