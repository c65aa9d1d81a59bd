package com.jaldavel.zeussdk.callback;

/**
 * Result of binding an account.
 */
public interface MCBindAccountCallback {
    void onBindAccountResult(int status, String msg, String content);
}
