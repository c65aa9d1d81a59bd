/*
 * Shows four masked boxes for a one-time code sent to a phone number. It submits the code through
 * AccountApi according to MCSMSActivity's loginType, and routes the reply, which arrives as
 * Handler messages, to LoginModel callbacks. Each box's text watcher moves focus to the first
 * empty box; once all four hold a digit, the keyboard is hidden and the joined code is sent, while
 * the delete key clears the last filled box. A 60-second countdown keeps the resend link disabled,
 * and after it ends a tap restarts the countdown and requests a new code for the same number. Back
 * and the return button close this dialog and reopen the phone entry dialog with the number.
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
import android.os.CountDownTimer;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.MaskedTransformation;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

/**
 * Built through LoginCodeDialogBuilder, which passes the phone number as the code_message
 * argument; the fragment itself is the text, key and focus listener for all four boxes.
 */
@SuppressLint("ValidFragment")
public class MCSMSLoginCodeDialog extends DialogFragment implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

	private static final String TAG = "MCSMSLoginCodeDialog";

	private EditText codeInput1;
	private EditText codeInput2;
	private EditText codeInput3;
	private EditText codeInput4;
	/**
	 * Boxes in on-screen order: advanceOrSubmit scans forward, clearLastDigit scans backward, and
	 * submitCode concatenates in this order, so the add order in onCreateView matters.
	 */
	private List<EditText> codeInputs = new ArrayList<>();
	private TextView timeView;

	/**
	 * Used for resource lookups, toasts and the input method service; null when the fragment is
	 * rebuilt through the no-argument constructor until onCreateView fills it.
	 */
	private Context context;
	/**
	 * Taken from the code_message argument; used for the resend request and for submission, and
	 * handed back to the phone dialog.
	 */
	private String phoneNumber;

	/**
	 * Replaced by every startCountdown call; onDestroyView cancels only the current one.
	 */
	private CountDownTimer countDownTimer;


	public MCSMSLoginCodeDialog(Context context) {
		this.context = context;
	}

	public MCSMSLoginCodeDialog() {
	}

	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 7:
					LoginModel.getInstance().onPendingLogin(msg.obj.toString());
					onDestroyView();
					break;
				// The only reply that leaves the dialog open, so the user can keep typing or
				// resend.
				case 258:
					break;
				case 262:
					MCLogUtil.i(TAG, "Mobile bind repeat");
					LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
					onDestroyView();
					break;
				case 260:
					MCLogUtil.i(TAG, "Mobile bind success");
					// The shared flag is set before the callback fires.
					MCConstant.isBindMobile = true;
					LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.withMessage("Mobile " + ResourceUtil.getString(R.string.XG_bind_succ)));
					onDestroyView();
					break;
				case 261:
					MCLogUtil.i(TAG, "Mobile bind fail");
					LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
					onDestroyView();
					break;
				case 131:
					MCConstant.isBindMobile = false;
					LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.withMessage("Mobile " + ResourceUtil.getString(R.string.XG_unbind_succ)));
					onDestroyView();
					break;
				case 132:
					LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
					onDestroyView();
					break;
				case 259:
					// The toast shows msg.obj's toString form, and the same object then goes to
					// the login-fail callback.
					MCToastUtil.show(context, msg.obj.toString());
					LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
					onDestroyView();
					break;
				default:
					onDestroyView();
					break;
			}
		}
	};


	/**
	 * Collects arguments and attaches a new dialog to a FragmentManager; returns null without
	 * creating a dialog when the manager is null.
	 */
	public static class LoginCodeDialogBuilder {
		private MCSMSLoginCodeDialog dialog;
		private Bundle arguments = new Bundle();

		public LoginCodeDialogBuilder() {
		}

		public LoginCodeDialogBuilder setMessage(CharSequence message) {
			arguments.putCharSequence("code_message", message);
			return this;
		}

		private MCSMSLoginCodeDialog createDialog(Activity activity) {
			dialog = new MCSMSLoginCodeDialog(activity);
			dialog.setArguments(arguments);
			return dialog;
		}

		public MCSMSLoginCodeDialog show(Activity activity, FragmentManager fragmentManager) {
			if (fragmentManager == null) {
				MCLogUtil.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			MCSMSLoginCodeDialog dialog = createDialog(activity);
			MCLogUtil.d(TAG, "show SMSLoginCodeDialog.");
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(dialog, "MCSMSLoginCodeDialog");
			ft.show(dialog);
			// Allows the commit even after the host has saved its state, but the dialog is then
			// lost if that state is restored.
			ft.commitAllowingStateLoss();
			return dialog;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilt by the system through the no-argument constructor: the host is the context.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "mc_dialog_sms_login_code"), container, false);
		Bundle arguments = getArguments();
		// Without arguments the view comes back unwired: no listeners, no countdown, and
		// phoneNumber stays null.
		if (arguments == null) {
			return view;
		}
		LinearLayout btn_phone_return = (LinearLayout) view.findViewById(ResourceUtil.getResourceId(context, "id", "ll_btnBack"));
		LinearLayout btn_code_close = (LinearLayout) view.findViewById(ResourceUtil.getResourceId(context, "id", "ll_btnClose"));
		btn_phone_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
				// The dismiss happens on every tap, but the 1000 ms rate limit keeps rapid taps
				// from opening several phone dialogs.
				if (!NetworkUtil.isRateLimited(1000)) {
					showPhoneLoginDialog();
				}
			}
		});

		btn_code_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
			}
		});

		LinearLayout mainLayout = view.findViewById(R.id.dialog_code_main);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 什么也不不做， 阻止事件传递
				Log.e("MCSMSLoginCodeDialog", "点击main");
			}
		});

		// 触屏消失
		getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the decor view, outside the consuming main panel,
				// dismisses on finger-up; returning true consumes down and move events too.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismissAllowingStateLoss();
				}
				return true;
			}
		});

		CharSequence message = arguments.getCharSequence("code_message");

		// toString runs before the emptiness check, so the code_message argument must be present.
		phoneNumber = message.toString();

		if (!TextUtils.isEmpty(message)) {
			TextView messageTextView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "textView_phone_number"));
			// The label is the resource text followed directly by the number.
			messageTextView.setText(String.format(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Tips8"))) + phoneNumber);
		}

		codeInput1 = view.findViewById(ResourceUtil.getResourceId(context, "id", "editTextNumberPassword1"));
		codeInput2 = view.findViewById(ResourceUtil.getResourceId(context, "id", "editTextNumberPassword2"));
		codeInput3 = view.findViewById(ResourceUtil.getResourceId(context, "id", "editTextNumberPassword3"));
		codeInput4 = view.findViewById(ResourceUtil.getResourceId(context, "id", "editTextNumberPassword4"));
		codeInputs.add(codeInput1);
		codeInputs.add(codeInput2);
		codeInputs.add(codeInput3);
		codeInputs.add(codeInput4);

		codeInput1.setTransformationMethod(new MaskedTransformation());
		codeInput2.setTransformationMethod(new MaskedTransformation());
		codeInput3.setTransformationMethod(new MaskedTransformation());
		codeInput4.setTransformationMethod(new MaskedTransformation());

		// A single key listener, text watcher and focus listener serve all four boxes; the
		// handlers do not check which box fired.
		codeInput1.setOnKeyListener(this);
		codeInput2.setOnKeyListener(this);
		codeInput3.setOnKeyListener(this);
		codeInput4.setOnKeyListener(this);

		codeInput1.addTextChangedListener(this);
		codeInput2.addTextChangedListener(this);
		codeInput3.addTextChangedListener(this);
		codeInput4.addTextChangedListener(this);

		codeInput1.setOnFocusChangeListener(this);
		codeInput2.setOnFocusChangeListener(this);
		codeInput3.setOnFocusChangeListener(this);
		codeInput4.setOnFocusChangeListener(this);

		timeView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "textView_time"));
		// Stays unclickable until onFinish re-enables it.
		timeView.setClickable(false);
		timeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Restarting the lockout before the request keeps the link from being tapped
				// twice.
				startCountdown(60);
				AccountApi.bindMobile(phoneNumber, resultHandler);
			}
		});
		// Starts the 60 s lockout as soon as the view is built.
		startCountdown(60);

		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// Back acts like the return button: dismiss, then reopen the phone dialog unless
				// rate-limited, and consume the event; other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					if (!NetworkUtil.isRateLimited(1000)) {
						showPhoneLoginDialog();
					}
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

	@Override
	public void afterTextChanged(Editable s) {
		// Fires for every box edit; only non-empty text advances, so the setText("") in
		// clearLastDigit never triggers a submit.
		if (s.length() > 0) {
			advanceOrSubmit();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


    private void clearLastDigit() {
        // Scans from the fourth box back and clears the first non-empty one, moving focus there.
        // For example, 1 2 _ _ clears and focuses box 2. Does nothing when all boxes are empty.
        for (int i = codeInputs.size() - 1; i >=0; i--) {
            EditText  et =  codeInputs.get(i);
            if (et.getText().length() >= 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                et.setText("");
                return;
            }
        }
    }

    // 找到第一个数字为空的输入框，并进入输入，如果全部输完了，则提交
    private void advanceOrSubmit() {
        // Focus goes to the first empty box even if a later one is filled; for example, 1 _ 3 _
        // focuses box 2.
        for (int i = 0; i < codeInputs.size(); i++) {
            EditText et =  codeInputs.get(i);
            if (et.getText().length() < 1) {
                et.setCursorVisible(true);
                et.requestFocus();
                return;
            }
        }
        // Reached only when all four boxes are non-empty.
        EditText et = codeInputs.get(codeInputs.size() -1 );
        if (et.getText().length() > 0) {
            et.setCursorVisible(true);
            et.requestFocus();
              //隐藏键盘
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 提交
            submitCode();
        }
    }


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The action is not tested, so both the down and up events of one press reach this check;
		// the 200 ms limit keeps them from clearing two boxes. Returning false lets the box apply
		// the delete to its own text as well.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!NetworkUtil.isRateLimited(200)) {
                clearLastDigit();
            }
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		// Dismisses and stops the countdown, whether the system tears the view down or the result
		// handler calls this directly.
		super.onDestroyView();
		dismissAllowingStateLoss();
		countDownTimer.cancel();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			MCLogUtil.i(TAG, "the widget id be focused is：" + view.getId());
		}
	}

    private void submitCode() {
        // Joins the boxes in order; for example, 4, 7, 0, 2 gives "4702".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < codeInputs.size(); i++) {
            EditText et =  codeInputs.get(i);
            sb.append(et.getText());
        }

        // loginType 0 logs in with the code, 1 binds and 2 unbinds; any other value sends nothing.
        switch (MCSMSActivity.getInstance().loginType) {
            case 0:
				AccountApi.thirdPartyLogin(MCConstant.LOGIN_THIRD_TYPE_MOBILE, sb.toString(), phoneNumber, "",  resultHandler);
                return;
            case 1:
				AccountApi.bindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_MOBILE, sb.toString(), phoneNumber, "",  resultHandler);
                return;
            case 2:
				AccountApi.unbindThirdAccount(MCConstant.LOGIN_THIRD_TYPE_MOBILE, sb.toString(), phoneNumber, "",  resultHandler);
                return;
            default:
        }
    }

	private void startCountdown(int time) {
		// Ticks each second. The shown seconds use integer division, so 59 400 ms left shows 59.
		countDownTimer = new CountDownTimer(time * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timeView.setText((millisUntilFinished / 1000) + String.format(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Tips9"))));
				timeView.setClickable(false);
				// Flag 0 removes the underline that onFinish adds.
				timeView.getPaint().setFlags(0);
			}

			@Override
			public void onFinish() {
				timeView.setText(String.format(context.getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Tips10"))));
				timeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				timeView.setClickable(true);
			}
		}.start();
	}

	private void showPhoneLoginDialog() {
		// With no number, the phone dialog opens empty on the activity's manager; otherwise it is
		// prefilled and added through this fragment's own manager.
		Activity activity = MCApiFactoryControl.getInstance().getActivity();
		if (StringUtil.isBlank(phoneNumber)) {
			new MCSMSLoginDialog.LoginDialogBuilder().show(activity, activity.getFragmentManager());
		} else {
			new MCSMSLoginDialog.LoginDialogBuilder().setMessage(phoneNumber).show(activity, getFragmentManager());
		}
	}
}
