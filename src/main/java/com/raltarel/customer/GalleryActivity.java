/*
 * Shows a grid of image thumbnails for picking one image or several, and returns the choice to the
 * caller. The intent's action sets the mode: the multiple-pick action turns on multi-select, with
 * a cap taken from the maxSelectNum extra, and any other action allows one image. Images load in
 * the background through LoadImagesTask and reach the grid through addImages. openImageViewer
 * opens GalleryImageActivity with request code 1; its result replaces the selection here. The
 * final result goes back under DATA_GALLERY_PICK for one image or DATA_GALLERY_MULTIPLE_PICK for a
 * list.
 */
package com.raltarel.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.customer.adapter.ThumbnailAdapter;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GalleryActivity extends BaseActivity {

    private GridView gridView;
    ThumbnailAdapter imageAdapter;
    private TextView titleText;
    boolean multiSelect = false;
    /**
     * Paths selected so far; filled from the "select" extra at start and replaced as a whole by
     * the viewer's result.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * 1 in single mode; in multi mode it comes from the intent.
     */
    int maxSelectNum = 1;// 最大选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        // With no intent the defaults stay in place: single select and a cap of 1.
        if (intent != null) {
            ArrayList<String> selectImages = getIntent()
                    .getStringArrayListExtra("select");
            if (selectImages != null) {
                selectedImages.addAll(selectImages);
            }
            if ("APP.ACTION_MULTIPLE_PICK".equals(intent.getAction())) {
                multiSelect = true;
                // The cap defaults to 8 when the extra is missing.
                maxSelectNum = intent.getIntExtra("maxSelectNum", 8);
            } else {
                multiSelect = false;
                maxSelectNum = 1;
            }
        }
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        titleText = (TextView) findViewById(R.id.gallery_actionbar_title);
        gridView = (GridView) findViewById(R.id.gridView);
       
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        imageAdapter = new ThumbnailAdapter(this);
        // setSelectable is passed true in both modes; only setSelectable2 follows the mode.
        imageAdapter.setSelectable2(multiSelect);
        imageAdapter.setSelectable(true);
        // The preselected paths are marked before the adapter is attached to the grid.
        imageAdapter.selectItems(selectedImages);
        gridView.setAdapter(imageAdapter);
        imageAdapter.setListener(new ImagePickListener(this));
        // Image loading pauses both while the grid scrolls and while it flings (both flags true).
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true));
        findViewById(R.id.gallery_actionbar_back).setOnClickListener(new GalleryBackClickListener(this));
        findViewById(R.id.gallery_actionbar_action).setOnClickListener(new GalleryActionClickListener(this));
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadImages();
    }

    /**
     * Opens the full-screen viewer in select mode with request code 1, which onActivityResult
     * matches, and passes the same cap on.
     */
    final void openImageViewer(int position, ArrayList<String> images,
            ArrayList<String> selectImages) {
        Intent intent = new Intent(this, GalleryImageActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", images);
        intent.putStringArrayListExtra("select", selectImages);
        intent.putExtra("isSelected", true);
        intent.putExtra("maxSelectNum", maxSelectNum);
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the viewer's OK result is handled; the returned list replaces both the local copy
        // and the adapter's marks, and the title shows the new count, for example 3 of 8.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> images = data
                    .getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
            selectedImages.clear();
            selectedImages.addAll(images);
            imageAdapter.clearSelection();
            imageAdapter.selectItems(images);
            updateTitle(imageAdapter.getSelectedItems().size());
        }

    }

    /**
     * Single-mode result: one path under DATA_GALLERY_PICK, then this screen closes.
     */
    protected void returnSingleResult(String image) {
        Logger.debug("GalleryActivity", "DATA_GALLERY_PICK="+image);
        Intent intent = new Intent().putExtra("DATA_GALLERY_PICK", image);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void returnMultipleResult() {
        // The adapter's selection is cast to ArrayList because the intent extra needs that type.
        ArrayList<String> images = (ArrayList<String>) imageAdapter.getSelectedItems();
        Logger.debug("GalleryActivity", "DATA_GALLERY_MULTIPLE_PICK="+images);
        Intent intent = new Intent().putStringArrayListExtra(
                "DATA_GALLERY_MULTIPLE_PICK", images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    void updateTitle(int selectNum) {
        // With 3 picked out of a cap of 8 the title reads 已选择3/8.
        titleText.setText(String.format("已选择%1$s/%2$s", selectNum, maxSelectNum));
    }

    protected void addImages(List<String> images) {
        // Null or empty batches are ignored.
        if (images != null && images.size() > 0) {
            imageAdapter.addAll(images);
            if (imageAdapter.getCount() > 0) {
            }
        }
    }

    private void loadImages() {
        // 异步加载图片
        new LoadImagesTask(this, GalleryActivity.class.getSimpleName()).execute();
    }


}
