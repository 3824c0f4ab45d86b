package com.raltarel.quote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dormelia.jindashi.R;
import com.raltarel.home.Ui;
import com.raltarel.room.fragment.RoomChatFragment;
import com.raltarel.room.RoomTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommQuoteFragmentTest {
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
    public void roomQuotePanelShowsLivePricesAndDrawsTheDaysMinutes() throws Exception {
        View quotes = QuoteTesting.openQuoteTab().findViewById(R.id.content_view);
        assertTrue(waitFor(() -> texts(quotes).contains("%"))); // the list has Au(T+D)'s figures, its trading sessions too
        RoomTests.guest();
        Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
        main.getView().findViewById(R.id.iv_up_arrow).performClick();
        View panel = main.getChildFragmentManager().findFragmentByTag("CommQuoteFragment").getView();
        assertTrue(panel.isShown());
        servers.addTick("SGE", "Au(T+D)", 283.57, 4);
        assertTrue(texts(panel), waitFor(() -> texts(panel).contains("283.57")));
        Calendar now = Calendar.getInstance();
        int sinceNightOpen = (now.get(Calendar.HOUR_OF_DAY) + 4) % 24 * 60 + now.get(Calendar.MINUTE); // the trading day opens at 20:00
        View chart = panel.findViewById(R.id.timechartview);
        assertTrue(waitFor(() -> {
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
            List<?> points = ReflectionHelpers.getField(chart, "dataList");
            // the line runs through the minutes the chart holds, up to the minutes of its trading sessions
            return points != null && Math.min(points.size(), ReflectionHelpers.<Integer>getField(chart, "pointLimit")) >= Math.min(100, sinceNightOpen);
        }));
    }
}
