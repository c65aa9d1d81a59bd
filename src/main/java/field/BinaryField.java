/*
 * Models GF(2^m) as a FiniteField of characteristic 2 plus its reduction polynomial, and compares
 * by both.
 */
package field;

import java.math.BigInteger;

/** GF(2^m), given by its reduction polynomial. */
public class BinaryField extends FiniteField {
    private final F2mParams minimalPolynomial;

    public BinaryField(F2mParams minimalPolynomial) {
        super(BigInteger.valueOf(2));
        this.minimalPolynomial = minimalPolynomial;
    }

    public F2mParams getMinimalPolynomial() {
        return minimalPolynomial;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals already requires the exact same class, so the cast cannot fail; two binary
        // fields match only with equal polynomials.
        return super.equals(o) && minimalPolynomial.equals(((BinaryField) o).minimalPolynomial);
    }

    @Override
    public int hashCode() {
        // Equal fields have equal polynomials, so hashing the polynomial alone agrees with equals.
        return minimalPolynomial.hashCode();
    }
}
