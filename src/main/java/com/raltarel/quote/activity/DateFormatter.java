package com.raltarel.quote.activity;

import android.content.DialogInterface;

/** "Cancel" of the clear-history dialog: only closes the dialog. */
class DateFormatter implements DialogInterface.OnClickListener {
    DateFormatter(SearchFragmentActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the history stays as it is.
        dialog.dismiss();
    }
}
