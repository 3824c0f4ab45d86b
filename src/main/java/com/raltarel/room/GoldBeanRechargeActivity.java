package com.raltarel.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.raltarel.core.base.BaseFragment;
import com.raltarel.room.fragment.RoomGoldBeanChargeFragment;

/**
 * 金豆充值 (RoomGoldBeanChargeFragment). With the extra "room" it answers result 1 and the beans
 * bought ("amount"); without, RESULT_OK and the balance ("goldBeanBalance") on back.
 */
public class GoldBeanRechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RoomGoldBeanChargeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0
                || !(current instanceof BaseFragment) || !((BaseFragment) current).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
