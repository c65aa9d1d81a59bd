/*
 * Draws a FloatParticle as a white circle of fixed radius, with its alpha capped at maxAlpha
 * through the base class.
 */
package particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jaldavel.authentication.Float.FloatParticle;

/**
 * A large faint white disc.
 */
public class CircleParticle extends FloatParticle {
    private final int radius;

    public CircleParticle(float originX, float originY, int radius, int maxAlpha) {
        super(originX, originY);
        this.radius = radius;
        setPaintColor(Color.WHITE);
        setMaxAlpha(maxAlpha);
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, Paint paint) {
        // The circle is drawn at the position the base class supplies, with the paint's current
        // style, so a subclass can switch the style first.
        canvas.drawCircle(x, y, radius, paint);
    }
}
