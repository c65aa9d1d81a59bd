// Stands in for Twitter Kit's TwitterCore (j: getInstance, e: getApiClient).
package r8;

import com.twitter.sdk.android.core.TwitterApiClient;

public class s_2 {
    private static final s_2 instance = new s_2();

    public static s_2 j() {
        return instance;
    }

    public TwitterApiClient e(v_2 session) {
        return new TwitterApiClient(session);
    }
}
