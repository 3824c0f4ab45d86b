/*
 * Static helpers for a blank-string test, connectivity checks through ConnectivityManager and
 * WifiManager with an optional toast, and a human-readable file size. They also keep once-a-day
 * markers in PreferenceStore: markDateToday stores today's date as a "yyyy-MM-dd" string under a
 * key, and isCheckedToday compares that stored string with today's date, so the two must use the
 * same pattern.
 */
package com.alrevel.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talranix.utils.ToastUtils;
import com.alrevel.common.storage.PreferenceStore;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkUtil {

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String string) {
        // trim drops leading and trailing characters up to U+0020, so "  " counts as blank.
        return null == string || string.trim().length() == 0;
    }

    /**
     * 检测网络是否可用
     *
     * @param context    Context
     * @param isShowToas 是否显示提示
     */
    public static boolean isNetworkAvailable(Context context, boolean isShowToas) {
        // Same three checks as the connected test: an active network, isConnected, and state
        // CONNECTED. The toast appears only on the false path and only when isShowToas is set.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        if (isShowToas) {
            ToastUtils.showToast(context, "连接失败，请检查你的网络");
        }
        return false;
    }

    /**
     * 判断WIFI网络是否可用
     *
     * @param context Context
     */
    public static boolean isWifiConnected(Context context) {
        // A missing service makes the result false; with Wi-Fi switched on but traffic on mobile
        // data, the type test fails and false is returned.
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Checks the Wi-Fi radio state and that the active network is a connected Wi-Fi network.
        return (wifiManager != null && wifiManager.isWifiEnabled() && wifiManager
                .getWifiState() == WifiManager.WIFI_STATE_ENABLED
                && info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断今天 key 是否执行过
     *
     * @param key 当时保存时的 key
     * @return true 为执行过
     */
    public static boolean isCheckedToday(String key) {
        // An empty key or the literal "null" counts as already done, and so does an exception. A
        // missing stored date gives false, and any stored date other than today, e.g. yesterday's,
        // gives false. The test is plain string equality.
        try {
            if ("null".equals(key) || TextUtils.isEmpty(key)) {
                return true;
            }
            // Uses the same pattern and default locale as markDateToday, which the string
            // comparison depends on.
            String currentDateStr = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault()).format(new Date());
            String cacheDateStr = PreferenceStore.getInstance().getString(key, "");
            if (null == cacheDateStr || "null".equals(cacheDateStr)
                    || "".equals(cacheDateStr)) {
                return false;
            } else if (cacheDateStr.equals(currentDateStr)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * 保存 String
     *
     * @param key   String
     * @param value String
     * @return true表现保存成功
     */
    public static boolean saveString(String key, String value) {
        // An empty or "null" key is refused without writing. Otherwise true means putString
        // returned without throwing.
        if ("null".equals(key) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            PreferenceStore.getInstance().putString(key, value);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * 以今天的日期保存 key
     */
    public static boolean markDateToday(String key) {
        // Stores today's "yyyy-MM-dd" under key, after which isCheckedToday(key) is true until the
        // date changes.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        return NetworkUtil.saveString(key, date);
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(double fileByteS) {
        // Divides by 1024 until the value drops below 1 in the next unit, then rounds half-up to
        // two decimals. 1536 gives "1.50KB" and 5242880 gives "5.00MB"; values under 1024,
        // including negatives, print the raw double, e.g. 500 gives "500.0Byte".
        double fileK = fileByteS / 1024;
        String fileSizeString = "--";
        try {
            if (fileK < 1) {
                fileSizeString = fileByteS + "Byte";
            } else {
                double fileM = fileK / 1024;
                if (fileM < 1) {
                    // Double.toString gives the short decimal form, so rounding works on e.g.
                    // 1.005 rather than on its exact binary value.
                    BigDecimal fileSize = new BigDecimal(Double.toString(fileK));
                    fileSizeString = fileSize.setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "KB";
                } else {
                    double fileG = fileM / 1024;
                    if (fileG < 1) {
                        BigDecimal fileSize = new BigDecimal(Double.toString(fileM));
                        fileSizeString = fileSize.setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "MB";
                    } else {
                        double fileT = fileG / 1024;
                        if (fileT < 1) {
                            BigDecimal fileSize = new BigDecimal(Double.toString(fileG));
                            fileSizeString = fileSize.setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toPlainString()
                                    + "GB";
                        } else {
                            // Here the double is passed directly, so its exact binary expansion is
                            // what gets rounded.
                            BigDecimal fileSize = new BigDecimal(fileT);
                            fileSizeString = fileSize.setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toPlainString()
                                    + "TB";
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fileSizeString;
    }

}
