/*
 * Runs Twitter OAuth and passes the token, secret and user id to AccountApi to log in, bind or
 * unbind, chosen by the "LoginIntention" extra. The server outcome arrives on resultHandler, which
 * reports it to LoginModel and finishes. A Twitter-side failure is reported and finished straight
 * from the authorize callback. A profile lookup runs alongside the account call and stores the
 * avatar URL in static state. onActivityResult must forward to twitterAuthClient, or the authorize
 * callback never fires.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import zeus.account.AccountApi;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.AvatarCache;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import app.init.LoginModel;

import org.json.JSONObject;

import result.ResultCode;

public class MCTwitterLoginActivity extends MCBaseActivity {
    private TwitterAuthClient twitterAuthClient;


    private String logTag = "MCTwitterLoginActivity";
    private int loginIntention;
    private String userName = "";
    /**
     * Static so getAvatarUrl still works after the activity finishes. It stays empty until a
     * profile lookup succeeds, then keeps the last URL fetched.
     */
    private static String avatarUrl = "";

    public static String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the returned result is what completes authorize and invokes its callback.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // Only this case uses toString on obj; the failure cases below cast obj to
                    // JSONObject and need one there.
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
                case 259:
                    MCLogUtil.i(logTag, "Twitter login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;
                case 131:
                    MCConstant.isBindTwitter = false;
                    LoginModel.getInstance().onUnbindSuccess(
                            ResultCode.SUCCESS.toJson("Twitter " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    break;
                case 260:
                    MCLogUtil.i(logTag, "Twitter bind success");
                    MCConstant.isBindTwitter = true;
                    LoginModel.getInstance().onBindSuccess(
                            ResultCode.SUCCESS.toJson("Twitter " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    break;
                case 132:
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    break;
                case 261:
                    MCLogUtil.i(logTag, "Twitter bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    break;

                case 262:
                    MCLogUtil.i(logTag, "Facebook bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    break;
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 = login, 1 = bind, 2 = unbind
        loginIntention = getIntent().getIntExtra("LoginIntention", 0);

        // With no network, a toast is shown and the activity ends before any Twitter SDK call, so
        // LoginModel gets no callback.
        if (!NetworkUtil.isNetworkConnected(this)) {
            MCToastUtil.show(this,
                    String.format(
                            getString(ResourceUtil.getIdentifier(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        // A missing key or secret also ends the activity with a toast and no LoginModel callback.
        if(StringUtil.isBlank(MCConstant.TWITTER_KEY)||StringUtil.isBlank(MCConstant.TWITTER_SECRET))
        {
            MCToastUtil.show(this,
                    String.format(
                            getString(ResourceUtil.getIdentifier(this, "string", "XG_Public_Loginfail"))));
            finish();
            return;
        }
        MCLogUtil.start3rdCall("twitter", "login");
        // The config is passed to Twitter.initialize before the TwitterAuthClient is constructed.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .twitterAuthConfig(new TwitterAuthConfig(MCConstant.TWITTER_KEY,
                        MCConstant.TWITTER_SECRET))
                .build();
        Twitter.initialize(config);
        twitterAuthClient = new TwitterAuthClient();
        try {
            // An exception from cancelAuthorize() is only logged, and authorize still runs.
            twitterAuthClient.cancelAuthorize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        twitterAuthClient.authorize(MCTwitterLoginActivity.this,
                new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        // Token, secret and user id from the session are the three credentials
                        // passed to every AccountApi call below.
                        TwitterAuthToken authToken = result.data.getAuthToken();
                        String token = authToken.token;
                        String secret = authToken.secret;
                        String userID = String.valueOf(result.data.getUserId());
                        userName = result.data.getUserName();
                        MCLogUtil.i("sdk",
                                "Twitter login success~，userID:" + userID);
                        // The profile lookup is asynchronous and independent of the account call.
                        // Its failure is only logged, and its success never affects the login
                        // result.
                        AccountService accountService = TwitterCore.getInstance().getApiClient(result.data).getAccountService();
                        accountService.verifyCredentials(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE)
                                .enqueue(new Callback<User>() {
                            @Override
                            public void failure(TwitterException exception) {
                                MCLogUtil.v(logTag, "fetch twitter avatar fail");
                            }

                            @Override
                            public void success(Result<User> result) {
                                MCLogUtil.v(logTag,
                                        "twitter avatar:" + result.data.profileImageUrl);
                                avatarUrl = result.data.profileImageUrl;
                                // The avatar is cached only if this token belongs to the current
                                // account, so a bind or unbind for another session does not
                                // overwrite it.
                                if (AvatarCache.isCurrentAccount(token)) {
                                    AvatarCache.saveAvatar(2);
                                }
                            }
                        });
                        // An intention outside 0–2 makes no AccountApi call; no message then
                        // reaches resultHandler and the activity stays open.
                        switch (loginIntention) {
                            case 0:
                                AccountApi.thirdPartyLogin(2,
                                        token, userID, secret, resultHandler);
                                break;
                            case 1:
                                AccountApi.bindThirdAccount(2, token,
                                        userID, secret, resultHandler);
                                break;
                            case 2:
                                AccountApi.unbindThirdAccount(2, token, userID,
                                        secret, resultHandler);
                                break;
                        }
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        MCLogUtil.w("sdk", "Twitter login fail~" + exception.toString());
                        JSONObject responseJson = ResultCode.THIRD_SDK_RETURN_ERROR_CODE
                                .toJson(exception.getMessage());
                        switch (loginIntention) {
                            case 0:
                                LoginModel.getInstance().onLoginFail(responseJson);
                                break;
                            case 1:
                                LoginModel.getInstance().onBindFail(responseJson);
                                break;
                            case 2:
                                LoginModel.getInstance().onUnbindFail(responseJson);
                                break;
                        }
                        finish();
                    }
                });

        // end3rdCall runs right after authorize is started, before its callback has fired.
        MCLogUtil.end3rdCall("twitter", "login");
    }
}
