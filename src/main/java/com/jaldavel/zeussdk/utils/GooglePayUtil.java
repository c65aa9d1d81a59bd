/*
 * Runs a Google Play Billing session for the order held in PayModel and turns its outcome into
 * ChoosePayModel.onPayResult calls. The constructor opens a BillingClient; once setup succeeds,
 * owned purchases of the order's type are queried, and both that query and the purchases-updated
 * listener feed handlePurchases. Subscriptions are acknowledged and in-app items consumed; an OK
 * response sends the purchase to server verification, whose answer comes back through the Handler
 * as message 135 or 136. reportError, handlePayConsumeBack and the 135 path all clear the order's
 * old purchase id and end the connection, after which billingClient is null.
 */
package com.jaldavel.zeussdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;
import app.init.ChoosePayModel;
import app.init.PayModel;

/**
 * Each instance serves one payment attempt: the constructor starts the connection, and the
 * instance's listeners and Handler carry the flow from there.
 */
public class GooglePayUtil {
    private final String logTag = "MCGooglePayUtil";

    /**
     * Set in startBillingConnection and set back to null by endConnection. The steps that use it
     * check for null first, because an earlier error may already have ended the session.
     */
    private BillingClient billingClient;
    /**
     * Taken from MCApiFactoryControl at construction and used as the BillingClient context.
     */
    private final Activity activity;

    /**
     * Receives purchases pushed by Play Billing. Only OK goes on to handlePurchases; a cancel or
     * any other code ends the session through reportError, with a message naming the code.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (billingResult == null) {
                reportError("GooglePay onPurchasesUpdated: billingResult is null");
                return;
            }
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            MCLogUtil.i(logTag, "GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage);
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    handlePurchases(list);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    reportError("GooglePay onPurchasesUpdated: User canceled the purchase");
                    break;
                default:
                    reportError("GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage);
                    break;
            }
        }
    };
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingClient == null || billingResult == null) {
                reportError("GooglePay onBillingSetupFinished: billingClient billingResult is null");
                return;
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            MCLogUtil.i(logTag, "GooglePay onBillingSetupFinished: " + responseCode + " " + debugMessage);
            // Setup must return OK before anything else; a failed setup ends the session with the
            // code and debug message.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                reportError("GooglePay onBillingSetupFinished: " + responseCode + " " + debugMessage);
                return;
            }

            if (PayModel.getInstance().getOrderInfo() == null) {
                reportOrderNull();
                return;
            }

            // A subscription order needs the subscriptions feature. When it is missing, the setup
            // code and message are reported as the error.
            if ((PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) && !isSubscriptionSupported()) {
                reportError("GooglePay onBillingSetupFinished: " + responseCode + " " + debugMessage);
                return;
            }

            if (billingClient != null && !billingClient.isReady()) {
                reportError("GooglePay onBillingSetupFinished: queryPurchases BillingClient is not ready");
                return;
            }

            // Setup leads only into the purchase query; purchases already owned are handled from
            // there.
            startQueryPurchases();
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects with the same listener only when a client exists but is not ready. A null
            // client, or one that reports ready, is reported as an error and ends the session.
            if (billingClient == null || billingClient.isReady()) {
                reportError("GooglePay onBillingServiceDisconnected: billingClient is null not ready");
                return;
            }
            billingClient.startConnection(billingClientStateListener);
        }
    };
    PurchasesResponseListener queryPurchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
            if (billingResult == null || purchasesList == null) {
                reportError("GooglePay onQueryPurchasesResponse: billingResult purchasesList is null");
                return;
            }
            // An empty list counts as all acknowledged, so when nothing is owned, nothing is
            // handled and no result is reported here.
            boolean isAcknowledged = isAllAcknowledged(purchasesList);
            MCLogUtil.i(logTag, "GooglePay onQueryPurchasesResponse: isAcknowledged " + isAcknowledged);
            if (!isAcknowledged) {
                // If even one purchase is unacknowledged, the whole list is handled, acknowledged
                // ones included.
                handlePurchases(purchasesList);
            }
        }
    };

    private boolean isAllAcknowledged(List<Purchase> purchases){
        for(Purchase p: purchases){
            if(!p.isAcknowledged()){
                return false;
            }
        }
        return true;
    }

    private boolean isSubscriptionSupported() {
        // True only when a client exists and the subscriptions feature check returns OK; a null
        // client gives false.
        return billingClient != null && billingClient.isFeatureSupported("subscriptions").getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    private void endConnection() {
        // endConnection is called only on a ready client, but the field is nulled either way, so a
        // second call does nothing more.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    public GooglePayUtil(String base64Key,String orderNo,String purchaseId) {
        this.activity = MCApiFactoryControl.getInstance().getActivity();

        // Each empty argument is logged and passed to reportError, which sends a -1 result.
        if (StringUtil.isEmptyOrNull(purchaseId)) {
            MCLogUtil.e(logTag, "GooglePay purchaseId is null");
            reportError("GooglePay purchaseId is null");
        }
        if (StringUtil.isEmptyOrNull(base64Key)) {
            MCLogUtil.e(logTag, "GooglePay base64Key is null");
            reportError("GooglePay base64Key is null");
        }
        if (StringUtil.isEmptyOrNull(orderNo)) {
            MCLogUtil.e(logTag, "GooglePay orderNo is null");
            reportError("GooglePay orderNo is null");
        }

        startBillingConnection();
    }

    /**
     * Used when consuming or acknowledging did not return OK. The purchase's original JSON is
     * wrapped under "result" and sent with code -2, then the old purchase id is cleared and the
     * session ended.
     */
    private void handlePayConsumeBack(Purchase purchase) {
        String purchaseData = purchase.getOriginalJson();
        MCLogUtil.i(logTag, "GooglePay payConsumeBack: " + purchaseData);

        try {
            JSONObject obj = new JSONObject();
            obj.put("result", purchaseData);
            ChoosePayModel.onPayResult(-2, obj.toString());
        } catch (JSONException e) {
            reportError("GooglePay payConsumeBack: JSONException");
            e.printStackTrace();
        }
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }

