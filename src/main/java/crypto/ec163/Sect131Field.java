package crypto.ec163;

import math.BinaryFieldUtil;
import math.BitInterleaver;
import math.LongArrayAllocator;

import java.math.BigInteger;

// Arithmetic in the binary field GF(2^131); an element is held in three longs
public class Sect131Field
{
    /**
     * The square root of the polynomial variable; used only by sqrt, as the factor applied to the odd-bit half.
     */
    private static final long[] SQRT_Z = new long[]{ 2791191049453778211L, 2791191049453778402L, 6L };

    /**
     * @return z = x + y
     */
    public static void add(long[] x, long[] y, long[] z)
    {
        // Field addition is XOR with no carry, so z may be the same array as x or y.
        z[0] = x[0] ^ y[0]; z[1] = x[1] ^ y[1]; z[2] = x[2] ^ y[2];
    }

    /**
     * @return z = x + y
     */
    public static void addWide(long[] x, long[] y, long[] z)
    {
        z[0] = x[0] ^ y[0]; z[1] = x[1] ^ y[1]; z[2] = x[2] ^ y[2]; z[3] = x[3] ^ y[3]; z[4] = x[4] ^ y[4];
    }

    /**
     * @return z = x + 1
     */
    public static void addOne(long[] x, long[] z)
    {
        // Adding 1 flips bit 0 only.
        z[0] = x[0] ^ 1L; z[1] = x[1]; z[2] = x[2];
    }

    /**
     * @return z (an element of the field) reduced from y (an integer)
     */
    public static long[] fromBigInteger(BigInteger y)
    {
        // reduceTop folds only the bits above 130 that sit in word 2, so this relies on y fitting
        // in three words.
        long[] z = BinaryFieldUtil.fromBigInteger(y);  reduceTop(z, 0);  return z;
    }

    // Packs six 44-bit limbs into 64-bit words
    protected static void compactLimbs(long[] u)
    {
        // Input is five 44-bit partial limbs plus u[5]. The output occupies u[0..4], and u[5] is
        // cleared.
        long u0 = u[0], u1 = u[1], u2 = u[2], u3 = u[3], u4 = u[4], u5 = u[5];
        u[0] = u0 ^ (u1 << 44);
        u[1] = (u1 >>> 20) ^ (u2 << 24);
        u[2] = (u2 >>> 40) ^ (u3 << 4) ^ (u4 << 48);
        u[3] = (u3 >>> 60) ^ (u5 << 28) ^ (u4 >>> 16);
        u[4] = (u5 >>> 36);
        u[5] = 0L;
    }

    /**
     * @return z = x * y
     */
    protected static void multiplyRaw(long[] x, long[] y, long[] z)
    {
        // Splits each operand into 44-bit limbs: x4 holds bits 0–43, x3 bits 44–87, and x2 bits 88
        // upward, built from x1's top 24 bits and x[2] shifted to bit 40. Inputs are expected
        // reduced, with x[2] below 8.
        long x0 = x[0], x1 = x[1], x2 = ((x[2] << 40) ^ (x1 >>> 24)) & 0xFFFFFFFFFFFL;
        long x3 = ((x1 << 20) ^ (x0 >>> 44)) & 0xFFFFFFFFFFFL;
        long x4 = x0 & 0xFFFFFFFFFFFL;

        long y0 = y[0], y1 = y[1], y2 = ((y[2] << 40) ^ (y1 >>> 24)) & 0xFFFFFFFFFFFL;
        long y3 = ((y1 << 20) ^ (y0 >>> 44)) & 0xFFFFFFFFFFFL;
        long y4 = y0 & 0xFFFFFFFFFFFL;

        // Five limb products at u[0], u[2], u[4], u[6] and u[8], two limbs each.
        long[] u = new long[10];
        multiplyWindowed(x4, y4, u, 0);
        multiplyWindowed(x2, y2, u, 2);
        multiplyWindowed(x4 ^ x3 ^ x2, y4 ^ y3 ^ y2, u, 4);
        multiplyWindowed(x4 ^ x3 << 1 ^ x2 << 2, y4 ^ y3 << 1 ^ y2 << 2, u, 6);
        multiplyWindowed(x4 ^ x3 ^ x2 ^ x3 << 1 ^ x2 << 2, y4 ^ y3 ^ y2 ^ y3 << 1 ^ y2 << 2, u, 8);

        // Combine the five partial products
        long t4 = u[8] ^ u[6];
        long t5 = u[9] ^ u[7];

        long w0 = u[0];
        long w1 = u[1] ^ u[0] ^ u[4];
        long w2 = u[1] ^ u[5];

        long v0 = (t4 << 1) ^ u[6] ^ w0 ^ (u[2] << 4) ^ (u[2] << 1);
        long v1 = w1 ^ (t4 ^ (t5 << 1) ^ u[7]) ^ (u[3] << 4) ^ (u[3] << 1) ^ (v0 >>> 44);
        long v2 = w2 ^ t5 ^ (v1 >>> 44);
        v1 &= 0xFFFFFFFFFFFL;

        // Shift right by one bit and take running XORs across the 44-bit limbs
        long s0 = ((v0 & 0xFFFFFFFFFFFL) >>> 1) ^ ((v1 & 1L) << 43);
        s0 ^= (s0 << 1); s0 ^= (s0 << 2); s0 ^= (s0 << 4); s0 ^= (s0 << 8); s0 ^= (s0 << 16); s0 ^= (s0 << 32);
        s0 &= 0xFFFFFFFFFFFL;

        long s1 = (v1 >>> 1) ^ ((v2 & 1L) << 43) ^ (s0 >>> 43);
        s1 ^= (s1 << 1); s1 ^= (s1 << 2); s1 ^= (s1 << 4); s1 ^= (s1 << 8); s1 ^= (s1 << 16); s1 ^= (s1 << 32);
        s1 &= 0xFFFFFFFFFFFL;

        long s2 = (v2 >>> 1) ^ (s1 >>> 43);
        s2 ^= (s2 << 1); s2 ^= (s2 << 2); s2 ^= (s2 << 4); s2 ^= (s2 << 8); s2 ^= (s2 << 16); s2 ^= (s2 << 32);

        z[0] = w0;
        z[1] = w1 ^ s0 ^ u[2];
        z[2] = w2 ^ s1 ^ s0 ^ u[3];
        z[3] = s2 ^ s1;
        z[4] = u[2] ^ s2;
        z[5] = u[3];

        compactLimbs(z);
    }

