/*
 * Static helpers that each take a BillingListener together with product details, SKU details or
 * purchases. All three bodies are empty, so a call returns without touching the listener or the
 * list.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import org.json.JSONException;

public final class BillingCallbacks {

    public static void notifyProductDetails(BillingListener listener, BillingResult billingResult, List productDetails) {
    }

    /**
     * Declares JSONException, as BillingListener.onSkuDetailsResult does.
     */
    public static void notifySkuDetails(BillingListener listener, List skuDetails) throws JSONException {

    }

    public static void notifyPurchases(BillingListener listener, List purchaseList) {
    }
}
