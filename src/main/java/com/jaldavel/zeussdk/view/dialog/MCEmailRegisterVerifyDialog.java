/*
 * Shows an email verification-code screen and acts on the code once all of it is entered. In
 * normal mode it asks the server for a code as soon as the views are built. The entered code goes
 * to loginEmailCaptcha, and the returned token and union_id are then passed to a third-party login
 * or bind call chosen by `type`. In find-password mode, the code goes to registerEmail instead,
 * and on success MCEmailLoginDialog is opened. Login and bind outcomes come back as messages on a
 * main-looper Handler, which forwards them to LoginModel and closes the dialogs.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

import login.LoginType;

public class MCEmailRegisterVerifyDialog extends MCBaseDialogView {
    private TextView titleView;
    private LinearLayout codesView;
    private VerifyView verifyView;
    private TextView contactSupportView;

    /**
     * These defaults last only until readArguments runs. Bundle.getString returns null for an
     * absent key, so each can become null after that.
     */
    private String email = "";
    private String password = "";
    private String language = "";

    /**
     * In registerEmail, any value other than 0 or 1 starts neither the login nor the bind call.
     * reportCancel treats every non-zero value as bind.
     */
    private int type = 0; // 0: login, 1: bind
    /**
     * Read in initChildViews and in the code-complete listener, so it has an effect only if
     * assigned before the views are built.
     */
    boolean isFindPassword;

    /**
     * Posted to the activity's UI thread because reportError, which calls this, can be reached
     * from AccountApi callback threads.
     */
    private void clearCodeAndRefocus() {
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verifyView.clearCodes();
                shakeView(codesView);
            }
        });
    }

    /**
     * Bound to the main looper, so every case runs on the UI thread whichever thread posts the
     * message. Unlisted `what` values are ignored, and every listed case except 7 closes all
     * dialogs.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // Needs a non-null msg.obj. Its string form is what is handed to
                    // onPendingLogin.
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
                case 258:
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 260:
                    MCLogUtil.i(tag, "Email bind success");
                    MCConstant.isBindEmail = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.withMessage("Email " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 131:
                    MCConstant.isBindEmail = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.withMessage("Email " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 132:
                    // These cases cast msg.obj to JSONObject, so the sender must attach one. Any
                    // other object throws ClassCastException.
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 259:
                    MCLogUtil.i(tag, "Email login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 261:
                    MCLogUtil.i(tag, "Email bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    MCBaseDialogView.dismissAll(null);
                    break;
                case 262:
                    MCLogUtil.i(tag, "Email bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    MCBaseDialogView.dismissAll(null);
                    break;
            }
        }
    };

    /**
     * getArgs() must return a Bundle, because every field below is read from it.
     */
    private void readArguments() {
        Bundle args = getArgs();
        email = args.getString("email");
        password = args.getString("password");
        language = args.getString("language");
        type = arguments.getInt("type");
    }

    private void registerEmail(final String email, String password, String code) {
        final MCEmailRegisterVerifyDialog dialog = this;
        AccountApi.loginEmailCaptcha(email, password, code, new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject result) throws JSONException {
                // Gives this callback thread a Looper if it has none, so code run on it that
                // creates a Handler without an explicit looper does not throw.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Both values come from the nested "result" object; a missing key yields an empty
                // string.
                String token = result.optJSONObject("result").optString("token");
                String unionId = result.optJSONObject("result").optString("union_id");
                if (type == 0) { // Login
                    AccountApi.thirdPartyLogin(MCConstant.LOGIN_THIRD_TYPE_EMAIL, token, unionId, "", messageHandler);
                } else if (type == 1) { // Bind
                    AccountApi.bindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_EMAIL, token, unionId, "", messageHandler);
                }
                // Dialogs close right after the request starts. The login or bind outcome arrives
                // later through messageHandler, not here.
                MCBaseDialogView.dismissAll(null);
            }

            @Override
            public void onFailure2(int errorCode, JSONObject jsonObject) throws JSONException {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                dialog.reportError(jsonObject);
            }
        });
    }

    private void verifyEmailForReset(final String email, String password, String code) {
        final MCEmailRegisterVerifyDialog dialog = this;
        AccountApi.registerEmail(email, password, code, new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject result) throws JSONException {
                // On success, the next dialog gets only email and type; password and the code are
                // not passed on.
                MCBaseDialogView view = new MCEmailLoginDialog();
                Bundle args = new Bundle();
                args.putString("email", email);
                args.putInt("type", type);
                view.setArgs(args);
                view.showDialog(null);
                // The new dialog is shown before this one is hidden.
                hideDialog();
            }

            @Override
            public void onFailure2(int errorCode, JSONObject jsonObject) throws JSONException {
                dialog.reportError(jsonObject);
            }
        });
    }

    /**
     * Mutates the given msg, adding type and status. Example: type 0 gives status 0,
     * LoginType.THIRD_LOGIN, code 84 on the login callback; type 1 gives status 1, LoginType.BIND,
     * code 261 on the bind callback.
     */
    @Override
    public void reportCancel(JSONObject msg) {
        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + msg.toString());
            if (type == 0) {
                msg.put("type", MCConstant.LOGIN_THIRD_TYPE_EMAIL);
                msg.put("status", 0);
                CallbackResult result = new CallbackResult(LoginType.THIRD_LOGIN, msg);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 84, msg.toString(), result);
            } else {
                msg.put("type", MCConstant.LOGIN_THIRD_TYPE_EMAIL);
                msg.put("status", 1);
                CallbackResult result = new CallbackResult(LoginType.BIND, msg);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 261, msg.toString(), result);
            }
        } catch (JSONException e) {
            // JSONObject.put failures are rethrown unchecked, so callers need no checked handling.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportError(JSONObject msg) {
        MCLogUtil.e(tag, msg.toString());
        // optInt returns 0 when error_no is missing or not numeric. That matches no branch, so
        // only the log line runs.
        int error = msg.optInt("error_no");
        if (error == 1007) {
            showToast(activity.getString(R.string.XG_email_registered));
        } else if (error == 20003) {
            // For 20003 the codes are cleared before the toast. For 10001 the toast comes first,
            // then the clear.
            clearCodeAndRefocus();
            showToast(activity.getString(R.string.XG_fail_verify));
        } else if (error == 10001) {
            showToast(activity.getString(R.string.XG_email_not_register));
            clearCodeAndRefocus();
        }
    }

    @Override
    protected int getLayoutId() {
        // Also stored in the base class's dialogViewId field.
        dialogViewId = R.layout.email_register_verify_dialog_view;
        return dialogViewId;
    }

    @Override
    protected void initContent() {
        // Turns off the base class's agreement requirement for this screen.
        needAgree = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_dialog_close)
            cancelDialog();
        else if (id == R.id.base_dialog_back) {
            // Going back rebuilds the previous screen with email, type and the find-password flag.
            // Password and language are not carried back.
            MCEmailRegisterDialog emailDialog = new MCEmailRegisterDialog();
            if (isFindPassword)
                emailDialog.isFindPassword = true;
            Bundle args = new Bundle();
            args.putString("email", email);
            args.putInt("type", type);
            emailDialog.setArgs(args);
            emailDialog.showDialog(null);
            hideDialog();
        } else if (id == R.id.register) {
            // Presses under this key within 2000 ms of the last accepted one are ignored.
            if (!MCBaseDialogView.canClick("email_register_verify", 2000))
                return;
            ZeusSDK.getInstance().showCustomerServiceChat();
        }
    }

    @Override
    protected void initChildViews(View view) {
        // Must run first, because the title and the code request below read isFindPassword, email
        // and language.
        readArguments();

        titleView = (TextView) view.findViewById(R.id.title);
        if (isFindPassword)
            titleView.setText(activity.getString(R.string.XG_email_find_password));

        codesView = (LinearLayout) view.findViewById(R.id.codes_view);

        verifyView = (VerifyView) view.findViewById(R.id.codes);
        contactSupportView = (TextView) view.findViewById(R.id.register);
        verifyView.setOnVerifyListener(new VerifyView.OnVerifyListener() {
            @Override
            public void onComplete(String verifyCode) {
                // The keyboard is hidden only on API 23 and above; on older devices it stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codesView.getWindowToken(), 0);
                }
                if (isFindPassword)
                    verifyEmailForReset(email, password, verifyCode);
                else
                    registerEmail(email, password, verifyCode);
            }
        });
        contactSupportView.setOnClickListener(this);

        // The code is requested automatically only in normal mode. Success needs no action;
        // failures go through reportError's error_no mapping.
        if (!isFindPassword) {
            final MCEmailRegisterVerifyDialog dialog = this;
            AccountApi.sendEmailResetCode(email, language, new AccountApi.ResultListener() {
                @Override
                public void onSuccess2(JSONObject result) throws JSONException {
                }

                @Override
                public void onFailure2(int errorCode, JSONObject jsonObject) throws JSONException {
                    dialog.reportError(jsonObject);
                }
            });
        }
    }
}
