/*
 * With servers started and an app user logged in during setUp, one test taps the trade tab on
 * HomeActivity, waits for the open-account link and taps it. It then expects OpenAccountActivity's
 * WebView to load the account-opening page under ServerSettings' HTTP base URL, and tearDown stops
 * the servers.
 */
package com.raltarel.trade;

import android.app.Activity;
import android.webkit.WebView;

import com.alrevel.common.config.ServerSettings;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.trade.activity.OpenAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

import static com.raltarel.trade.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TradeTestSupport.startServers();
        TradeTestSupport.loginAppUser(servers);
    }

    @After
    public void tearDown() {
        TradeTestSupport.stopServers(servers);
    }

    @Test
    public void theTradeLoginOpensTheBrokersAccountOpeningPage() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        // The trade tab's views appear asynchronously, so the link can be null or hidden right
        // after the tap.
        waitFor(() -> home.findViewById(R.id.open_acct_tv) != null && home.findViewById(R.id.open_acct_tv).isShown());
        home.findViewById(R.id.open_acct_tv).performClick();
        // Ui.next answers the activity that the tap started.
        OpenAccountActivity page = Ui.next(OpenAccountActivity.class);
        assertEquals(ServerSettings.getHttpBaseUrl() + "/TDOA/page/mOpenCard.jsp", shadowOf((WebView) page.findViewById(R.id.wb_html)).getLastLoadedUrl());
    }
}
