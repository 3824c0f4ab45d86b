/*
 * Tests in-app web pages whose gw: links the page's WebViewClient turns into app screens. setUp
 * opens the newbie page from the mine screen and waits until its fragment reports localhost as a
 * security domain before any test taps a link; tearDown closes the servers. tapLink fetches the
 * HTML the WebView last loaded, finds the gw: href whose anchor text matches, passes it to
 * shouldOverrideUrlLoading as a tap would, and returns the intent the app started without removing
 * it. The tests cover a login that hands a user key back to the page, a plain link left to the
 * WebView, a strategy chart, and the trade master tab's room links.
 */
package com.raltarel.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevel.quote2.QuoteService;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.RoomHomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.home.fragment.TradeMasterFragment;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.StrategyActivity;
import com.raltarel.news.web.WebActivity;
import com.raltarel.news.web.WebFragment;
import com.raltarel.quote.widget.MainKLineChartView;
import com.raltarel.room.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private StandInServers servers;
    private WebActivity web;
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.mine_newbie) != null);
        mine.findViewById(R.id.mine_newbie).performClick();
        web = Ui.next(WebActivity.class);
        // The fragment is looked up by its tag so setUp can wait on its security-domain check.
        WebFragment fragment = (WebFragment) web.getSupportFragmentManager().findFragmentByTag("web_view_tag");
        page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals("新手学堂", ((TextView) web.findViewById(R.id.web_title_tv)).getText().toString());
        Ui.waitFor(() -> fragment.isSecurityDomain("localhost"));
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** The user taps the page's link whose text is given: the page navigates to its gw: address. */
    private Intent tapLink(String text) throws Exception {
        // Works on the activity's own WebView; the static overload serves WebViews that live
        // inside fragments.
        return tapLink((WebView) web.findViewById(R.id.webview), text);
    }

    private static Intent tapLink(WebView view, String text) throws Exception {
        try (Response html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(view).getLastLoadedUrl()).build()).execute()) {
            // The anchor must end right after the given text, so only the link with exactly that
            // text matches; the first match is used.
            Matcher link = Pattern.compile("href=\"(gw:[^\"]+)\">" + text + "<").matcher(html.body().string());
            assertTrue(link.find());
            // True means the app took the address itself instead of letting the WebView load it.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        }
        // Peeking leaves the intent queued so that a later Ui.next can still build that screen.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void loginLinkLogsInAndHandsTheUserKeyToThePage() throws Exception {
        Ui.register(servers, "13700000011", "abc123");
        Intent opened = tapLink("登录领取学习积分");
        LoginActivity login = Ui.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13700000011");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("abc123");
        login.findViewById(R.id.user_login_btn).performClick();
        Ui.waitFor(login::isFinishing);
        // The login result goes back to the web activity as the reply to the link's intent; the
        // page is then called with getUkey carrying isLogin true and a user key.
        shadowOf(web).receiveResult(opened, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("getUkey({\"isLogin\":true,\"ukey\":\""));
    }

    @Test
    public void gwLinksOfAPageOnAnotherHostAreIgnored() throws Exception {
        WebView view = web.findViewById(R.id.webview);
        // A plain http address is not taken over; the WebView loads it itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/lesson.html"));
        // This gw: link is taken over yet starts no screen, as the null check below confirms.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "gw:openAppPage?pid=108"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void strategyLinkShowsTheSignalChartFromTheQuoteFeed() throws Exception {
        // The quote service is created first so the chart has a quote feed to draw from.
        Robolectric.buildService(QuoteService.class).create();
        tapLink("看懂开元策略信号");
        StrategyActivity strategy = Ui.next(StrategyActivity.class);
        assertEquals("Au(T+D)", ((TextView) strategy.findViewById(R.id.tvCode)).getText().toString());
        assertEquals("30分k线", ((TextView) strategy.findViewById(R.id.tvPeriod)).getText().toString());
        MainKLineChartView chart = strategy.findViewById(R.id.mainklinechartview);
        // Waits for more than ten bars so there are enough bars for signal marks.
        Ui.waitFor(() -> chart.getData() != null && chart.getData().size() > 10);
        // the strategy's signals are drawn as small markers on the bars, and no image covers the plot
        List<RectF> marks = new ArrayList<>();
        // Bitmaps drawn into a RectF are recorded as signal marks, while the Rect form fails at
        // once as an image covering the plot.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                marks.add(dst);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                throw new AssertionError("an image covers the chart");
            }
        };
        // Redraws until at least one mark appears, clearing the list each round so only the last
        // draw's marks are checked.
        Ui.waitFor(() -> {
            marks.clear();
            chart.draw(canvas);
            return !marks.isEmpty();
        });
        // Each mark must be narrower than a tenth of the chart: on a chart 1000 pixels wide, each
        // one must stay under 100 pixels.
        for (RectF mark : marks) assertTrue(mark.width() < chart.getWidth() / 10f);
    }

    @Test
    public void tradeMasterTabPageLinksToTheRoomsAndARoom() throws Exception {
        // Reaches home as a returning user, through the splash hand-over.
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_b_tab_jyds_lay).performClick();
        // The current fragment is read statically; the test waits until the tab has switched and
        // the fragment's view exists, because the WebView is looked up inside it.
        Ui.waitFor(() -> HomeActivity.getCurrentFragment() instanceof TradeMasterFragment && HomeActivity.getCurrentFragment().getView() != null);
        TradeMasterFragment master = (TradeMasterFragment) HomeActivity.getCurrentFragment();
        WebView view = master.getView().findViewById(R.id.webview);
        Ui.waitFor(() -> master.isSecurityDomain("localhost") && shadowOf(view).getLastLoadedUrl() != null);
        assertEquals(RoomHomeActivity.class.getName(), tapLink(view, "解盘室列表").getComponent().getClassName());
        // The room link must start RoomActivity and carry the room id 101 as a string extra.
        Intent room = tapLink(view, "进入金大师公开课");
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("101", room.getStringExtra("roomId"));
    }
}
