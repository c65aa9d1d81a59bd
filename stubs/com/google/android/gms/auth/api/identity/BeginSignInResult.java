<<<<<<< HEAD
// Stand-in for Google identity's BeginSignInResult: the pending intent that starts the sign-in.
=======
// Stands in for Play services' BeginSignInResult: the intent that starts the sign-in UI.
>>>>>>> i3
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    public BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
<<<<<<< HEAD
=======

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
>>>>>>> i3
}
