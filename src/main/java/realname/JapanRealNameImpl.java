package realname;

import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.authentication.jap.dialog.AuthenticationBaseDialog;
import com.jaldavel.authentication.jap.dialog.PayLimitDialog;
import com.jaldavel.authentication.jap.dialog.RealNameDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.zeuscallback.RemainingTimeCallbackHelper;
import authapi.AntiAddictionApi;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

/**
 * Japan's rules: a birth-date check and a monthly spending limit; no play-time limit.
 */
public class JapanRealNameImpl implements AntiAddictionApi {

    @Override
    public void startRealNameCheck(MCCommonCallback callback) {
        if (callback != null) {
            MCCallbackBean.getInstance().setRealNameCallback(callback);
        }
        AuthenticationBaseDialog.showDialogSafely(RealNameDialog.getInstance(),
                MCApiFactoryControl.getInstance().getActivity(), "realname");
    }

    @Override
    public void checkPayLimit(int amount, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayInfoCallback(callback);
        PayLimitDialog.baseAmount = amount;
        AccountApi.fetchRegionAccount(new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject json) throws JSONException {
                PayLimitDialog.getInstance().onPayInfoReceived(json);
            }

            @Override
            public void onFailure2(int code, JSONObject json) throws JSONException {
                PayLimitDialog.getInstance().reportFailure(json);
            }
        });
    }

    @Override
    public void checkTimeLimit(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setTimeLimitCallback(callback);
        TimeLimitDialog.getInstance().reportSuccess("no restrict");
    }

    @Override
    public void getRemainingTime(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRemainingTimeCallback(callback);
        AccountApi.queryAccountInfo(RemainingTimeCallbackHelper.handler);
    }
}
