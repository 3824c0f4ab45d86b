/*
 * Drives the live-room chat screen under Robolectric against local servers that StandInServers
 * starts for each test and closes after it. Each test signs in (with IM, plain, or as a guest),
 * opens a room's RoomChatFragment tab through RoomTests, then acts on its views. It then polls
 * with waitFor until the list, the input or the pull view reaches the expected state. A room's
 * lock is driven by broadcasting the system action with a message extra, so those tests rely on
 * the open tab reacting to that action.
 */
package com.raltarel.room;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.dormelia.jindashi.R;
import com.raltarel.room.fragment.RoomChatFragment;
import com.raltarel.room.model.RoomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        // A fresh set for every test; tearDown closes it so nothing started here outlives the
        // test.
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** Whether the chat list holds a message that the server took (status 1). */
    private static boolean sent(Fragment chat, String text) {
        ListView list = chat.getView().findViewById(R.id.chat_list_listview);
        // Scans every adapter item rather than the visible children, so a message scrolled off
        // screen still counts; items that are not a RoomMessage are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Any status other than 1 does not match, so waitFor keeps polling until the server's
            // acceptance sets it.
            if (item instanceof RoomMessage && text.equals(((RoomMessage) item).getMessage()) && ((RoomMessage) item).getSendStatus() == 1) return true;
        }
        return false;
    }

    @Test
    public void chatMessageGoesOutAndOthersComeInOverTheRelay() throws Exception {
        RoomTests.loginWithIm(servers, "13900000001");
        Fragment chat = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class);

        ((EditText) chat.getView().findViewById(R.id.chat_list_input_text)).setText("今天做多吗");
        chat.getView().findViewById(R.id.chat_list_input_send_btn).performClick();
        // Waiting for status 1 shows the message reached the server, not just that a row was added
        // locally.
        waitFor(() -> sent(chat, "今天做多吗"));

        // A second account registered on the same servers supplies a token, so the next message
        // comes from someone else.
        String other = RoomTests.register(servers, "13900000002").get("token").getAsString();
        // Posted straight to the chat endpoint, not through the UI, so this fragment can only
        // learn of it over the relay.
        RoomTests.post("/zbs/chat", "ukey", other, "room_id", "101", "message", "我看空", "reply_msg_id", "");
        waitFor(() -> sent(chat, "我看空"));
    }

    @Test
    public void afterTheChatIsOpenedAgainTheLockNoticeIsNotSent() throws Exception {
        RoomTests.login(servers, "13900000003");
        Fragment chat = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class);
        EditText input = chat.getView().findViewById(R.id.chat_list_input_text);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.raltarel.action.system").putExtra("message", "-2")); // the room's chat is closed
        // Polling instead of asserting at once leaves time for the broadcast to be delivered and
        // handled.
        waitFor(() -> !input.isEnabled());
        app.sendBroadcast(new Intent("com.raltarel.action.system").putExtra("message", "1")); // and opened again
        waitFor(input::isEnabled);

        // The input is empty here, so the click must go through the normal empty-message check;
        // that toast showing means no lock notice went out in its place.
        chat.getView().findViewById(R.id.chat_list_input_send_btn).performClick();
        assertEquals("不能发送空消息!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingDownTheChatEmptiedByALockEndsTheRefresh() throws Exception {
        RoomTests.guest();
        Fragment chat = RoomTests.openTab("103", "RoomChatFragment", RoomChatFragment.class);
        XjPullToRefreshView pull = chat.getView().findViewById(R.id.chat_list_pullrefreshview);
        ListView list = chat.getView().findViewById(R.id.chat_list_listview);
        waitFor(() -> list.getAdapter().getCount() > 0); // the history has come
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.raltarel.action.system").putExtra("message", "-2")); // the room's chat is closed
        // After the lock the list must be fully cleared, which is the state the pull gesture is
        // then tried on.
        waitFor(() -> list.getAdapter().getCount() == 0);

        long t = SystemClock.uptimeMillis();
        // i = 0 is ACTION_DOWN, 1 to 10 are ACTION_MOVE and 11 is ACTION_UP; y runs 20, 50, … 320
        // and stays at 320 for the release, with event times 16 ms apart after the shared down
        // time t.
        for (int i = 0; i <= 11; i++) { // a finger drags the list down and lets go
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, action, pull.getWidth() / 2f, 20 + 30 * Math.min(i, 10), 0));
        }
        // Whatever the drag started, the view must not still be refreshing once all events are
        // dispatched.
        assertFalse(pull.isRefreshing());
    }
}
