/*
 * Watches the height the parent offers in each measure pass and reports keyboard show and hide
 * changes to a listener. Only changes of state are reported, never repeats.
 */
package com.raltarel.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Detects the soft keyboard from height changes: the largest height seen is the full height, and
 * a height at or below 80% of it means the keyboard is shown.
 */
public class SoftKeyboardListenRelativeLayout extends RelativeLayout {
    private static final float DETECT_ON_SIZE_PERCENT = 0.8f;
    private boolean keyboardShown;
    /**
     * maxHeight only grows, so every later height is judged against the largest one measured so
     * far.
     */
    private float maxHeight;
    private OnSoftKeyboardListener listener;

    public SoftKeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = View.MeasureSpec.getSize(heightMeasureSpec);
        maxHeight = Math.max(maxHeight, height);
        // Until a nonzero height is seen, the ratio is skipped, because it would divide by zero.
        if (maxHeight != 0) {
            // For example, with a largest height of 1920, 1200 gives 0.625 and counts as shown,
            // while 1800 gives about 0.94 and counts as hidden.
            boolean shown = height / maxHeight <= DETECT_ON_SIZE_PERCENT;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (listener != null) {
                    if (shown) {
                        listener.onKeyboardShown();
                    } else {
                        listener.onKeyboardHidden();
                    }
                }
            }
        }
        // Detection runs before the normal measure and does not change the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
