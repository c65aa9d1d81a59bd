// Stands in for Twitter Kit's Twitter (initialize with a config or with a context).
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static void initialize(Context context) {
        if (config == null) {
            config = new TwitterConfig.Builder(context).build();
        }
    }

    public static TwitterAuthConfig authConfig() {
        if (config == null || config.twitterAuthConfig == null) {
            throw new IllegalStateException("Twitter is not initialized with an auth config");
        }
        return config.twitterAuthConfig;
    }
}
