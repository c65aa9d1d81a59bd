/*
 * Overrides three ZenvaRioImpl checks. Each one stores its callback in MCCallbackBean, where the
 * matching dialog or response handler later reports to it. getRemainingTime is inherited
 * unchanged.
 */
package realname;

import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.authentication.jap.dialog.AuthenticationBaseDialog;
import com.jaldavel.authentication.jap.dialog.PayLimitDialog;
import com.jaldavel.authentication.jap.dialog.RealNameDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;

import org.json.JSONObject;

import app.zenvario.ZenvaRioImpl;
import zeus.account.AccountApi;
import zeus.api.control.MCApiFactoryControl;

/**
 * Japan's rules through the jap dialogs: a birth-date check and a monthly spending limit; no
 * play-time limit. The remaining-time query is China's.
 */
public class JapanRealNameImpl extends ZenvaRioImpl {

    @Override
    public void startRealNameCheck(MCCommonCallback callback) {
        // A null callback keeps whatever real-name callback was stored before.
        if (callback != null) {
            MCCallbackBean.getInstance().setRealNameCallback(callback);
        }
        // The dialog opens on the current activity under the tag "realname".
        AuthenticationBaseDialog.showDialogSafely(RealNameDialog.getInstance(),
                MCApiFactoryControl.getInstance().getActivity(), "realname");
    }

    @Override
    public void checkPayLimit(int amount, MCCommonCallback callback) {
        // Unlike the real-name check, the callback is stored even when null, replacing any earlier
        // one.
        MCCallbackBean.getInstance().setPayInfoCallback(callback);
        // The amount goes into a static field before the request starts, so the dialog has it when
        // the asynchronous response arrives.
        PayLimitDialog.baseAmount = amount;
        AccountApi.fetchRegionAccount(new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject json) {
                PayLimitDialog.getInstance().onPayInfoReceived(json);
            }

            @Override
            public void onFailure2(int code, JSONObject json) {
                // The failure code is dropped; only the JSON reaches the dialog.
                PayLimitDialog.getInstance().reportFailure(json);
            }
        });
    }

    @Override
    public void checkTimeLimit(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setTimeLimitCallback(callback);
        // Success with "no restrict" is reported at once, with no request made.
        TimeLimitDialog.getInstance().reportSuccess("no restrict");
    }
}
