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

/**
 * Posts a notification for a JPush message bundle. Each post and its PendingIntent get a random id
 * in 1000–1099, so pushes usually stack instead of replacing each other, but two can share an id.
 */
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

    public void showNotification(Context paramContext, Bundle paramBundle)
    {
        Log.e(TAG,"showNotification: ");
        try
        {
            // The body text comes from the JPush message extra; the title is fixed.
            String str1 = paramBundle.getString("cn.jpush.android.MESSAGE");
            String str2 = "汇通行情";
            PendingIntent pendingIntent = buildPendingIntent(paramBundle,paramContext);
            // Without an intent, nothing is shown.
            if (pendingIntent==null){
                return ;
            }
            Notification notify ;
            // BigTextStyle is used only from API 16. Older devices get the single-line layout
            // built with getNotification.
            if (Build.VERSION.SDK_INT<16){
                Log.e(TAG,"极光推送，显示小布局");
                // setDefaults(7) is DEFAULT_ALL: sound, vibration and lights.
                NotificationCompat.Builder builder =  new NotificationCompat.Builder(paramContext)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(str1)
                        .setDefaults(7)
                        .setContentTitle(str2)
                        .setContentText(str1)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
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
                style.setBigContentTitle(str2);
                style.bigText(str1);
                notify =  new NotificationCompat.Builder(paramContext)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setTicker(str1)
                        .setDefaults(7)
                        .setContentTitle(str2)
                        .setContentText(str1)
                        .setStyle(style)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .build();
            }

            NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Random random = new Random();
            Log.e(TAG,"showNotification: pendingIntent == notify" + notify.defaults);
            localNotificationManager.notify(1000+random.nextInt(100), notify);
        }
        catch (Exception localException)
        {
            // Errors are only logged, so a bad bundle drops the notification without a trace.
            ThrowableExtension.printStackTrace(localException);
        }
    }
    /**
     * Targets the page named in the EXTRA JSON, preferring goto_page2 over goto_page. If parsing
     * fails, the home intent is built with no page. A null context falls back to the application
     * instance.
     */
    private PendingIntent buildPendingIntent(Bundle paramBundle, Context paramContext)
    {
        Intent localIntent = null;

        if (paramContext==null){
            paramContext =  RaltaRelApplication.getInstance();
        }
        try
        {
            String extra = paramBundle.getString("cn.jpush.android.EXTRA");
            Object localObject2 =  ResponseParser.getInstance().parseValue(extra);
            Map<String, Object> mapObject2 =  NumberFormatter.getInstance().toMap(localObject2);
            String str2 = NumberFormatter.getInstance().toStr(mapObject2.get("goto_page2"));
            if (TextUtils.isEmpty(str2)){
                str2 = NumberFormatter.getInstance().toStr(mapObject2.get("goto_page"));
            }
            localIntent = JPushIntent.buildHomeIntent(paramContext, paramBundle,str2);
        }
        catch (Exception localException)
        {
            ThrowableExtension.printStackTrace(localException);
        }
        if (localIntent == null){
            localIntent =  JPushIntent.buildHomeIntent(paramContext, paramBundle,null);
        }
        Random random = new Random();
        // With FLAG_UPDATE_CURRENT, if the random request code matches a live PendingIntent for an
        // equal intent, that intent's extras are replaced instead of a new one being created.
        PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext,1000+random.nextInt(100), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return localPendingIntent;
    }
}
