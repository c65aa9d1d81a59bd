/*
 * Runs the anti-addiction checks (real-name check, pay limit, time limit, remaining time) against
 * the stored "realname" preference. "Adult" and "Child" are the verified values, an empty value
 * means no verification yet, and any other value is treated as malformed data. Each method first
 * stores its callback in the MCCallbackBean singleton, and most results go out through that stored
 * callback, either directly or through the dialog helpers. checkTimeLimit can start the real-name
 * check and then call itself again once that check reports success.
 */
package app.zenvario;

import com.jaldavel.authentication.cn.util.PayLimitDialog;
import com.jaldavel.authentication.cn.util.RealNameDialog;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;

import authapi.AntiAddictionApi;
import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import status.ErrorCode2;
import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

import zeus.account.AccountApi;

import login.LoginType;

import app.zeuscallback.RemainingTimeCallbackHelper;

public class ZenvaRioImpl implements AntiAddictionApi {


    /**
     * 开始实名认证
     */
    @Override
    public void startRealNameCheck(MCCommonCallback callback) {
        // A null argument keeps whatever real-name callback was stored before, and every branch
        // below except the not-logged-in one reports to the stored callback.
        if (callback != null) {
            MCCallbackBean.getInstance().setRealNameCallback(callback);
        }
        JSONObject ret;
        CallbackResult callbackResult;
        if (!ZeusSDK.getInstance().isLogin()) {
            ret = ResultCode.USER_NOT_LOGIN.toJson("please login first.");
            callbackResult = new CallbackResult(LoginType.REAL_NAME, ret);
            MCCallbackBean.fail(callback, 10032, ret.toString(), callbackResult);
            return;
        }
        String regionInfo = PrefsStore.getString("realname");
        try {
            // "Adult" and "Child" both succeed with res set to true; only the message tells the
            // two apart.
            if (regionInfo.equals("Adult")) {
                ret = ResultCode.SUCCESS.toJson("Adult").put("res", true);
                callbackResult = new CallbackResult(LoginType.REAL_NAME, ret);
                MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, ret.toString(), callbackResult);
            } else if (regionInfo.equals("Child")) {
                ret = ResultCode.SUCCESS.toJson("Child").put("res", true);
                callbackResult = new CallbackResult(LoginType.REAL_NAME, ret);
                MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, ret.toString(), callbackResult);
            } else if (regionInfo.equals("")) {
                RealNameDialog.instance = null;
                // No callback fires here, so the caller's result has to come later from the
                // dialog's own flow.
                DialogUtil.showDialog(RealNameDialog.getInstance(), MCApiFactoryControl.getInstance().getActivity(), "RealNameDialog");
            } else {
                ret = ErrorCode2.DATA_FORMAT_INCORRECT.toJson(ErrorCode2.DATA_FORMAT_INCORRECT.message + ":" + regionInfo);
                callbackResult = new CallbackResult(LoginType.REAL_NAME, ret);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getRealNameCallback(), 10032, ret.toString(), callbackResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The branches above can only throw JSONException from put, and that case is reported
            // as a general SDK failure.
            ret = ResultCode.ZEUS_SDK_FAIL.toJson(e.getMessage());
            callbackResult = new CallbackResult(LoginType.REAL_NAME, ret);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getRealNameCallback(), 10032, ret.toString(), callbackResult);
        }
    }

    @Override
    public void checkPayLimit(int amount, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayInfoCallback(callback);
        // The amount is kept in a static field before the asynchronous account fetch, so the
        // dialog's callback can read it when the fetch returns.
        PayLimitDialog.accumulatedAmount = amount;
        String regionInfo = PrefsStore.getString("realname");
        // Adult and Child take the same path.
        if (regionInfo.equals("Adult") || regionInfo.equals("Child")) {
            AccountApi.fetchRegionAccount(PayLimitDialog.getInstance().callback);
        } else if (regionInfo.equals("")) {
            // Payment is refused outright when no real-name value is stored; no verification
            // dialog is offered on this path.
            PayLimitDialog.getInstance().onPayFailed(ErrorCode2.USER_NOT_REAL_NAME.toJson("please realname first."));
        } else {
            PayLimitDialog.getInstance().onPayFailed(ErrorCode2.DATA_FORMAT_INCORRECT.toJson(ErrorCode2.DATA_FORMAT_INCORRECT.message + ":" + regionInfo));
        }
    }

    @Override
    public void checkTimeLimit(final MCCommonCallback callback) {
        // The callback is stored before the login check because reportFailure and reportSuccess
        // deliver through the stored callback.
        MCCallbackBean.getInstance().setTimeLimitCallback(callback);
        if (!ZeusSDK.getInstance().isLogin()) {
            TimeLimitDialog.getInstance().reportFailure(ResultCode.USER_NOT_LOGIN.toJson(ResultCode.USER_NOT_LOGIN.message));
            return;
        }
        String regionInfo = PrefsStore.getString("realname");
        if (regionInfo.equals("Adult")) {
            // An adult passes without any server query; only a child triggers the remaining-time
            // lookup below.
            TimeLimitDialog.getInstance().reportSuccess("Adult");
        } else if (regionInfo.equals("Child")) {
            TimeLimitDialog.getInstance().queryRemainingTime();
        } else if (regionInfo.equals("")) {
            // Retries once the real-name flow has written a value; a cancel or failure ends here.
            startRealNameCheck(new MCCommonCallback() {
                @Override
                public void onResult(int type, String code, String message) {
                    // Only type 1 counts as success; any other type ends the check with the
                    // not-real-named error.
                    if (type == 1) {
                        checkTimeLimit(callback);
                    } else {
                        TimeLimitDialog.getInstance().reportFailure(ErrorCode2.USER_NOT_REAL_NAME.toJson("please realname first."));
                    }
                }
            });
        } else {
            // Any other stored value is reported with the not-logged-in code.
            TimeLimitDialog.getInstance().reportFailure(ResultCode.USER_NOT_LOGIN.toJson(ResultCode.USER_NOT_LOGIN.message));
        }
    }

    @Override
    public void getRemainingTime(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRemainingTimeCallback(callback);
        // The query is given a shared handler rather than this callback, so the callback has to be
        // stored before the query starts.
        AccountApi.queryAccountInfo(RemainingTimeCallbackHelper.handler);
    }

}
