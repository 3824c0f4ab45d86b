/*
 * Covers the contract detail screen: opening it from the first favourites row, price, depth and
 * tick views filled from the feed, the intraday and day K-line charts, and the list of main
 * indicators. Robolectric only records the intent a row tap sends, so each case builds
 * QuoteDetailsNewActivity itself from that intent. Three cases work on KLineChartView or an
 * indicator renderer directly, with no screen, to check the last visible candle, an empty bar list
 * with the Taiji flag set, and CR averages after flat candles. Every feed-driven check polls with
 * QuoteTesting.waitFor.
 */
package com.raltarel.quote;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.quote2.model.KLineData;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.KLineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailsNewActivityTest {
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
    public void showsIntradayAndKlineChartsDepthAndTicksFromTheFeed() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = home.findViewById(R.id.content_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap only records the intent, and the test checks it targets the detail screen before
        // building that screen from it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(QuoteDetailsNewActivity.class.getName(), opened.getComponent().getClassName());
        QuoteDetailsNewActivity detail = Robolectric.buildActivity(QuoteDetailsNewActivity.class, opened).setup().get();

        servers.addTick("SGE", "Au(T+D)", 284.12, 5);
        TextView last = detail.findViewById(R.id.tv_last_price);
        assertTrue(waitFor(() -> "284.12".equals(last.getText().toString())));
        // The first bid row has to show 284.11, one hundredth under the 284.12 tick.
        assertTrue(waitFor(() -> "284.11".equals(((TextView) detail.findViewById(R.id.tv_bp1)).getText().toString())));
        // Switches to the tick list, which must then hold a row at the tick's price.
        detail.findViewById(R.id.tv_details).performClick();
        assertTrue(waitFor(() -> texts(detail.findViewById(R.id.lv_mx)).contains("284.12")));
        Calendar now = Calendar.getInstance();
        // Minutes since the night open; at 09:30 this gives (9 + 4) % 24 = 13 hours, so 13 * 60 +
        // 30 = 810, and at 21:15 it gives 1 * 60 + 15 = 75.
        int sinceNightOpen = (now.get(Calendar.HOUR_OF_DAY) + 4) % 24 * 60 + now.get(Calendar.MINUTE); // the trading day opens at 20:00
        assertTrue(waitFor(() -> {
            // dataList is private in the time chart, so it is read by reflection; the chart has to
            // hold at least one point per minute since the open, capped at 100.
            List<?> points = ReflectionHelpers.getField(detail.findViewById(R.id.time_chart), "dataList");
            return points != null && points.size() >= Math.min(100, sinceNightOpen);
        }));

        // The day period switches to the K-line chart, which must receive candles from the server.
        detail.findViewById(R.id.tv_period_day).performClick();
        KLineChartView kline = detail.findViewById(R.id.kline_chart);
        assertTrue(waitFor(() -> kline.getData() != null && !kline.getData().isEmpty()));
    }

    @Test
    public void klinePeriodListsTheMainIndicatorsAndPickingOneRedrawsTheChart() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = home.findViewById(R.id.content_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        QuoteDetailsNewActivity detail = Robolectric.buildActivity(QuoteDetailsNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_period_day).performClick();
        ListView mains = detail.findViewById(R.id.lv_index_list_h);
        // Checked with no wait: the indicator list has to be visible as soon as the period is
        // tapped.
        assertEquals(View.VISIBLE, mains.getVisibility());
        assertTrue(waitFor(() -> mains.getAdapter() != null && mains.getAdapter().getCount() >= 2));
        // getView with a null convertView builds a fresh row, so this reads the adapter's text for
        // entries 0 and 1 and not rows on screen.
        assertTrue(texts(mains.getAdapter().getView(0, null, mains)).startsWith("MA"));
        View boll = mains.getAdapter().getView(1, null, mains);
        assertTrue(texts(boll).startsWith("BOLL"));
        // Picks BOLL by position 1, and the chart's main indicator must switch to it.
        mains.performItemClick(boll, 1, 1);
        KLineChartView kline = detail.findViewById(R.id.kline_chart);
        assertTrue(waitFor(() -> "BOLL".equals(kline.getMainIndexType().getTitle())));
    }

    @Test
    public void klineReportsTheLastVisibleCandleWhenScrolledBack() {
        KLineChartView kline = new KLineChartView(RuntimeEnvironment.getApplication());
        List<KLineData> candles = new ArrayList<>();
        // 200 candles one day apart (86400 s), with every price rising by one from candle to
        // candle.
        for (int i = 0; i < 200; i++) candles.add(new KLineData(i * 86400L, 280 + i, 280 + i, 281 + i, 279 + i, 0, 100));
        kline.setData(candles);
        // Scrolled back so the window starts at candle 100 and does not end at the last candle,
        // 199.
        kline.state.startIndex = 100;
        int[] reported = {-1};
        kline.setKLineListener(new KLineChartView.KLineListener() {
            @Override
            public void onKLineUpdated(View chartView, boolean isLongPress, float x, List<KLineData> data, int selectedIndex, IndexTypeBean type) {
                reported[0] = selectedIndex;
            }

            @Override
            public boolean requestHistory() {
                return false;
            }
        });
        kline.notifyListener();
        // The reported index is the window's last candle: with a visibleCount of 60, for example,
        // that is 100 + 60 - 1 = 159.
        assertEquals(100 + kline.state.visibleCount - 1, reported[0]);
    }

    @Test
    public void klineWithTaijiOnTakesAnEmptyBarList() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = home.findViewById(R.id.content_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        QuoteDetailsNewActivity detail = Robolectric.buildActivity(QuoteDetailsNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        KLineChartView kline = detail.findViewById(R.id.kline_chart);
        // Sets the Taiji flag directly, with no tier opened, before an empty list reaches the
        // chart.
        kline.state.tjxhEnabled = true;
        kline.updateData(new ArrayList<>(), false);
        // Gives the main looper a second of work for any posted redraw; the chart must then hold
        // no candles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(kline.getData().isEmpty());
    }

    @Test
    public void crAveragesResumeAfterAStretchOfFlatCandles() {
        // A CR indicator with the periods 26, 5, 10 and 20.
        IndexTypeBean cr = new IndexTypeBean(true, "CR", IndexTypeBean.CR, new int[]{26, 5, 10, 20});
        List<KLineData> candles = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // The first 40 candles are flat, with high, low and close all 280; after that the
            // close cycles through 280 to 286 and the range is one either side.
            double close = i < 40 ? 280 : 280 + i % 7;
            double range = i < 40 ? 0 : 1;
            candles.add(new KLineData(i * 86400L, close, close, close + range, close - range, 0, 100));
        }
        cr.getIndexRenderer().setKlineData(candles);
        // Candle 119 lies 80 candles past the flat stretch, further than any listed period, so its
        // three averages must be numbers again.
        KLineData.CR last = candles.get(119).getCr();
        assertFalse(Double.isNaN(last.getMa1()) || Double.isNaN(last.getMa2()) || Double.isNaN(last.getMa3()));
    }
}
