/*
 * Turns vertical drags into header or footer pulls by moving one value, the header's top margin.
 * At -barHeight the header is hidden, at 0 it is fully shown, and values below -barHeight lift the
 * whole column so the footer shows. onInterceptTouchEvent takes a move only past the touch slop at
 * the content's top or bottom. onTouchEvent then moves the margin at half the finger's speed. A
 * release either starts a refresh or load, or goes back to -barHeight; subclasses answer the
 * release hooks and call headerDone or footerDone when finished.
 */
package com.alrevel.refreshview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout that shows a header when its content is pulled down at the top, and a footer
 * when pulled up at the bottom; releasing past the header or footer starts a refresh or a load.
 */
abstract class PullLayout extends LinearLayout {

    private static final String PULL_DOWN = "下拉刷新";
    private static final String RELEASE_REFRESH = "松开刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String PULL_UP = "上拉加载更多";
    private static final String RELEASE_LOAD = "松开加载更多";
    private static final String LOADING = "正在加载...";

    protected final RefreshHeaderView headerView;

    private final RefreshHeaderView footerView;

    /**
     * 50dp in pixels: the height of both bars and the margin travel needed to arm a release.
     */
    private final int barHeight;

    private final int touchSlop;

    boolean pullRefreshEnable = true;

    boolean loadMoreEnable = true;

    boolean refreshing;

    boolean loadingMore;

    private float lastY;

    /**
     * 1 while pulling the header, -1 while pulling the footer, and 0 otherwise; it is reset on
     * each down and after each release.
     */
    private int pullMode;

    PullLayout(Context context, AttributeSet attrs, boolean withFooter) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new RefreshHeaderView(context);
        headerView.setState(PULL_DOWN, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // Starts hidden above the top edge.
        lp.topMargin = -barHeight;
        addView(headerView, 0, lp);
        // The footer is added in onFinishInflate instead, so it comes after the inflated content
        // children.
        footerView = withFooter ? new RefreshHeaderView(context) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (footerView != null) {
            footerView.setState(PULL_UP, false);
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        }
    }

    abstract void onHeaderRelease();

    void onFooterRelease() {
    }

    /**
     * The first visible child that is neither bar; whether it can still scroll decides if a pull
     * may start.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private int margin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            pullMode = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getRawY() - lastY;
            View content = content();
            // A downward drag past the slop starts a header pull when the content cannot scroll
            // further up or is absent. An upward drag starts a footer pull only when content
            // exists and cannot scroll further down.
            if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
                pullMode = 1;
            } else if (dy < -touchSlop && footerView != null && loadMoreEnable && content != null
                    && !content.canScrollVertically(1)) {
                pullMode = -1;
            }
            if (pullMode != 0) {
                lastY = ev.getRawY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullMode == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel since the last event: a 40 px drag moves the margin 20
                // px.
                int margin = margin() + (int) ((ev.getRawY() - lastY) / 2);
                lastY = ev.getRawY();
                if (pullMode == 1) {
                    // A header pull never goes above the hidden position. Release arms at margin
                    // 0, which is after 2 × barHeight of finger travel.
                    setMargin(Math.max(margin, -barHeight));
                    headerView.setState(margin() >= 0 ? RELEASE_REFRESH : PULL_DOWN, false);
                } else {
                    // A footer pull only moves up from hidden. The footer is fully shown, and
                    // armed, at -2 × barHeight.
                    setMargin(Math.min(margin, -barHeight));
                    footerView.setState(margin() <= -2 * barHeight ? RELEASE_LOAD : PULL_UP, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullMode == 1 && margin() >= 0) {
                    startHeaderRefresh();
                } else if (pullMode == -1 && margin() <= -2 * barHeight) {
                    setMargin(-2 * barHeight);
                    loadingMore = true;
                    footerView.setState(LOADING, true);
                    onFooterRelease();
                } else {
                    // Not far enough, so the bar snaps back to hidden.
                    setMargin(-barHeight);
                }
                pullMode = 0;
                return true;
            default:
                return true;
        }
    }

    void startHeaderRefresh() {
        setMargin(0);
        refreshing = true;
        headerView.setState(REFRESHING, true);
        onHeaderRelease();
    }

    void headerDone() {
        refreshing = false;
        headerView.setState(PULL_DOWN, false);
        setMargin(-barHeight);
    }

    void footerDone() {
        loadingMore = false;
        footerView.setState(PULL_UP, false);
        setMargin(-barHeight);
    }
}
