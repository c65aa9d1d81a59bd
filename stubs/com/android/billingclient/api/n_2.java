// Stand-in for Play Billing's PurchasesResponseListener under its shrunk name.
package com.android.billingclient.api;

import java.util.List;

public interface n_2 {
    void a(h_2 billingResult, List<Purchase> purchases);
}
