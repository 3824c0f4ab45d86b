/*
 * A PullLayout with a footer. A release past the header calls the refresh listener, and a release
 * past the footer calls the load listener, each with this view. The caller ends each with
 * onHeaderRefreshComplete or stopLoadMore. Until then no new pull starts, because PullLayout
 * intercepts only while neither refreshing nor loadingMore is set.
 */
package com.alrevel.refreshview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull down to refresh, pull up to load more.
 */
public class XjPullToRefreshView extends PullLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(XjPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(XjPullToRefreshView view);
    }

    private OnHeaderRefreshListener headerRefreshListener;

    private OnFooterLoadListener footerLoadListener;

    public XjPullToRefreshView(Context context) {
        this(context, null);
    }

    public XjPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerLoadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /**
     * Turning load-more off stops new footer pulls; a load already running still needs
     * stopLoadMore.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onHeaderRefreshComplete() {
        headerDone();
    }

    public void stopLoadMore() {
        footerDone();
    }

    @Override
    void onHeaderRelease() {
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    void onFooterRelease() {
        if (footerLoadListener != null) {
            footerLoadListener.onFooterLoad(this);
        }
    }
}
