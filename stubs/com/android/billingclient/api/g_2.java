// Stand-in for Play Billing's BillingFlowParams under its shrunk name (a = newBuilder).
package com.android.billingclient.api;

import java.util.List;

public class g_2 {
    List<b_2> productDetailsParams;
    SkuDetails skuDetails;
    String accountId;
    c_2 subscriptionUpdate;

    public static a_2 a() {
        return new a_2();
    }

    /** Builder: c = product details params, d = sku details, b = account id, e = subscription update. */
    public static class a_2 {
        private final g_2 params = new g_2();

        public a_2 c(List<b_2> productDetailsParams) {
            params.productDetailsParams = productDetailsParams;
            return this;
        }

        public a_2 d(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public a_2 b(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public a_2 e(c_2 subscriptionUpdate) {
            params.subscriptionUpdate = subscriptionUpdate;
            return this;
        }

        /**
         * Checks nothing here, while Play Billing throws when no product details or SKU details
         * were given.
         */
        public g_2 a() {
            return params;
        }
    }

    /** ProductDetailsParams. */
    public static class b_2 {
        String offerToken;
        l_2 productDetails;

        public static a_2 a() {
            return new a_2();
        }

        /** Builder: b = offer token, c = product details. */
        public static class a_2 {
            private final b_2 params = new b_2();

            public a_2 b(String offerToken) {
                params.offerToken = offerToken;
                return this;
            }

            public a_2 c(l_2 productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            /**
             * Checks nothing here, while Play Billing throws when product details are missing, or
             * when a subscription has no offer token.
             */
            public b_2 a() {
                return params;
            }
        }
    }

    /** SubscriptionUpdateParams. */
    public static class c_2 {
        String oldPurchaseToken;
        int replacementMode;

        public static a_2 a() {
            return new a_2();
        }

        /** Builder: b/c = old purchase token, f/e = replacement mode (new/legacy names). */
        public static class a_2 {
            private final c_2 params = new c_2();

            public a_2 b(String oldPurchaseToken) {
                params.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            public a_2 c(String oldPurchaseToken) {
                return b(oldPurchaseToken);
            }

            public a_2 f(int replacementMode) {
                params.replacementMode = replacementMode;
                return this;
            }

            public a_2 e(int replacementMode) {
                return f(replacementMode);
            }

            public c_2 a() {
                return params;
            }
        }
    }
}
