package com.raltarel.quote.activity;

import android.view.View;

/** "Finish" button of the variety intro: closes the screen without stepping back through the page. */
class SummaryFinishListener implements View.OnClickListener {
    private final SummaryFragmentActivity activity;

    SummaryFinishListener(SummaryFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls finish() directly, so any back handling the activity has is skipped.
        activity.finish();
    }
}