    // Carry-less product of two 44-bit values, stored as two 44-bit limbs at z[zOff]
    protected static void multiplyWindowed(long x, long y, long[] z, int zOff)
    {
        // t[i] is the carry-less product i·y for every 3-bit i, so one lookup covers three bits of
        // x.
        long[] t = new long[8];
        t[1] = y;
        t[2] = t[1] << 1;
        t[3] = t[2] ^ y;
        t[4] = t[2] << 1;
        t[5] = t[4] ^ y;
        t[6] = t[3] << 1;
        t[7] = t[6] ^ y;

        long u = x;
        int w = (int)u;
        // Bits 0–8 of x come first. The loop then takes 12-bit chunks at k = 33, 21 and 9.
        long pt0 = t[w & 7] ^ (t[(w >>> 3) & 7] << 3);
        long pt1 = t[(w >>> 6) & 7] << 6;
        long pt2 = (pt0 ^ pt1);
        long pt3 = 0L;

        int k = 33;
        do
        {
            w = (int)(u >>> k);
            pt0 = t[w & 7] ^ (t[(w >>> 3) & 7] << 3) ^ (t[(w >>> 6) & 7] << 6);
            pt1 = t[(w >>> 9) & 7] << 9;
            pt2 ^= (pt0 ^ pt1) << k;
            // Java masks the shift count to six bits, so >>> -k is >>> (64 - k). For k = 33 this
            // is >>> 31 and keeps the bits that << k pushed out.
            pt3 ^= (pt0 ^ pt1) >>> -k;

            k -= 12;
        }
        while (k > 0);

        z[zOff] = pt2 & 0xFFFFFFFFFFFL;
        z[zOff + 1] = (pt2 >>> 44) ^ (pt3 << 20);
    }

    // Spreads the bits of x apart, giving the unreduced square
    protected static void squareRaw(long[] x, long[] xx)
    {
        BitInterleaver.expandBitsInto(x[0], xx, 0);
        BitInterleaver.expandBitsInto(x[1], xx, 2);
        // Only the low 16 bits of x[2] are spread, which is enough for a reduced element. The
        // square has at most 261 bits, which fits in five words.
        xx[4] = BitInterleaver.expandBits((int)x[2]) & 0xFFFFFFFFL;
    }

