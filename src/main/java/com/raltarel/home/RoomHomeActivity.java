package com.raltarel.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.raltarel.core.base.BaseFragment;
import com.raltarel.room.fragment.RoomListFragment;
import com.raltarel.room.fragment.RoomMainFragment;

/**
 * 解盘室: the room list, and the pages it opens (a room, past videos) stacked over it. A room by
 * id alone opens in com.raltarel.room.RoomActivity (RoomLauncher).
 */
public class RoomHomeActivity extends AppCompatActivity implements HomeNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            show(new RoomListFragment(), false);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RoomListFragment) {
            ((RoomListFragment) fragment).setNavigator(this);
        } else if (fragment instanceof RoomMainFragment) {
            ((RoomMainFragment) fragment).setScreenSwitcher(this);
        }
    }

    @Override
    public void openPage(String clazzName, Bundle args) {
        show(Fragment.instantiate(this, clazzName, args), true);
    }

    @Override
    public void toggle() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void show(Fragment fragment, boolean addToBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(current instanceof BaseFragment) || !((BaseFragment) current).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
