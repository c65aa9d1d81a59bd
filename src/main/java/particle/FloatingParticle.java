package particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jaldavel.authentication.Float.FloatParticle;

/**
 * A small faint ring.
 */
public class FloatingParticle extends FloatParticle {
    private final int radius;

    public FloatingParticle(float originX, float originY, int radius, int maxAlpha) {
        super(originX, originY);
        this.radius = radius;
        setPaintColor(Color.WHITE);
        setMaxAlpha(maxAlpha);
    }

    @Override
    public void drawShape(Canvas canvas, float x, float y, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, paint);
    }
}
