// Stands in for Play services' BeginSignInResult: the intent that starts the sign-in UI.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
