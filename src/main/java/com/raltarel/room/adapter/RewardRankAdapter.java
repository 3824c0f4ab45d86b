/*
 * Shows a reward ranking list, one row per RewardRank, with a medal icon on the top three rows
 * plus the user's avatar and nickname. Rank comes only from list position, so the list must
 * already be in rank order. getView inflates and caches views only when no recycled row is given,
 * then rebinds on every call.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.RewardRank;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RewardRankAdapter extends SelectableArrayAdapter<RewardRank> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Avatars are cached on disk and in memory, with one placeholder for loading, an empty URI and
     * failure. Corners are rounded with radius 10.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageOnLoading(R.drawable.pictures_no)
            .showImageForEmptyUri(R.drawable.pictures_no)
            .showImageOnFail(R.drawable.pictures_no)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public RewardRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardRank rewardRank = getItem(position);
        final RewardRankViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (RewardRankViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_rank_week, parent, false);
            viewHolder = new RewardRankViewHolder();
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.listview_item_rank_icon);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.listview_item_rank_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.listview_item_rank_name);
            convertView.setTag(viewHolder);
        }
        // Positions 0, 1 and 2 get the first, second and third medal drawables. Later rows hide
        // the icon with INVISIBLE, which keeps its space so names stay aligned with the top three.
        // Every branch sets visibility because a recycled row may come from a medal row.
        if (position == 0) {
            viewHolder.rankIcon.setImageResource(R.drawable.rank1);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            viewHolder.rankIcon.setImageResource(R.drawable.rank2);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            viewHolder.rankIcon.setImageResource(R.drawable.rank3);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rankIcon.setVisibility(View.INVISIBLE);
        }

        imageLoader.displayImage(rewardRank.getUser_info().getHead_portrait(), viewHolder.avatar, displayOptions);
        // String.valueOf shows a null nickname as "null" rather than throwing.
        viewHolder.name.setText(String.valueOf(rewardRank.getUser_info().getNickname()));
        return convertView;
    }

    static class RewardRankViewHolder {
        ImageView rankIcon;
        ImageView avatar;
        TextView name;
    }
}
