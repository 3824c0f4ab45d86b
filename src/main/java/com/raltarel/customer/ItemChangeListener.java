package com.raltarel.customer;

import com.raltarel.customer.view.touchgallery.BasePagerAdapter;

/** Keeps the viewer's current image and its select mark in step with the page in front. */
class ItemChangeListener implements BasePagerAdapter.OnItemChangeListener {
    private final GalleryImageActivity activity;

    ItemChangeListener(GalleryImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChange(int currentPosition) {
        // Runs whenever the page in front changes. currentPosition must be a valid index into
        // images.
        activity.currentPosition = currentPosition;
        activity.currentImage = activity.images.get(currentPosition);
        // The mark is read from the adapter, so it matches what was chosen on other pages.
        activity.selectImageView.setSelected(activity.imageAdapter.isSelected(currentPosition));
    }
}
