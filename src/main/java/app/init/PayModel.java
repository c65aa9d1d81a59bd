/*
 * Serves as the entry point for in-app payment. Each pay variant stores the caller's callback,
 * runs the shared canPay checks, then hands off to its own launcher. canPay rejects calls that are
 * too quick and calls without a logged-in user, reporting failure with code 10013 through the
 * stored pay callback. The order kept in the singleton feeds getOrderInfo and getExtendInfo.
 * consumeOrder passes a purchase to GooglePayUtil only when a user is logged in.
 */
package app.init;

import android.content.Context;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.utils.GooglePayUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import login.LoginType;
import payment.PayLauncher;
import callback.CallbackResult;
import result.ResultCode;
import ui.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel {


    private static PayModel instance = null;
    /**
     * Set only by setOrderInfo; canPay stores the order without touching this, so it keeps the
     * value from the last setOrderInfo call.
     */
    private String productId;
    private MCOrderInfoBean orderInfo = null;

    private PayModel() {
    }

    public static PayModel getInstance() {
        if (instance == null) {
            instance = new PayModel();
        }
        return instance;
    }


    /**
     * The rate-limit check comes first and returns before the order is stored or the overlay
     * shown. After it, the order is stored and the loading overlay shown before the login check,
     * so a failed login check has still replaced orderInfo.
     */
    private boolean canPay(Context context,MCOrderInfoBean orderInfoBean){
        // A true result is reported as QUICK_CLICK with code 10013, using the callback stored just
        // before canPay.
        if(NetworkUtil.isRateLimited(500)){
            MCCommonCallback callback = MCCallbackBean.getInstance().getPayCallback();
            MCCallbackBean.fail(callback, 10013, ResultCode.QUICK_CLICK.buildResult(ResultCode.QUICK_CLICK.getMessage()).toString());
            return false;
        }
        orderInfo = orderInfoBean;
        LoadingOverlay.getInstance().show();
        if (StringUtil.isEmptyOrNull(AccountModel.getInstance().getAccessToken())) {
            MCLogUtil.cbLog("pay", 0, "Fail", "no login");
            MCCallbackBean.fail(MCCallbackBean.getInstance(). getPayCallback(), 10013,
                    ResultCode.USER_NOT_LOGIN.toJson(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Recharge_Error_Tip2"))).toString());
            return false;
        }
        return true;
    }
    /**
     * execute order
     */
    public void pay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback simpleCallback) {
        // The callback must be stored before canPay, because canPay reads it back from
        // MCCallbackBean to report failures.
        MCCallbackBean.getInstance().setPayCallback(simpleCallback);
        if(canPay(context,orderInfo)){
            // Uses launch mode 2. payAndLaunch runs the same checks and uses mode 1.
            PayLauncher.launch(2);
        }
    }

    /**
     *
     * @return extendinfo
     */
    public String getExtendInfo() {
        // Returns a fixed message instead of null when no order is held.
        if (orderInfo == null) {
            return "order is cleared";
        }
        return orderInfo.getExtendInfo();
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Never returns null. When no order is held, a new empty bean is returned and is not stored.
     */
    public MCOrderInfoBean getOrderInfo() {
        if (orderInfo == null) {
            return new MCOrderInfoBean();
        }
        return orderInfo;
    }

    public void payAndOpenSdk(Context context, MCOrderInfoBean orderInfo, MCCommonCallback simpleCallback) {
        MCCallbackBean.getInstance().setPayCallback(simpleCallback);
        if(canPay(context,orderInfo)){
            // ChoosePayModel is created only for its constructor's effects; the instance is not
            // kept.
            new ChoosePayModel();
        }
    }

    /**
     * consume
     */
    public void consumeOrder(Context context, String signature, String originalJson, String productId) {

        // The keys differ from the parameter names: signature goes under publicKey and
        // originalJson under orderId. A JSONException is only printed, and this object is used
        // only in the not-logged-in failure result.
        JSONObject jo = new JSONObject();
        try {
            jo.put("publicKey",signature);
            jo.put("orderId",originalJson);
            jo.put("productId",productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a user, the failure carries the USER_NOT_LOGIN code together with the JSON
        // above. With a user, a GooglePayUtil is built from the same three values.
        if (StringUtil.isEmptyOrNull(AccountModel.getInstance().getAccessToken())) {
            MCLogUtil.cbLog("pay", 0, "Fail", "no login");
            CallbackResult callbackData = new CallbackResult(LoginType.PAY_CONSUME, jo).
                    withCode(String.valueOf(ResultCode.USER_NOT_LOGIN.code));
            MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10013,
                    ResultCode.USER_NOT_LOGIN.toJson(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Recharge_Error_Tip2"))).toString(), callbackData);
            return;
        }  new GooglePayUtil(signature, originalJson, productId);
    }
    /**
     * 设置订单的内容
     */
    public void setOrderInfo(MCOrderInfoBean orderInfo) {
        // A null order clears orderInfo but leaves productId at its previous value.
        this.orderInfo = orderInfo;
        if (this.orderInfo != null) {
            productId = this.orderInfo.getProductID();
        }
    }

    public void payAndLaunch(Context context, MCOrderInfoBean orderInfo, MCCommonCallback simpleCallback) {

        MCCallbackBean.getInstance().setPayCallback(simpleCallback);

        if(canPay(context,orderInfo)){
            PayLauncher.launch(1);
        }
    }

}
