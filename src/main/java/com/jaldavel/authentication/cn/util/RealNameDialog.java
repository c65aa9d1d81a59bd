/*
 * Collects a name and an 18-character ID number, sends them for real-name verification and reports
 * the outcome through the real-name callback with code 10032. bindViews wires the inputs: OK is
 * enabled only while both fields look complete, a local IdValidator check runs before the network
 * call, and OK is disabled again until the answer comes back. The listener hops to the UI thread,
 * then onVerifyResult classifies the person as Child or Adult, stores that under the prefs key
 * realname and closes the dialog, while failures show a red tip with a shake. The close button
 * reports a cancel instead.
 */
package com.jaldavel.authentication.cn.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;

import zeus.account.AccountApi;

import java.util.Calendar;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;
import login.LoginType;

import app.zeuscallback.IdValidator;

import zeus.api.control.MCApiFactoryControl;

/**
 * 实名制认证界面
 */
public class RealNameDialog extends DialogFragment implements View.OnClickListener{
    private String tag = "RealName";

    private Button closeButton = null;
    private EditText nameInput = null;
    private EditText idInput = null;
    private Button okButton = null;
    private TextView tipsView = null;

    /**
     * Shared instance made on the first getInstance call; the view fields are filled by bindViews
     * each time a view is created.
     */
    public static RealNameDialog instance = null;

    public static RealNameDialog getInstance(){
        if (instance == null){
            instance = new RealNameDialog();
        }
        return instance;
    }

    public RealNameDialog(){
    }

    /**
     * Posts to the UI thread of the activity held by MCApiFactoryControl; the API callbacks go
     * through it because they touch views.
     */
    private void runOnMain(Runnable runnable)
    {
        Activity activity = MCApiFactoryControl.getInstance().getActivity();
        activity.runOnUiThread(runnable);
    }

    private void verifyIdentity(String name, String idNumber)
    {
        // The ID number goes first and the name second in this call.
        AccountApi.verifyRealName(idNumber, name, callback);
    }

    AccountApi.ResultListener callback = new AccountApi.ResultListener() {
        private void handleResult(JSONObject response)
        {
            onVerifyResult(response);
        }

        private void handleFailure(JSONObject response)
        {
            onVerifyFailed(response);
            // Re-enables OK so the user can retry after a failed request; onVerifyFailed itself
            // leaves the button alone.
            okButton.setEnabled(true);
        }

        @Override
        public void onSuccess2(JSONObject response) throws JSONException {

            runOnMain(() -> handleResult(response));
        }

        @Override
        public void onFailure2(int errorCode, JSONObject response) throws JSONException {

            runOnMain(() -> handleFailure(response));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldavel.zeussdk.R.layout.dialog_real_name_popup, container);
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        bindViews(view);
        return view;
    }


    public void onStart(){
        super.onStart();
        // Back presses and touches outside do not close the dialog, so it ends only through
        // verification or the close button.
        this.setCancelable(false);
    }


    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    @Override
    public void dismissAllowingStateLoss(){
        super.dismissAllowingStateLoss();

    }

