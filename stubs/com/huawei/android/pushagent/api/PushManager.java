// Stand-in for the Huawei push SDK (not served): no push service is here, so no token is issued.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {}

    public static void enableReceiveNormalMsg(Context context, boolean enable) {}
}
