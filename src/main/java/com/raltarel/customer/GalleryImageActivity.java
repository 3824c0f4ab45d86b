/*
 * Pages through a list of images full screen and, in select mode, lets the user mark images up to
 * a cap and send the marks back. onCreate reads the start position, cap, mode and optional action
 * label from the intent before findViews and initViews, so the adapter is built from that data.
 * Selection state is kept in the GalleryPagerAdapter. returnSelectedImages turns it back into
 * paths under DATA_GALLERY_MULTIPLE_PICK, the key GalleryActivity reads for request code 1.
 */
package com.raltarel.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.base.BaseActivity;
import com.raltarel.customer.adapter.GalleryPagerAdapter;
import com.raltarel.customer.model.ImageSelect;
import com.raltarel.customer.view.touchgallery.GalleryViewPager;
import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GalleryImageActivity extends BaseActivity {

	private GalleryViewPager viewPager;
	private TextView titleText, actionText;
	GalleryPagerAdapter imageAdapter;
	ArrayList<ImageSelect> images;
	int currentPosition = 0;
	int maxSelectNum = 8;
	boolean isSelected;
	RelativeLayout actionBar;
	View toolsBar;
	ImageView selectImageView;
	ImageSelect currentImage;
	private boolean isLocalImage;
	private String actionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_image);
		// Defaults when extras are missing: a cap of 8, the first page, not local, and select mode
		// off.
		maxSelectNum = getIntent().getIntExtra("maxSelectNum", 8);
		currentPosition = getIntent().getIntExtra("position", 0);
		isLocalImage = getIntent().getBooleanExtra("isLocalImage", false);
		isSelected = getIntent().getBooleanExtra("isSelected", false);
		actionName = getIntent().getStringExtra("actionName");
		// The paths are wrapped as ImageSelect items for the pager adapter.
		images = ImageSelect.listOf(getIntent().getStringArrayListExtra(
				"images"));
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	@Override
	protected void findViews() {
		actionBar = (RelativeLayout) findViewById(R.id.customer_actionbar);
		titleText = (TextView) findViewById(R.id.gallery_actionbar_title);
		actionText = (TextView) findViewById(R.id.gallery_actionbar_action);
		viewPager = (GalleryViewPager) findViewById(R.id.galleryViewPager);
		toolsBar = findViewById(R.id.gallery_toolsbar);
		selectImageView = (ImageView) findViewById(R.id.layout_image_select);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ArrayList<String> selectedImages = getIntent()
				.getStringArrayListExtra("select");
		imageAdapter = new GalleryPagerAdapter(this, images);
		// Images already chosen on the calling screen start out marked.
		imageAdapter.addSelectedImages(ImageSelect.listOf(selectedImages));
		imageAdapter.setSelectMode(isSelected);
		// Only select mode shows the count title and the tools bar; otherwise the title is blank
		// and the tools bar keeps its layout visibility.
		if (isSelected) {
			updateTitle(imageAdapter.getSelectedImages().size());
			toolsBar.setVisibility(View.VISIBLE);
		} else {
			titleText.setText("");
		}
		imageAdapter.setOnItemChangeListener(new ItemChangeListener(this));

		imageAdapter.setListener(new PageChangeListener(this));
		selectImageView.setOnClickListener(new SelectClickListener(this));
		viewPager.setAdapter(imageAdapter);
		// The start page is set after the adapter, so the pager has pages to move to.
		viewPager.setCurrentItem(currentPosition);
		findViewById(R.id.gallery_actionbar_back).setOnClickListener(
				new GalleryImageBackClickListener(this));
		findViewById(R.id.gallery_actionbar_action).setOnClickListener(
				new GalleryImageActionClickListener(this));
		// A label from the caller replaces the action button's text; a null or empty label keeps
		// the layout text.
		if (!TextUtils.isEmpty(actionName)) {
			actionText.setText(actionName);
		}
	}

	@Override
	protected void initBrocastReceiver(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	void updateTitle(int selectNum) {
		// With 2 marked out of a cap of 8 the title reads 已选择2/8.
		titleText.setText(String.format("已选择%1$d/%2$d", selectNum, maxSelectNum));
	}

	protected void returnSelectedImages(List<ImageSelect> images) {
		// The marked items are turned back into path strings, so the caller gets the same shape it
		// sent in the "select" extra.
		ArrayList<String> selects = ImageSelect.toList(images);
		Intent intent = new Intent().putStringArrayListExtra(
				"DATA_GALLERY_MULTIPLE_PICK", selects);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
