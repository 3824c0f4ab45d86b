/*
 * Holds the application context and the debug flag in static fields. init must run before
 * getContext is used, for example before ServerSettings loads its assets; until then getContext
 * returns null. debug is false until setDebug is called.
 */
package com.alrevel.common.core.base;

import android.content.Context;

/**
 * The application context and the debug flag, set once at start.
 */
public final class AppConfig {

    private static Context context;

    private static boolean debug;

    private AppConfig() {
    }

    public static void init(Context ctx) {
        // The application context is kept so no activity is held; ctx itself is kept only when it
        // has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
