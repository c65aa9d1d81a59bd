// Stand-in for Play Billing's Purchase, read from the store's purchase JSON (real and shrunk member names).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    public boolean isAcknowledged() {
        // Purchase JSON without "acknowledged" reads as false here, while Play Billing defaults it
        // to true.
        return json.optBoolean("acknowledged");
    }

    public String a() {
        return getOriginalJson();
    }

    public List<String> b() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public String c() {
        return getPurchaseToken();
    }

    public String d() {
        return getSignature();
    }

    public List<String> e() {
        return b();
    }

    public boolean f() {
        return isAcknowledged();
    }
}
