package field;

import java.math.BigInteger;

/** A finite field, known by its characteristic (a prime field when nothing more is said). */
public class FiniteField {
    private final BigInteger characteristic;

    public FiniteField(BigInteger characteristic) {
        this.characteristic = characteristic;
    }

    public BigInteger getCharacteristic() {
        return characteristic;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && characteristic.equals(((FiniteField) o).characteristic);
    }

    @Override
    public int hashCode() {
        return characteristic.hashCode();
    }
}
