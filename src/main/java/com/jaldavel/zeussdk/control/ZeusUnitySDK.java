/*
 * Entry points for account, login, payment, sharing, real-name, ad, review and translation
 * features, each forwarding to MCApiFactoryControl, RealNameManager or ApplovinManager. Almost
 * every call passes null where the target takes a callback, and no method returns a value, so
 * results never come back through this class. init hands its Activity to MCApiFactoryControl.init,
 * and many later methods read an Activity back through getActivity(). configuration is the only
 * method with logic of its own: it turns a JSON string into a map.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import realname.RealNameManager;

import app.bridge.ApplovinManager;

import zeus.api.control.MCApiFactoryControl;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeusUnitySDK {

    private static final String TAG = "ZeusUnitySDK";

    /**
     * Built lazily on the first getInstance call and shared after that.
     */
    private static ZeusUnitySDK instance;

    private ZeusUnitySDK() {

    }

    public static ZeusUnitySDK getInstance() {
        if (instance == null) {
            instance = new ZeusUnitySDK();
        }
        return instance;
    }

    /**
     * All thirteen strings are forwarded in their declared order. Unlike pay, this method passes
     * no Activity.
     */
    public void alipay(String callbackId, String appId, String cpOrderId, String extraInfo, String transactionId, String show, String show_ori, String amount, String price_currency_code, String appInfo, String payMethod, String cp_product_name, String show_ext) {
        MCApiFactoryControl.getInstance().alipayWithParams(callbackId, appId, cpOrderId, extraInfo, transactionId, show, show_ori, amount, price_currency_code, appInfo, payMethod, cp_product_name, show_ext);
    }

    public void bindThird(int type) {
        MCApiFactoryControl.getInstance().confirmBindThird(MCApiFactoryControl.getInstance().getActivity(), type, null);
    }

    /**
     * Copies each top-level key of the JSON object into a map and persists the map. Values keep
     * their parsed JSON types. For example, {"lang":"en","level":3} maps lang to the String en and
     * level to a number, while a nested object stays a JSONObject. Invalid JSON prints a stack
     * trace and returns before anything is persisted.
     */
    public void configuration(Context context, String configInfo) {
        HashMap<String, Object> params = new HashMap();
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(configInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Iterator<String> keys = paramsJson.keys();
        Object values;
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            try {
                values = paramsJson.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here drops every key collected so far, because the map is persisted
                // only after the loop ends.
                return;
            }
            params.put(key, values);
        }
        MCApiFactoryControl.getInstance().persistParams(context, params);
    }

    public void deleteAccount() {
        MCApiFactoryControl.getInstance().deleteAccount(null);
    }

    public void exitDialog() {
        MCApiFactoryControl.getInstance().exitDialog(MCApiFactoryControl.getInstance().getActivity(), null);
    }

    public void explicitLogin(String key, String mcToken) {
        MCApiFactoryControl.getInstance().quickLogin(key, mcToken, null);
    }

    public void facebookGetUserInfo() {

        // The stored Facebook user-info callback is set to null before FbLogin starts.
        MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(null);
        MCApiFactoryControl.getInstance().FbLogin();

    }

    public void getBindList() {
        MCApiFactoryControl.getInstance().getBindList(null);
    }

    /**
     * Differs from getSUBSSkuDetail only in the product type string: inapp here, subs there.
     */
    public void getInAPPSkuDetail(String productId[]) {
        MCApiFactoryControl.getInstance().getSkuDetail(null, "inapp", productId);
    }

    public void getPushToken() {
        MCApiFactoryControl.getInstance().getPushToken();
    }

    public void getRemainingTime() {
        RealNameManager.getInstance().getRemainingTime(null);
    }

    public void getSUBSSkuDetail(String productId[]) {
        MCApiFactoryControl.getInstance().getSkuDetail(null, "subs", productId);
    }

    public void getUnreadMsgFlag(String callType) {
        MCApiFactoryControl.getInstance().getUnreadMsgFlag(callType, null);
    }

    public void init(Context context, String appId, String signKey, String sdkAddress, boolean isDebug) {
        // This first startLog runs before isDebug is updated, so it follows the flag left by any
        // earlier setting. The second startLog uses the new flag.
        MCLogUtil.startLog("init");

        MCLogUtil.isDebug = isDebug;
        MCLogUtil.startLog("init");
        // The pay SDK configuration is stored before MCApiFactoryControl.init runs.
        MCApiFactoryControl.getInstance().setPaySdkConfig(appId,signKey,sdkAddress);
        // Requires an Activity. Any other Context is refused like a null one.
        MCApiFactoryControl.getInstance().init(context instanceof Activity ? (Activity) context : null, isDebug);
        MCLogUtil.endLog("init");

    }

    public void isGoogleConnected() {
        // The pay-check callback is set to null before the connection check starts.
        MCCallbackBean.getInstance().setCheckPayCallback(null);
        MCApiFactoryControl.getInstance().checkGoogleConnected();
    }

    public void login() {
        // Equivalent to login(true).
        MCApiFactoryControl.getInstance().loginBindDevice(true, null);
    }

    public void loginThird(int type) {
        MCApiFactoryControl.getInstance().loginThirdParty(MCApiFactoryControl.getInstance().getActivity(), type, null);
    }

    public void loginView(String key, String callbackId) {
        MCApiFactoryControl.getInstance().loginView(key, callbackId, null);
    }

    public void logout() {
        MCApiFactoryControl.getInstance().logoutUser(null);
    }

    public void openSubscription(String productId) {
        MCApiFactoryControl.getInstance().openSubscription(productId, null);
    }

    public void pay(String packageName, String cpOrderId, String extraInfo, String payAmount, String payWaysId, String payCurrencyCode, String productAmount, String productCode, String productId, String productName, String channelId, String callbackUrl) {
        // The Activity from MCApiFactoryControl goes first, followed by the twelve strings in
        // their declared order.
        MCApiFactoryControl.getInstance().payWithParams(MCApiFactoryControl.getInstance().getActivity(), packageName, cpOrderId, extraInfo, payAmount, payWaysId, payCurrencyCode, productAmount, productCode, productId, productName, channelId, callbackUrl);
    }

    public void payConsume(Context context, String productId, String purchaseToken, String productType) {
        MCApiFactoryControl.getInstance().payConsume(context, productId, purchaseToken, productType, null);
    }

    @Deprecated
    public void payLimit(Double amount) {
        // Multiplies by 100 and casts to int, which drops any remaining fraction: 6.5 becomes 650.
        // A null amount throws NullPointerException when it is unboxed. payLimit(int) passes its
        // value unscaled, so 650 there gives the same call as 6.5 here.
        RealNameManager.getInstance().payLimit((int) (amount * 100), null);
    }

    public void preloadApplovinAD() {
        ApplovinManager.getInstance().setAdLoadedCallback(null);
    }

    public void questionnaire(String url) {
        MCApiFactoryControl.getInstance().openQuestionnaire(url);

    }

    public void reLogin() {

        MCApiFactoryControl.getInstance().reLogin(MCApiFactoryControl.getInstance().getActivity(), null);
    }

    public void realName() {

        MCLogUtil.startLog("realName");
        RealNameManager.getInstance().realName(null);
    }

    public void review() {
        MCApiFactoryControl.getInstance().review(null);
    }

    public void reviewInApp() {
        MCApiFactoryControl.getInstance().reviewInApp(null);
    }

    public void selectCountry(String countryCode) {
        // A static call, unlike the other RealNameManager uses here, which go through getInstance.
        RealNameManager.selectCountry(countryCode);
    }

    public void setParamsUnity(String signKey) {
        // The signing key replaces the one init stored; requests are signed with it.
        MCApiFactoryControl.getInstance().getSdkParams().put("paysdk_signkey", signKey);
    }

    public void share(String words, String imagePath, String url, String hashTag, String tag) {
        MCApiFactoryControl.getInstance().shareWithParams(MCApiFactoryControl.getInstance().getActivity(), words, imagePath, url, hashTag, tag);
    }

    /**
     * The share fields travel in an MCShareInfoBean, while platform is passed separately.
     */
    public void shareWithPlatform(String platform, String logoUrl, String title, String text, String ogUrl, String imageUrl) {
        MCShareInfoBean shareInfoBean = new MCShareInfoBean();
        shareInfoBean.setLogoUrl(logoUrl);
        shareInfoBean.setTitle(title);
        shareInfoBean.setText(text);
        // The ogUrl argument is stored through setUrl.
        shareInfoBean.setUrl(ogUrl);
        shareInfoBean.setImageUrl(imageUrl);
        MCApiFactoryControl.getInstance().shareWithPlatform(MCApiFactoryControl.getInstance().getActivity(), platform, shareInfoBean, null);
    }

    public void showApplovinMaxRewardAD() {
        ApplovinManager.getInstance().showRewardAd(null);
    }

    public void showUserInfo() {
        MCApiFactoryControl.getInstance().showUserInfo(MCApiFactoryControl.getInstance().getActivity(), null);
    }

    public void startlogin(Activity activity) {
        // Takes the Activity from the caller rather than from MCApiFactoryControl.
        MCApiFactoryControl.getInstance().startLogin(activity, null);
    }

    public void switchAccount(String mcToken, String callbackId) {
        // Passes the token and callback id to showLoginView.
        MCApiFactoryControl.getInstance().showLoginView(mcToken, callbackId, null);
    }

    public void translation(String text, String destLanguage) {
        MCApiFactoryControl.getInstance().translate(text, destLanguage, null);
    }

    public void uploadRole(String serverId, String serverName, String serverLevel, String roleId, String roleName, String appId) {
        MCApiFactoryControl.getInstance().uploadRole(serverId, serverName, serverLevel, roleId, roleName, appId, null);
    }

    public void wxpay(String appId, String callbackId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageName, String sign, String cpOrderId, String extraInfo, String amount, String productCode, String productName) {
        MCApiFactoryControl.getInstance().wxPayWithParams(appId, callbackId, partnerId, prepayId, nonceStr, timeStamp, packageName, sign, cpOrderId, extraInfo, amount, productCode, productName);
    }

    public void login(boolean isSwitch) {
        // isSwitch becomes the first loginBindDevice argument.
        MCApiFactoryControl.getInstance().loginBindDevice(isSwitch, null);
    }

    public void payLimit(int amount) {
        RealNameManager.getInstance().payLimit(amount, null);
    }

    /**
     * The placementId argument is what reaches showRewardAdForPlacement.
     */
    public void showApplovinMaxRewardAD(String placementId) {
        // Logs through logWithUserInfo; the no-argument overload logs nothing before calling
        // showRewardAd.
        MCLogUtil.logWithUserInfo("showApplovinMaxRewardAD");
        ApplovinManager.getInstance().showRewardAdForPlacement(placementId,null);
    }
}
