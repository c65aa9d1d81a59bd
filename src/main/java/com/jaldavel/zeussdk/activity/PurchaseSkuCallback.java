/*
 * Runs the SkuDetails lookup for one held purchase on MCGooglePayActivity's non-useSkuFlow path,
 * once connectBilling reports the client ready. It keeps the activity, the purchase and its sku,
 * so that SkuDetailsPriceListener can update the order price and then send that purchase to server
 * verification.
 */
package com.jaldavel.zeussdk.activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.r_2;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.init.PayModel;

import java.util.ArrayList;
import java.util.List;

class PurchaseSkuCallback implements MCGooglePayActivity.PayReadyCallback {
    final MCGooglePayActivity payActivity;
    final Purchase purchase;
    final String productId;

    PurchaseSkuCallback(MCGooglePayActivity activity, Purchase purchase, String productId) {
        this.payActivity = activity;
        this.purchase = purchase;
        this.productId = productId;
    }

    @Override
    public void onSuccess() {
        List<String> skuList = new ArrayList<>();
        SkuDetailsPriceListener skuDetailsPriceListener = new SkuDetailsPriceListener(this);
        skuList.add(this.productId);
        // The query type follows the order info's subscription flag: "1" selects "subs", and any
        // other value selects "inapp".
        if (PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) {
            r_2 subsParams = r_2.c().c("subs").b(skuList).a();
            MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync SkuType.SUBS");
            this.payActivity.billingClient.k(subsParams, skuDetailsPriceListener);
            return;
        }
        r_2 inappParams = r_2.c().c("inapp").b(skuList).a();
        MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync SkuType.INAPP");
        this.payActivity.billingClient.k(inappParams, skuDetailsPriceListener);
    }
}
