package com.jaldavel.zeussdk.bean;

/**
 * The server's answer to a Google Play order: the app's public key and the order id.
 */
public class GooglePayResult {
    private String googlePayKey;
    private String orderId;

    public void setGooglePayKey(String googlePayKey) {
        this.googlePayKey = googlePayKey;
    }

    public String getBase64PublicKey() {
        return googlePayKey;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutTradeNo() {
        return orderId;
    }
}
