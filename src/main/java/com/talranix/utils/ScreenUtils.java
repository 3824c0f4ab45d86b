/*
 * Measures screen regions in pixels and captures screenshots. The capture methods render a view's
 * drawing cache and produce a bitmap from it, with the window captures cutting off the status bar,
 * whose height comes from getStatusBarHeightInternal. The height helpers read either a system
 * dimension resource or the display's real metrics through reflection, falling back to -1 or 0
 * when reflection fails.
 */
package com.talranix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;

public class ScreenUtils {


    /**
     * 获取界面的截图
     */

    public static Bitmap captureWindow(Activity activity) {

        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap drawingCache = rootView.getDrawingCache();
        Bitmap bitmap;
        try {
            // The crop starts at the status bar height and keeps everything below it. A failed
            // height lookup returns -1, which makes the crop throw and switches to the uncropped
            // fallback.
            bitmap = Bitmap.createBitmap(drawingCache, 0, getStatusBarHeightInternal(activity), drawingCache.getWidth(),
                    drawingCache.getHeight() - getStatusBarHeightInternal(activity));

        } catch (Exception e) {

            try {
                // Fallback: a full-size copy of the whole cache, status bar included; null if even
                // that fails.
                bitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(), true);

            } catch (Exception e2) {
                bitmap = null;
                e2.printStackTrace();
            }
        }
        rootView.destroyDrawingCache();

        return bitmap;
    }


    /**
     * 获取界面的截图，截取状态栏下方指定高度的区域
     */

    public static Bitmap captureWindowWithHeight(Activity activity, int height) {

        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap drawingCache = rootView.getDrawingCache();

        Logger.e("Quote", "位图高度：" + drawingCache.getHeight());
        int statusBarHeight = getStatusBarHeightInternal(activity);

        Bitmap bitmap;
        try {
            // Takes height pixels from just below the status bar. If status bar height plus height
            // exceeds the cache height, e.g. 72 + 2000 against a 1920-pixel cache, createBitmap
            // throws and the whole uncropped window is returned instead.
            bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight,
                    drawingCache.getWidth(), height);

        } catch (Exception e) {

            try {
                bitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(), true);

            } catch (Exception e2) {
                bitmap = null;
                e2.printStackTrace();
            }
        }

        rootView.destroyDrawingCache();

        return bitmap;
    }


    /**
     * 获取控件的截图
     */
    public static Bitmap captureView(View view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        Logger.e("Quote", "位图高度：" + drawingCache.getHeight());

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createScaledBitmap(drawingCache, drawingCache.getWidth(), drawingCache.getHeight(), true);

        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        // The cache is switched off here, where the window captures destroy it instead.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(d, realDisplayMetrics);
            // Real metrics include system decorations and the default display height excludes
            // them, so the difference is the navigation bar area; e.g. 2340 - 2208 = 132. The
            // result stays 0 if the reflective call fails.
            result = (realDisplayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's public status_bar_height dimension by name. There is no catch,
        // so a missing resource surfaces as an exception.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int sysBarHeight = context.getResources()
                .getDimensionPixelSize(resourceId);

        return sysBarHeight;
    }


    /**
     * 获取底部虚拟导航栏
     */
    public static int getBottomBarHeight(Context context) {
        int realHeight = getRealScreenHeight(context);

        int displayHeight = DensityUtils.getScreenHeight(context);

        // If getRealScreenHeight fails and returns 0, this difference is negative.
        int bottomHeight = realHeight - displayHeight;

        return bottomHeight;

    }

    public static int getContentTop(Activity activity) {
        View content = activity.getWindow().findViewById(android.R.id.content);
        // Reads the content frame's top from layout, so it is only meaningful once the window has
        // been laid out.
        int contentTop = content.getTop();//状态栏的高度+actionBar的高度

        return contentTop;
    }


    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeightInternal(Context mContext) {
        // -1 marks a failed reflective lookup, so callers must treat a negative value as unknown.
        // The internal dimen class field holds the resource id, which is parsed back from its
        // string form.
        int statusHeight = -1;

        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int heightId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(heightId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }

    public static int getRealScreenHeight(Context context) {
        // 获取屏幕真实的分辨率
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            // Calls getRealMetrics reflectively; on failure realHeight stays 0.
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

}
