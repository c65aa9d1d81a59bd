// Stand-in for Play Billing's SkuDetailsParams under its shrunk name (c = newBuilder).
package com.android.billingclient.api;

import java.util.List;

public class r_2 {
    String type;
    List<String> skus;

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private final r_2 params = new r_2();

        public Builder c(String type) {
            params.type = type;
            return this;
        }

        public Builder b(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /**
         * Unchecked; Play Billing requires both type and SKU list.
         */
        public r_2 a() {
            return params;
        }
    }
}
