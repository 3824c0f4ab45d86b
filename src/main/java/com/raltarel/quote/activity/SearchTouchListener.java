package com.raltarel.quote.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touching the search box shows its cursor; the touch still reaches the box. */
class SearchTouchListener implements View.OnTouchListener {
    private final SearchFragmentActivity activity;

    SearchTouchListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchInput.setCursorVisible(true);
        // Returning false leaves the touch unconsumed, so the box still takes focus and places its
        // cursor.
        return false;
    }
}
