package particle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A small faint ring: a circle particle drawn as its outline.
 */
public class FloatingParticle extends CircleParticle {

    public FloatingParticle(float originX, float originY, int radius, int maxAlpha) {
        super(originX, originY, radius, maxAlpha);
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        super.drawShape(canvas, x, y, paint);
    }
}
