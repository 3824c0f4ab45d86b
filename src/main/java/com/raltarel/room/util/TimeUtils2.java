package com.raltarel.room.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the rooms' times ("yyyy-MM-dd HH:mm:ss", as the servers write them). Text that is not a
 * time is shown as it is, and compares as neither apart nor on different days.
 */
public class TimeUtils2 {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) {
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. Null or
            // unreadable text gives null.
            return time == null ? null : new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        // Null or unreadable text comes back unchanged, so callers always get something to show.
        return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else the full date. */
    public static String formatSmartTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format(time, "yyyy-MM-dd HH:mm");
        }
        // Days are compared within one year only. Across a new year, even the previous evening
        // shows the full date. A future time gives a negative count and falls to the MM-dd form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format(time, "HH:mm");
        }
        return days == 1 ? "昨天 " + format(time, "HH:mm") : format(time, "MM-dd HH:mm");
    }

    public static String formatMonthDayTime(String time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String formatHourMinute(String time) {
        return format(time, "HH:mm");
    }

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static boolean isDifferentDay(String time1, String time2) {
        Date date1 = parse(time1);
        Date date2 = parse(time2);
        if (date1 == null || date2 == null) {
            // If either time is unreadable, both count as the same day.
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return !day.format(date1).equals(day.format(date2));
    }

    public static boolean isOverFiveMinutesApart(String time1, String time2) {
        Date date1 = parse(time1);
        Date date2 = parse(time2);
        // Exactly five minutes apart (300000 ms) is not over. Either side unreadable gives false.
        return date1 != null && date2 != null && Math.abs(date1.getTime() - date2.getTime()) > 5 * 60 * 1000;
    }

    /** Hides phone and account numbers: each run of seven or more digits becomes as many '*'. */
    public static String maskNumbers(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        // Runs of six digits or fewer stay. A 20-digit run becomes 20 '*'. The replacement holds
        // only '*', so appendReplacement finds no '$' or '\' to treat specially.
        Matcher matcher = Pattern.compile("\\d{7,}").matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(result, matcher.group().replaceAll("\\d", "*"));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
