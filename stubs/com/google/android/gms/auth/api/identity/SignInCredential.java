// Stand-in for Google identity's SignInCredential: the signed-in account's details.
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

public class SignInCredential {
    private final String id;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final Uri profilePictureUri;
    private final String password;
    private final String googleIdToken;

    public SignInCredential(String id, String displayName, String givenName, String familyName, Uri profilePictureUri,
                            String password, String googleIdToken) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.profilePictureUri = profilePictureUri;
        this.password = password;
        this.googleIdToken = googleIdToken;
    }
}
