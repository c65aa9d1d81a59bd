// Stands in for Twitter Kit's TwitterAuthToken (token c, secret d).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String c;
    public final String d;

    public TwitterAuthToken(String token, String secret) {
        this.c = token;
        this.d = secret;
    }
}
