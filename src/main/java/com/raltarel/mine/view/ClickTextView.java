/*
 * Text view that swallows clicks until enough have accumulated. Each performClick call either
 * counts a click and returns false, or, once the count reaches requiredClicks, resets the count
 * and performs the real click.
 */
package com.raltarel.mine.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClickTextView extends TextView {
    private long lastClickTime = 0L;
    private int clickCount = 0;

    private int requiredClicks = 1;

    public ClickTextView(Context context) {
        super(context);
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A value of 0 or less lets every click through, because the count starts at 0.
     */
    public void setClickTimes(int times) {
        requiredClicks = times;
    }

    // only passes the click on after more than requiredClicks clicks
    @Override
    public boolean performClick() {
        if (System.currentTimeMillis() - lastClickTime < 5000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            lastClickTime = 0L;
        }

        // Example: with requiredClicks 2, calls one and two raise the count to 1 and 2 and return
        // false, and call three resets it and fires the click.
        if (clickCount >= requiredClicks) {
            clickCount = 0;
            lastClickTime = 0L;
            return super.performClick();
        } else {
            clickCount++;
        }

        return false;
    }
}
