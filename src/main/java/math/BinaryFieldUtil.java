package math;

import java.math.BigInteger;

/** Elements of GF(2^131) as three little-endian 64-bit words; products as six. */
public final class BinaryFieldUtil {
    public static long[] create() {
        return new long[3];
    }

    public static long[] createWide() {
        return new long[6];
    }

    public static boolean isZero(long[] x) {
        return (x[0] | x[1] | x[2]) == 0L;
    }

    // Up to 192 bits, so reduceTop can fold what lies above bit 130
    public static long[] fromBigInteger(BigInteger x) {
        if (x.signum() < 0 || x.bitLength() > 192) {
            throw new IllegalArgumentException();
        }
        long[] z = create();
        for (int i = 0; i < 3; i++) {
            z[i] = x.shiftRight(64 * i).longValue();
        }
        return z;
    }
}
