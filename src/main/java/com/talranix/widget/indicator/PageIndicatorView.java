/*
 * Draws count dots spaced evenly and centered, highlighting selection. The count comes from a
 * PagerAdapter set with setAdapter. A DataSetObserver, active only while dynamicCount is set,
 * recounts on data changes. Every count change clamps the selection, remeasures, redraws and
 * notifies the change listener.
 */
package com.talranix.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page, the current page's dot highlighted. */
public class PageIndicatorView extends View {
    public interface OnPageIndicatorChangeListener {
        void onChange();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius and spacing are fixed at 3dp and 10dp in the constructor; spacing is the distance
     * between dot centers.
     */
    private final float radius, spacing;
    private int count, selection;
    private boolean dynamicCount;
    private PagerAdapter adapter;
    private OnPageIndicatorChangeListener changeListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The flag is read when the change arrives, so setDynamicCount may be called before or
            // after setAdapter.
            if (dynamicCount) setCount(adapter.getCount());
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 10 * density;
    }

    /** With a dynamic count the dots follow the adapter's data changes, not only its count when it is set. */
    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setOnPageIndicatorChangeListener(OnPageIndicatorChangeListener listener) {
        changeListener = listener;
    }

    public int getCount() {
        return count;
    }

    public void setAdapter(PagerAdapter adapter) {
        // The observer moves to the new adapter, so only one adapter drives the count. The
        // argument must not be null.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        setCount(adapter.getCount());
    }

    /**
     * Not clamped here; only setCount clamps.
     */
    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    private void setCount(int count) {
        this.count = count;
        // Keeps the highlight on a real dot. Selection 4 with count 3 becomes 2, and count 0 gives
        // 0.
        if (selection >= count) selection = Math.max(0, count - 1);
        // The width depends on count, so a new count needs a new measure as well as a redraw.
        requestLayout();
        invalidate();
        if (changeListener != null) changeListener.onChange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five dots at density 2 need 100px plus horizontal padding.
        int width = (int) (count * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the row. Width 200px, 5 dots and spacing 20px give a start of 60, so the dots
        // fall at 60 to 140.
        float left = (getWidth() - count * spacing) / 2 + spacing / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFFFF9700 : 0xFF999999);
            canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
