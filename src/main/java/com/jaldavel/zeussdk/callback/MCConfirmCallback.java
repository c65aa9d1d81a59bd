package com.jaldavel.zeussdk.callback;

/**
 * Answer of a confirm dialog.
 */
public interface MCConfirmCallback {
    void onResult(boolean confirmed);
}
