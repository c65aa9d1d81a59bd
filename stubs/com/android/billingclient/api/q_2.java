// Stand-in for Play Billing's QueryPurchasesParams under its shrunk name (a = newBuilder).
package com.android.billingclient.api;

public class q_2 {
    String productType;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final q_2 params = new q_2();

        public Builder b(String productType) {
            params.productType = productType;
            return this;
        }

        public q_2 a() {
            return params;
        }
    }
}
