// Stand-in for Play Billing's BillingClient: the local store of d_2 under the real names (c = endConnection, b = enablePendingPurchases).
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient extends d_2 {
    PurchasesUpdatedListener purchasesUpdatedListener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.purchasesUpdatedListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder b() {
            return enablePendingPurchases();
        }

        /**
         * Checks nothing here, while Play Billing throws when no listener was set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return client;
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always ends OK here, and onBillingServiceDisconnected is never called, while the
        // real client can report an error or a lost service.
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result());
        });
    }

    public boolean isReady() {
        return e();
    }

    public void endConnection() {
        c();
    }

    public BillingResult isFeatureSupported(String feature) {
        return (BillingResult) d(feature);
    }

    /** Nothing is ever bought. */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final BillingResult result = result();
        post(() -> listener.onQueryPurchasesResponse(result, Collections.<Purchase>emptyList()));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = result();
        post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult result = result();
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result = result();
        final List<ProductDetails> list = new ArrayList<>();
        // Every requested id gets a made-up priced product here, while Play Billing returns only
        // products that exist for the app.
        for (QueryProductDetailsParams.Product product : result.b() == 0 ? params.products : Collections.<QueryProductDetailsParams.Product>emptyList()) {
            list.add(new ProductDetails(SkuDetails.describe(product.productId, product.productType)));
        }
        post(() -> listener.onProductDetailsResponse(result, list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = result();
        final List<SkuDetails> list = skuDetails(result.b() == 0 ? params.skus : Collections.<String>emptyList(), params.type);
        post(() -> listener.onSkuDetailsResponse(result, list));
    }
}
