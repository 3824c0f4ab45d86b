package com.raltarel.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;
import com.google.gson.Gson;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.customer.model.ChatMessage;
import com.raltarel.home.model.Room;
import com.talranix.base.RongContext;
import com.teldetra.chat.IMClient;
import com.teldetra.model.ChatTextMessage;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's IM client. The connection, sending and chat-room membership are IMClient's; once
 * connected, RongContext receives: room commands become room broadcasts and "service" commands
 * come back to handleReceived, which broadcasts them to the chat screen, counts them as unread
 * and shows a notification while the chat screen is not in front.
 */
public class CustomerImClient implements IMClient.ConnectListener {
    public static final String ACTION_CUSTOMER_SERVICE = "com.dormelia.jindashi.action.customer.service";
    private static final String TAG = "CustomerImClient";
    /**
     * The service uid is appended to this key, so each agent has its own count. With no uid set,
     * the key ends in "null".
     */
    private static final String KEY_UNREAD = "custom_service.unread.";
    private static final String CHANNEL_ID = "customer_service";
    /**
     * Also the PendingIntent request code: a new notification replaces the shown one.
     */
    private static final int NOTIFICATION_ID = 107;
    private static CustomerImClient instance;
    private final Application application;
    private final IMClient core;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectListener> connectListeners = new ArrayList<ConnectListener>();
    private final List<BadgeListener> badgeListeners = new ArrayList<BadgeListener>();
    private String serviceUid;

