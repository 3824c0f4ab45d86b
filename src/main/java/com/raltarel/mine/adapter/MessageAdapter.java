/*
 * Binds message rows that show a title, send time and message body from MessageList.MessageDetail
 * items, recycling rows through a ViewHolder kept in the row tag. Each row's detail view passes
 * taps on by position to a listener set through setOnItemClickListener. With no listener set, a
 * tap does nothing.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.mine.vo.MessageList;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageAdapter extends SelectableArrayAdapter<MessageList.MessageDetail>{
    private Context context4;
    private OnItemClickListener itemClickListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    public MessageAdapter(Context context) {
        super(context);
        this.context4 = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;
        // A new row is inflated only when no recycled view is passed in; otherwise its holder
        // comes back from the tag.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context4).inflate(R.layout.item_messge_detail, parent, false);
            holder.titleView = (TextView) rowView.findViewById(R.id.tv_msg_title);
            holder.timeView = (TextView) rowView.findViewById(R.id.tv_msg_time);
            holder.msgView = (TextView) rowView.findViewById(R.id.tv_msg);
            holder.detailView = (TextView) rowView.findViewById(R.id.tv_msg_detail);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        MessageList.MessageDetail data = getItem(position);
        holder.titleView.setText(data.getTitle());
        holder.msgView.setText(data.getMsg());
        holder.timeView.setText(data.getSendTime());

        // Set on every bind so that the captured position is the one the recycled row now shows.
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onClick(position);
                }
            }
        });
        return rowView;
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView msgView;
        TextView detailView;
    }

    /**
     * May be set at any time, because the field is read when a tap happens, not when the row is
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
