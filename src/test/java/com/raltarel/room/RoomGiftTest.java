/*
 * Exercises a room's gift box against the test servers. Three cases are covered: sending a gift
 * with enough gold beans, being refused with none, and the recharge screen after a gift bought
 * through the server's HTTP route. Each test logs in a seeded phone number first. openGiftBox then
 * launches room 101 through RoomLauncher, builds the started RoomActivity, taps the gift button,
 * and waits for the reward dialog to show the expected balance. The room and box fields are set
 * there and read by the tests afterwards.
 */
package com.raltarel.room;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.room.util.RoomLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static com.raltarel.room.RoomTests.shows;
import static com.raltarel.room.RoomTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
    private StandInServers servers;
    private RoomActivity room;
    /**
     * This field is assigned inside the wait condition in openGiftBox.
     */
    private DialogFragment box;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** Opens room 101 and its gift box (道具盒), waiting for it to show the balance. */
    private void openGiftBox(String balance) throws Exception {
        // A plain activity only serves as the starting point whose recorded intent opens the room.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(from, "101");
        room = Robolectric.buildActivity(RoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> room.findViewById(R.id.relative_reward_gift) != null && room.findViewById(R.id.relative_reward_gift).isShown());
        room.findViewById(R.id.relative_reward_gift).performClick();
        RoomMainFragment main = (RoomMainFragment) room.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Each poll looks up the dialog again and stores it in box. The condition holds only once
        // the dialog's view exists and its balance text equals the argument exactly.
        waitFor(() -> (box = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("reward")) != null
                && box.getView() != null && balance.contentEquals(((TextView) box.getView().findViewById(R.id.tv_room_balance)).getText()));
    }

    @Test
    public void sentGiftIsPaidInGoldBeansAndShows() throws Exception {
        // The login must precede openGiftBox so that the box shows this account's balance.
        RoomTests.login(servers, "13900000031"); // seeded with 500 gold beans
        openGiftBox("500");
        TextView balance = box.getView().findViewById(R.id.tv_room_balance);
        box.getView().findViewById(R.id.tv_room_send).performClick();
        waitFor(() -> shows(room.findViewById(R.id.rewardLayout), "送给 金老师 鲜花 x1"));
        // The balance drops from 500 to 490, so the gift sent by default costs 10 beans here.
        assertEquals("490", balance.getText().toString());
    }

    @Test
    public void giftBeyondTheBalanceIsRefused() throws Exception {
        RoomTests.login(servers, "13900000032");
        // This account's balance is 0, so the gift box shows "0".
        openGiftBox("0");
        TextView balance = box.getView().findViewById(R.id.tv_room_balance);
        box.getView().findViewById(R.id.tv_room_send).performClick();
        waitFor(() -> "金豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", balance.getText().toString());
        // A refused send adds no entry to the room's reward layout.
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.rewardLayout)).getChildCount());
    }

    @Test
    public void unpaidRechargeAddsNoBeansAndTheBillListsSpending() throws Exception {
        String ukey = RoomTests.login(servers, "13900000031").getToken();
        // The gift is bought through the server before the box opens, so the box already shows
        // 400. The bill later lists it as -100.
        RoomTests.post("/gift/index/send", "ukey", ukey, "room_id", "101", "to_uid", "9002", "gift_id", "2", "num", "1", "platform", "android");
        openGiftBox("400");
        box.getView().findViewById(R.id.tv_room_recharge).performClick();
        GoldBeanRechargeActivity charge = Robolectric.buildActivity(GoldBeanRechargeActivity.class,
                shadowOf(room).getNextStartedActivityForResult().intent).setup().get();
        GridView amounts = charge.findViewById(R.id.gridView_recharge);
        waitFor(() -> amounts.getChildCount() == 3 && shows(charge.findViewById(R.id.tv_my_gold_bean), "400"));
        // The second of the three amounts is picked, and the pay button then shows ¥50.
        amounts.performItemClick(amounts.getChildAt(1), 1, 0);
        assertEquals("确认支付 \uffe550", ((TextView) charge.findViewById(R.id.tv_recharge_pay)).getText().toString());

        charge.findViewById(R.id.tv_recharge_pay).performClick();
        // The cancelled payment leaves the bean count at 400.
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("400", ((TextView) charge.findViewById(R.id.tv_my_gold_bean)).getText().toString());

        charge.findViewById(R.id.tv_bill).performClick();
        // The bill loads asynchronously. The test waits for the gift-purchase entry before
        // checking its amount.
        waitFor(() -> charge.findViewById(R.id.lv_my_gold_bean) != null && shows(charge.findViewById(R.id.lv_my_gold_bean), "礼物购买"));
        assertTrue(shows(charge.findViewById(R.id.lv_my_gold_bean), "-100"));
    }
}
