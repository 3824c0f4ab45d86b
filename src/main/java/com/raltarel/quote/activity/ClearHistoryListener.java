package com.raltarel.quote.activity;

import android.content.DialogInterface;

/** Confirms "clear history": empties the saved search history and redraws (message 32768). */
class ClearHistoryListener implements DialogInterface.OnClickListener {
    private final SearchFragmentActivity activity;

    ClearHistoryListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // History is cleared before the dialog closes; the redraw is left to clearHistory.
        activity.clearHistory();
        dialog.dismiss();
    }
}
