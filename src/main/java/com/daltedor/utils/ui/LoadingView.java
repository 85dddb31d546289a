/*
 * Custom view that draws either two spinning blue arcs or, once complete, a green circle with a
 * check mark or a red circle with a cross. The spinner drives itself: each onDraw advances the
 * angles and calls invalidate to request the next frame. onSizeChanged sets arcRect and resets the
 * sweep, and it must run before any drawing. setGood and setBad also mark the view complete;
 * complete with neither flag set draws nothing, and good wins if both are set.
 */
package com.daltedor.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    public int startAngle = 10;
    /**
     * Starts 180 degrees after startAngle, so the two arcs stay on opposite sides as they rotate
     * together.
     */
    public int offsetAngle = 190;
    public int strokeWidth = 10;
    /**
     * Swings between 10 and 160 degrees: it grows by 1 per frame while expanding and shrinks by 2
     * while contracting.
     */
    public float sweepAngle;
    /**
     * Degrees both arcs advance each frame; it also serves as the floor that stops shrinking.
     */
    public int angleStep = 5;
    public float sweepSpeed = 1;
    public boolean expanding = true;
    public boolean animating = false;
    public boolean complete = false;
    public boolean good = false;
    public boolean bad = false;
    public Paint paint;
    public int colorBlue = Color.parseColor("#4167B2"); // Синій
    public int colorGreen = Color.parseColor("#58A12E"); // Зелений
    public int colorRed = Color.parseColor("#b30000"); // Червоний
    public RectF arcRect;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(colorBlue);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (complete) {
            if (good) {
                // Малювання кола
                int swidth = getWidth();
                int sheight = getHeight();

                paint.setColor(colorGreen);
                // Circle radius uses integer division; for a width of 200 it is 200/2 - 10 = 90.
                canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), swidth / 2 - strokeWidth, paint);
                // Малювання галочки
                float x1 = swidth / 4.0f;
                float y1 = sheight / 2.0f + 10;
                float x2 = swidth / 8.0f * 3.5f;
                float y2 = sheight / 8.0f * 5.0f + 10;
                float x3 = swidth / 4.0f * 3;
                float y3 = sheight / 4.0f * 1 + 10;

                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x3, y3, paint);
            } else if (bad) {
                int swidth = getWidth();
                int sheight = getHeight();

                paint.setColor(colorRed);
                canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), swidth / 2 - strokeWidth, paint);
                // For a 300x300 view the two lines join (100,200)-(200,100) and
                // (200,200)-(100,100), forming an X across the middle third.
                float startX = swidth / 3.0f;
                float endX = swidth / 3.0f * 2;
                float startY = sheight / 3.0f;
                float endY = sheight / 3.0f * 2;

                canvas.drawLine(startX, endY, endX, startY, paint);
                canvas.drawLine(endX, endY, startX, startY, paint);

            }
        } else {
            if (!animating) {
                return;
            }
            // The completed branches leave paint green or red, so it is reset before arcs are
            // drawn again.
            if (paint.getColor() != colorBlue) {
                paint.setColor(colorBlue);
            }
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
            canvas.drawArc(arcRect, offsetAngle, sweepAngle, false, paint);

            startAngle += angleStep;
            offsetAngle += angleStep;
            // Wraps values past 360; for example, 365 becomes 5, which keeps the angles small.
            if (startAngle > 360) startAngle -= 360;
            if (offsetAngle > 360) offsetAngle -= 360;

            if (expanding) {
                if (sweepAngle < 160) {
                    sweepAngle += sweepSpeed;
                    invalidate();
                }
            } else {
                if (sweepAngle > angleStep) {
                    sweepAngle -= sweepSpeed * 2;
                    invalidate();
                }
            }
            // Trace: shrinking from 160 takes 75 steps of 2 down to 10, which flips expanding; the
            // next frame grows to 11. At 160, no increment is applied and the direction flips.
            if (sweepAngle >= 160 || sweepAngle <= 10) {
                expanding = !expanding;
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize restarts the sweep at its lower bound. The rect is inset by twice the stroke
        // width so the rounded stroke is not clipped.
        sweepAngle = 10;
        arcRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2);
    }

    /**
     * Setting false returns to the spinner but leaves good and bad unchanged, so a later
     * setComplete(true) redraws the last result.
     */
    public void setComplete(boolean state) {
        this.complete = state;
    }

    public void setGood(boolean state) {
        setComplete(true);
        this.good = state;
    }

    public void setBad(boolean state) {
        setComplete(true);
        this.bad = state;
    }

}
