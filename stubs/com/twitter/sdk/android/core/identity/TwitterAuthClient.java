// Stands in for Twitter Kit's TwitterAuthClient: starts the authorize screen and turns its result into a session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

/**
 * The authorize screen answers RESULT_OK with "user_id", "screen_name" and optionally
 * "profile_image_url"; any other answer fails the authorization.
 */
public class TwitterAuthClient {
    static final int REQUEST_CODE = 140;

    private final TwitterAuthConfig authConfig = Twitter.authConfig();
    private Callback<TwitterSession> pending;

    /** Drops a pending authorization. */
    public void cancelAuthorize() {
        pending = null;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE")
                .putExtra("consumer_key", authConfig.consumerKey), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("user_id")) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        long userId = data.getLongExtra("user_id", 0);
        // Token and secret are issued for this app and user.
        String token = userId + "-" + UUID.nameUUIDFromBytes((authConfig.consumerKey + userId).getBytes());
        String secret = UUID.nameUUIDFromBytes((authConfig.consumerSecret + userId).getBytes()).toString();
        callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret), userId,
                data.getStringExtra("screen_name"), data.getStringExtra("profile_image_url"))));
    }
}
