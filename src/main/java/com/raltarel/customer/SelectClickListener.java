/*
 * Select button in the image viewer. It toggles the mark of the image at currentPosition and
 * refuses a new mark with a toast once maxSelectNum are marked. It then syncs the button's
 * selected state and the title count.
 */
package com.raltarel.customer;

import android.view.View;
import android.widget.Toast;

/** Marks or unmarks the image in front, up to maxSelectNum marked images. */
class SelectClickListener implements View.OnClickListener {
    private final GalleryImageActivity activity;

    SelectClickListener(GalleryImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.currentPosition;
        // With a limit of 3 and 3 marked, only already marked images can still be toggled.
        if (!activity.imageAdapter.isSelected(position)
                && activity.imageAdapter.getSelectedImages().size() >= activity.maxSelectNum) {
            Toast.makeText(activity, String.format("最多选择%d张图片", activity.maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.imageAdapter.toggleSelect(position);
        activity.selectImageView.setSelected(activity.imageAdapter.isSelected(position));
        activity.updateTitle(activity.imageAdapter.getSelectedImages().size());
    }
}
