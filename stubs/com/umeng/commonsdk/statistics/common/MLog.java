// Stand-in for the Umeng common SDK log (not served): writes to the Android log.
package com.umeng.commonsdk.statistics.common;

public class MLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
