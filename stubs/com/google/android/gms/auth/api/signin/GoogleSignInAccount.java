// Stand-in for Google sign-in's GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Only these four values are kept; the real class also gives display names.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final Uri photoUrl;
    private final String email;

    GoogleSignInAccount(String id, String idToken, Uri photoUrl, String email) {
        this.id = id;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getEmail() {
        return email;
    }
}
