// Stand-in for Play Billing's SkuDetails, read from its JSON (real and shrunk member names).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    /**
     * The details the stand-in store gives for a product id: a USD price between 0.99 and 99.99
     * picked from the id.
     */
    static JSONObject describe(String productId, String type) {
        long micros = ((productId.hashCode() & 0x7fffffff) % 100 + 1) * 1000000L - 10000L;
        try {
            return new JSONObject().put("productId", productId).put("type", type)
                    .put("title", productId).put("name", productId).put("description", productId)
                    .put("price", String.format(Locale.US, "$%.2f", micros / 1e6))
                    .put("price_amount_micros", micros).put("price_currency_code", "USD");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public long c() {
        return getPriceAmountMicros();
    }

    public String d() {
        return getPriceCurrencyCode();
    }
}
