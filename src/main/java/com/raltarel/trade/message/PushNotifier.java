/*
 * Turns a push message bundle into a posted system notification whose tap opens a home intent.
 * showNotification reads the message text, asks buildPendingIntent for the tap action, builds a
 * plain or big-text notification by API level, and posts it. buildPendingIntent takes a target
 * page from the bundle's extra payload. Both steps catch every exception, so a bad bundle yields
 * no notification rather than a crash. The class is a lazily created, synchronized singleton with
 * no instance state.
 */
package com.raltarel.trade.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.jpush.JPushIntent;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;

import java.util.Map;
import java.util.Random;

public class PushNotifier {
    private static PushNotifier instance;
    private static final String TAG = "PushManger";
    public   static synchronized PushNotifier getInstance()
    {
        if (instance == null)
        {
            instance = new PushNotifier();
        }
        return instance;
    }

    public void showNotification(Context context, Bundle bundle)
    {
        Log.e(TAG,"showNotification: ");
        try
        {
            // The message serves as both ticker and body text; the title is fixed.
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String title = "汇通行情";
            PendingIntent pendingIntent = buildPendingIntent(bundle,context);
            // No notification is posted without a tap action.
            if (pendingIntent==null){
                return ;
            }
            Notification notify ;
            // Below API 16 only title and text are set; from 16 BigTextStyle lets long messages
            // expand.
            if (Build.VERSION.SDK_INT<16){
                Log.e(TAG,"极光推送，显示小布局");
                NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
                // In this branch the API level is already below 16, so levels 4 to 15 use
                // getNotification() and the other arms apply only below 4.
                if (Build.VERSION.SDK_INT>=4 && Build.VERSION.SDK_INT<16){
                    notify =  builder.getNotification();
                }else if (Build.VERSION.SDK_INT>=16){
                    notify =  builder.build();
                }else {
                    notify =  builder.build();
                }
            }else {
                Log.e(TAG,"极光推送，显示大布局");
                NotificationCompat.BigTextStyle  style= new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(title);
                style.bigText(message);
                notify =  new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(style)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .build();
            }

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Ids fall in 1000 to 1099, so two pushes that draw the same id replace one another.
            Random random = new Random();
            Log.e(TAG,"showNotification: pendingIntent == notify" + notify.defaults);
            notificationManager.notify(1000+random.nextInt(100), notify);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }
    private PendingIntent buildPendingIntent(Bundle bundle, Context context)
    {
        Intent intent = null;

        if (context==null){
            context =  RaltaRelApplication.getInstance();
        }
        try
        {
            // The extra payload is parsed into a map; goto_page2 is preferred and goto_page is the
            // fallback when it is empty.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Object extraValue =  ResponseParser.getInstance().parseValue(extra);
            Map<String, Object> extras =  NumberFormatter.getInstance().toMap(extraValue);
            String gotoPage = NumberFormatter.getInstance().toStr(extras.get("goto_page2"));
            if (TextUtils.isEmpty(gotoPage)){
                gotoPage = NumberFormatter.getInstance().toStr(extras.get("goto_page"));
            }
            intent = JPushIntent.buildHomeIntent(context, bundle,gotoPage);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        // Any exception above, or a null from the first build, ends here: the home intent opens
        // with no target page.
        if (intent == null){
            intent =  JPushIntent.buildHomeIntent(context, bundle,null);
        }
        // Request codes also fall in 1000 to 1099; with FLAG_UPDATE_CURRENT a repeated code can
        // update the extras of an existing PendingIntent, so an older notification may then open
        // the newer page.
        Random random = new Random();
        return PendingIntent.getActivity(context,1000+random.nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
