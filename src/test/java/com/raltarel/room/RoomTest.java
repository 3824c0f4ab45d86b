package com.raltarel.room;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.dormelia.jindashi.R;
import com.raltarel.room.fragment.RoomChatFragment;
import com.raltarel.room.model.RoomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** Whether the chat list holds a message that the server took (status 1). */
    private static boolean sent(Fragment chat, String text) {
        // Reads the adapter, not the drawn rows, so messages scrolled out of view still count;
        // items that are not a RoomMessage are skipped.
        ListView list = chat.getView().findViewById(R.id.chat_list_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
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
        waitFor(() -> sent(chat, "今天做多吗"));

        // A second user posts through the HTTP API; the message must come back to this chat over
        // the relay with status 1.
        String other = RoomTests.register(servers, "13900000002").get("token").getAsString();
        RoomTests.post("/zbs/chat", "ukey", other, "room_id", "101", "message", "我看空", "reply_msg_id", "");
        waitFor(() -> sent(chat, "我看空"));
    }
}