        endConnection();
    }

    private void handlePayServerVerify(Purchase purchase) {
        String purchaseData = purchase.getOriginalJson();
        MCLogUtil.i(logTag, "GooglePay payServerVerify: " + purchaseData);

        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            jsonObject.put("developerPayload", jsonObject.optString("obfuscatedAccountId"));

            AccountApi.verifyPurchase(jsonObject.toString(), purchase.getSignature(), purchase, handler);
        } catch (JSONException e) {
            reportError("GooglePay payServerVerify: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shared end of consume and acknowledge: OK goes to server verification, any other code to
     * handlePayConsumeBack. A null client or result stops here with an error, e.g. when an earlier
     * purchase's failure has already ended the session.
     */
    private void disposeSubsOrPayResult(BillingResult billingResult, String purchaseToken, Purchase purchase) {
        if (billingClient == null || billingResult == null) {
            reportError("GooglePay disposeSubsOrPayResult billingResult billingResult  purchaseToken is null");
            return;
        }
        MCLogUtil.i("MCGooglePayUtil", "GooglePay disposeSubsOrPayResult code = " + billingResult.getResponseCode() + " msg =" +
                billingResult.getDebugMessage() + " purchaseToken =" + purchaseToken);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //服务器校验
            handlePayServerVerify(purchase);
        } else {
            handlePayConsumeBack(purchase);
        }

    }

    private void startConsumePay(List<Purchase> purchases){
        if (billingClient == null) {
            reportError("GooglePay startConsumePay billingClient is null");
            return;
        }

        MCLogUtil.i(logTag, "GooglePay startConsumePay purchases:" + purchases.size());
        // One consumeAsync runs per purchase, each with its own listener holding that purchase, so
        // results are handled one by one. reportError or handlePayConsumeBack nulls billingClient,
        // so responses that arrive later stop at the null check in disposeSubsOrPayResult.
        for (final Purchase purchase : purchases) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    disposeSubsOrPayResult(billingResult, purchaseToken,purchase);
                }
            });
        }
    }

    public void acknowledgePurchases(List<Purchase> purchases){
        if(billingClient == null){
            reportError("googlepay billingClient acknowledgePurchase is null !");
            return;
        }

        // Same per-purchase pattern as startConsumePay, but using acknowledgePurchase. Its
        // response carries no token, so an empty string is logged in its place.
        for (final Purchase purchase : purchases) {
            AcknowledgePurchaseParams acknowledgeParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    disposeSubsOrPayResult(billingResult,"", purchase);
                }
            });
        }
    }

    /**
     * Logs, reports -1 with the message, clears the order's old purchase id and ends the session;
     * most failure paths in this class end here.
     */
    private void reportError(String errorMessage) {
        MCLogUtil.w(logTag, errorMessage);
        ChoosePayModel.onPayResult(-1, errorMessage);
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
        endConnection();
    }

    private void reportOrderNull() {
        MCLogUtil.e(logTag, "GooglePay order is null");
        reportError("GooglePay order is null");
    }

    /**
     * Reports 0 and clears the old purchase id but leaves the connection open; the Handler ends it
     * right after.
     */
    private void reportSuccess() {
        ChoosePayModel.onPayResult(0, "Googlepay call success");
        if (PayModel.getInstance().getOrderInfo() != null) {
            PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
        }
    }

    private void handlePurchases(List<Purchase> purchases){
        // A null or empty list is an error. The branch rereads the order type from PayModel:
        // subscriptions ("1") are acknowledged and everything else is consumed.
        if (purchases == null || purchases.size() == 0) {
            reportError("GooglePay startGetPayResultDataConsume: purchase is null");
            return;
        }
        if (PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) {
            acknowledgePurchases(purchases);
        } else {
            startConsumePay(purchases);
        }
    }

    // Receives the result of the server-side purchase verification.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 135 reports success and closes the session; 136 reports msg.obj's text as the error;
            // other codes are ignored.
            switch (msg.what) {
                case 135:
                    reportSuccess();
                    endConnection();
                    break;
                case 136:
                    reportError(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    private void startBillingConnection() {
        // enablePendingPurchases lets pending purchases reach purchasesUpdatedListener, and setup
        // finishes asynchronously in billingClientStateListener.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(billingClientStateListener);
    }

    private void startQueryPurchases() {
        if (billingClient == null || !billingClient.isReady()) {
            reportError("GooglePay startQueryPurchases billingClient is null not ready");
            return;
        }

        if (PayModel.getInstance().getOrderInfo() == null) {
            reportOrderNull();
            return;
        }

        // The query type follows the order: SUBS when getIsSubscription() is "1", otherwise INAPP.
        // Both results go to queryPurchasesListener.
        if (PayModel.getInstance().getOrderInfo().getIsSubscription().equals("1")) {
            MCLogUtil.i(logTag, "GooglePay startQueryPurchases: queryPurchases: SUBS");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, queryPurchasesListener);
        } else {
            MCLogUtil.i(logTag, "GooglePay startQueryPurchases: queryPurchases: INAPP");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, queryPurchasesListener);
        }
    }
}
