package com.raltarel.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.alrevel.quote2.QuoteService;
import com.dormelia.jindashi.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.mine.activity.BindTradeAccountActivity;
import com.raltarel.model.User;
import com.raltarel.trade.manager.TradeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.server.StandInServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the trade tests: an app user logged in at the stand-in passport, waiting on the main looper. */
final class TradeTestSupport {
    /**
     * These are the credentials bindIn types into the bind form.
     */
    static final String ACCOUNT = "8800000001", PASSWORD = "123456";

    /**
     * Polls for at most 400 rounds. Each round moves the main looper's clock by 100 ms and sleeps
     * 50 ms so server threads can answer, which adds up to 40 s of looper time and 20 s of sleep.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop. The latest toast goes into the
        // message as a hint of what the app last reported.
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), cond.getAsBoolean());
    }

    /** Starts the stand-in servers on free loopback ports (system properties, which the app's settings honour too). */
    static StandInServers startServers() throws Exception {
        for (String key : new String[]{"http.port", "quote.port", "trade.port", "config.port", "lb.port", "im.relay.port"}) {
            // A port that is already set is kept, so all tests in one JVM use the same ports and a
            // preset property wins.
            if (System.getProperty(key) == null) {
                try (ServerSocket free = new ServerSocket(0)) {
                    // Port 0 lets the system pick a free port. The socket closes here so that the
                    // servers can bind that port.
                    System.setProperty(key, String.valueOf(free.getLocalPort()));
                }
            }
        }
        return StandInServers.startAll();
    }

    /** Stops the servers; the next test starts as a fresh app process would, with no trade session. */
    static void stopServers(StandInServers servers) {
        // Cleared before the servers close, so the next test's login starts with no trade session.
        TradeManager.getInstance().reset();
        servers.close();
    }

    /** Starts the quote service as the app's start does and tells it that the network is up, as the system would. */
    static void connectQuoteFeed() {
        Robolectric.buildService(QuoteService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Registers a user at the passport and logs the app in as that user, on a device with an id as phones have. */
    static void loginAppUser(StandInServers servers) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The number is 139 followed by 10000000 + (nanoTime mod 89999999), which is at most
        // 99999998. This gives an 11-digit mobile that is new to each test as long as nanoTime is
        // non-negative.
        String mobile = "139" + (10000000 + System.nanoTime() % 89999999);
        get("/CasManager/index/getVerCode?type=2&mobile=" + mobile);
        get("/CasManager/index/reg?mobile=" + mobile + "&password=abc123&verCode=" + servers.verificationCode(mobile));
        JsonObject login = new Gson().fromJson(get("/CasManager/index/login?username=" + mobile + "&password=abc123"), JsonObject.class);
        // The result field of the login answer becomes the User the app logs in as.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(login.get("result"), User.class), null);
    }

    /** Binds and logs in the test trade account through the bind screen, as the user types it. */
    static void bindTradeAccount() throws Exception {
        Activity bind = Robolectric.buildActivity(BindTradeAccountActivity.class).setup().get();
        bindIn(bind);
        // The bind screen finishes itself once binding succeeds.
        waitFor(() -> bind.isFinishing());
    }

    /** Types the test account into the bind form on show and confirms the binding. */
    private static void bindIn(Activity a) throws Exception {
        waitFor(() -> shown(a.getWindow().getDecorView(), R.id.et_trade_bind_acct) != null);
        ((EditText) shown(a.getWindow().getDecorView(), R.id.et_trade_bind_acct)).setText(ACCOUNT);
        ((EditText) shown(a.getWindow().getDecorView(), R.id.et_trade_bind_pwd)).setText(PASSWORD);
        shown(a.getWindow().getDecorView(), R.id.trade_login_btn).performClick();
        // The login click opens a dialog whose right button completes the binding.
        waitFor(() -> popupButton(R.id.btn_dialog_right) != null);
        popupButton(R.id.btn_dialog_right).performClick();
    }

    /** The Trade tab of the home screen, the test account bound in it, with the quote feed's prices shown. */
    static Activity openTradeTab(StandInServers servers) throws Exception {
        loginAppUser(servers);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        connectQuoteFeed();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        bindIn(home);
        // Waits for a numeric buy price, which shows that the quote feed is delivering.
        waitFor(() -> text(home, R.id.tv_top_price_buy).matches("[0-9.]+"));
        return home;
    }

    /** Types a price of its own (a step button switches the field from the quote's price to a typed one). */
    static void typePrice(Activity home, String price) {
        // The step click must come first because it changes the price. setText then overwrites
        // that price with the typed one.
        home.findViewById(R.id.tv_price_subtract).performClick();
        ((TextView) home.findViewById(R.id.et_trade_price)).setText(price);
    }

    /** Clicks an order button and confirms the order. */
    static void order(Activity home, int button) throws InterruptedException {
        home.findViewById(button).performClick();
        waitFor(() -> popupButton(R.id.btn_confirm) != null);
        popupButton(R.id.btn_confirm).performClick();
    }

    static String text(Activity a, int id) {
        View v = shown(a.getWindow().getDecorView(), id);
        // A missing, hidden or non-text view gives "", so waits poll rather than throw.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The view with this id that is on show (hidden tabs hold views with the same ids), or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View v, int id) {
        // The search is depth first, and the first match on show wins. isShown also requires every
        // ancestor to be visible.
        if (v.getId() == id && v.isShown()) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return (T) found;
        }
        return null;
    }

    /** A view of the pop-up window on show, or null. */
    static View popupButton(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest pop-up is looked at. If it is hidden the result is null, even when an
        // older pop-up still shows.
        return w == null || !w.isShowing() ? null : w.getContentView().findViewById(id);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:" + System.getProperty("http.port") + path).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty body has no token and gives "".
            return s.hasNext() ? s.next() : "";
        }
    }
}
