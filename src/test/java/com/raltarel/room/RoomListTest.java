package com.raltarel.room;

import android.app.Activity;
import android.widget.ListView;

import com.dormelia.jindashi.R;
import com.raltarel.home.RoomHomeActivity;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.room.util.RoomLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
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
        RoomHomeActivity rooms = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StickyListHeadersListView list = rooms.findViewById(R.id.room_list_listview);
        waitFor(() -> shows(list, "金大师公开课"));

        ListView rows = list.getWrappedList();
        int row = 0;
        while (!shows(rows.getChildAt(row), "金大师公开课")) row++;
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        waitFor(() -> rooms.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RoomMainFragment);
        waitFor(() -> shows(rooms.findViewById(R.id.middle_title), "金大师公开课"));
        assertEquals(1, rooms.getSupportFragmentManager().getBackStackEntryCount());
    }
}
