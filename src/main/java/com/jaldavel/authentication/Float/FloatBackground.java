/*
 * Draws a list of particles as this layout's background and keeps redrawing it: each onDraw draws
 * every particle, then posts a task that invalidates the view 26 ms later, which leads to the next
 * onDraw. Particle origins are fractions of the view size, turned into pixels when the size
 * changes or when a particle is added after layout.
 */
package com.jaldavel.authentication.Float;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatBackground extends FrameLayout {

    List<FloatParticle> particles = new ArrayList<>();

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout, like other view groups, skips its own onDraw unless this flag is cleared,
        // and the redraw loop depends on onDraw running.
        setWillNotDraw(false);
    }

    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private void layoutParticles(int w, int h) {
        for (FloatParticle particle : particles) {
            // An origin of 0.25 on a 1080-pixel-wide view starts the particle at x 270; the full
            // size is passed on for the particle's bounds.
            particle.setBounds((int) (particle.originX * w), (int) (particle.originY * h), w, h);
        }
    }

    public void addParticle(FloatParticle particle) {
        if (particle == null) return;

        particles.add(particle);
        // A particle added after layout takes the current size at once.
        if (getWidth() > 0 && getHeight() > 0) {
            particle.setBounds((int) (particle.originX * getWidth()), (int) (particle.originY * getHeight()), getWidth(), getHeight());
        }
    }

    public void resetParticles() {
        for (FloatParticle particle : particles) {
            particle.setState(FloatParticle.STATE_START);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (FloatParticle particle : particles) {
            particle.draw(canvas);
        }

        getHandler().postDelayed(redrawTask, 26);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every particle takes the new size; one added later takes the current size in
        // addParticle.
        if (w != oldw || h != oldh) {
            layoutParticles(w, h);
        }
    }
}
