/*
 * Robolectric tests that drive the room home screen against the servers from
 * StandInServers.startAll, signed in through RoomTests.guest. setUp launches RoomLauncher from a
 * bare activity and builds RoomHomeActivity from the intent it starts. It then waits until the
 * room list shows the "黄金视频直播" row, so each test starts from a loaded list. The tests enter that
 * video room and check the player's views, and check that a connectivity broadcast after pausing
 * logs no new "join" line. A last test opens the past-video list and one of its entries, whose
 * page is fetched over HTTP.
 */
package com.raltarel.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dormelia.jindashi.R;
import com.raltarel.home.RoomHomeActivity;
import com.raltarel.room.activity.PastVideoWebActivity;
import com.raltarel.room.fragment.PastVideoFragment;
import com.raltarel.room.util.RoomLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomVideoTest {
    private StandInServers servers;
    /**
     * Kept beside the activity so a test can move it through its lifecycle, as pause() does in the
     * Wi-Fi test.
     */
    private ActivityController<RoomHomeActivity> roomsScreen;
    private RoomHomeActivity rooms;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
        RoomTests.guest();
        // A plain activity gives RoomLauncher a context, and its shadow records the intent that
        // launch starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(home);
        // The screen is built from that recorded intent, so it receives whatever extras
        // RoomLauncher put on it.
        roomsScreen = Robolectric.buildActivity(RoomHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        rooms = roomsScreen.get();
        // The list fills from the server asynchronously, so tests that call row() depend on this
        // wait.
        waitFor(() -> shows(rooms.findViewById(R.id.room_list_listview), "黄金视频直播"));
    }

    @After
    public void tearDown() {
        // Closed after every test, so each test starts against freshly started servers.
        servers.close();
    }

    /** The row of the room list that shows the text. */
    private View row(String text) {
        // getWrappedList exposes the inner ListView, whose children are only the rows currently
        // laid out; a row scrolled out of view is not found.
        ListView rows = ((StickyListHeadersListView) rooms.findViewById(R.id.room_list_listview)).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        // Failing here names the missing text instead of letting a test continue with a null row.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void videoRoomFromTheListJoinsThePlayer() throws Exception {
        View row = row("黄金视频直播");
        ListView rows = (ListView) row.getParent();
        // Clicking through the ListView with the row's own position fires the item listener as a
        // user tap would; the id passed is 0.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        waitFor(() -> rooms.findViewById(R.id.room_video_root) != null && shows(rooms.findViewById(R.id.tv_room_video_name), "黄金视频直播"));

        // off Wi-Fi the room asks how to watch; the user picks video
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing whose left button reads "看视频" is clicked; when none
            // matches, as on Wi-Fi, the loop does nothing.
            if (d.isShowing() && shows(d.findViewById(R.id.dialog_common_left), "看视频")) d.findViewById(R.id.dialog_common_left).performClick();
        }
        // The loading view going GONE marks the player as ready for the assertions that follow.
        waitFor(() -> rooms.findViewById(R.id.room_video_loading).getVisibility() == View.GONE);
        assertTrue(rooms.findViewById(R.id.room_video_control).isShown());
        assertEquals(View.GONE, rooms.findViewById(R.id.room_video_tips).getVisibility());
    }

    @Test
    public void wifiBackWhileTheRoomIsAwayJoinsNoPlayer() throws Exception {
        View row = row("黄金视频直播");
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        waitFor(() -> rooms.findViewById(R.id.room_video_root) != null);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.findViewById(R.id.dialog_common_left), "看视频")) d.findViewById(R.id.dialog_common_left).performClick();
        }
        waitFor(() -> rooms.findViewById(R.id.room_video_loading).getVisibility() == View.GONE);
        // the network broadcast a receiver gets as it registers; then the user leaves the app and Wi-Fi comes back
        rooms.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Draining the main looper runs the receiver for this first broadcast before the activity
        // is paused.
        shadowOf(Looper.getMainLooper()).idle();
        roomsScreen.pause();
        // Baseline count of "Player" log lines starting with "join", taken after the pause so that
        // only joins caused by the Wi-Fi broadcast can change it.
        long joins = ShadowLog.getLogsForTag("Player").stream().filter(l -> l.msg.startsWith("join")).count();
        // Marks Wi-Fi as connected so the next broadcast reports a Wi-Fi network.
        shadowOf((ConnectivityManager) rooms.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rooms.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // An equal count means the broadcast received while paused started no further join.
        assertEquals(joins, ShadowLog.getLogsForTag("Player").stream().filter(l -> l.msg.startsWith("join")).count());
    }

    @Test
    public void pastVideosListAndOpenOne() throws Exception {
        ListView rows = ((StickyListHeadersListView) rooms.findViewById(R.id.room_list_listview)).getWrappedList();
        // Selecting the last position lays out the final rows, which row() needs because it scans
        // only laid-out children.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        row("往期视频").performClick();
        // The past-video screen is a fragment placed in the activity's content view, so this
        // checks both the fragment swap and that its list has loaded.
        waitFor(() -> rooms.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PastVideoFragment
                && shows(rooms.findViewById(R.id.past_video_listview), "白银趋势复盘"));

        ListView videos = rooms.findViewById(R.id.past_video_listview);
        videos.performItemClick(videos.getChildAt(0), 0, videos.getItemIdAtPosition(0));
        // The item click starts an activity; its intent is taken from the shadow and built by hand
        // below.
        Intent play = shadowOf(rooms).getNextStartedActivity();
        // PastVideoWebActivity ends the process on destroy: it is left open
        PastVideoWebActivity web = Robolectric.buildActivity(PastVideoWebActivity.class, play).setup().get();
        assertTrue(shows(web.findViewById(R.id.past_video_web_title), "黄金周评：非农后的走势"));
        String url = shadowOf((WebView) web.findViewById(R.id.past_video_webview)).getLastLoadedUrl();
        assertTrue(url.endsWith("/jindashi/Page/pastvideo.html?id=1"));
        // Try-with-resources closes the response. The fetch checks that the URL the WebView was
        // given serves a page containing "视频编号：1".
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.isSuccessful() && page.body().string().contains("视频编号：1"));
        }
    }
}
