/*
 * Shows which of four third-party channels (Facebook, Twitter, Line, Google) are offered and
 * bound, and starts a bind through ZeusSDK when one is tapped. onCreate registers bindCallback,
 * builds the views and loads the bind list. refreshBindList shows a progress dialog, calls
 * getBindList, and on success copies the MCConstant bind flags into the status labels.
 * bindCallback reads a status from the result JSON and, on code 1, shows a toast and reloads the
 * list. onPause sets needRefresh so that onResume reloads the list after the user comes back.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCGetBindListCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCBindThirdAccountActivity extends MCBaseActivity {
    private Activity activity;
    private TextView hintView;
    private LinearLayout facebookButton, twitterButton, lineButton, googleButton;
    private TextView facebookStatusText, twitterStatusText, lineStatusText, googleStatusText;
    /**
     * Copies of the MCConstant bind flags, refreshed only in updateBindStatus.
     */
    private boolean isFacebookBound, isTwitterBound, isLineBound, isGoogleBound;
    /**
     * Set in every onPause and never cleared, so every resume after the first pause reloads the
     * list.
     */
    private boolean needRefresh;
    private ProgressDialog progressDialog;
    private final String tag = "MCBindThirdAccountActivity";

    /**
     * Compared with the code from getBindList; any other code only logs the result, and the labels
     * keep their last state.
     */
    private int successCode = 1;
    private int failCode = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MCBindThirdAccountActivity.this;
        setContentView(getLayoutId("mc_bind_third_account"));
        // Clicks pass bindCallback to bindThird as well, which stores it again.
        MCCallbackBean.getInstance().setBindAccountCallback(bindCallback);
        // initViews must run before refreshBindList: updateBindStatus writes to the status
        // TextViews assigned in initViews, and they would still be null otherwise.
        initViews();
        refreshBindList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a loading dialog left open by a request still in flight, so it doesn't stay up
        // while the screen is paused.
        dismissProgress();
        // The first onResume after onCreate skips the reload, because onCreate has already started
        // one.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            refreshBindList();
        }
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isRateLimited(500)) {
                return;
            }
            // The map is rebuilt on every click. Its keys are view ids looked up by name, and its
            // values are the platform codes passed to bindThird. For example, a tap on
            // googleButton gives v.getId() equal to the "mch_bind_btn_google" id, so
            // bindThird(activity, 6, ...) is called.
            Map<Integer, Integer> idMap = new HashMap<>();
            idMap.put(ResourceUtil.getResourceId(activity, "id", "mch_bind_btn_facebook"), 1);     //Facebook
            idMap.put(ResourceUtil.getResourceId(activity, "id", "mch_bind_btn_twitter"), 2);      //Twitter
            idMap.put(ResourceUtil.getResourceId(activity, "id", "mch_bind_btn_line"), 3);         //Line
            idMap.put(ResourceUtil.getResourceId(activity, "id", "mch_bind_btn_google"), 6);        //Google

            int clickId = v.getId();
            // Views whose id isn't in the map are ignored.
            if (idMap.containsKey(clickId)) {
                Integer platform = idMap.get(clickId);
                if (platform != null) {
                    // The method reference sends the bind result to the same bindCallback that
                    // onCreate registered.
                    ZeusSDK.getInstance().bindThird(activity, platform, bindCallback::onResult);
                }
            }
        }
    };

    /**
     * 更新绑定状态
     */
    private void updateBindStatus() {
        // Reads the global flags as they stand when getBindList reports success. A bound channel
        // shows the XG_Bind_To_UnBind text in lighter grey (#999999); an unbound one shows
        // XG_Bind_To_Bind in darker grey (#555555).
        isFacebookBound = MCConstant.isBindFacebook;
        isTwitterBound = MCConstant.isBindTwitter;
        isLineBound = MCConstant.isBindLine;
        isGoogleBound = MCConstant.isBindGoogle;
        if (isFacebookBound) {
            facebookStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_UnBind"));
            facebookStatusText.setTextColor(Color.parseColor("#999999"));
        } else {
            facebookStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_Bind"));
            facebookStatusText.setTextColor(Color.parseColor("#555555"));
        }
        if (isTwitterBound) {
            twitterStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_UnBind"));
            twitterStatusText.setTextColor(Color.parseColor("#999999"));
        } else {
            twitterStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_Bind"));
            twitterStatusText.setTextColor(Color.parseColor("#555555"));
        }
        if (isLineBound) {
            lineStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_UnBind"));
            lineStatusText.setTextColor(Color.parseColor("#999999"));
        } else {
            lineStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_Bind"));
            lineStatusText.setTextColor(Color.parseColor("#555555"));
        }
        if (isGoogleBound) {
            googleStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_UnBind"));
            googleStatusText.setTextColor(Color.parseColor("#999999"));
        } else {
            googleStatusText.setText(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this, "string", "XG_Bind_To_Bind"));
            googleStatusText.setTextColor(Color.parseColor("#555555"));
        }
    }

    /**
     * 获取绑定状态回调
     */
    private void refreshBindList() {
        // Each refresh shows the shared dialog, and the callback below closes it whatever the code
        // is.
        showProgress();
        ZeusSDK.getInstance().getBindList(new MCGetBindListCallback() {
            @Override
            public void onGetBindListResult(int code, String msg, String result) {
                // Dismissed before checking the code, so failures also close the dialog.
                dismissProgress();
                if (code == successCode) {
                    updateBindStatus();
                } else {
                    MCLogUtil.i(tag, result);
                }
            }
        });
    }

    /**
     * 绑定、解绑回调
     */
    private MCCommonCallback bindCallback = new MCCommonCallback() {
        @Override
        public void onResult(int code, String msg, String result) {
            // Stays 0 when result isn't JSON or has no "status" int; getInt throws JSONException,
            // which is caught. Status 0 matches no branch below, so nothing is shown.
            int bindStatus = 0;
            try {
                JSONObject jsonObject = new JSONObject(result);
                bindStatus = jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Code 0 shows a dialog using msg as the message. Code 1 shows a toast (hint 2 for
            // status 1, hint 3 for status 2) and reloads the list. Any other code is ignored.
            switch (code) {
                case 0:
                    if (bindStatus == 1) {
                        // Statuses 1 and 2 show the same dialog: the server msg, with the
                        // XG_Public_OK text on the button.
                        DialogUtil.showAlertDialog(MCBindThirdAccountActivity.this.activity, msg,
                                String.format(MCBindThirdAccountActivity.this.activity.getString(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this.activity, "string", "XG_Public_OK"))));
                    } else if (bindStatus == 2) {
                        DialogUtil.showAlertDialog(MCBindThirdAccountActivity.this.activity, msg,
                                String.format(MCBindThirdAccountActivity.this.activity.getString(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this.activity, "string", "XG_Public_OK"))));
                    }
                    break;
                case 1:
                    if (bindStatus == 1) {
                        MCLogUtil.i(tag, msg);
                        MCToastUtil.show(MCBindThirdAccountActivity.this.activity,
                                String.format(MCBindThirdAccountActivity.this.getString(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this.activity, "string", "XG_Bind_Hint_2"))));

                        // Reloading makes the status labels show the new bind state right away.
                        refreshBindList();
                    } else if (bindStatus == 2) {
                        MCLogUtil.i(tag, msg);
                        MCToastUtil.show(MCBindThirdAccountActivity.this.activity,
                                String.format(MCBindThirdAccountActivity.this.getString(ResourceUtil.getResourceId(MCBindThirdAccountActivity.this.activity, "string", "XG_Bind_Hint_3"))));
                        refreshBindList();
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the header, hint, buttons and status labels by resource name, then shows only the
     * channels whose MCConstant have-flag is set.
     */
    private void initViews() {
        TextView title = findViewById(getViewId("tv_mch_header_title"));
        title.setText(ResourceUtil.getResourceId(this, "string", "XG_PersonalCenter_Bind"));

        ImageView back = findViewById(getViewId("iv_mch_header_back"));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen; nothing is reported to a callback.
                finish();
            }
        });

        hintView = findViewById(getViewId("mch_bind_tv_hint"));
        facebookButton = findViewById(getViewId("mch_bind_btn_facebook"));
        twitterButton = findViewById(getViewId("mch_bind_btn_twitter"));
        lineButton = findViewById(getViewId("mch_bind_btn_line"));
        googleButton = findViewById(getViewId("mch_bind_btn_google"));

        facebookStatusText = findViewById(getViewId("mch_bind_tv_facebook"));
        twitterStatusText = findViewById(getViewId("mch_bind_tv_twitter"));
        lineStatusText = findViewById(getViewId("mch_bind_tv_line"));
        googleStatusText = findViewById(getViewId("mch_bind_tv_google"));


        //默认全部渠道不可用
        facebookButton.setVisibility(View.GONE);
        // All four start hidden, so with no channel enabled none are shown.
        twitterButton.setVisibility(View.GONE);
        lineButton.setVisibility(View.GONE);
        googleButton.setVisibility(View.GONE);


        //给4个渠道的按钮添加点击事件
        facebookButton.setOnClickListener(buttonClickListener);
        // Listeners are set even on hidden buttons; a GONE view gets no taps until it is shown.
        twitterButton.setOnClickListener(buttonClickListener);
        lineButton.setOnClickListener(buttonClickListener);
        googleButton.setOnClickListener(buttonClickListener);


        //如果没有开启任何一种渠道绑定
        if (!MCConstant.haveFacebook &&
                !MCConstant.haveTwitter &&
                !MCConstant.haveLine &&
                !MCConstant.haveGoogle) {

            // With no channel enabled, only the XG_Bind_Notype hint appears and all buttons stay
            // GONE.
            hintView.setText(ResourceUtil.getResourceId(this, "string", "XG_Bind_Notype"));

        } else {                                                             //如果开启了某种或多种渠道绑定
            hintView.setText(ResourceUtil.getResourceId(this, "string", "XG_Bind_Hint_4"));

            // Each button is visible only when its flag is set. For example, with haveFacebook and
            // haveGoogle true, those two show and Twitter and Line stay GONE.
            facebookButton.setVisibility(MCConstant.haveFacebook ? View.VISIBLE : View.GONE);
            twitterButton.setVisibility(MCConstant.haveTwitter ? View.VISIBLE : View.GONE);
            lineButton.setVisibility(MCConstant.haveLine ? View.VISIBLE : View.GONE);
            googleButton.setVisibility(MCConstant.haveGoogle ? View.VISIBLE : View.GONE);

        }
    }

    private void showProgress() {
        // The dialog is created once and reused; its message is set again on each show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(String.format(activity.getString(ResourceUtil.getResourceId(activity, "string", "XG_Public_Loading"))));
        progressDialog.show();
    }

    private void dismissProgress() {
        // Safe to call when no dialog exists or it is already hidden, as in onPause with no load
        // running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
