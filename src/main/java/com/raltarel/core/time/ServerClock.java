package com.raltarel.core.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The clock that request timestamps and day checks read.
 */
public final class ServerClock {

    private ServerClock() {
    }

    /**
     * A new Calendar on each call, in the device's default time zone.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    /** Whether a "yyyy-MM-dd" date is today. */
    public static boolean isToday(String date) {
        // Compared as text, so only an exact zero-padded yyyy-MM-dd string can match, and null
        // never does. "Today" is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()).equals(date);
    }
}
