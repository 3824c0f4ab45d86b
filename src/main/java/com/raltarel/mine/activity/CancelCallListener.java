package com.raltarel.mine.activity;

import android.view.View;

import com.raltarel.mine.view.CommonAlertDialog;

/**
 * The call was declined; the dialog closes itself and nothing else happens.
 */
class CancelCallListener implements CommonAlertDialog.ButtonClickListener {

    /**
     * The activity argument is neither stored nor used.
     */
    CancelCallListener(SubmitFeedbackActivity activity) {
    }

    @Override
    public void onClick(View btn) {
    }
}
