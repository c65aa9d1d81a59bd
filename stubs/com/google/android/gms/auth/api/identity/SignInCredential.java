<<<<<<< HEAD
// Stand-in for Google identity's SignInCredential: the signed-in account's details.
=======
// Stands in for Play services' SignInCredential: the account a sign-in gave.
>>>>>>> i3
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

<<<<<<< HEAD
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
=======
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
>>>>>>> i3
}
