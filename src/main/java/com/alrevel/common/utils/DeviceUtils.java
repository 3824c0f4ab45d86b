package com.alrevel.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data. versionName is null when the manifest sets
            // none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
