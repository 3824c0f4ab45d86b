/*
 * Static helpers that wrap Android system services for one call at a time, each taking the
 * caller's Context and keeping no state between calls. They cover starting an uninstall, querying
 * and stopping services, counting CPU cores from sysfs, network and GPS checks, and copying a raw
 * resource into the app's databases folder on first use. They also cover display metrics, the soft
 * keyboard, package info, the clipboard, and process or task checks through ActivityManager.
 */
package com.alrevel.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * Builds a "package:" URI such as "package:com.example.app" and starts the system uninstall
     * flow for it, so the user is asked to confirm.
     */
    public static void uninstallPackage(Context ctx, String packagename) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        Uri uri = Uri.parse("package:" + packagename);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    /**
     * 检查服务是否正在运行
     *
     * @return true为在运行
     */
    public static boolean isServiceRunning(Context ctx, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (className.equals(service.service.getClassName()))
                isRunning = true;
        }
        return isRunning;
    }

    /**
     * 停止服务
     *
     * @param className
     * @return true为停止成功
     */
    public static boolean stopServiceByName(Context ctx, String className) {
        Intent intent = null;
        boolean status = false;
        try {
            intent = new Intent(ctx, Class.forName(className));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (intent != null)
            status = ctx.stopService(intent);
        return status;
    }

    /**
     * Counts sysfs entries named "cpu" followed by exactly one digit, so cpu0 to cpu7 gives 8,
     * while entries such as cpufreq or cpuidle do not match.
     */
    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/")
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return Pattern.matches("cpu[0-9]", file.getName());
                        }
                    }).length;
        } catch (Exception e) {
            // Reached when the directory cannot be listed, because listFiles then returns null and
            // reading .length throws.
            return 1;
        }
    }

    /**
     * 判断网络可用？
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnected()) {
                    if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return false;
    }

    //检测GPS是否开启
    public static boolean isGpsEnabled(Context ctx) {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //检测当前网络是否为移动网络
    public static boolean isMobileConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 拷贝数据库
     *
     * @param context
     * @param DB_NAME
     * @param DB_ID
     * @return boolean
     */

    public static boolean copyDatabaseFromRaw(Context context, String DB_NAME, int DB_ID) {
        boolean result = false;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            String databaseFilename = "/data/data/" + context.getPackageName()
                    + "/databases/" + DB_NAME;
            file = new File(databaseFilename);
            if (!(file.exists())) {
                File filepath = file.getParentFile();
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }
                file.createNewFile();
                is = context.getResources().openRawResource(DB_ID);
                fos = new FileOutputStream(file);
                // The stream is copied in 1 KB chunks until read reports no more bytes (-1 at end
                // of stream).
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            }
            // Reached both after a fresh copy and when the file was already present.
            result = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            // A file left half written by a failed copy is removed, otherwise the exists() check
            // would treat it as complete on the next call.
            if (!result && file != null) {
                file.delete();
            }
        }
        return result;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // With a null context the system resources' metrics are used as a fallback.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context
                .getResources().getDisplayMetrics();
    }


    /**
     * 显示或隐藏输入法
     */

    public static void toggleSoftInput2(Context context) {
        // Shows the keyboard if hidden and hides it if shown; 0 is the show flag and
        // HIDE_NOT_ALWAYS the hide flag.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context) {
        // context must be an Activity because of the cast. Nothing happens when no view has focus,
        // since the window token comes from the focused view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取当前应用的 PackageInfo
     */

    public static PackageInfo getPackageInfo2(Context context) {
        // Flags 0 ask only for basic fields such as versionName and versionCode; null is returned
        // when the lookup fails.
        PackageInfo packageInfo = null;
        try {
            String packageName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return packageInfo;
    }


    /**
     * 添加到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        // Uses the android.text ClipboardManager, whose setText replaces the current clip with
        // plain text.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }


    /**
     * 获取当前进程名称(判断当前是否为主进程)
     */

    public static String getProcessName(Context cxt) {

        // Finds the entry whose pid matches this process. If the list is null, the loop throws,
        // the error is logged and null is returned, which is also the result when no entry
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            Log.e("AppUtil", e.getMessage());
        }
        return null;
    }

    /**
     * 判断Activity是否处于最前端
     */

    public static boolean isTopActivity(String activityName, Context context) {
        // getRunningTasks(1) returns at most the most recent task, so only its top activity is
        // compared, by fully qualified class name. A null context or empty name gives false.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos != null
                && runningTaskInfos.size() > 0
                && activityName.equals(runningTaskInfos.get(0).topActivity.getClassName());
    }

    /**
     * 判断进程是否处于前台或可见
     */
    public static boolean isProcessForeground(String processName, Context hostContext) {
        // Checks every process entry with this exact name; true if any has FOREGROUND or VISIBLE
        // importance, so a process running only a service (SERVICE importance) gives false.
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) hostContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.processName.equals(processName)) {
                    int importance = appProcess.importance;
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isForeground = true;
                    }
                }
            }
        }
        return isForeground;
    }
}
