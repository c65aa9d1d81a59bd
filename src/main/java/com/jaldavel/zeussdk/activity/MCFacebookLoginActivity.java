/*
 * Runs the Facebook login and turns its token into an account login, bind or unbind request,
 * chosen by the LoginIntention extra. onCreate checks that the Facebook SDK is initialised and the
 * network is up, logs out any earlier session, registers a callback on a new CallbackManager and
 * starts the login; onActivityResult forwards results to that manager. On success the token is
 * saved in PrefsStore, and the profile name is read, waiting on a ProfileTracker if needed.
 * submitFacebookToken then calls AccountApi with handler, whose reply is passed to LoginModel
 * before the activity finishes. The static requestFacebookUserInfo reuses the saved token for a
 * Graph request, and queryFriendAccounts adds each friend's bound accounts before reporting
 * through MCCallbackBean.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.AccountErrorCode;
import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

public class MCFacebookLoginActivity extends MCBaseActivity {
    private String tag = "MCFacebookLoginActivity";
    private CallbackManager callbackManager;
    private int loginIntention;
    private ProfileTracker profileTracker;
    private String userName = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:     // login success
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;
                case 259:   // login failure
                    MCLogUtil.i(tag, "Facebook login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;
                case 260:   // bind success
                    MCLogUtil.i(tag, "Facebook bind success");
                    // This global flag is what MCBindThirdAccountActivity.updateBindStatus copies
                    // into its Facebook label.
                    MCConstant.isBindFacebook = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.toJson("Facebook " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    break;
                case 261:   // bind failure
                    MCLogUtil.i(tag, "Facebook bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    break;
                case 262:   // bind repeat
                    MCLogUtil.i(tag, "Facebook bind repeat");
                    // A repeat always reports ACCOUNTS_REACHED_LIMIT, whatever msg.obj holds.
                    LoginModel.getInstance().onBindRepeat(AccountErrorCode.ACCOUNTS_REACHED_LIMIT.toJson(AccountErrorCode.ACCOUNTS_REACHED_LIMIT.getMessage()));
                    break;
                case 132:   // unbind failure
                    MCLogUtil.i(tag, "Facebook unbind fail");
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    break;
                case 131:   // unbind success
                    // Cleared so the bind screen shows Facebook as unbound on its next refresh.
                    MCConstant.isBindFacebook = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.toJson("Facebook " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    break;
            }
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the FacebookCallback registered in onCreate never receives the
        // login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!FacebookSdk.isInitialized()) {
            // loginIntention is still 0 here, because it is read only below, so this failure
            // always goes to onLoginFail even for a bind or unbind.
            callbackFailure(ResultCode.ZEUS_SDK_FAIL.toJson("facebook isn't init"));
            finish();
            // finish() doesn't end the method, so the log runs before the return.
            MCCrashlyticsLogger.Log("create MCFacebookLoginActivity,but facebook isn't init");
            return;
        }

        loginIntention = getIntent().getIntExtra("LoginIntention", 0);
        if (!NetworkUtil.isNetworkConnected(this)) {
            // Reported with the intention already read, so bind and unbind get their own fail
            // callbacks.
            callbackFailure(ResultCode.NETWORK_ERROR.toJson(String.format(getString(ResourceUtil.getResourceId(this, "string", "XG_Public_Net_Error")))));
            finish();
            return;
        }

        MCLogUtil.start3rdCall("facebook", "login");
        // Logging out first means the login below starts without a cached Facebook session.
        LoginManager.getInstance().logOut();

        // The manager must exist before the login starts, since onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Gson gson = new Gson();
                // Stored as Gson JSON under "facebook_accessToken"; requestFacebookUserInfo
                // rebuilds it from that key with gson.fromJson.
                String accessTokenString = gson.toJson(accessToken);
                PrefsStore.putString("facebook_accessToken", accessTokenString);

                final String token = accessToken.getToken();
                final String userId = accessToken.getUserId();
                MCLogUtil.i("sdk", "Facebook login success~，userID:" + userId);

                // With no current profile, the token is submitted on the tracker's first change,
                // even if the new profile is null; userName then stays empty.
                if (Profile.getCurrentProfile() == null) {
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            if (currentProfile != null) {
                                MCFacebookLoginActivity.this.userName = currentProfile.getName();
                            }
                            submitFacebookToken(userId, token);
                        }
                    };
                    profileTracker.startTracking();
                } else {
                    MCFacebookLoginActivity.this.userName = Profile.getCurrentProfile().getName();
                    submitFacebookToken(userId, token);
                }
            }

            @Override
            public void onCancel() {
                MCLogUtil.w("ERROR", "Facebook Login Canceled by user.");
                JSONObject returnJson = ResultCode.CANCEL.toJson("Facebook Login Canceled by user.");
                // Cancellation goes through callbackLoginResult, which finishes the activity;
                // onError calls finish itself after callbackFailure.
                callbackLoginResult(returnJson);
            }

            @Override
            public void onError(FacebookException exception) {
                MCLogUtil.e("ERROR", "Facebook Login FAILED!");
                MCLogUtil.e("ERROR", exception.toString());
                JSONObject json = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson(exception.toString());
                callbackFailure(json);
                finish();
            }
        });
        // The user_friends permission covers the friends field that requestFacebookUserInfo asks
        // for later.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        // Logged as soon as the login is started; the result arrives later through
        // callbackManager.
        MCLogUtil.end3rdCall("facebook", "login");
    }

    // loginIntention: 0 = login, 1 = bind, 2 = unbind
    private void callbackLoginResult(JSONObject returnJson) {
        // An intention other than 0, 1 or 2 reports nothing but still finishes.
        switch (loginIntention) {
            case 0:
                LoginModel.getInstance().onLoginCancel(returnJson);
                break;
            case 1:
                LoginModel.getInstance().onBindCancel(returnJson);
                break;
            case 2:
                LoginModel.getInstance().onUnbindCancel(returnJson);
                break;
        }
        finish();
    }

    private void callbackFailure(JSONObject returnJson) {
        // Unlike callbackLoginResult this doesn't finish, so every caller calls finish() itself.
        switch (loginIntention) {
            case 0:
                LoginModel.getInstance().onLoginFail(returnJson);
                break;
            case 1:
                LoginModel.getInstance().onBindFail(returnJson);
                break;
            case 2:
                LoginModel.getInstance().onUnbindFail(returnJson);
                break;
        }
    }

    private void submitFacebookToken(String userID, String token) {
        switch (loginIntention) {
            case 0:
                // Platform code 1 is passed to all three calls, the same code the bind screen
                // sends for Facebook; the AccountApi reply comes back through handler.
                AccountApi.thirdPartyLogin(1, token, userID, "", handler);
                break;
            case 1:
                AccountApi.bindThirdAccount(1, token, userID, "", handler);
                break;
            case 2:
                AccountApi.unbindThirdAccount(1, token, userID, "", handler);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tracker exists only when login succeeded without a current profile.
        if (null != profileTracker) {
            profileTracker.stopTracking();
        }
    }


    /**
     * With no saved token, it first runs ZeusSDK.loginThird for platform 1, and on code 1 calls
     * itself again to reread PrefsStore. Any other code reports failure on the UI thread. With a
     * token, it sends a Graph "me" request for the user and friend fields.
     */
    public static void requestFacebookUserInfo() {

        String access = PrefsStore.getString("facebook_accessToken");
        if (StringUtil.isEmptyOrNull(access)) {


            ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getActivity(), 1, new MCLoginCallback() {
                @Override
                public void onUserLoginResult(int code, String msg, String result) {

                    if (code == 1) {
                        requestFacebookUserInfo();
                    } else {
                        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                        MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                        ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("AccessToken is null").toString());
                            }
                        });
                    }


                }
            });


        } else {
            Gson gson = new Gson();
            AccessToken accessToken = gson.fromJson(access, AccessToken.class);

            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(final JSONObject jsonObject, GraphResponse graphResponse) {
                    // A null body, missing "friends" or an empty "data" array each report failure;
                    // the last two pass the raw Graph JSON.
                    if (jsonObject == null) {
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("facebook graph json data is null").toString());
                        return;
                    }


                    JSONObject fbObj = jsonObject.optJSONObject("friends");
                    MCLogUtil.i("facebook friends", jsonObject.toString());
                    if (fbObj == null) {
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                jsonObject.toString());
                        return;
                    }
                    final JSONArray friends = fbObj.optJSONArray("data");
                    if (friends == null || friends.length() == 0) {

                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                jsonObject.toString());
                        return;
                    }
                    // Builds a comma-separated id list, skipping null entries and empty ids. For
                    // example, ids "11", "" and "22" give "11,22". If every id is empty, sb stays
                    // empty and no callback fires at all.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < friends.length(); i++) {
                        JSONObject friend = friends.optJSONObject(i);
                        if (friend == null) continue;
                        String uid = friend.optString("id");
                        if (StringUtil.isEmptyOrNull(uid)) continue;
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(friend.optString("id"));
                    }
                    if (sb.length() > 0) {
                        queryFriendAccounts(sb, jsonObject, friends);
                    }
                }
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture{url},friends{id,name,email,picture{url}}");
            request.setParameters(parameters);
            request.executeAsync();
        }


    }

    private static void queryFriendAccounts(StringBuffer sb, final JSONObject jsonObject, final JSONArray friends) {
        // queryFriendAccounts looks up which friends have bound accounts; its reply arrives
        // through the Handler callback.
        AccountApi.queryThirdPartyBinding(sb, 1, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 324:   // query success
                        try {
                            JSONObject obj = (JSONObject) (msg.obj);
                            // result maps friend ids to arrays. friends is the same array held
                            // inside jsonObject, so adding "accounts" here changes the JSON sent
                            // on success. For example, result {"11":[...]} adds accounts to friend
                            // 11 only.
                            JSONObject result = obj.optJSONObject("result");
                            if (result != null) {
                                for (int i = 0; i < friends.length(); i++) {
                                    JSONObject friend = friends.optJSONObject(i);
                                    if (friend == null) continue;
                                    String uid = friend.optString("id");
                                    JSONArray accounts = result.optJSONArray(uid);
                                    if (accounts != null) {
                                        friend.put("accounts", accounts.toString());
                                    }
                                }
                            }
                            MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                    MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                    jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10043: // network failure
                    case 325:   // query failure
                        // Both failure codes pass msg.obj's text unchanged to the fail callback.
                        Object failJson = msg.obj;
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),
                                MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE,
                                failJson.toString());
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        }));
    }
}
