/*
 * Animates one particle that a subclass paints through drawShape: each draw call advances a small
 * state machine, then paints the shape at the current position. setBounds places the particle,
 * keeps three quarters of the given size as the area it may wander in and restarts it fading in.
 * Fade-in raises alpha by 2 per call until it passes maxAlpha. The move state then follows an
 * endless chain of random cubic Bézier curves, and the lost state lowers alpha by 2 per call until
 * the shape is no longer drawn.
 */
package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.Random;

abstract public class FloatParticle {

    float originX;
    float originY;

    private float posX;
    private float posY;
    private int alpha;
    private int boundWidth;
    private int boundHeight;
    private float duration = 500f;
    private float progress = 0;

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    //状态淡入
    public static final int STATE_START = 0;
    //状态移动
    public static final int STATE_MOVE = 1;
    //状态LOST
    public static final int STATE_LOST = 2;
    //状态无
    public static final int STATE_NONE = 3;


    /**
     * Evaluates a cubic Bézier curve with Bernstein weights; at t = 0.5 the weights are 0.125,
     * 0.375, 0.375 and 0.125, and at t = 0 the start point comes back unchanged.
     */
    private PointF bezierPoint(float t, PointF s, Point c1, Point c2, Point e) {
        float rt = 1 - t;
        float t3 = t * t * t;
        float t2 = t * t * rt * 3;
        float rt3 = rt * rt * rt;
        float rt2 = rt * rt * t * 3;

        PointF point = new PointF(0, 0);
        point.x += rt3 * s.x;
        point.x += rt2 * c1.x;
        point.x += t2 * c2.x;
        point.x += t3 * e.x;

        point.y += rt3 * s.y;
        point.y += rt2 * c1.y;
        point.y += t2 * c2.y;
        point.y += t3 * e.y;

        return point;
    }

    private Random random = new Random();

    private PointF startPoint;
    private Point endPoint;
    private Point controlPoint1;
    private Point controlPoint2;

    private Paint paint = new Paint();

    private int randomSign(int val) {
        return random.nextBoolean() ? val : -val;
    }

    private Point randomPoint(int x, int y, int r) {

        if (r <= 0) r = 1;

        int deltaX = random.nextInt(r);
        // deltaY puts the offset on a circle of radius r: with r = 500 and deltaX = 300, deltaY is
        // 400.
        int deltaY = (int) Math.sqrt(r * r - deltaX * deltaX);

        int toX = x + randomSign(deltaX);
        int toY = y + randomSign(deltaY);

        // A target past the bounds is pulled back to r inside them, e.g. with boundWidth 810 and r
        // 500, x 900 becomes 310.
        if (toX > boundWidth) {
            toX = boundWidth - r;
        } else if (toX < 0) {
            toX = r;
        }
        if (toY > boundHeight) {
            toY = boundHeight - r;
        } else if (toY < 0) {
            toY = r;
        }

        return new Point(toX, toY);
    }

    private int maxAlpha = 255;

    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public void draw(Canvas canvas) {
        switch (state) {
            case STATE_START:
                if (isActive()) {
                    if (alpha <= maxAlpha) {
                        paint.setAlpha(alpha);
                        alpha += 2;
                    } else {
                        setState(STATE_MOVE);
                    }
                } else {
                    setState(STATE_MOVE);
                }
                break;
            case STATE_MOVE:
                // A new curve is built whenever progress is back at 0: it starts at the current
                // position, ends up to duration pixels away, and each control point lies up to
                // half the bound width from the start or the end.
                if (progress == 0) {
                    startPoint = new PointF(posX, posY);

                    int r = (int) duration;
                    endPoint = randomPoint((int) startPoint.x, (int) startPoint.y, r);

                    controlPoint1 = randomPoint((int) startPoint.x, (int) startPoint.y, random.nextInt(boundWidth / 2));
                    controlPoint2 = randomPoint(endPoint.x, endPoint.y, random.nextInt(boundWidth / 2));
                }

                float t = progress / duration;
                PointF point = bezierPoint(t, startPoint, controlPoint1, controlPoint2, endPoint);

                posX = point.x;
                posY = point.y;

                // With duration 500, steps of 0.4 take about 1250 draw calls per curve.
                progress += 0.4f;

                if (progress >= duration) progress = 0;
                break;
            case STATE_LOST:
                if (isActive()) {
                    if (alpha > 0) {
                        paint.setAlpha(alpha);
                        alpha -= 2;
                    } else {
                        setState(STATE_NONE);
                    }
                } else {
                    setState(STATE_NONE);
                }
            default:
                break;
        }

        if (state != STATE_NONE) {
            drawShape(canvas, posX, posY, paint);
        }
    }

    public void setBounds(int posX, int posY, int width, int height) {
        this.posX = posX;
        this.posY = posY;
        // Only three quarters of the size is kept, so a 1080 by 1920 view gives bounds of 810 by
        // 1440.
        this.boundWidth = width * 3 / 4;
        this.boundHeight = height * 3 / 4;

        paint.setAntiAlias(true);
        setState(STATE_START);
    }

    public boolean isActive() {
        return true;
    }

    abstract public void drawShape(Canvas canvas, float x, float y, Paint paint);

    public FloatParticle(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }
}
