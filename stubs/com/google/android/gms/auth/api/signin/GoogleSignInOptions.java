// Stand-in for Google sign-in's GoogleSignInOptions (m = DEFAULT_SIGN_IN; builder b/c/d/e = requestEmail/requestId/requestIdToken/requestProfile, a = build).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions m = new GoogleSignInOptions();

    boolean requestEmail;
    String serverClientId;

    public static final class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.requestEmail = base.requestEmail;
            options.serverClientId = base.serverClientId;
        }

        public Builder b() {
            options.requestEmail = true;
            return this;
        }

        public Builder c() {
            return this;
        }

        public Builder d(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        public Builder e() {
            return this;
        }

        public GoogleSignInOptions a() {
            return options;
        }
    }
}
