/*
 * A PullLayout with no footer, so only pull-down refresh works. A release past the header and a
 * call to startRefresh both reach onHeaderRelease, which passes this view to the listener, and
 * onHeaderRefreshComplete hides the header again.
 */
package com.alrevel.refreshview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull down to refresh; no footer.
 */
public class XjPrNoFooterView extends PullLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(XjPrNoFooterView view);
    }

    private OnHeaderRefreshListener headerRefreshListener;

    public XjPrNoFooterView(Context context) {
        this(context, null);
    }

    public XjPrNoFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public RefreshHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * Shows the header as refreshing and calls the listener.
     */
    public void startRefresh() {
        // Works without any touch: shows the header at margin 0 in the refreshing state and calls
        // the listener at once.
        startHeaderRefresh();
    }

    public void onHeaderRefreshComplete() {
        headerDone();
    }

    @Override
    void onHeaderRelease() {
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }
}
