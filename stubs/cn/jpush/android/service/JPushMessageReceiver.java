// Stand-in for the JPush SDK result receiver (not served). It takes action "cn.jpush.android.intent.RECEIVE_MESSAGE"
// with int extra "message_type" (1 tags, 2 tag check, 3 alias) and the JPushMessage extras.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"cn.jpush.android.intent.RECEIVE_MESSAGE".equals(intent.getAction())) {
            return;
        }
        JPushMessage message = new JPushMessage(intent);
        switch (intent.getIntExtra("message_type", 0)) {
            case 1: onTagOperatorResult(context, message); break;
            case 2: onCheckTagOperatorResult(context, message); break;
            case 3: onAliasOperatorResult(context, message); break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage message) {}
}
