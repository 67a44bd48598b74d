/*
 * Draws a progress ring. A light-grey full circle sits under a red arc whose sweep is proportional
 * to progress. setProgress clamps the value and calls invalidate so that onDraw runs again. onDraw
 * recomputes the oval from the current size and padding on every pass, so the ring follows layout
 * changes.
 */
package com.zenritix.count9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring of the auto-confirm timers (info panel, break OK, foul OK): a grey circle with a
 * red arc from twelve o'clock that grows clockwise with the progress, 0 to 100.
 */
public class CircleView extends View {

    // 進捗 (0〜100)
    public int progress = 0;

    /**
     * Both paints use the same stroke width, set in the constructor, so the arc lies exactly on
     * the grey ring.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp converted to pixels; for example, density 2.0 gives 8 px.
        float width = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(Color.RED);
    }

    /**
     * Values outside 0 to 100 are clamped; the timers call this once a tick, up to 101.
     */
    public void setProgress(int value) {
        // Writes should go through here: assigning progress directly skips both the clamp and the
        // redraw. For example, 101 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so that the stroke stays inside the view; with an 8
        // px stroke the inset is 4 px on each side.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, ringPaint);
        // Angles start at three o'clock and run clockwise, so -90 is twelve o'clock. progress 25
        // gives a 90 degree sweep.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, arcPaint);
    }
}
