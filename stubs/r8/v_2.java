// Stands in for Twitter Kit's TwitterSession (a: auth token, c: user id, d: user name).
package r8;

import com.twitter.sdk.android.core.TwitterAuthToken;

public class v_2 {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;
    public final String profileImageUrl;

    public v_2(TwitterAuthToken authToken, long userId, String userName, String profileImageUrl) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
        this.profileImageUrl = profileImageUrl;
    }

    public TwitterAuthToken a() {
        return authToken;
    }

    public long c() {
        return userId;
    }

    public String d() {
        return userName;
    }
}
