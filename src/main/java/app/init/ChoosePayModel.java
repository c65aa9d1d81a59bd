/*
 * Starts a Google Pay order and turns payment outcomes into pay callbacks. Constructing the model
 * requests order creation with the order's notify URL and hands over payHandler. Handler message
 * 133 opens the purchase activity with the order's key and trade number, and message 134 reports
 * failure -1. onPayResult builds a JSON payload from the code, the message and PayModel's extend
 * info, picks a LoginType from the static payType, and routes the payload to the success, fail or
 * cancel callback according to the code.
 */
package app.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.bean.GooglePayResult;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;
import login.LoginType;
import event.EventData;
import event.EventQueueInfo;
import callback.CallbackResult;
import codes.ErrorCode;
import result.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class ChoosePayModel {

    // Passed to createGooglePayOrder by the constructor; each message sets MCFlagControl.flag to
    // true and is then dispatched by its what value.
    @SuppressLint({"HandlerLeak"})
    private final Handler payHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MCFlagControl.flag = true;
            int what = message.what;
            // A 133 message carries a GooglePayResult; its public key and out trade number become
            // extras for the purchase activity, which is started from the current activity.
            if (what == 133) {
                Context activity = MCApiFactoryControl.getInstance().getActivity();
                GooglePayResult googlePayResult = (GooglePayResult) message.obj;
                Intent intent = new Intent(activity, MCGooglePayActivity.class);
                intent.putExtra("google_public_key", googlePayResult.getBase64PublicKey());
                intent.putExtra("out_trade_no", googlePayResult.getOutTradeNo());
                activity.startActivity(intent);
            } else if (what == 134) {
                String obj = message.obj.toString();
                MCLogUtil.w("MCChoosePayModel", obj);
                ChoosePayModel.onPayResult(-1, obj);
                PayModel.getInstance().getOrderInfo().setOldPurchaseID(null);
            }
        }
    };
    // Selects the LoginType used by onPayResult: 1 gives ALIPAY, 2 gives WXPAY, and 0 or any other
    // value gives PAY.
    public static int payType = 0;

    // The order request starts as soon as the model is constructed; its outcome arrives later
    // through payHandler.
    public ChoosePayModel() {
        AccountApi.createGooglePayOrder(PayModel.getInstance().getOrderInfo().getPayNotifyUrl(), this.payHandler);
        EventQueueInfo.enqueue(new EventData("MCChoosePayModel", "call google pay"));
    }

    public static void onPayResult(int code, String str) {
        MCLogUtil.cbLog("pay", code, str, PayModel.getInstance().getExtendInfo());
        // A missing order is only logged together with the product id; the result is still
        // delivered.
        if (PayModel.getInstance().getOrderInfo() == null) {
            MCCrashlyticsLogger.Log("MCChoosePayModelorderBean is null,,productID:" + PayModel.getInstance().getProductId());
        }
        // Payload shared by all branches; a failed put is only printed, and the payload is sent
        // with the fields added so far.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("payResultCode", code);
            jSONObject.put("payResultMsg", str);
            jSONObject.put("extendInfo", PayModel.getInstance().getExtendInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginType loginType = payType != 0 ? payType != 1 ? payType != 2 ? LoginType.PAY : LoginType.WXPAY : LoginType.ALIPAY : LoginType.PAY;
        // -4 is a cancel: the payload gets the CANCEL code and goes to the cancel callback with
        // 10013, and the CallbackResult carries JSON built from the message.
        if (code == -4) {
            try {
                ResultCode resultCode = ResultCode.CANCEL;
                jSONObject.put("code", resultCode.code);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getPayCallback(), 10013, jSONObject.toString(), new CallbackResult(loginType.name, String.valueOf(loginType.code), String.valueOf(resultCode.code), resultCode.buildJson(str).toString()));
                return;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // 0 succeeds with 10012, -1 and -2 fail with 10013 and no code field, and -3 skips this
        // block and reaches the branch below. Any other value sends nothing; for example, code 1
        // passes both checks and reaches the bare return.
        if (code != -3) {
            if (code != -2 && code != -1) {
                if (code == 0) {
                    try {
                        jSONObject.put("code", ResultCode.SUCCESS.code);
                        MCCallbackBean.success(MCCallbackBean.getInstance().getPayCallback(), 10012, jSONObject.toString(), new CallbackResult(loginType, jSONObject));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10013, jSONObject.toString(), new CallbackResult(loginType, jSONObject));
            return;
        }
        // -3 is reported as a failure with 10016, with PAY_SUCCESS_CONSUME_FAIL as its code.
        try {
            ErrorCode errorCode = ErrorCode.PAY_SUCCESS_CONSUME_FAIL;
            jSONObject.put("code", errorCode.code);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10016, jSONObject.toString(), new CallbackResult(loginType.name, String.valueOf(loginType.code), String.valueOf(errorCode.code), jSONObject.toString()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
