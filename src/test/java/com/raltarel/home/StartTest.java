/*
 * Robolectric tests that drive the app from its logo screen into the home screen and check the
 * home feeds, their paging and pull-to-refresh, and how the home adapters rebind recycled rows.
 * Each test gets its servers from Ui.servers() in setUp, and tearDown closes them. The private
 * helpers share one path. page and shown(position, id) find a page of the home pager and a view on
 * it only once that view is shown. drag feeds a list a synthetic finger gesture, and settle idles
 * the main looper so answers from the server threads can land before the next assertion.
 */
package com.raltarel.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.google.gson.Gson;
import com.raltarel.home.adapter.HomePagerAdapter;
import com.raltarel.home.adapter2.HomeListAdapter;
import com.raltarel.home.adapter2.HomeListVideoAdapter;
import com.raltarel.home.fragment.HomeMainFragment;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.home.fragment.SeniorFragment;
import com.raltarel.home.fragment.TradeMasterFragment;
import com.raltarel.home.fragment.VideoFragment;
import com.raltarel.home.model.HSPVo;
import com.raltarel.home.model.KDataVo;
import com.raltarel.home.model.KTabVo;
import com.raltarel.news.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Made anew for each test in setUp and closed in tearDown, so no test is served by another's
     * servers.
     */
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void firstStartGuidesOnceThenHomeShowsItsTabs() throws Exception {
        // A first launch shows the guide pages; the test turns to the last one, where the enter
        // button must appear before it can be tapped.
        LogoActivity logo = Ui.launch();
        Ui.waitFor(() -> logo.findViewById(R.id.view_pager) != null);
        ViewPager pages = logo.findViewById(R.id.view_pager);
        // The last page's index is count - 1, so four pages move the pager to index 3.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        View enter = logo.findViewById(R.id.enter_experience_btn);
        Ui.waitFor(enter::isShown);
        enter.performClick();
        // Tapping enter both finishes the logo screen and starts HomeActivity, which Ui.next picks
        // up.
        assertTrue(logo.isFinishing());
        HomeActivity home = Ui.next(HomeActivity.class);
        // The home tab's fragment must be current and visible before its labels and the guide can
        // be checked.
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof HomeMainFragment && HomeActivity.getCurrentFragment().isVisible());
        assertEquals("交易大师", ((TextView) home.findViewById(R.id.tv_zbs)).getText().toString());
        assertTrue(home.findViewById(R.id.tv_home).isSelected());
        View decor = home.getWindow().getDecorView();
        // The home guide shows these four steps in order; each step's text is found anywhere in
        // the window and its parent is tapped to move on.
        int[] steps = {R.string.guide_home_step1, R.string.guide_home_step2, R.string.guide_home_step3, R.string.guide_home_step4};
        for (int step : steps) {
            String words = home.getString(step);
            // The wait comes before the tap because each step appears only after the previous tap.
            Ui.waitFor(() -> shown(decor, words) != null);
            ((View) shown(decor, words).getParent()).performClick();
        }
        Ui.waitFor(() -> shown(decor, home.getString(R.string.guide_i_know)) == null && shown(decor, home.getString(R.string.guide_next_step)) == null);

        LogoActivity second = Ui.launch();
        // On a second launch the logo screen holds a VideoFragment instead of the guide pages, and
        // its pass button goes straight to home.
        assertTrue(second.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof VideoFragment);
        second.findViewById(R.id.fragment_pass).performClick();
        assertTrue(second.isFinishing());
        Ui.next(HomeActivity.class);
    }

    @Test
    public void eachHomeTabOpensItsPage() throws Exception {
        HomeActivity home = Ui.home();
        // tabs and shown are parallel arrays: tapping tabs[i] must make an instance of shown[i]
        // current and visible, ending back on the home tab.
        int[] tabs = {R.id.home_b_tab_jyds_lay, R.id.home_b_tab_quote_lay, R.id.home_b_tab_info_lay, R.id.home_b_tab_home_lay};
        Class<?>[] shown = {TradeMasterFragment.class, QuoteFragment.class, SeniorFragment.class, HomeMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Copied to a local so the lambda captures an effectively final value.
            Class<?> type = shown[i];
            Ui.waitFor(() -> type.isInstance(HomeActivity.getCurrentFragment()) && HomeActivity.getCurrentFragment().isVisible());
        }
    }

    @Test
    public void feedSubTabsShowTheirListsAndAnItemOpensItsPage() throws Exception {
        Ui.home();
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof HomeMainFragment && HomeActivity.getCurrentFragment().isVisible());
        View main = HomeActivity.getCurrentFragment().getView();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // items and urls line up with sub-tabs 1 to 3; tab 0 is not tapped. For example, i = 0
        // selects tab 1, taps video_img1 and expects a WebActivity whose page_url ends in
        // "#/video/201".
        int[] items = {R.id.video_img1, R.id.article_item, R.id.article_item};
        String[] urls = {"#/video/201", "#/article/101", "#/article/201"};
        for (int i = 0; i < items.length; i++) {
            tabs.getTabAt(i + 1).select();
            // Copies for the lambda, since i changes each pass.
            int position = i + 1, item = items[i];
            Ui.waitFor(() -> shown(position, item) != null);
            shown(position, item).performClick();
            // Takes the latest started intent off the queue, so each pass sees only its own tap.
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("page_url").endsWith(urls[i]));
        }
    }

    @Test
    public void articleFeedsAskOnePageAndTheNextWhenTheUserScrollsToTheEnd() throws Exception {
        Ui.home();
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof HomeMainFragment && HomeActivity.getCurrentFragment().isVisible());
        View main = HomeActivity.getCurrentFragment().getView();
        // Tabs 2 and 3 are the article feeds. Each must have asked for page 1 once loaded, then
        // page 2 after a drag to the end, answered with the "no more data" toast.
        for (int tab = 2; tab <= 3; tab++) {
            ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            int position = tab;
            Ui.waitFor(() -> shown(position, R.id.article_item) != null);
            Fragment page = page(tab);
            // Clears earlier toasts so showedToast can only match the toast from this pass's drag.
            ShadowToast.reset();
            settle();
            // Reads the fragment's private page counter by reflection, since the test has no other
            // view of which page it asked for.
            Field asked = page.getClass().getDeclaredField("page");
            asked.setAccessible(true);
            assertEquals(1, asked.getInt(page));
            // After settling, the loading footer must be gone, so the first page's request has
            // finished.
            assertEquals(null, shown(page.getView(), "正在加载..."));
            ListView list = page.getView().findViewById(R.id.smooth_list_view);
            View row = list.getChildAt(list.getHeaderViewsCount()); // the user drags the first article up and lets go
            // Starts the drag at the first article's middle as a fraction of the list height. For
            // example, a row at top 200 with height 100 in a 600 px list gives 250 / 600 ≈ 0.42.
            // Then 5 moves of -30 px push it 150 px up.
            drag(list, (row.getTop() + row.getHeight() / 2f) / list.getHeight(), 5, -30);
            Ui.waitFor(() -> ShadowToast.showedToast("已无更多数据"));
            settle();
            assertEquals(2, asked.getInt(page));
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi") // a phone held sideways: the three articles of 要闻 overflow the list
    public void aPullOrDragBegunOnAnArticleIsMeasuredFromItsOwnStart() throws Exception {
        PreferenceStore.getInstance().put("key_new_home_guide", false); // the home page's own guide was seen at start
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger on the screen puts the window
        Ui.home();
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof HomeMainFragment && HomeActivity.getCurrentFragment().isVisible());
        ((TabLayout) HomeActivity.getCurrentFragment().getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        Ui.waitFor(() -> shown(2, R.id.article_item) != null);
        // Lets the first load finish so the pulls below are measured against a settled list.
        settle();
        ListView list = page(2).getView().findViewById(R.id.smooth_list_view);
        // Child 0 is the list's pull header; folded, it is 1 px high.
        View header = list.getChildAt(0);
        // 4 moves of 15 px is a 60 px pull. It must not start a refresh and must leave the header
        // folded.
        assertEquals(false, drag(list, 0.25f, 4, 15)); // a short pull on the first article
        assertEquals(1, header.getHeight());
        // The scroll state taken before the upward drag; at least one part must change after it.
        int position = list.getFirstVisiblePosition(), top = list.getChildAt(0).getTop();
        assertEquals(false, drag(list, 0.75f, 5, -30)); // an upward drag on a lower article
        assertTrue(list.getFirstVisiblePosition() != position || list.getChildAt(0).getTop() != top);
        settle();
        // 12 moves of 40 px is a 480 px pull, which must start a refresh. After settle the header
        // must fold back to 1 px.
        assertEquals(true, drag(list, 0.25f, 12, 40)); // a long pull
        settle();
        assertEquals(1, header.getHeight());
    }

    @Test
    public void aHomeTabOfAnUnknownTemplateGetsAnEmptyPage() throws Exception {
        HomeActivity home = Ui.home();
        // Template "4" is the case under test: the adapter must still give a fragment at position
        // 0.
        KTabVo tab = new Gson().fromJson("{\"title\": \"直播\", \"cat_id\": \"5\", \"template\": \"4\"}", KTabVo.class);
        ViewPager pager = new ViewPager(home);
        // The page fragment is looked up by a tag built from the pager's id, so the pager needs a
        // unique id.
        pager.setId(View.generateViewId());
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(pager);
        pager.setAdapter(new HomePagerAdapter(home.getSupportFragmentManager(), Collections.singletonList(tab)));
        // The tag joins the pager id and item position 0.
        Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0") != null);
    }

    @Test
    public void anArticlesSectionThatComesBackEmptyLeavesItsBannerEmpty() throws Exception {
        HomeActivity home = Ui.home();
        Gson gson = new Gson();
        // %s takes the article objects, so the same section can be built with two articles or
        // none.
        String section = "{\"item_type\": \"3\", \"item_name\": \"要闻\", \"article_list\": [%s]}";
        KDataVo full = gson.fromJson(String.format(section, "{\"lable\": \"黄金\", \"title\": \"美联储议息在即，金价区间震荡\"}, {\"lable\": \"白银\", \"title\": \"白银T+D 延期费方向转为空付多\"}"), KDataVo.class);
        KDataVo empty = gson.fromJson(String.format(section, ""), KDataVo.class);
        ListView list = new ListView(home);
        HomeListAdapter adapter = new HomeListAdapter(home, new ArrayList<>(Collections.singletonList(full)));
        View row = adapter.getView(0, null, list);
        // The adapter swaps to the empty section, then the row built for the full one is passed
        // back as convertView. A reused banner must drop the two old articles.
        adapter.setItems(new ArrayList<>(Collections.singletonList(empty)));
        row = adapter.getView(0, row, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.vbHomeArticles)).getChildCount());
    }

    @Test
    public void theArticleBannerTurnedToAShorterPageShowsNoArticleOfTheLastPage() throws Exception {
        HomeActivity home = Ui.home();
        String article = "{\"lable\": \"黄金\", \"title\": \"要闻%d\"}";
        String[] articles = new String[5];
        // Titles run "要闻1" to "要闻5", so each page's articles can be told apart by text.
        for (int i = 0; i < articles.length; i++) articles[i] = String.format(article, i + 1);
        KDataVo section = new Gson().fromJson("{\"item_type\": \"3\", \"item_name\": \"要闻\", \"article_list\": [" + String.join(", ", articles) + "]}", KDataVo.class);
        View row = new HomeListAdapter(home, new ArrayList<>(Collections.singletonList(section))).getView(0, null, new ListView(home));
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the banner turns to its second page, article 5 alone
        View banner = row.findViewById(R.id.vbHomeArticles);
        assertTrue(shown(banner, "要闻5") != null);
        // Nothing from the first page may stay on the shorter second page.
        assertEquals(null, shown(banner, "要闻2"));
    }

    @Test
    public void aVideoRowReusedForACategoryOfOneVideoShowsNoSecondVideo() throws Exception {
        HomeActivity home = Ui.home();
        Gson gson = new Gson();
        HSPVo.HCatVo morning = gson.fromJson("{\"title\": \"早盘解读\", \"goUrl\": \"#/video/201\"}", HSPVo.HCatVo.class);
        HSPVo.HCatVo noon = gson.fromJson("{\"title\": \"午间快评\", \"goUrl\": \"#/video/202\"}", HSPVo.HCatVo.class);
        HSPVo.HCatVo evening = gson.fromJson("{\"title\": \"收盘点评\", \"goUrl\": \"#/video/301\"}", HSPVo.HCatVo.class);
        HSPVo.HSPItem daily = new HSPVo.HSPItem(), weekly = new HSPVo.HSPItem();
        // Both sections are video rows: daily carries two categories and weekly one.
        daily.setItemType(2);
        daily.setItemName("每日解盘");
        daily.setCatList(Arrays.asList(morning, noon));
        weekly.setItemType(2);
        weekly.setItemName("周评");
        weekly.setCatList(Collections.singletonList(evening));
        ListView list = new ListView(home);
        HomeListVideoAdapter adapter = new HomeListVideoAdapter(home, Arrays.asList(daily, weekly));
        // The row built for daily is passed back as convertView for weekly, so the second video
        // slot must be cleared on rebind.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("收盘点评", ((TextView) row.findViewById(R.id.video_title1)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.video_title2)).getText().toString());
        // Drops intents started so far, so a null below means the tap on the empty second slot
        // started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.video_img2).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The page the home pager holds: its adapter is made anew when the stand-in's home data comes, and the pager keeps its pages. */
    private static Fragment page(int position) {
        return HomeActivity.getCurrentFragment().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Returns null until the page exists, has a view, and the view with that id is shown, so
     * waitFor can poll before the page is built.
     */
    private static View shown(int position, int id) {
        View view = page(position) == null || page(position).getView() == null ? null : page(position).getView().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** A finger on the list at a fraction of its height moves step px a frame and lets go (raw y is the window's; the list takes the events itself, as the undrawn home pager never slides to its page); whether the list began a refresh. */
    private static boolean drag(ListView list, float at, int moves, int step) {
        // xy[1] is the list's top in the window; it turns the fraction into a raw window y.
        int[] xy = new int[2];
        list.getLocationInWindow(xy);
        long t = SystemClock.uptimeMillis();
        boolean refreshing = false;
        // Sends moves + 2 events: DOWN at i = 0, MOVE for 1 to moves, then UP at i = moves + 1.
        // With moves = 5 that is seven events, each 16 ms apart.
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The UP repeats the last MOVE's y because min(i, moves) stops at moves. For example,
            // with top 100, height 600, at 0.25 and step 15, the DOWN is at y 250 and the UP at
            // 310 when moves = 4.
            MotionEvent e = MotionEvent.obtain(t, t + 16 * i, action, list.getWidth() / 2f, xy[1] + list.getHeight() * at + step * Math.min(i, moves), 0);
            // Moves x/y into the list's own coordinates while the raw y stays in window
            // coordinates, since the event goes straight to the list.
            e.offsetLocation(0, -xy[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
            // Sampled after each event, so the result is true if the refresh label was shown after
            // the last one.
            refreshing = shown(list, "正在刷新...") != null; // read before the stand-in's answer can end a refresh
            // One frame of looper time between events, so scrolls and animations advance as on a
            // device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return refreshing;
    }

    /** Runs the main looper for about three seconds while the stand-in answers. */
    private static void settle() throws InterruptedException {
        // 30 rounds give 3 s of looper time. The 50 ms real sleeps give other threads time to post
        // their answers.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Unlike shown(position, id), this does not check visibility. findViewsWithText matches views
     * whose text contains the given text, ignoring case, and the first match is returned.
     */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
