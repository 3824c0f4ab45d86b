package com.raltarel.room;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeNavigator;
import com.raltarel.room.fragment.RoomMainFragment;

/**
 * One live room (RoomMainFragment), from the extras "room" (a Room) or "roomId". It turns the
 * screen for the room video's full screen.
 */
public class RoomActivity extends AppCompatActivity implements HomeNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation, for example the orientation turn in toggle, the
        // fragment manager restores the page itself, and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            show(firstPage(), false);
        }
    }

    /** The page the screen opens on: the room of the extras. */
    protected Fragment firstPage() {
        return Fragment.instantiate(this, RoomMainFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // This runs on every attach, restored fragments included, so the room page still has its
        // screen switcher after a rotation.
        if (fragment instanceof RoomMainFragment) {
            ((RoomMainFragment) fragment).setScreenSwitcher(this);
        }
    }

    @Override
    public void openPage(String clazzName, Bundle args) {
        show(Fragment.instantiate(this, clazzName, args), true);
    }

    @Override
    public void toggle() {
        // Flips from the current configuration; the requested orientation then stays fixed until
        // toggle runs again.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void show(Fragment fragment, boolean addToBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        // The first page goes in without a back stack entry, so Back on it finishes the activity;
        // opened pages return on Back.
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The shown page gets Back first; the activity handles it only when the page is not a
        // BaseFragment or returns false.
        if (!(current instanceof BaseFragment) || !((BaseFragment) current).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
