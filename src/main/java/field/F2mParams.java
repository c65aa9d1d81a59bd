/*
 * Keeps a private copy of the exponent array, hands out copies, and takes the last entry as the
 * degree.
 */
package field;

import java.util.Arrays;

/** A polynomial over GF(2) by the exponents of its terms, ascending, e.g. {0, 3, 6, 7, 163}. */
public class F2mParams {
    private final int[] exponents;

    public F2mParams(int... exponents) {
        // Copying keeps later changes to the caller's array from altering this polynomial.
        this.exponents = exponents.clone();
    }

    public int getDegree() {
        // This relies on ascending order: {0, 3, 6, 7, 163} gives 163. An empty array throws
        // ArrayIndexOutOfBoundsException.
        return exponents[exponents.length - 1];
    }

    public int[] getExponents() {
        return exponents.clone();
    }

    @Override
    public boolean equals(Object o) {
        // The comparison is order-sensitive, so {0, 3, 163} and {3, 0, 163} differ.
        return o instanceof F2mParams && Arrays.equals(exponents, ((F2mParams) o).exponents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(exponents);
    }
}
