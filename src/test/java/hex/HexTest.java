/*
 * Checks that Hex encodes all 256 byte values as two lowercase digits each and decodes them back.
 * Decoding accepts upper case and ignores trailing whitespace, and it refuses odd length and
 * non-hex digits with HexDecodeException.
 */
package hex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HexTest {
    @Test
    public void encodesAndDecodesEveryByte() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        String text = new String(Hex.encode(all));
        assertEquals("000102", text.substring(0, 6));
        // 256 bytes make 512 characters, so offset 510 is the last byte, 0xff.
        assertEquals("ff", text.substring(510));
        assertArrayEquals(all, Hex.decode(text.toUpperCase() + " \n"));
    }

    @Test
    public void refusesOddLengthAndBadDigits() {
        // "abc" has an odd number of digits, and "zz" has the right length but no valid digit.
        assertThrows(HexDecodeException.class, () -> Hex.decode("abc"));
        assertThrows(HexDecodeException.class, () -> Hex.decode("zz"));
    }
}
