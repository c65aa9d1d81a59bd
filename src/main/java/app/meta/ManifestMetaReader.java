/*
 * Lazily created singleton that reads one meta-data entry of the application's own manifest
 * through the package manager and returns it as a string.
 */
package app.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's manifest meta-data.
 */
public class ManifestMetaReader {
    private static ManifestMetaReader instance;

    public static synchronized ManifestMetaReader getInstance() {
        if (instance == null) {
            instance = new ManifestMetaReader();
        }
        return instance;
    }

    /**
     * The value as text (numbers too), "" when the key is absent.
     */
    public String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Checks the value itself rather than only whether the key exists, so a key mapped to
            // null also yields "". String.valueOf turns an integer 5 into "5" and a boolean into
            // "true".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure the trace is printed and control falls through to return "", the
            // same as for an absent key.
            e.printStackTrace();
        }
        return "";
    }
}
