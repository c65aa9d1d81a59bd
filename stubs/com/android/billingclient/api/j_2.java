// Stand-in for Play Billing's ConsumeResponseListener under its shrunk name.
package com.android.billingclient.api;

public interface j_2 {
    void a(h_2 billingResult, String purchaseToken);
}
