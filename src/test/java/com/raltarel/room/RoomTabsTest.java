/*
 * Robolectric tests that open a live room screen through RoomTests.openTab and check each of its
 * tabs against the servers started for the test: the tab strip and pager, the teacher feed and
 * call banner, switching rooms from the title, the calls list, notes to teachers, the course web
 * page and the rank lists. New posts and calls are pushed with servers.teacherPost and
 * teacherCall, and every check that depends on the network or the IM relay goes through waitFor,
 * which idles the main looper until the condition holds. AccountManager and CustomerImClient are
 * app singletons, so within one test their state carries from step to step, such as a login
 * followed by a logout.
 */
package com.raltarel.room;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.webkit.WebView;

import com.alrevel.common.config.CrmUrls;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.PersonInfoActivity;
import com.raltarel.room.fragment.RoomCallFragment;
import com.raltarel.room.fragment.RoomCourseFragment;
import com.raltarel.room.fragment.RoomGoldbeanRechargeRankListFragment;
import com.raltarel.room.fragment.RoomNoteFragment;
import com.raltarel.room.fragment.RoomWordFragment;
import com.raltarel.room.model.Call;
import com.raltarel.room.model.Note;
import com.talranix.base.RongContext;
import com.talranix.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.openTab;
import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of a live room: the teacher's feed, trade calls, notes to a teacher, courses and the contribution rank. */
@RunWith(RobolectricTestRunner.class)
public class RoomTabsTest {
    /**
     * Built fresh in setUp and closed in tearDown, so each test has its own servers to push
     * teacher posts and calls through.
     */
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = com.raltarel.home.Ui.servers();
    }

    /**
     * Closing here lets the next test's setUp start from its own set of servers.
     */
    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void eachTabHasItsOwnSlotAcrossTheStripAndATapSwitchesThePage() throws Exception {
        RoomTests.guest();
        // openTab answers the feed fragment, and its parent's view is the room screen that holds
        // both the tab strip and the pager.
        View room = openTab("101", "RoomWordFragment", RoomWordFragment.class).getParentFragment().getView();
        TabWidget tabs = room.findViewById(android.R.id.tabs);
        ViewPager pager = room.findViewById(R.id.pager);
        assertEquals(5, tabs.getTabCount());
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            View tab = tabs.getChildTabViewAt(i);
            // The right edge of the last tab is checked against the strip's width, and every other
            // tab against the left edge of the tab after it. For example, with a strip 1000 wide
            // the test passes when tab 4 ends at or before 1000 and tab 3 ends at or before tab
            // 4's left edge.
            int next = i + 1 < tabs.getTabCount() ? tabs.getChildTabViewAt(i + 1).getLeft() : tabs.getWidth();
            assertTrue(tab.getWidth() > 0 && tab.getRight() <= next);
            tab.performClick();
            // The tab index and the pager index must match, so a tap on tab i shows page i.
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void teacherFeedShowsHistoryAndNewPostsOverTheRelay() throws Exception {
        // loginWithIm connects the IM client, because new posts reach the feed over that link and
        // not through a reload.
        RoomTests.loginWithIm(servers, "13900000011");
        RoomWordFragment word = openTab("101", "RoomWordFragment", RoomWordFragment.class);
        // This text is already in room 101's history when the room opens, so seeing it means the
        // history request finished.
        waitFor(() -> shows(word.getView(), "3750支撑有效"));

        // Pushed after the history is shown, so it can only appear through the live link.
        servers.teacherPost("101", "9002", "白银站上3800，多单持有");
        waitFor(() -> shows(word.getView(), "白银站上3800"));
    }

    @Test
    public void afterALoginOnTheLoginScreenAndALogoutTheRoomStillGetsLivePosts() throws Exception {
        // Registers a real password, because the test later logs in by typing that password on the
        // login screen.
        com.raltarel.home.Ui.register(servers, "13900000015", "secret1");
        com.raltarel.home.Ui.home();
        // The same client singleton is checked through every phase: guest, user, guest again and
        // user again.
        CustomerImClient im = CustomerImClient.getInstance(RuntimeEnvironment.getApplication());
        waitFor(im::isConnected); // the guest's IM link
        com.raltarel.home.Ui.login("13900000015", "secret1");
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        // getIs_youke() is 0 after this login and 1 after the logout below, and the IM link must
        // be up again on each side of the switch.
        waitFor(() -> account.getRongUser() != null && account.getRongUser().getIs_youke() == 0 && im.isConnected());
        RoomWordFragment word = openTab("101", "RoomWordFragment", RoomWordFragment.class);
        waitFor(() -> shows(word.getView(), "3750支撑有效"));
        servers.teacherPost("101", "9002", "白银站上3800，多单持有");
        servers.teacherCall("101", "9002", "白银延期", "Ag(T+D)", "3760");
        // The call banner shows the variety name and the price on two lines.
        waitFor(() -> shows(word.getView(), "白银站上3800") && shows(word.getParentFragment().getView().findViewById(R.id.room_top_call), "白银延期\n3760"));
        // Finishes and destroys this room screen, so the next openTab builds a new one.
        RoomTests.leaveRoom();

        // A PersonInfoActivity is built only to press its logout button.
        Robolectric.buildActivity(PersonInfoActivity.class).setup().get().findViewById(R.id.exit_login_btn).performClick();
        waitFor(() -> account.getRongUser() != null && account.getRongUser().getIs_youke() == 1 && im.isConnected()); // the guest's IM link again
        RoomWordFragment again = openTab("101", "RoomWordFragment", RoomWordFragment.class);
        // The reopened room shows the earlier post from history before any new post arrives.
        waitFor(() -> shows(again.getView(), "白银站上3800"));
        servers.teacherPost("101", "9002", "白银回踩3780，减仓");
        waitFor(() -> shows(again.getView(), "白银回踩3780"));

        // The guest logs in from the room's own prompt (提问 -> 登录), and the room keeps getting live posts and calls.
        TabWidget tabs = again.getParentFragment().getView().findViewById(android.R.id.tabs);
        // Tab 3 is the notes tab. A guest who selects it gets the login prompt dialog and not the
        // notes page.
        tabs.getChildTabViewAt(3).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录后，即可向老师发送纸条", ((TextView) prompt.findViewById(R.id.dialog_common_message)).getText().toString());
        // The prompt's right button leads to LoginActivity.
        prompt.findViewById(R.id.dialog_common_right).performClick();
        LoginActivity login = com.raltarel.home.Ui.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13900000015");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("wrong1");
        // The wrong password must produce the error toast while the login screen stays open,
        // before the right password is tried.
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_password_et)).setText("secret1");
        login.findViewById(R.id.user_login_btn).performClick();
        // The login screen finishes only after a login is accepted.
        waitFor(login::isFinishing);
        waitFor(() -> account.getRongUser().getIs_youke() == 0 && im.isConnected() && !RongContext.getInstance().isReconnecting()); // the user's IM link, its connect handled by the app
        // Switches back to the feed tab, because shows() answers false for views that are not
        // shown.
        tabs.getChildTabViewAt(0).performClick();
        servers.teacherPost("101", "9002", "白银突破3800，加仓");
        servers.teacherCall("101", "9002", "白银延期", "Ag(T+D)", "3790");
        // Both the post and the new call price must arrive on the user's link, not the guest's.
        waitFor(() -> shows(again.getView(), "白银突破3800") && shows(again.getParentFragment().getView().findViewById(R.id.room_top_call), "白银延期\n3790"));
        RoomTests.leaveRoom();
        // After leaving, the IM connection stays up but the app is no longer in chat room 101.
        assertTrue(im.isConnected());
        assertFalse(RoomTests.inChatRoom("101"));
    }

    /** Top of a view on the screen, or its bottom. */
    private static int screenY(View view, boolean bottom) {
        // getLocationOnScreen fills x at index 0 and y at index 1. For example, a view with y 200
        // and height 48 gives 200 for its top and 248 for its bottom.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + (bottom ? view.getHeight() : 0);
    }

    @Test
    public void noticeAndCallBannerStandAboveTheFeed() throws Exception {
        RoomTests.loginWithIm(servers, "13900000014");
        RoomWordFragment word = openTab("101", "RoomWordFragment", RoomWordFragment.class);
        View room = word.getParentFragment().getView();
        ListView feed = word.getView().findViewById(R.id.room_word_listview);
        // Positions are measured only after both the notice banner and the feed history have
        // content and are laid out.
        waitFor(() -> shows(room.findViewById(R.id.room_top_top), "美国CPI") && shows(feed, "3750支撑有效"));
        // The first feed row must start at or below the notice banner's bottom, so the banner does
        // not cover it.
        assertTrue(screenY(feed.getChildAt(0), false) >= screenY(room.findViewById(R.id.room_top_top), true));

        servers.teacherCall("101", "9002", "白银延期", "Ag(T+D)", "3760");
        waitFor(() -> shows(room.findViewById(R.id.room_top_call), "白银延期\n3760"));
        assertTrue(screenY(feed.getChildAt(0), false) >= screenY(room.findViewById(R.id.room_top_call), true));
        // Closes the call banner with its exit button.
        room.findViewById(R.id.listview_item_call_exit).performClick();
        // Once the call banner is closed, the first feed row must start exactly at the pager's
        // top.
        waitFor(() -> screenY(feed.getChildAt(0), false) == screenY(room.findViewById(R.id.pager), false));
    }

    @Test
    public void titleSwitchShowsTheOtherRoomsFeedAndCalls() throws Exception {
        // The login's token is the ukey for the signed join request that follows.
        String ukey = RoomTests.login(servers, "13900000041").getToken(); // seeded with 500 gold beans
        // The signed text is the parameters in key order (money, room_id, ukey) followed by the
        // room-list secret key. For example, ukey "abc" gives "money=500&room_id=104&ukey=abc"
        // plus the key.
        String sign = ToastUtils.getInstance().sign("money=500&room_id=104&ukey=" + ukey + CrmUrls.getRoomListSecretKey(null));
        // Joins room 104 for 500 gold beans through the server API, so the room list offers a
        // second room.
        RoomTests.post("/zbs/user/joinRoom", "ukey", ukey, "room_id", "104", "money", "500", "sign", sign);
        RoomWordFragment word = openTab("101", "RoomWordFragment", RoomWordFragment.class);
        View room = word.getParentFragment().getView();
        // The title gets its click listener some time after the room loads, so a click before that
        // would do nothing.
        waitFor(() -> shows(word.getView(), "3750支撑有效") && room.findViewById(R.id.middle_title).hasOnClickListeners());
        room.findViewById(R.id.middle_title).performClick();
        // Picks the first entry in the room dialog. The checks below expect the other room's feed
        // to replace room 101's.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        ViewPager pager = room.findViewById(R.id.pager);
        waitFor(() -> shows(pager, "白银3760上方持多"));
        assertFalse(shows(pager, "3750支撑有效"));
        ((TabHost) room.findViewById(android.R.id.tabhost)).setCurrentTabByTag("RoomCallFragment");
        waitFor(() -> shows(pager, "白银延期\n3768"));
        assertFalse(shows(pager, "黄金延期\n270.90"));
    }

    @Test
    public void callsTabShowsTheCurrentCallAndANewOne() throws Exception {
        RoomTests.loginWithIm(servers, "13900000012");
        RoomCallFragment calls = openTab("101", "RoomCallFragment", RoomCallFragment.class);
        // The current call comes from history when the tab opens.
        waitFor(() -> shows(calls.getView(), "黄金延期\n270.90"));

        servers.teacherCall("101", "9002", "白银延期", "Ag(T+D)", "3760");
        waitFor(() -> shows(calls.getView(), "白银延期\n3760"));
        ((RadioButton) calls.getView().findViewById(R.id.call_history)).setChecked(true);
        ListView week = calls.getView().findViewById(R.id.call_list_listview);
        // Two calls are listed, with the new one first and the earlier call at position 1.
        waitFor(() -> week.getCount() == 2 && ((Call) week.getItemAtPosition(1)).getDeal_variety_name().equals("黄金延期"));
    }

    @Test
    public void notesWithOrWithoutATeacherAreSentAndListedFromTheServer() throws Exception {
        // The token is kept to query the note history from the server directly at the end.
        String token = RoomTests.login(servers, "13900000013").getToken();
        RoomNoteFragment notes = openTab("101", "RoomNoteFragment", RoomNoteFragment.class);
        EditText input = notes.getView().findViewById(R.id.note_list_input_text);
        View send = notes.getView().findViewById(R.id.note_list_input_send_btn);
        ListView list = notes.getView().findViewById(R.id.note_list_listview);
        // Input that holds only spaces counts as empty: the toast appears and nothing is sent.
        input.setText("  ");
        send.performClick();
        assertEquals("不能发送空消息!", ShadowToast.getTextOfLatestToast());
        input.setText("老师，白银能追多吗？");
        send.performClick();
        // A send status of 1 marks a note the server accepted.
        waitFor(() -> list.getCount() == 1 && ((Note) list.getItemAtPosition(0)).getSendStatus() == 1);
        long sent = System.currentTimeMillis(); // the app sends one note every 3 seconds
        // Waits on wall-clock time, because waitFor sleeps for real between looper idles. Its 400
        // rounds of at least 50 ms each allow well over 3 seconds.
        waitFor(() -> System.currentTimeMillis() - sent > 3000);

        notes.getView().findViewById(R.id.note_list_input_teacher_btn).performClick();
        // The teacher picker is a popup window, found through the application's latest popup.
        AdapterView<?> teachers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_teacher_listview);
        // Picks the first teacher, which puts an @-mention with a trailing space in the input.
        teachers.performItemClick(null, 0, 0);
        assertEquals("@金老师 ", input.getText().toString());
        input.append("止损放在哪里");
        send.performClick();
        waitFor(() -> list.getCount() == 2 && ((Note) list.getItemAtPosition(0)).getSendStatus() == 1 && ((Note) list.getItemAtPosition(1)).getSendStatus() == 1);
        // Both rows must also be drawn in the sender's layout, not only carry the sent status.
        waitFor(() -> drawnAsSent(list, 2));

        RoomTests.leaveRoom();
        RoomNoteFragment again = openTab("101", "RoomNoteFragment", RoomNoteFragment.class);
        ((RadioButton) again.getView().findViewById(R.id.note_rb_all)).setChecked(true);
        ListView history = again.getView().findViewById(R.id.note_list_listview);
        waitFor(() -> shows(again.getView(), "止损放在哪里") && shows(again.getView(), "白银能追多吗") && drawnAsSent(history, 2));
        // Asks the server directly for room 101's notes with reply_flag -1, and both notes must be
        // in the answer.
        String unreplied = RoomTests.post("/zbs/note/history", "ukey", token, "room_id", "101", "reply_flag", "-1").toString();
        assertTrue(unreplied, unreplied.contains("止损放在哪里") && unreplied.contains("白银能追多吗"));
    }

    /** Whether the list draws n notes, each in the user's own send layout: the avatar right of the words. */
    private static boolean drawnAsSent(ListView list, int n) {
        // Only rows currently laid out as children are examined. Rows without an avatar view are
        // skipped, and any avatar at or left of its text makes the result false.
        int sent = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), avatar = row.findViewById(R.id.listview_item_room_note_avatar);
            if (avatar == null) continue;
            int[] a = new int[2], words = new int[2];
            avatar.getLocationInWindow(a);
            row.findViewById(R.id.listview_item_room_note_text).getLocationInWindow(words);
            if (a[0] <= words[0]) return false;
            sent++;
        }
        // Passes only for exactly n sent rows. For example, two rows with the avatar at x 300 and
        // the text at x 40 give 2, which matches n = 2.
        return sent == n;
    }

    @Test
    public void courseTabLoadsTheRoomsCoursePage() throws Exception {
        RoomTests.guest();
        RoomCourseFragment course = openTab("103", "RoomCourseFragment", RoomCourseFragment.class);
        // Robolectric's WebView records the URL it is asked to load but does not fetch it, so the
        // test fetches that URL itself below.
        WebView web = course.getView().findViewById(R.id.course_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("黄金入门：延期交易规则"));

        // Hands the client an app-page link directly, as a tap in the page would, and expects the
        // customer chat screen to start.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gw:openAppPage?pid=107");
        assertEquals(CustomerChatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankShowsThisWeeksGiversAndAllTimeOnTheOtherTab() throws Exception {
        RoomTests.guest();
        // openTab selects the tab by its tag, and the tag differs from the fragment class name.
        RoomGoldbeanRechargeRankListFragment rank = openTab("101", "RoomGoldbeanRechargeFragment", RoomGoldbeanRechargeRankListFragment.class);
        waitFor(() -> shows(rank.getView(), "金粉一号"));
        // The weekly list shows one giver, and a giver who appears only in the all-time list must
        // be absent here.
        assertFalse(shows(rank.getView(), "银粉二号"));

        ((RadioButton) rank.getView().findViewById(R.id.rb_whole_rank)).setChecked(true);
        waitFor(() -> shows(rank.getView(), "银粉二号"));
    }
}
