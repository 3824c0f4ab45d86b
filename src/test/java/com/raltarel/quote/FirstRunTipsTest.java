/*
 * Drives the first-run tip overlays on four screens and checks that each one shows fully and is
 * cleared by taps. Each test reaches its screen through the test servers and shared helpers, then
 * gives tapThrough the string resources of its tips in order. tapThrough waits, using shown, until
 * a tip's text is wholly on screen. It then climbs from that text's view to the decor's direct
 * child holding it, clicks that child, and waits for the text to disappear. setUp runs before any
 * screen opens, and tearDown closes the servers each test started.
 */
package com.raltarel.quote;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.Ui;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.news.web.WebFragment;
import com.raltarel.room.RoomTests;
import com.raltarel.room.fragment.RoomChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/** The first-run tips of the quote tab, the detail screen's TaiJi tab, a web page's poster button and the room's quote panel: each shows its words, and taps clear it. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTipsTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        PreferenceStore.getInstance().put("key_new_home_guide", false); // the home page's own guide was seen at start
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void quoteTabTipsLeadToTheFavouritesTipAndGo() throws Exception {
        // Opening the quote tab puts the first tip of this sequence on screen.
        HomeActivity home = QuoteTesting.openQuoteTab();
        // Two rounds: the first tip is paired with the next-step box word, and the second with the
        // I-know word.
        tapThrough(home, R.string.tip_quote_step1, R.string.guide_next_step, R.string.tip_quote_step2, R.string.guide_i_know);
    }

    @Test
    public void webPagePosterTipsPointAtTheShareButtonThenTheBoard() throws Exception {
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The newbie entry is added after setup, so the test polls until it exists before
        // clicking.
        Ui.waitFor(() -> mine.findViewById(R.id.mine_newbie) != null);
        mine.findViewById(R.id.mine_newbie).performClick();
        WebActivity web = Ui.next(WebActivity.class);
        WebFragment fragment = (WebFragment) web.getSupportFragmentManager().findFragmentByTag("web_view_tag");
        // The bridge URL below is fed in only after the fragment accepts localhost, the test
        // servers' host, as a security domain.
        Ui.waitFor(() -> fragment.isSecurityDomain("localhost"));
        WebView view = web.findViewById(R.id.webview);
        // the page offers a poster of itself through the app bridge
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gw://shareAppMessage?showMenuList=[\"menuItem:madePic\"]&made_pic_url="
                + shadowOf(view).getLastLoadedUrl() + "&title=新手学堂&content=新手学堂&link=" + shadowOf(view).getLastLoadedUrl());
        // Neither resource is a box word, so each of the two tips is a round of its own and must
        // vanish after one tap.
        tapThrough(web, R.string.tip_web_poster_one, R.string.tip_web_poster_two);
    }

    @Test
    public void roomQuotePanelTipPointsAtTrade() throws Exception {
        QuoteTesting.startQuoteService();
        RoomTests.guest();
        Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
        main.getView().findViewById(R.id.iv_up_arrow).performClick();
        tapThrough(main.getActivity(), R.string.tip_quote_trade, R.string.guide_i_know);
    }

    @Test
    public void detailScreenTipPointsAtTheTaijiTab() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = home.findViewById(R.id.content_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the item click's intent but does not launch it, so the detail
        // activity is built from the recorded intent.
        QuoteDetailsNewActivity detail = Robolectric.buildActivity(QuoteDetailsNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tapThrough(detail, R.string.tip_taiji_tab);
    }

    /** Each tip's words show wholly on the screen (with the words of its box when given after them); a tap on the mask moves on, and the last one clears it. */
    public static void tapThrough(Activity activity, int... words) throws Exception {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < words.length; i++) {
            String text = activity.getString(words[i]);
            Ui.waitFor(() -> shown(decor, text) != null);
            // box is true only when the next resource is one of the two box words. In that case i
            // is advanced past it, so the box word is never treated as a tip. For example, {step1,
            // next, step2, i_know} gives two rounds: at i=0 the round consumes next, and at i=2 it
            // consumes i_know.
            boolean box = i + 1 < words.length && (words[i + 1] == R.string.guide_next_step || words[i + 1] == R.string.guide_i_know);
            if (box) {
                String boxText = activity.getString(words[++i]);
                Ui.waitFor(() -> shown(decor, boxText) != null);
            }
            View mask = shown(decor, text);
            while (mask.getParent() != decor) mask = (View) mask.getParent();
            mask.performClick();
            Ui.waitFor(() -> shown(decor, text) == null);
        }
        // After all rounds, every resource passed in, box words included, must be gone from the
        // screen.
        for (int word : words) Ui.waitFor(() -> shown(decor, activity.getString(word)) == null);
    }

    /** The view showing the text wholly on the screen, or null. */
    public static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // so longer texts that include it are found as well.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Rect seen = new Rect();
        for (View v : found) {
            // The first match whose visible on-screen rectangle has the view's full width and
            // height is returned. A view that is partly clipped or off screen therefore counts as
            // not shown.
            if (v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight()) return v;
        }
        return null;
    }
}
