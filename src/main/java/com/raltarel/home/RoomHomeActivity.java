package com.raltarel.home;

import android.support.v4.app.Fragment;

import com.raltarel.room.RoomActivity;
import com.raltarel.room.fragment.RoomListFragment;

/**
 * 解盘室: the room list, and the pages it opens (a room, past videos) stacked over it, in the room host.
 * A room by id alone opens in com.raltarel.room.RoomActivity (RoomLauncher).
 */
public class RoomHomeActivity extends RoomActivity {

    @Override
    protected Fragment firstPage() {
        return new RoomListFragment();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs on every attach, restored fragments included, so the list always gets its navigator
        // however it was created.
        if (fragment instanceof RoomListFragment) {
            ((RoomListFragment) fragment).setNavigator(this);
        }
    }
}