    public static synchronized CustomerImClient getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerImClient(context);
        }
        return instance;
    }

    private CustomerImClient(Context context) {
        // The application context is kept, so the singleton holds no activity.
        application = (Application) context.getApplicationContext();
        core = IMClient.getInstance(application);
        // Registers this object, so IMClient's connect results arrive in onConnectSuccess and
        // onConnectFail.
        core.addConnectListener(this);
        RongContext.getInstance().setContext(application);
        RongContext.getInstance().setClient(RongIMClient.getInstance());
    }

    public void connect(String token) {
        if (!TextUtils.isEmpty(token)) {
            core.connect(token);
        }
    }

    @Override
    public void onConnectSuccess(String userId) {
        // Listeners are registered on every successful connect, before the stored room is joined
        // below.
        RongContext.getInstance().registerListeners();
        // As after a reconnect: reconnecting is cleared and the stored room (the open one) is joined on this connection.
        RongContext.connectCallback.onSuccess(userId);
        // Iterates over a copy, so a listener may add or remove listeners during the call.
        for (ConnectListener listener : new ArrayList<ConnectListener>(connectListeners)) {
            listener.onConnectSuccess(userId);
        }
    }

    @Override
    public void onConnectFail(String errMsg) {
        for (ConnectListener listener : new ArrayList<ConnectListener>(connectListeners)) {
            listener.onConnectFailure(errMsg);
        }
    }

    public boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Leaves the IM service; no automatic reconnect follows. */
    public void logout() {
        RongContext.getInstance().setReconnecting(true);
        core.logout();
    }

    public void destroy() {
        // Same flag as logout, so this disconnect is not followed by a reconnect.
        RongContext.getInstance().setReconnecting(true);
        RongIMClient.getInstance().disconnect();
    }

    /** Joins a live room's chat room; RongContext passes on only the messages of the stored room. */
    public void joinChatRoom(String roomId) {
        // Stored before joining, so the room's first messages already pass RongContext's room
        // check.
        PreferenceStore.getInstance().putString("roomid", roomId);
        core.joinRoom(roomId, null);
    }

    public void quitChatRoom(String roomId, Room room) {
        Logger.debug(TAG, "quitChatRoom " + roomId + (room != null ? " " + room.getRoom_name() : ""));
        // Clears the stored id only if it is this room. Quitting an older room after joining a new
        // one keeps the new room.
        if (roomId != null && roomId.equals(PreferenceStore.getInstance().getString("roomid", ""))) {
            PreferenceStore.getInstance().putString("roomid", "");
        }
        core.quitRoom(roomId);
    }

    public void sendMessage(ChatMessage message, final SendMessageListener listener) {
        core.sendMessage(message, new IMClient.SendCallback() {
            @Override
            public void onSendSuccess(String messageId) {
                // The listener must not be null.
                listener.onSuccess2(messageId);
            }

            @Override
            public void onSendError(String errMsg) {
                listener.onError2(errMsg);
            }
        });
    }

    public ChatMessage parseChatMessage(String json) {
        // Gson returns null for an empty string and throws a RuntimeException on malformed JSON.
        return new Gson().fromJson(json, ChatMessage.class);
    }

    /** A "service" command from the agent: runs on the IM thread. */
    public void handleReceived(ChatTextMessage chatTextMessage) {
        String json = chatTextMessage.getResult();
        Logger.debug(TAG, "handleReceived " + json);
        ChatMessage message;
        // A reply that cannot be parsed is logged and dropped: no broadcast, count or
        // notification.
        try {
            message = parseChatMessage(json);
        } catch (RuntimeException e) {
            Logger.error(TAG, "handleReceived " + e);
            return;
        }
        if (message == null) {
            return;
        }
        // setPackage keeps the broadcast inside this app. The extra "message" carries the raw
        // JSON.
        application.sendBroadcast(new Intent(ACTION_CUSTOMER_SERVICE).setPackage(application.getPackageName()).putExtra("message", json));
        // The count goes up whether or not the chat screen is shown.
        refreshUnreadCount(false);
        // Notifies only when CustomerChatActivity is neither the top nor the root of a task.
        if (!ChatManager.isActivityRunning(CustomerChatActivity.class.getName(), application)) {
            sendNotification(application, CustomerChatActivity.class, message, true);
        }
    }

    public void sendNotification(Context context, Class<?> target, ChatMessage message, boolean alert) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel. It is created once, and later calls find it.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "客服消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the context may be the application, not an activity.
        Intent intent = new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same request code plus UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE exists
        // from API 23.
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Categories "2" and "3" show a fixed placeholder instead of the content. Any other
        // category shows the text.
        String text = "2".equals(message.getCategory()) ? "[图片]" : "3".equals(message.getCategory()) ? "[语音]" : message.getContent();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle(TextUtils.isEmpty(message.getNickname()) ? "在线客服" : message.getNickname())
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setDefaults(alert ? Notification.DEFAULT_ALL : 0)
                .build();
        // The fixed id replaces any earlier agent notification rather than stacking them.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /** read: the agent's messages have been seen (count back to 0); else one more unread message. */
    public void refreshUnreadCount(boolean read) {
        String key = KEY_UNREAD + serviceUid;
        // The count is stored on the calling thread. E.g. a stored 2 becomes 3 when read is false,
        // and 0 when read is true.
        final int count = read ? 0 : PreferenceStore.getInstance().getInt(key, 0) + 1;
        PreferenceStore.getInstance().putInt(key, count);
        // Listeners always run on the main thread, with the count computed here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BadgeListener listener : new ArrayList<BadgeListener>(badgeListeners)) {
                    listener.onBadgeChanged(count);
                }
            }
        });
    }

    public void clearUnreadStatus() {
        refreshUnreadCount(true);
    }

    public void setServiceUid(String serviceUid) {
        this.serviceUid = serviceUid;
    }

    public void setServiceUidAndBadgeListener(String serviceUid, BadgeListener listener) {
        setServiceUid(serviceUid);
        // A listener is added once, however often it registers.
        if (!badgeListeners.contains(listener)) {
            badgeListeners.add(listener);
        }
        // The new listener is told the stored count for this uid at once.
        listener.onBadgeChanged(PreferenceStore.getInstance().getInt(KEY_UNREAD + serviceUid, 0));
    }

    public void removeBadgeListener(BadgeListener listener) {
        badgeListeners.remove(listener);
    }

    public void addConnectListener(ConnectListener listener) {
        // Duplicates are ignored, so each listener gets each event once.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeConnectListener(ConnectListener listener) {
        connectListeners.remove(listener);
    }

    public interface ConnectListener {
        void onConnectSuccess(String userId);

        void onConnectFailure(String error);
    }

    public interface BadgeListener {
        void onBadgeChanged(int count);
    }

    public interface SendMessageListener {
        void onSuccess2(String messageId);

        void onError2(String error);
    }
}
