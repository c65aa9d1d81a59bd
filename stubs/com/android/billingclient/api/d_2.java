// Stand-in for Play Billing's BillingClient under its shrunk name: a local store that takes no payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private o_2 purchasesListener;
    boolean ready;

    d_2() {
    }

    /** newBuilder. */
    public static Builder g(Context context) {
        return new Builder();
    }

    /** Builder: c = setListener, b = enablePendingPurchases, a = build. */
    public static class Builder {
        private final d_2 client = new d_2();

        public Builder c(o_2 listener) {
            client.purchasesListener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        /**
         * Checks nothing here, while Play Billing throws when no listener was set or pending
         * purchases were not enabled.
         */
        public d_2 a() {
            return client;
        }
    }

    /** OK once connected, else SERVICE_DISCONNECTED. */
    BillingResult result() {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Billing service is not connected");
    }

    void post(Runnable runnable) {
        main.post(runnable);
    }

    static List<SkuDetails> skuDetails(List<String> skus, String type) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : skus) {
                list.add(new SkuDetails(SkuDetails.describe(sku, type).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** acknowledgePurchase. */
    public void a(a_2 params, final b_2 listener) {
        final h_2 result = result();
        post(() -> listener.a(result));
    }

    /** consumeAsync. */
    public void b(final i_2 params, final j_2 listener) {
        final h_2 result = result();
        post(() -> listener.a(result, params.purchaseToken));
    }

    /** endConnection. */
    public void c() {
        ready = false;
    }

    /** isFeatureSupported: subscriptions ("subscriptions") and product details ("fff") are. */
    public h_2 d(String feature) {
        if (ready && !"subscriptions".equals(feature) && !"fff".equals(feature)) {
            return new BillingResult(-2, "Feature not supported: " + feature);
        }
        return result();
    }

    /** isReady. */
    public boolean e() {
        return ready;
    }

    /** launchBillingFlow: the flow opens, and the purchase comes back cancelled, unpaid. */
    public h_2 f(Activity activity, g_2 params) {
        h_2 result = result();
        if (result.b() == 0) {
            post(() -> purchasesListener.a(new BillingResult(1, "The stand-in store takes no payment"), null));
        }
        return result;
    }

    /** queryProductDetailsAsync. */
    public void h(p_2 params, final m_2 listener) {
        final h_2 result = result();
        final List<l_2> list = new ArrayList<>();
        // Every requested id gets a made-up priced product here, while Play Billing returns only
        // products that exist for the app.
        for (p_2.b_2 product : result.b() == 0 ? params.products : Collections.<p_2.b_2>emptyList()) {
            list.add(new l_2(SkuDetails.describe(product.productId, product.productType)));
        }
        post(() -> listener.a(result, list));
    }

    /** queryPurchasesAsync(QueryPurchasesParams): nothing is ever bought. */
    public void i(q_2 params, n_2 listener) {
        j(params.productType, listener);
    }

    /** queryPurchasesAsync(String). */
    public void j(String productType, final n_2 listener) {
        final h_2 result = result();
        post(() -> listener.a(result, Collections.<Purchase>emptyList()));
    }

    /** querySkuDetailsAsync. */
    public void k(r_2 params, final s_2 listener) {
        final h_2 result = result();
        final List<SkuDetails> list = skuDetails(result.b() == 0 ? params.skus : Collections.<String>emptyList(), params.type);
        post(() -> listener.a(result, list));
    }

    /** startConnection. */
    public void l(final f_2 listener) {
        // Setup always ends OK on the main thread here, and the listener's b() is never called,
        // while the real client can fail or lose the service.
        post(() -> {
            ready = true;
            listener.a(result());
        });
    }
}
