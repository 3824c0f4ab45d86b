/*
 * Checks binding a broker trade account and logging in to it, against the servers TradeTestSupport
 * starts and the app user it signs in before each test. Every test binds first through
 * TradeTestSupport.bindTradeAccount, then reads the shared TradeManager singleton to see whether
 * the trade session is on. The two later tests switch that flag off and drive HomeActivity's trade
 * tab. They wait on views or toasts because the login goes over the network.
 */
package com.raltarel.trade;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindTradeAccountTest {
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
    public void bindsTheBrokerAccountAndLogsIn() throws Exception {
        TradeTestSupport.bindTradeAccount();
        // Binding alone must leave the trade session enabled and keep the bound account.
        assertTrue(TradeManager.getInstance().isEnabled());
        assertEquals(TradeTestSupport.ACCOUNT, TradeManager.getInstance().getAccount());
    }

    @Test
    public void logsInToTheBoundAccountFromTheTradeTab() throws Exception {
        TradeTestSupport.bindTradeAccount();
        // Switched off so HomeActivity shows the trade login form instead of the trade page.
        TradeManager.getInstance().setEnabled(false);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        // The password field may not exist until the trade page is built, hence the null check
        // before isShown.
        TradeTestSupport.waitFor(() -> home.findViewById(R.id.et_trade_login_pwd) != null && home.findViewById(R.id.et_trade_login_pwd).isShown());
        ((EditText) home.findViewById(R.id.et_trade_login_pwd)).setText("000000");
        home.findViewById(R.id.trade_login_btn).performClick();
        // A wrong password must end in a toast that mentions the password, and trading must stay
        // disabled.
        TradeTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("密码"));
        assertFalse(TradeManager.getInstance().isEnabled());
        ((EditText) home.findViewById(R.id.et_trade_login_pwd)).setText(TradeTestSupport.PASSWORD);
        home.findViewById(R.id.trade_login_btn).performClick();
        // The buy button on show means the trade page has replaced the login form.
        TradeTestSupport.waitFor(() -> home.findViewById(R.id.ll_trade_buy) != null && home.findViewById(R.id.ll_trade_buy).isShown());
        assertTrue(TradeManager.getInstance().isEnabled());
    }

    @Test
    public void aTransferAskedBeforeTheTradePageWasMadeOpensAfterTheTradeLogin() throws Exception {
        TradeTestSupport.bindTradeAccount();
        TradeManager.getInstance().setEnabled(false);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SkipSourceVo source = new SkipSourceVo();
        source.setLocalSource("小黑条");
        source.setSkipTarget("login_skip_trade_transfer");
        // The transfer request arrives while only the home screen exists; the trade login form it
        // leads to is awaited next.
        home.sendBroadcast(new Intent("com.raltarel.action.toTransfer").putExtra("_source", source));
        TradeTestSupport.waitFor(() -> home.findViewById(R.id.et_trade_login_pwd) != null && home.findViewById(R.id.et_trade_login_pwd).isShown());
        ((EditText) home.findViewById(R.id.et_trade_login_pwd)).setText(TradeTestSupport.PASSWORD);
        home.findViewById(R.id.trade_login_btn).performClick();
        TradeTestSupport.waitFor(() -> home.findViewById(R.id.ll_trade_buy) != null && home.findViewById(R.id.ll_trade_buy).isShown());
        List<String> started = new ArrayList<>();
        // Drains every activity started so far; an intent with no component is recorded by its
        // action, so a failure message lists exactly what was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(TransferActivity.class.getName()));
    }
}
