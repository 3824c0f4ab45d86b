package com.raltarel.mine.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The auto stop profit/loss switch shows or hides the entry to its settings.
 */
class AutoLimitCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final TradeSettingsActivity activity;

    AutoLimitCheckListener(TradeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE, not INVISIBLE, so the hidden entry and its divider give up their space in the
        // layout.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        activity.autoLimitText.setVisibility(visibility);
        activity.divider.setVisibility(visibility);
    }
}
