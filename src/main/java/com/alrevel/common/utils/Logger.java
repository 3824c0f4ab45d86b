/*
 * Every public method forwards to print with an android.util.Log priority and either its own tag
 * or the fixed "Logger" tag; d, i and e behave like debug, info and error. The only state is a
 * static threshold, which starts at VERBOSE, so everything prints until init raises it.
 */
package com.alrevel.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's logger: one method per level, each with or without a tag and a Throwable.
 * Messages below the level set by {@link #init(Context, int, boolean)} are dropped.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private static int minLevel = Log.VERBOSE;

    private Logger() {
    }

    /**
     * @param level lowest android.util.Log priority that is printed
     * @param debug when true every level is printed
     */
    public static void init(Context context, int level, boolean debug) {
        // debug overrides level: with debug false and level Log.WARN, debug and info calls are
        // dropped while warn and error still print.
        minLevel = debug ? Log.VERBOSE : level;
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Log priorities rise from VERBOSE (2) to ERROR (6), so only messages at or above the
        // threshold pass.
        if (priority < minLevel) {
            return;
        }
        // String.valueOf and string concatenation turn a null message into "null". With a
        // Throwable, its full stack trace follows on the next line.
        Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void log(String msg) {
        // Verbose is the lowest priority, so the log overloads print only when the threshold is
        // VERBOSE.
        print(Log.VERBOSE, TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String msg) {
        print(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(String msg) {
        print(Log.ERROR, TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }
}
