/*
 * Keeps the player's accumulated purchase amount, remaining allowance and limit from a pay-info
 * response, and reports that response to the pay-info callback under code 10033 with an added
 * allow flag. When the remaining allowance is below baseAmount, it shows a non-cancelable popup
 * listing the three figures in yen. The figures sit in static fields that bindViews reads when the
 * popup's view is created, so they are set before the popup is posted.
 */
package com.jaldavel.authentication.jap.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

import zeus.api.control.MCApiFactoryControl;

public class PayLimitDialog extends AuthenticationBaseDialog implements View.OnClickListener {

    private static PayLimitDialog instance;

    public static PayLimitDialog getInstance() {
        if (instance == null) {
            instance = new PayLimitDialog();
        }
        return instance;
    }

    Button okButton;
    Button closeButton;
    TextView accumulationAmountView;
    TextView remainingAmountView;
    TextView accumulationLimitView;

    public static long accumulationAmount;
    public static long remainingAmount;
    public static long accumulationLimit;

    private void bindViews(View view) {
        okButton = view.findViewById(R.id.button_ok);
        closeButton = view.findViewById(R.id.button_close);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        accumulationAmountView = view.findViewById(R.id.accumulation_amount);
        remainingAmountView = view.findViewById(R.id.remaining_amount);
        accumulationLimitView = view.findViewById(R.id.accumulation_limit);

        accumulationAmountView.setText(accumulationAmount + "円");
        remainingAmountView.setText(remainingAmount + "円");
        accumulationLimitView.setText(accumulationLimit + "円");
    }

    /**
     * Shows the shared instance, so getInstance must have run at least once; a show while that
     * instance is added and attached just shows its dialog again.
     */
    private static void showDialog() {
        showDialogSafely(instance, MCApiFactoryControl.getInstance().getActivity(), "paylimit");
    }

    public void reportFailure(JSONObject json) {

        CallbackResult result = new CallbackResult(LoginType.PAY_LIMIT, json);
        MCCallbackBean.fail(
                MCCallbackBean.getInstance().getPayInfoCallback(),
                10033,
                json.toString(),
                result);
    }

    /**
     * The amount checked against the remaining allowance; nothing in this class writes it.
     */
    public static int baseAmount;

    /**
     * json must carry a result object, since every read below goes through it.
     */
    public void onPayInfoReceived(JSONObject json) {
        JSONObject result = json.optJSONObject("result");

        try {
            // inputLimit and ramaining both read remaining_amount, and a missing key reads as 0.
            long inputLimit = result.optLong("remaining_amount");

            long amount = result.optLong("accumulation_amount");

            long ramaining = result.optLong("remaining_amount");

            long limit = result.optLong("accumulation_limit");
            accumulationAmount = amount;
            remainingAmount = Math.max(ramaining, 0);

            accumulationLimit = limit;

            // E.g. remaining 500 and baseAmount 1200 give -700, so allow is false and the popup is
            // posted to the UI thread; remaining 1200 and baseAmount 1200 give 0, which is
            // allowed.
            boolean allow = (inputLimit - baseAmount) >= 0;

            if (!allow) {
                runOnUi(
                        () -> {
                            showDialog();
                        });
            }
            result.put("allow", allow);
            // The reported remaining amount is clamped at zero like the displayed one, e.g. -300
            // goes out as 0.
            result.put("remaining_amount", Math.max(ramaining, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success is reported even when allow is false, so the receiver has to read the allow
        // field.
        MCCallbackBean.success(
                MCCallbackBean.getInstance().getPayInfoCallback(),
                10033,
                result.toString());

    }

    @Override
    public void onClick(View view) {
        // Both buttons only dismiss; dismissAllowingStateLoss does not throw when the activity
        // state has already been saved.
        int id = view.getId();
        if (id == R.id.button_ok) {
            dismissAllowingStateLoss();
        } else if (id == R.id.button_close) {
            dismissAllowingStateLoss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows; with
        // setCancelable(false), back and outside taps do not close it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = inflater.inflate(R.layout.jp_paylimit_dialog, container);

        bindViews(view);
        return view;
    }

}
