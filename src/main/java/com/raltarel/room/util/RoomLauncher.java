package com.raltarel.room.util;

import android.app.Activity;
import android.content.Intent;

import com.raltarel.home.RoomHomeActivity;
import com.raltarel.room.RoomActivity;

/**
 * Opens the 解盘室: the room list, or one room by its id.
 */
public class RoomLauncher {

    /**
     * Each call starts a new screen over the given activity, which also serves as the Intent's
     * context.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RoomHomeActivity.class));
    }

    public static void start(Activity activity, String roomId) {
        // The id travels as the "roomId" extra. A null id is passed on as it is.
        activity.startActivity(new Intent(activity, RoomActivity.class).putExtra("roomId", roomId));
    }
}
