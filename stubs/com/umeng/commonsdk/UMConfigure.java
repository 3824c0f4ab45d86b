// Stand-in for the Umeng common SDK (not served): keeps the log switch, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean log;

    public static void setLogEnabled(boolean enabled) {
        log = enabled;
    }

    public static boolean isDebugLog() {
        return log;
    }

    public static void init(Context context, int deviceType, String pushSecret) {}
}
