// Stands in for Play services' SignInCredential: the account a sign-in gave.
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

/** Keeps the account id, profile picture and id token; the other fields are not kept. */
public class SignInCredential {
    private final String id;
    private final Uri profilePictureUri;
    private final String googleIdToken;

    public SignInCredential(String id, String displayName, String givenName, String familyName, Uri profilePictureUri, String password, String googleIdToken) {
        this.id = id;
        this.profilePictureUri = profilePictureUri;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
