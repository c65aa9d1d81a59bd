// Stands in for LINE SDK's LineLoginApi: builds the login intent and reads the login screen's result.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.UUID;

/**
 * The login screen answers with an intent holding "user_id", "display_name" and "picture_url", or
 * "response_code" naming a failure; no intent means the user backed out.
 */
public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        StringBuilder scopes = new StringBuilder();
        for (Scope scope : params.scopes) {
            scopes.append(scopes.length() == 0 ? "" : " ").append(scope.code);
        }
        return new Intent("com.linecorp.linesdk.auth.LOGIN")
                .putExtra("channel_id", channelId)
                .putExtra("scope", scopes.toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, "Login canceled");
        }
        String code = intent.getStringExtra("response_code");
        String userId = intent.getStringExtra("user_id");
        if (code != null || userId == null) {
            return new LineLoginResult(code == null ? LineApiResponseCode.INTERNAL_ERROR : LineApiResponseCode.valueOf(code),
                    null, null, code == null ? "No user in login result" : code);
        }
        String picture = intent.getStringExtra("picture_url");
        // The token is issued for this channel and user.
        String token = UUID.nameUUIDFromBytes((intent.getStringExtra("channel_id") + ":" + userId).getBytes()).toString();
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)),
                new LineProfile(userId, intent.getStringExtra("display_name"), picture == null ? null : Uri.parse(picture)), "");
    }
}
