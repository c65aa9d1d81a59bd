/*
 * Checks that AlphaClampPaint keeps its alpha within one byte: 300 reads back as 255, -5 as 0, and
 * an in-range 128 is kept unchanged.
 */
package app.paint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphaClampPaintTest {
    @Test
    public void alphaIsClampedToAByte() {
        AlphaClampPaint paint = new AlphaClampPaint();
        paint.setAlpha(300);
        assertEquals(255, paint.getAlpha());
        paint.setAlpha(-5);
        assertEquals(0, paint.getAlpha());
        paint.setAlpha(128);
        assertEquals(128, paint.getAlpha());
    }
}
