// Stand-in for the Xiaomi push SDK command result (not served), read from the result intent's extras.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

public class MiPushCommandMessage {
    private final Intent intent;

    public MiPushCommandMessage(Intent intent) {
        this.intent = intent;
    }

    public String getCommand() {
        return intent.getStringExtra("command");
    }

    public List<String> getCommandArguments() {
        return intent.getStringArrayListExtra("command_arguments");
    }

    public long getResultCode() {
        return intent.getLongExtra("result_code", -1L);
    }
}
