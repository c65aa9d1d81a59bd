/*
 * Runs the SDK's payment paths under Robolectric, on top of SdkTestBase's initSdk, loginGuest,
 * activity, Result helpers and server. A pay call has the server create an order and start
 * MCGooglePayActivity with the order number in the out_trade_no extra. The tests capture that
 * Intent, build the activity themselves and, before create, replace its billing listeners with
 * lambdas that pass in purchases the test built. Results arrive as JSON, and the asserts read its
 * code or payResultCode.
 */
package com.jaldavel.zeussdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.callback.MCPayCallback;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.init.ChoosePayModel;
import app.init.PayModel;
import testsupport.Await;
import testsupport.SdkTestBase;

public class GooglePayTest extends SdkTestBase {

    @Before
    public void allowAPayNow() throws Exception {
        // pay refuses a second click within 500 ms, and the time of the last one outlives a test
        Field last = NetworkUtil.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        // Setting the static field to 0 makes the next pay look long after the previous one.
        last.set(null, 0L);
    }

    /**
     * Every order has the same product, a price of 600 and the same extend info; a test that needs
     * other values changes the returned object.
     */
    private static MCOrderInfoBean order() {
        MCOrderInfoBean order = new MCOrderInfoBean();
        order.setProductID("gem_60");
        order.setPrice(600);
        order.setExtendInfo("cp-order-1");
        return order;
    }

    /**
     * Failure results carry a numeric code field in their content JSON.
     */
    private static int code(Result result) throws JSONException {
        return new JSONObject(result.content).getInt("code");
    }

    /** Logged in, ZeusSDK.pay has the server create the order and asks for the purchase screen. */
    private Intent openPurchase(Result result) throws Exception {
        initSdk();
        loginGuest();
        // loginGuest must follow initSdk, and pay must follow both; before login, pay answers with
        // code 9 instead of starting the purchase screen.
        return nextPurchase(result::onResult);
    }

