// Stand-in for the JPush SDK (not served): no push service is here, so nothing registers; the app's receivers get the intents a test sends.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static void setDebugMode(boolean debug) {}

    /**
     * Empty here, unlike the JPush SDK, which starts its push service.
     */
    public static void init(Context context) {}

    public static void resumePush(Context context) {}

    public static void stopPush(Context context) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void reportNotificationOpened(Context context, String msgId) {}

    public static void setAlias(Context context, int sequence, String alias) {}

    public static void deleteAlias(Context context, int sequence) {}

    public static String getRegistrationID(Context context) {
        return "";
    }
}
