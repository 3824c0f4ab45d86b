// Stand-in for MPAndroidChart's Utils: keeps the display metrics the charts size their text and lines by.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Utils {
    private static DisplayMetrics metrics;

    public static void init(Resources res) {
        metrics = res.getDisplayMetrics();
    }

    public static float dp(float value) {
        // Before init this stub scales by the system density; the library logs and returns the
        // value unscaled.
        return value * (metrics != null ? metrics : Resources.getSystem().getDisplayMetrics()).density;
    }
}
