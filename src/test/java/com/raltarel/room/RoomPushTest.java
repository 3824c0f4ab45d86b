package com.raltarel.room;

import android.app.Activity;
import android.content.Intent;

import com.dormelia.jindashi.R;
import com.talranix.jpush.JPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomPushTest {

    @Test
    public void pushedCallPopsUpWhileTheAppIsShown() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", "金老师发布了新策略")
                .putExtra("cn.jpush.android.EXTRA", "{\"goto_page2\":\"002\"}")
                .putExtra("message", "{\"id\":\"7\",\"if_close\":\"0\",\"content\":\"黄金延期271.0做多，止损270.3\"}");
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomPushActivity.class.getName(), opened.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(RoomPushActivity.class, opened).setup().get();
        waitFor(() -> shows(popup.findViewById(R.id.room_push_title), "解盘室策略"));
        assertTrue(shows(popup.findViewById(R.id.room_push_content), "黄金延期271.0做多,止损270.3"));
        popup.findViewById(R.id.room_push_close).performClick();
        assertTrue(popup.isFinishing());
    }
}
