/*
 * Builds one child per adapter item during layout, places them left to right shifted by offsetX,
 * and moves that offset for drags, flings and setSelection. Each scroll path goes through
 * scrollTo, which clamps the offset to 0..maxX and requests a layout. onLayout then repositions
 * the existing children and recomputes maxX. Children are rebuilt only when their count differs
 * from the adapter's, which reset forces by removing them all.
 */
package com.talranix.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its items out in one row and scrolls sideways. Every item of the adapter is a
 * child (the lists it shows are short); scrolling moves the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * offsetX: pixels of the row scrolled past the left edge; maxX: the largest allowed offset,
     * set in onLayout; selection: a child index, unchecked.
     */
    private int offsetX, maxX, selection;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets the detector go on to report the scroll and fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the previous event, positive as the finger moves left,
                // so it adds to the offset.
                scrollTo(offsetX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Negated so a leftward fling, with negative velocity, raises the offset;
                // computeScroll then drives it frame by frame.
                scroller.fling(offsetX, 0, (int) -vx, 0, 0, maxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    // Hit rects and the event share this view's coordinates.
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offsetX = 0;
        reset();
    }

    private void reset() {
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selection);
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        View child = getChildAt(position);
        if (child != null) {
            // getLeft already has offsetX subtracted, so adding it back gives the child's place in
            // the row, which scrollTo puts at the left edge, up to maxX.
            scrollTo(child.getLeft() + offsetX);
        }
    }

    private void scrollTo(int x) {
        offsetX = Math.max(0, Math.min(x, maxX));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        int height = b - t;
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
                // A positive fixed width is measured exactly; WRAP_CONTENT and MATCH_PARENT, both
                // negative, get at most the view's width.
                child.measure(lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        int left = -offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // After the loop, left + offsetX is the row's total width. Example: three 120 px children
        // in a 300 px view give maxX 360 - 300 = 60.
        maxX = Math.max(0, left + offsetX - (r - l));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it.
        return gestures.onTouchEvent(ev) || handled;
    }
}
