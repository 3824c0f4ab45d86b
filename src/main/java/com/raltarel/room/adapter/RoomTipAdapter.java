/*
 * Lists room tip strings and numbers each row from 1. With a single tip the number is hidden and
 * the text sits flush left; with two or more tips each number shows and the text is indented by 8
 * dp. The row count is taken once from the list size at construction, and is 0 for a null list.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.DensityUtils;
import com.dormelia.jindashi.R;

import java.util.List;

public class RoomTipAdapter extends BaseAdapter {

	private Context context;
	private int count;
	private LayoutInflater inflater;
	private List<String> items;
	
	public RoomTipAdapter(Context context, List<String> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// Computed once here, and getCount returns this value from then on, whatever later happens
		// to the list.
		if(null == items)
			count = 0;
		else 
			count = items.size();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder holder;
		View result;
		if (convertView == null) {
			holder = new TipViewHolder();
			result = inflater.inflate(R.layout.list_item_room_tip, parent, false);
			holder.numberText = (TextView) result.findViewById(R.id.tvNumber); 
			holder.contentText = (TextView) result.findViewById(R.id.tvContent); 
			result.setTag(holder);
		} else {
			holder = (TipViewHolder) convertView.getTag();
			result = convertView;
		}
		holder.numberText.setText(""+(position+1));
		// Null or empty text becomes "", so such an entry shows as a blank row.
		holder.contentText.setText(TextUtils.isEmpty(items.get(position))?"":items.get(position));
		// Both branches reset visibility and margin because recycled rows keep earlier settings;
		// the cast requires contentText's parent to be a LinearLayout.
		if(count <= 1) {
			holder.numberText.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			holder.contentText.setLayoutParams(layoutParams);
		} else {
			holder.numberText.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
			layoutParams.setMargins(DensityUtils.dp2px(context, 8.0F), 0, 0, 0);
			holder.contentText.setLayoutParams(layoutParams);
		}
		return result;
	}
	
	class TipViewHolder {
		TextView numberText; 
		TextView contentText; 
	}

}
