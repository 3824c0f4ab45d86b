/*
 * Renders live-room chat messages as single TextView rows reading the sender name, a full-width
 * colon, then the text, with the name in one color and the text in white. The adapter keeps the
 * caller's message list by reference. insertMessage and removeMessage change that list and fire
 * the matching item notification, so only that row is animated and the adapter's count stays in
 * step with the list.
 */
package com.teldetra.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetra.R;
import com.raltarel.room.model.RoomMessage;

import java.util.List;

/**
 * 直播间聊天室消息适配器
 */
public class RoomChatAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RoomMessage> messages;

    public RoomChatAdapter(Context context, List<RoomMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

  @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatItem((ChatViewHolder) holder, position);
    }

    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.mrd_item_room_chat,
                parent,
                false));
    }

    public void bindChatItem(ChatViewHolder holder, int position) {
        // Prefers the nickname of the attached user object and falls back to the message's own
        // user_name when no user is attached.
        String userName = messages.get(position).getUser() == null ? messages.get(position).getUser_name()
                : messages.get(position).getUser().getNickname();
        String user_name = userName + "：";
        String content = messages.get(position).getMessage();

        // 只有用户名使用不同的颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(user_name + content);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_BBBAFF));
        ForegroundColorSpan whileSpan = new ForegroundColorSpan(Color.WHITE);
        // The two spans split at the end of the prefix: for the name Ann the prefix Ann： has
        // length 4, so the name span covers 0 to 4 and the white span runs from 4 to the full
        // length.
        builder.setSpan(yellowSpan, 0, user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(whileSpan, user_name.length(), (user_name + content).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.setText(builder);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.item_chat_content);
        }
    }

    public void insertMessage(int position,RoomMessage message) {
        // position must lie between 0 and the current size, or List.add throws before any
        // notification is sent.
        messages.add(position,message);
        notifyItemInserted(position);
    }

    public void removeMessage(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }
}
