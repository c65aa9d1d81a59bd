/*
 * Runs a LINE login for one of three purposes, chosen by the "LoginIntention" extra: 0 login, 1
 * bind, 2 unbind. onCreate checks the network and the configured LINE app ID, then opens LINE's
 * login screen with the profile scope. onActivityResult takes the access token, user ID and
 * picture URL, and passes the token and ID to the matching AccountApi call with handler as the
 * callback. Cancels and errors from the LINE SDK go directly to LoginModel. The handler forwards
 * the server's reply to LoginModel, updates MCConstant.isBindLine on bind or unbind success, and
 * finishes the activity.
 */
package com.jaldavel.zeussdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.NetworkUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import app.init.LoginModel;

import zeus.account.AccountApi;

import ui.LoadingOverlay;

import java.util.Arrays;

import org.json.JSONObject;

import result.ResultCode;

public class MCLineLoginActivity extends MCBaseActivity {
    /**
     * Read once in onCreate and used by both result paths to choose the callback; a value outside
     * 0 to 2 matches no case.
     */
    private int loginIntention;
    private String logTag = "MCLineLoginActivity";
    /**
     * Static, so it can be read after the activity closes. It is set only when a profile comes
     * back; otherwise it keeps the value from an earlier login.
     */
    private static String avatarUrl = "";

    public static String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginIntention = getIntent().getIntExtra("LoginIntention", 0);

