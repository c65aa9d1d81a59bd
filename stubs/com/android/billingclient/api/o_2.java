// Stand-in for Play Billing's PurchasesUpdatedListener under its shrunk name.
package com.android.billingclient.api;

import java.util.List;

public interface o_2 {
    void a(h_2 billingResult, List<Purchase> purchases);
}
