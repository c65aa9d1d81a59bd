/*
 * Resolves a curve descriptor from Bouncy Castle's ANSSI named-curve table, by curve name or by
 * the OID inside a CurveOid handle.
 */
package tertiary;

import app.resolve.Descriptor;
import files.CurveOid;
import org.bouncycastle.asn1.anssi.ANSSINamedCurves;

/**
 * Looks a curve up in the ANSSINamedCurves table.
 */
public class TertiaryLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(ANSSINamedCurves.getByName(name));
    }

    public static Descriptor fromHandle(CurveOid handle) {
        return Descriptor.of(ANSSINamedCurves.getByOID(handle.oid));
    }
}
