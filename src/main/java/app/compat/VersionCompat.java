/*
 * Checks the running Android API level against KitKat (19) and Oreo (26).
 */
package app.compat;

import android.os.Build;

public final class VersionCompat {
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
