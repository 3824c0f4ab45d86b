package com.raltarel.quote.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the quote charts: the frame insets (stroke sizes) the subclasses draw inside, the
 * crosshair flag, the chart gesture listener and the paints of the crosshair labels.
 */
public abstract class GridChartView extends View {
    private float strokeWidth = 1f;
    private float strokeLeft = 1f;
    private float strokeRight = 1f;
    private float strokeTop = 1f;
    private float strokeBottom = 1f;
    private int strokeColor = 0xFF343B4A;
    private int labelBackgroundColor = 0xFF363D4C;
    private int labelBorderColor = 0xFF5C5F66;
    protected boolean crosshairShown;
    private com.github.mikephil.charting.e.c gestureListener;

    public GridChartView(Context context) {
        super(context);
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the crosshair at the touched point. */
    public abstract void showCrosshairAt(float x, float y);

    public boolean isCrosshairShown() {
        return crosshairShown;
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeLeft() {
        return strokeLeft;
    }

    public void setStrokeLeft(float strokeLeft) {
        this.strokeLeft = strokeLeft;
    }

    public float getStrokeRight() {
        return strokeRight;
    }

    public void setStrokeRight(float strokeRight) {
        this.strokeRight = strokeRight;
    }

    public float getStrokeTop() {
        return strokeTop;
    }

    public float getStrokeBottom() {
        return strokeBottom;
    }

    public void setStrokeBottom(float strokeBottom) {
        this.strokeBottom = strokeBottom;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public com.github.mikephil.charting.e.c getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(com.github.mikephil.charting.e.c gestureListener) {
        this.gestureListener = gestureListener;
    }

    /** Sets up paint to fill a crosshair label box. */
    protected Paint getLabelBackgroundPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelBackgroundColor);
        return paint;
    }

    /** Sets up paint to outline a crosshair label box. */
    protected Paint getLabelBorderPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(labelBorderColor);
        return paint;
    }
}
