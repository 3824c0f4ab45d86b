package com.raltarel;

import android.content.Context;

import com.alrevel.constant.statistic.event.EventTracker;

/**
 * Click statistics of the quote screens: the detail and search pages, price warnings, and adding
 * and editing self-selected contracts.
 */
public class EventLogger {

    /**
     * Quote detail and search clicks use the quote-click tracker, with no module name.
     */
    public static void logEvent(Context context, String clickText) {
        EventTracker.getInstance(context).trackHqClick(clickText);
    }

    public static void onEvent(Context context, String clickText) {
        // Price-warning clicks are filed under this module; the two methods below each use their
        // own module.
        EventTracker.getInstance(context).trackClickWithModule("预警", clickText);
    }

    public static void logAddSelfEvent(Context context, String clickText) {
        EventTracker.getInstance(context).trackClickWithModule("添加自选", clickText);
    }

    public static void logEditSelfEvent(Context context, String clickText) {
        EventTracker.getInstance(context).trackClickWithModule("编辑自选", clickText);
    }
}
