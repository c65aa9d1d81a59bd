// Stand-in for Play Billing's SkuDetailsResponseListener under its shrunk name.
package com.android.billingclient.api;

import java.util.List;

public interface s_2 {
    void a(h_2 billingResult, List<SkuDetails> skuDetailsList);
}
