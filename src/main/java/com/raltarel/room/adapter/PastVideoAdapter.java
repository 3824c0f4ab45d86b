/*
 * Lists a chat room's past videos, one row per PastVideo, showing the cover, subject, a viewer
 * count and the presenter. getView inflates a row and caches its views in a holder only when no
 * recycled row is given, then rebinds all four fields on every call.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.PastVideo;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import mobi.brisatia.mobile.utils.StringUtils;

/**
 * 聊天室历史视频列表适配器
 */

public class PastVideoAdapter extends SelectableArrayAdapter<PastVideo> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Covers are cached on disk and in memory, with the same placeholder image while loading, for
     * an empty URI and on failure. Corners are rounded with radius 10.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageOnLoading(R.drawable.pictures_no)
            .showImageForEmptyUri(R.drawable.pictures_no)
            .showImageOnFail(R.drawable.pictures_no)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    public PastVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PastVideo pastVideo = getItem(position);
        final PastVideoViewHolder viewHolder;
        // A recycled row carries its holder as its tag, set when it was first inflated, so the
        // view lookups are skipped.
        if (convertView != null) {
            viewHolder = (PastVideoViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_video, parent, false);
            viewHolder = new PastVideoViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.listview_item_video_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.listview_item_video_title);
            viewHolder.count = (TextView) convertView.findViewById(R.id.listview_item_video_num);
            viewHolder.teacher = (TextView) convertView.findViewById(R.id.listview_item_video_teacher);
            convertView.setTag(viewHolder);
        }
        // A missing subject or presenter becomes empty text and a missing weight becomes zero, so
        // a null field never reaches the views. The count line is the weight value after the "人数:
        // " label.
        viewHolder.title.setText(StringUtils.null2Empty(pastVideo.getSubject()));
        imageLoader.displayImage(pastVideo.getVideo_img(), viewHolder.cover, displayOptions);
        viewHolder.count.setText("人数: " +StringUtils.null2Zero(pastVideo.getWeight()));
        viewHolder.teacher.setText("主讲: " + StringUtils.null2Empty(pastVideo.getTeacher()));
        return convertView;
    }

    static class PastVideoViewHolder {
        ImageView cover;
        TextView title;
        TextView teacher;
        TextView count;
    }
}
