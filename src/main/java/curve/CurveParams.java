/*
 * Holds a curve's field and its two coefficients, wrapping each coefficient in a FieldElement so
 * that curves, and the points that refer to them, compare by value through isEqualTo and hashCode.
 */
package curve;

import field.FiniteField;

import java.math.BigInteger;

/** A curve y^2 = x^3 + ax + b (prime field) or y^2 + xy = x^3 + ax^2 + b (binary field). */
public class CurveParams {
    private final FiniteField field;
    private final FieldElement a;
    private final FieldElement b;

    public CurveParams(FiniteField field, BigInteger a, BigInteger b) {
        this.field = field;
        this.a = new FieldElement(a);
        this.b = new FieldElement(b);
    }

    public FiniteField getField() {
        return field;
    }

    public FieldElement getA() {
        return a;
    }

    public FieldElement getB() {
        return b;
    }

    public boolean isEqualTo(CurveParams other) {
        // Two curves match when their fields are equal and both coefficients hold equal integers;
        // a null other gives false.
        return this == other || other != null && field.equals(other.field) && a.equals(other.a) && b.equals(other.b);
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so only a's hash is scaled by 31; equal curves
        // still give equal hashes.
        return field.hashCode() ^ a.hashCode() * 31 ^ b.hashCode();
    }
}
