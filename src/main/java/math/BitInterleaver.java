package math;

/** Moves bit i to bit 2i (squaring in GF(2)[x]) and back. */
public final class BitInterleaver {
    public static void expandBitsInto(long x, long[] z, int off) {
        z[off] = spread(x & 0xFFFFFFFFL);
        z[off + 1] = spread(x >>> 32);
    }

    public static int expandBits(int x) {
        return (int) spread(x & 0xFFFFL);
    }

    // Even bits to the low half, odd bits to the high half
    public static long deinterleave(long x) {
        return gather(x) | gather(x >>> 1) << 32;
    }

    private static long spread(long x) {
        x = (x | x << 16) & 0x0000FFFF0000FFFFL;
        x = (x | x << 8) & 0x00FF00FF00FF00FFL;
        x = (x | x << 4) & 0x0F0F0F0F0F0F0F0FL;
        x = (x | x << 2) & 0x3333333333333333L;
        return (x | x << 1) & 0x5555555555555555L;
    }

    private static long gather(long x) {
        x &= 0x5555555555555555L;
        x = (x | x >>> 1) & 0x3333333333333333L;
        x = (x | x >>> 2) & 0x0F0F0F0F0F0F0F0FL;
        x = (x | x >>> 4) & 0x00FF00FF00FF00FFL;
        x = (x | x >>> 8) & 0x0000FFFF0000FFFFL;
        return (x | x >>> 16) & 0xFFFFFFFFL;
    }
}