    public void bindViews(View view){
        closeButton = view.findViewById(com.jaldavel.zeussdk.R.id.button_close);
        nameInput = view.findViewById(com.jaldavel.zeussdk.R.id.edit_text_name);
        idInput = view.findViewById(com.jaldavel.zeussdk.R.id.edit_text_id);
        okButton = view.findViewById(com.jaldavel.zeussdk.R.id.button_ok);
        tipsView = view.findViewById(com.jaldavel.zeussdk.R.id.textView_tips2);

        closeButton.setOnClickListener(this);

        // OK starts disabled, and both text watchers below re-run the same check, because a change
        // in either field can complete or break the pair.
        okButton.setEnabled(false);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the name is not empty and the ID is exactly 18 characters; 17
                // characters keep it disabled.
                if(nameInput.getText().toString().length() > 0 && idInput.getText().toString().length() == 18){
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(nameInput.getText().toString().length() > 0 && idInput.getText().toString().length() == 18){
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(tag, "ZenvaRioSDK：enter RealNamePopup OK");
                // The length check only gates the button; IdValidator decides here whether the
                // number is sent at all.
                if(IdValidator.isValid(idInput.getText().toString())){
                    String yearid = idInput.getText().toString().substring(6,10);
                    String monthid = idInput.getText().toString().substring(10,12);
                    String dayid = idInput.getText().toString().substring(12,14);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Integer.parseInt(yearid), Integer.parseInt(monthid) -1, Integer.parseInt(dayid));
                    cal.getTime();
                    verifyIdentity(nameInput.getText().toString(), idInput.getText().toString());
                    // Disabled while the request is out, so a second tap cannot send it twice;
                    // handleFailure or a mismatch turns it back on.
                    okButton.setEnabled(false);
                } else {
                    Log.d(tag, "ZenvaRioSDK：身份证号不符合要求，请重新输入。");
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            tipsView.setTextColor(0xffb82828);
                            tipsView.setText("\u26a0\ufe0f 身份证号不符合要求，请重新输入。");
                            shakeView(tipsView);
                        }
                    });
                }
            }
        });
    }

    public void onVerifyFailed(JSONObject response){
        // error_no 30002 swaps in the configuration message; every other code shows the name and
        // ID mismatch text.
        int errorCode = response.optInt("error_no");
        String errorMsg = "\u26a0\ufe0f " + "身份证号与姓名不匹配，请重新输入。";
        if(errorCode == 30002){
            MCLogUtil.e(tag, "程序错误：当前应用未配置认证方式。");
            errorMsg = "\u26a0\ufe0f " + "程序错误：当前应用未配置认证方式。";
        }
        tipsView.setText(errorMsg);
        tipsView.setTextColor(0xffb82828);
        shakeView(tipsView);
    }

    public void onVerifyResult(JSONObject response){
        try {
            JSONObject resultJson = response.optJSONObject("result");
            boolean verifyResult = resultJson.getBoolean("Res");

            if (verifyResult) {
                String idNumber = resultJson.getString("id_no");
                // Characters 6 to 13 of the ID go to IdValidator.getAge; an age from 1 to 17
                // counts as Child and 18 or more as Adult.
                int age = IdValidator.getAge(idNumber.substring(6, 14));
                if(((age>0)&&(age<18))){
                    PrefsStore.putString("realname", "Child");
                    JSONObject suJson = ResultCode.SUCCESS.toJson("Child");
                    suJson.put("res", true);
                    CallbackResult callbackResult = new CallbackResult(LoginType.REAL_NAME, suJson);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, suJson.toString(), callbackResult);
                } else if(age>=18){
                    PrefsStore.putString("realname", "Adult");
                    JSONObject suJson = ResultCode.SUCCESS.toJson("Adult");
                    suJson.put("res", true);
                    CallbackResult callbackResult = new CallbackResult(LoginType.REAL_NAME, suJson);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, suJson.toString(), callbackResult);
                }
            } else {
                tipsView.setText("\u26a0\ufe0f 身份证号与姓名不匹配，请重新输入。");
                tipsView.setTextColor(0xffb82828);
                shakeView(tipsView);
                // A mismatch keeps the dialog open for another try.
                okButton.setEnabled(true);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a Child or Adult result, after an age of 0 or below that matches neither
        // branch and sends no callback, and after a JSON error; each case closes the dialog.
        RealNameDialog.this.dismissAllowingStateLoss();
    }

    protected void shakeView(View view){
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Eleven keyframes spread over 1000 ms swing the view left and right, peaking at
                // 15 pixels, before it comes back to 0.
                float[] mFloat = {0f, -2f, 4f, -8f, 12f, -15f, 12f,-8f, 4f, -2f, 0f};
                ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", mFloat);

                //动画的执行周期（单位为毫秒）
                translationX.setDuration(1000);
                translationX.start();
            }
        });
    }

    public void onClick(View v) {
        // Only the close button is registered with this listener; it dismisses first and then
        // sends the cancel result with res set to false.
        if (v.getId() == R.id.button_close) {
            this.dismissAllowingStateLoss();
            try {
                onCancelResult(ResultCode.CANCEL.toJson(ResultCode.CANCEL.message).put("res",false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCancelResult(JSONObject result)
    {
        // Cancellation goes to the same real-name callback and code 10032 as success, through
        // MCCallbackBean.cancel.
        CallbackResult callbackResult = new CallbackResult(LoginType.REAL_NAME, result);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRealNameCallback(), 10032, result.toString(),callbackResult);
    }

}
