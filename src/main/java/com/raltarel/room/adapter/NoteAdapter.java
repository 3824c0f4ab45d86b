/*
 * Renders a chat room's message list, choosing one of two row layouts per message and filling each
 * row from a Note. getItemViewType splits messages by chat type. getView inflates the matching
 * layout only when no recycled row is given, then binds avatar, name, text, reply quote, timestamp
 * and send state on every call. Timestamp visibility depends on the gap to the previous item.
 * Tapping a row's failure icon reports that row's position to the listener registered through
 * setOnResendClickListener.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.Note;
import com.raltarel.room.util.TimeUtils2;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 聊天室消息记录适配器
 */

public class NoteAdapter extends SelectableArrayAdapter<Note> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every row. Images are cached on disk and in memory, and the default header
     * drawable is shown while loading, for an empty URI and on failure. Corners are rounded with
     * radius 10.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageOnLoading(R.drawable.user_header_default)
            .showImageForEmptyUri(R.drawable.user_header_default)
            .showImageOnFail(R.drawable.user_header_default)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * View type ids must stay in the range 0 to getViewTypeCount() - 1, which is why only 0 and 1
     * are used.
     */
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_SEND = 1;

    public NoteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list keep separate recycle pools, so a recycled row always has the
        // layout of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Note note = mItems.get(position);
        // Only chat type 1 uses the reply layout; every other value falls to the send layout.
        if (note.getChat_type() != 1) {
            return TYPE_SEND;
        } else {
            return TYPE_REPLY;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Note note = getItem(position);
        final NoteViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (NoteViewHolder) convertView.getTag();
        } else {
            viewHolder = new NoteViewHolder();
            if (getItemViewType(position) == TYPE_REPLY) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_note_reply, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_note_send, parent, false);
            }
            convertView.setTag(viewHolder);
        }
        // These lookups run on every bind, not only after inflation, so the holder is refreshed
        // from the row it is attached to.
        viewHolder.avatar = (ImageView) convertView.findViewById(R.id.listview_item_room_note_avatar);
        viewHolder.name = (TextView) convertView.findViewById(R.id.listview_item_room_note_name);
        viewHolder.content = (TextView) convertView.findViewById(R.id.listview_item_room_note_text);
        viewHolder.time = (TextView) convertView.findViewById(R.id.listview_item_room_note_time);
        viewHolder.divider = convertView.findViewById(R.id.listview_item_room_note_line);
        viewHolder.reply = (TextView) convertView.findViewById(R.id.listview_item_room_note_from);
        viewHolder.loading = (ProgressBar) convertView.findViewById(R.id.listview_item_room_note_loading);
        viewHolder.failIcon = (ImageView) convertView.findViewById(R.id.listview_item_room_note_fail);

        // A fixed size suffix is appended to the portrait address before loading.
        imageLoader.displayImage(note.getFrom_user().getHead_portrait() + "@85h_85w_0e", viewHolder.avatar, displayOptions);
        viewHolder.name.setText(note.getFrom_user().getUser_nicename());
        // 设置消息文字再这个函数
        viewHolder.content.setText(note.getMessageSpannable());
        viewHolder.time.setText(TimeUtils2.formatSmartTime(note.getCreate_time()));

        // The divider and the quoted line are set in both branches because a recycled row may
        // still show the previous message's quote. The quote reads "@", then the replied author's
        // nickname, a space and that message's text.
        if (note.getReply_note() != null) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.reply.setVisibility(View.VISIBLE);
            viewHolder.reply.setText("@" + note.getReply_note().getFrom_user().getNickname() + " " + note.getReply_note().getMessage());
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.reply.setVisibility(View.GONE);
        }
        // 第一条或与上一条相隔足够久时才显示时间
        if (position == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
        } else if (position > 0 && TimeUtils2.isOverFiveMinutesApart(note.getCreate_time(), getItem(position - 1).getCreate_time())) {
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        // Send status -1 shows the failure icon, 0 shows the progress spinner, and any other value
        // hides both. INVISIBLE rather than GONE keeps their space, so the row does not shift.
        if (-1 == note.getSendStatus()) {
            viewHolder.failIcon.setVisibility(View.VISIBLE);
            viewHolder.loading.setVisibility(View.INVISIBLE);
        } else if (0 == note.getSendStatus()) {
            viewHolder.failIcon.setVisibility(View.INVISIBLE);
            viewHolder.loading.setVisibility(View.VISIBLE);
        } else {
            viewHolder.failIcon.setVisibility(View.INVISIBLE);
            viewHolder.loading.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind so it captures this row's current position.
        viewHolder.failIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a registered listener the tap does nothing beyond the instrumentation
                // enter and exit calls.
                if (listener != null) {
                    listener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    static class NoteViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        View divider;
        TextView reply;
        ProgressBar loading;
        ImageView failIcon;
    }

    /**
     * Null until setOnResendClickListener is called.
     */
    private CallAdapter.OnTradeClickListener listener;

    public interface OnResendClickListener {
        void onClick(int position);
    }

    public void setOnResendClickListener(CallAdapter.OnTradeClickListener listener) {
        this.listener = listener;
    }
}
