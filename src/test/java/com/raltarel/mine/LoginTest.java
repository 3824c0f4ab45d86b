/*
 * Robolectric tests of logging in. From the trade tab they log in with the right and a wrong
 * password for an account registered before each test. A third test takes a guest whose token the
 * server refuses, observed through the event bus. login fills and submits the LoginActivity that
 * the previous step opened, and returns it for checks.
 */
package com.raltarel.mine;

import android.app.Activity;
import android.widget.EditText;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.room.RoomTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        // Every test starts with this account registered, so only the password typed decides the
        // outcome.
        Ui.register(servers, "13800000001", "secret1");
    }

    @After
    public void tearDown() {
        servers.close();
    }

    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Ui.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.user_login_btn).performClick();
        return login;
    }

    @Test
    public void tradeTabLogsInAndReturnsToTrade() throws Exception {
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        LoginActivity login = login("13800000001", "secret1");
        Ui.waitFor(login::isFinishing);
        // The result code and stored mobile are checked before the home screen is expected to move
        // to the trade fragment.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13800000001", AccountManager.getInstance(login).getMobile());
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof TradeFragment);
    }

    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        LoginActivity login = login("13800000001", "wrong1");
        // The error toast is awaited first, so the checks below run after the server has answered.
        Ui.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void aGuestWhoseTokenTheServerRefusesIsLoggedOut() throws Exception {
        AccountManager guest = RoomTests.guest();
        // A copy-on-write list, because the subscriber may add events from another thread while
        // the wait reads them.
        List<UserEvent> events = new CopyOnWriteArrayList<>();
        Subscription heard = RxBus.getInstance().toObservable(UserEvent.class).subscribe(events::add);
        try {
            // The call's true result is not enough on its own; the logout must also be announced
            // on the bus.
            assertTrue(guest.verifyToken());
            Ui.waitFor(() -> events.stream().anyMatch(event -> event.matchesEvent(24578)));
        } finally {
            // The bus is reached through getInstance, so unsubscribing in finally keeps this
            // subscriber from hearing events in later tests.
            heard.unsubscribe();
        }
    }
}
