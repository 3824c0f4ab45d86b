/*
 * Back button handler for the gallery grid: it only finishes the gallery activity and sets no
 * result itself.
 */
package com.raltarel.customer;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener {
    private final GalleryActivity activity;

    GalleryBackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
