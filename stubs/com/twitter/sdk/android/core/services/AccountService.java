// Stands in for Twitter Kit's AccountService.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.User;

public interface AccountService {
    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);

    /**
     * Twitter Kit returns Retrofit's Call; here only enqueue.
     */
    interface Call<T> {
        void enqueue(Callback<T> callback);
    }
}
