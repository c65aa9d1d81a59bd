package com.jaldavel.zeussdk.callback;

/**
 * The accounts bound to the user.
 */
public interface MCGetBindListCallback {
    void onGetBindListResult(int status, String msg, String content);
}
