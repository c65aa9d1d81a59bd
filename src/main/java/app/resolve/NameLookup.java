package app.resolve;

import files.CurveOid;
import org.bouncycastle.asn1.x9.X962NamedCurves;

/**
 * Looks a curve up in the X962NamedCurves table.
 */
public class NameLookup {
    public static Descriptor fromName(String name) {
        return Descriptor.of(X962NamedCurves.getByName(name));
    }

    public static Descriptor fromHandle(CurveOid handle) {
        return Descriptor.of(X962NamedCurves.getByOID(handle.oid));
    }
}
