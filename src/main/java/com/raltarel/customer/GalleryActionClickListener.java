package com.raltarel.customer;

import android.view.View;

/** The action-bar button: a multiple pick returns the marked images, a single pick just closes. */
class GalleryActionClickListener implements View.OnClickListener {
    private final GalleryActivity activity;

    GalleryActionClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A single pick returns from the grid tap instead, so here the button only closes.
        if (activity.multiSelect) {
            activity.returnMultipleResult();
        } else {
            activity.finish();
        }
    }
}
