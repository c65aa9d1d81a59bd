// Stand-in for Play Billing's ProductDetails, read from the product JSON SkuDetails.describe gives.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final JSONObject json;
    private final PricingPhase price;

    ProductDetails(JSONObject json) {
        this.json = json;
        // The single price in the product JSON backs both the one-time offer and the
        // subscription's only pricing phase, so the two show the same amount.
        price = new PricingPhase(json);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getProductType() {
        return json.optString("type");
    }

    /** Only in-app products have a one-time offer. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "subs".equals(getProductType()) ? null : new OneTimePurchaseOfferDetails(price);
    }

    /** Only subscriptions have offers: one, with a single pricing phase. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(getProductType()) ? Collections.singletonList(new SubscriptionOfferDetails(price)) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase price;

        OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases = new PricingPhases();

        SubscriptionOfferDetails(PricingPhase phase) {
            // The phase has no billing period, recurrence or offer token, unlike Play Billing's
            // subscription offers.
            pricingPhases.phases = Collections.singletonList(phase);
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        List<PricingPhase> phases;

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("price");
        }

        public String getPriceCurrencyCode() {
            return json.optString("price_currency_code");
        }

        public long getPriceAmountMicros() {
            return json.optLong("price_amount_micros");
        }
    }
}
