// Stands in for Twitter Kit's models.User.
package com.twitter.sdk.android.core.models;

public class User {
    public final String profileImageUrl;

    public User(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
