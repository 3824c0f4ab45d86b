/*
 * Answers questions about the network, the installed package and the system from a Context. Each
 * call reads the current state again. Lookups that can fail return a fallback such as "NONE",
 * false or "" instead of throwing.
 */
package mobi.brisatia.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** Device, network and package facts. */
public class DeviceInfo {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the connectivity service or an active network is missing; every caller
        // tests for null first.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connected Wi-Fi network; mobile data alone gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE" (with the subtype name when known) or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String sub = info.getSubtypeName();
        // A mobile network with subtype LTE gives "MOBILE-LTE"; a null or empty subtype name gives
        // just "MOBILE".
        return sub == null || sub.length() == 0 ? "MOBILE" : "MOBILE-" + sub;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than an exception.
            return "";
        }
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** A meta-data value of the application tag in the manifest, or "" when absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            // Non-text meta-data is turned into text, so an integer value 3 gives "3".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
