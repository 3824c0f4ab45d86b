/*
 * Builds one white-on-translucent TextView per reward message and stacks them in a vertical
 * layout. Each banner schedules its own removal.
 */
package com.raltarel.room.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.room.model.RoomMessage;

/**
 * Banners of the gifts and rewards sent in the room, newest at the bottom; each shows for three
 * seconds, at most three at a time.
 */
public class RewardLayout extends LinearLayout {
    private static final int MAX_BANNERS = 3;
    private static final long SHOW_MILLIS = 3000;

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addMessage(RoomMessage message) {
        final TextView banner = new TextView(getContext());
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0x99000000);
        // An empty user name falls back to getRewardFrom, and an empty teacher name falls back to
        // getRewardTo.
        String from = TextUtils.isEmpty(message.getUser_name()) ? message.getRewardFrom() : message.getUser_name();
        String to = TextUtils.isEmpty(message.getTeacher_name()) ? message.getRewardTo() : message.getTeacher_name();
        StringBuilder text = new StringBuilder().append(from).append(" 送给 ").append(to);
        // The gift part is added only when a gift name exists, as in "A 送给 B 花 x1"; a plain reward
        // ends after the receiver.
        if (!TextUtils.isEmpty(message.getGift_name())) {
            text.append(" ").append(message.getGift_name()).append(" x").append(message.getNum());
        }
        banner.setText(text);
        // When three banners are already shown, the oldest one at index 0 is dropped before the
        // new one is added.
        if (getChildCount() >= MAX_BANNERS) {
            removeViewAt(0);
        }
        addView(banner);
        // The timed removal may run after the overflow rule has already dropped this banner;
        // removeView then has no child to remove.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(banner);
            }
        }, SHOW_MILLIS);
    }
}
