/*
 * Handles taps on gallery thumbnails. In single-pick mode a tap returns that image at once. In
 * multiple-pick mode a tap opens the viewer at that position with copies of all URIs and of the
 * marked ones, and a tap on the check mark toggles it.
 */
package com.raltarel.customer;

import android.widget.Toast;

import com.raltarel.customer.adapter.ThumbnailAdapter;

import java.util.ArrayList;

/** Grid taps: a single pick returns the image, a multiple pick opens the viewer or toggles the mark. */
class ImagePickListener implements ThumbnailAdapter.OnThumbnailClickListener {
    private final GalleryActivity activity;

    ImagePickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.multiSelect) {
            activity.openImageViewer(position, new ArrayList<String>(activity.imageAdapter.getAllItems()),
                    new ArrayList<String>(activity.imageAdapter.getSelectedItems()));
        } else {
            activity.returnSingleResult(activity.imageAdapter.getItem(position));
        }
    }

    @Override
    public void onCheckClick(int position) {
        // Unmarking is always allowed, but marking stops at the limit: with maxSelectNum 9 and 9
        // already marked, tapping an unmarked image only shows the toast.
        if (!activity.imageAdapter.isSelected(position)
                && activity.imageAdapter.getSelectedItems().size() >= activity.maxSelectNum) {
            Toast.makeText(activity, String.format("最多选择%d张图片", activity.maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.imageAdapter.toggleSelection(position);
        // The title shows the new marked count after every toggle.
        activity.updateTitle(activity.imageAdapter.getSelectedItems().size());
    }
}
