/*
 * Lets mostly horizontal drags go to the children. Each press records its start point. A later
 * move is left uncaught when its horizontal distance from that point passes the touch slop and is
 * larger than the vertical distance. Every other event goes through SwipeRefreshLayout's own
 * check.
 */
package com.talranix.widget.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children (a horizontally
 * scrolling list inside it), so only vertical pulls start a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // Example with a slop of 16: a move from (0,0) to (30,10) returns false, while a
                // move to (10,30) goes on to super.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
