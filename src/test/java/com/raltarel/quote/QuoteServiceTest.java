/*
 * Checks that the quote list recovers after the servers close while the quote tab is open. A fresh
 * set of servers is started, and the polled condition keeps sending an SGE Au(T+D) tick at 283.57
 * until the list shows that price.
 */
package com.raltarel.quote;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuoteServiceTest {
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
    public void reconnectsWhenTheFeedDropsTheConnectionAndPricesKeepComing() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        // Closing the servers drops the feed connection the open quote tab is using.
        servers.close();
        // The field is reassigned so that tearDown closes the new servers, not the ones already
        // closed.
        servers = Ui.servers();
        assertTrue(waitFor(() -> {
            // The tick is sent on every poll, so ticks that arrive before the app has reconnected
            // are not the only ones.
            servers.addTick("SGE", "Au(T+D)", 283.57, 4);
            return texts(home.findViewById(R.id.content_view)).contains("283.57");
        }));
    }
}
