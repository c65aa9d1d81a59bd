package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** Base of shadow drawables: draws the drawable it wraps, if any, beneath the shadow. */
public class ShadowBase extends DrawableWrapper {
    public ShadowBase(Drawable drawable) {
        super(drawable);
    }
}
