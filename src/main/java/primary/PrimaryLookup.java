/*
 * Resolves a curve by name or by object identifier through Bouncy Castle's SECNamedCurves table
 * and hands whatever the table returns to Descriptor.of.
 */
package primary;

import app.resolve.Descriptor;
import files.CurveOid;
import org.bouncycastle.asn1.sec.SECNamedCurves;

/**
 * Looks a curve up in the SECNamedCurves table.
 */
public class PrimaryLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(SECNamedCurves.getByName(name));
    }

    public static Descriptor fromHandle(CurveOid handle) {
        return Descriptor.of(SECNamedCurves.getByOID(handle.oid));
    }
}
