/*
 * When the quote panel's hide animation ends, the panel is taken out of the layout with GONE and
 * the arrow is unselected.
 */
package com.raltarel.customer;

import android.view.View;
import android.view.animation.Animation;

/** Once the quote panel has faded out it is removed from the layout. */
class QuoteHideAnimationListener implements Animation.AnimationListener {
    private final CustomerChatActivity activity;

    QuoteHideAnimationListener(CustomerChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is done at the end rather than the start, so the panel stays visible while it
        // animates.
        activity.quoteLayout.setVisibility(View.GONE);
        activity.arrowImage.setSelected(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
