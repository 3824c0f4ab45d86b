/*
 * Lists score-mall entries from a list held by reference. Each row shows the entry's logo, title,
 * points and subscribed marker, plus a subscribe button that opens the entry's link in
 * WebActivity. getCount and getView read mallList directly, and updateList refills that same list
 * in place before telling the list view to redraw.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.mine.vo.ScoreMall;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.List;

public class ScoreMallAdapter extends BaseAdapter {

    private List<ScoreMall> mallList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is stored as passed, so changes the caller makes to it appear after the next
     * notifyDataSetChanged.
     */
    public ScoreMallAdapter(Context context,List<ScoreMall> mallList){
        this.mallList = mallList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mallList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so entry data is reached
        // only through mallList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final ScoreMall scoreMall = mallList.get(i);
        ViewHolder holder;
        if(convertView == null){
            convertView =  inflater.inflate(R.layout.item_score_small, parent, false);
            holder = new ViewHolder();
            holder.logoView = (SimpleDraweeView)convertView.findViewById(R.id.simpleDraweeView);
            holder.titleView = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.scoreView = (TextView)convertView.findViewById(R.id.tvScoreNum);
            holder.subscribeView = (TextView)convertView.findViewById(R.id.tvSubscribe);
            holder.statusView = (ImageView)convertView.findViewById(R.id.imgSubscribeStatus);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (!TextUtils.isEmpty(scoreMall.getTitle())) {
            holder.titleView.setText(scoreMall.getTitle());
        } else {
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(scoreMall.getPoints())) {
            // Points follow a label, and missing points display as 0.
            holder.scoreView.setText("  积分： " + scoreMall.getPoints());
        } else {
            holder.scoreView.setText("  积分： 0");
        }
        // The URL is captured per bind, so a click opens the link of the entry the recycled row
        // now shows.
        final String url = scoreMall.getDirect_url();
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openWebPage(url);
            }
        });

        ImageLoader2.displayUrl(holder.logoView, scoreMall.getLogo());


        // Only a flag of exactly 1 shows the subscribed marker; every other value hides it, which
        // also clears a marker left by a recycled row.
        if(scoreMall.getSubscribe_flag() == 1){
            holder.statusView.setVisibility(View.VISIBLE);
        }else{
            holder.statusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 跳转到链接界面
     */
    private void openWebPage(String url) {
        // Passes the URL under "page_url", along with three boolean extras all set to true.
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.putExtra("page_url", url);
        webIntent.putExtra("has_title", true);
        webIntent.putExtra("show_controller", true);
        webIntent.putExtra("is_share", true);
        context.startActivity(webIntent);
    }

    /**
     * 更新信息
     */
    public void updateList(List<ScoreMall> mDatas) {
        // Clears and refills the held list in place; passing that same list as mDatas would empty
        // it before anything is copied.
        mallList.clear();
        mallList.addAll(mDatas);
        notifyDataSetChanged();
    }
    class ViewHolder{
        SimpleDraweeView logoView;
        TextView titleView;
        TextView scoreView;
        TextView subscribeView;
        ImageView statusView;
    }
}
