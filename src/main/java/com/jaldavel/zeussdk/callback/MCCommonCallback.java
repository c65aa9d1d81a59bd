package com.jaldavel.zeussdk.callback;

/**
 * Result of an SDK call: status 1 success, 0 fail, 2 cancel, a message and the content.
 */
public interface MCCommonCallback {
    void onResult(int status, String msg, String content);
}
