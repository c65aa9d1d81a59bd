// Stand-in for Google sign-in's GoogleSignInAccount (f0 = getId, g0 = getIdToken, h0 = getPhotoUrl, R = getEmail).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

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

    public String f0() {
        return id;
    }

    public String g0() {
        return idToken;
    }

    public Uri h0() {
        return photoUrl;
    }

    public String R() {
        return email;
    }
}
