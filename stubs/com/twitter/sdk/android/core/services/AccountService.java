// Stands in for Twitter Kit's AccountService.
package com.twitter.sdk.android.core.services;

import r8.c_2;

public interface AccountService {
    Call<v8.v_2> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);

    interface Call<T> {
        void enqueue(c_2<T> callback);
    }
}
