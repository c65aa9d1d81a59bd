// Stand-in for Google sign-in's GoogleSignIn: the account and its id token are derived from the account the picker returns.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Without an "authAccount" the sign-in failed with the result's "statusCode", by default
     * 12501 (cancelled by the user). The id token is only issued when a server client id was asked for.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra("authAccount");
        if (account == null) {
            return Tasks.forException(new ApiException(data == null ? 12501 : data.getIntExtra("statusCode", 12501)));
        }
        String id = uuid("id:" + account);
        String serverClientId = data.getStringExtra("serverClientId");
        String photoUrl = data.getStringExtra("photoUrl");
        return Tasks.forResult(new GoogleSignInAccount(id,
                serverClientId == null ? null : uuid(serverClientId + ":" + id),
                photoUrl == null ? null : Uri.parse(photoUrl),
                data.getBooleanExtra("requestEmail", false) ? account : null));
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
