package curve;

import java.math.BigInteger;

/** An element of a curve's field, as an integer (its bits being the polynomial in a binary field). */
public final class FieldElement {
    private final BigInteger value;

    public FieldElement(BigInteger value) {
        this.value = value;
    }

    public BigInteger toBigInteger() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldElement && value.equals(((FieldElement) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
