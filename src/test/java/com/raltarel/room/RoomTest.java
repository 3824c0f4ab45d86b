package com.raltarel.room;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.dormelia.jindashi.R;
import com.raltarel.room.fragment.RoomChatFragment;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.room.util.RoomLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private StandInServers servers;
    private RoomActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** Opens a room as RoomLauncher does and shows one of its tabs. */
    private Fragment openTab(String roomId, String tab, Class<? extends Fragment> type) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(from, roomId);
        activity = Robolectric.buildActivity(RoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.findViewById(android.R.id.tabhost) != null && ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag() != null);
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(tab);
        RoomMainFragment main = (RoomMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> child(main, type) != null && child(main, type).getView().isShown());
        return child(main, type);
    }

    /** Whether the chat list holds a message that the server took (status 1). */
    private static boolean sent(Fragment chat, String text) {
        ListView list = chat.getView().findViewById(R.id.chat_list_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RoomMessage && text.equals(((RoomMessage) item).getMessage()) && ((RoomMessage) item).getSendStatus() == 1) return true;
        }
        return false;
    }

    private static Fragment child(RoomMainFragment main, Class<? extends Fragment> type) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    @Test
    public void chatMessageGoesOutAndOthersComeInOverTheRelay() throws Exception {
        RoomTests.loginWithIm(servers, "13900000001");
        Fragment chat = openTab("101", "RoomChatFragment", RoomChatFragment.class);

        ((EditText) chat.getView().findViewById(R.id.chat_list_input_text)).setText("今天做多吗");
        chat.getView().findViewById(R.id.chat_list_input_send_btn).performClick();
        waitFor(() -> sent(chat, "今天做多吗"));

        String other = RoomTests.register(servers, "13900000002").get("token").getAsString();
        RoomTests.post("/zbs/chat", "ukey", other, "room_id", "101", "message", "我看空", "reply_msg_id", "");
        waitFor(() -> sent(chat, "我看空"));
    }
}
