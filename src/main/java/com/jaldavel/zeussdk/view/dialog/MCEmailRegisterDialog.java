/*
 * Collects an email split across a local-part field and a domain field, plus a password typed
 * twice, and routes the form to one of three flows. A reset sends an email code and opens
 * MCEmailRegisterVerifyDialog; a bind (type 1) opens that dialog at once; otherwise
 * loginEmailCaptcha runs and is followed by a third-party login. readArguments and fillEmailFields
 * prefill the form, and getEmail joins the two fields back together. The email and password fields
 * carry the submitted values into the async callbacks and bundles, login outcomes come back on
 * handler, and reportError turns error numbers into toasts and, for some, a failure callback.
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

import java.util.Locale;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;

import result.ResultCode;

import zeus.account.AccountApi;

public class MCEmailRegisterDialog extends MCBaseDialogView {
    /**
     * 邮箱标题
     */
    TextView titleView;

    /**
     * 邮箱地址
     */
    EditText emailInput;
    /**
     * Domain part including its leading "@"; getEmail appends it to emailInput's text.
     */
    EditText emailFormatInput;

    /**
     * Prefilled from the arguments, then overwritten with the joined fields on each send.
     */
    String email = "";

    /**
     * 返回登录
     */
    TextView loginView;

    /**
     * 提示
     */
    TextView tipView;

    /**
     * 密码
     */
    EditText passwordInput;
    EditText confirmPasswordInput;
    /**
     * Set only after every password check passes, before the async calls that read it.
     */
    String password = "";

    /**
     * 发送按钮
     */
    Button sendButton;

    /**
     * Not an argument: the login dialog sets it on the instance before showing it. initChildViews
     * and the send branch both read it.
     */
    boolean isFindPassword;

    int type;

    /**
     * 显示/隐藏密码按钮
     */
    ImageView showPasswordView1;
    /**
     * Each eye button controls its own field: 1 for passwordInput, 2 for confirmPasswordInput.
     */
    ImageView showPasswordView2;

    // 标识密码是否可见
    private boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.email_register_dialog_view;
    }

    @Override
    protected void initContent() {
        // agreed starts true here, but the send branch still calls checkAgreement after the form
        // checks.
        agreed = true;
        needAgree = true;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Back reopens the login dialog with the joined email and current type, then hides this
        // one.
        if (id == R.id.base_dialog_close) {
            cancelDialog();
        } else if (id == R.id.base_dialog_back) {
            MCBaseDialogView dialogView = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", getEmail());
            bundle.putInt("type", type);
            dialogView.setArgs(bundle);
            dialogView.showDialog(null);
            hideDialog();
        } else if (id == R.id.send) {
            // Same tap gate as the login dialog, under its own key.
            if (!canClick("email_register_send", 2000))
                return;
            email = getEmail();
            String newPassword = passwordInput.getText().toString();
            String passwordConfirm = confirmPasswordInput.getText().toString();
            // A rejected email resets both parts: the prefix is cleared and the domain goes back
            // to "@gmail.com".
            boolean checkRight = ValidationUtil.checkAccountType(email) == 2;
            if (!checkRight) {
                emailInput.setText("");
                emailFormatInput.setText("@gmail.com");
                shakeView(emailInput);
                showToast(activity.getString(R.string.XG_right_email));
                return;
            }
            // Checks run in the order email, password rule, match, agreement. Each failure clears
            // what it checked and returns before any network call.
            if (!ValidationUtil.isValidUserName(newPassword)) {
                passwordInput.setText("");
                confirmPasswordInput.setText("");
                passwordInput.requestFocus();
                shakeView(passwordInput);
                // The TextWatcher in initChildViews hides this tip once passwordInput passes the
                // rule again.
                String tip = getString(R.string.XG_email_register_password_fail);
                tipView.setText(tip);
                tipView.setVisibility(View.VISIBLE);
                shakeView(tipView);
                return;
            }
            if (!newPassword.equals(passwordConfirm)) {
                confirmPasswordInput.setText("");
                passwordInput.setText("");
                shakeView(confirmPasswordInput);
                shakeView(passwordInput);
                passwordInput.requestFocus();
                showToast(activity.getString(R.string.XG_diffrent_password));
                return;
            }
            password = newPassword;
            if (!checkAgreement()) {
                return;
            }
            // Reset mode takes priority over type, so with isFindPassword set, both login and bind
            // use the email-code path.
            if (isFindPassword) {
                showToast(activity.getString(R.string.XG_send_tip));
                final MCEmailRegisterDialog dialog = this;
                // On success opens the verify dialog in reset mode with email, password, language
                // and type, then hides this dialog. The listener reads the email and password
                // fields, which are set before the call.
                AccountApi.sendEmailCode(email, getLanguage(), new AccountApi.ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject result) throws JSONException {
                        MCLogUtil.i(tag, "send success" + result.toString());
                        MCEmailRegisterVerifyDialog dialogView = new MCEmailRegisterVerifyDialog();
                        dialogView.isFindPassword = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putString("email", email);
                        bundle.putString("password", password);
                        bundle.putString("language", getLanguage());
                        bundle.putInt("type", type);
                        dialogView.setArgs(bundle);
                        dialogView.showDialog(null);
                        hideDialog();
                    }

                    @Override
                    public void onFailure2(int errorCode, JSONObject result) throws JSONException {
                        dialog.reportError(result);
                    }
                });
            } else {
                // Bind makes no network call here and opens the verify dialog right after the
                // toast.
                if (type == 1) {
                    showToast(activity.getString(R.string.XG_send_tip));
                    MCBaseDialogView dialogView = new MCEmailRegisterVerifyDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("email", email);
                    bundle.putString("password", password);
                    bundle.putString("language", getLanguage());
                    bundle.putInt("type", type);
                    dialogView.setArgs(bundle);
                    dialogView.showDialog(null);
                    hideDialog();
                } else {
                    final MCEmailRegisterDialog dialog = this;
                    String language = getLanguage();
                    // Runs for every type other than 1 and passes "" as the third argument. On
                    // success, token and union_id go to thirdPartyLogin, whose result arrives on
                    // handler.
                    AccountApi.loginEmailCaptcha(email, password, "", new AccountApi.ResultListener() {
                        @Override
                        public void onSuccess2(JSONObject result) throws JSONException {
                            // Looper.prepare throws if the thread already has a Looper, hence the
                            // null check.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            JSONObject data = result.optJSONObject("result");
                            String token = data.optString("token");
                            String unionId = data.optString("union_id");
                            AccountApi.thirdPartyLogin(MCConstant.LOGIN_THIRD_TYPE_EMAIL, token, unionId, "",
                                handler);
                            // Runs as soon as thirdPartyLogin starts, not after handler's reply.
                            dismissAll(dialog);
                        }

                        @Override
                        public void onFailure2(int errorCode, JSONObject result) throws JSONException {
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            // Depending on the error number, reportError may also fire the login
                            // or bind failure callback.
                            dialog.reportError(result);
                        }

                    });


                }
            }

        } else if (id == R.id.login) {
            // Passes only the prefix field's text as "email" and no "type", so the login dialog's
            // readArguments reads type 0.
            MCBaseDialogView dialogView = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", emailInput.getText().toString());
            dialogView.setArgs(bundle);
            dialogView.showDialog(null);
            hideDialog();
        } else if (id == R.id.email_register_show_password1) {
            // 显示/隐藏密码
            togglePasswordVisibility(passwordInput, showPasswordView1);
        } else if (id == R.id.email_register_show_password2) {
            // 显示/隐藏密码
            togglePasswordVisibility(confirmPasswordInput, showPasswordView2);
        }
    }

    private void fillEmailFields(String email) {
        if (StringUtil.isEmptyOrNull(email)) {
            return;
        }
        if(emailFormatInput != null && emailInput != null){
            String[] emailArr = email.split("@");
            String emailPrefix = emailArr.length > 0 ? emailArr[0] : "";
            String emailSuffix = emailArr.length > 1 ? emailArr[1] : "";
            if(!StringUtil.isEmptyOrNull(emailPrefix))emailInput.setText(emailPrefix);
            if(!StringUtil.isEmptyOrNull(emailSuffix))emailFormatInput.setText("@" + emailSuffix);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every listed code except 7 ends with dismissAll(null); unlisted codes are ignored.
            switch (msg.what) {
                case 258:
                    dismissAll(null);
                    break;
                case 260:
                    MCLogUtil.i(tag, "Email bind success");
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
        // An empty or missing "email" becomes "", and a missing "type" reads as 0.
        email = StringUtil.isEmptyOrNull(getArgs().getString("email")) ? "" : getArgs().getString("email");
        type = getArgs().getInt("type");
    }

    @Override
    protected void initChildViews(View root) {
        // Runs first so fillEmailFields sees the argument email. isFindPassword must already be
        // set on the instance.
        readArguments();
        titleView = root.findViewById(R.id.title);
        emailInput = root.findViewById(R.id.email);
        emailFormatInput = root.findViewById(R.id.email_format);
        passwordInput = root.findViewById(R.id.password);
        confirmPasswordInput = root.findViewById(R.id.password_);
        sendButton = root.findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        // Reset mode changes the title and button text; type does not change the labels in this
        // dialog.
        if (isFindPassword) {
            titleView.setText(activity.getString(R.string.XG_email_find_password));

            sendButton.setText(activity.getString(R.string.XG_reset));
        }
        loginView = root.findViewById(R.id.login);
        loginView.setOnClickListener(this);

        tipView = root.findViewById(R.id.tv_tip);

        // 找到显示密码的 ImageView
        showPasswordView1 = root.findViewById(R.id.email_register_show_password1);
        showPasswordView1.setOnClickListener(this);
        showPasswordView2 = root.findViewById(R.id.email_register_show_password2);
        showPasswordView2.setOnClickListener(this);

        // Runs after both email fields are bound, because fillEmailFields does nothing while
        // either is null.
        fillEmailFields(email);

        // Only passwordInput is watched, so edits to the confirm field never hide the tip.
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

    /**
     * Adds type and status to cancelResult. Type 0 reports a third-party login cancel on the login
     * callback; any other type reports a bind cancel on the bind callback. A JSONException is
     * rethrown unchecked.
     */
    @Override
    public void reportCancel(JSONObject cancelResult) {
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
        // 1007 and 20003 only show a toast and return; for 1007, a message containing "Duplicate
        // entry" shows the already-registered text. 10001 and every other number show a toast and
        // then report failure: type 0 on the login callback with 10004, type 1 on the bind
        // callback with 10020, and other types on neither.
        MCLogUtil.e(tag, errorResult.toString());
        int errorNo = errorResult.optInt("error_no");
        String msg = errorResult.optString("message");
        if (errorNo == 1007) {
            if (msg.contains("Duplicate entry")) {
                showToast(activity.getString(R.string.XG_email_registered));
            } else {
                showToast(activity.getString(R.string.XG_fail_register));
            }
            return;
        } else if (errorNo == 20003) {
            showToast(activity.getString(R.string.XG_useless_verify));
            return;
        } else if (errorNo == 10001) {
            showToast(activity.getString(R.string.XG_email_not_register));
        } else {
            showToast(activity.getString(R.string.XG_fail_register));
        }
        if (type == 0) {
            CallbackResult callbackResult = new CallbackResult(LoginType.THIRD_LOGIN, errorResult);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, errorResult.toString(), callbackResult);
        } else if (type == 1) {
            CallbackResult callbackResult = new CallbackResult(LoginType.BIND, errorResult);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, errorResult.toString(), callbackResult);
        }
    }

    private String getEmail() {
        return emailFormatInput != null && emailInput != null ?
            emailInput.getText().toString() + emailFormatInput.getText().toString() : "";
    }

    private String getLanguage() {
        // Language tag of the default locale, for example "en-US". It is sent with the code
        // request and passed to the verify dialog.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility(EditText passwordField, ImageView toggleButton) {
        // Read from the tapped field, so each eye button toggles its own field.
        passwordVisible = passwordField.getTransformationMethod() instanceof PasswordTransformationMethod;

        // The field's own transformation method is the state here, so passwordVisible only records
        // the latest choice.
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
