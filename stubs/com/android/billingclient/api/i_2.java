// Stand-in for Play Billing's ConsumeParams under its shrunk name (b = newBuilder).
package com.android.billingclient.api;

public class i_2 {
    String purchaseToken;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final i_2 params = new i_2();

        public Builder b(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public i_2 a() {
            return params;
        }
    }
}
