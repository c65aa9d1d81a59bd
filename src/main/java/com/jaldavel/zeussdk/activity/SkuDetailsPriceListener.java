/*
 * Receives the SkuDetails result for one held purchase, writes its price and currency onto
 * PayModel's order info, and then hands the purchase to verifyPurchaseOnServer on the activity. A
 * null result, a nonzero code or an empty list ends the order through finishWithError with
 * BILLING_CLIENT_NOT_READY.
 */
package com.jaldavel.zeussdk.activity;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.s_2;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.init.PayModel;

import codes.ErrorCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class SkuDetailsPriceListener implements s_2 {
    /**
     * Gives access to the activity and to the held purchase being settled.
     */
    final PurchaseSkuCallback callback;

    SkuDetailsPriceListener(PurchaseSkuCallback purchaseSkuCallback) {
        this.callback = purchaseSkuCallback;
    }

    @Override
    public void a(h_2 billingResult, List<SkuDetails> list) {
        if (billingResult == null) {
            this.callback.payActivity.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay getPrice4: billingResult is null"));
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        if (responseCode == 0) {
            MCLogUtil.i("MCGooglePayActivity", "GooglePay getPrice4: " + responseCode + " " + debugMessage);
            if (list == null || list.size() == 0) {
                this.callback.payActivity.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay getPrice4: null or 0 SkuDetails list" + responseCode + " " + debugMessage));
                return;
            }
            // Each returned entry updates the order and starts its own verification request for
            // the same purchase.
            for (SkuDetails skuDetails : list) {
                MCOrderInfoBean orderInfo = PayModel.getInstance().getOrderInfo();
                long priceMicros = skuDetails.c();
                String currency = skuDetails.d();
                // Converts micros to two decimals, rounding half up: 4990000 becomes 4.99, and
                // 999999 becomes 1.00.
                orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                orderInfo.setCurrency(currency);
                PurchaseSkuCallback purchaseSkuCallback = this.callback;
                purchaseSkuCallback.payActivity.verifyPurchaseOnServer(purchaseSkuCallback.purchase);
            }
            return;
        }
        this.callback.payActivity.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay getPrice4: " + responseCode + " " + debugMessage));
    }
}
