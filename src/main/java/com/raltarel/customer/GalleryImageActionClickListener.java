package com.raltarel.customer;

import android.view.View;

/** The action-bar button: when selecting, returns the marked images; when viewing for a result (删除), returns the
 *  images without the one shown; when only viewing, closes. */
class GalleryImageActionClickListener implements View.OnClickListener {
    private final GalleryImageActivity activity;

    GalleryImageActionClickListener(GalleryImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSelected) {
            activity.returnSelectedImages(activity.imageAdapter.getSelectedImages());
        } else if (activity.getCallingActivity() != null) {
            // This changes the activity's own list, so the returned list lacks the shown image.
            // currentPosition must be a valid index into images.
            activity.images.remove(activity.currentPosition);
            activity.returnSelectedImages(activity.images);
        } else {
            activity.finish();
        }
    }
}
