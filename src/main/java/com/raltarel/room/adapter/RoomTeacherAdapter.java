/*
 * Shows a strip of room teachers, each with an avatar or, when there is no portrait URL, the
 * nickname in its place. One teacher can be marked as selected by uid: that row shows its icon and
 * a gray background, and every other row gets a transparent one. Avatars load through the shared
 * Universal Image Loader instance with a fixed suffix appended to the portrait URL, disk and
 * memory caching, a default placeholder for loading, an empty URI and failure, and corners rounded
 * by 4 pixels.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.home.model.RoomTeacher;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RoomTeacherAdapter extends SelectableArrayAdapter<RoomTeacher> {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private String selectedUid;
	
	public RoomTeacherAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.user_header_default)
				.showImageForEmptyUri(R.drawable.user_header_default)
				.showImageOnFail(R.drawable.user_header_default)
				.displayer(new RoundedBitmapDisplayer(4))
				.build();
	}
	
	/**
	 * Notifies the adapter so every visible row rebinds with the new highlight; passing null
	 * clears the highlight.
	 */
	public void setSelectedUid(String uid) {
		this.selectedUid = uid;
		this.notifyDataSetChanged();
	}
	
	public String getSelectedUid() {
		return this.selectedUid;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoomTeacher item = getItem(position);
		final TeacherViewHolder holder;
		View result;
		if (convertView != null) {
			holder = (TeacherViewHolder) convertView.getTag();
			result = convertView;
		} else {
			holder = new TeacherViewHolder();
			result = LayoutInflater.from(context).inflate(R.layout.gallery_item_teacher, parent, false);
			result.setTag(holder);
		}
		// View lookups run on every bind, for new and recycled rows alike.
		holder.container = result.findViewById(R.id.gallery_item_teacher);
		holder.image = (ImageView) result.findViewById(R.id.gallery_item_teacher_image);
		holder.name = (TextView) result.findViewById(R.id.gallery_item_teacher_name);
		holder.text = (TextView) result.findViewById(R.id.gallery_item_teacher_text);
		holder.icon = (ImageView) result.findViewById(R.id.gallery_item_teacher_icon);
		// The image and the name are shown one at a time, and each branch sets both visibilities
		// so a recycled row cannot keep the other state.
		if(null != item.getHead_portrait()) {
			imageLoader.displayImage(item.getHead_portrait()+"@85h_85w_0e", holder.image,displayOptions);
			holder.image.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
		}
		holder.name.setText(item.getUser_nicename());
		holder.text.setText(item.getUser_nicename());
		// A null selectedUid matches no row; otherwise the item's uid is compared with equals.
		if(null!= selectedUid && item.getUid().equals(selectedUid)) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.container.setBackgroundColor(getResources().getColor(R.color.gray));
		} else {
			holder.icon.setVisibility(View.GONE);
			// Color 0 is fully transparent, which removes the highlight from recycled rows.
			holder.container.setBackgroundColor(0);
		}
		
		return result;
	}
	
	static class TeacherViewHolder {
		View container;
		ImageView image;
		TextView name; //老师名字
		TextView text; //老师名字
		ImageView icon;
	}
}
