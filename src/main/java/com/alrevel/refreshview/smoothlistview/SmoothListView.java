/*
 * Adds pull-down refresh and load-more to a ListView by resizing list rows instead of moving
 * margins. The header is a fixed list header whose height follows the finger while the first row
 * is shown; a release above barHeight starts a refresh. The footer is a list footer made visible
 * while loading, triggered from the view's own scroll callback. The view registers itself as the
 * ListView's scroll listener and forwards events to the ScrollListener given through its own
 * setter.
 */
package com.alrevel.refreshview.smoothlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alrevel.refreshview.pulltorefresh.RefreshHeaderView;

/**
 * A ListView with pull-down refresh at the top and load-more when scrolled to the end.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface SmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Scroll callbacks, plus the start and end of each scroll.
     */
    public abstract static class ScrollListener implements AbsListView.OnScrollListener {
        public void onScrollStart(View view) {
        }

        public void onScrollCompleted(View view) {
        }
    }

    private final RefreshHeaderView header;

    private final RefreshHeaderView footer;

    private final int barHeight;

    private SmoothListViewListener listener;

    private ScrollListener scrollListener;

    private boolean refreshEnable = true;

    private boolean loadMoreEnable = true;

    private boolean refreshing;

    private boolean loadingMore;

    private float lastY = -1;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new RefreshHeaderView(context);
        header.setState("下拉刷新", false);
        // Starts collapsed; setHeaderHeight keeps it at least 1 px high.
        setHeaderHeight(0);
        addHeaderView(header, null, false);
        footer = new RefreshHeaderView(context);
        footer.setState("正在加载...", true);
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
        // Calls super so the list reports scroll events here; the ScrollListener overload below
        // only stores the outer listener.
        super.setOnScrollListener(this);
    }

    public void setSmoothListViewListener(SmoothListViewListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setState("下拉刷新", false);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        // Heights below 1 become 1, so a collapsed header measures 1 px. onTouchEvent's
        // getHeight() > 1 test relies on this to tell an open header from a closed one.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(height, 1), ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Resizes only while the top row is shown and no refresh runs. A downward move
                // opens the header, and once it is open, upward moves shrink it too. For example,
                // a 1 px header with dy 60 asks for 31 px.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getHeight() > 1 || dy > 0)) {
                    setHeaderHeight(header.getHeight() + (int) (dy / 2));
                    header.setState(header.getHeight() > barHeight ? "松开刷新" : "下拉刷新", false);
                    // Keeps the list pinned to the top while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past barHeight, the header settles at barHeight, shows the spinner state and
                // calls onRefresh. Otherwise it collapses, unless a refresh is already running.
                if (refreshEnable && !refreshing && header.getHeight() > barHeight) {
                    refreshing = true;
                    setHeaderHeight(barHeight);
                    header.setState("正在刷新...", true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Every event except a move used for the header reaches the ListView.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll coming to rest with the last row in view loads more; onScroll also runs on every layout.
        if (scrollState == SCROLL_STATE_IDLE && loadMoreEnable && !loadingMore && !refreshing
                && getCount() > getHeaderViewsCount() + getFooterViewsCount() && getLastVisiblePosition() >= getCount() - 1) {
            // getCount includes the header and the footer, even while the footer is GONE, so at
            // least one data row is needed. With 5 items the count is 7, and a last visible
            // position of 6 triggers. The load then runs once until stopLoadMore.
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
        if (scrollListener != null) {
            // onScrollStart fires when touch scrolling begins and onScrollCompleted when scrolling
            // comes to rest; the plain callback follows both.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollListener.onScrollStart(view);
            } else if (scrollState == SCROLL_STATE_IDLE) {
                scrollListener.onScrollCompleted(view);
            }
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
