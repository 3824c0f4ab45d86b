package com.raltarel.mine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the camera or gallery is open for a new avatar, so that the app's process keeps a
 * running service and is less likely to be dropped before the picture comes back.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted if the system kills it; the service itself does no work.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
