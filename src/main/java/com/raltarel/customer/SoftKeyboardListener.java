package com.raltarel.customer;

import com.raltarel.customer.view.SoftKeyboardListenLinearLayout;

/** The keyboard and the quote panel do not share the screen: the keyboard closes the panel. */
class SoftKeyboardListener implements SoftKeyboardListenLinearLayout.SoftKeyboardListener {
    private final CustomerChatActivity activity;

    SoftKeyboardListener(CustomerChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftKeyboardShow() {
        // The panel is hidden through the activity, not on the view directly.
        activity.setQuoteVisibility(android.view.View.GONE);
    }

    @Override
    public void onSoftKeyboardHide() {
    }
}
