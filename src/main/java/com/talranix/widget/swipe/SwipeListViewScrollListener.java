package com.talranix.widget.swipe;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * Enables pull-to-refresh only while the list is scrolled to its top, so scrolling the list up
 * does not trigger a refresh.
 */
public class SwipeListViewScrollListener implements AbsListView.OnScrollListener {
    private final SwipeRefreshLayout refreshLayout;

    public SwipeListViewScrollListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top when the first item is shown and its top is not above the padding. An empty
        // list counts as at the top.
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
        // Re-evaluated on every scroll, so refresh turns off as soon as the list moves.
        refreshLayout.setEnabled(atTop);
    }
}
