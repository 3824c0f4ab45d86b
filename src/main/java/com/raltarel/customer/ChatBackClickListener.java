package com.raltarel.customer;

import android.view.View;

/**
 * The chat screen's back button behaves like the system back key.
 */
class ChatBackClickListener implements View.OnClickListener {
    private final CustomerChatActivity activity;

    ChatBackClickListener(CustomerChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
