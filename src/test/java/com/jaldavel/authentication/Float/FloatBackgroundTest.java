/*
 * Drives FloatBackground through layout and repeated draws, using a particle that records each
 * position and paint alpha it is asked to draw. On a 400 by 800 view the recorder's first draw
 * lands at 200, 400. Over 200 draws its alpha rises and its position leaves that point. The draw
 * after resetParticles repeats the last x. A particle added after layout starts at the same point
 * and gets one record per draw.
 */
package com.jaldavel.authentication.Float;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBackgroundTest {
    /**
     * Records x, y and the paint's alpha for every drawShape call, so list index i holds what the
     * particle drew on draw i.
     */
    static class Recorder extends FloatParticle {
        final List<float[]> drawn = new ArrayList<>();
        Recorder() { super(0.5f, 0.5f); }
        @Override public void drawShape(Canvas canvas, float x, float y, Paint paint) {
            drawn.add(new float[] {x, y, paint.getAlpha()});
        }
    }

    @Test
    public void particlesFadeInAtTheirOriginThenMove() {
        FloatBackground background = new FloatBackground(RuntimeEnvironment.getApplication(), null);
        Recorder particle = new Recorder();
        background.addParticle(particle);
        // A null particle must not be added; the later size check expects only the recorder in the
        // list.
        background.addParticle(null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(background);
        background.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        background.layout(0, 0, 400, 800);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // Each draw produces one record for the single particle, so entries 0 to 199 match the 200
        // draws.
        for (int i = 0; i < 200; i++) background.draw(canvas);

        assertEquals(1, background.particles.size());
        // Half of the 400-wide and 800-high layout, matching the 0.5 and 0.5 passed to the
        // recorder's constructor.
        assertEquals(200f, particle.drawn.get(0)[0], 0f);
        assertEquals(400f, particle.drawn.get(0)[1], 0f);
        // The alpha at draw 100 must exceed the alpha at draw 10, which is the fade-in.
        assertTrue(particle.drawn.get(100)[2] > particle.drawn.get(10)[2]);
        float[] last = particle.drawn.get(199);
        assertTrue(last[0] != 200f || last[1] != 400f);

        // After a reset, the next draw, entry 200, must keep the x reached at draw 199 rather than
        // jump elsewhere.
        background.resetParticles();
        background.draw(canvas);
        assertEquals(last[0], particle.drawn.get(200)[0], 0f);
    }

    @Test
    public void particleAddedAfterLayoutStartsAtItsOriginAndMoves() {
        FloatBackground background = new FloatBackground(RuntimeEnvironment.getApplication(), null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(background);
        background.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        background.layout(0, 0, 400, 800);
        // The particle joins after layout has already run, yet its first draw is still expected at
        // 200, 400.
        Recorder particle = new Recorder();
        background.addParticle(particle);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200; i++) background.draw(canvas);

        assertEquals(200f, particle.drawn.get(0)[0], 0f);
        assertEquals(400f, particle.drawn.get(0)[1], 0f);
        assertEquals(200, particle.drawn.size());
    }
}
