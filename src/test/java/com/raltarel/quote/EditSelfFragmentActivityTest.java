/*
 * Drives the favourites flow end to end on Robolectric: a new user registers and logs in, adds two
 * contracts from the search screen, sees a live price arrive on the home list, then reorders and
 * deletes rows on the edit screen. Every step that waits on the servers or the main looper goes
 * through QuoteTesting.waitFor, and every check reads the home list's adapter count or its shown
 * texts. Two shorter cases open the add screen on its own and check that its tab strip and its
 * switch plate move the pager. Each case gets fresh servers in setUp, and tearDown closes them.
 */
package com.raltarel.quote;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.quote.activity.AddSelfFragmentActivity;
import com.raltarel.quote.activity.EditSelfFragmentActivity;
import com.raltarel.quote.activity.SearchFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditSelfFragmentActivityTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        // Runs before every case, so each one talks to its own servers and none sees favourites or
        // ticks left by another.
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void searchAddsFavouritesWithLivePricesThatTheEditScreenPinsAndRemoves() throws Exception {
        // The user has to exist and be logged in before the home screen is built, so that the
        // quote tab loads this user's server favourites and not the defaults.
        Ui.register(servers, "13900000061", "abc123");
        Ui.login("13900000061", "abc123");
        QuoteTesting.startQuoteService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_quote_lay).performClick();
        // a new user's favourites on the server (none) replace the default ones
        assertTrue(waitFor(() -> count(home) == 0));

        home.findViewById(R.id.right_bt).performClick();
        SearchFragmentActivity search = Ui.next(SearchFragmentActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("XA");
        ListView results = search.findViewById(R.id.content_view);
        for (int i = 0; i < 2; i++) {
            // Copied into an effectively final local so the lambdas can use it; after the first
            // tap the home count must reach 1, after the second 2.
            int row = i;
            assertTrue(waitFor(() -> results.getChildCount() == 2));
            results.getChildAt(row).findViewById(R.id.iv_add_self).performClick();
            assertTrue(waitFor(() -> count(home) == row + 1));
        }
        // The price has to reach the home list through the live feed; 1301.25 appears in no other
        // row, so finding it shows the tick was drawn.
        servers.addTick("GOLD", "XAU", 1301.25, 2);
        assertTrue(waitFor(() -> texts(home.findViewById(R.id.content_view)).contains("1301.25")));

        home.findViewById(R.id.left_bt).performClick();
        EditSelfFragmentActivity edit = Ui.next(EditSelfFragmentActivity.class);
        ListView rows = edit.findViewById(R.id.dslv_self);
        // Rows start in the order they were added, XAG above XAU, so row 1 is XAU.
        assertTrue(waitFor(() -> first(rows, "XAG", "XAU")));
        // Pinning row 1 moves XAU to the top, which leaves XAG at row 1 for the removal below.
        rows.getChildAt(1).findViewById(R.id.iv_top).performClick();
        assertTrue(waitFor(() -> first(rows, "XAU", "XAG")));
        // Deleting with nothing checked must leave the list alone and only show the toast asking
        // the user to choose a contract first.
        edit.findViewById(R.id.btn_del_self).performClick();
        assertEquals("请先选择需要删除的合约", ShadowToast.getTextOfLatestToast());
        // Checks XAG, now in row 1, so the next delete removes only that contract.
        rows.getChildAt(1).findViewById(R.id.click_remove).performClick();
        edit.findViewById(R.id.btn_del_self).performClick();
        // The deletion has to reach the home list as well; the count drops from 2 to 1.
        assertTrue(waitFor(() -> count(home) == 1));
        String shown = texts(home.findViewById(R.id.content_view));
        assertTrue(shown, shown.contains("XAU") && !shown.contains("XAG"));
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void addScreenTabOpensItsOwnPlate() throws Exception {
        // Built straight from the activity class, with no login and no quote service started.
        AddSelfFragmentActivity add = Robolectric.buildActivity(AddSelfFragmentActivity.class).setup().get();
        ViewPager pager = add.findViewById(R.id.vp_content);
        AdapterView<?> tabs = add.findViewById(R.id.hlv_listview);
        assertTrue(waitFor(() -> pager.getAdapter() != null && tabs.getChildCount() > 2));
        // performItemClick passes position 2 itself, so the pager has to follow the position the
        // click reports.
        tabs.performItemClick(tabs.getChildAt(2), 2, 0);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void addScreenSwitchPlateClosesOnTheChosenPlate() throws Exception {
        AddSelfFragmentActivity add = Robolectric.buildActivity(AddSelfFragmentActivity.class).setup().get();
        ViewPager pager = add.findViewById(R.id.vp_content);
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        add.findViewById(R.id.lay_down_arrow).performClick();
        View plate = add.findViewById(R.id.ll_switchplate);
        GridView grid = add.findViewById(R.id.gv_switch_plate);
        // Waits for the grid to lay out at least two plates before index 1 is tapped.
        assertTrue(waitFor(() -> plate.isShown() && grid.getChildCount() > 1));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(waitFor(() -> !plate.isShown()));
        assertEquals(1, pager.getCurrentItem());
    }

    /** Whether the list shows both codes, a above b. */
    private static boolean first(View list, String a, String b) {
        String shown = texts(list);
        return shown.contains(b) && shown.indexOf(a) >= 0 && shown.indexOf(a) < shown.indexOf(b);
    }

    /**
     * Returns -1 when content_view is not a ListView or has no adapter yet, so a wait for a count
     * of 0 cannot pass before the list is ready.
     */
    private static int count(HomeActivity home) {
        View list = home.findViewById(R.id.content_view);
        return list instanceof ListView && ((ListView) list).getAdapter() != null ? ((ListView) list).getAdapter().getCount() : -1;
    }
}
