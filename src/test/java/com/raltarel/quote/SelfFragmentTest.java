/*
 * Opens the quote tab on freshly started servers, sends one SGE Au(T+D) tick at 283.57, and waits
 * until the list shows that price.
 */
package com.raltarel.quote;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;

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
public class SelfFragmentTest {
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
    public void favouritesTabShowsLivePrices() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        // The tick is sent once, after the tab is open, so the list must already be subscribed
        // when it arrives.
        servers.addTick("SGE", "Au(T+D)", 283.57, 4);
        assertTrue(waitFor(() -> texts(home.findViewById(R.id.content_view)).contains("283.57")));
    }
}
