// Stand-in for Google identity's BeginSignInResult: the pending intent that starts the sign-in.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
