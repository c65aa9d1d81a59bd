// Stand-in for Play Billing's AcknowledgePurchaseParams under its shrunk name (b = newBuilder).
package com.android.billingclient.api;

public class a_2 {
    String purchaseToken;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final a_2 params = new a_2();

        public Builder b(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public a_2 a() {
            return params;
        }
    }
}
