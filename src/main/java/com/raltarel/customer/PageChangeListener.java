package com.raltarel.customer;

import android.view.View;

import com.raltarel.customer.adapter.GalleryPagerAdapter;

/** A tap on the image shows or hides the bars; the page's own mark selects like the tools-bar one. */
class PageChangeListener implements GalleryPagerAdapter.OnImageClickListener {
    private final GalleryImageActivity activity;

    PageChangeListener(GalleryImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectClick(int position) {
        // Goes through the tools-bar mark so the limit check and the title update run in one
        // place.
        activity.selectImageView.performClick();
    }

    @Override
    public void onImageClick(int position) {
        // Both bars take the same new state, decided by the action bar.
        int visibility = activity.actionBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        activity.actionBar.setVisibility(visibility);
        // Outside select mode the tools bar is left as it is.
        if (activity.isSelected) {
            activity.toolsBar.setVisibility(visibility);
        }
    }
}
