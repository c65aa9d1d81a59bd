/*
 * Returns a new zero-filled long array of length n; a negative n throws
 * NegativeArraySizeException.
 */
package math;

public final class LongArrayAllocator {
    public static long[] create(int n) {
        return new long[n];
    }
}
