/*
 * Dialog button handler that reads the customer service number from preferences on each click and
 * places the call.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.mine.view.CommonAlertDialog;

/**
 * Calls the customer service number.
 */
class ConfirmCallListener implements CommonAlertDialog.ButtonClickListener {
    private final SubmitFeedbackActivity activity;

    ConfirmCallListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btn) {
        String phone = PreferenceStore.getInstance().getString("custom_service.service_phone", null);
        // ACTION_CALL dials at once without showing the dialer screen, which Android allows only
        // with the CALL_PHONE permission.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
