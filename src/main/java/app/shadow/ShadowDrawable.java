/*
 * ShadowBase drawable that holds a shadow size and offset and redraws only when one of them
 * changes. It also offers static helpers that widen an offset to account for a shadow.
 */
package app.shadow;

import app.drawable.ShadowBase;

public class ShadowDrawable extends ShadowBase {
    static final double cos45 = Math.cos(Math.toRadians(45.0d));

    /**
     * Adds (1 - cos45) × size, about 0.293 × size, when a shadow is on; for example, offset 4 and
     * size 10 give about 6.93.
     */
    public static float offsetIfShadow(float offset, float size, boolean withShadow) {
        if (withShadow) {
            return (float) (offset + ((1.0d - cos45) * size));
        }
        return offset;
    }

    /**
     * Applies the same correction on top of offset × 1.5; for example, offset 4 and size 10 give
     * about 8.93.
     */
    public static float scaledOffset(float offset, float size, boolean withShadow) {
        if (withShadow) {
            return (float) (offset * 1.5f + ((1.0d - cos45) * size));
        }
        return offset * 1.5f;
    }

    private float shadowSize;
    private float shadowOffset;

    protected ShadowDrawable() {
        super(null);
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public final void setShadowSize(float size) {
        if (shadowSize != size) {
            shadowSize = size;
            invalidateSelf();
        }
    }

    public void setShadowOffset(float offset) {
        if (shadowOffset != offset) {
            shadowOffset = offset;
            invalidateSelf();
        }
    }
}
