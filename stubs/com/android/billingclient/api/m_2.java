// Stand-in for Play Billing's ProductDetailsResponseListener under its shrunk name.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
    void a(h_2 billingResult, List<l_2> productDetailsList);
}
