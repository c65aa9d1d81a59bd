package curve;

import java.math.BigInteger;

/** A point of a curve, held in affine coordinates. */
public class FpCurvePoint {
    private final FpParams curve;
    private final FieldElement x;
    private final FieldElement y;

    public FpCurvePoint(FpParams curve, BigInteger x, BigInteger y) {
        this.curve = curve;
        this.x = new FieldElement(x);
        this.y = new FieldElement(y);
    }

    // Affine coordinates are already the normal form
    public FpCurvePoint normalize() {
        return this;
    }

    public FieldElement getXCoord() {
        return x;
    }

    public FieldElement getYCoord() {
        return y;
    }

    public boolean isEqualTo(FpCurvePoint other) {
        return this == other || other != null && curve.isEqualTo(other.curve) && x.equals(other.x) && y.equals(other.y);
    }

    @Override
    public int hashCode() {
        return curve.hashCode() ^ x.hashCode() * 31 ^ y.hashCode();
    }
}
