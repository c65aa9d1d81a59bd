// Stand-in for Play Billing's QueryProductDetailsParams under its shrunk name (a = newBuilder).
package com.android.billingclient.api;

import java.util.List;

public class p_2 {
    List<b_2> products;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final p_2 params = new p_2();

        public Builder b(List<b_2> products) {
            params.products = products;
            return this;
        }

        /**
         * Builds with no checks, unlike Play Billing, which throws on an empty product list or
         * mixed product types.
         */
        public p_2 a() {
            return params;
        }
    }

    /** QueryProductDetailsParams.Product: b = setProductId, c = setProductType. */
    public static class b_2 {
        String productId;
        String productType;

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final b_2 product = new b_2();

            public Builder b(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                product.productType = productType;
                return this;
            }

            public b_2 a() {
                return product;
            }
        }
    }
}
