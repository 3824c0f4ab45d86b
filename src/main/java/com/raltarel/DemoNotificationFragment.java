/*
 * A demo fragment with three bound buttons that post sample system notifications. Each tap goes
 * through onClick, which is wrapped in instrumentation enter and exit calls. btn1 posts a
 * notification styled like a push message that opens the home screen when tapped. btn2 posts an
 * ongoing download notification with a custom layout and a cancel button, both wired to
 * DownloadService. btn3 matches no case, so tapping it only records the instrumentation events.
 * Both notification methods catch every exception and print it, so a failure shows nothing and
 * does not reach the caller.
 */
package com.raltarel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrevel.common.core.base.BaseRxFragment;
import com.dormelia.jindashi.R;
import com.talranix.jpush.JPushIntent;
import com.talranix.service.DownloadService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Random;

@NBSInstrumented
public class DemoNotificationFragment extends BaseRxFragment {
    private String tag = "DemoNotifFragment";

    /**
     * Filled in by DemoNotificationFragment_ViewBinding when the view is bound, and set back to
     * null by its unbind.
     */
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain btn1, btn2 and btn3, because the binding class fails when any
        // of the three ids is missing.
        return R.layout.fragment_demo_notification;
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3})
    void onClick(View view) {
        // The enter and exit calls bracket the whole switch, so they also run for btn3, which has
        // no case of its own.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn1:
                showNotification(getContext());
                break;
            case R.id.btn2:
                showDownloadNotification(getContext(), R.string.app_downloading);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示推送通知栏
     */
    public void showNotification(Context context) {
        try {
            // The intent opens the home screen and carries an empty extras bundle.
            Intent intent = JPushIntent.buildHomeIntent(context, new Bundle(), null);
            Notification notification;
            Random random = new Random();
            // The request code is drawn from 1000 to 1099. With FLAG_UPDATE_CURRENT, a later tap
            // that draws the same code and a matching intent updates the existing PendingIntent
            // instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, random.nextInt(100) + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Below API 16 the notification uses the plain one-line layout. From API 16 on, it
            // adds BigTextStyle so the text can be expanded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Log.e(tag, "极光推送，显示小布局");
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker("提测通知栏样式")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setContentTitle("金大师")
                        .setContentText("提测通知栏样式")
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // On these older API levels, the compat builder produces the notification
                    // through getNotification() instead of build().
                    notification = mBuilder.getNotification();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = mBuilder.build();
                } else {
                    notification = mBuilder.build();
                }
            } else {
                Log.e(tag, "极光推送，显示大布局");
                // 文字大布局
                NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                textStyle.setBigContentTitle("金大师");
                textStyle.bigText("提测通知栏样式");

                // This builder sets the same fields as the small layout, plus the big-text style
                // with its own title and body.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker("提测通知栏样式")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setContentTitle("金大师")
                        .setContentText("提测通知栏样式")
                        .setStyle(textStyle)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
                notification = mBuilder.build();
            }

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is a second random draw, also from 1000 to 1099, and is
            // independent of the request code. A new tap usually adds another notification, while
            // a repeated id replaces the earlier one.
            mNotificationManager.notify(1000 + random.nextInt(100), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示下载App背景通知栏
     */
    public void showDownloadNotification(Context context, @StringRes int resId) {
        try {
            // The custom layout is the whole visible content, and it must contain btnCancel for
            // the click wiring below.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_view);
            Notification notification;

            int requestCode = 0;
            // Tapping the body of the notification starts DownloadService with a plain intent
            // under request code 0.
            PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, new Intent(context, DownloadService.class), PendingIntent.FLAG_UPDATE_CURRENT);

            Intent cancelIntent = new Intent(context, DownloadService.class);
            cancelIntent.setAction("download_stop");
            // The cancel intent uses a different request code and carries the action
            // "download_stop". That keeps it from matching, and under FLAG_UPDATE_CURRENT
            // overwriting, the body's PendingIntent.
            int cancelRequestCode = requestCode + 1;
            PendingIntent cancelPendingIntent = PendingIntent.getService(context, cancelRequestCode, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only the cancel button gets its own handler. A tap anywhere else in the layout fires
            // the body intent.
            remoteViews.setOnClickPendingIntent(R.id.btnCancel, cancelPendingIntent);

            // Both branches use the same RemoteViews and the same flags. Ongoing, with auto-cancel
            // off, the notification stays until code cancels it; the branches differ only in the
            // defaults value and in how the notification is built.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Log.e(tag, "应用下载，显示小布局");
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setContent(remoteViews)
                        .setTicker(getString(resId))
                        .setDefaults(15)
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    notification = mBuilder.getNotification();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = mBuilder.build();
                } else {
                    notification = mBuilder.build();
                }
            } else {
                Log.e(tag, "极光推送，显示大布局");
                notification = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setContent(remoteViews)
                        .setTicker(getString(resId))
                        .setDefaults(5)
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .build();
            }

            // The id is fixed, so repeated taps replace one download notification instead of
            // stacking them, and cancelling it later needs the same id.
            int requestId = 333;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(requestId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
