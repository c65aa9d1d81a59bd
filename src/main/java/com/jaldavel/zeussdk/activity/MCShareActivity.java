/*
 * Launches a share to Facebook, Twitter or LINE, or shows a picker, depending on the "platform"
 * intent extra; "all" inflates a picker whose buttons appear only after the enabled platforms are
 * known. Results reach the shared callback in one of two ways. Facebook dialog callbacks, Twitter
 * and LINE activity results, and exceptions while launching are posted to the static shareHandler,
 * which builds a JSON result tagged with shareType. A tap on the picker background calls
 * notifyCancel directly. Because shareType is static and read by the handler, it must be set
 * before any share starts.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zeus.account.AccountApi;

import callback.CallbackResult;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.result.MCShareResult;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.twitter.sdk.android.core.Twitter;

import result.ResultCode;

import login.LoginType;

public class MCShareActivity extends MCBaseActivity {
    /**
     * Written from the "platform" extra in onCreate and overwritten by the picker's click
     * listener. Read by shareHandler for the "type" key and the message text. Being static, it
     * keeps its last value after the activity is gone.
     */
    private static String shareType;
    private MCShareInfoBean shareInfo;

    private RelativeLayout shareGroup;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout facebookButton;
    private LinearLayout twitterButton;
    private LinearLayout lineButton;

    private MCShareResult shareResult;
    /**
     * Set only by a picker button tap, so the next onResume finishes the activity; a
     * single-platform launch never sets it.
     */
    private boolean shareClicked;

    /**
     * Created anew on each shareFacebook call. onActivityResult hands it every result whose
     * request code matches neither the Twitter nor the LINE code.
     */
    CallbackManager callbackManager;

    /**
     * onActivityResult tests these two codes before falling through to the Facebook manager, so
     * they must differ from each other.
     */
    private int lineRequestCode = 1001;
    private int twitterRequestCode = 1002;

    // what: 1 = success, 2 = failure (obj holds the message), 3 = cancel
    @SuppressLint("HandlerLeak")
    static Handler shareHandler = new Handler() {
        MCShareResult result = new MCShareResult();

        @Override
        public void handleMessage(Message msg) {
            JSONObject json;
            // Any other what value is ignored and no callback is made.
            switch (msg.what) {
                case 1:
                    result.mResultCode = 1;
                    result.mShareType = shareType;
                    try {
                        // The text is the fixed prefix followed directly by shareType, so
                        // "twitter" gives "share successtwitter". The same value is also stored
                        // under "type", so receivers need not parse the text.
                        json = ResultCode.SUCCESS.toJson("share success" + shareType);

                        json.put("type", shareType);
                        // If put throws, the exception is only printed and the share callback is
                        // never notified for this outcome.
                        MCShareActivity.notifySuccess(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: {
                    result.mResultCode = -1;
                    result.mShareType = shareType;
                    // This default is used only when obj is null. A Facebook error with no
                    // exception object posts "" instead, so the message ends up empty rather than
                    // "unknown error".
                    String message = "unknown error";
                    if (msg.obj != null) {
                        message = msg.obj.toString();
                    }
                    try {
                        json = ResultCode.ZEUS_SDK_FAIL.toJson(message);
                        json.put("type", shareType);
                        MCLogUtil.i("MCShareActivity", "share fail" + shareType);
                        MCShareActivity.notifyFail(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 3:
                    try {
                        json = ResultCode.CANCEL.toJson("share cancel" + shareType);
                        json.put("type", shareType);
                        MCLogUtil.i("MCShareActivity", "share cancel" + shareType);
                        MCShareActivity.notifyCancel(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Wraps the JSON in a CallbackResult tagged as a share and passes both that and the JSON
     * string to MCCallbackBean with the share-fail code. notifyCancel does the same with the
     * cancel code, while notifySuccess passes only the string.
     */
    public static void notifyFail(JSONObject json) {
        CallbackResult result = new CallbackResult(LoginType.SHARE, json);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_FAIL_CODE,
                json.toString(), result);
    }

    public static void notifyCancel(JSONObject json) {
        CallbackResult result = new CallbackResult(LoginType.SHARE, json);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_CANCEL_CODE,
                json.toString(), result);
    }

    public static void notifySuccess(JSONObject json) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getShareCallback(), MCConstant.UNITY_CALLBACK_SHARE_SUCCESS_CODE,
                json.toString());
    }

    /**
     * Reveals layout2 and one button per platform whose MCConstant flag is true. If no flag is
     * set, everything stays hidden from onCreate and the picker shows no buttons. layout1 is never
     * made visible here.
     */
    private void showShareButtons() {
        if (MCConstant.haveFacebook || MCConstant.haveTwitter || MCConstant.haveLine) {
            layout2.setVisibility(View.VISIBLE);
            if (MCConstant.haveFacebook) {
                facebookButton.setVisibility(View.VISIBLE);
            }
            if (MCConstant.haveTwitter) {
                twitterButton.setVisibility(View.VISIBLE);
            }
            if (MCConstant.haveLine) {
                lineButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 83:
                    showShareButtons();
                    break;
                case 84:
                    MCLogUtil.w("MCShareActivity", msg.obj + "");
                    break;
            }
        }
    };

    private void fetchShareConfig() {
        // uiHandler is the only place the outcome of this call is handled.
        AccountApi.fetchAccountSupport(uiHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both Twitter and LINE, RESULT_OK becomes success and any other code becomes cancel,
        // so these two paths never report a failure from the result itself.
        if (requestCode == twitterRequestCode) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                shareHandler.sendEmptyMessage(1);
            } else {
                shareHandler.sendEmptyMessage(3);
            }
        } else if (requestCode == lineRequestCode) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                shareHandler.sendEmptyMessage(1);
            } else {
                shareHandler.sendEmptyMessage(3);
            }
        } else {
            // The Facebook manager routes the result to the FacebookCallback registered in
            // shareFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The activity finishes after every result, whichever branch handled it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; only the "all" branch below sets a
        // content view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any missing extra leaves the matching field null. The share methods treat a null image
        // URL as "no image".
        shareInfo = new MCShareInfoBean();
        shareInfo.setTitle(getIntent().getStringExtra("title"));
        shareInfo.setText(getIntent().getStringExtra("msg"));
        shareInfo.setImageUrl(getIntent().getStringExtra("imageUrl"));
        shareInfo.setUrl(getIntent().getStringExtra("url"));
        // A null or unrecognised platform matches no branch. The activity then has no content
        // view, starts no share and sends no callback.
        shareType = getIntent().getStringExtra("platform");
        if ("facebook".equals(shareType)) {
            shareFacebook(shareInfo);
        } else if ("twitter".equals(shareType)) {
            shareTwitter(shareInfo);
        } else if ("line".equals(shareType)) {
            shareLine(shareInfo);
        } else if ("all".equals(shareType)) {
            // Layout and view ids are looked up by name at runtime through ResourceUtil, so the
            // layout must define each of these names.
            setContentView(ResourceUtil.getLayout(MCShareActivity.this, "mc_share"));
            shareResult = new MCShareResult();
            shareGroup = (RelativeLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_rl_group"));
            layout1 = (LinearLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_layout_1"));
            layout2 = (LinearLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_layout_2"));
            facebookButton = (LinearLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_btn_facebook"));
            twitterButton = (LinearLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_btn_twitter"));
            lineButton = (LinearLayout) findViewById(ResourceUtil.getId(MCShareActivity.this, "mch_share_btn_line"));

            facebookButton.setOnClickListener(clickListener);
            twitterButton.setOnClickListener(clickListener);
            lineButton.setOnClickListener(clickListener);

            // A tap on the background group reports cancel at once, bypassing shareHandler, so
            // this JSON carries no "type" key.
            shareGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareResult.mResultCode = 0;
                    MCLogUtil.w("MCShareActivity", "share cancel");
                    JSONObject object = ResultCode.CANCEL.toJson("user cancel");
                    MCShareActivity.notifyCancel(object);
                    finish();
                }
            });
            // Everything starts hidden; only showShareButtons reveals parts of the picker.
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            lineButton.setVisibility(View.GONE);

            // The first time, the config is fetched and the buttons appear when uiHandler gets 83.
            // Once HaveRequested is set, the cached MCConstant flags are shown at once.
            if (!MCConstant.HaveRequested) {
                fetchShareConfig();
            } else {
                showShareButtons();
            }
        }
    }

    /**
     * Matches the tapped view against ids resolved by name and sets shareType before starting the
     * share, so handler messages name the chosen platform.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareClicked = true;
            if (v.getId() == ResourceUtil.getIdentifier(MCShareActivity.this, "id", "mch_share_btn_facebook")) {
                shareType = "facebook";
                shareFacebook(shareInfo);
            } else if (v.getId() == ResourceUtil.getIdentifier(MCShareActivity.this, "id", "mch_share_btn_twitter")) {
                shareType = "twitter";
                shareTwitter(shareInfo);
            } else if (v.getId() == ResourceUtil.getIdentifier(MCShareActivity.this, "id", "mch_share_btn_line")) {
                shareType = "line";
                shareLine(shareInfo);
            }
        }
    };

    /**
     * With an image URL it shares photo content plus the page URL; otherwise it shares a link with
     * the text as the quote. Outcomes arrive through the callback registered here and are
     * translated into shareHandler messages 1, 3 and 2.
     */
    private void shareFacebook(MCShareInfoBean shareInfo) {
        MCLogUtil.start3rdCall("facebook", "share");
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareHandler.sendEmptyMessage(1);
            }

            @Override
            public void onCancel() {
                shareHandler.sendEmptyMessage(3);
            }

            @Override
            public void onError(FacebookException error) {
                Message message = new Message();
                // A null error still posts a non-null obj (""), which the handler uses as the
                // message.
                message.obj = error == null ? "" : error.getMessage();
                message.what = 2;
                shareHandler.sendMessage(message);
            }
        });
        // A blank image URL counts as absent here, whereas shareTwitter and shareLine test only
        // for null.
        if (!StringUtil.isBlank(shareInfo.getImageUrl())) {
            Uri imgUrl = Uri.parse(shareInfo.getImageUrl());
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(imgUrl).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                    .setContentUrl(Uri.parse(shareInfo.getUrl())).build();
            ShareDialog.show(this, content);
        } else {
            ShareLinkContent content = new ShareLinkContent.Builder().setQuote(shareInfo.getText()).setContentUrl(Uri.parse(shareInfo.getUrl())).build();
            ShareDialog.show(this, content);
        }
        MCLogUtil.end3rdCall("facebook", "share");
    }

    /**
     * Initialises the Twitter SDK, then builds a composer intent from the text. An image takes
     * precedence, and the page URL is attached only when there is no image. The outcome comes back
     * to onActivityResult under twitterRequestCode.
     */
    private void shareTwitter(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("twitter", "share");
            final TweetComposer.Builder composerBuilder;
            Twitter.initialize(this);
            composerBuilder = new TweetComposer.Builder(this);
            composerBuilder.text(shareInfo.getText());
            if (shareInfo.getImageUrl() != null) {
                composerBuilder.image(Uri.parse(shareInfo.getImageUrl()));
            } else {
                try {
                    // A malformed URL is only printed, and the tweet goes out with text alone.
                    composerBuilder.url(new URL(shareInfo.getUrl()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            startActivityForResult(composerBuilder.createIntent(), twitterRequestCode);
            MCLogUtil.end3rdCall("twitter", "share");
        } catch (Exception e) {
            Message message = new Message();
            message.obj = e.getMessage();
            message.what = 2;
            shareHandler.sendMessage(message);
            e.printStackTrace();
        }
    }

    private void shareLine(MCShareInfoBean shareInfo) {
        try {
            MCLogUtil.start3rdCall("line", "share");
            if (shareInfo.getImageUrl() != null) {
                ComponentName name = new ComponentName("jp.naver.line.android",
                        "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareInfo.getImageUrl()));
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getText());
                intent.setComponent(name);
                startActivityForResult(intent, lineRequestCode);
            } else {
                // Title, text and URL are joined with newlines and URL-encoded with the platform
                // default charset. For example, "Hi", "Go" and "x" become "Hi%0AGo%0Ax". A null
                // part appears as the word "null".
                Uri uri = Uri.parse("line://msg/text/" + URLEncoder
                        .encode(shareInfo.getTitle() + "\n" + shareInfo.getText() + "\n" + shareInfo.getUrl()));
                Intent lineIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(lineIntent, lineRequestCode);
            }
            MCLogUtil.end3rdCall("line", "share");
        } catch (Exception e) {
            Message message = new Message();
            message.obj = e.getMessage();
            message.what = 2;
            shareHandler.sendMessage(message);
            MCLogUtil.e("MCShareActivity", "line share exception" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this activity after a picker button was tapped closes it, so the
        // transparent picker does not stay on screen.
        if (shareClicked) {
            finish();
        }
    }
}
