/*
 * Checks Sect131Field, which stores elements as three 64-bit words, against plain BigInteger
 * polynomial arithmetic over GF(2) reduced by F. The words are joined low word first by big. For
 * 300 seeded random values it compares reduction, multiplication, squaring, inversion and square
 * root, and it checks that zero cannot be inverted.
 */
package crypto.ec163;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

public class Sect131FieldTest {
    // x^131 + x^8 + x^3 + x^2 + 1
    static final BigInteger F = BigInteger.ONE.shiftLeft(131).or(BigInteger.valueOf(0x10D));

    /**
     * While the degree is at least 131, XORs in F shifted so that its x^131 term lines up with the
     * top bit, which clears that bit. For example, a value with bitLength 133 takes F shifted by
     * 1. The result has degree at most 130.
     */
    static BigInteger mod(BigInteger a) {
        while (a.bitLength() > 131) {
            a = a.xor(F.shiftLeft(a.bitLength() - 132));
        }
        return a;
    }

    /**
     * Carry-less multiplication: for each set bit i of b, a shifted by i is XORed into r, and the
     * product is then reduced once.
     */
    static BigInteger mul(BigInteger a, BigInteger b) {
        BigInteger r = BigInteger.ZERO;
        for (int i = 0; i < b.bitLength(); i++) {
            if (b.testBit(i)) r = r.xor(a.shiftLeft(i));
        }
        return mod(r);
    }

    /**
     * Joins the words from the highest index down, so x[0] holds the lowest 64 bits.
     * Long.toUnsignedString keeps a word with its top bit set from turning negative.
     */
    static BigInteger big(long[] x) {
        BigInteger r = BigInteger.ZERO;
        for (int i = x.length - 1; i >= 0; i--) {
            r = r.shiftLeft(64).or(new BigInteger(Long.toUnsignedString(x[i])));
        }
        return r;
    }

    @Test
    public void arithmeticMatchesPolynomialsModuloTheFieldPolynomial() {
        // The fixed seed makes every run check the same values.
        Random random = new Random(131);
        for (int i = 0; i < 300; i++) {
            // a has up to 190 bits, so fromBigInteger must reduce it, which the first assertion
            // checks against mod(a).
            BigInteger a = new BigInteger(190, random), b = new BigInteger(131, random);
            long[] x = Sect131Field.fromBigInteger(a), y = Sect131Field.fromBigInteger(b), z = new long[3];
            assertEquals(mod(a), big(x));
            Sect131Field.multiply(x, y, z);
            assertEquals(mul(mod(a), b), big(z));
            Sect131Field.square(x, z);
            assertEquals(mul(mod(a), mod(a)), big(z));
            Sect131Field.invert(x, z);
            assertEquals(BigInteger.ONE, mul(mod(a), big(z)));
            Sect131Field.sqrt(x, z);
            // Squaring the returned root must give back the reduced input.
            assertEquals(mod(a), mul(big(z), big(z)));
        }
    }

    @Test
    public void zeroHasNoInverse() {
        assertThrows(IllegalStateException.class, () -> Sect131Field.invert(new long[3], new long[3]));
    }
}
