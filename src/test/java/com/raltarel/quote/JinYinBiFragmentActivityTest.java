/*
 * Opens the quote tab, checks that the strip has six tabs, and opens the sixth, which must then be
 * selected and labelled special data. From that list it finds the JYB row, clicks it, and builds
 * the ratio activity from the recorded intent. It then waits until the chart list has three
 * entries. save renders a decor view into a bitmap and writes it as a PNG, and drawn decides from
 * that bitmap whether a view's area holds content.
 */
package com.raltarel.quote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrevel.quote2.model.ContractVO;
import com.dormelia.jindashi.R;
import com.github.mikephil.charting.charts.LineChart;
import com.raltarel.home.HomeActivity;
import com.raltarel.quote.activity.JinYinBiFragmentActivity;
import com.raltarel.quote.adapter.SpecialDataAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote tabs and the gold/silver ratio chart, drawn from the feed's minute lines; PNGs in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JinYinBiFragmentActivityTest {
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
    public void specialDataTabOpensTheRatioChartsFedByTheFeed() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hlv_listview)).getChildAt(0);
        assertEquals(6, tabs.getChildCount());
        ListView special = QuoteTesting.openTab(home, 5, SpecialDataAdapter.class);
        assertTrue(texts(tabs).contains("特色数据") && tabs.getChildAt(5).isSelected());
        // The tab strip must show drawn pixels on the first screenshot.
        assertTrue(drawn(save(home.getWindow().getDecorView(), "quote-tabs"), tabs));

        SpecialDataAdapter adapter = (SpecialDataAdapter) special.getAdapter();
        // This is a linear scan for the JYB contract. If it is absent, getItems().get eventually
        // throws IndexOutOfBoundsException.
        int jyb = 0;
        while (!"JYB".equals(((ContractVO) adapter.getItems().get(jyb)).getCode())) jyb++;
        // The child index matches the item index only while the list is showing from its first
        // item.
        special.performItemClick(special.getChildAt(jyb), jyb, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        JinYinBiFragmentActivity ratio = Robolectric.buildActivity(JinYinBiFragmentActivity.class, opened).setup().get();

        ListView charts = ratio.findViewById(R.id.content_view);
        // The adapter fills from the feed asynchronously. The test waits for all three chart rows
        // and at least one laid-out child.
        assertTrue(waitFor(() -> charts.getAdapter() != null && charts.getAdapter().getCount() == 3 && charts.getChildCount() > 0));
        LineChart chart = charts.getChildAt(0).findViewById(R.id.chart);
        assertTrue(drawn(save(ratio.getWindow().getDecorView(), "jinyinbi"), chart));
    }

    private static Bitmap save(View decor, String name) throws Exception {
        // The decor must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** Whether the view's area on the screenshot holds more than a few pixels unlike its corner's. */
    private static boolean drawn(Bitmap shot, View view) {
        Rect r = new Rect();
        // A view that is not on screen, or has an empty visible rectangle, is never counted as
        // drawn.
        if (!view.getGlobalVisibleRect(r) || r.isEmpty()) return false;
        // The colour at the rectangle's top-left pixel is taken as the background.
        int background = shot.getPixel(r.left, r.top), other = 0;
        // Both loop bounds are clamped to the bitmap, so a rectangle reaching past the
        // screenshot's edge reads no pixels outside it.
        for (int x = r.left; x < Math.min(r.right, shot.getWidth()); x++) {
            for (int y = r.top; y < Math.min(r.bottom, shot.getHeight()); y++) if (shot.getPixel(x, y) != background) other++;
        }
        // More than 100 pixels must differ from the background, so a few stray pixels do not
        // count. For example, a 300-pixel-wide line of one colour passes.
        return other > 100;
    }
}
