/*
 * Robolectric tests of the trade tab's order flow. setUp starts the servers, marks the home guide
 * as seen and opens the trade tab, and every test then works on that one home activity through the
 * text and order helpers. Orders are placed with prices above or below the market so they either
 * fill at the last price or rest, and the tests read the resulting positions, orders, fills and
 * funds. Market moves come from servers.addTick. Other tests cover the lot and fund refusals and a
 * room call's open button jumping to its contract on the trade tab.
 */
package com.raltarel.trade;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.home.Ui;
import com.raltarel.quote.FirstRunTipsTest;
import com.raltarel.room.RoomTests;
import com.raltarel.room.fragment.RoomCallFragment;
import com.raltarel.trade.activity.PersonalAssetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServers;

import static com.raltarel.trade.TradeTestSupport.popupButton;
import static com.raltarel.trade.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {
    private StandInServers servers;
    /**
     * The activity openTradeTab answers. The text and order helpers, and the view lookups in every
     * test, all read from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        servers = TradeTestSupport.startServers();
        PreferenceStore.getInstance().put("key_new_home_guide", false); // the home page's own guide was seen at start
        home = TradeTestSupport.openTradeTab(servers);
    }

    @After
    public void tearDown() {
        TradeTestSupport.stopServers(servers);
    }

    /**
     * Reads the text of the view with this id in the home activity.
     */
    private String text(int id) {
        return TradeTestSupport.text(home, id);
    }

    /**
     * Places the order with the given button through TradeTestSupport, using the price and lot
     * count currently typed in.
     */
    private void order(int button) throws Exception {
        TradeTestSupport.order(home, button);
    }

    @Test
    public void buyFillsAtTheLastPriceAndShowsLiveProfitAndTheProfitHelper() throws Exception {
        TradeTestSupport.typePrice(home, "300.00"); // above the market: fills at the last price
        order(R.id.ll_trade_buy);
        waitFor(() -> text(R.id.tv_item_contract_code).length() > 0);
        assertEquals("Au(T+D)", text(R.id.tv_item_contract_code));
        assertEquals("多", text(R.id.tv_item_position_type));
        assertEquals("1", text(R.id.tv_item_curr_position));
        double open = Double.parseDouble(text(R.id.tv_item_open_posi_price));
        // A buy limit of 300 fills at the last price, so the open price lies below 300.
        assertTrue(open > 250 && open < 300);
        // the exchange keeps trading at open + 10 (the replayed ticks may come in between)
        waitFor(() -> {
            servers.addTick("SGE", "Au(T+D)", open + 10, 1);
            // One lot and a 10-point move give 10000.00, so the floating profit counts 1000 per
            // point per lot.
            return text(R.id.tv_float_surplus).equals("10000.00");
        });
        // 持仓盈亏助手 shows the CMS page, or with the network off the bundled one
        String cmsPage = CmsUrls.buildHttpCmsUrl("/jindashi/page/millustrate.html"), bundled = "file:///android_asset/default/millustate/millustrate.html";
        // shown finds the visible helper button under the window's decor view.
        TradeTestSupport.shown(home.getWindow().getDecorView(), R.id.ll_hold_surplus_helper).performClick();
        assertEquals(cmsPage, shadowOf((WebView) popupButton(R.id.webview)).getLastLoadedUrl());
        // Fetches the CMS page itself, because the WebView only records the URL, and checks that
        // the page loads and carries the expected text.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(cmsPage).build()).execute()) {
            assertTrue(page.isSuccessful() && page.body().string().contains("浮动盈亏"));
        }
        // Closes the first helper popup before the helper is opened again offline.
        popupButton(R.id.btn_confirm).performClick();
        // A null active network makes the helper choose the bundled page.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TradeTestSupport.shown(home.getWindow().getDecorView(), R.id.ll_hold_surplus_helper).performClick();
        assertEquals(bundled, shadowOf((WebView) popupButton(R.id.webview)).getLastLoadedUrl());
        // The asset path is the bundled URL without its android_asset prefix, and the "\A"
        // delimiter reads the whole file as one token.
        try (Scanner page = new Scanner(home.getAssets().open(bundled.substring("file:///android_asset/".length())), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("浮动盈亏"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the position row shows below the order panel
    public void closeSellsTheLongPositionBack() throws Exception {
        TradeTestSupport.typePrice(home, "300.00"); // above the market: fills at the last price
        order(R.id.ll_trade_buy);
        waitFor(() -> text(R.id.tv_item_contract_code).length() > 0);
        // the first-run tips: the price rows, the held position, whose 下一步 leads (the stand-in grants users the stop right) to the stop button's
        FirstRunTipsTest.tapThrough(home, R.string.tip_trade_step1, R.string.guide_next_step);
        View decor = home.getWindow().getDecorView();
        waitFor(() -> FirstRunTipsTest.shown(decor, home.getString(R.string.tip_trade_step2)) != null);
        FirstRunTipsTest.shown(decor, home.getString(R.string.guide_next_step)).performClick();
        waitFor(() -> FirstRunTipsTest.shown(decor, home.getString(R.string.tip_trade_step3)) != null);
        // Finds both the third tip's words and the stop button to compare where they sit on
        // screen.
        View words = FirstRunTipsTest.shown(decor, home.getString(R.string.tip_trade_step3)), button = TradeTestSupport.shown(decor, R.id.item_stop_pl_btn);
        int[] at = new int[2], buttonAt = new int[2];
        words.getLocationOnScreen(at);
        button.getLocationOnScreen(buttonAt);
        int gap = buttonAt[1] - (at[1] + words.getHeight()); // the words' bottom just above the button's top
        // The words must end above the button's top by less than one button height. For example,
        // words ending at y 500 and a button 40 high starting at y 512 give a gap of 12.
        assertTrue("gap " + gap, gap >= 0 && gap < button.getHeight());
        FirstRunTipsTest.tapThrough(home, R.string.tip_trade_step3, R.string.guide_i_know);
        ((TextView) home.findViewById(R.id.et_trade_number)).setText("1");
        TradeTestSupport.typePrice(home, "240.00"); // below the market: fills at the last price
        order(R.id.ll_trade_close);
        // The empty-positions view shows once the close has filled.
        waitFor(() -> home.findViewById(R.id.ll_isnull).isShown());
    }

    private String row(int list, int i, int id) {
        // Looks the list up each call, because the tab can switch lists between polls.
        ListView v = TradeTestSupport.shown(home.getWindow().getDecorView(), list);
        ListAdapter a = v == null ? null : v.getAdapter();
        // Builds row i through the adapter and answers "" when the list is hidden, has no adapter
        // or has too few rows, so waitFor keeps polling instead of throwing.
        return a == null || a.getCount() <= i ? "" : ((TextView) a.getView(i, null, v).findViewById(id)).getText().toString();
    }

    @Test
    public void sellAndLimitOrderShowInOrdersFillsAndFunds() throws Exception {
        TradeTestSupport.typePrice(home, "240.00");
        order(R.id.ll_trade_sell);
        // A sell at 240 fills and opens a short position.
        waitFor(() -> text(R.id.tv_item_position_type).equals("空"));
        TradeTestSupport.typePrice(home, "260.00"); // below the market: rests
        ((TextView) home.findViewById(R.id.et_trade_number)).setText("1");
        order(R.id.ll_trade_buy);
        home.findViewById(R.id.fl_tab_entrust).performClick();
        // Row 1 is the filled sell and row 0 the resting buy, so the newest order comes first.
        waitFor(() -> row(R.id.entrust_listview, 1, R.id.tv_item_entrust_status).equals("全部成交"));
        assertEquals("260.00", row(R.id.entrust_listview, 0, R.id.tv_item_entrust_price));
        ListView orders = TradeTestSupport.shown(home.getWindow().getDecorView(), R.id.entrust_listview);
        // Tapping the status of the resting order asks for confirmation to cancel it.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_item_entrust_status).performClick();
        waitFor(() -> popupButton(R.id.btn_confirm) != null);
        popupButton(R.id.btn_confirm).performClick();
        waitFor(() -> row(R.id.entrust_listview, 0, R.id.tv_item_entrust_status).equals("已撤销"));
        home.findViewById(R.id.fl_tab_trading).performClick();
        // The fills tab lists only the sell, as an opening short.
        waitFor(() -> row(R.id.content_view, 0, R.id.tv_item_trading_type).equals("开空"));
        home.findViewById(R.id.trade_menu_tv).performClick();
        popupButton(R.id.tv_menu_asset).performClick();
        PersonalAssetActivity assets = Ui.next(PersonalAssetActivity.class);
        double balance = Double.parseDouble(((TextView) assets.findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(balance > 199000 && balance < 200000); // the opening fees are paid
        assertTrue(Double.parseDouble(((TextView) assets.findViewById(R.id.tv_margin)).getText().toString()) > 0);
    }

    @Test
    public void ordersOverTheLotLimitOrTheFundsAreRefused() throws Exception {
        ((TextView) home.findViewById(R.id.et_trade_number)).setText("101");
        // Pressed directly instead of through the order helper, because 101 lots is refused with a
        // toast before any order goes out.
        home.findViewById(R.id.ll_trade_buy).performClick();
        assertEquals("黄金延期单笔最大委托手数为100手", ShadowToast.getTextOfLatestToast());
        ((TextView) home.findViewById(R.id.et_trade_number)).setText("100");
        // 100 lots passes the lot check, but the server refuses it for lack of funds.
        order(R.id.ll_trade_buy);
        waitFor(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast()));
        // No position opened, so the empty view stays shown.
        assertTrue(home.findViewById(R.id.ll_isnull).isShown());
    }

    @Test
    public void aRoomCallsTradeShowsItsContractOnTheTradeTab() throws Exception {
        // The call is pushed before the room opens, so the calls tab loads it with its take-profit
        // and stop-loss.
        servers.teacherCall("101", "9002", "白银延期", "Ag(T+D)", "3760");
        RoomCallFragment calls = RoomTests.openTab("101", "RoomCallFragment", RoomCallFragment.class);
        waitFor(() -> RoomTests.shows(calls.getView(), "白银延期\n3760"));
        assertTrue(RoomTests.shows(calls.getView(), "止盈: 3835") && RoomTests.shows(calls.getView(), "止损: 3722"));
        // The call's open button must switch the home activity from setUp to the trade tab with
        // the call's contract.
        calls.getView().findViewById(R.id.listview_item_call_open_button).performClick();
        waitFor(() -> text(R.id.tv_contract_name).equals("白银延期"));
    }
}
