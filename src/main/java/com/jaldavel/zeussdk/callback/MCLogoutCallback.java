package com.jaldavel.zeussdk.callback;

/**
 * Result of a logout.
 */
public interface MCLogoutCallback {
    void onLogoutResult(int status, String msg, String content);
}
