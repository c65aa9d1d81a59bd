// Stand-in for the Facebook SDK's LoginManager: the login screen answers with a user id and name; the token is derived from them.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private Collection<String> permissions;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    /**
     * A result carrying "user_id" (and "name") signs that user in; one carrying "error" fails
     * with it; anything else is a cancel.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra("user_id");
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK || userId == null) {
                callback.onCancel();
            } else {
                String seed = userId + ":" + permissions;
                String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
                Profile.setCurrentProfile(new Profile(userId, data.getStringExtra("name")));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }
}
