/*
 * Android service that sets up the app through AppInitializer.init and listens for connectivity
 * broadcasts while it lives. When a broadcast finds an active network and AppStateManager reports
 * the app in the foreground, it asks SocketManager to CONNECT after two seconds; otherwise it only
 * logs. It cannot be bound and asks to be restarted if killed.
 */
package com.alrevel.quote2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.bridge.AppStateManager;

public class QuoteService extends Service
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AppInitializer.init();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered in onCreate and removed in onDestroy, so broadcasts arrive only while the
        // service exists.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean older = false;

            ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is either available or connected-or-connecting counts as up.
                    if (networkInfo.isAvailable()
                            || networkInfo.isConnectedOrConnecting()) {
                        older = true;
                    }
                }
            }

            if (older) {
                Logger.e("QuoteService", "网络已连接");
                if (AppStateManager.getInstance().isForeground()) {
                    Logger.e("QuoteService", "app foreground connect socket");
                    // The Handler is created on the thread running onReceive, which is the main
                    // thread for this dynamically registered receiver, so the delayed CONNECT runs
                    // there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            SocketManager.getInstance().notifyEvent("CONNECT");
                        }
                    }, 2*1000);
                }
            } else {
                Logger.e("QuoteService", "网络断开");
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
