package arrays;

import java.util.Arrays;

public final class IntArrayUtil {
    public static int[] copyOfRange(int[] a, int from, int to) {
        return Arrays.copyOfRange(a, from, to);
    }

    // A new array with the elements of a in reverse order
    public static int[] reverse(int[] a) {
        int[] r = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = a[a.length - 1 - i];
        }
        return r;
    }
}
