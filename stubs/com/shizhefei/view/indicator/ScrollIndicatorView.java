// Stand-in for the ViewPagerIndicator ScrollIndicatorView: a scrolling row of the adapter's tab views, a bar under the selected one, the first tab optionally pinned.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.a.a_2;
import com.shizhefei.view.indicator.slidebar.b;

/**
 * build reuses tab views by index, routes each tab click to the pager that IndicatorViewPager
 * sets, and reselects with the index clamped to the last tab; select restyles every tab and
 * centres the chosen one, while slide only moves the bar that dispatchDraw places between a tab
 * and the next.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private b bar;
    private a_2 transition;
    private boolean pinned;
    private int selected, barPosition;
    private float barOffset;
    ViewPager pager;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(b bar) {
        this.bar = bar;
        invalidate();
    }

    public void setOnTransitionListener(a_2 transition) {
        this.transition = transition;
        select(selected);
    }

    /** Keeps the first tab in view at the left while the others scroll. */
    public void setPinnedTabView(boolean pinned) {
        this.pinned = pinned;
        pin();
    }

    void build(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            View old = i < tabs.getChildCount() ? tabs.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, tabs);
            if (tab != old) {
                if (old != null) tabs.removeViewAt(i);
                tabs.addView(tab, i);
            }
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position, true));
        }
        while (tabs.getChildCount() > n) tabs.removeViewAt(n);
        tabs.requestLayout();
        pin();
        select(Math.min(selected, Math.max(0, n - 1)));
    }

    void select(int position) {
        selected = position;
        barPosition = position;
        barOffset = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (transition != null) transition.apply(tab, i == position);
        }
        if (position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    void slide(int position, float offset) {
        barPosition = position;
        barOffset = offset;
        invalidate();
    }

    private void pin() {
        if (tabs.getChildCount() == 0) return;
        View first = tabs.getChildAt(0);
        first.setTranslationX(pinned ? getScrollX() : 0);
        first.setTranslationZ(pinned ? 1 : 0);
        Drawable background = getBackground();
        if (pinned && first.getBackground() == null && background != null && background.getConstantState() != null)
            first.setBackground(background.getConstantState().newDrawable());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pin();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = tabs.getChildCount();
        if (bar == null || barPosition >= n) return;
        View from = tabs.getChildAt(barPosition), to = tabs.getChildAt(Math.min(barPosition + 1, n - 1));
        // With tabs at x 0 and 100 and an offset of 0.5, the bar starts at x 50.
        float left = from.getX() + (to.getX() - from.getX()) * barOffset;
        float right = left + from.getWidth() + (to.getWidth() - from.getWidth()) * barOffset;
        bar.draw(canvas, tabs.getLeft() + left, tabs.getLeft() + right, getHeight());
    }
}
