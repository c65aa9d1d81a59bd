/*
 * Pairs a curve with x and y coordinates, each wrapped in a FieldElement, and compares points by
 * value, leaving the curve comparison to CurveParams.isEqualTo.
 */
package curve;

import java.math.BigInteger;

/** A point of a curve, held in affine coordinates. */
public class CurvePoint {
    private final CurveParams curve;
    private final FieldElement x;
    private final FieldElement y;

    public CurvePoint(CurveParams curve, BigInteger x, BigInteger y) {
        this.curve = curve;
        this.x = new FieldElement(x);
        this.y = new FieldElement(y);
    }

    // Affine coordinates are already the normal form
    public CurvePoint normalize() {
        return this;
    }

    public FieldElement getXCoord() {
        return x;
    }

    public FieldElement getYCoord() {
        return y;
    }

    public boolean isEqualTo(CurvePoint other) {
        // Points built on two distinct CurveParams objects still match when those curves have
        // equal fields and coefficients.
        return this == other || other != null && curve.isEqualTo(other.curve) && x.equals(other.x) && y.equals(other.y);
    }

    @Override
    public int hashCode() {
        // This uses CurveParams.hashCode, which depends only on what isEqualTo compares, so equal
        // points hash alike.
        return curve.hashCode() ^ x.hashCode() * 31 ^ y.hashCode();
    }
}
