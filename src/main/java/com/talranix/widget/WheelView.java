/*
 * Shows contract names as fixed-height rows in a ScrollView, padded with offset blank rows at each
 * end. The view height shows 2*offset+1 rows, so the middle row is the one under the scroll
 * position. selectedIndex is a child index that includes the leading blanks. It is recomputed on
 * every scroll and used by refresh to color rows and by onTouchEvent to snap and report. setOffset
 * must come before setItems, because the rows are built there.
 */
package com.talranix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltarel.model.MyConf;

import java.util.ArrayList;
import java.util.List;

/** A vertical picker of contracts: offset blank rows above and below, the middle row is the selection. */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, MyConf.Contract item);
    }

    /**
     * Holds the blank and item rows. Every child is a TextView from row, which refresh relies on
     * when it casts.
     */
    private final LinearLayout views;
    private final List<MyConf.Contract> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /**
     * Counts the leading blank rows, so item k sits at k+offset.
     */
    private int selectedIndex;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<MyConf.Contract> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) views.addView(row(""));
        for (MyConf.Contract c : items) views.addView(row(c.getName()));
        for (int i = 0; i < offset; i++) views.addView(row(""));
        // With offset 1 and 40dp rows, the wheel is 120dp tall and shows three rows. The view must
        // already have layout params.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        selectedIndex = offset;
        refresh();
    }

    /** Selects the item at position in the list passed to setItems. */
    public void setSeletion(final int position) {
        // A negative position becomes the first item. Positions past the end are not clamped.
        selectedIndex = Math.max(position, 0) + offset;
        // Posted so the scroll runs after layout. scrollTo then fires onScrollChanged, which
        // recomputes selectedIndex from the real offset.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (selectedIndex - offset) * itemHeight);
                refresh();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        return tv;
    }

    private void refresh() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. At density 3 rows are 120px, so t 100 gives round(0.83)=1,
        // plus offset 1, which is child 2, the second item.
        selectedIndex = Math.round(t / (float) itemHeight) + offset;
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // The snap is posted so it runs after ScrollView finishes handling the release. The index
        // check drops the blank rows.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
                    int index = selectedIndex - offset;
                    if (listener != null && index >= 0 && index < items.size()) {
                        // Reported with the offset included, as callers subtract it.
                        listener.onSelected(selectedIndex, items.get(index));
                    }
                }
            });
        }
        return handled;
    }
}
