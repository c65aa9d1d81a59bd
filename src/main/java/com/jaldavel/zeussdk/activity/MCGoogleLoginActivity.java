/*
 * Runs a Google sign-in for one of three purposes, chosen by the launching intent's
 * "LoginIntention" extra: 0 login, 1 bind, 2 unbind. onCreate builds the sign-in client and starts
 * the sign-in screen, and the client requests an ID token only when a client ID is configured.
 * onActivityResult reads the account, stores its photo URL in the static avatarUrl, and passes the
 * ID token and account ID to the matching AccountApi call, with handler as the callback. The
 * handler relays the server's reply to LoginModel and closes the activity. Sign-in errors skip the
 * server and go straight to LoginModel's cancel or fail callbacks.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import zeus.account.AccountApi;

import com.google.android.gms.common.api.ApiException;

import app.init.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;

public class MCGoogleLoginActivity extends MCBaseActivity {
    private GoogleSignInClient signInClient;
    private String email = "";
    /**
     * Set once in onCreate from the "LoginIntention" extra, defaulting to 0, and read by both
     * result paths to pick login, bind or unbind; a value other than 0, 1 or 2 matches no switch
     * case.
     */
    private int loginIntention;
    /**
     * Static, so it outlives the activity and can be read after it finishes. It holds the photo
     * URL from the last sign-in, or is empty when that account had none.
     */
    private static String avatarUrl = "";

    /**
     * Lets other code read the photo URL of the last successful sign-in after this activity has
     * finished.
     */
    public static String getAvatarUrl() {
        return avatarUrl;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 259:
                    MCLogUtil.i("MCGoogleLoginActivity", "Google login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;
                case 7:
                    // login pending
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;


                case 261:
                    MCLogUtil.i("MCGoogleLoginActivity", "Google bind fail");
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    break;

                case 260:
                    MCLogUtil.i("MCGoogleLoginActivity", "Google bind success");
                    // The shared flag MCConstant.isBindGoogle is updated before LoginModel is
                    // notified; case 131 sets it back to false.
                    MCConstant.isBindGoogle = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.toJson("Google " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    break;

                case 262:
                    MCLogUtil.i("MCGoogleLoginActivity", "Google bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    break;

                case 131:
                    // unbind success
                    MCConstant.isBindGoogle = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.toJson("Google " + ResourceUtil.getString(R.string.XG_unbind_succ)));
                    break;

                case 132:
                    // unbind fail
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    break;
            }
            finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is the request code that onCreate passes to startActivityForResult; any other code
        // is only logged, and the activity stays open.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which sends
                // control to the catch block instead of the server call.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String id = account.getId();
                String token = account.getIdToken();
                Uri photo = account.getPhotoUrl();
                email = account.getEmail();
                // Without a photo, the avatarUrl from an earlier sign-in is cleared.
                if (photo != null) {
                    avatarUrl = photo.toString();
                } else {
                    avatarUrl = "";
                    MCLogUtil.w("MCGoogleLoginActivity", "Google login success,but avatar is nil");
                }

                MCLogUtil.i("MCGoogleLoginActivity", "Google login success~，userID:" + id);

                // The ID token is null when onCreate configured no client ID, and it is sent as
                // is. On this path the activity stays open until handler receives the reply and
                // calls finish.
                switch (loginIntention) {
                    case 0:
                        //登录
                        AccountApi.thirdPartyLogin(6, token, id, "", handler);
                        break;
                    case 1:
                        //绑定
                        AccountApi.bindThirdAccount(6, token, id, "", handler);
                        break;
                    case 2:
                        //解绑
                        AccountApi.unbindThirdAccount(6, token, id, "", handler);
                        break;
                }


            } catch (ApiException e) {
                int statusCode = e.getStatusCode();
                String msg = e.getMessage();
                MCLogUtil.w("MCGoogleLoginActivity","Google signInResult:failed code=" + e.getStatusCode());
                // Replaces the exception message with readable text for the listed status codes;
                // any other code keeps e.getMessage().
                if (statusCode == 12501) {
                    msg = "The sign in was cancelled by the user.";
                } else if (statusCode == 12502) {
                    msg = "A sign in process is currently in progress and the current one cannot continue. e.g. the user clicks the SignInButton multiple times and more than one sign in intent was launched.";
                } else if (statusCode == 12500) {
                    msg = "The sign in attempt didn't succeed with the current account.";
                } else if (statusCode == 7) {
                    msg = "A network error occurred.";
                } else if (statusCode == 5) {
                    msg = "The client attempted to connect to the service with an invalid account name specified.";
                } else if (statusCode == 8) {
                    msg = "An internal error occurred. Retrying should resolve the problem.\n";
                }

                // 12501 is the only code reported as a cancel. For example, status 7 yields
                // THIRD_SDK_RETURN_ERROR_CODE with the network-error text and native_code 7.
                if (statusCode == 12501) {
                    JSONObject res = ResultCode.CANCEL.toJson(msg);

                    switch (loginIntention) {
                        case 0:
                            //登录
                            LoginModel.getInstance().onLoginCancel(res);
                            break;
                        case 1:
                            //绑定
                            LoginModel.getInstance().onBindCancel(res);
                            break;
                        case 2:
                            //解绑
                            LoginModel.getInstance().onUnbindCancel(res);
                            break;
                    }
                } else {
                    JSONObject resJsonObject = null;
                    try {
                        resJsonObject = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson(msg);
                        resJsonObject.put("native_code", statusCode);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    switch (loginIntention) {
                        case 0:
                            //登录
                            LoginModel.getInstance().onLoginFail(resJsonObject);
                            break;
                        case 1:
                            //绑定
                            LoginModel.getInstance().onBindFail(resJsonObject);
                            break;
                        case 2:
                            //解绑
                            LoginModel.getInstance().onUnbindFail(resJsonObject);
                            break;
                    }

                }
                // No server call follows an error, so the activity closes here instead of in
                // handler.
                finish();
            }
        } else {
            MCLogUtil.w("Google Login ERROR", "Unsupported Request:" + requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIntention = getIntent().getIntExtra("LoginIntention", 0);

        // Without a connection, the user sees a toast and the activity closes before any sign-in
        // starts; no LoginModel callback is made.
        if (!NetworkUtil.isNetworkConnected(this)) {
            MCToastUtil.show(this, String.format(this.getString(ResourceUtil.getIdentifier(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        MCLogUtil.start3rdCall("google", "login");
        // An ID token is requested only when a client ID is configured; otherwise the account
        // returns no token for the server call.
        if (!StringUtil.isBlank(MCConstant.GOOGLE_CLIENT_ID)) {
            signInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestId()
                            .requestIdToken(MCConstant.GOOGLE_CLIENT_ID)
                            .requestProfile()
                            .build());
            // Signing out first makes the sign-in screen ask for an account again for login or
            // bind, while unbind keeps the cached account.
            if (loginIntention != 2) {
                signInClient.signOut();
            }
        } else {
            signInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestId()
                            .requestProfile()
                            .build());
            if (loginIntention != 2 ) {
                signInClient.signOut();
            }
        }

        Intent signInIntent = signInClient.getSignInIntent();
        // The request code here must match the check in onActivityResult, or the result is
        // ignored.
        startActivityForResult(signInIntent, 9001);
        MCLogUtil.end3rdCall("google", "login");
    }

}
