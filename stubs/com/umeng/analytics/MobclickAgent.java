// Stand-in for the Umeng analytics SDK (not served): records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Each method returns at once, so reportError and onKillProcess save nothing.
 */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {}
    public static void setCatchUncaughtExceptions(boolean enabled) {}
    public static void openActivityDurationTrack(boolean enabled) {}
    public static void onEvent(Context context, String eventId) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onKillProcess(Context context) {}
    public static void reportError(Context context, Throwable e) {}
}
