/*
 * Resolves a descriptor by name or by handle by querying lookup tables in a fixed order and
 * returning the first non-null hit, or null if none match.
 */
package app.resolve;

import primary.PrimaryLookup;
import secondary.SecondaryLookup;
import files.CurveOid;
import tertiary.TertiaryLookup;
import fallback.FallbackLookup;
import nameonly.NameOnlyLookup;

public class TypeResolver {
    /**
     * Earlier lookups win, so a name found in several tables resolves from the first one listed.
     */
    public static Descriptor resolveByName(String name) {
        Descriptor descriptor = NameLookup.fromName(name);
        if (descriptor == null) {
            descriptor = PrimaryLookup.fromName(name);
        }
        // Name resolution consults NameOnlyLookup third; handle resolution skips it, so the two
        // orders differ.
        if (descriptor == null) {
            descriptor = NameOnlyLookup.fromName(name);
        }
        if (descriptor == null) {
            descriptor = SecondaryLookup.fromName(name);
        }
        if (descriptor == null) {
            descriptor = TertiaryLookup.fromName(name);
        }
        if (descriptor == null) {
            descriptor = FallbackLookup.fromName(name);
        }

        return descriptor;
    }

    public static Descriptor resolveByHandle(CurveOid handle) {
        Descriptor descriptor = NameLookup.fromHandle(handle);
        if (descriptor == null) {
            descriptor = PrimaryLookup.fromHandle(handle);
        }
        if (descriptor == null) {
            descriptor = SecondaryLookup.fromHandle(handle);
        }
        if (descriptor == null) {
            descriptor = TertiaryLookup.fromHandle(handle);
        }
        if (descriptor == null) {
            descriptor = FallbackLookup.fromHandle(handle);
        }
        return descriptor;
    }
}
