/*
 * Runs one Google Play purchase for the order held in PayModel. It connects a billing client,
 * settles any purchases the store still holds for the product type, looks up the product's price,
 * launches the purchase screen, has each new purchase verified on the server, and then consumes or
 * acknowledges it. Two parallel paths exist, chosen once per order by useSkuFlow: one uses
 * product-details queries and the other SkuDetails queries, and both end in
 * verifyPurchaseOnServer, verifyHandler and handleSubsOrPayResult. Every billing step waits on
 * connectBilling, which holds a single pending PayReadyCallback and retries the connection.
 * Outcomes reach ChoosePayModel.onPayResult as 0, -1, -3 or -4; each report clears the order's old
 * purchase ID, and the activity finishes with it. The static recover methods use a separate shared
 * client to verify and settle purchases left from earlier sessions.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import app.init.ChoosePayModel;
import app.init.PayModel;

import codes.ErrorCode;
import result.ResultCode;

import zeus.account.AccountApi;
import app.thinkinganalytics.ThinkingTracker;
import callback.CallbackResult;
import login.LoginType;
import zeus.api.control.MCApiFactoryControl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePayActivity extends MCBaseActivity {
    /**
     * Used only by the static recovery methods. It is built on the first recoverPendingOrders
     * call, reused by later ones, and kept apart from each activity's billingClient.
     */
    static d_2 sharedBillingClient;
    private String base64PublicKey;
    /**
     * Per-activity client with purchasesUpdatedListener attached. connectBilling or
     * ensureBillingReady creates it lazily, and onDestroy clears it. PurchaseSkuCallback reads it
     * directly.
     */
    d_2 billingClient;
    private String outTradeNo;
    private String productId;
    /**
     * The one step waiting for the connection. Each connectBilling call replaces it, and
     * ensureBillingReady runs it once the client is ready.
     */
    private PayReadyCallback payReadyCallback;
    private Activity activity = null;
    /**
     * True when the order's subscription flag is "1". It picks "subs" or "inapp" queries, and
     * consumePurchaseV2 or consumePurchase in handlePurchaseResult.
     */
    private boolean isSubscription = false;
    /**
     * Set in startPayFlow from the feature check for "fff". True selects queryPurchasesV2,
     * querySkuDetailsAndPay and queryPriceAndVerify; false selects their SkuDetails counterparts.
     */
    private boolean useSkuFlow = false;
    /**
     * Held purchases still being settled. handleSubsOrPayResult counts it down and starts the new
     * order's product query when it reaches zero.
     */
    private int unsettledPurchaseCount = 0;
    /**
     * Replaced by each held-purchases result. The launch listeners search it for the subscription
     * being replaced, so a launch made before any such result finds no match.
     */
    private List<Purchase> purchases = new ArrayList<>();
    /**
     * Copied from the order in onCreate and only used for subscriptions, to find the held purchase
     * the new one replaces.
     */
    private String oldPurchaseId;
    /**
     * Receives the held purchases of the order's type. If every one passes
     * allPurchasesAcknowledged, which includes an empty list, the new order goes straight to its
     * product query. Otherwise every held purchase is counted and first sent through a price
     * lookup and server verification.
     */
    n_2 purchasesListener = new n_2() {
        @Override
        public void a(h_2 billingResult, List<Purchase> list) {
            MCGooglePayActivity.this.purchases = list;
            boolean allPurchasesAcknowledged = MCGooglePayActivity.this.allPurchasesAcknowledged(list);
            MCLogUtil.i("MCGooglePayActivity", "GooglePay onQueryPurchasesResponse: isAcknowledged " + allPurchasesAcknowledged);
            if (allPurchasesAcknowledged) {
                if (MCGooglePayActivity.this.useSkuFlow) {
                    MCGooglePayActivity.this.querySkuDetailsAndPay();
                    return;
                } else {
                    MCGooglePayActivity.this.querySkuDetails();
                    return;
                }
            }
            for (Purchase purchase : list) {
                // Takes the first entry of the purchase's b() list, or an empty string. An empty
                // value ends the whole listener, while purchases counted before it are still in
                // flight.
                String sku = purchase.b().size() > 0 ? purchase.b().get(0) : "";
                if (StringUtil.isEmptyOrNull(sku)) {
                    return;
                }
                // Counted before verifying each held purchase, so that after the last successful
                // consume or acknowledge handleSubsOrPayResult starts the product query for the
                // new order.
                MCGooglePayActivity.this.unsettledPurchaseCount++;
                // Both branches end in verifyPurchaseOnServer: the first looks up product details
                // in queryPriceAndVerify, the second looks up SkuDetails through
                // PurchaseSkuCallback.
                if (MCGooglePayActivity.this.useSkuFlow) {
                    MCGooglePayActivity.this.queryPriceAndVerify(sku, purchase);
                } else {
                    MCGooglePayActivity.this.connectAndQueryPurchase(sku, purchase);
                }
            }
        }
    };
    /**
     * Product-details result for the new order on the useSkuFlow path. It records the first
     * product's price on the order, builds launch parameters for every returned product, and opens
     * the purchase screen. A nonzero code and an empty list both end the order with the same
     * PARAM_ERROR message.
     */
    m_2 skuDetailsListener = new m_2() {
        @Override
        public void a(h_2 billingResult, List<l_2> list) {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            if (responseCode == 0) {
                MCLogUtil.i("MCGooglePayActivity", "GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (list.size() == 0) {
                    MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
                    return;
                }
                MCOrderInfoBean orderInfo = PayModel.getInstance().getOrderInfo();
                l_2 firstDetails = list.get(0);
                l_2.a_2 oneTimeOffer = firstDetails.c();
                // A non-null c() result gives the price directly; otherwise it comes from the
                // first pricing phase of the first entry in f(). If neither exists, the order
                // keeps its previous amount and currency.
                if (oneTimeOffer != null) {
                    long priceMicros = oneTimeOffer.b();
                    String currency = oneTimeOffer.c();
                    // Converts micro-units to currency units at two decimals, rounding half up:
                    // 1990000 gives 1.99, and 1235000 gives 1.235, which rounds to 1.24.
                    orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                    orderInfo.setCurrency(currency);
                } else {
                    List<l_2.d_2> offers = firstDetails.f();
                    if (offers != null && offers.size() > 0) {
                        l_2.d_2 offer = offers.get(0);
                        if (offer != null) {
                            l_2.b_2 pricingPhase = offer.b().a().get(0);
                            long priceMicros = pricingPhase.b();
                            String currency = pricingPhase.c();
                            orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                            orderInfo.setCurrency(currency);
                        }
                    }
                }
                // Empty unless this is a subscription with an old purchase ID, so in-app orders
                // never carry replacement parameters.
                String replacedPurchaseId = (!MCGooglePayActivity.this.isSubscription || StringUtil.isEmptyOrNull(MCGooglePayActivity.this.oldPurchaseId)) ? "" : MCGooglePayActivity.this.oldPurchaseId;
                List<g_2.b_2> productParamsList = new ArrayList<>();
                for (l_2 productDetails : list) {
                    g_2.b_2.a_2 productParamsBuilder = g_2.b_2.a();
                    // Only products whose e() equals "subs" pass the first entry of f() to the
                    // builder's b(); in-app products skip this step.
                    if (productDetails.e().equals("subs")) {
                        productParamsBuilder.b(productDetails.f().get(0).a());
                    }
                    productParamsBuilder.c(productDetails);
                    productParamsList.add(productParamsBuilder.a());
                }
                // Attaches outTradeNo from the intent to the launch parameters through b().
                g_2.a_2 flowParamsBuilder = g_2.a().c(productParamsList).b(MCGooglePayActivity.this.outTradeNo);
                // Replacement parameters are added only when the list from purchasesListener holds
                // a purchase matching replacedPurchaseId. With no match, the launch goes ahead as
                // a plain purchase.
                if (!StringUtil.isBlank(replacedPurchaseId) && MCGooglePayActivity.this.purchases != null && MCGooglePayActivity.this.purchases.size() > 0) {
                    Purchase oldPurchase = MCGooglePayActivity.this.findPurchaseByToken(MCGooglePayActivity.this.purchases, replacedPurchaseId);
                    g_2.c_2.a_2 updateParamsBuilder = g_2.c_2.a();
                    if (oldPurchase != null) {
                        updateParamsBuilder.b(oldPurchase.c());
                        updateParamsBuilder.f(0);
                        flowParamsBuilder.e(updateParamsBuilder.a());
                    }
                }
                MCGooglePayActivity payActivity = MCGooglePayActivity.this;
                // Goes through connectBilling again, so the launch waits for a ready client. Its
                // outcome arrives later in purchasesUpdatedListener.
                payActivity.launchBillingFlow(payActivity.activity, flowParamsBuilder.a());
                return;
            }
            MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
        }
    };
    /**
     * SkuDetails-path counterpart of skuDetailsListener. A null result, a nonzero code or an empty
     * list ends the order with BILLING_CLIENT_NOT_READY. It reads the subscription flag from the
     * order info again rather than from isSubscription, and runs the price update and launch once
     * for each returned SkuDetails.
     */
    s_2 skuDetailsListenerV2 = new s_2() {
        @Override
        public void a(h_2 billingResult, List<SkuDetails> list) {
            if (billingResult == null) {
                MCGooglePayActivity.this.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay onSkuDetailsResponse: billingResult is null"));
                return;
            }
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            if (responseCode == 0) {
                MCLogUtil.i("MCGooglePayActivity", "GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (list == null || list.size() == 0) {
                    MCGooglePayActivity.this.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list" + responseCode + " " + debugMessage));
                    return;
                }
                String replacedPurchaseId = (!PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1") || StringUtil.isEmptyOrNull(MCGooglePayActivity.this.oldPurchaseId)) ? "" : MCGooglePayActivity.this.oldPurchaseId;
                for (SkuDetails skuDetails : list) {
                    MCOrderInfoBean orderInfo = PayModel.getInstance().getOrderInfo();
                    long priceMicros = skuDetails.c();
                    String currency = skuDetails.d();
                    // Uses the same micro-unit conversion as skuDetailsListener; with several
                    // entries, the last one's price is what stays on the order.
                    orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                    orderInfo.setCurrency(currency);
                    g_2.a_2 flowParamsBuilder = g_2.a().d(skuDetails).b(MCGooglePayActivity.this.outTradeNo);
                    if (!StringUtil.isBlank(replacedPurchaseId) && MCGooglePayActivity.this.purchases != null && MCGooglePayActivity.this.purchases.size() > 0) {
                        Purchase oldPurchase = MCGooglePayActivity.this.findPurchaseByToken(MCGooglePayActivity.this.purchases, replacedPurchaseId);
                        g_2.c_2.a_2 updateParamsBuilder = g_2.c_2.a();
                        if (oldPurchase != null) {
                            updateParamsBuilder.c(oldPurchase.c());
                            updateParamsBuilder.e(0);
                            flowParamsBuilder.e(updateParamsBuilder.a());
                        }
                    }
                    MCGooglePayActivity payActivity = MCGooglePayActivity.this;
                    payActivity.launchBillingFlow(payActivity.activity, flowParamsBuilder.a());
                }
                return;
            }
            MCGooglePayActivity.this.finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson("GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage));
        }
    };
    /**
     * Attached to billingClient when the client is built, so it receives the result of each
     * launched purchase screen. Code 1 ends the order as a cancel (-4), any other nonzero code as
     * an error (-1), and code 0 sends every returned purchase to server verification.
     */
    o_2 purchasesUpdatedListener = new o_2() {
        @Override
        public void a(h_2 billingResult, List<Purchase> list) {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            MCLogUtil.i("MCGooglePayActivity", "GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage);
            if (responseCode != 0) {
                if (responseCode == 1) {
                    MCGooglePayActivity.this.finishWithMessage("GooglePay onPurchasesUpdated: User canceled the purchase");
                    return;
                }
                MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage));
                return;
            }
            MCLogUtil.i("MCGooglePayActivity", "GooglePay onPurchasesUpdated: BillingClient.BillingResponseCode.OK");
            for (Purchase purchase : list) {
                MCGooglePayActivity.this.verifyPurchaseOnServer(purchase);
            }
        }
    };
    /**
     * Set only by billingStateListener on setup code 0. connectBilling resets it to false before
     * each new wait.
     */
    private boolean billingReady = false;
    /**
     * Connection attempts made in the current wait. connectBilling resets it to 0, and
     * ensureBillingReady allows four.
     */
    private int retryCount = 0;
    /**
     * Last setup failure, reported when the attempts run out. These starting values apply until a
     * setup result fails, and the disconnect handler restores them.
     */
    private String billingErrorMessage = "GooglePay billingClient is not ready";
    /**
     * A code of 1 turns exhausted attempts into a cancel report instead of an error.
     */
    private int billingErrorCode = 2;
    /**
     * Both the setup result (a) and the disconnect (b) hand control back to ensureBillingReady.
     * That method then retries, fails the order, or runs the waiting callback.
     */
    f_2 billingStateListener = new f_2() {
        @Override
        public void a(h_2 billingResult) {
            MCLogUtil.i("MCGooglePayActivity", "GooglePay onBillingSetupFinished code = " + billingResult.b() + " msg =" + billingResult.a());
            if (billingResult.b() == 0) {
                MCGooglePayActivity.this.billingReady = true;
            } else {
                MCGooglePayActivity.this.billingErrorCode = billingResult.b();
                MCGooglePayActivity.this.billingErrorMessage = "GooglePay onBillingSetupFinished code = " + billingResult.b() + " msg =" + billingResult.a();
            }
            MCGooglePayActivity.this.ensureBillingReady();
        }

        @Override
        public void b() {
            MCGooglePayActivity.this.billingReady = false;
            MCGooglePayActivity.this.billingErrorCode = 2;
            MCGooglePayActivity.this.billingErrorMessage = "GooglePay mBillingClientStateListener callback to onBillingServiceDisconnected";
            MCGooglePayActivity.this.ensureBillingReady();
        }
    };
    // what 135: server verification passed, 136: server verification failed
    @SuppressLint({"HandlerLeak"})
    Handler verifyHandler = new Handler() {
        // The no-argument Handler constructor binds this handler to the looper of the thread
        // creating the activity, so verification replies are handled there. Any what value other
        // than 135 and 136 is ignored.
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 135) {
                if (what == 136) {
                    MCGooglePayActivity.this.finishWithError((JSONObject) message.obj);
                    return;
                }
                return;
            }
            Purchase purchase = (Purchase) message.obj;
            // A success message without a Purchase object ends the order with PARAM_ERROR instead
            // of settling anything.
            if (purchase == null) {
                MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("ServerVerify Fail: purchase is null."));
            } else {
                MCGooglePayActivity.this.handlePurchaseResult(purchase);
            }
        }
    };

    /**
     * Step to run once billingClient is ready. connectBilling stores it and calls onSuccess either
     * at once or later from ensureBillingReady.
     */
    interface PayReadyCallback {
        void onSuccess();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each missing-input check reports an error and returns, so no payment starts.
        super.onCreate(bundle);
        this.activity = this;
        this.base64PublicKey = getIntent().getStringExtra("google_public_key");
        this.outTradeNo = getIntent().getStringExtra("out_trade_no");
        // isSubscription and productId are set only when both the order and its product ID exist;
        // otherwise productId stays null and the check below ends the activity.
        if (PayModel.getInstance().getOrderInfo() != null && PayModel.getInstance().getOrderInfo().getProductID() != null) {
            this.isSubscription = PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1");
            this.productId = PayModel.getInstance().getOrderInfo().getProductID();
        }
        if (StringUtil.isEmptyOrNull(this.productId)) {
            MCToastUtil.show(this, "GooglePay purchaseId is null");
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay purchaseId is null, because order or getProductID is null"));
            return;
        }
        if (StringUtil.isEmptyOrNull(this.base64PublicKey)) {
            MCToastUtil.show(this, "GooglePay base64Key is null");
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay base64Key is null"));
            return;
        }
        if (StringUtil.isEmptyOrNull(this.outTradeNo)) {
            MCToastUtil.show(this, "GooglePay orderNo is null");
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay orderNo is null"));
            return;
        }
        // Optional. A missing old purchase ID leaves oldPurchaseId null, which means no
        // replacement.
        if (PayModel.getInstance().getOrderInfo() != null && PayModel.getInstance().getOrderInfo().getOldPurchaseID() != null) {
            this.oldPurchaseId = PayModel.getInstance().getOrderInfo().getOldPurchaseID();
        }
        // On HarmonyOS the order fails with SYSTEM_NOT_SUPPORT before any billing connection is
        // made.
        if (isHarmonyOs()) {
            finishWithError(ErrorCode.SYSTEM_NOT_SUPPORT.toJson("HarmonyOS not support Google Pay."));
        } else {
            startPayFlow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is ended also while it is still being set up or after setup failed. The
        // field is then cleared, so a later connectBilling builds a new client.
        d_2 client = this.billingClient;
        if (client != null) {
            this.billingClient.c();
        }
        this.billingClient = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A key event with code 4 and action 0 reports a cancel (-4) and finishes; the event still
        // reaches the superclass afterwards.
        if (keyCode == 4 && keyEvent.getAction() == 0) {
            finishWithMessage("GooglePay onKeyDown: call cancel");
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Stores the callback first. If an existing client's e() check is true, the callback runs at
     * once; otherwise a client is built if needed and the retry loop starts. billingReady and
     * retryCount are reset on every call, so each call begins a fresh set of four attempts. Only
     * one callback is held, so a call made while an earlier one still waits replaces it.
     */
    private void connectBilling(PayReadyCallback payReadyCallback) {
        this.payReadyCallback = payReadyCallback;
        this.billingReady = false;
        this.retryCount = 0;
        d_2 client = this.billingClient;
        if (client != null && client.e()) {
            this.payReadyCallback.onSuccess();
            return;
        }
        if (this.billingClient == null) {
            // Built with this activity's purchasesUpdatedListener; onDestroy ends it and clears
            // the field.
            this.billingClient = d_2.g(this).c(this.purchasesUpdatedListener).b().a();
        }
        ensureBillingReady();
    }

    // Retries the connection a few times before reporting the last failure
    private void ensureBillingReady() {
        // Because of the post-increment, retryCount values 0 to 3 pass. Attempts one to four each
        // call l() with billingStateListener, whose reply comes back here. On the fifth entry
        // without success retryCount is 4, and the failure is reported instead.
        if (!this.billingReady && this.retryCount++ <= 3) {
            // billingClient is null after onDestroy, so it is rebuilt before an attempt.
            if (this.billingClient == null) {
                this.billingClient = d_2.g(this).c(this.purchasesUpdatedListener).b().a();
            }
            this.billingClient.l(this.billingStateListener);
            return;
        }
        if (!this.billingReady) {
            if (this.billingErrorCode == 1) {
                finishWithMessage("User canceled");
                return;
            } else {
                finishWithError(ErrorCode.BILLING_CLIENT_NOT_READY.toJson(this.billingErrorMessage));
                return;
            }
        }
        // Reached whenever billingReady is true, whatever retryCount is. A later disconnect report
        // also comes back through here and reruns the stored callback if the reconnect succeeds
        // while attempts remain.
        this.payReadyCallback.onSuccess();
    }

    /**
     * In-app settlement. It waits for the client, consumes the purchase with parameters built from
     * purchase.c(), and passes the result and the returned token to handleSubsOrPayResult.
     */
    private void consumePurchase(final Purchase purchase) {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                MCGooglePayActivity.this.billingClient.b(i_2.b().b(purchase.c()).a(), new j_2() {
                    @Override
                    public void a(h_2 billingResult, String purchaseToken) {
                        MCGooglePayActivity.this.handleSubsOrPayResult(billingResult, purchaseToken, purchase);
                    }
                });
            }
        });
    }

    /**
     * Settlement used for subscriptions. It makes the client's a() call with a_2 parameters built
     * from purchase.c(); since no token comes back, an empty string is passed on.
     */
    public void consumePurchaseV2(final Purchase purchase) {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                MCGooglePayActivity.this.billingClient.a(a_2.b().b(purchase.c()).a(), new b_2() {
                    @Override
                    public void a(h_2 billingResult) {
                        MCGooglePayActivity.this.handleSubsOrPayResult(billingResult, "", purchase);
                    }
                });
            }
        });
    }

    /**
     * True only when f() is true for every purchase. An empty list also gives true, which lets a
     * new order start at once.
     */
    private boolean allPurchasesAcknowledged(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (!purchase.f()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called from verifyHandler after server verification passes. Subscriptions go to
     * consumePurchaseV2, everything else goes to consumePurchase, and a null purchase ends the
     * order with PARAM_ERROR.
     */
    private void handlePurchaseResult(Purchase purchase) {
        if (purchase == null) {
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay startGetPayResultDataConsume: purchase is null"));
        } else if (this.isSubscription) {
            consumePurchaseV2(purchase);
        } else {
            consumePurchase(purchase);
        }
    }

    /**
     * On code 0 with a held purchase just settled, the order waits for the other held purchases
     * and then restarts its product query instead of finishing. Any other code reports -3 through
     * handlePayConsumeBack.
     */
    private void handleSubsOrPayResult(h_2 billingResult, String purchaseToken, Purchase purchase) {
        MCLogUtil.i("MCGooglePayActivity", "GooglePay disposeSubsOrPayResult code = " + billingResult.b() + " msg =" + billingResult.a() + " purchaseToken =" + purchaseToken);
        if (billingResult.b() == 0) {
            if (this.unsettledPurchaseCount > 0) {
                // With three held purchases the count starts at 3: the first two successes leave 2
                // and 1 and return, and the third reaches 0 and starts the product query. A new
                // purchase arrives with the count at 0 and reports success. A failure goes to
                // handlePayConsumeBack without counting down.
                if (--this.unsettledPurchaseCount > 0) {
                    return;
                }
                if (this.useSkuFlow) {
                    querySkuDetailsAndPay();
                    return;
                } else {
                    querySkuDetails();
                    return;
                }
            }
            // finishWithSuccess does not finish the activity itself, so it is finished here first;
            // the success report is still posted to the UI thread afterwards.
            finish();
            finishWithSuccess();
            return;
        }
        handlePayConsumeBack(purchase);
    }

    /**
     * Starts the connection from a new thread. Once the client is ready, a subscription order
     * fails if "subscriptions" is unsupported; then useSkuFlow is fixed for the rest of the order
     * and the held-purchase query starts on the matching path.
     */
    private void startPayFlow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MCGooglePayActivity.this.connectBilling(new PayReadyCallback() {
                    @Override
                    public void onSuccess() {
                        if (MCGooglePayActivity.this.isSubscription && !MCGooglePayActivity.this.isFeatureSupported("subscriptions")) {
                            MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay not support for subscription"));
                            return;
                        }
                        MCGooglePayActivity.this.useSkuFlow = MCGooglePayActivity.this.isFeatureSupported("fff");
                        if (MCGooglePayActivity.this.useSkuFlow) {
                            MCGooglePayActivity.this.queryPurchasesV2();
                        } else {
                            MCGooglePayActivity.this.queryPurchasesLegacy();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * False when no client exists; otherwise true only when the d() check for the given feature
     * returns result code 0.
     */
    private boolean isFeatureSupported(String feature) {
        if (this.billingClient == null) {
            return false;
        }
        return this.billingClient.d(feature).b() == 0;
    }

    /**
     * Held-purchase query for the useSkuFlow path. It builds q_2 parameters with "subs" or "inapp"
     * from isSubscription and sends the result to purchasesListener.
     */
    private void queryPurchasesV2() {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                if (MCGooglePayActivity.this.isSubscription) {
                    MCLogUtil.i("MCGooglePayActivity", "GooglePay startQueryPurchases: queryPurchases: SUBS");
                    MCGooglePayActivity.this.billingClient.i(q_2.a().b("subs").a(), MCGooglePayActivity.this.purchasesListener);
                    return;
                }
                MCLogUtil.i("MCGooglePayActivity", "GooglePay startQueryPurchases: queryPurchases: INAPP");
                MCGooglePayActivity.this.billingClient.i(q_2.a().b("inapp").a(), MCGooglePayActivity.this.purchasesListener);
            }
        });
    }

    /**
     * The same query for the SkuDetails path, passing the type string straight to j(). Here the
     * type comes from the order info's flag.
     */
    private void queryPurchasesLegacy() {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                if (PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) {
                    MCLogUtil.i("MCGooglePayActivity", "GooglePay startQueryPurchases: queryPurchases: SUBS");
                    MCGooglePayActivity.this.billingClient.j("subs", MCGooglePayActivity.this.purchasesListener);
                    return;
                }
                MCLogUtil.i("MCGooglePayActivity", "GooglePay startQueryPurchases: queryPurchases: INAPP");
                MCGooglePayActivity.this.billingClient.j("inapp", MCGooglePayActivity.this.purchasesListener);
            }
        });
    }

    /**
     * Runs for each held purchase on the useSkuFlow path. It looks up product details for that
     * sku, writes the price and currency onto the shared order info, and then sends the purchase
     * to server verification. It calls billingClient directly without connectBilling, so it uses
     * the client the purchases query just ran on.
     */
    public void queryPriceAndVerify(final String sku, final Purchase purchase) {
        List<p_2.b_2> productList = new ArrayList<>();
        productList.add(p_2.b_2.a().b(sku).c(this.isSubscription ? "subs" : "inapp").a());
        p_2 params = p_2.a().b(productList).a();
        MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync isSubscription:" + this.isSubscription);
        this.billingClient.h(params, new m_2() {
            @Override
            public void a(h_2 billingResult, List<l_2> list) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();
                if (responseCode == 0) {
                    MCLogUtil.i("MCGooglePayActivity", "GooglePay getPrice: " + responseCode + " " + debugMessage);
                    if (list.size() == 0) {
                        MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay getPrice: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
                        return;
                    }
                    MCOrderInfoBean orderInfo = PayModel.getInstance().getOrderInfo();
                    l_2 firstDetails = list.get(0);
                    l_2.a_2 oneTimeOffer = firstDetails.c();
                    if (oneTimeOffer != null) {
                        long priceMicros = oneTimeOffer.b();
                        String currency = oneTimeOffer.c();
                        // Same price rule as skuDetailsListener: 2500000 micros gives 2.50.
                        orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                        orderInfo.setCurrency(currency);
                    } else {
                        List<l_2.d_2> offers = firstDetails.f();
                        if (offers != null && offers.size() > 0) {
                            l_2.d_2 offer = offers.get(0);
                            if (offer != null) {
                                l_2.b_2 pricingPhase = offer.b().a().get(0);
                                long priceMicros = pricingPhase.b();
                                String currency = pricingPhase.c();
                                orderInfo.setAmount(new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                                orderInfo.setCurrency(currency);
                            }
                        }
                    }
                    MCGooglePayActivity.this.verifyPurchaseOnServer(purchase);
                    return;
                }
                MCGooglePayActivity.this.finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay getPrice: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
            }
        });
    }

    /**
     * SkuDetails-path counterpart of queryPriceAndVerify. The work runs in PurchaseSkuCallback
     * once the client is ready.
     */
    public void connectAndQueryPurchase(String sku, Purchase purchase) {
        connectBilling(new PurchaseSkuCallback(this, purchase, sku));
    }

    /**
     * Opens the purchase screen on the given activity once the client is ready. The returned
     * result is only logged; the purchase outcome comes through purchasesUpdatedListener.
     */
    public void launchBillingFlow(final Activity activity, final g_2 flowParams) {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                h_2 result = MCGooglePayActivity.this.billingClient.f(activity, flowParams);
                MCLogUtil.i("MCGooglePayActivity", "GooglePay launchBillingFlow: BillingResponse " + result.b() + " " + result.a());
            }
        });
    }

    /**
     * Product-details query for the order's own productId, typed by isSubscription.
     * skuDetailsListener carries it on to the launch.
     */
    public void querySkuDetailsAndPay() {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                List<p_2.b_2> productList = new ArrayList<>();
                productList.add(p_2.b_2.a().b(MCGooglePayActivity.this.productId).c(MCGooglePayActivity.this.isSubscription ? "subs" : "inapp").a());
                p_2 params = p_2.a().b(productList).a();
                MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync isSubscription:" + MCGooglePayActivity.this.isSubscription);
                MCGooglePayActivity.this.billingClient.h(params, MCGooglePayActivity.this.skuDetailsListener);
            }
        });
    }

    /**
     * SkuDetails-path query for productId as a single-entry list. The result goes to
     * skuDetailsListenerV2.
     */
    public void querySkuDetails() {
        connectBilling(new PayReadyCallback() {
            @Override
            public void onSuccess() {
                List<String> skuList = new ArrayList<>();
                skuList.add(MCGooglePayActivity.this.productId);
                if (PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) {
                    r_2 subsParams = r_2.c().c("subs").b(skuList).a();
                    MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync SkuType.SUBS");
                    MCGooglePayActivity.this.billingClient.k(subsParams, MCGooglePayActivity.this.skuDetailsListenerV2);
                    return;
                }
                r_2 inappParams = r_2.c().c("inapp").b(skuList).a();
                MCLogUtil.i("MCGooglePayActivity", "GooglePay querySkuDetailsAsync SkuType.INAPP");
                MCGooglePayActivity.this.billingClient.k(inappParams, MCGooglePayActivity.this.skuDetailsListenerV2);
            }
        });
    }

    private void handlePayConsumeBack(Purchase purchase) {
        String originalJson = purchase.a();
        MCLogUtil.i("MCGooglePayActivity", "GooglePay payConsumeBack: " + originalJson);
        try {
            final JSONObject result = new JSONObject(originalJson);
            result.put("publicKey", this.base64PublicKey);
            result.put("orderId", result.optString("obfuscatedAccountId"));
            result.put("productId", result.optString("productId"));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChoosePayModel.onPayResult(-3, result.toString());
                }
            });
        } catch (JSONException e) {
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay payConsumeBack: JSONException"));
            e.printStackTrace();
        }
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
        finish();
    }

    /**
     * Posts code 0 to ChoosePayModel on the UI thread and clears the old purchase ID. Unlike the
     * other report methods, it leaves finishing the activity to its caller.
     */
    private void finishWithSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChoosePayModel.onPayResult(0, "Googlepay call success");
            }
        });
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
    }

    /**
     * Logs the error, adds the order info to the same object as payOrderInfo, posts it as -1 on
     * the UI thread, then clears the old purchase ID and finishes.
     */
    final void finishWithError(final JSONObject error) {
        MCLogUtil.w("MCGooglePayActivity", error.toString());
        try {
            error.put("payOrderInfo", PayModel.getInstance().getOrderInfo().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChoosePayModel.onPayResult(-1, error.toString());
            }
        });
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
        finish();
    }

    /**
     * Static entry point for settling purchases left from earlier sessions, independent of any
     * activity instance. The shared client gets a purchases-updated listener that does nothing,
     * and no purchase screen is launched on it. When its e() check is false, it connects first and
     * recovers both types only on setup code 0; otherwise it queries "inapp" and then "subs" at
     * once. A failed setup or a disconnect is only logged.
     */
    public static void recoverPendingOrders() {
        if (sharedBillingClient == null) {
            sharedBillingClient = d_2.g(MCApiFactoryControl.getInstance().getContext()).c(new o_2() {
                @Override
                public void a(h_2 billingResult, List<Purchase> list) {
                }
            }).b().a();
        }
        if (!sharedBillingClient.e()) {
            sharedBillingClient.l(new f_2() {
                @Override
                public void b() {
                    MCLogUtil.w("recover", "onBillingServiceDisconnected");
                }

                @Override
                public void a(h_2 billingResult) {
                    MCLogUtil.i("recover", "onBillingSetupFinished");
                    if (billingResult.b() == 0) {
                        MCLogUtil.i("recover", "onBillingSetupFinished  OK");
                        MCGooglePayActivity.recoverOrders("inapp");
                        MCGooglePayActivity.recoverOrders("subs");
                        return;
                    }
                    MCLogUtil.w("recover", "google service unavailable");
                }
            });
            return;
        }
        MCLogUtil.i("recover", "get orders");
        recoverOrders("inapp");
        recoverOrders("subs");
    }

    /**
     * Queries held purchases of one type on the shared client. Those whose f() is false go to
     * consumeRecoveredOrder; the rest are only logged.
     */
    private static void recoverOrders(final String productType) {
        sharedBillingClient.i(q_2.a().b(productType).a(), new n_2() {
            @Override
            public void a(h_2 billingResult, List<Purchase> list) {
                MCLogUtil.d("recover", "find " + list.size() + " orders, their type is " + productType);
                for (Purchase purchase : list) {
                    if (!purchase.f()) {
                        MCGooglePayActivity.consumeRecoveredOrder(purchase, productType);
                    } else {
                        MCLogUtil.d("recover", "this order has been consumed.");
                    }
                }
            }
        });
    }

    /**
     * Builds the verification payload the same way verifyPurchaseOnServer does, records a
     * RECOVER_ORDER tracking event, and asks AccountApi.verifyPurchaseAndClear to verify it. A new
     * order info carries only the subscription flag. The handler chosen by type settles the
     * purchase after a 135 reply, and a JSON error only prints its stack trace.
     */
    private static void consumeRecoveredOrder(Purchase purchase, String productType) {
        String originalJson = purchase.a();
        MCLogUtil.d("recover", "this order need consume: \n" + originalJson);
        try {
            JSONObject json = new JSONObject(originalJson);
            json.put("developerPayload", json.optString("obfuscatedAccountId"));
            boolean isSubs = productType.equals("subs");
            MCOrderInfoBean orderInfo = new MCOrderInfoBean();
            orderInfo.setIsSubscription(isSubs ? "1" : "0");
            Handler handler = isSubs ? recoverSubsHandler : recoverInappHandler;
            String accountId = json.optString("obfuscatedAccountId");
            String orderId = json.optString("orderId");
            CallbackResult callbackResult = new CallbackResult();
            LoginType loginType = LoginType.RECOVER_ORDER;
            callbackResult.setEventType(loginType.typeName).setEventId(loginType.typeId + "").setResultCode(ResultCode.SUCCESS.code + "").setMessage(String.format("orderId:%s, transactionId:%s", accountId, orderId));
            ThinkingTracker.getInstance().track(callbackResult);
            AccountApi.verifyPurchaseAndClear(json.toString(), purchase.d(), purchase, handler, orderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Consumes a recovered in-app purchase once the server has verified it
    @SuppressLint({"HandlerLeak"})
    private static final Handler recoverInappHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 135) {
                MCLogUtil.d("recover", "order verify success");
                MCLogUtil.d("recover", "order start consume");
                Purchase purchase = (Purchase) message.obj;
                // Consumes through the shared client with parameters built from purchase.c(). As
                // with a 136 reply, the result is only logged.
                MCGooglePayActivity.sharedBillingClient.b(i_2.b().b(purchase.c()).a(), new j_2() {
                    @Override
                    public void a(h_2 billingResult, String purchaseToken) {
                        MCGooglePayActivity.logConsumeResult(billingResult.b() == 0);
                    }
                });
            } else if (what == 136) {
                MCLogUtil.w("recover", "ZeusServer return fail:");
            }
        }
    };

    // Acknowledges a recovered subscription once the server has verified it
    @SuppressLint({"HandlerLeak"})
    private static final Handler recoverSubsHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 135) {
                MCLogUtil.d("recover", "order verify success");
                MCLogUtil.d("recover", "order start consume");
                Purchase purchase = (Purchase) message.obj;
                a_2 acknowledgeParams = a_2.b().b(purchase.c()).a();
                // Acknowledges through the shared client's a(), like consumePurchaseV2, but only
                // logs the result.
                MCGooglePayActivity.sharedBillingClient.a(acknowledgeParams, new b_2() {
                    @Override
                    public void a(h_2 billingResult) {
                        MCGooglePayActivity.logConsumeResult(billingResult.b() == 0);
                    }
                });
            } else if (what == 136) {
                MCLogUtil.w("recover", "ZeusServer return fail");
            }
        }
    };

    /**
     * Both messages begin with "Verify success" because both recovery handlers call this only
     * after a 135 reply.
     */
    private static void logConsumeResult(boolean success) {
        if (success) {
            MCLogUtil.d("recover", "Verify success, consume success");
        } else {
            MCLogUtil.d("recover", "Verify success, consume fail");
        }
    }

    /**
     * Reads the OS brand by reflection on BuildEx and returns true only when it equals "harmony".
     * A missing class or any other reflection failure is logged and gives false, so the order
     * continues to Google Play.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = cls.getMethod("getOsBrand", new Class[0]).invoke(cls, new Object[0]);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.e("MCGooglePayActivity", "occured ClassNotFoundException");
            return false;
        } catch (Exception e) {
            Log.e("MCGooglePayActivity", "occur other problem");
            return false;
        }
    }

    final void verifyPurchaseOnServer(Purchase purchase) {
        String originalJson = purchase.a();
        MCLogUtil.i("MCGooglePayActivity", "GooglePay payServerVerify: " + originalJson);
        try {
            JSONObject json = new JSONObject(originalJson);
            json.put("developerPayload", json.optString("obfuscatedAccountId"));
            AccountApi.verifyPurchase(json.toString(), purchase.d(), purchase, this.verifyHandler);
        } catch (JSONException e) {
            finishWithError(ResultCode.PARAM_ERROR.toJson("GooglePay payServerVerify: " + e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Cancel-style report: posts the message and order info as -4 on the UI thread, then clears
     * the old purchase ID and finishes. It is used for user cancels, onKeyDown and a code-1 setup
     * failure.
     */
    private void finishWithMessage(String message) {
        MCLogUtil.w("MCGooglePayActivity", message);
        final JSONObject result = new JSONObject();
        try {
            result.put("msg", message);
            result.put("payOrderInfo", PayModel.getInstance().getOrderInfo().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChoosePayModel.onPayResult(-4, result.toString());
            }
        });
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
        finish();
    }

    /**
     * Returns the first purchase whose e() list starts with id, or null when none match or the
     * list is null.
     */
    private Purchase findPurchaseByToken(List<Purchase> list, String id) {
        if (list != null) {
            for (Purchase purchase : list) {
                if (id.equals(purchase.e().get(0))) {
                    return purchase;
                }
            }
            return null;
        }
        return null;
    }
}
