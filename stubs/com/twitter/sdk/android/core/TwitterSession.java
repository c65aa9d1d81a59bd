// Stands in for Twitter Kit's TwitterSession.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;
    /**
     * Not in Twitter Kit's session; here it feeds the user that verifyCredentials answers with.
     */
    public final String profileImageUrl;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName, String profileImageUrl) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
        this.profileImageUrl = profileImageUrl;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
