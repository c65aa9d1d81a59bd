/*
 * Draws a FloatParticle as a string at the position the base class supplies, with the paint's
 * current color.
 */
package particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jaldavel.authentication.Float.FloatParticle;

/**
 * A line of text (an emoji) drifting about.
 */
public class TextParticle extends FloatParticle {
    private final String text;

    public TextParticle(float originX, float originY, String text) {
        super(originX, originY);
        this.text = text;
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, Paint paint) {
        // The size is set on the shared paint on every draw, so it stays at 40 after this call
        // returns.
        paint.setTextSize(40);
        // Canvas.drawText takes y as the text baseline, so the glyphs rise above that point.
        canvas.drawText(text, x, y, paint);
    }
}
