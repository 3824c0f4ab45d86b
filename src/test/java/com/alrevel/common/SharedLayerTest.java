/*
 * Robolectric tests of the app's shared layer, run against servers that StandInServers starts
 * before each test and closes after it. They cover a signed message list and its refusal of a
 * wrong signing key, RxBus delivery from a worker thread, and cache expiry. The message test
 * drives the real activities. Its helpers send touch events, gather visible text and read raw HTTP
 * responses from the configured base URL.
 */
package com.alrevel.common;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.config.ServerSettings;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.dormelia.jindashi.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.LogoActivity;
import com.raltarel.home.fragment.GuideFragment;
import com.raltarel.mine.activity.MessageCenterActivity;
import com.raltarel.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import standin.server.StandInServers;

import static com.raltarel.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        // Clears the key that the message test overrides, so later tests do not inherit it.
        System.clearProperty("sign.key");
        servers.close();
    }

    @Test
    public void signedMessageListIsServedAndAWrongSignatureIsRefused() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Builds an 11-digit number starting with 138 whose last eight digits vary with the clock,
        // so each run registers a new account. Registration reads the code issued for the
        // getVerCode request, so that request must come first.
        String mobile = "138" + (10000000 + System.nanoTime() % 89999999);
        get("/CasManager/index/getVerCode?type=2&mobile=" + mobile);
        get("/CasManager/index/reg?mobile=" + mobile + "&password=abc123&verCode=" + servers.verificationCode(mobile));
        JsonObject login = new Gson().fromJson(get("/CasManager/index/login?username=" + mobile + "&password=abc123"), JsonObject.class);
        // Logs the returned user in, so the message center loads that account's messages.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(login.get("result"), User.class), null);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // Waits until the list shows the registration message; texts joins the text of every
        // TextView with | separators.
        waitFor(() -> center.findViewById(R.id.content_view) != null && texts(center.findViewById(R.id.content_view)).contains("注册成功"));
        ListView list = center.findViewById(R.id.content_view);
        // A filled list keeps the empty placeholder hidden.
        assertEquals(View.GONE, center.findViewById(R.id.llay_empty).getVisibility());

        // From here on, requests are signed with a key the servers do not accept.
        System.setProperty("sign.key", "not-the-servers-key");
        XjPullToRefreshView refresh = center.findViewById(R.id.refreshlistview);
        // Pulls 590 px down in touch events, which is enough to start a refresh.
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // The refused refresh must show the signature-error toast and leave the one earlier item
        // in place.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void busDeliversAWorkerThreadsPostOnTheMainThread() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Posts the fragment's class name from a thread other than the main one; the test then
        // expects LogoActivity to show that fragment.
        Thread worker = new Thread(() -> RxBus.getInstance().post(GuideFragment.class.getName()));
        worker.start();
        // join makes sure the post has happened before the main looper is run.
        worker.join();
        // Runs the work queued on the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logo.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof GuideFragment);
    }

    @Test
    public void cacheEntryWithSecondsExpires() throws Exception {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // Stored with a lifetime of one second, next to an entry stored without one.
        cache.put("timed", "v", 1);
        cache.put("kept", "w");
        assertEquals("v", cache.getAsObject("timed"));
        // 1100 ms is past the one-second lifetime, so timed must now read as null while kept
        // remains.
        Thread.sleep(1100);
        assertNull(cache.getAsObject("timed"));
        assertEquals("w", cache.getAsObject("kept"));
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Presses at y 10, moves to 60 and then to 600, and releases, all at x 10 and 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(ServerSettings.getHttpBaseUrl() + path).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter makes the whole body one token; an empty body gives an empty
            // string.
            return s.hasNext() ? s.next() : "";
        }
    }
}
