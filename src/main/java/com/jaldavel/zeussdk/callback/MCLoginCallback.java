package com.jaldavel.zeussdk.callback;

/**
 * Result of a login.
 */
public interface MCLoginCallback {
    void onUserLoginResult(int status, String msg, String content);
}
