// Stand-in for the Huawei push SDK receiver (not served). "com.huawei.android.push.intent.REGISTRATION" (extra "device_token")
// goes to onToken, "com.huawei.android.push.intent.RECEIVE" (byte[] extra "msg_data") to onPushMsg, and
// "com.huawei.intent.action.PUSH" (extra "event_type", a PushReceiver.Event name) to onEvent; all extras come along.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            onToken(context, extras.getString("device_token"), extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if ("com.huawei.intent.action.PUSH".equals(action)) {
            onEvent(context, PushReceiver.Event.valueOf(extras.getString("event_type")), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {}

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {}
}
