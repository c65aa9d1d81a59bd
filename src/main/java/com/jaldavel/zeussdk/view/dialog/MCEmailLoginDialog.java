/*
 * Shows an email-and-password form that either logs in (type 0) or binds an email account (any
 * other type), with links that hand off to MCEmailRegisterDialog in sign-up or reset mode.
 * readArguments fills email and type before the views are bound, and onClick reads both when the
 * form is sent. A send checks the email, then the password, then the agreement, and only then
 * calls AccountApi. On success it passes the returned token and union_id to a third-party login or
 * bind, whose outcome arrives as messages on handler; handler forwards each outcome to LoginModel
 * and calls dismissAll.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.init.LoginModel;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.utils.ValidationUtil;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

import result.ResultCode;

import zeus.account.AccountApi;

public class MCEmailLoginDialog extends MCBaseDialogView {
    /**
     * 邮箱标题
     */
    TextView titleView;

    /**
     * 登录
     */
    Button sendButton;

    /**
     * 邮箱地址
     */
    EditText emailInput;

    /**
     * 邮箱
     */
    String email;

    /**
     * 密码
     */
    EditText passwordInput;

    /**
     * 密码
     */
    String password = "";

    /**
     * 注册
     */
    TextView registerView;

    /**
     * 找回密码
     */
    TextView findPasswordView;

    /**
     * 提示
     */
    TextView tipView;
    /**
     * Mode from the "type" argument. initChildViews switches to bind wording only for exactly 1,
     * while onSuccess2 binds for every non-zero value.
     */
    int type;

    /**
     * 显示/隐藏密码按钮
     */
    ImageView showPasswordView;

    // 标识密码是否可见
    private boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        // Stores the id in the inherited dialogViewId as well as returning it.
        dialogViewId = R.layout.email_login_dialog_view;
        return dialogViewId;
    }

    @Override
    protected void initContent() {
        // The register, reset and send branches each call checkAgreement and stop when it returns
        // false.
        agreed = false;
        needAgree = true;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Register and reset both open MCEmailRegisterDialog with the typed email and current
        // type, then hide this dialog. Reset differs only in setting isFindPassword on the
        // instance before it is shown.
        if (id == R.id.register) {
            if (!checkAgreement()) {
                return;
            }
            MCBaseDialogView dialogView = new MCEmailRegisterDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", emailInput.getText().toString());
            bundle.putInt("type", type);
            dialogView.setArgs(bundle);
            dialogView.showDialog(null);
            hideDialog();
        } else if (id == R.id.find_password) {
            if (!checkAgreement()) {
                return;
            }
            MCEmailRegisterDialog dialogView = new MCEmailRegisterDialog();
            dialogView.isFindPassword = true;
            Bundle bundle = new Bundle();
            bundle.putString("email", emailInput.getText().toString());
            bundle.putInt("type", type);
            dialogView.setArgs(bundle);
            dialogView.showDialog(null);
            hideDialog();
        } else if (id == R.id.send) {
            // canClick, under the key "email_login_send" with 2000, gates repeated sends; a false
            // return drops the tap.
            if (!canClick("email_login_send", 2000))
                return;
            email = emailInput.getText().toString();
            // Only a result of 2 from checkAccountType passes; any other result clears the field,
            // shakes it and shows a toast.
            if (ValidationUtil.checkAccountType(email) != 2) {
                emailInput.setText("");
                shakeView(emailInput);
                showToast(activity.getString(R.string.XG_right_email));
                return;
            }
            password = passwordInput.getText().toString();
            // On failure the password is cleared and tipView shown. The TextWatcher set in
            // initChildViews hides tipView again once the text passes this same check.
            if (!ValidationUtil.isValidUserName(password)) {
                passwordInput.setText("");
                shakeView(passwordInput);
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            if (!checkAgreement()) {
                return;
            }

            // Kept so the listener can pass this dialog to dismissAll; inside the anonymous class,
            // this refers to the listener.
            final MCEmailLoginDialog dialog = this;
            AccountApi.loginWithEmailPassword(email, password, new AccountApi.ResultListener() {
                @Override
                public void onSuccess2(JSONObject result) throws JSONException {
                    // The listener may run on a thread without a Looper. Looper.prepare throws if
                    // the thread already has one, hence the null check.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // token and union_id come from the nested "result" object; optString yields an
                    // empty string where a key is absent.
                    JSONObject data = result.optJSONObject("result");
                    String token = data.optString("token");
                    String unionId = data.optString("union_id");
                    // Type 0 exchanges the token for a third-party login, and any other type binds
                    // it. Both calls report back through handler, not through this listener.
                    if (MCEmailLoginDialog.this.type == 0) {
                        AccountApi.thirdPartyLogin(MCConstant.LOGIN_THIRD_TYPE_EMAIL, token, unionId, "",
                            handler);
                    } else {
                        AccountApi.bindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_EMAIL, token, unionId, "",
                            handler);
                    }
                    // Called as soon as the second call starts, without waiting for handler's
                    // message.
                    dismissAll(dialog);
                }

                @Override
                public void onFailure2(int errorCode, JSONObject result) throws JSONException {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    reportError(result);
                }

            });
        } else if (id == R.id.email_login_show_password) {
            // 显示/隐藏密码
            togglePasswordVisibility(passwordInput, showPasswordView);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every listed code except 7 ends with dismissAll(null); codes not listed are ignored.
            switch (msg.what) {
                case 258:
                    dismissAll(null);
                    break;
                case 260:
                    MCLogUtil.i(tag, "Email bind success");
                    // isBindEmail is a shared static flag: it is set here on bind success and
                    // cleared in case 131 on unbind success.
                    MCConstant.isBindEmail = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.withMessage("Email " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    dismissAll(null);
                    break;
                case 261:
                    MCLogUtil.i(tag, "Email bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 262:
                    MCLogUtil.i(tag, "Email bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 131:
                    MCConstant.isBindEmail = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.withMessage("Email " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    dismissAll(null);
                    break;
                case 132:
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 259:
                    MCLogUtil.i(tag, "Email login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 7:
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
            }
        }
    };

    private void readArguments() {
        // A missing or empty "email" becomes "", so emailInput.setText gets a string.
        // Bundle.getInt returns 0 for a missing "type", which selects login.
        email = StringUtil.isEmptyOrNull(getArgs().getString("email")) ? "" : getArgs().getString("email");
        type = getArgs().getInt("type");
    }

    @Override
    protected void initChildViews(View root) {
        // Must run first, because the email prefill and the type check below read the fields it
        // sets.
        readArguments();
        titleView = root.findViewById(R.id.title);
        emailInput = root.findViewById(R.id.email);
        passwordInput = root.findViewById(R.id.password);
        sendButton = root.findViewById(R.id.send);
        findPasswordView = root.findViewById(R.id.find_password);
        registerView = root.findViewById(R.id.register);
        tipView = root.findViewById(R.id.tv_tip);

        sendButton.setOnClickListener(this);
        findPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        // 找到显示密码的 ImageView
        showPasswordView = root.findViewById(R.id.email_login_show_password);
        showPasswordView.setOnClickListener(this);

        emailInput.setText(email);
        if (type == 1) {
            sendButton.setText(activity.getString(R.string.XG_email_bind));
            titleView.setText(activity.getString(R.string.XG_email_bind_title));
        }
        // Only hides the tip, as soon as the text passes isValidUserName. The tip is shown again
        // only by a failed send.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ValidationUtil.isValidUserName(s.toString())) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void reportCancel(JSONObject cancelResult) {
        // Both branches tag the result with type 11. Status is 0 for type 0 and 1 otherwise, each
        // with its own code, to the login or the bind callback. A JSONException is rethrown unchecked.
        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + cancelResult.toString());
            if (type == 0) {
                cancelResult.put("type", MCConstant.LOGIN_THIRD_TYPE_EMAIL);
                cancelResult.put("status", 0);
                CallbackResult callbackResult = new CallbackResult(LoginType.THIRD_LOGIN, cancelResult);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 84, cancelResult.toString(), callbackResult);
            } else {
                cancelResult.put("type", MCConstant.LOGIN_THIRD_TYPE_EMAIL);
                cancelResult.put("status", 1);
                CallbackResult callbackResult = new CallbackResult(LoginType.BIND, cancelResult);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 261, cancelResult.toString(), callbackResult);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportError(JSONObject errorResult) {
        // Only error numbers 1006, 1002 and 1003 show a toast. Any other number, or a missing
        // error_no (optInt gives 0), shows nothing.
        int errorNo = errorResult.optInt("error_no");
        String msg = errorResult.optString("message");

        switch (errorNo) {
            case 1006:
                showToast(activity.getString(R.string.XG_fail_login));
                break;
            case 1002:
                showToast(activity.getString(R.string.XG_wrong_sign));
                break;
            case 1003:
                showToast(activity.getString(R.string.XG_param));
                break;
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility(EditText passwordField, ImageView toggleButton) {
        // passwordVisible is the only state and starts false, so the first tap reveals the text.
        // The icon and cursor follow the new value.
        passwordVisible = !passwordVisible;

        if (passwordVisible) {
            // 显示密码明文，切换手动设置为普通文本模式
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleButton.setImageResource(R.drawable.show);
        } else {
            // 隐藏密码，设置为密码模式
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleButton.setImageResource(R.drawable.hide);
        }

        // 调整光标位置到文本末尾
        passwordField.setSelection(passwordField.getText().toString().length());
    }

}
