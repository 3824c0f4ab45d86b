/*
 * Checks the quote tab's pages against the feed: the market list and its change-versus-percent
 * header, row reuse in the list adapter, the favourites and market pages after a visit to the
 * special-data page, paper gold buy and sell prices, the switch plate, and the CMS pages that
 * special-data rows open. Each case opens the tab with QuoteTesting.openQuoteTab and reaches a
 * page with openTab, which waits for the pager to settle and returns the on-screen list with the
 * expected adapter. Ticks pushed through the servers are then looked for in the list's '|'-joined
 * texts.
 */
package com.raltarel.quote;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.ContractVO;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.quote.adapter.PageGoldQuoteAdapter;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.adapter.QuoteListAdapter;
import com.raltarel.quote.adapter.SpecialDataAdapter;
import com.raltarel.quote.fragment.SpecialDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import quote.DynaOuterClass;
import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteTabsTest {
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
    public void marketListShowsThePriceChangeOnceTheSortHeaderIsTapped() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = QuoteTesting.openTab(home, 1, QuoteListAdapter.class);
        servers.addTick("SGE", "Au(T+D)", 280.25, 3);
        // 280.25 against 271.25 is a change of 9.00, and 9.00 / 271.25 = 3.318 %, which the list
        // shows as +3.32%.
        assertTrue(waitFor(() -> texts(list).contains("|Au(T+D)|280.25|+3.32%")));
        // The sort header is not inside the ListView; it is found under the list's grandparent.
        TextView header = ((android.view.View) list.getParent().getParent()).findViewById(R.id.tv_zd_zdf);
        header.performClick();
        assertEquals("涨跌额", header.getText().toString());
        // Once the header is tapped, the rows show the amount of change instead of the percentage,
        // so no '%' remains anywhere in the list.
        assertTrue(waitFor(() -> !texts(list).contains("%")));
        // Splitting the joined texts puts the first row's price at index 2 and its change at index
        // 3; a price of 280.25 must show as +9.00.
        String[] row = texts(list).split("\\|");
        assertEquals(String.format("%+.2f", Double.parseDouble(row[2]) - 271.25), row[3]);
    }

    @Test
    public void aRowReusedForTheNextContractKeepsThatContractsPrice() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = QuoteTesting.openTab(home, 1, QuoteListAdapter.class);
        QuoteListAdapter adapter = (QuoteListAdapter) list.getAdapter();
        ContractVO first = (ContractVO) adapter.getItems().get(0), next = (ContractVO) adapter.getItems().get(1);
        // Waits until the first contract's static data has loaded, so that updatePrices below has
        // what it needs to act.
        assertTrue(waitFor(() -> QuoteDataManager.getInstance().getStaticCode(first.getCode(), first.getMarket()) != null));
        // a scroll hands the first contract's row back to the adapter for the next contract
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        // A price update for the first contract, sent after its row has been rebound to the next
        // one, must not be written into that row.
        adapter.updatePrices(first.getObj(), DynaOuterClass.Dyna.newBuilder().setLastPrice(280.25).build(), null);
        assertTrue(texts(row).contains("|" + next.getCode() + "|"));
        assertFalse(texts(row), texts(row).contains("280.25"));
    }

    @Test
    public void selfAndGoldPagesShowTheirRowsAndTicksAgainAfterSpecialData() throws Exception {
        QuoteTesting.startQuoteService();
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_b_tab_quote_lay).performClick();
        Ui.waitFor(() -> home.findViewById(R.id.hlv_listview) != null);
        // Pages 0 and 1 are each opened, left for the special-data page 5 and opened again, and
        // must still list Au(T+D) and take a new tick.
        for (int page = 0; page < 2; page++) {
            QuoteTesting.openTab(home, page, QuoteListAdapter.class);
            QuoteTesting.openTab(home, 5, SpecialDataAdapter.class);
            ListView list = QuoteTesting.openTab(home, page, QuoteListAdapter.class);
            assertTrue(list != null && texts(list).contains("|Au(T+D)|"));
            // A different price each round (280.25, then 281.25), so a price left from round 0
            // cannot satisfy round 1.
            double price = 280.25 + page;
            servers.addTick("SGE", "Au(T+D)", price, 3);
            assertTrue(waitFor(() -> texts(list).contains("|Au(T+D)|" + price + "|")));
        }
    }

    @Test
    public void paperGoldShowsBuyAndSellPricesFromTheFeed() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = QuoteTesting.openTab(home, 4, PageGoldQuoteAdapter.class);
        servers.addTick("BANK", "AUCNY", 275.40, 2);
        // The paper gold row shows the buy and sell prices a hundredth either side of the 275.40
        // tick, 275.41 first.
        assertTrue(waitFor(() -> texts(list).contains("275.41|275.39")));
    }

    @Test
    public void quotePagesFillTheTabAndTheSwitchPlateOpensOverThem() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ViewPager pager = home.findViewById(R.id.vp_content);
        ListView self = home.findViewById(R.id.content_view);
        // The pager has to take up more than half of the window's height, not a thin strip.
        assertTrue(pager.getHeight() > home.getWindow().getDecorView().getHeight() / 2);
        assertEquals(5, self.getChildCount());

        home.findViewById(R.id.lay_down_arrow).performClick();
        View plate = home.findViewById(R.id.ll_switchplate);
        GridView grid = home.findViewById(R.id.gv_switch_plate);
        // The plate lists six pages, one of them the special-data page.
        assertTrue(waitFor(() -> plate.isShown() && grid.getChildCount() == 6));
        assertTrue(texts(grid).contains("特色数据"));
        // Choosing plate 2 has to close the plate and move the pager to page 2.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertTrue(waitFor(() -> !plate.isShown()));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void etfAndDeferredDirectionRowsOpenTheirCmsPages() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView special = QuoteTesting.openTab(home, 5, SpecialDataAdapter.class);
        SpecialDataAdapter adapter = (SpecialDataAdapter) special.getAdapter();
        // Each pair is a row code and a text its CMS page must contain.
        String[][] pages = {{"ETF", "持仓量(吨)"}, {"DYFX", "多付空"}};
        for (String[] page : pages) {
            int row = 0;
            while (!page[0].equals(((ContractVO) adapter.getItems().get(row)).getCode())) row++;
            special.performItemClick(special.getChildAt(row), row, 0);
            WebActivity web = Ui.next(WebActivity.class);
            // The WebView in Robolectric loads nothing, so the test fetches the same URL over HTTP
            // itself and checks the body; try-with-resources closes the response.
            String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
            try (Response html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertTrue(url, html.isSuccessful() && html.body().string().contains(page[1]));
            }
        }
    }

    @Test
    public void specialDataPageShowsTheNewContractsWhenItsDataIsLoadedAgain() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView special = QuoteTesting.openTab(home, 5, SpecialDataAdapter.class);
        SpecialDataFragment page = find(home.getSupportFragmentManager(), SpecialDataFragment.class);
        // Replaces the page's contracts with one, JYB, before reloading; the adapter must then
        // hold just that contract.
        page.setContracts(Arrays.asList(new ContractVO("金银比", "JYB", "SGE")));
        page.loadData();
        SpecialDataAdapter adapter = (SpecialDataAdapter) special.getAdapter();
        assertTrue(waitFor(() -> adapter.getCount() == 1 && "JYB".equals(((ContractVO) adapter.getItem(0)).getCode())));
    }

    /**
     * Depth first over a manager's fragments and their child managers, returning the first
     * fragment of the type or null; null entries and fragments not added are not searched below.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T found = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
