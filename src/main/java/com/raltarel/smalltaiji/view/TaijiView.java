/*
 * Draws a round disc split into two pie wedges whose sizes follow a 0 to 100 value. setRsi clamps
 * the value and asks for a redraw. onMeasure keeps the view square. onDraw paints the red wedge
 * clockwise from twelve o'clock and the green wedge over the rest of the circle.
 */
package com.raltarel.smalltaiji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round long/short disc: the long share (rsi percent) is drawn red from the top clockwise, the
 * short rest green.
 */
public class TaijiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Percent of the circle that goes to the red wedge, kept within 0..100 by setRsi; until it is
     * set, 50 gives two half circles.
     */
    private float rsi = 50;

    public TaijiView(Context context) {
        super(context);
    }

    public TaijiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRsi(float rsi) {
        // NaN falls back to 50 and any other value is clamped, so 120 becomes 100 (all red) and -5
        // becomes 0 (all green).
        this.rsi = Float.isNaN(rsi) ? 50 : Math.max(0, Math.min(100, rsi));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two sizes so the view is square; the 48dp fallback is used only
        // under an UNSPECIFIED spec, e.g. 96px at density 2.
        int size = Math.min(getDefaultSize((int) (48 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                getDefaultSize((int) (48 * getResources().getDisplayMetrics().density), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Uses the smaller side in case layout gives a non-square size, and keeps the disc 2px
        // inside each edge.
        oval.set(2, 2, size - 2, size - 2);
        // 3.6 degrees per percent: rsi 25 gives a 90° red wedge from -90 (top) to 0 (three
        // o'clock), and the green arc then sweeps the remaining 270°.
        float longSweep = rsi * 3.6f;
        paint.setColor(Color.parseColor("#FF131E"));
        canvas.drawArc(oval, -90, longSweep, true, paint);
        paint.setColor(Color.parseColor("#00CC2F"));
        canvas.drawArc(oval, -90 + longSweep, 360 - longSweep, true, paint);
    }
}
