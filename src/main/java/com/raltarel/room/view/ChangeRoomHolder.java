/*
 * Fetches the current account's rooms once loadChangeRooms is called and drops the room now shown.
 * Only if other rooms remain does it make the title view clickable, opening a chooser whose pick
 * goes to the listener. The request is added to the caller's CompositeSubscription, so the caller
 * decides when it is cancelled. The listener is read at tap time, so it may be set before or after
 * loading.
 */
package com.raltarel.room.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.model.Room;
import com.raltarel.model.WebGsonResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Lets a user with VIP rooms switch between them: once the user's rooms are loaded, a tap on the
 * room title lists the others, and picking one hands it to the listener.
 */
public class ChangeRoomHolder {
    private final Activity activity;
    private final TextView titleView;
    private final String roomId;
    private OnRoomChangeListener listener;

    public ChangeRoomHolder(Activity activity, TextView titleView, String roomId) {
        this.activity = activity;
        this.titleView = titleView;
        this.roomId = roomId;
    }

    public void setOnRoomChangeListener(OnRoomChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A new Retrofit RoomApi is built on each call; the user id comes from the account at call
     * time.
     */
    public void loadChangeRooms(CompositeSubscription subscriptions) {
        RoomApi api = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        subscriptions.add(api.getUserSpecRooms(AccountManager.getInstance(activity).getUserId())
                .subscribe(new Subscriber<WebGsonResult<List<Room>>>() {
                    // Completion and errors are ignored: a failed request sets no click handler,
                    // so tapping the title does nothing new.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WebGsonResult<List<Room>> result) {
                        // Only code 1 with a non-null list counts as success; anything else
                        // returns before the title is touched.
                        if (result.getCode() != 1 || result.getResult() == null) {
                            return;
                        }
                        // Rooms are compared by id. For example, with rooms A, B and C loaded
                        // while B is shown, others becomes A and C; if only B came back, others is
                        // empty and no handler is set.
                        final List<Room> others = new ArrayList<>();
                        for (Room room : result.getResult()) {
                            // roomId must not be null, because equals is called on it.
                            if (!roomId.equals(room.getId())) {
                                others.add(room);
                            }
                        }
                        if (!others.isEmpty()) {
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showRooms(others);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * The dialog items keep the list's order, so the tapped index `which` maps straight back to
     * the same Room.
     */
    private void showRooms(final List<Room> rooms) {
        String[] names = new String[rooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).getRoom_name();
        }
        new AlertDialog.Builder(activity).setTitle("切换解盘室").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, picking a room only closes the dialog.
                if (listener != null) {
                    listener.onRoomChange(rooms.get(which));
                }
            }
        }).show();
    }

    public interface OnRoomChangeListener {
        void onRoomChange(Room room);
    }
}
