/*
 * Swipe-to-refresh container whose pull gesture starts only when a sticky-header list set on it is
 * at its very top; with no list set, the base layout's own check decides.
 */
package com.talranix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickHeaderSwipeRefreshLayout extends SwipeRefreshLayout {
    private StickyListHeadersListView mStickyListHeadersListView;


    public StickHeaderSwipeRefreshLayout(Context context) {
        super(context);
    }

    public StickHeaderSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickyListHeadersListView(StickyListHeadersListView stickyListHeadersListView) {
        mStickyListHeadersListView = stickyListHeadersListView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mStickyListHeadersListView != null) {
            // The list counts as scrolled up when it has at least one row and either the first
            // visible position is past 0 or row 0's top sits above the edge, e.g. top -12.
            return mStickyListHeadersListView.getListChildCount() > 0
                    && ((mStickyListHeadersListView.getFirstVisiblePosition() > 0)
                    || (mStickyListHeadersListView.getListChildAt(0).getTop() < 0));
        } else {
            return super.canChildScrollUp();
        }
    }
}
