package com.jaldavel.zeussdk.callback;

/**
 * Result of a payment.
 */
public interface MCPayCallback {
    void onPayResult(int status, String msg, String content);
}
