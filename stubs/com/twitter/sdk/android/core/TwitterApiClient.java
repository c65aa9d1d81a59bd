// Stands in for Twitter Kit's TwitterApiClient: API calls made for one session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    /** verifyCredentials answers with the session's user. */
    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> callback -> callback.success(new Result<>(new User(session.profileImageUrl)));
    }
}
