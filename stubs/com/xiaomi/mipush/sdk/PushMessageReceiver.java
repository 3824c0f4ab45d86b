// Stand-in for the Xiaomi push SDK receiver (not served). Action "com.xiaomi.mipush.RECEIVE_MESSAGE" with int extra
// "message_type" (1 pass-through, 2 notification arrived, 3 notification clicked); action "com.xiaomi.mipush.COMMAND_RESULT"
// goes to onCommandResult, and a "register" command first to onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            MiPushMessage message = new MiPushMessage(intent);
            switch (intent.getIntExtra("message_type", 0)) {
                case 1: onReceivePassThroughMessage(context, message); break;
                case 2: onNotificationMessageArrived(context, message); break;
                case 3: onNotificationMessageClicked(context, message); break;
            }
        } else if ("com.xiaomi.mipush.COMMAND_RESULT".equals(intent.getAction())) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onCommandResult(Context context, MiPushCommandMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}
}
