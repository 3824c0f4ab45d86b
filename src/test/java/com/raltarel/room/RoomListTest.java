package com.raltarel.room;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrevel.common.config.CrmUrls;
import com.dormelia.jindashi.R;
import com.raltarel.home.RoomHomeActivity;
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
        // A guest account is enough to list and open the public room.
        RoomTests.guest();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(home);
        RoomHomeActivity rooms = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StickyListHeadersListView list = rooms.findViewById(R.id.room_list_listview);
        waitFor(() -> shows(list, "金大师公开课"));

        ListView rows = list.getWrappedList();
        // The wait above has seen the room's text, so one of the drawn rows holds it; other rows,
        // such as those under other headers, come before it.
        int row = 0;
        while (!shows(rows.getChildAt(row), "金大师公开课")) row++;
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        waitFor(() -> rooms.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RoomMainFragment);
        waitFor(() -> shows(rooms.findViewById(R.id.middle_title), "金大师公开课"));
        // Opening a room adds exactly one back-stack entry over the list, in the same activity.
        assertEquals(1, rooms.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The room list as RoomLauncher opens it, once it shows the text. */
    private static RoomHomeActivity roomList(String text) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(home);
        RoomHomeActivity rooms = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(rooms.findViewById(R.id.room_list_listview), text));
        return rooms;
    }

    /**
     * Returns the first shown view with the id, depth first; hidden views with the id are passed
     * over, and null comes back if none shows.
     */
    private static View shownView(View v, int id) {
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
        // The sign covers the fields in name order joined with &, then the room-list secret key
        // appended with no separator.
        String sign = ToastUtils.getInstance().sign("money=500&room_id=102&ukey=" + ukey + CrmUrls.getRoomListSecretKey(null));
        // Joins VIP room 102 for 500 gold beans, so the list shows the 我的VIP频道 header with its
        // change button.
        RoomTests.post("/zbs/user/joinRoom", "ukey", ukey, "room_id", "102", "money", "500", "sign", sign);
        RoomHomeActivity rooms = roomList("我的VIP频道");
        waitFor(() -> shownView(rooms.findViewById(R.id.room_list_listview), R.id.listview_item_room_header_right) != null);
        shownView(rooms.findViewById(R.id.room_list_listview), R.id.listview_item_room_header_right).performClick();

        ReplaceRoomActivity replace = Robolectric.buildActivity(ReplaceRoomActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(replace.findViewById(R.id.lv_replace_room), "VIP解盘室"));
        assertTrue(shows(replace.findViewById(R.id.lv_replace_room), "我的解盘室：VIP策略室"));
        replace.findViewById(R.id.tv_replace_confirm).performClick();
        waitFor(replace::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());

        // The list is opened afresh; its first row must now be the room picked on the change
        // screen.
        ListView rows = ((StickyListHeadersListView) roomList("我的VIP频道").findViewById(R.id.room_list_listview)).getWrappedList();
        assertTrue(shows(rows.getChildAt(0), "VIP解盘室"));
    }
}
