package com.jaldavel.zeussdk.callback;

/**
 * Result of the user center.
 */
public interface MCUserCenterCallback {
    void onUserCenterResult(int status, String msg, String content);
}
