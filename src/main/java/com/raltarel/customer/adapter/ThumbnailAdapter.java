/*
 * Shows image paths as square grid thumbnails, each about a quarter of the screen width, with an
 * optional check mark for picking. It builds on SelectableArrayAdapter, whose getItem and
 * isSelected give each cell its path and its selection state. Images load through Universal Image
 * Loader with memory caching only. Taps on a thumbnail or on its check mark go to one listener,
 * along with the cell's position.
 */
package com.raltarel.customer.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThumbnailAdapter extends SelectableArrayAdapter<String> {
	
    
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(false)
	.cacheInMemory(true)
			.showImageOnLoading(R.drawable.pictures_no)
			.showImageForEmptyUri(R.drawable.pictures_no)
			.showImageOnFail(R.drawable.pictures_no)
			.build();
	
	/**
	 * A single params object is shared by every thumbnail, and sizeImage sets its size.
	 */
	private FrameLayout.LayoutParams layoutParams;
	
	/**
	 * When false, check marks are hidden but still carry the selection state.
	 */
	private boolean selectable2;
	
	private OnThumbnailClickListener listener;
	
	public interface OnThumbnailClickListener{
		void onItemClick(int position);
		void onCheckClick(int position);
	}
	
	public ThumbnailAdapter(Context context) {
		super(context);
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	}
	
	public void setSelectable2(boolean selectable) {
		this.selectable2 = selectable;
	}
	
	public boolean isSelectable() {
		return selectable2;
	}
	
	/**
	 * The width is divided by 4 in integers before the density is subtracted. For example, 1080 px
	 * at density 3 gives 270 - 3 = 267 px, and the height is the same.
	 */
	public void sizeImage(ImageView image) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		layoutParams.width = (int) (dm.widthPixels/ 4 - 1*dm.density);
		layoutParams.height = (int) (dm.widthPixels / 4 - 1*dm.density);
		image.setLayoutParams(layoutParams);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String item = getItem(position);
		ThumbnailViewHolder holder;
		if(convertView != null){
			holder = (ThumbnailViewHolder) convertView.getTag();
		}else{
			// Inflated against the parent so layout params resolve, but not attached, since the
			// grid adds the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_image, parent, false);
			holder = new ThumbnailViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.gallery_item_image_selected);
			
			sizeImage(holder.image);
			
			convertView.setTag(holder);
			
		}
		
		holder.checkMark.setVisibility(View.VISIBLE);
		holder.checkMark.setSelected(isSelected(position));
		
		
		
		// In both branches the mark's selected state follows isSelected. Only its visibility
		// depends on selectable2.
		if(selectable2){
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.checkMark.setSelected(isSelected(position));
		}else{
			if(isSelected(position)){
				holder.checkMark.setSelected(true);
			}else{
				holder.checkMark.setSelected(false);
			}
			holder.checkMark.setVisibility(View.GONE);
		}
		
		// only reload when the recycled view shows another image
		if(!item.equals(holder.image.getTag())){
			imageLoader.displayImage(item, holder.image, displayOptions);
			holder.image.setTag(item);
		}
		
		
		
		// Applied on each bind, so recycled views also get the size from the latest sizeImage
		// call.
		holder.image.setLayoutParams(layoutParams);
		// A new listener is set on each bind, so a recycled view reports the position it is
		// showing now.
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(listener != null){
					listener.onItemClick(position);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		holder.checkMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(listener != null){
					listener.onCheckClick(position);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Kept in the cell view's tag so recycled cells skip findViewById.
	 */
	class ThumbnailViewHolder {
		ImageView image;
		ImageView checkMark;
	}

	public void setListener(OnThumbnailClickListener listener) {
		this.listener = listener;
	}
}
