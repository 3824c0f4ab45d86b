/*
 * Tests of the live-room list and its VIP rooms, each against servers started in setUp and closed
 * in tearDown. A guest opens the list through RoomLauncher from a plain activity and taps a room
 * to open it. A paid room's row is checked with no teacher data at all. A logged-in user who
 * joined a VIP room swaps it for another on the replace screen. shows and waitFor poll the views
 * until the server's answer is drawn.
 */
package com.raltarel.room;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrevel.common.config.CrmUrls;
import com.google.gson.Gson;
import com.dormelia.jindashi.R;
import com.raltarel.home.RoomHomeActivity;
import com.raltarel.home.RoomListActivity;
import com.raltarel.home.adapter.RoomListAdapter;
import com.raltarel.home.model.Room;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.room.util.RoomLauncher;
import com.talranix.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void listsRoomsAndOpensOneOnTap() throws Exception {
        RoomTests.guest();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(home);
        // RoomLauncher only starts an intent, so the test builds RoomHomeActivity from that intent
        // itself.
        RoomHomeActivity rooms = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StickyListHeadersListView list = rooms.findViewById(R.id.room_list_listview);
        waitFor(() -> shows(list, "金大师公开课"));

        ListView rows = list.getWrappedList();
        int row = 0;
        while (!shows(rows.getChildAt(row), "金大师公开课")) row++;
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        waitFor(() -> rooms.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RoomMainFragment);
        waitFor(() -> shows(rooms.findViewById(R.id.middle_title), "金大师公开课"));
        // Opening the room adds exactly one back-stack entry.
        assertEquals(1, rooms.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aPaidRoomWithNoTeacherListOpensOnTap() throws Exception {
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class).setup().get();
        // The JSON has no teacher data, and the adapter is given 500 as its amount.
        Room room = new Gson().fromJson("{\"id\": \"102\", \"room_name\": \"VIP策略室\", \"room_desc\": \"每日策略\"}", Room.class);
        RoomListAdapter adapter = new RoomListAdapter(activity, new ArrayList<>(Collections.singletonList(room)), 500);
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.re).performClick();
        // The row is rebound after the tap, as the list would do: the text area must be visible
        // yet empty.
        row = adapter.getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llWenziParent).getVisibility());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.llWenziParent)).getChildCount());
    }

    /** The room list as RoomLauncher opens it, once it shows the text. */
    private static RoomHomeActivity roomList(String text) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(home);
        RoomHomeActivity rooms = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(rooms.findViewById(R.id.room_list_listview), text));
        return rooms;
    }

    private static View shownView(View v, int id) {
        // Depth-first search that checks the view itself before its children, returning the first
        // shown view with the id, or null.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownView(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void changeRoomMovesTheUserToAnotherVipRoom() throws Exception {
        String ukey = RoomTests.login(servers, "13900000041").getToken(); // seeded with 500 gold beans
        // The sign covers money, room_id and ukey in alphabetical order, followed by the room
        // list's secret key.
        String sign = ToastUtils.getInstance().sign("money=500&room_id=102&ukey=" + ukey + CrmUrls.getRoomListSecretKey(null));
        // Joins VIP room 102 for 500, so the list then has a "我的VIP频道" section whose header has a
        // change button.
        RoomTests.post("/zbs/user/joinRoom", "ukey", ukey, "room_id", "102", "money", "500", "sign", sign);
        RoomHomeActivity rooms = roomList("我的VIP频道");
        waitFor(() -> shownView(rooms.findViewById(R.id.room_list_listview), R.id.listview_item_room_header_right) != null);
        shownView(rooms.findViewById(R.id.room_list_listview), R.id.listview_item_room_header_right).performClick();

        // The header button starts ReplaceRoomActivity, which is built from that started intent.
        ReplaceRoomActivity replace = Robolectric.buildActivity(ReplaceRoomActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(replace.findViewById(R.id.lv_replace_room), "VIP解盘室"));
        // The replace screen names the user's current room.
        assertTrue(shows(replace.findViewById(R.id.lv_replace_room), "我的解盘室：VIP策略室"));
        replace.findViewById(R.id.tv_replace_confirm).performClick();
        waitFor(replace::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());

        // A fresh list must now put the new room first.
        ListView rows = ((StickyListHeadersListView) roomList("我的VIP频道").findViewById(R.id.room_list_listview)).getWrappedList();
        assertTrue(shows(rows.getChildAt(0), "VIP解盘室"));
    }
}
