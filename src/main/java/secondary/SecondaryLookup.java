/*
 * Resolves a curve descriptor from Bouncy Castle's TeleTrusT named-curve table, either by curve
 * name or by the OID that a CurveOid handle carries.
 */
package secondary;

import app.resolve.Descriptor;
import files.CurveOid;
import org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves;

/**
 * Looks a curve up in the TeleTrusTNamedCurves table.
 */
public class SecondaryLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(TeleTrusTNamedCurves.getByName(name));
    }

    public static Descriptor fromHandle(CurveOid handle) {
        return Descriptor.of(TeleTrusTNamedCurves.getByOID(handle.oid));
    }
}
