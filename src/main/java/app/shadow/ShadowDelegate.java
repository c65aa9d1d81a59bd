/*
 * Contract for a host that exposes a corner radius and a compat-padding flag, and accepts a
 * background and padding.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowDelegate {
    float getRadius();

    boolean isCompatPadding();

    void setBackground(Drawable drawable);

    void setPadding(int left, int top, int right, int bottom);
}
