/*
 * Checks that ShadowDrawable keeps the shadow size it is given. With an offset of 4 and a size of
 * 10, its static helpers give about 6.93 and 8.93 when the shadow flag is set, and scaledOffset
 * gives exactly 6 when it is not.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowDrawableTest {
    @Test
    public void shadowSizeIsKeptAndOffsetsGrowWithIt() {
        ShadowDrawable drawable = new ShadowDrawable();
        drawable.setShadowOffset(4f);
        drawable.setShadowSize(10f);
        assertEquals(10f, drawable.getShadowSize(), 0f);
        assertEquals(6.93f, ShadowDrawable.offsetIfShadow(4f, drawable.getShadowSize(), true), 0.01f);
        assertEquals(8.93f, ShadowDrawable.scaledOffset(4f, drawable.getShadowSize(), true), 0.01f);
        assertEquals(6f, ShadowDrawable.scaledOffset(4f, 10f, false), 0f);
    }
}
