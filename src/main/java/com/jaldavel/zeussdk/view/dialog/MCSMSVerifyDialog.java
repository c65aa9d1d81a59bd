/*
 * Runs the SMS code step of phone login, binding or unbinding. Once the code view reports a
 * complete 4-character code, AccountApi.loginPhoneCaptcha trades phone, area and code for a token
 * and union_id. The "type" argument then picks thirdPartyLogin, bindThirdAccount or
 * unbindThirdAccount, and each of these gets the shared main-thread handler. The handler's message
 * codes pass the outcome to LoginModel and close the dialogs. initChildViews reads the arguments,
 * then starts a 59-second countdown on a background thread; a resend is only sent once that
 * countdown is zero.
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
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;

import login.LoginType;

import zeus.api.control.MCApiFactoryControl;

public class MCSMSVerifyDialog extends MCBaseDialogView {

    private VerifyView codesView;
    private TextView retryText;
    private TextView phoneText;
    private LinearLayout codesLayout;
    private String phone = "";
    private String area = "";
    private int loginType = 0;
    /**
     * Static and volatile, so every instance shares it and the UI thread reads the countdown
     * thread's writes; zero means a resend is allowed.
     */
    public static volatile int countdownSeconds = 0;
    /**
     * Static flag, true from initChildViews until onDestroyView; the countdown thread checks it so
     * it never posts text to a destroyed view.
     */
    private static boolean isViewActive = false;

    /**
     * Bound to the main looper, so every branch may touch LoginModel and dismiss dialogs whatever
     * thread AccountApi sends from; each branch ends by closing the dialogs.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: {
                    // The pending-login payload arrives as an object and is passed on in string
                    // form.
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
                }
                case 260:
                    MCLogUtil.i(tag, "SMS bind success");
                    // The bind flag is set before LoginModel is notified, so listeners already see
                    // the mobile as bound.
                    MCConstant.isBindMobile = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.withMessage("SMS " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    dismissAll(null);
                    break;
                case 262:
                    MCLogUtil.i(tag, "SMS bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 261:
                    MCLogUtil.i(tag, "SMS bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                case 131: {
                    // Unbinding clears the same flag that the bind branch sets.
                    MCConstant.isBindMobile = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.withMessage("SMS " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    dismissAll(null);
                }
                break;
                case 132:
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                // This code only closes the dialogs and sends nothing to LoginModel.
                case 258:
                    dismissAll(null);
                    break;
                case 259:
                    MCLogUtil.i(tag, "SMS login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    dismissAll(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交验证码链接
     */
    public void submitCode(String code) {
        // Only 4-character codes are sent; any other length is ignored without feedback.
        // VerifyView calls back only when all its cells are full, so its codeSize must be 4 for
        // submission to happen.
        if (code.length() == 4) {
            // Keeps the outer instance for the anonymous listener, whose own "this" is the
            // listener.
            MCSMSVerifyDialog dialog = this;

            AccountApi.loginPhoneCaptcha(phone, area, code, new AccountApi.ResultListener() {
                @Override
                public void onSuccess2(JSONObject result) throws JSONException {
                    JSONObject data = result.optJSONObject("result");
                    String token = data.optString("token");
                    String unionId = data.optString("union_id");

                    // loginType 0 logs in, 1 binds and 2 unbinds. Any other value starts no
                    // request, but the dialog is still dismissed below.
                    switch (loginType) {
                        case 0: {
                            AccountApi.thirdPartyLogin(MCConstant.LOGIN_THIRD_TYPE_MOBILE, token, unionId, "", handler);
                            break;
                        }
                        case 1: {
                            AccountApi.bindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_MOBILE, token, unionId, "", handler);
                            break;
                        }
                        case 2: {
                            AccountApi.unbindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_MOBILE, token, unionId, "", handler);
                            break;
                        }
                    }
                    // Runs as soon as the follow-up request is started, before the handler gets
                    // its result; the handler later calls dismissAll(null) again.
                    dismissAll(dialog);
                }

                @Override
                public void onFailure2(int errorCode, JSONObject result) throws JSONException {
                    MCLogUtil.e(tag, "fail " + result.toString());
                    // A failed code check goes through reportError, which clears the cells unless
                    // error_no is 1006.
                    dialog.reportError(result);
                }
            });
        }
    }

    @Override
    public void reportCancel(JSONObject result) {
        try {
            MCLogUtil.d(getClass().getSimpleName(), "cancel" + result.toString());
            if (loginType == 0) {
                result.put("type", MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                result.put("status", 0);
                CallbackResult unConfirmedResult = new CallbackResult(LoginType.THIRD_LOGIN, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 84, result.toString(), unConfirmedResult);
            } else if (loginType == 1) {
                result.put("type", MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                result.put("status", 1);
                CallbackResult unConfirmedResult = new CallbackResult(LoginType.BIND, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 261, result.toString(), unConfirmedResult);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportError(JSONObject result) {
        MCLogUtil.e(tag, result.toString());
        int error_no = result.optInt("error_no");
        if (error_no == 1006) {
            showToast(activity.getString(R.string.XG_fail_login_Mobile));
        } else {
            //重置验证码
            resetCodes();
            showToast(activity.getString(R.string.XG_fail_verify));
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout id is also kept in dialogViewId as well as returned.
        dialogViewId = R.layout.sms_login_verify_dialog_view;
        return dialogViewId;
    }

    @Override
    protected void initContent() {
        needAgree = false;
    }

    private void resetCodes() {
        // Posted to the activity's UI thread so the view can be changed whatever thread
        // reportError runs on.
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codesView.clearCodes();
                shakeView(codesLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.base_dialog_back) {
            // Back reopens the phone entry dialog with the same phone, area and type so it comes
            // back prefilled, then hides this dialog.
            MCBaseDialogView dialog = new MCSMSLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("area", area);
            bundle.putInt("type", loginType);
            dialog.setArgs(bundle);
            dialog.showDialog(null);
            hideDialog();
        } else if (viewId == R.id.base_dialog_close) {
            cancelDialog();
        } else if (viewId == R.id.tv_retry) {
            // Throttled by canClick under its own "retry" key with 2000.
            if (!canClick("retry", 2000)) {
                return;
            }
            // While the countdown is running, a tap on retry does nothing; after a successful
            // resend the countdown starts again.
            if (countdownSeconds == 0) {
                AccountApi.sendPhoneCode(phone, area, new AccountApi.ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject result) throws JSONException {
                        showToast(activity.getString(R.string.XG_success_send));
                        startCountdown();
                    }

                    @Override
                    public void onFailure2(int errorCode, JSONObject result) throws JSONException {
                        showToast(activity.getString(R.string.XG_fail_send));
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown thread keeps running to zero, but with this cleared it stops posting text
        // updates.
        isViewActive = false;
    }

    @Override
    protected void initChildViews(View view) {
        // Set before the countdown starts so its first tick is allowed to update the text.
        isViewActive = true;
        codesLayout = view.findViewById(R.id.codes_view);
        codesView = view.findViewById(R.id.codes);
        retryText = view.findViewById(R.id.tv_retry);
        phoneText = view.findViewById(R.id.tv_phone);
        retryText.setOnClickListener(this);
        codesView.setOnVerifyListener(new VerifyView.OnVerifyListener() {
            @Override
            public void onComplete(String code) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(codesLayout.getWindowToken(), 0);
                }
                submitCode(code);
            }
        });
        //读取参数
        loadArguments();
        startCountdown();

        phoneText.setText(ResourceUtil.getString(R.string.XG_Mobile_Tips8) + area + " " + phone);
    }

    private void loadArguments() {
        // Reads the keys the back button writes for MCSMSLoginDialog; a missing "type" reads as 0,
        // which is login mode.
        phone = getArgs().getString("phone");
        area = getArgs().getString("area");
        loginType = getArgs().getInt("type");
    }

    private void startCountdown() {
        // Gated by canClick under its own key with 2000, separate from the retry key.
        if (!canClick("start_tiem", 2000)) {
            return;
        }
        // Worked trace: it starts at 59, and each pass decrements before sleeping, so "58 s" shows
        // after one second. After 59 passes the value is 0, the retry text is restored and the
        // loop ends.
        countdownSeconds = 59;
        Runnable countdown = new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        countdownSeconds--;
                        Thread.sleep(1000);
                        if (isViewActive) {
                            MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the UI thread because the view can be
                                    // destroyed between posting and running.
                                    if (!isViewActive) {
                                        return;
                                    }
                                    if (countdownSeconds == 0) {
                                        retryText.setText(getString(R.string.XG_retry));
                                    } else {
                                        retryText.setText(countdownSeconds + " s");
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is swallowed and the loop keeps counting down.
                        e.getMessage();
                    }
                } while (countdownSeconds != 0);
            }
        };
        new Thread(countdown).start();
    }

}
