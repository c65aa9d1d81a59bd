/*
 * Paint subclass that clamps any alpha passed to setAlpha into 0..255 and can set a Porter-Duff
 * transfer mode at construction. Calls to setTextLocales are ignored.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import app.util.MathHelper;

public class AlphaClampPaint extends Paint {
    public AlphaClampPaint() {
    }

    public AlphaClampPaint(int flags) {
        super(flags);
    }

    public AlphaClampPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaClampPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override // android.graphics.Paint
    public void setAlpha(int alpha) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 30) {
            // Below API 30 the alpha is written into the top byte of the color.
            int color = getColor();
            // Example: alpha 300 is clamped to 255, and with a color of 0x80112233 the result is
            // 0xFF112233, keeping the RGB bits.
            setColor(MathHelper.clamp(alpha, 0, 255) << 24 | color & 0xffffff);
        } else {
            super.setAlpha(MathHelper.clamp(alpha, 0, 255));
        }
    }

    @Override // android.graphics.Paint
    public void setTextLocales(LocaleList localeList) {
    }
}
