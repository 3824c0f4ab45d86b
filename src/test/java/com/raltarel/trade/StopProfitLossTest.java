/*
 * Robolectric tests of stop-profit and stop-loss orders on a trade position. TradeTestSupport
 * starts the servers and opens the trade tab before each test, and stops them afterwards. buy()
 * opens one lot, and its position row is what tapStopButton() reads, so every stop helper runs
 * after a buy. A first-time stop goes through a prompt dialog, an agreement screen and a risk test
 * before reaching the editor; later stops open the editor straight from the row. The tests cover
 * saving, listing, editing and deleting stops, triggering one from a price tick, automatic
 * defaults, input validation, tab state after recreation, and which screen hosts a dialog after a
 * re-login.
 */
package com.raltarel.trade;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.TradeSettingsActivity;
import com.raltarel.trade.activity.AutoLimitProfitLossActivity;
import com.raltarel.trade.activity.EditStopProfitLossActivity;
import com.raltarel.trade.activity.StopProfitLossActivity;
import com.raltarel.trade.activity.StopProfitLossListActivity;
import com.raltarel.trade.activity.StopProfitLossProtoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static com.raltarel.trade.TradeTestSupport.popupButton;
import static com.raltarel.trade.TradeTestSupport.shown;
import static com.raltarel.trade.TradeTestSupport.text;
import static com.raltarel.trade.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopProfitLossTest {
    private StandInServers servers;
    /**
     * Not final: the last test replaces it with a freshly built HomeActivity after logging out,
     * and every later helper call uses the new screen.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        servers = TradeTestSupport.startServers();
        home = TradeTestSupport.openTradeTab(servers);
    }

    @After
    public void tearDown() {
        TradeTestSupport.stopServers(servers);
    }

    /** Buys one lot; the open price. */
    private double buy() throws Exception {
        // The price is typed before ordering, but the value returned is parsed from the position
        // row. Stop prices in the tests are therefore offsets from the actual open price, not from
        // 300.00.
        TradeTestSupport.typePrice(home, "300.00");
        TradeTestSupport.order(home, R.id.ll_trade_buy);
        // Polls until the order has filled and the row shows a price, so parseDouble never sees an
        // empty string.
        waitFor(() -> text(home, R.id.tv_item_open_posi_price).length() > 0);
        return Double.parseDouble(text(home, R.id.tv_item_open_posi_price));
    }

    private static void type(View field, String text) {
        // The field takes focus before its text changes, as it would when a user types into it.
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /** The stop screen of the position, opened from its row as a first-time user: agreement, then the risk test. */
    private StopProfitLossProtoActivity openAgreement() throws Exception {
        // First-time path: the stop button raises a dialog, and its right button leads to the
        // agreement screen.
        tapStopButton();
        waitFor(() -> popupButton(R.id.btn_dialog_right) != null);
        popupButton(R.id.btn_dialog_right).performClick();
        StopProfitLossProtoActivity proto = Ui.next(StopProfitLossProtoActivity.class);
        proto.findViewById(R.id.btn_agree).performClick();
        return proto;
    }

    private StopProfitLossActivity passRiskTest(StopProfitLossProtoActivity proto) {
        ((RadioButton) proto.findViewById(R.id.rb_answer_yes)).setChecked(true);
        proto.findViewById(R.id.btn_submit_test).performClick();
        return Ui.next(StopProfitLossActivity.class);
    }

    private void tapStopButton() {
        // The adapter builds a fresh view for child 0 of group 0, the first position, and the
        // click goes through that view's stop button. It needs an open position, or the adapter
        // has no such child.
        ExpandableListView positions = shown(home.getWindow().getDecorView(), R.id.content_view);
        positions.getExpandableListAdapter().getChildView(0, 0, true, null, positions).findViewById(R.id.item_stop_pl_btn).performClick();
    }

    /** The position's stop editor with its first row on show: the first time after the agreement and the risk test, then straight from the row. */
    private StopProfitLossActivity openEditor(boolean firstTime) throws Exception {
        // Only the repeat path taps here; on the first-time path the tap happens inside
        // openAgreement.
        if (!firstTime) tapStopButton();
        StopProfitLossActivity editor = firstTime ? passRiskTest(openAgreement()) : Ui.next(StopProfitLossActivity.class);
        // The editor loads the position's row asynchronously; exactly one row is expected because
        // buy() opened one position.
        waitFor(() -> ((ListView) editor.findViewById(R.id.lv_profit_loss)).getChildCount() == 1);
        return editor;
    }

    /**
     * Reads a field of the editor's first row, for checking what a reopened editor shows.
     */
    private static String row(StopProfitLossActivity editor, int id) {
        return ((TextView) ((ListView) editor.findViewById(R.id.lv_profit_loss)).getChildAt(0).findViewById(id)).getText().toString();
    }

    private void setStop(boolean firstTime, String profit, String loss) throws Exception {
        StopProfitLossActivity editor = openEditor(firstTime);
        ListView rows = editor.findViewById(R.id.lv_profit_loss);
        // A quantity of "1" matches the single lot bought; without a quantity the save is refused
        // with a different toast.
        type(rows.getChildAt(0).findViewById(R.id.tv_quantity), "1");
        type(rows.getChildAt(0).findViewById(R.id.et_stop_profit), profit);
        type(rows.getChildAt(0).findViewById(R.id.et_loss_price), loss);
        editor.findViewById(R.id.btn_save_btn).performClick();
        // The editor finishing is the sign that the save was accepted; a rejected save leaves it
        // open, as the validation tests assert.
        waitFor(editor::isFinishing);
    }

    private Activity stopList() throws Exception {
        home.findViewById(R.id.trade_menu_tv).performClick();
        // The stop list is reached through the trade menu popup, not from the position row.
        popupButton(R.id.tv_menu_limit_list).performClick();
        return Ui.next(StopProfitLossListActivity.class);
    }

    private static String group(ExpandableListView list, int id) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Gives "" while the list has no groups, so a waitFor that compares against an expected
        // price keeps polling instead of throwing.
        return a.getGroupCount() == 0 ? "" : ((TextView) a.getGroupView(0, false, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void setsAStopOnAPositionThenListsEditsAndCancelsIt() throws Exception {
        double open = buy();
        // With an open price of 300.00, this gives profit "305.00", loss "295.00" and moved
        // "308.00"; the strings match the two-decimal text the list shows.
        String profit = String.format("%.2f", open + 5), loss = String.format("%.2f", open - 5), moved = String.format("%.2f", open + 8);
        setStop(true, profit, loss);
        Activity list = stopList();
        ExpandableListView pending = list.findViewById(R.id.elv_expandable_list_view);
        waitFor(() -> group(pending, R.id.tv_item_stop_profit).equals(profit));
        assertEquals(loss, group(pending, R.id.tv_item_stop_loss));

        pending.getExpandableListAdapter().getChildView(0, 0, true, null, pending).findViewById(R.id.tv_item_edit).performClick();
        Intent editing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The edit screen is built from the intent the click started, and its result is fed back
        // to the list by hand below.
        EditStopProfitLossActivity edit = Robolectric.buildActivity(EditStopProfitLossActivity.class, editing).setup().get();
        ((EditText) edit.findViewById(R.id.et_stop_profit)).setText(moved);
        edit.findViewById(R.id.btn_save_btn).performClick();
        waitFor(edit::isFinishing);
        // Returning RESULT_OK for the edit intent makes the list reload. The wait then requires
        // both the refresh to end and the moved profit price to appear.
        shadowOf(list).receiveResult(editing, Activity.RESULT_OK, null);
        SwipeRefreshLayout loading = list.findViewById(R.id.plv_pull_list_view);
        waitFor(() -> !loading.isRefreshing() && group(pending, R.id.tv_item_stop_profit).equals(moved));

        pending.getExpandableListAdapter().getChildView(0, 0, true, null, pending).findViewById(R.id.tv_item_delete).performClick();
        // The left button of the confirmation popup accepts the delete; the list then empties.
        popupButton(R.id.btn_dialog_left).performClick();
        waitFor(() -> pending.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void aStopTriggersWhenTheFeedCrossesItAndClosesThePosition() throws Exception {
        double open = buy();
        String profit = String.format("%.2f", open + 5), loss = String.format("%.2f", open - 5);
        // Sets a stop-loss only. The list then shows "0" in the profit column for the unset side.
        setStop(true, "", loss);
        ExpandableListView lossOnly = stopList().findViewById(R.id.elv_expandable_list_view);
        waitFor(() -> group(lossOnly, R.id.tv_item_stop_loss).equals(loss));
        assertEquals("0", group(lossOnly, R.id.tv_item_stop_profit));
        // A second stop, this time profit only, set from the row without the agreement flow.
        setStop(false, profit, "");
        StopProfitLossActivity editor = openEditor(false);
        waitFor(() -> row(editor, R.id.et_stop_profit).equals(profit));
        assertEquals("", row(editor, R.id.et_loss_price));
        // The reopened editor shows the saved profit and an empty loss field; saving it unchanged
        // is refused with a toast and the editor stays open.
        editor.findViewById(R.id.btn_save_btn).performClick();
        assertEquals("请先设置止盈止损", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        Activity list = stopList();
        ExpandableListView pending = list.findViewById(R.id.elv_expandable_list_view);
        waitFor(() -> group(pending, R.id.tv_item_stop_profit).equals(profit));
        assertEquals("0", group(pending, R.id.tv_item_stop_loss));
        // One tick at open + 6 crosses the profit trigger at open + 5. With open 300.00 the tick
        // is 306.00, and the triggered tab must show "306.00" with the status "止盈".
        servers.addTick("SGE", "Au(T+D)", open + 6, 1);
        list.findViewById(R.id.tv_tab_has_trigger).performClick();
        waitFor(() -> text(list, R.id.tv_item_trigger_price).equals(String.format("%.2f", open + 6)));
        assertEquals("止盈", text(list, R.id.tv_item_profit_Loss_status));
        home.findViewById(R.id.trade_refresh_tv).performClick();
        // After a refresh, the wait ends when the ll_isnull view shows, i.e. the triggered stop
        // has closed the position.
        waitFor(() -> home.findViewById(R.id.ll_isnull).isShown());
    }

    @Test
    public void theAutomaticDefaultsSetAStopOnANewPosition() throws Exception {
        home.findViewById(R.id.trade_menu_tv).performClick();
        popupButton(R.id.tv_menu_settings).performClick();
        Ui.next(TradeSettingsActivity.class).findViewById(R.id.tv_auto_limit_profit_loss).performClick();
        Activity auto = Ui.next(AutoLimitProfitLossActivity.class);
        ViewGroup rows = auto.findViewById(R.id.ll_all);
        waitFor(() -> rows.getChildCount() > 0);
        View gold = rows.getChildAt(0);
        assertEquals("Au(T+D)", ((TextView) gold.findViewById(R.id.tv_code)).getText().toString());
        // Turns on the automatic stop for the first row, which must be Au(T+D), before entering
        // its two values.
        gold.findViewById(R.id.iv_switch).performClick();
        ((EditText) gold.findViewById(R.id.et_zhisun)).setText("300");
        ((EditText) gold.findViewById(R.id.et_zhiying)).setText("500");
        auto.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        double open = buy();
        ExpandableListView pending = stopList().findViewById(R.id.elv_expandable_list_view);
        // The asserted prices put the 500 entry at 5.00 above and the 300 entry at 3.00 below the
        // open price. With open 300.00, these are "305.00" and "297.00".
        waitFor(() -> group(pending, R.id.tv_item_stop_profit).equals(String.format("%.2f", open + 5)));
        assertEquals(String.format("%.2f", open - 3), group(pending, R.id.tv_item_stop_loss));
    }

    @Test
    public void pricesTypedIntoAnEmptyRowShowTheirHints() throws Exception {
        double open = buy();
        StopProfitLossActivity editor = openEditor(true);
        View row = ((ListView) editor.findViewById(R.id.lv_profit_loss)).getChildAt(0);
        type(row.findViewById(R.id.et_stop_profit), String.format("%.2f", open + 5));
        type(row.findViewById(R.id.et_loss_price), String.format("%.2f", open - 5));
        // Typing prices into an empty row should show the row's hint views for both fields.
        assertTrue(row.findViewById(R.id.tv_hinit_profit).isShown());
        assertTrue(row.findViewById(R.id.tv_loss_new_price).isShown());
        assertTrue(row.findViewById(R.id.tv_rb2).isShown());
    }

    @Test
    public void theStopListShowsOneTabAfterItIsRecreated() throws Exception {
        ActivityController<StopProfitLossListActivity> list = Robolectric.buildActivity(StopProfitLossListActivity.class).setup();
        list.get().findViewById(R.id.tv_tab_has_trigger).performClick();
        // Recreating the list after switching to the triggered tab must leave exactly one visible
        // tab fragment; the idle lets the restored fragments attach first.
        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment f : list.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) visible++;
        }
        assertEquals(1, visible);
    }

    @Test
    public void noStopIsSetWithoutTheRiskTestOrAPrice() throws Exception {
        buy();
        StopProfitLossProtoActivity proto = openAgreement();
        // Submitting the risk test without an answer shows the warning toast and keeps the
        // agreement screen open.
        proto.findViewById(R.id.btn_submit_test).performClick();
        assertEquals("请了解止盈止损的风险后再开通", ShadowToast.getTextOfLatestToast());
        assertFalse(proto.isFinishing());
        StopProfitLossActivity editor = passRiskTest(proto);
        ListView rows = editor.findViewById(R.id.lv_profit_loss);
        waitFor(() -> rows.getChildCount() == 1);
        // Saving with nothing entered and saving with only a quantity are each refused with their
        // own toast.
        editor.findViewById(R.id.btn_save_btn).performClick();
        assertEquals("请先设置止盈止损", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        type(rows.getChildAt(0).findViewById(R.id.tv_quantity), "1");
        editor.findViewById(R.id.btn_save_btn).performClick();
        assertEquals("请输入止盈或止损触发价", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aLaterStopRequestShowsItsLoadingDialogOnItsOwnScreen() throws Exception {
        buy();
        tapStopButton();
        // Backing out of the first stop prompt brings up another popup, whose left button
        // dismisses it.
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> popupButton(R.id.btn_dialog_left) != null);
        popupButton(R.id.btn_dialog_left).performClick();
        home.findViewById(R.id.trade_menu_tv).performClick();
        popupButton(R.id.tv_menu_settings).performClick();
        // Logs out of trading through settings, confirms, then builds a new home screen and logs
        // in again.
        Ui.next(TradeSettingsActivity.class).findViewById(R.id.btn_trade_exit).performClick();
        popupButton(R.id.btn_dialog_right).performClick();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_trade_lay).performClick();
        waitFor(() -> shown(home.getWindow().getDecorView(), R.id.et_trade_login_pwd) != null);
        ((EditText) shown(home.getWindow().getDecorView(), R.id.et_trade_login_pwd)).setText(TradeTestSupport.PASSWORD);
        shown(home.getWindow().getDecorView(), R.id.trade_login_btn).performClick();
        waitFor(() -> text(home, R.id.tv_item_open_posi_price).length() > 0);
        tapStopButton();
        // The dialog raised by the later stop request must be attached to the new home screen, not
        // to the screen that existed before the logout.
        assertSame(home, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
