/*
 * Back button handler for the full-screen image viewer: it only finishes the viewer activity and
 * sets no result itself.
 */
package com.raltarel.customer;

import android.view.View;

class GalleryImageBackClickListener implements View.OnClickListener {
    private final GalleryImageActivity activity;

    GalleryImageBackClickListener(GalleryImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