    /** One more order, paid for after the last one. */
    private Intent nextPurchase(MCPayCallback callback) throws Exception {
        // Resets the double-tap guard, so a second order within one test is not refused as a
        // repeated click.
        allowAPayNow();
        ZeusSDK.getInstance().pay(activity, order(), callback);
        // The Intent appears only after the server answers, so the test waits for it and then
        // takes it off the queue, leaving later peeks to see only newer starts.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Each payResultCode the game is told. */
    private static class PayResults extends ArrayList<Integer> implements MCPayCallback {
        @Override
        public void onPayResult(int status, String msg, String content) {
            try {
                // A content without a readable payResultCode becomes a test failure instead of an
                // entry.
                add(new JSONObject(content).getInt("payResultCode"));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the purchase screen, whose store query finds the given held purchases. */
    private static PayResults payOn(Intent purchaseScreen, List<Purchase> held, PayResults codes) throws Exception {
        ActivityController<MCGooglePayActivity> controller = Robolectric.buildActivity(MCGooglePayActivity.class, purchaseScreen);
        // The replacement has to be installed before create, which runs the purchases query; the
        // original listener object is kept so the lambda can still call it with the given list.
        n_2 store = controller.get().purchasesListener;
        // the stand-in store holds no purchase: the test hands the query those it made
        controller.get().purchasesListener = (billingResult, list) -> store.a(billingResult, held);
        controller.create();
        // Waits for the first result; the sleep then leaves time for a second one, so the returned
        // list shows whether exactly one arrived.
        Await.until(() -> !codes.isEmpty());
        Thread.sleep(500); // a further result would come by now
        Await.until(() -> true);
        return codes;
    }

    /** A paid, unacknowledged purchase of the order, as Play would hand it over. */
    private static Purchase paid(Intent purchaseScreen, String token) throws JSONException {
        return new Purchase(new JSONObject().put("productId", "gem_60").put("purchaseToken", token)
                .put("obfuscatedAccountId", purchaseScreen.getStringExtra("out_trade_no")).toString(), "signature");
    }

    @Test
    public void payFailuresBeforeThePurchaseReachTheCaller() throws Exception {
        Result consume = new Result();
        // payConsume before init fails with code 8; pay after init but before login fails with
        // status 0 and code 9; a null order after login fails with code 2.
        ZeusSDK.getInstance().payConsume(activity, "gem_60", "inapp", "token", consume::onResult);
        assertEquals(8, code(consume.await()));
        initSdk();
        Result beforeLogin = new Result();
        ZeusSDK.getInstance().pay(activity, order(), beforeLogin::onResult);
        assertEquals(0, (int) beforeLogin.await().status);
        // code reads the content of the result that was already awaited on the line above.
        assertEquals(9, code(beforeLogin));
        loginGuest();
        Result nullOrder = new Result();
        ZeusSDK.getInstance().pay(activity, null, nullOrder::onResult);
        assertEquals(0, (int) nullOrder.await().status);
        assertEquals(2, code(nullOrder));
    }

    @Test
    public void anUnpaidPurchaseIsReportedAsNotPaid() throws Exception {
        Result result = new Result();
        // Built with its own listeners untouched, the purchase flow ends unpaid: status 2 with
        // payResultCode -4.
        Robolectric.buildActivity(MCGooglePayActivity.class, openPurchase(result)).create();
        assertEquals(2, (int) result.await().status);
        assertEquals(-4, new JSONObject(result.content).getInt("payResultCode"));
    }

    @Test
    public void aPaidPurchaseIsVerifiedByTheServerAndConsumed() throws Exception {
        Result result = new Result();
        Intent purchaseScreen = openPurchase(result);
        Purchase purchase = paid(purchaseScreen, "token-1");
        ActivityController<MCGooglePayActivity> controller = Robolectric.buildActivity(MCGooglePayActivity.class, purchaseScreen);
        MCGooglePayActivity pay = controller.get();
        o_2 store = pay.purchasesUpdatedListener;
        // the stand-in store answers the launched flow unpaid; the test answers it with its purchase
        pay.purchasesUpdatedListener = (billingResult, list) -> store.a(pay.billingClient.d("subscriptions"), Collections.singletonList(purchase));
        controller.create();
        // A verified and consumed purchase reports status 1 with payResultCode 0, and the purchase
        // screen finishes.
        assertEquals(1, (int) result.await().status);
        assertEquals(0, new JSONObject(result.content).getInt("payResultCode"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaymentForAnOrderWithoutExtendInfoReachesTheCaller() {
        Result result = new Result();
        // The pay callback is registered on MCCallbackBean and the order on PayModel; an order
        // with null extend info must still produce a status-1 answer from
        // ChoosePayModel.onPayResult.
        MCCallbackBean.getInstance().setPayCallback(result::onResult);
        MCOrderInfoBean order = order();
        order.setExtendInfo(null);
        PayModel.getInstance().setOrderInfo(order);
        ChoosePayModel.onPayResult(0, "Googlepay call success");
        assertEquals(1, (int) result.await().status);
    }

    @Test
    public void heldPurchasesAreAllSettledBeforeTheNewOneIsBought() throws Exception {
        // Two earlier orders leave paid purchases behind; nextPurchase(null) makes the second
        // order with no callback.
        Purchase first = paid(openPurchase(new Result()), "token-3");
        Purchase second = paid(nextPurchase(null), "token-4");
        // Only the third order reports to this list, and its screen finds the two held purchases;
        // a single -4 shows they were settled without adding a result of their own here.
        PayResults results = new PayResults();
        // the new purchase is then answered unpaid by the stand-in store
        assertEquals(Collections.singletonList(-4), payOn(nextPurchase(results), Arrays.asList(first, second), results));
    }

    @Test
    public void aPurchaseScreenWithoutItsOrderNumberReportsOneError() throws Exception {
        initSdk();
        loginGuest();
        PayResults results = new PayResults();
        Intent purchaseScreen = nextPurchase(results);
        // Without out_trade_no, exactly one result, -1, must arrive within payOn's wait.
        purchaseScreen.removeExtra("out_trade_no");
        assertEquals(Collections.singletonList(-1), payOn(purchaseScreen, Collections.<Purchase>emptyList(), results));
    }

    @Test
    public void aHeldPurchaseIsRecovered() throws Exception {
        Purchase purchase = paid(openPurchase(new Result()), "token-2");
        // Debug logging is turned on so the recovery outcome reaches the recover log tag that the
        // last wait reads.
        MCLogUtil.isDebug = true;
        ZeusSDK.getInstance().recover();
        // Recovery sets MCGooglePayActivity.sharedBillingClient; the handoff below waits until it
        // is set and its e() returns true.
        Await.until(() -> MCGooglePayActivity.sharedBillingClient != null && MCGooglePayActivity.sharedBillingClient.e());
        // the stand-in store holds no purchase: the test hands recovery the one it made
        Method found = MCGooglePayActivity.class.getDeclaredMethod("consumeRecoveredOrder", Purchase.class, String.class);
        found.setAccessible(true);
        // The method is not public and is called with a null receiver, so it is static; it gets
        // the purchase and its product type.
        found.invoke(null, purchase, "inapp");
        Await.until(() -> ShadowLog.getLogsForTag("recover").stream().anyMatch(log -> log.msg.equals("Verify success, consume success")));
    }

    @Test
    public void skuDetailsForTwoIdsOfEachType() throws Exception {
        initSdk();
        Result inApp = new Result();
        ZeusSDK.getInstance().getInAPPSkuDetail(new String[]{"gem_60", "gem_300"}, inApp);
        assertDetails(inApp.await(), "inapp", "gem_60", "gem_300");
        Result subs = new Result();
        ZeusSDK.getInstance().getSUBSSkuDetail(new String[]{"vip_month", "vip_year"}, subs);
        assertDetails(subs.await(), "subs", "vip_month", "vip_year");
    }

    /**
     * Each detail arrives as a JSON string inside the array, in the order the ids were asked for,
     * with the given type and a one-time price in USD above zero.
     */
    private static void assertDetails(Result result, String type, String... ids) throws JSONException {
        assertEquals(1, (int) result.status);
        JSONArray details = new JSONArray(result.content);
        assertEquals(ids.length, details.length());
        for (int i = 0; i < ids.length; i++) {
            JSONObject detail = new JSONObject(details.getString(i));
            assertEquals(ids[i], detail.getString("productId"));
            assertEquals(type, detail.getString("type"));
            assertEquals("USD", detail.getJSONObject("oneTimePurchaseOfferDetails").getString("priceCurrencyCode"));
            assertTrue(detail.getJSONObject("oneTimePurchaseOfferDetails").getLong("priceAmountMicros") > 0);
        }
    }

    @Test
    public void googlePlayConnectsAndTheSubscriptionPageOpens() {
        initSdk();
        Result connected = new Result();
        // Both the connection check and the subscription page answer status 1; the page opens as a
        // started Intent whose data carries the sku and this app's package.
        ZeusSDK.getInstance().isGoogleConnected(connected);
        assertEquals(1, (int) connected.await().status);
        Result page = new Result();
        ZeusSDK.getInstance().openSubscription("vip_month", page);
        assertEquals(1, (int) page.await().status);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip_month&package=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void alipayCreatesAnOrderAndOpensThePurchaseScreen() {
        initSdk();
        loginGuest();
        // alipay takes the same route as pay: the server creates an order and MCGooglePayActivity
        // is started with an order number beginning with o.
        ZeusSDK.getInstance().alipay(order(), new Result()::onResult);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent purchaseScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCGooglePayActivity.class.getName(), purchaseScreen.getComponent().getClassName());
        assertTrue(purchaseScreen.getStringExtra("out_trade_no").startsWith("o"));
    }
}
