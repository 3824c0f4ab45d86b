/*
 * Tests of the TaiJi indicator's paid tiers and manual on the quote detail screen. Each case
 * registers and logs in a new user before building QuoteDetailsNewActivity, so the screen starts
 * with that user's rights. A tier is opened by picking a period in the TaiJi popup and pressing
 * the upgrade button, which must bring a success toast and the disclaimer dialog. The cases that
 * build the screen with Robolectric tear it down in finally and clear TJXHIndexHelper's permission
 * and static instance. Servers are opened per case and closed in tearDown.
 */
package com.raltarel.quote;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.alrevel.quote2.model.ContractVO;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.controller.TJXHIndexHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServers;

import static com.raltarel.quote.QuoteTesting.texts;
import static com.raltarel.quote.QuoteTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaijiRightsTest {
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
    public void openingTheStandardTierShowsItOpenedInThePopup() throws Exception {
        HomeActivity home = QuoteTesting.openQuoteTab();
        ListView list = home.findViewById(R.id.content_view);
        // Tapping the first quote row yields the detail screen's intent, which is kept until the
        // user is logged in.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        Ui.register(servers, "13900000071", "abc123");
        Ui.login("13900000071", "abc123");
        QuoteDetailsNewActivity detail = Robolectric.buildActivity(QuoteDetailsNewActivity.class, opened).setup().get();
        detail.findViewById(R.id.ll_select_tjxh).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Before upgrading, the popup labels the standard tier as not opened.
        assertTrue(texts(popup).contains("标准版(未开通)"));
        // The five-minute row, then the upgrade button, opens the standard tier, as the expected
        // toast confirms.
        popup.findViewById(R.id.tv_five_m_rl).performClick();
        detail.findViewById(R.id.btn_updata).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("标准版开通成功")));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("太极循环指标免责声明")));
        // Once opened, the upgrade panel under the chart must be gone.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_kline_tjxh_updata).getVisibility());
        detail.findViewById(R.id.ll_select_tjxh).performClick();
        // Reopening the popup must show the 15-minute choice with no tier left marked as not
        // opened.
        String shown = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(shown, shown.contains("15分钟") && !shown.contains("未开通"));
    }

    @Test
    public void questionMarkOfTheTaijiIndicatorOpensItsManual() throws Exception {
        QuoteTesting.startQuoteService();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailsNewActivity.class)
                .putExtra("contract", new ContractVO("黄金延期", "Au(T+D)", "SGE"));
        Ui.register(servers, "13900000073", "abc123");
        Ui.login("13900000073", "abc123");
        // The screen is built only after the rights arrive, so it starts with them rather than
        // with none.
        assertTrue(waitFor(() -> IndexPermissionHelper.getInstance().getType10Access() == 2)); // the user's rights, fetched at login
        ActivityController<QuoteDetailsNewActivity> screen = Robolectric.buildActivity(QuoteDetailsNewActivity.class, opened).setup();
        try {
            QuoteDetailsNewActivity detail = screen.get();
            detail.findViewById(R.id.ll_minute).performClick();
            PopupMenu minutes = ShadowPopupMenu.getLatestPopupMenu();
            // The listener is called directly with menu item 3, so the choice does not depend on
            // showing the menu.
            shadowOf(minutes).getOnMenuItemClickListener().onMenuItemClick(minutes.getMenu().findItem(3)); // Min30 brings the TaiJi tab
            detail.findViewById(R.id.tv_period_time).performClick(); // the intraday chart shows the main-index tabs
            View taiji = detail.findViewById(R.id.tv_tjxh);
            assertTrue(waitFor(taiji::isShown));
            taiji.performClick();
            View question = detail.findViewById(R.id.kline_question_img);
            assertTrue(waitFor(question::isShown));
            question.performClick();
            Intent help = shadowOf(detail).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
            assertEquals(TJXHIndexHelper.MANUAL_URL, help.getStringExtra("page_url"));
        } finally {
            // Runs the screen through its whole teardown even when an assertion fails.
            screen.pause().stop().destroy();
            TJXHIndexHelper.resetPermission();
            // Clearing the static instance makes the next use build a new helper for the next
            // case's app.
            ReflectionHelpers.setStaticField(TJXHIndexHelper.class, "instance", null);
        }
    }

    @Test
    public void openingTheFlagshipTierShowsItsSubIndicator() throws Exception {
        QuoteTesting.startQuoteService();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailsNewActivity.class)
                .putExtra("contract", new ContractVO("黄金延期", "Au(T+D)", "SGE"));
        Ui.register(servers, "13900000072", "abc123");
        Ui.login("13900000072", "abc123");
        ActivityController<QuoteDetailsNewActivity> screen = Robolectric.buildActivity(QuoteDetailsNewActivity.class, opened).setup();
        try {
            QuoteDetailsNewActivity detail = screen.get();
            detail.findViewById(R.id.ll_select_tjxh).performClick();
            // The thirty-minute row, then the upgrade button, opens the flagship tier, as the
            // expected toast confirms.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_thirty_rl).performClick();
            detail.findViewById(R.id.btn_updata).performClick();
            assertTrue(waitFor(() -> ShadowToast.showedToast("旗舰版开通成功")));
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("太极循环指标免责声明")));
            detail.findViewById(R.id.ll_select_tjxh).performClick();
            // After the flagship tier opens, choosing five minutes must show the sub-indicator
            // view.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_five_m_rl).performClick();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.taiji_sub_view).getVisibility());
        } finally {
            // the class's other case starts as a new process would: no screen, no tier, no helper bound to this app
            screen.pause().stop().destroy();
            TJXHIndexHelper.resetPermission();
            ReflectionHelpers.setStaticField(TJXHIndexHelper.class, "instance", null);
        }
    }
}
