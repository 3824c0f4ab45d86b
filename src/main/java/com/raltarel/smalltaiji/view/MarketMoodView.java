/*
 * Draws two stroked quarter arcs meeting at the top of a half circle, then a needle from the
 * center. The needle's angle follows the clamped rsi, and setRsi redraws after each change.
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
 * Market mood gauge: a half ring from green (short, left) to red (long, right) with a needle at
 * rsi percent.
 */
public class MarketMoodView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float rsi = 50;

    public MarketMoodView(Context context) {
        super(context);
    }

    public MarketMoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRsi(float rsi) {
        this.rsi = Float.isNaN(rsi) ? 50 : Math.max(0, Math.min(100, rsi));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width. The radius fits both half the width and the full
        // height, minus one stroke.
        float stroke = getWidth() / 10f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        // The center sits half a stroke above the bottom edge, so the ring's stroke ends at the
        // view's bottom. For example, 400 by 200 gives a stroke of 40, a radius of 160 and a
        // center at (200, 180).
        float cy = getHeight() - stroke / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#00CC2F"));
        // Canvas angles run clockwise from the right with y pointing down. So 180 sweeping 90 is
        // the left-to-top quarter, and 270 sweeping 90 is the top-to-right quarter.
        canvas.drawArc(oval, 180, 90, false, paint);
        paint.setColor(Color.parseColor("#FF131E"));
        canvas.drawArc(oval, 270, 90, false, paint);
        // rsi maps to 180 to 360 degrees: 0 points left, 50 gives 270, which points straight up,
        // and 100 points right.
        double angle = Math.toRadians(180 + rsi * 1.8);
        paint.setStrokeWidth(stroke / 3);
        paint.setColor(Color.DKGRAY);
        // The needle is one radius long, so its tip ends on the ring's centerline.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
    }
}
