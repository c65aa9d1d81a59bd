// Stand-in for Play Billing's BillingResult (response code and debug message).
package com.android.billingclient.api;

public final class BillingResult extends h_2 {
    BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return b();
    }

    public String getDebugMessage() {
        return a();
    }
}
