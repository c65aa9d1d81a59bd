/*
 * Resolves a curve by name or by object identifier through Bouncy Castle's GMNamedCurves table and
 * hands whatever the table returns to Descriptor.of.
 */
package fallback;

import app.resolve.Descriptor;
import files.CurveOid;
import org.bouncycastle.asn1.gm.GMNamedCurves;

/**
 * Looks a curve up in the GMNamedCurves table.
 */
public class FallbackLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(GMNamedCurves.getByName(name));
    }

    public static Descriptor fromHandle(CurveOid handle) {
        return Descriptor.of(GMNamedCurves.getByOID(handle.oid));
    }
}
