package com.raltarel.quote;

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
    public void roomQuotePanelShowsLivePrices() throws Exception {
        QuoteTesting.startQuoteService();
        RoomTests.guest();
        Fragment main = RoomTests.openTab("101", "RoomChatFragment", RoomChatFragment.class).getParentFragment();
        main.getView().findViewById(R.id.iv_up_arrow).performClick();
        View panel = main.getChildFragmentManager().findFragmentByTag("CommQuoteFragment").getView();
        assertTrue(panel.isShown());
        servers.addTick("SGE", "Au(T+D)", 283.57, 4);
        assertTrue(texts(panel), waitFor(() -> texts(panel).contains("283.57")));
    }
}
