package files;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The object identifier a curve is registered under.
 */
public class CurveOid {
    public final ASN1ObjectIdentifier oid;

    public CurveOid(String oid) {
        this.oid = new ASN1ObjectIdentifier(oid);
    }
}
