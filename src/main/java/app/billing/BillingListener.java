/*
 * Receives billing results. Every method has an empty default body, so an implementation overrides
 * only the events it needs; BillingFacade catches and prints a JSONException thrown from
 * onSkuDetailsResult.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.json.JSONException;

public interface BillingListener {
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
    }

    default void onProductDetailsResult(List<ProductDetails> productDetailsList) {
    }

    default void onSkuDetailsResult(List<SkuDetails> skuDetailsList) throws JSONException {
    }
}
