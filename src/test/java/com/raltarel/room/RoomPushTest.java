/*
 * Feeds a JPush custom-message intent straight to JPushReceiver and checks the popup it starts:
 * its title, its content, and what each of its three buttons does. Each button finishes its
 * activity, so the same recorded intent builds a fresh popup for each button.
 */
package com.raltarel.room;

import android.app.Activity;
import android.content.Intent;

import com.dormelia.jindashi.R;
import com.raltarel.home.RoomHomeActivity;
import com.talranix.jpush.JPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomPushTest {

    @Test
    public void pushedCallPopsUpAndItsButtonsHandTheCallToTradeOrOpenTheRooms() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // The message extra carries the strategy as JSON. Its deal_variety_code and position
        // fields reappear in the trade broadcast below.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", "金老师发布了新策略")
                .putExtra("cn.jpush.android.EXTRA", "{\"goto_page2\":\"002\"}")
                .putExtra("message", "{\"id\":\"7\",\"if_close\":\"0\",\"deal_variety_code\":\"Au(T+D)\",\"position\":\"10\",\"content\":\"黄金延期271.0做多，止损270.3\"}");
        // The receiver is called directly, so no broadcast is delivered through the system.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomPushActivity.class.getName(), opened.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(RoomPushActivity.class, opened).setup().get();
        waitFor(() -> shows(popup.findViewById(R.id.room_push_title), "解盘室策略"));
        // The content is shown with an ASCII comma where the pushed text has a full-width one.
        assertTrue(shows(popup.findViewById(R.id.room_push_content), "黄金延期271.0做多,止损270.3"));
        popup.findViewById(R.id.room_push_to_trade).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The trade button's broadcast is taken to be the last one sent.
        Intent trade = sent.get(sent.size() - 1);
        assertEquals("com.raltarel.action.roomtrade", trade.getAction());
        // type is "0", and treatycode and position come from the pushed message's
        // deal_variety_code and position.
        assertEquals("0 Au(T+D) 10", trade.getStringExtra("type") + " " + trade.getStringExtra("treatycode") + " " + trade.getStringExtra("position"));
        assertTrue(popup.isFinishing());

        Activity again = Robolectric.buildActivity(RoomPushActivity.class, opened).setup().get();
        again.findViewById(R.id.room_push_to_room).performClick();
        assertEquals(RoomHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // The close button only finishes the popup.
        Activity closed = Robolectric.buildActivity(RoomPushActivity.class, opened).setup().get();
        closed.findViewById(R.id.room_push_close).performClick();
        assertTrue(closed.isFinishing());
    }
}
