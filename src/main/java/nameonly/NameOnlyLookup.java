package nameonly;

import app.resolve.Descriptor;
import org.bouncycastle.asn1.nist.NISTNamedCurves;

/**
 * Looks a curve up in the NISTNamedCurves table.
 */
public class NameOnlyLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(NISTNamedCurves.getByName(name));
    }
}
