/*
 * Draws a FloatParticle as a white circle of fixed size, with no alpha cap set here.
 */
package particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jaldavel.authentication.Float.FloatParticle;

/**
 * A small white dot.
 */
public class DotParticle extends FloatParticle {

    public DotParticle(float originX, float originY) {
        super(originX, originY);
        setPaintColor(Color.WHITE);
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, Paint paint) {
        // The radius is a constant 4 pixels, whatever the particle's origin.
        canvas.drawCircle(x, y, 4, paint);
    }
}
