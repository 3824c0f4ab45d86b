/*
 * Renders a ranking list of recharge totals in which row position decides the look: the first
 * three rows show a medal image and the large avatar slot, and every later row shows its 1-based
 * rank number and the small avatar slot. Each row loads the entry's head portrait through the
 * shared Universal Image Loader instance, then fills in the nickname and the total. New data comes
 * in through replaceItems, which acts only on a non-empty list.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.GoldBeanReChargeRankInfo;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GoldBeanRankListAdapter extends SelectableArrayAdapter<GoldBeanReChargeRankInfo> {

	private final String logTag = "RoomGoldBeanRankListAdapter";
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public GoldBeanRankListAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// Images are cached on disk and in memory, the default header drawable covers loading, an
		// empty URI and failure, and corners are rounded with a radius of 10 pixels.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.user_header_default)
				.showImageForEmptyUri(R.drawable.user_header_default)
				.showImageOnFail(R.drawable.user_header_default)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	/**
	 * 数据刷新，用replaceItems
	 * @param rankList GoldBeanReChargeRankInfo的list
	 */
	public void replaceItems(List<GoldBeanReChargeRankInfo> rankList){
		// A null or empty list leaves the current items untouched, so this method can never empty
		// the ranking.
		if(rankList!=null&&rankList.size()>0){
			mItems.clear();
			this.addAll(rankList);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		Logger.log(logTag, "getView position:"+position);
		if(convertView==null){
			holder = new RankViewHolder();
			convertView = inflater.inflate(R.layout.item_gold_bean_rank_low, parent, false);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_gold_bean_rank_left);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.img_gold_bean_top_three_left_icon);
			holder.topUserIcon = (ImageView) convertView.findViewById(R.id.img_gold_bean_top_three_user_icon);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.img_gold_bean_user_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_gold_bean_rank_name);
			holder.accountText = (TextView) convertView.findViewById(R.id.tv_gold_bean_rank_account);
			convertView.setTag(holder);
		}else{
			holder = (RankViewHolder) convertView.getTag();
		}
		
		// Visibilities are set on every bind because a recycled row may come from the other kind
		// of position; without this a row past the top three could keep a medal and the large
		// avatar.
		toggleRankIcons(position, holder);
		if(position == 0){
			holder.leftIcon.setImageResource(R.drawable.gold_bean_rank_one);
		}else if(position == 1){
			holder.leftIcon.setImageResource(R.drawable.gold_bean_rank_two);
		}else if(position == 2){
			holder.leftIcon.setImageResource(R.drawable.gold_bean_rank_three);
		}else{
			Logger.log(logTag, "position:"+position);
			// Rank is position plus one, so position 3 shows "4".
			holder.rankText.setText(""+(position+1));
		}
		GoldBeanReChargeRankInfo item = getItem(position);
		// This must match the slot that toggleRankIcons made visible: positions 0 to 2 use
		// topUserIcon and later positions use userIcon.
		ImageView img = position<3?holder.topUserIcon:holder.userIcon;
		imageLoader.displayImage(item.getHead_portrait() , img,displayOptions);
		holder.accountText.setText(item.getTotal());
		holder.nameText.setText(item.getUser_nicename());
		return convertView;
	}
	
	private void toggleRankIcons(int position, RankViewHolder holder){
		if(position < 3){
			holder.rankText.setVisibility(View.GONE);
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.userIcon.setVisibility(View.GONE);
			holder.topUserIcon.setVisibility(View.VISIBLE);
		}else{
			holder.rankText.setVisibility(View.VISIBLE);
			holder.leftIcon.setVisibility(View.GONE);
			holder.userIcon.setVisibility(View.VISIBLE);
			holder.topUserIcon.setVisibility(View.GONE);
			
		}
	}
	private class RankViewHolder{
		TextView rankText;
		ImageView leftIcon, topUserIcon, userIcon;
		TextView nameText, accountText;
	}
}
