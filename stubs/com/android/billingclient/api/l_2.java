// Stand-in for Play Billing's ProductDetails under its shrunk name, read from the JSON SkuDetails.describe gives.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class l_2 {
    private final JSONObject json;

    l_2(JSONObject json) {
        this.json = json;
    }

    /** getOneTimePurchaseOfferDetails: only in-app products have one. */
    public a_2 c() {
        return "subs".equals(e()) ? null : new a_2(json);
    }

    /** getProductType. */
    public String e() {
        return json.optString("type");
    }

    /** getSubscriptionOfferDetails: subscriptions have one offer with a single pricing phase. */
    public List<d_2> f() {
        return "subs".equals(e()) ? Collections.singletonList(new d_2(json)) : null;
    }

    /** PricingPhase: b = price in micros, c = currency code. */
    public static class b_2 {
        private final JSONObject json;

        b_2(JSONObject json) {
            this.json = json;
        }

        public long b() {
            return json.optLong("price_amount_micros");
        }

        public String c() {
            return json.optString("price_currency_code");
        }
    }

    /** OneTimePurchaseOfferDetails, priced like a pricing phase. */
    public static class a_2 extends b_2 {
        a_2(JSONObject json) {
            super(json);
        }
    }

    /** PricingPhases: a = the phase list. */
    public static class c_2 {
        private final List<b_2> phases;

        c_2(JSONObject json) {
            phases = Collections.singletonList(new b_2(json));
        }

        public List<b_2> a() {
            return phases;
        }
    }

    /** SubscriptionOfferDetails: a = offer token, b = pricing phases. */
    public static class d_2 {
        private final JSONObject json;

        d_2(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return "offer-" + json.optString("productId");
        }

        public c_2 b() {
            return new c_2(json);
        }
    }
}
