// Stands in for Twitter Kit's TwitterApiClient: API calls made for one session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

import r8.j_2;
import r8.v_2;

public class TwitterApiClient {
    private final v_2 session;

    public TwitterApiClient(v_2 session) {
        this.session = session;
    }

    /** getAccountService: verifyCredentials answers with the session's user. */
    public AccountService d() {
        return (includeEntities, skipStatus, includeEmail) -> callback -> callback.b(new j_2<>(new v8.v_2(session.profileImageUrl)));
    }
}
