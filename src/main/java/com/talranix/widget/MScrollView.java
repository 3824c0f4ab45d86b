/*
 * Extends ScrollView with three optional listeners, each held in its own field. onScrollChanged
 * feeds the scroll offset and the bottom check. dispatchTouchEvent feeds the touch listener. Any
 * of them may stay null.
 */
package com.talranix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset, whether it has reached the bottom, and every touch
 * event it receives.
 */
public class MScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private ScrollBottomListener scrollBottomListener;
    private TouchEventListener listener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface ScrollBottomListener {
        void scrollBottom(boolean isScrollBottom);
    }

    public interface TouchEventListener {
        void touch(MotionEvent event);
    }

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public void setListener(TouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (scrollBottomListener != null && getChildCount() > 0) {
            // Reported on every scroll change, true or false, not only on arrival. The bottom is
            // reached when the scroll offset plus the view height covers the single child's
            // height. For example, a child 2000px tall, a view 800px tall and t 1200 gives true.
            scrollBottomListener.scrollBottom(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event before the ScrollView or its children handle it, including
        // events a child later consumes. It cannot stop or change them.
        if (listener != null) {
            listener.touch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
