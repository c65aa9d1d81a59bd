package app.permission;

import android.content.Context;

import app.compat.VersionCompat;

final class CallerCheck {
    // Instant apps exist from API 26 on
    static boolean isSelfInstantApp(Context context) {
        return VersionCompat.isAtLeastOreo() && context.getPackageManager().isInstantApp();
    }
}
