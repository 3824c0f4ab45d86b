/*
 * Supplies one page of a face-picker grid from a shared list of face drawable ids. Each page shows
 * `columns` faces, starting at an offset set by the page number, and ends with one extra delete
 * cell. Cell views are recycled, and a holder stored in each view's tag avoids repeated view
 * lookups.
 */
package com.raltarel.customer.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<Integer> faces = new ArrayList<Integer>();
	
	private Context context;
	
	private int page = 0;
	
	private int columns = 0;

	/**
	 * Copies the ids into the adapter's own list, so later changes to the caller's collection
	 * don't reach this grid.
	 */
	public FaceGridAdapter(Context context,  Collection<Integer> c, int page, int columns) {
		inflater = LayoutInflater.from(context);
		this.page = page;
		this.columns = columns;
		this.context = context;
		faces.clear();
		faces.addAll(c);
	}

	@Override
	public int getCount() {
		// one extra cell for the delete button
		return columns + 1;
	}

	@Override
	public Object getItem(int position) {

		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder = null;
		if (convertView == null) {
			holder = new FaceViewHolder();
			// The cell is inflated without a parent, so the grid lays it out with its own default
			// params.
			convertView = inflater.inflate(R.layout.customer_chat_item_face,
					null, false);
			
			holder.image = (ImageView) convertView.findViewById(R.id.customer_chat_face);
			
			convertView.setTag(holder);

		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		// The last cell, at position `columns`, always shows the delete selector and gets no
		// background, whatever page this is.
		if (position == columns) {
			holder.image.setImageResource(R.drawable.emotion_del_selector);
			holder.image.setBackgroundDrawable(null);
		} else {
			// Maps a cell to the whole face list: with columns 20, page 1 and position 3 the index
			// is 20*1+3 = 23.
			int index = columns * page + position;
			if (index < faces.size()) {
				holder.image.setImageResource(faces.get(index));
			}else{
				holder.image.setImageDrawable(null);
			}
		}

		return convertView;
	}
	
	@SuppressWarnings("unused")
	private void sizeItem(ImageView iv) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		param.width = (int) (dm.widthPixels - 136 * dm.density) / 7;
		param.height = param.width;
		iv.setLayoutParams(param);
	}

	public static class FaceViewHolder {
		ImageView image;

	}
}