        //判断有没有网络
        if (!NetworkUtil.isNetworkConnected(this)) {
            MCToastUtil.show(this, String.format(this.getString(ResourceUtil.getIdentifier(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        // A blank app ID means no LINE request can be built, so the user is told that login failed
        // and no LoginModel callback runs.
        if (!StringUtil.isBlank(MCConstant.LINEAPPID)) {
            MCLogUtil.start3rdCall("line", "login");
            Intent loginIntent = LineLoginApi.getLoginIntent(this, MCConstant.LINEAPPID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());

            // requestCode is a field initialized when the instance is constructed, so it already
            // holds 1001 here even though it is declared further down.
            startActivityForResult(loginIntent, requestCode);
            MCLogUtil.end3rdCall("line", "login");
        } else {
            //如果参数为空,提示登录失败并关闭
            MCToastUtil.show(this, String.format(this.getString(ResourceUtil.getIdentifier(this, "string", "XG_Public_Loginfail"))));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared loading overlay on every exit: after a result, after a missing app ID,
        // or after a network failure.
        LoadingOverlay.getInstance().hide();
    }

    /**
     * Used both when the login screen is started and in the check in onActivityResult, so changing
     * it here changes both.
     */
    private int requestCode = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The parameter shadows the field, so this.requestCode is needed to compare against the
        // value sent in onCreate; other codes return without finishing the activity.
        if (requestCode != this.requestCode) {
            MCLogUtil.w("ERROR", "Unsupported Request" + requestCode);
            return;
        }

        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
        String userId;
        String displayName;
        String accessToken = "";
        LineApiResponseCode responseCode = result.getResponseCode();
        if (responseCode == LineApiResponseCode.SUCCESS) {
            LineCredential credential = result.getLineCredential();
            // A missing credential leaves the token as an empty string rather than null, and that
            // empty string is still sent to the server.
            if (credential != null) {
                accessToken = credential.getAccessToken().getTokenString();
            }
            LineProfile profile = result.getLineProfile();
            // Without a profile, the user ID and display name become empty strings and avatarUrl
            // stays unchanged; a profile with a null picture URL stores an empty string.
            if (profile != null) {
                userId = result.getLineProfile().getUserId();
                displayName = result.getLineProfile().getDisplayName();
                avatarUrl = result.getLineProfile().getPictureUrl() == null ? "" : result.getLineProfile().getPictureUrl().toString();
            } else {
                userId = "";
                displayName = "";
            }

            MCLogUtil.i("sdk", "Line login success~，userID:" + userId);

            // Whatever the server replies to this call is delivered through handler.
            switch (loginIntention) {
                case 0:
                    //登录
                   AccountApi.thirdPartyLogin(3, accessToken, userId, "", handler);
                    break;
                case 1:
                    //绑定
                    AccountApi.bindThirdAccount(3, accessToken, userId, "", handler);
                    break;
                case 2:
                    //解绑
                    AccountApi.unbindThirdAccount(3, accessToken, userId, "", handler);
                    break;
            }
        } else {
            // A user cancel and an authentication agent error are both reported as CANCEL, each
            // with its own message.
            if (responseCode == LineApiResponseCode.CANCEL || responseCode == LineApiResponseCode.AUTHENTICATION_AGENT_ERROR) {
                String cancelMsg = "LINE Login Canceled by user.";
                if (responseCode == LineApiResponseCode.AUTHENTICATION_AGENT_ERROR) {
                    cancelMsg = "The login failed because the user tapped the Cancel or Back button on the consent screen.";
                }
                JSONObject res = ResultCode.CANCEL.toJson(cancelMsg);
                MCLogUtil.w("ERROR", "LINE Login Canceled by user.");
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
                // put declares JSONException, which the catch only prints; the activity still
                // closes at the end of the method. For example, NETWORK_ERROR gives
                // THIRD_SDK_RETURN_ERROR_CODE with the connection message and native_code set to
                // the response code.
                try {
                    JSONObject res = null;
                    switch (responseCode) {
                        case SUCCESS:
                            res = ResultCode.SUCCESS.toJson("The login was successful.");
                            break;
                        case CANCEL:
                            res = ResultCode.CANCEL.toJson("The login failed because the user canceled the login process.");
                            break;
                        case AUTHENTICATION_AGENT_ERROR:
                            res = ResultCode.CANCEL.toJson("The login failed because the user tapped the Cancel or Back button on the consent screen.");
                            break;
                        case SERVER_ERROR:
                            res = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("The login failed due to a server-side error.").put("native_code", responseCode);
                            break;
                        case NETWORK_ERROR:
                            res = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("The login failed because the SDK could not connect to the LINE Platform.").put("native_code", responseCode);
                            break;
                        case INTERNAL_ERROR:
                            res = ResultCode.THIRD_SDK_RETURN_ERROR_CODE.toJson("The login failed due to an unknown error.").put("native_code", responseCode);
                            break;
                    }

                    switch (loginIntention) {
                        case 0:
                            //登录
                            LoginModel.getInstance().onLoginFail(res);
                            break;
                        case 1:
                            //绑定
                            LoginModel.getInstance().onBindFail(res);
                            break;
                        case 2:
                            //解绑
                            LoginModel.getInstance().onUnbindFail(res);
                            break;
                    }
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Runs on every path past the request-code check, success included, so the activity is
        // asked to close right after the server call is issued rather than waiting for handler.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 259:
                    MCLogUtil.i(logTag, "line login fail");
                    LoginModel.getInstance().onLoginFail((JSONObject) msg.obj);
                    break;

                case 7:
                    // login pending
                    LoginModel.getInstance().onPendingLogin(msg.obj.toString());
                    break;

                case 261:
                    MCLogUtil.i(logTag, "Line " + ResourceUtil.getString(R.string.XG_bind_fail));
                    LoginModel.getInstance().onBindFail((JSONObject) msg.obj);
                    break;

                case 260:
                    MCLogUtil.i(logTag, "line bind success");
                    // The shared bind flag is set before LoginModel is notified; case 131 clears
                    // it again.
                    MCConstant.isBindLine = true;
                    LoginModel.getInstance().onBindSuccess(ResultCode.SUCCESS.toJson("Line " + ResourceUtil.getString(R.string.XG_bind_succ)));
                    break;

                case 262:
                    MCLogUtil.i(logTag, "Facebook bind repeat");
                    LoginModel.getInstance().onBindRepeat((JSONObject) msg.obj);
                    break;

                case 131:
                    // unbind success
                    MCConstant.isBindLine = false;
                    LoginModel.getInstance().onUnbindSuccess(ResultCode.SUCCESS.toJson("Line "+ ResourceUtil.getString(R.string.XG_unbind_succ)));
                    break;

                case 132:
                    // unbind fail
                    LoginModel.getInstance().onUnbindFail((JSONObject) msg.obj);
                    break;

            }
            finish();
        }
    };
}
