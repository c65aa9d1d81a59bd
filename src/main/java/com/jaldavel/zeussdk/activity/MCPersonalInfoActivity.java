package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.AccountInfo;
import com.jaldavel.zeussdk.callback.MCGetBindListCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import app.init.AccountModel;
import app.init.SavedAccountLoginModel;
import app.customerservice.CustomerServiceManager;
import zeus.account.AccountApi;

import org.json.JSONObject;

/**
 * Personal center screen. Every exit through the header back button, the exit button or the
 * hardware back key first reports a success result to the user center callback.
 */
public class MCPersonalInfoActivity extends MCBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so this is null whenever the screen is not alive.
     */
    public static MCPersonalInfoActivity instance;

    private void logRegisterType(int type) {
        MCLogUtil.w("MCPersonalInfoActivity", "registeType:" + type);
    }

    /**
     * Result sent on exit: code 0, the current user id, and the unread flag as 1 or 0. Errors are
     * only printed, so the screen still closes if building or sending fails.
     */
    private void sendSuccessCallback() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("msg", "success");
            json.put("currentUserId", MCConstant.currentUserId);
            json.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? 1 : 0);
            MCCallbackBean.success(MCCallbackBean.getInstance().getUserCenterCallback(), MCConstant.UNITY_CALLBACK_SHOW_USER_CENTER_SUCCESS_CODE, JsonUtil.toSafeString(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayoutId("mc_personal_info"));
        activity = this;
        instance = this;

        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fires on the key press, before the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendSuccessCallback();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first one. Returning from the switch-account or bind
        // screens reloads the account info and shows the loading dialog again.
        ensureLoggedIn();

        // Unread messages are queried only when the default customer service type is the supported
        // one.
        if (CustomerServiceManager.defaultType == CustomerServiceManager.supportedType) {
            CustomerServiceManager.getInstance().queryUnreadCount();
        }

        if (MCConstant.isUnreadMsgFlag) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the account info once an access token exists.
     * If no token exists, runs the login flow first and closes on failure.
     */
    private void ensureLoggedIn() {
        String token = AccountModel.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            // No token yet, so log in first. If login fails, the screen closes without loading
            // anything.
            new SavedAccountLoginModel(this).login(new SavedAccountLoginModel.LoginListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        loadBindInfo();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            loadBindInfo();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                try {
                    DialogUtil.dismissDialog(loadingDialog);
                    loadingDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (tipDialog != null) {
                    DialogUtil.dismissDialog(tipDialog);
                    tipDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                // account info loaded
                case 37:
                    // A null payload for this case means the info could not be read, so the screen
                    // shows a hint and closes.
                    AccountInfo userInfo = (AccountInfo)msg.obj;
                    if (userInfo != null) {
                        // load third party bind list
                        ZeusSDK.getInstance().getBindList( new MCGetBindListCallback() {
                            @Override
                            public void onGetBindListResult(int code, String message, String data) {
                                // Only code 1 counts as success. On any other code the restart row
                                // keeps whatever listener it had.
                                if (code == 1) {
                                    updateRestartButton(data);
                                } else {
                                    MCLogUtil.w("MCPersonalInfoActivity", "lookup user's bind third party account fail\uff1a" + data);
                                }
                            }
                        } );

                        // show account info
                        showAccountInfo(userInfo);
                    } else {
                        Context context = MCPersonalInfoActivity.this;
                        MCToastUtil.show(context, String.format(context.getString(ResourceUtil.getResourceId(context.getApplicationContext(), "string", "XG_Dialog_Hint_4"))));
                        finish();
                    }
                    break;
                // account info failed
                case 38:
                    // This case expects a non-null payload; toString on null would throw here.
                    String error = msg.obj.toString();
                    MCToastUtil.show(MCPersonalInfoActivity.this, error);
                    finish();
                    break;
                // nickname refresh
                case 39:
                    showNickName();
                    break;
                // tip message
                case 40:
                    String message = msg.obj.toString();
                    if (!TextUtils.isEmpty(message)) {
                        MCToastUtil.show(MCPersonalInfoActivity.this, message);
                    }
                    break;
                default:
                    break;
            }

            // Runs after every message. With at least one bound account the stored nickname is
            // shown. Otherwise the guest label and the account tips are shown instead.
            if (MCConstant.BindCount > 0) {
                accountTips.setVisibility(View.GONE);
                // nickName stays null until account info has loaded once.
                if (nickName != null) {
                    nickNameText.setText(nickName);
                }
            } else {
                accountTips.setVisibility(View.VISIBLE);
                nickNameText.setText(ResourceUtil.getResourceId(activity, "string", "XG_PersonalCenter_Guest"));
            }
        }
    };

    private void initViews() {
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView headerTitle = (TextView)findViewById(getViewId("tv_mch_header_title"));
        headerTitle.setText(ResourceUtil.getResourceId(this, "string", "XG_PersonalCenter_Title"));

        ImageView backButton = (ImageView)findViewById(getViewId("iv_mch_header_back"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);

        ImageView closeButton = (ImageView)findViewById(getViewId("iv_mch_header_close"));
        closeButton.setVisibility(View.GONE);

        currentNikeLayout = (RelativeLayout)findViewById(getViewId("rl_mch_current_nike"));
        nickNameText = (TextView)findViewById(getViewId("txt_mch_nike_name"));
        nikeIcon = (ImageView)findViewById(getViewId("iv_mch_nike_icon"));
        floatAccountText = (TextView)findViewById(getViewId("txt_mch_float_account"));

        extButton = (Button)findViewById(getViewId("btn_perifo_ext"));
        extButton.setOnClickListener(closeClickListener);

        accountTips = (LinearLayout)findViewById(getViewId("mch_account_tips"));

        nikeIcon.setVisibility(View.GONE);

        restartLayout = (RelativeLayout)findViewById(getViewId("rl_mch_restart"));
        restartLine = findViewById(getViewId("line_mch_restart"));

        switchAccountLayout = (RelativeLayout)findViewById(getViewId("rl_mch_switch_account"));
        switchAccountLine = findViewById(getViewId("line_mch_switch_account"));
        switchAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MCPersonalInfoActivity.this, MCTransparencyActivity.class);
                MCPersonalInfoActivity.this.startActivity(intent);
            }
        });

        bindThirdAccountLayout = (RelativeLayout) findViewById(getViewId("rl_mch_bind_third_account"));
        bindThirdAccountLine = findViewById(getViewId("line_mch_bind_third_account"));
        bindThirdAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start new activity
                Intent intent = new Intent(MCPersonalInfoActivity.this, MCBindThirdAccountActivity.class);
                MCPersonalInfoActivity.this.startActivity(intent);
            }
        });

        feedbackLayout = (RelativeLayout)findViewById(getViewId("rl_mch_feedback"));
        unreadDot = (ImageView)findViewById(getViewId("iv_usercenter_unread_msg_red_dot"));
        if (MCConstant.isUnreadMsgFlag) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
        feedbackLine = findViewById(getViewId("line_mch_feedback"));
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerServiceManager.getInstance().showConversations();
            }
        });

        helperLayout = (RelativeLayout)findViewById(getViewId("rl_mch_helper"));
        helperLine = findViewById(getViewId("line_mch_helper"));
        helperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerServiceManager.getInstance().showFaqs();
            }
        });
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            sendSuccessCallback();
            finish();
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendSuccessCallback();
            finish();
        }
    };

    /**
     * accountName must be read before the fetch, because showAccountInfo appends it when the
     * result arrives.
     */
    private void loadBindInfo()
    {
        accountName = AccountModel.getInstance().userInfo.getAccount();
        // This dialog stays up until the handler receives any message from the fetch.
        loadingDialog = new MCTipDialog.TipDialogBuilder().setText("").show(this, this.getFragmentManager());
        AccountApi.fetchUserInfo(handler);
    }

    /**
     * The restart behaviour is fixed by BindCount at the time the bind list arrives. With a bound
     * account, a confirm dialog is shown when SDK_SHOW_DIALOG is set; otherwise the SDK restarts
     * at once. bindInfos is only logged.
     */
    private void updateRestartButton(String bindInfos) {
        if (MCConstant.BindCount > 0) {
            MCLogUtil.i("MCPersonalInfoActivity", "the third party info by accout bind\uff1a" +bindInfos );
            restartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MCConstant.SDK_SHOW_DIALOG) {
                        DialogUtil.showExitDialog(MCPersonalInfoActivity.this.activity,
                                String.format(MCPersonalInfoActivity.this.activity.getString(ResourceUtil.getResourceId(MCPersonalInfoActivity.this.activity, "string", "XG_Dialog_Hint_5"))),
                                String.format(MCPersonalInfoActivity.this.activity.getString(ResourceUtil.getResourceId(MCPersonalInfoActivity.this.activity, "string", "XG_Public_OK"))),
                                String.format(MCPersonalInfoActivity.this.activity.getString(ResourceUtil.getResourceId(MCPersonalInfoActivity.this.activity, "string", "XG_Public_Cancel")))
                        );

                    } else {
                        ZeusSDK.getInstance().reStart(MCPersonalInfoActivity.this.activity);
                    }
                }
            });
        }
        else {
            MCLogUtil.i("MCPersonalInfoActivity", "accout unbind the third party");
            restartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZeusSDK.getInstance().reStart(MCPersonalInfoActivity.this.activity);
                }
            });
        }
    }

    /**
     * An empty nickname leaves both the stored model and the view unchanged.
     */
    protected void showNickName() {
        if (!TextUtils.isEmpty(nickName)) {
            AccountModel.getInstance().userInfo.setNikeName(nickName);
            nickNameText.setText(nickName);
            currentNikeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the nickname into the shared account model as well as the view. The account line is
     * the localized label followed by accountName.
     */
    protected void showAccountInfo(AccountInfo userInfo) {
        AccountModel.getInstance().userInfo.setNikeName(userInfo.getNikeName());
        floatAccountText.setText(String.format(this.getString(ResourceUtil.getResourceId(this, "string", "XG_PersonalCenter_Account"))) + accountName);
        nickName = userInfo.getNikeName();
        nickNameText.setText(nickName);

        nikeIcon.setVisibility(View.GONE);

        logRegisterType(userInfo.getUserRegisteType());
    }

    /**
     * Can be called from any thread, so the change is posted to the UI thread. unreadDot is null
     * until initViews has run.
     */
    public void refreshUnreadDot()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (unreadDot != null) {
                    if (MCConstant.isUnreadMsgFlag) {
                        unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        unreadDot.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Assigned in onCreate; the handler and the restart listeners use it as their context.
     */
    private Activity activity;

    RelativeLayout currentNikeLayout;
    ImageView nikeIcon;
    String nickName;
    TextView nickNameText;
    TextView floatAccountText;

    RelativeLayout restartLayout;
    View restartLine;
    RelativeLayout switchAccountLayout;
    View switchAccountLine;
    RelativeLayout bindThirdAccountLayout;
    View bindThirdAccountLine;
    RelativeLayout feedbackLayout;
    ImageView unreadDot;
    View feedbackLine;
    RelativeLayout helperLayout;
    View helperLine;
    LinearLayout accountTips;

    Button extButton;

    private String accountName;
    InputMethodManager inputMethodManager;

    private MCTipDialog loadingDialog;
    MCTipDialog tipDialog;

}
