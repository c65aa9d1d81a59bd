/*
 * Reports the Kotlin runtime version, or null when Kotlin's classes are absent.
 */
package app.registry;

public final class VersionLookup {

    public static String readVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
