/*
 * Keeps a static list of live activities and a singleton that init installs as the process-wide
 * default uncaught exception handler, after storing the handler that was there before. Activities
 * are added and removed through the static methods. finishAllActivities and exitApp finish them
 * newest first and clear the list, and exitApp then ends the process.
 */
package com.alrevel.common.utils;

import android.app.Activity;
import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Shared by all static methods; it holds activities until they are removed or the list is
     * cleared.
     */
    public static ArrayList<Activity> activities;
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private String crashDir;

    private CrashHandler() {

    }

    public static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
            System.out.println(activities.size());
        }
    }

    /**
     * Creating the list here means a count of 0, rather than an exception, before anything is
     * added.
     */
    public static int getActivityCount() {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        return activities.size();
    }

    public static void exitApp() {
        if (activities != null) {
            // Walks backwards so the newest activity finishes first; a failure on one is ignored
            // so the rest still finish.
            for (int i = activities.size() - 1; i >= 0; i--) {
                try {
                    activities.get(i).finish();
                } catch (Exception e) {
                }
            }
            activities.clear();
            System.out.println(activities.size());
        }
        // Kills the current process after the activities are finished.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void finishAllActivities() {
        if (activities != null) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                try {
                    activities.get(i).finish();
                } catch (Exception e) {
                }
            }
            activities.clear();
            System.out.println(activities.size());
        }
    }

    /**
     * Created lazily on first call; the same instance is returned afterwards.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Clears any registered activities, records ctx and path, and keeps the previously installed
     * default handler in defaultHandler before replacing it with this instance.
     */
    public void init(Context ctx, String path) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        } else {
            activities.clear();
        }
        context = ctx;
        crashDir = path;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }

}
