// Stand-in for Play Billing's BillingClientStateListener under its shrunk name.
package com.android.billingclient.api;

public interface f_2 {
    void a(h_2 billingResult);

    void b();
}
