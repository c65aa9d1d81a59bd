/*
 * Asks for a phone number and, when it matches the pattern, requests a code for it through
 * AccountApi.bindMobile. A reply with what 137 opens the code dialog with the text the reply
 * carries, and 144 shows its text as a toast. The login button stays disabled until the field
 * holds exactly 11 characters. Closing through dismissAllowingStateLoss, by back key or a touch
 * outside the panel, reports a cancel to LoginModel: a bind cancel when MCSMSActivity's loginType
 * is 1, a login cancel otherwise. Two underlined links open the agreement dialog.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import java.util.regex.Pattern;

import result.ResultCode;

/**
 * SMSLoginDialog
 */
@SuppressLint("ValidFragment")
public class MCSMSLoginDialog extends DialogFragment {

    private static final String TAG = "SMSLoginDialog";

    private EditText phoneInput;
    private Button loginButton;
    private Context context;
    /**
     * Updated on every edit of the phone field and prefilled from the sms_message argument; the
     * login button validates and sends this value.
     */
    private String phoneNumber;
    private View.OnClickListener clickListener;

    public MCSMSLoginDialog() {
    }

    public MCSMSLoginDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 137:
                    String message = msg.obj.toString();
                    new MCSMSLoginCodeDialog.LoginCodeDialogBuilder()
                            .setMessage(message)
                            .show((Activity)context,((Activity)context).getFragmentManager());
                    onDestroyView();
                    break;
                case 144:
                    MCToastUtil.show(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The number goes under sms_message and prefills the field.
     */
    public static class LoginDialogBuilder {
        private MCSMSLoginDialog dialog;
        private Bundle arguments = new Bundle();
        private View.OnClickListener clickListener;

        public LoginDialogBuilder() {
        }

        public LoginDialogBuilder setMessage(CharSequence message) {
            arguments.putCharSequence("sms_message", message);
            return this;
        }

        private MCSMSLoginDialog createDialog(Activity activity) {
            dialog = new MCSMSLoginDialog(activity);
            dialog.setArguments(arguments);
            dialog.setClickListener(clickListener);
            return dialog;
        }

        public MCSMSLoginDialog show(Activity activity, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginDialog dialog = createDialog(activity);
            MCLogUtil.d(TAG, "show SMSLoginDialog.");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, "SMSLoginDialog");
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // In bind mode the cancel goes to the bind callback.
        if (MCSMSActivity.getInstance().loginType == 1) {
            LoginModel.getInstance().onBindCancel(ResultCode.CANCEL.withMessage("bind canceled by user"));
        } else {
            LoginModel.getInstance().onLoginCancel(ResultCode.CANCEL.withMessage("login canceled by user"));
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system through the no-argument constructor: the host is the context.
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(ResourceUtil.getResourceId(context,
                "layout", "mc_dialog_sms_phone"), container, false);
        Bundle arguments = getArguments();
        // The builder always sets a Bundle, even an empty one, so this path is reached only when
        // no arguments were set.
        if (arguments == null) {
            return view;
        }

        LinearLayout mainLayout = view.findViewById(R.id.dialog_main);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 什么也不不做， 阻止事件传递
                Log.e("SMSLoginDialog", "点击main");
            }
        });

        // 触屏消失
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reaching the decor view dismiss on finger-up, which also reports a
                // cancel.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });

        //手机号登录协议
        TextView agreement = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "textView_login2"));
        //画下划线
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1000 ms rate limit keeps a double tap from stacking two agreement dialogs;
                // "agreement" or "privacy" is passed as that dialog's message.
                if (!NetworkUtil.isRateLimited(1000)) {
                    new MCSMSLoginAgreementDialog.SMSLoginAgreementDialogBuilder()
                            .setMessage("agreement")
                            .show((Activity) context, getFragmentManager());
                }
            }
        });

        //隐私政策
        TextView privacy = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "textView_login4"));
        //画下划线
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isRateLimited(1000)) {
                    new MCSMSLoginAgreementDialog.SMSLoginAgreementDialogBuilder()
                            .setMessage("privacy")
                            .show((Activity) context, getFragmentManager());
                }
            }
        });

        loginButton = view.findViewById(ResourceUtil.getResourceId(context, "id", "button_login"));
        // Disabled until onTextChanged sees exactly 11 characters.
        loginButton.setEnabled(false);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length alone enables the button, so this pattern check is what filters the
                // number; a failure shows the error toast and sends nothing.
                if (isValidPhone(phoneNumber)) {
                    AccountApi.bindMobile(phoneNumber, resultHandler);
                } else {
                    MCToastUtil.show(context,
                            String.format(getString(ResourceUtil.getResourceId(context,
                                    "string", "XG_Phone_Number_Error"))));
                }
            }
        });
        phoneInput = (EditText)view.findViewById(ResourceUtil.getResourceId(context, "id", "editTextPhone"));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every edit, including the prefill setText below, so the button state
                // follows a prefilled number too.
                phoneNumber = s.toString();
                if (s.length()==11) {
                    loginButton.setEnabled(true);
                } else  {
                    loginButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CharSequence message = arguments.getCharSequence("sms_message");
        if (!TextUtils.isEmpty(message)) {
            // The watcher is already attached, so an 11-digit number passed in enables the button
            // immediately.
            phoneNumber = message.toString();
            phoneInput.setText(phoneNumber);
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back dismisses without reopening anything and consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });


        // The dialog's content is set after onCreateView returns, so requesting the feature here
        // still comes before it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private boolean isValidPhone(String number) {
        // Eleven digits in all: a three-digit prefix starting with 1, then eight digits. For
        // example, "13912345678" matches and the ten-digit "1391234567" does not, because
        // Pattern.matches requires the whole string to match.
        String regex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        return Pattern.matches(regex, number);
    }


}
