/*
 * Draws two filled rectangles across the full height, meeting at a point set by rsi. setRsi clamps
 * the value and redraws.
 */
package com.raltarel.smalltaiji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal bar split at rsi percent: long (red) on the left, short (green) on the right. */
public class LongShortBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rsi = 50;

    public LongShortBar(Context context) {
        super(context);
    }

    public LongShortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRsi(float rsi) {
        // NaN falls back to the middle, 50, and anything else is held within 0 to 100, so the
        // split never leaves the view.
        this.rsi = Float.isNaN(rsi) ? 50 : Math.max(0, Math.min(100, rsi));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 200 and rsi 70 give a split at 140: 140 pixels of red and 60 of
        // green.
        float split = getWidth() * rsi / 100f;
        paint.setColor(Color.parseColor("#FF131E"));
        canvas.drawRect(0, 0, split, getHeight(), paint);
        paint.setColor(Color.parseColor("#00CC2F"));
        canvas.drawRect(split, 0, getWidth(), getHeight(), paint);
    }
}
