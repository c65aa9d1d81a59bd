/*
 * Collects a phone number and area code, requests an SMS code, and on success opens
 * MCSMSVerifyDialog with phone, area and type. The area-code list is filled asynchronously from
 * the "result" array of fetchPrivacyPolicy, into the same list the adapter displays. A send must
 * pass a click throttle, the agreement check, ValidationUtil.checkAccountType returning 1, and the
 * shared static MCSMSVerifyDialog.countdownSeconds being 0. Cancel and error reports go to the
 * login or bind callback depending on `type`.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.utils.ValidationUtil;

import zeus.account.AccountApi;

import java.util.ArrayList;

import callback.CallbackResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

import zeus.api.control.MCApiFactoryControl;

public class MCSMSLoginDialog extends MCBaseDialogView {
    private RelativeLayout areaCodeView;
    private ListView areaCodeListView;
    private TextView areaCodeText;
    private EditText phoneInput;
    private TextView tipView;
    private Button sendButton;
    private ArrayAdapter<String> areaCodeAdapter;
    private ArrayList<String> areaCodes;
    /**
     * Prefilled from the arguments, then overwritten with the current input and area text on each
     * send press.
     */
    private String phone = "";
    private String area = "";

    /**
     * reportCancel reports nothing for values other than 0 and 1. reportError treats everything
     * except 1 as login.
     */
    private int type = 0; // 0: login, 1: bind

    /**
     * Writes to phoneInput, areaCodeText and areaCodeListView, so it must run after initChildViews
     * has looked them up.
     */
    private void setupAreaCodes() {
        Bundle args = getArgs();
        phone = args.getString("phone");
        area = args.getString("area");
        type = args.getInt("type");
        if (!StringUtil.isEmptyOrNull(phone)) {
            phoneInput.setText(phone);
        }
        if (!StringUtil.isEmptyOrNull(area)) {
            areaCodeText.setText(area);
        }

        // The adapter below wraps this same list instance. The fetch callback therefore clears and
        // refills it in place, on the main thread, rather than replacing it.
        areaCodes = new ArrayList<>();
        AccountApi.fetchPrivacyPolicy(new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject json) throws JSONException {
                final ArrayList<String> codes = new ArrayList<>();
                // getJSONArray throws JSONException when "result" is missing or not an array, so
                // the list then stays empty.
                JSONArray arr = json.getJSONArray("result");
                for (int i = 0; i < arr.length(); i++) {
                    String code = arr.getString(i);
                    codes.add(code);
                }

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        areaCodes.clear();
                        areaCodes.addAll(codes);
                        if (areaCodes.size() > 0) {
                            // The first fetched code replaces any area given in the arguments.
                            // Example: argument "+1" with fetched ["+86","+1"] displays "+86".
                            areaCodeText.setText(areaCodes.get(0));
                        }
                        // Needed because the list is refilled in place rather than handed to a new
                        // adapter.
                        areaCodeAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure2(int errorCode, JSONObject jsonObject) throws JSONException {
                MCLogUtil.e(tag, jsonObject.toString());
            }
        });

        // The adapter wraps areaCodes itself, so a fetch callback that completes later still shows
        // up through notifyDataSetChanged.
        areaCodeAdapter = new ArrayAdapter<>(MCApiFactoryControl.getInstance().getActivity(), R.layout.area_code_list_item, R.id.area_code_list_item_code, areaCodes);
        areaCodeListView.setAdapter(areaCodeAdapter);
        areaCodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                // The position indexes areaCodes directly, which matches the rows because the
                // adapter displays that same list.
                String selectCode = areaCodes.get(postion);
                areaCodeText.setText(selectCode);
                areaCodeListView.setVisibility(View.GONE);
            }
        });
    }

    private void showSendError() {
        // A countdown of 0 means sending was blocked by the number check, so the number error is
        // shown. Otherwise the wait message is shown with the remaining seconds, e.g. 45 is
        // formatted into XG_wait.
        if (MCSMSVerifyDialog.countdownSeconds == 0) {
            String tip = getString(R.string.XG_Phone_Number_Error);
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
            shakeView(tipView);
            showToast(tip);
        } else {
            showToast(String.format(getString(R.string.XG_wait).toString(), MCSMSVerifyDialog.countdownSeconds));
        }
    }

    @Override
    public void reportCancel(JSONObject msg) {
        try {
            // Adds type and status to the given msg before forwarding it. Type 0 reports code 84
            // to the login callback; type 1 reports code 261 to the bind callback.
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + msg.toString());
            if (type == 0) {
                msg.put("type", MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                msg.put("status", 0);
                CallbackResult result = new CallbackResult(LoginType.THIRD_LOGIN, msg);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 84, msg.toString(), result);
            } else if (type == 1) {
                msg.put("type", MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                msg.put("status", 1);
                CallbackResult result = new CallbackResult(LoginType.BIND, msg);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 261, msg.toString(), result);
            }

        } catch (JSONException e) {
            // JSONObject.put failures are rethrown as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportError(JSONObject msg) {
        // Reported as a THIRD_LOGIN failure with 10004; in bind mode to the bind callback.
        MCCallbackBean.fail(type == 1 ? MCCallbackBean.getInstance().getBindAccountCallback() : MCCallbackBean.getInstance().getLoginCallback(), 10004, msg.toString(), new CallbackResult(LoginType.THIRD_LOGIN, msg));
    }

    @Override
    protected int getLayoutId() {
        dialogViewId = R.layout.sms_login_dialog_view;
        return dialogViewId;
    }

    @Override
    protected void initContent() {
        // Resets agreement on every content init, and needAgree makes checkAgreement gate the send
        // button.
        agreed = false;
        needAgree = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_dialog_back) {
            cancelDialog();
        } else if (id == R.id.base_dialog_close) {
            cancelDialog();
        } else if (id == R.id.area_code_view) {
            // Toggles the area-code list between GONE and VISIBLE.
            areaCodeListView.setVisibility(areaCodeListView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.btn_send) {
            // Presses within 2000 ms of the last accepted one under this key are ignored.
            if (!MCBaseDialogView.canClick("sms_login_send", 2000)) {
                return;
            }
            if (!checkAgreement())
                return;
            phone = phoneInput.getText().toString();
            area = areaCodeText.getText().toString();
            boolean available = false;
            // Both branches accept the number only when checkAccountType returns 1, whatever the
            // area.
            if ("+86".equals(area)) {
                available = ValidationUtil.checkAccountType(phone) == 1;
            } else {
                available = ValidationUtil.checkAccountType(phone) == 1;
            }
            // A valid number is not enough: an SMS countdown still running in MCSMSVerifyDialog
            // also blocks the send.
            if (available && MCSMSVerifyDialog.countdownSeconds == 0) {
                tipView.setVisibility(View.GONE);
                showToast(activity.getString(R.string.XG_send_tip));
                final MCSMSLoginDialog dialog = this;
                AccountApi.sendPhoneCode(phone, area, new AccountApi.ResultListener() {

                    @Override
                    public void onSuccess2(JSONObject obj) throws JSONException {
                        // The verify dialog gets the phone and area that were read when send was
                        // pressed, plus type.
                        MCSMSVerifyDialog verifyDialog = new MCSMSVerifyDialog();
                        Bundle args = new Bundle();
                        args.putString("phone", phone);
                        args.putString("area", area);
                        args.putInt("type", type);
                        verifyDialog.setArgs(args);
                        verifyDialog.showDialog(null);
                        hideDialog();
                    }

                    @Override
                    public void onFailure2(int code, JSONObject reason) throws JSONException {
                        // The failure UI is run on the main thread. Code 20004 clears and shakes
                        // the phone field without a callback report; any other code also fails the
                        // caller's callback via reportError.
                        runOnMainThread(() -> {
                            if (code == 20004) {
                                phoneInput.setText("");
                                shakeView(phoneInput);
                                showToast(activity.getString(R.string.XG_fail_send_Mobile));
                            } else {
                                showToast(activity.getString(R.string.XG_fail_send));
                                dialog.reportError(reason);
                            }
                        });
                    }
                });
            } else {
                // Covers both an invalid number and an active countdown; showSendError picks the
                // message.
                runOnMainThread(() -> {
                    showSendError();
                });
            }
        }
    }

    @Override
    protected void initChildViews(View view) {
        areaCodeView = (RelativeLayout) view.findViewById(R.id.area_code_view);
        areaCodeText = (TextView) view.findViewById(R.id.area_code_txt);
        phoneInput = (EditText) view.findViewById(R.id.ed_phone_number);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        areaCodeListView = (ListView) view.findViewById(R.id.area_code_list);
        tipView = (TextView) view.findViewById(R.id.tv_tip);

        areaCodeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Called last, because it fills the views looked up above and attaches the adapter.
        setupAreaCodes();
    }
}
