// Stands in for the QQ connect SDK's Tencent: QQ sign-in for an app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * login opens QQ as an activity started for result. QQ answers with an intent holding "user" (the
 * QQ user who agreed) or "error_code" and "error_msg"; backing out gives no intent. The host hands
 * the result to onActivityResultData.
 */
public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static String loginAppId;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        loginAppId = appId;
        activity.startActivityForResult(new Intent("com.tencent.tauth.LOGIN").putExtra("appid", appId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    /** False when the result is not QQ's answer to a sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg")));
        } else {
            // QQ's open id is per app; the token is for this sign-in
            String user = loginAppId + ":" + data.getStringExtra("user");
            try {
                listener.onComplete(new JSONObject()
                        .put("openid", UUID.nameUUIDFromBytes(user.getBytes()).toString())
                        .put("access_token", UUID.randomUUID().toString()));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
            }
        }
        return true;
    }
}
