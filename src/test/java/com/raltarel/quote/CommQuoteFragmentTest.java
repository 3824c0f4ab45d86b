package com.raltarel.quote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.cache.CacheManager;
import com.dormelia.jindashi.R;
import com.google.gson.JsonArray;
import com.raltarel.home.Ui;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.room.fragment.RoomChatFragment;
import com.raltarel.room.RoomTests;
import com.talranix.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommQuoteFragmentTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        // work handed to the computation threads starts 60 ms late, as on a busy phone: the feed answers sooner
        ScheduledExecutorService late = Executors.newScheduledThreadPool(4);
        Scheduler slow = Schedulers.from(r -> late.schedule(r, 60, TimeUnit.MILLISECONDS));
        RxJavaHooks.setOnComputationScheduler(scheduler -> slow);
    }

    @After
    public void tearDown() {
        // the next case starts with no contract picked, as a new install does (the cache's memory outlives the test's app)
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("commoncontract");
        RxJavaHooks.reset();
        servers.close();
    }

    @Test
    public void roomQuotePanelShowsLivePricesAndTheDaysMinutesOfEachContractPicked() throws Exception {
        QuoteTesting.startQuoteService();
        Ui.home(); // as the app starts: the splash, then the home screen
        RoomTests.guest();
        Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
        main.getView().findViewById(R.id.iv_up_arrow).performClick();
        CommQuoteFragment quote = (CommQuoteFragment) main.getChildFragmentManager().findFragmentByTag("CommQuoteFragment");
        View panel = quote.getView();
        assertTrue(panel.isShown());
        shows(panel, "SGE", "Au(T+D)", 283.57, "283.57", 271.25);
        pick(main, 2, R.id.tv_ok);
        shows(panel, "SGE", "Ag(T+D)", 3777, "3777", 3750);
        assertTrue(waitFor(() -> texts(main.getView()).contains("白银延期")));
        pick(main, 1, R.id.tv_ok);
        shows(panel, "SGE", "mAu(T+D)", 272.85, "272.85", 271.35);
        assertTrue(waitFor(() -> texts(main.getView()).contains("迷你黄金延期")));
        pick(main, 0, R.id.tv_cancel);
        assertEquals("迷你黄金延期", quote.getContract().getName());
        assertTrue(texts(main.getView()).contains("迷你黄金延期"));
    }

    @Test
    public void previousSettlementShowsOnAPhoneWhoseLanguageWritesADecimalComma() throws Exception {
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            QuoteTesting.startQuoteService();
            Ui.home();
            RoomTests.guest();
            Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
            main.getView().findViewById(R.id.iv_up_arrow).performClick();
            TextView settlement = main.getChildFragmentManager().findFragmentByTag("CommQuoteFragment").getView().findViewById(R.id.tv_yesterday_settlement);
            assertTrue(settlement.getText().toString(), waitFor(() -> settlement.getText().toString().equals(String.format("%.2f", 271.25))));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void roomQuotePanelShowsThePickedContractAgainWhenTheRoomIsEnteredAgain() throws Exception {
        QuoteTesting.startQuoteService();
        Ui.home();
        RoomTests.guest();
        Fragment main = openQuotePanel();
        pick(main, 2, R.id.tv_ok);
        assertTrue(waitFor(() -> texts(main.getView()).contains("白银延期")));
        main.getActivity().onBackPressed(); // back first folds the quote panel
        assertTrue(waitFor(() -> !main.getView().findViewById(R.id.room_main_quote_framelayout).isShown()));
        RoomTests.leaveRoom();
        Fragment again = openQuotePanel();
        CommQuoteFragment quote = (CommQuoteFragment) again.getChildFragmentManager().findFragmentByTag("CommQuoteFragment");
        assertTrue(waitFor(() -> ReflectionHelpers.getField(quote, "contracts") != null)); // the panel has its contract list from the server
        assertEquals("白银延期", quote.getContract().getName());
        assertTrue(texts(again.getView()).contains("白银延期"));
        // the server's list drops the picked contract: the panel moves to the list's first one
        again.getActivity().onBackPressed();
        assertTrue(waitFor(() -> !again.getView().findViewById(R.id.room_main_quote_framelayout).isShown()));
        RoomTests.leaveRoom();
        JsonArray markets = ReflectionHelpers.getField(ReflectionHelpers.getField(servers, "quotes"), "markets");
        markets.get(0).getAsJsonObject().getAsJsonArray("contracts").remove(2);
        Fragment last = openQuotePanel();
        CommQuoteFragment moved = (CommQuoteFragment) last.getChildFragmentManager().findFragmentByTag("CommQuoteFragment");
        assertTrue(waitFor(() -> texts(last.getView()).contains("|黄金延期|")));
        assertEquals("黄金延期", moved.getContract().getName());
    }

    /** Room 101 opened on its chat tab, with the quote panel shown by its arrow; answers the room's main fragment. */
    private static Fragment openQuotePanel() throws Exception {
        Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
        main.getView().findViewById(R.id.iv_up_arrow).performClick();
        return main;
    }

    /** Picks the contract at index on the wheel the panel's title opens, then taps the given button. */
    private static void pick(Fragment main, int index, int button) throws InterruptedException {
        main.getView().findViewById(R.id.lay_title).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = picker.findViewById(R.id.wv_contracts);
        shadowOf(Looper.getMainLooper()).idle();
        wheel.scrollTo(0, index * ReflectionHelpers.<Integer>getField(wheel, "itemHeight"));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(button).performClick();
    }

    /** A trade at price, above the feed's own: the panel shows it as the day's high, the last price's change on the
     *  contract's previous settlement, and its chart draws the day's minutes. */
    private void shows(View panel, String market, String code, double price, String shown, double preSettle) throws InterruptedException {
        servers.addTick(market, code, price, 4);
        int decimals = shown.contains(".") ? shown.length() - shown.indexOf('.') - 1 : 0;
        assertTrue(texts(panel), waitFor(() -> {
            String[] figures = texts(panel).split("\\|"); // last price, change, ...
            return texts(panel).contains("最高 |" + shown + "|")
                    && String.format("%+." + decimals + "f", Double.parseDouble(figures[0]) - preSettle).equals(figures[1]);
        }));
        Calendar now = Calendar.getInstance();
        int sinceNightOpen = (now.get(Calendar.HOUR_OF_DAY) + 4) % 24 * 60 + now.get(Calendar.MINUTE); // the trading day opens at 20:00
        View chart = panel.findViewById(R.id.timechartview);
        assertTrue(code, waitFor(() -> {
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
            List<?> points = ReflectionHelpers.getField(chart, "dataList");
            // the line runs through the minutes the chart holds, up to the minutes of its trading sessions (a day of 1440 without them)
            int sessionMinutes = ReflectionHelpers.<Integer>getField(chart, "pointLimit");
            return points != null && sessionMinutes < 24 * 60 && Math.min(points.size(), sessionMinutes) >= Math.min(100, sinceNightOpen);
        }));
    }
}
