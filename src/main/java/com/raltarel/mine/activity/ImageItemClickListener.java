/*
 * Grid tap handler for the feedback images: it branches on the tapped item's type, and otherwise
 * collects every item's URL for the preview.
 */
package com.raltarel.mine.activity;

import android.view.View;
import android.widget.AdapterView;

import com.raltarel.mine.adapter.ImageGridAdapter;
import com.raltarel.mine.vo.ImgVo;

import java.util.ArrayList;

/**
 * The add slot opens the gallery picker; a picked image opens the preview of the picked images.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    private final SubmitFeedbackActivity activity;

    ImageItemClickListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.imageAdapter.getItem(position).getImgType() == ImageGridAdapter.TYPE_ADD) {
            activity.openGalleryPicker();
            return;
        }
        // The tapped position is passed with the full URL list, so the preview opens on the tapped
        // image as long as getAllItems keeps the grid's order.
        ArrayList<String> paths = new ArrayList<>();
        for (ImgVo vo : activity.imageAdapter.getAllItems()) {
            paths.add(vo.getImgUrl());
        }
        activity.openImagePreview(position, paths);
    }
}
