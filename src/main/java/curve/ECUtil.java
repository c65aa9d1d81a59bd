/*
 * Treats any field that is not a BinaryField as prime, and a null field as prime too.
 */
package curve;

import field.BinaryField;
import field.FiniteField;

public final class ECUtil {
    public static boolean isPrimeField(FiniteField field) {
        return !(field instanceof BinaryField);
    }
}
