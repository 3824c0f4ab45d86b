/*
 * Receives JPush broadcasts, logs them, stores the registration id and turns custom messages into
 * either an in-app screen or a system notification. For a received message it records a tracking
 * event, and then showNotification asks buildPendingIntent where a tap should lead. If the app is
 * in the foreground, the room or dialog screen starts at once and no notification is posted;
 * otherwise the notification opens HomeActivity. onReceive stores its context in appContext before
 * any notification work, and both buildPendingIntent and the big-layout builder read that field.
 */
package com.talranix.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;

import java.util.Map;
import java.util.Random;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Page codes that can arrive in goto_page2 or goto_page. In this class only 002 and 1002
     * change the routing, sending a foreground message to the room screen.
     */
    public static final String PAGE_CODE_001 = "001";
    public static final String PAGE_CODE_002 = "002";
    public static final String PAGE_CODE_6000 = "6000";
    public static final String PAGE_CODE_1000 = "1000";
    public static final String PAGE_CODE_1001 = "1001";
    public static final String PAGE_CODE_1002 = "1002";
    public static final String PAGE_CODE_2000 = "2000";
    public static final String PAGE_CODE_2001 = "2001";
    public static final String PAGE_CODE_3000 = "3000";
    public static final String PAGE_CODE_3002 = "3002";
    public static final String PAGE_CODE_3001 = "3001";
    public static final String PAGE_CODE_4000 = "4000";
    public static final String PAGE_CODE_5000 = "5000";
    /**
     * Set on each onReceive and reused by showNotification and buildPendingIntent;
     * buildPendingIntent falls back to the application instance while it is null.
     */
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.appContext = context;
        // With a null bundle, bundleToString catches the exception and returns an empty string.
        Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到在server成功注册的注册号");
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // Concatenating with "" stores the text "null" when the id is missing.
            PreferenceStore.getInstance().putString("jpush_reg_id", regId+"");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的消息");
            // Tracking needs a non-empty message id, but a notification is still attempted without
            // one.
            if (bundle != null) {
                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                if (!TextUtils.isEmpty(msgId)) {
                    String title = bundle.getString("cn.jpush.android.TITLE");
                    EventTracker.getInstance(context).trackNotificationReceive(msgId, NumberFormatter.getInstance().toStr(title), "极光");
                }
            }
            // Called even when bundle is null; showNotification's try block then catches the
            // resulting exception.
            showNotification( context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Notification ids are read as int and connection state as boolean; every other key goes
        // through getString, which gives null for values of other types.
        StringBuilder sb = new StringBuilder();
        try{
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Builds a notification from the MESSAGE text and posts it. It returns early when
     * buildPendingIntent gives null, which happens when the app is in the foreground and a screen
     * has already been opened.
     */
    public void showNotification(Context context, Bundle bundle) {
        try {
            String alert = bundle.getString("cn.jpush.android.MESSAGE");

            PendingIntent pendingIntent = buildPendingIntent(bundle);
            if (pendingIntent == null) {
                return;
            }
            Notification notification = null;

            //android兼容
            if (Build.VERSION.SDK_INT < 16) {//普通布局
                Log.e(TAG, "极光推送，显示小布局");
                // Below API 16 a plain notification is built; from 16 up, the BigTextStyle branch
                // shows the full text when the notification is expanded.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(alert)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setContentTitle("金大师")
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
                // Inside this branch SDK_INT is below 16, so getNotification is the call used.
                if (Build.VERSION.SDK_INT >= 4 && Build.VERSION.SDK_INT < 16) {
                    notification = builder.getNotification();
                }else if (Build.VERSION.SDK_INT >= 16) {
                    notification = builder.build();
                } else {
                    notification = builder.build();
                }
            } else {//大布局
                Log.e(TAG, "极光推送，显示大布局");
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle("金大师");
                style.bigText(alert);
                // Uses appContext, set in onReceive, where the small layout uses the context
                // argument; when called from onReceive both are the same object.
                notification = new NotificationCompat.Builder(appContext)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(alert)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setContentTitle("金大师")
                        .setContentText(alert)
                        .setStyle(style)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .build();
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is 1000 plus a random 0–99, so separate messages usually show as separate
            // notifications, but two can draw the same id and the later one then replaces the
            // earlier.
            manager.notify(1000+ new Random().nextInt(100), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses where a tap should lead, taking goto_page2 and falling back to goto_page.
     */
    private PendingIntent buildPendingIntent(Bundle bundle) {
        //判读是否在前台运行,前台运行启动dialog形式的界面
        Context context = null;
        if (appContext == null) {
            context = RaltaRelApplication.getInstance();
        } else {
            context = appContext;
        }
        String pageCode = null;
        Intent intent = null;
        try {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Map<String, Object> map = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(extra));
            pageCode = NumberFormatter.getInstance().toStr(map.get("goto_page2"));
            if (TextUtils.isEmpty(pageCode)) {
                pageCode = NumberFormatter.getInstance().toStr(map.get("goto_page"));
            }
            // Example: in the foreground, goto_page "1002" starts RoomPushActivity now and "3000"
            // starts PushDialogActivity. In the background, any code is wrapped in a HomeActivity
            // intent as PUSH_PAGE.
            if (RaltaRelApplication.getInstance().isAppForeground()) {//程序在前台运行
                Log.d(TAG, "App run in foreground");
                if (PAGE_CODE_002.equals(pageCode) || PAGE_CODE_1002.equals(pageCode)) {
                    intent = JPushIntent.buildRoomPushIntent(context, bundle, pageCode);
                } else {
                    intent = JPushIntent.buildPushDialogIntent(context, bundle, pageCode);
                }
                // Returning null tells showNotification to post nothing, because the screen is
                // already open.
                return null;
            } else {//为后台运行
                Log.d(TAG, "App run in background");
                intent = JPushIntent.buildHomeIntent(context, bundle, pageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing throws, the exception is caught and a home intent without PUSH_PAGE is used,
        // so the notification still opens HomeActivity.
        if (intent == null) {
            intent = JPushIntent.buildHomeIntent(context, bundle, null);
        }
        // Uses a random request code in 1000–1099 with FLAG_UPDATE_CURRENT. Two notifications that
        // draw the same code share one PendingIntent, and the later extras replace the earlier
        // ones.
        return PendingIntent.getActivity(context, 1000 + new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
