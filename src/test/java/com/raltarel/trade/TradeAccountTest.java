/*
 * Covers the account screens reached from the trade menu and its settings screen, against servers
 * started by TradeTestSupport. setUp signs in the app user, binds the trade account and opens
 * HomeActivity's trade tab. It waits for the buy button, so every test starts on the trade page.
 * Menu items are clicked in the popup that popupButton reads, and each following screen is taken
 * with Ui.next. The transfer screen is opened once per test and cached in a field; its pages are
 * read through field, which looks only in the visible fragment.
 */
package com.raltarel.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.TradeSettingsActivity;
import com.raltarel.news.web.WebActivity;
import com.raltarel.trade.activity.MemberNoticeDetailActivity;
import com.raltarel.trade.activity.MemberNoticeListActivity;
import com.raltarel.trade.activity.TradeModifyPwdActivity;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServers;

import static com.raltarel.trade.TradeTestSupport.popupButton;
import static com.raltarel.trade.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the trade menu opens for the account: transfers and their records, password changes, member notices. */
@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {
    private StandInServers servers;
    private Activity home;
    /**
     * Null at the start of each test, since JUnit makes a new instance per test; submit fills it
     * on first use and later calls reuse the same screen.
     */
    private TransferActivity transfer;

    @Before
    public void setUp() throws Exception {
        servers = TradeTestSupport.startServers();
        TradeTestSupport.loginAppUser(servers);
        TradeTestSupport.bindTradeAccount();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        // The buy button on show marks a completed trade login.
        waitFor(() -> shown(R.id.ll_trade_buy));
    }

    @After
    public void tearDown() {
        TradeTestSupport.stopServers(servers);
    }

    private boolean shown(int id) {
        View v = home.findViewById(id);
        // The null check covers a view that does not exist yet while its page is built.
        return v != null && v.isShown();
    }

    private void menu(int item) {
        home.findViewById(R.id.trade_menu_tv).performClick();
        popupButton(item).performClick();
    }

    private <T extends Activity> T setting(int item, Class<T> screen) {
        menu(R.id.tv_menu_settings);
        // Goes through the trade settings screen, then returns whatever screen the chosen setting
        // opens.
        Ui.next(TradeSettingsActivity.class).findViewById(item).performClick();
        return Ui.next(screen);
    }

    /** Types the amount and funds password on the given tab of the transfer screen and submits; the server's answer. */
    private String submit(int tab, String amount, String fundPwd) throws Exception {
        if (transfer == null) {
            menu(R.id.tv_menu_transfer);
            transfer = Ui.next(TransferActivity.class);
        }
        transfer.findViewById(tab).performClick();
        // Idling the main looper lets the page switch finish, so field finds the new page and not
        // the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) field(R.id.et_price)).setText(amount);
        ((EditText) field(R.id.et_pwd)).setText(fundPwd);
        field(R.id.btn_submit).performClick();
        // The answer comes back as a dialog whose title holds the server's message.
        waitFor(() -> popupButton(R.id.tv_dialog_title) != null);
        String answer = ((TextView) popupButton(R.id.tv_dialog_title)).getText().toString();
        // The dialog is confirmed so it does not stay over the screen for the next step.
        popupButton(R.id.btn_confirm).performClick();
        return answer;
    }

    /** A view of the transfer screen's page on show. */
    private View field(int id) {
        for (Fragment f : transfer.getSupportFragmentManager().getFragments()) {
            // The first visible fragment with a view wins; null when none is visible, which the
            // waits treat as not ready yet.
            if (f.isVisible() && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    private TradeModifyPwdActivity changePassword(int item, String old, String fresh) throws Exception {
        TradeModifyPwdActivity change = setting(item, TradeModifyPwdActivity.class);
        ((EditText) change.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) change.findViewById(R.id.new_password_et)).setText(fresh);
        ((EditText) change.findViewById(R.id.confirm_password_et)).setText(fresh);
        // Cleared so the wait below reacts only to a toast from this click.
        ShadowToast.reset();
        change.findViewById(R.id.modify_password_conf_btn).performClick();
        // Either outcome ends the wait: finishing for an accepted change, a toast for a refused
        // one; callers check which.
        waitFor(() -> change.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return change;
    }

    @Test
    public void movesMoneyInAndOutWithTheFundsPasswordAndListsTheRecords() throws Exception {
        // Each submit reuses the same transfer screen and returns the dialog title for that
        // attempt.
        assertEquals("资金密码错误", submit(R.id.rb_trunover_in, "1000", "000000"));
        assertEquals("成功", submit(R.id.rb_trunover_in, "1000", "123456"));
        assertEquals("成功", submit(R.id.rb_trunover_out, "500", "123456"));
        // Polled because the available-funds text changes only after the server answers.
        waitFor(() -> "200500.00".equals(((TextView) field(R.id.tv_avil_funds)).getText().toString()));
        transfer.findViewById(R.id.rb_trunover_detail).performClick();
        // The records page counts as ready when its list holds three entries.
        waitFor(() -> field(R.id.content_view) != null && ((ListView) field(R.id.content_view)).getAdapter().getCount() == 3);
        ListView records = (ListView) field(R.id.content_view);
        // Row 0 being the outgoing transfer and row 1 the 1000.00 in means the list is expected
        // newest first.
        assertEquals("转出", ((TextView) records.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("1000.00", ((TextView) records.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void transfersTakeTheNewFundsPasswordOnly() throws Exception {
        // The funds password goes from 123456 to abc123; only the new one may then pass.
        changePassword(R.id.tv_modify_funds_pwd, "123456", "abc123");
        assertEquals("资金密码错误", submit(R.id.rb_trunover_in, "1000", "123456"));
        assertEquals("成功", submit(R.id.rb_trunover_in, "1000", "abc123"));
    }

    @Test
    public void theTradeLoginTakesTheNewTradePasswordOnly() throws Exception {
        changePassword(R.id.tv_modify_trade_pwd, "123456", "abc123");
        // A trade password change must end the trade session at once.
        assertFalse(TradeManager.getInstance().isEnabled());
        // The page falls back to the bind form, where the account is typed again.
        waitFor(() -> shown(R.id.et_trade_bind_acct));
        ((EditText) home.findViewById(R.id.et_trade_bind_acct)).setText(TradeTestSupport.ACCOUNT);
        ((EditText) home.findViewById(R.id.et_trade_bind_pwd)).setText("123456");
        home.findViewById(R.id.trade_login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("密码错误"));
        ((EditText) home.findViewById(R.id.et_trade_bind_pwd)).setText("abc123");
        home.findViewById(R.id.trade_login_btn).performClick();
        // A correct login raises a dialog whose right button leads on to the trade page.
        waitFor(() -> popupButton(R.id.btn_dialog_right) != null);
        popupButton(R.id.btn_dialog_right).performClick();
        waitFor(() -> shown(R.id.ll_trade_buy));
    }

    @Test
    public void refusesAWrongOldPasswordAndATransferOverTheSingleLimit() throws Exception {
        // 000000 is not the current funds password, so the change must be refused with a toast and
        // the screen stay open.
        TradeModifyPwdActivity change = changePassword(R.id.tv_modify_funds_pwd, "000000", "abc123");
        assertEquals("原资金密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The server must refuse 600000 as over its single-transfer limit, while 1000 passes in
        // the other tests.
        assertEquals("超出单笔转入限额", submit(R.id.rb_trunover_in, "600000", "123456"));
    }

    @Test
    public void listsTheMemberNoticesAndOpensOne() throws Exception {
        MemberNoticeListActivity list = setting(R.id.tv_trade_notice, MemberNoticeListActivity.class);
        ListView notices = list.findViewById(R.id.lv_member_notice);
        // Two notices are expected; the second row is the one opened.
        waitFor(() -> notices.getAdapter() != null && notices.getChildCount() == 2);
        notices.getChildAt(1).performClick();
        MemberNoticeDetailActivity detail = Ui.next(MemberNoticeDetailActivity.class);
        assertEquals("保证金比例调整", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The expected date is ten days before now, 86400000 ms being one day, in the yyyy-MM-dd
        // form the screen shows.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L)),
                ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("自下一交易日起黄金延期保证金比例调整为7%。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aNoticeNotUrlEncodedShowsAsSent() throws Exception {
        HashMap<String, String> notice = new HashMap<>();
        notice.put("title", "保证金比例调整");
        notice.put("date", "2024-05-10");
        notice.put("content", "黄金延期保证金比例调整为7%。");
        // The detail screen gets the map directly, skipping the list; its content holds a percent
        // sign not followed by hex digits, so it is not valid URL encoding and must still show
        // unchanged.
        MemberNoticeDetailActivity detail = Robolectric.buildActivity(MemberNoticeDetailActivity.class,
                new Intent(home, MemberNoticeDetailActivity.class).putExtra("member_notice_vo", notice)).setup().get();
        assertEquals("黄金延期保证金比例调整为7%。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aRefreshOfTheRecordsThatFailsStopsItsSpinner() throws Exception {
        assertEquals("成功", submit(R.id.rb_trunover_in, "1000", "123456"));
        transfer.findViewById(R.id.rb_trunover_detail).performClick();
        // One footer view marks the records list as set up inside its pull view.
        waitFor(() -> field(R.id.content_view) != null && ((ListView) field(R.id.content_view)).getFooterViewsCount() == 1);
        XjPrNoFooterView pull = (XjPrNoFooterView) field(R.id.word_zbs_pullListView);
        // The header's second child is read as the refresh state text.
        TextView state = (TextView) pull.getHeaderView().getChildAt(1);
        String tradePort = System.getProperty("trade.port");
        // Binding port 0 yields a free port; closing the socket right away leaves nothing
        // listening there.
        try (ServerSocket gone = new ServerSocket(0)) {
            // Pointing trade.port at that closed port makes the refresh below fail, as the waits
            // expect.
            System.setProperty("trade.port", String.valueOf(gone.getLocalPort()));
        }
        try {
            pull.startRefresh();
            // startRefresh sets the refreshing text at once; the wait then expects the pull prompt
            // back once the failed request ends.
            assertEquals("正在刷新...", state.getText().toString());
            waitFor(() -> "下拉刷新".equals(state.getText().toString()));
        } finally {
            // Restored even when an assertion fails, so later tests use the original port.
            System.setProperty("trade.port", tradePort);
        }
    }

    @Test
    public void toolsAndRequiredReadingOpenTheirPages() throws Exception {
        // The two arrays are paired by index: each menu item's page must carry the matching title.
        String[] titles = {"交易工具", "交易必读"};
        int[] items = {R.id.tv_trade_tool, R.id.tv_trade_required};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            WebView page = Ui.next(WebActivity.class).findViewById(R.id.webview);
            // Robolectric's WebView does not render pages, so the last loaded URL is fetched again
            // with OkHttp and the title is checked in the raw HTML.
            waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            try (Response html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(page).getLastLoadedUrl()).build()).execute()) {
                assertTrue(html.isSuccessful() && html.body().string().contains("<title>" + titles[i] + "</title>"));
            }
        }
    }
}
