// Stand-in for Play Billing's BillingResult under its shrunk name (b = response code, a = debug message).
package com.android.billingclient.api;

public class h_2 {
    private final int responseCode;
    private final String debugMessage;

    h_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public String a() {
        return debugMessage;
    }

    public int b() {
        return responseCode;
    }
}
