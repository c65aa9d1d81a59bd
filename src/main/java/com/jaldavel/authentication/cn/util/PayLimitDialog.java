/*
 * Handles the answer of a payment limit check and shows a dialog when the payment is not allowed.
 * The listener routes success to onPaySucceeded and failure to onPayFailed, and both report to the
 * pay info callback with code 10033. On success the raw limits decide whether the payment is
 * allowed and, if not, the shared dialog instance is shown; its text is picked in onCreateView
 * from the static ageLimitAmount. The four amounts in the result are then converted from
 * hundredths before being passed on.
 */
package com.jaldavel.authentication.cn.util;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.DialogUtil;

import zeus.account.AccountApi;

import java.math.BigDecimal;
import java.math.RoundingMode;

import callback.CallbackResult;
import login.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

import zeus.api.control.MCApiFactoryControl;

/**
 * 消费限制提示框
 */
public class PayLimitDialog extends DialogFragment {
    /**
     * One shared instance, made on the first getInstance call; the values it shows live in static
     * fields, so the check must set them before the dialog is shown.
     */
    private static PayLimitDialog instance = null;


    public static PayLimitDialog getInstance() {
        if (instance == null) {
            instance = new PayLimitDialog();
        }
        return instance;
    }

    public PayLimitDialog() {
    }

    /**
     * Holds the last successful check as a string, taken before the conversions below; a failed
     * check clears it to null.
     */
    public static String lastResponse;
    public static Double ageLimitAmount;
    public static int accumulatedAmount;

    public AccountApi.ResultListener callback = new AccountApi.ResultListener() {
        @Override
        public void onSuccess2(JSONObject response) throws JSONException {
            onPaySucceeded(response);
        }

        @Override
        public void onFailure2(int errorCode, JSONObject response) throws JSONException {
            onPayFailed(response);
        }
    };

    //充值检测未通过
    public void onPayFailed(JSONObject response){
        lastResponse = null;
        CallbackResult callbackResult = new CallbackResult(LoginType.PAY_LIMIT, response);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, response.toString(), callbackResult);
    }

    //充值检测通过
    public void onPaySucceeded(JSONObject response){
        lastResponse = response.toString();

        JSONObject result = response.optJSONObject("result");
        try {
            long accumulationLimit = result.optLong("remaining_amount");
            // Set before the dialog is shown, since onCreateView reads it to choose the text.
            ageLimitAmount = (double) result.optLong("transaction_limit");
            // Both tests use raw values: with remaining_amount 20000, accumulatedAmount 6000 and
            // transaction_limit 5000, the first test passes but the second fails, so allow is
            // false and the dialog opens.
            boolean allow = (accumulationLimit - accumulatedAmount >= 0) && (accumulatedAmount <= ageLimitAmount);
            if(!allow){
                DialogUtil.showDialog(PayLimitDialog.getInstance(), MCApiFactoryControl.getInstance().getActivity(), "PayLimitDialog");
            }
            result.put("allow", allow);
            // Each amount is divided by 100 and rounded up to two decimals, so 12345 becomes
            // 123.45; the raw transaction_limit is overwritten only after ageLimitAmount has
            // copied it.
            BigDecimal accumulationLimit_d = (new BigDecimal(result.optLong("accumulation_limit",0))).divide((new BigDecimal(100))).setScale(2, RoundingMode.UP);
            BigDecimal transactionLimit_d = (new BigDecimal(result.optLong("transaction_limit",0))).divide((new BigDecimal(100))).setScale(2, RoundingMode.UP);
            BigDecimal accumulationAmount_d = (new BigDecimal(result.optLong("accumulation_amount",0))).divide((new BigDecimal(100))).setScale(2, RoundingMode.UP);
            BigDecimal remainingAmount_d = (new BigDecimal(result.optLong("remaining_amount",0))).divide((new BigDecimal(100))).setScale(2, RoundingMode.UP);
            result.put("accumulation_limit",accumulationLimit_d.doubleValue());
            result.put("transaction_limit",transactionLimit_d.doubleValue());
            result.put("accumulation_amount",accumulationAmount_d.doubleValue());
            result.put("remaining_amount",remainingAmount_d.doubleValue());
        } catch (JSONException e){
            e.printStackTrace();
        }
        MCCallbackBean.success(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, result.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldavel.zeussdk.R.layout.dialog_pay_limit_popup, container);
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);

        String signWarnTips1 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，" +
                "《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满8岁，无法在游戏内进行充值。";
        String signWarnTips2 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，" +
                "《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满16岁，单次充值金额不得超过50元人民币，且每月充值金额累计不得超过200元人民币。";
        String signWarnTips3 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，" +
                "《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满18岁，单次充值金额不得超过100元人民币，且每月充值金额累计不得超过400元人民币。";
        String signWarnTips4 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，" +
                "《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前消费金额已达上限。";

        String showingSignWarnTips =signWarnTips1;
        // The raw transaction_limit picks the text: 0 gives the first message, 5000 the second,
        // 10000 the third, and any other value the fourth.
        if(ageLimitAmount == 0) {
            showingSignWarnTips = signWarnTips1;
        } else if(ageLimitAmount == 5000){
            showingSignWarnTips = signWarnTips2;
        } else if(ageLimitAmount == 10000){
            showingSignWarnTips = signWarnTips3;
        } else {
            showingSignWarnTips = signWarnTips4;
        }
        TextView textViewTips1 = ((TextView) view.findViewById(R.id.textView_tips1));
        textViewTips1.setText(showingSignWarnTips);

        ((Button) view.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PayLimitDialog.this.dismissAllowingStateLoss();
            }
        });

        ((Button) view.findViewById(R.id.button_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayLimitDialog.this.dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
