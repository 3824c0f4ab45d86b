package com.raltarel.trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

import static com.raltarel.trade.TradeTestSupport.popupButton;
import static com.raltarel.trade.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {
    private StandInServers servers;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        servers = TradeTestSupport.startServers();
        TradeTestSupport.loginAppUser(servers);
        TradeTestSupport.bindTradeAccount();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TradeTestSupport.connectQuoteFeed();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        waitFor(() -> text(R.id.tv_top_price_buy).matches("[0-9.]+"));
    }

    @After
    public void tearDown() {
        TradeTestSupport.stopServers(servers);
    }

    private String text(int id) {
        View v = home.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private void order(int button) throws Exception {
        home.findViewById(button).performClick();
        waitFor(() -> popupButton(R.id.btn_confirm) != null);
        popupButton(R.id.btn_confirm).performClick();
    }

    @Test
    public void buyFillsAtTheLastPriceAndShowsLiveProfit() throws Exception {
        double price = Double.parseDouble(text(R.id.tv_top_price_buy));
        order(R.id.ll_trade_buy);
        waitFor(() -> text(R.id.tv_item_contract_code).length() > 0);
        assertEquals("Au(T+D)", text(R.id.tv_item_contract_code));
        assertEquals("多", text(R.id.tv_item_position_type));
        assertEquals("1", text(R.id.tv_item_curr_position));
        double open = Double.parseDouble(text(R.id.tv_item_open_posi_price));
        assertTrue(open > 0 && open <= price);
        // the exchange keeps trading at open + 10 (the replayed ticks may come in between)
        waitFor(() -> {
            servers.addTick("SGE", "Au(T+D)", open + 10, 1);
            return text(R.id.tv_float_surplus).equals("10000.00");
        });
    }

    @Test
    public void closeSellsTheLongPositionBack() throws Exception {
        order(R.id.ll_trade_buy);
        waitFor(() -> text(R.id.tv_item_contract_code).length() > 0);
        ((TextView) home.findViewById(R.id.et_trade_number)).setText("1");
        order(R.id.ll_trade_close);
        waitFor(() -> home.findViewById(R.id.ll_isnull).isShown());
    }
}
