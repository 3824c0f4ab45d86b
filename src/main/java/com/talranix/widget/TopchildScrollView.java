/*
 * Scroll view that does not scroll itself to bring a focused or requested child rectangle into
 * view, while the user can still scroll it.
 */
package com.talranix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 重写了方法{@link #computeScrollDeltaToGetChildRectOnScreen(Rect)}并返回0，
 * 子view获取焦点时scrollview不会自动滚动。
 */
@SuppressLint("HandlerLeak")
public class TopchildScrollView extends ScrollView {

    public TopchildScrollView(Context context) {
        this(context, null);
    }

    public TopchildScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopchildScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

        // The base class uses this delta when a child takes focus or asks for a rectangle on
        // screen; returning 0 leaves the scroll position unchanged.
        return 0;
    }

}
