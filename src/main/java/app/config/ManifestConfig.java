/*
 * Lazily created, synchronized singleton that passes manifest meta-data lookups for an activity to
 * ManifestMetaReader, which returns an empty string for keys that are absent.
 */
package app.config;

import android.app.Activity;

import app.meta.ManifestMetaReader;

public class ManifestConfig {
    private static ManifestConfig instance;

    public static synchronized ManifestConfig getInstance() {
        if (instance == null) {
            instance = new ManifestConfig();
        }
        return instance;
    }

    public String getMetaData(Activity activity, String key) {
        return ManifestMetaReader.getInstance().getMetaValue(activity, key);
    }
}
