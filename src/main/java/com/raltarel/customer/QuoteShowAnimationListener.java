package com.raltarel.customer;

import android.view.animation.Animation;

/** After the quote panel has faded in, the arrow points the way that closes it. */
class QuoteShowAnimationListener implements Animation.AnimationListener {
    private final CustomerChatActivity activity;

    QuoteShowAnimationListener(CustomerChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is set at the end, not the start, so the arrow turns only once the panel is fully
        // shown.
        activity.arrowImage.setSelected(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
