/*
 * Lists reward records, one row per RewardHistory, showing the rewarding user's avatar and
 * nickname, a line naming the rewarded teacher, and a formatted time. getView inflates and caches
 * views in a holder only when no recycled row is given, then rebinds on every call. The reward
 * line is built as HTML so the recipient's name and title render in red.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.RewardHistory;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import mobi.brisatia.mobile.utils.TimeUtils;

public class RewardHistoryAdapter extends SelectableArrayAdapter<RewardHistory> {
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

    public RewardHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardHistory rewardHistory = getItem(position);
        final RewardHistoryViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, so the view lookups are skipped.
        if (convertView != null) {
            viewHolder = (RewardHistoryViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_rank_history, parent, false);
            viewHolder = new RewardHistoryViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.listview_item_rank_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.listview_item_rank_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.listview_item_rank_content);
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.listview_item_rank_num);
            viewHolder.time = (TextView) convertView.findViewById(R.id.listview_item_rank_time);
            convertView.setTag(viewHolder);
        }
        imageLoader.displayImage(rewardHistory.getUser_info().getHead_portrait(), viewHolder.avatar, displayOptions);
        // String.valueOf turns a null nickname into the text "null" instead of throwing.
        viewHolder.name.setText(String.valueOf(rewardHistory.getUser_info().getNickname()));
        String user_level = rewardHistory.getTeacher_info().getUser_level();
        // 昵称转义后再拼入 HTML
        String teacherName = TextUtils.htmlEncode(String.valueOf(rewardHistory.getTeacher_info().getNickname()));
        // Teacher level "2" gets the "老师" title, and any other value, including null, gets "主持人".
        // Comparing from the literal side keeps a null level from throwing.
        if ("2".equals(user_level)){
            viewHolder.content.setText(Html.fromHtml("打赏了:<font color=\"red\">"+ teacherName+"老师</font>"));
        }else{
            viewHolder.content.setText(Html.fromHtml("打赏了:<font color=\"red\">"+ teacherName+"主持人</font>"));
        }
        viewHolder.time.setText(String.valueOf(TimeUtils.formatLatelyTime(rewardHistory.getCreate_time())));
        return convertView;
    }

    static class RewardHistoryViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        ImageView rankIcon;
        TextView time;
    }
}
