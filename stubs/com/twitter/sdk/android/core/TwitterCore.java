// Stands in for Twitter Kit's TwitterCore.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();

    /**
     * Works before Twitter.initialize, unlike Twitter Kit, which throws.
     */
    public static TwitterCore getInstance() {
        return instance;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
