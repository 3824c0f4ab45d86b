/*
 * Forwards each scroll change to the one listener held in its field. The listener is null until
 * set, and then nothing is reported.
 */
package com.talranix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll position to a listener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private ObservableHorizontalScrollViewListener listener;

    public interface ObservableHorizontalScrollViewListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObservableHorizontalScrollViewListener(ObservableHorizontalScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call comes first so the view's own scroll handling is done before the listener
        // runs. x and oldX are the new and previous horizontal offsets in pixels.
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
