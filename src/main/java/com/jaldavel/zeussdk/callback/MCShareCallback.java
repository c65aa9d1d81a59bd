package com.jaldavel.zeussdk.callback;

/**
 * Result of a share.
 */
public interface MCShareCallback {
    void onShareResult(int status, String msg, String content);
}
