// Stand-in for the RongCloud push SDK receiver (not served): "io.rong.push.intent.MESSAGE_ARRIVED" and
// "io.rong.push.intent.MESSAGE_CLICKED" go to the app's handlers, with the PushNotificationMessage extras.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) {
            // Both handlers' return values are ignored here, while in the SDK false brings its
            // default handling.
            onNotificationMessageArrived(context, new PushNotificationMessage(intent));
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) {
            onNotificationMessageClicked(context, new PushNotificationMessage(intent));
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
