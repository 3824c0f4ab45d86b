/*
 * Pages through a list of images in a zoomable gallery and records which ones the user has picked.
 * Each page is inflated when the pager asks for it, and its image is fetched asynchronously by
 * Universal Image Loader while a progress bar shows. Taps on the image or on its selection mark
 * are passed by position to one listener. When a page becomes current, its TouchImageView is
 * handed to the GalleryViewPager. Selection is a list of ImageSelect objects checked with contains
 * and remove, so it depends on ImageSelect's equals.
 */
package com.raltarel.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.model.ImageSelect;
import com.raltarel.customer.view.touchgallery.BasePagerAdapter;
import com.raltarel.customer.view.touchgallery.GalleryViewPager;
import com.raltarel.customer.view.touchgallery.TouchImageView;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends BasePagerAdapter<ImageSelect> {
	private boolean cacheOnDisk = true;
	
	/**
	 * toggleSelect keeps an item here at most once, but addSelectedImages appends without checking
	 * for items already present.
	 */
	private List<ImageSelect> selectedImages = new ArrayList<ImageSelect>();
	
	private boolean selectMode = false;
	private OnImageClickListener listener;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Field initializers run in declaration order, so cacheOnDisk is already true here and the
	 * builder gets disk caching off. Memory caching stays on, and EXIF orientation is applied.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(!cacheOnDisk)
	.cacheInMemory(true)
			.showImageOnLoading(R.drawable.pictures_no)
			.showImageForEmptyUri(R.drawable.pictures_no)
			.showImageOnFail(R.drawable.pictures_no)
			.considerExifParams(true)
			.build();
	
	public GalleryPagerAdapter(Context context, List<ImageSelect> resources) {
		super(context, resources);
	}

	public boolean isSelectMode() {
		return selectMode;
	}
	
	/**
	 * Returns the adapter's own list, so changes a caller makes to it change the selection
	 * directly.
	 */
	public List<ImageSelect> getSelectedImages() {
		return selectedImages;
	}

	public void addSelectedImages(List<ImageSelect> selected){
		this.selectedImages.addAll(selected);
	}
	
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * Flips selection for the item at this position in the resources list. A position outside that
	 * list makes get throw.
	 */
	public void toggleSelect(int position){
		ImageSelect selected = mResources.get(position);
		if(selectedImages.contains(selected)){
			selectedImages.remove(selected);
		}else{
			selectedImages.add(selected);
		}
	}
	
	public boolean isSelected(int position){
		ImageSelect selected = mResources.get(position);
		return selectedImages.contains(selected);
	}

	/**
	 * The object is the page view returned by instantiateItem, and its tag holds that page's
	 * holder.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		ImageSelect image = mResources.get(position);
		image.toString();
		
		View obj = (View) object;
		ImageViewHolder holder = (ImageViewHolder) obj.getTag();

		// the pager forwards touch gestures to the current page's image
		((GalleryViewPager) container).mCurrentView = holder.touchImageView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.log("instantiateItem " + mResources.get(position));
		// Copied into a final local so the anonymous click listeners can report this page's
		// position.
		final int p = position;
		// The ImageSelect's string form is used as the URI given to the image loader.
		final String imagePath = mResources.get(position).toString();
		ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.page_item_image, null, false);
		final ImageViewHolder holder = new ImageViewHolder();
		
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_page_item_progress);
		holder.touchImageView =  (TouchImageView) view.findViewById(R.id.page_item_touchImageView);
		holder.selectMark =  (ImageView) view.findViewById(R.id.page_item_select);
		
		view.setTag(holder);
		container.addView(view, 0);

		// loadImage is not bound to a view, so the bitmap is set by hand in onLoadingComplete, and
		// the progress bar is hidden there. On failure or cancel only a log line is written.
		imageLoader.loadImage(imagePath, displayOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.progressBar.setVisibility(View.VISIBLE);
				Logger.log("onLoadingStarted");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Logger.log("onLoadingFailed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger.log("onLoadingComplete");
				holder.progressBar.setVisibility(View.GONE);
				holder.touchImageView.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.log("onLoadingCancelled");

			}
		});
		
		holder.touchImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(listener != null){
					listener.onImageClick(p);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		holder.selectMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(listener != null){
					listener.onSelectClick(p);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		return view;
	}

	/**
	 * Removal of the page view is left to the base adapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.log("destroyItem");
		super.destroyItem(container, position, object);
		
	}
	
	

	public void setListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks receive the pager position the page was created for.
	 */
	public interface OnImageClickListener{
		void onSelectClick(int position);
		void onImageClick(int position);
	}
	
	/**
	 * Stored as the page view's tag so setPrimaryItem can reach the page's TouchImageView.
	 */
	static class ImageViewHolder {
		ProgressBar progressBar;
		TouchImageView touchImageView;
		ImageView selectMark;
		ImageView badge;
	}

}