    /**
     * @return z = x^(-1)
     */
    public static void invert(long[] x, long[] z)
    {
        // Zero has no inverse.
        if (BinaryFieldUtil.isZero(x))
            throw new IllegalStateException();

        long[] t0 = BinaryFieldUtil.create(), t1 = BinaryFieldUtil.create();

        // Computes x^(2^131 - 2), which equals x^-1 in GF(2^131). The trailing numbers are the
        // exponent reached so far.
        square(x, t0);                              // 2
        multiply(t0, x, t0);                        // 2^2 - 1
        squareRepeated(t0, 2, t1);
        multiply(t1, t0, t1);                       // 2^4 - 1
        squareRepeated(t1, 4, t0);
        multiply(t0, t1, t0);                       // 2^8 - 1
        squareRepeated(t0, 8, t1);
        multiply(t1, t0, t1);                       // 2^16 - 1
        squareRepeated(t1, 16, t0);
        multiply(t0, t1, t0);                       // 2^32 - 1
        squareRepeated(t0, 32, t1);
        multiply(t1, t0, t1);                       // 2^64 - 1
        square(t1, t1);
        multiply(t1, x, t1);                        // 2^65 - 1
        squareRepeated(t1, 65, t0);
        multiply(t0, t1, t0);                       // 2^130 - 1
        square(t0, z);                              // 2^131 - 2
    }

    /**
     * @return z = x * y
     */
    public static void multiply(long[] x, long[] y, long[] z)
    {
        long[] tt = BinaryFieldUtil.createWide();
        multiplyRaw(x, y, tt);
        reduce(tt, z);
    }

    /**
     * Adds the unreduced product x * y to zz.
     */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz)
    {
        long[] tt = BinaryFieldUtil.createWide();
        multiplyRaw(x, y, tt);
        addWide(zz, tt, zz);
    }

    /**
     * @return z = x mod f
     */
    public static void reduce(long[] x, long[] z)
    {
        // Word 4 is folded down before word 3, because that fold changes t3. Word 3 is then folded
        // in turn.
        long t0 = x[0], t1 = x[1], t2 = x[2], t3 = x[3], t4 = x[4];
        t3 ^= (t4 >>> 59);
        t2 ^= (t4 >>> 3) ^ (t4 >>> 1) ^ t4 ^ (t4 << 5);
        t1 ^= (t4 << 61) ^ (t4 << 63);
        t2 ^= (t3 >>> 59);
        t1 ^= (t3 >>> 3) ^ (t3 >>> 1) ^ t3 ^ (t3 << 5);
        t0 ^= (t3 << 61) ^ (t3 << 63);
        // Bits from 131 up. Bit 131 lands on bits 0, 2, 3 and 8 of word 0, and t5 >>> 56 carries
        // what << 8 pushes past word 0.
        long t5 = t2 >>> 3;
        z[0] = t0 ^ t5 ^ (t5 << 2) ^ (t5 << 3) ^ (t5 << 8);
        z[1] = t1 ^ (t5 >>> 56);
        z[2] = t2 & 7L;
    }

    public static void reduceTop(long[] z, int zOff)
    {
        long t2 = z[zOff + 2];
        long t5 = t2 >>> 3;
        z[zOff + 0] ^= t5 ^ (t5 << 2) ^ (t5 << 3) ^ (t5 << 8);
        z[zOff + 1] ^= (t5 >>> 56);
        z[zOff + 2] = t2 & 7L;
    }

    /**
     * z = sqrt(x): splits the words of x into even and odd bits and adds the odd half,
     * multiplied by SQRT_Z, to the even half.
     */
    public static void sqrt(long[] x, long[] z)
    {
        long[] t = BinaryFieldUtil.create();

        // All three words are read before z is written, so z may alias x.
        long m1 = BitInterleaver.deinterleave(x[0]);
        long m2 = BitInterleaver.deinterleave(x[1]);
        long m3 = BitInterleaver.deinterleave(x[2]);

        t[0] = (m2 & 0xFFFFFFFF00000000L) | (m1 >>> 32);
        t[1] = (m3 >>> 32);
        multiply(t, SQRT_Z, z);
        // The even half is XORed in after multiply, because multiply overwrites all of z.
        z[0] ^= (m1 & 0xFFFFFFFFL) | (m2 << 32);
        z[1] ^= (m3 & 0xFFFFFFFFL);
    }

    /**
     * @return z = x^2
     */
    public static void square(long[] x, long[] z)
    {
        long[] xx = LongArrayAllocator.create(5);
        squareRaw(x, xx);
        reduce(xx, z);
    }

    /**
     * Adds the unreduced square of x to zz.
     */
    public static void squareAddTo(long[] x, long[] zz)
    {
        long[] xx = LongArrayAllocator.create(5);
        squareRaw(x, xx);
        addWide(zz, xx, zz);
    }

    /**
     * @return z = x^(2^n)
     */
    public static void squareRepeated(long[] x, int n, long[] z)
    {
        long[] xx = LongArrayAllocator.create(5);
        squareRaw(x, xx);
        reduce(xx, z);
        // The first square is unconditional, so n <= 0 still squares once. z may be x, since each
        // pass squares into xx first.
        while (--n > 0)
        {
            squareRaw(z, xx);
            reduce(xx, z);
        }
    }
}
