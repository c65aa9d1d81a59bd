// Stand-in for Play Billing's AcknowledgePurchaseResponseListener under its shrunk name.
package com.android.billingclient.api;

public interface b_2 {
    void a(h_2 billingResult);
}
