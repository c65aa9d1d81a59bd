/*
 * Drives Google Play Billing through BillingClientHolder and reports results through
 * MCCallbackBean callbacks. connect() only probes availability: once setup reports, or the service
 * drops, it closes the connection again and succeeds or fails the check-pay callback with code
 * 10039 on the activity's UI thread. The two query methods need the holder to be ready and send
 * their request asynchronously. A static handler then gives an OK list to the BillingListener and
 * turns any other response into a product-detail callback failure with code 10031.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jaldavel.zeussdk.bean.MCCallbackBean;

import java.util.ArrayList;
import java.util.List;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

import codes.ErrorCode;
import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

public class BillingFacade {
    /**
     * Fails the check-pay callback with NETWORK_ERROR and the message "connect fail". The runnable
     * is posted to the activity's UI thread, so the callback runs there whichever thread reports
     * the failure.
     */
    private void reportConnectFailure() {
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //通知游戏利益不可用
                MCCallbackBean.fail(MCCallbackBean.getInstance().getCheckPayCallback(), 10039, "Fail",
                        new CallbackResult(LoginType.IS_GOOGLE_CONNECTED, ResultCode.NETWORK_ERROR.withMessage("connect fail")));
            }
        });
    }

    private void reportConnectSuccess() {
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCCallbackBean.success(MCCallbackBean.getInstance().getCheckPayCallback(), 10039, "Success");
            }
        });
    }

    public void connect() {
        BillingClientHolder.getInstance().initialize(MCApiFactoryControl.getInstance().getActivity(), new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK. Success is reported only if the
                // holder also reports ready; otherwise it is the same failure as a non-OK code.
                if (billingResult.getResponseCode() == 0) {
                    if (BillingClientHolder.getInstance().isReady()) {
                        reportConnectSuccess();
                    } else {
                        reportConnectFailure();
                    }
                } else {
                    reportConnectFailure();
                }
                //客户端主动断开连接
                BillingClientHolder.getInstance().endConnection();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped service is always reported as a connect failure.
                BillingClientHolder.getInstance().endConnection();
                reportConnectFailure();
            }
        });
    }

    public void queryProductDetails(BillingListener listener, String productType, String... productIds) {
        // Null or empty ids, or a holder that isn't ready, fail the product-detail callback at
        // once with a NOT_QUERY_SKU_DETAIL JSON body. In that case the listener is not called and
        // no request is sent.
        if (productIds == null || productIds.length == 0 || !BillingClientHolder.getInstance().isReady()) {
            JSONObject jsonObject = ErrorCode.NOT_QUERY_SKU_DETAIL.toJson("productIds is null or billing is not ready");
            MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, jsonObject.toString());
            return;
        }

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Builds one Product entry per id, each with the same productType, so ids "a" and "b" give
        // a two-entry list sent in a single request.
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().b(productId).c(productType).build());
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        BillingClientHolder.getInstance().getBillingClient().queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            handleProductDetails(listener, billingResult, productDetailsList);
        });
    }

    /**
     * Same checks and failure as queryProductDetails, but for the SKU API: all ids go into one
     * list sent with a single skuType.
     */
    public void querySkuDetails(BillingListener listener, String skuType, String... skuIds) {
        if (skuIds == null || skuIds.length == 0 || !BillingClientHolder.getInstance().isReady()) {
            JSONObject jsonObject = ErrorCode.NOT_QUERY_SKU_DETAIL.toJson("productIds is null or billing is not ready");
            MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, jsonObject.toString());
            return;
        }

        List<String> skuList = new ArrayList<>();
        for (String skuId : skuIds) {
            skuList.add(skuId);
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();

        BillingClientHolder.getInstance().getBillingClient().querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            handleSkuDetails(listener, billingResult, skuDetailsList);
        });
    }

    /**
     * On OK the list goes to the listener, or nowhere if the listener is null. Any other code
     * builds a GET_GOODS_LIST CallbackResult carrying the debug message and sets its code to the
     * response code as a string (response 3 becomes "3"). It then fails the product-detail
     * callback with 10031 and logs code and message. A JSONException while building the body is
     * only printed, so that callback is skipped but the log line still runs.
     */
    private static void handleProductDetails(BillingListener listener, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (listener != null) {
                listener.onProductDetailsResult(productDetailsList);
            }
        } else {
            CallbackResult result = new CallbackResult(LoginType.GET_GOODS_LIST, ResultCode.THIRD_SDK_RETURN_ERROR_CODE.withMessage(billingResult.getDebugMessage()));
            result.setCode("" + billingResult.getResponseCode());
            try {
                MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, result.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "code : " + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
        }
    }

    /**
     * Mirrors handleProductDetails, except that a JSONException thrown by the listener's
     * onSkuDetailsResult is caught and printed here, so it never reaches the billing client.
     */
    private static void handleSkuDetails(BillingListener listener, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (listener != null) {
                try {
                    listener.onSkuDetailsResult(skuDetailsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CallbackResult result = new CallbackResult(LoginType.GET_GOODS_LIST, ResultCode.THIRD_SDK_RETURN_ERROR_CODE.withMessage(billingResult.getDebugMessage()));
            result.setCode("" + billingResult.getResponseCode());
            try {
                MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, result.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "code : " + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
        }
    }
}
