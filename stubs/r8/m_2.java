// Stands in for Twitter Kit's Twitter (k: initialize with a config, j: initialize with a context).
package r8;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class m_2 {
    private static q_2 config;

    public static void k(q_2 twitterConfig) {
        config = twitterConfig;
    }

    public static void j(Context context) {
        if (config == null) {
            config = new q_2.b_2(context).a();
        }
    }

    public static TwitterAuthConfig authConfig() {
        if (config == null || config.authConfig == null) {
            throw new IllegalStateException("Twitter is not initialized with an auth config");
        }
        return config.authConfig;
    }
}
