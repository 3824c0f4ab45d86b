/*
 * Implements a press-back-twice-to-exit gesture: a press more than two seconds after the last
 * recorded one stores the current time and shows a prompt toast, while a press inside that window
 * finishes all activities through the application singleton. Both public methods run this
 * identical check.
 */
package com.talranix.utils;

import android.content.Context;

import com.raltarel.RaltaRelApplication;

public class BackPressHelper {

    private final int exitIntervalMs = 2000;

    /**
     * Starts at 0, so the first press always falls outside the window and only shows the toast.
     */
    private long lastBackTime = 0;

    public void onBackPressed(Context context) {
        if (System.currentTimeMillis() - lastBackTime > exitIntervalMs) {
            lastBackTime = System.currentTimeMillis();

            ToastUtils.getInstance().showToast(context, "再按一次退出");
            return;
        }
        RaltaRelApplication.getInstance().finishAllActivities();

    }

    public void onBackPressedAgain(Context context) {
        if (System.currentTimeMillis() - lastBackTime > exitIntervalMs) {
            lastBackTime = System.currentTimeMillis();

            ToastUtils.getInstance().showToast(context, "再按一次退出");
            return;
        }
        RaltaRelApplication.getInstance().finishAllActivities();

    }
}
