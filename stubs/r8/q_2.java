// Stands in for Twitter Kit's TwitterConfig and its Builder (b: auth config, a: build).
package r8;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class q_2 {
    final Context context;
    final TwitterAuthConfig authConfig;

    private q_2(Context context, TwitterAuthConfig authConfig) {
        this.context = context;
        this.authConfig = authConfig;
    }

    public static class b_2 {
        private final Context context;
        private TwitterAuthConfig authConfig;

        public b_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public b_2 b(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public q_2 a() {
            return new q_2(context, authConfig);
        }
    }
}
