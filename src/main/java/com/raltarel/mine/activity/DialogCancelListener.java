/*
 * Click handler that dismisses the activity's popup if one has been created.
 */
package com.raltarel.mine.activity;

import android.view.View;

/**
 * Closes the exit-trade tip.
 */
class DialogCancelListener implements View.OnClickListener {
    private final TradeSettingsActivity activity;

    DialogCancelListener(TradeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup may not exist yet, and in that case the tap does nothing.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
