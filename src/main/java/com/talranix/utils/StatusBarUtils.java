/*
 * Tints the status bar on KitKat and later by making it translucent and drawing a colored view of
 * the status bar's height on top of the window's decor view. It also makes the content's root view
 * respect the system insets so that it sits below the bar. The view returned by setStatusBarColor
 * is what removeStatusBarView later takes out. On older versions, the public methods other than
 * getStatusBarHeight do nothing, and the returned view is null.
 */
package com.talranix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Description: 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     */
    public static View setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        View statusBarView = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 创建与状态栏同高的视图
            statusBarView = createStatusBarView(activity, statusColor);

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // 添加状态栏视图
            decorView.addView(statusBarView);

            // fitsSystemWindows on the first child of the content frame pads it by the status bar
            // inset. When the content has no child, the call fails, and the exception is only
            // logged.
            try {
                ViewGroup contentView = (ViewGroup) ((ViewGroup) activity.findViewById(
                        android.R.id.content)).getChildAt(0);
                contentView.setFitsSystemWindows(true);
                contentView.setClipToPadding(true);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return statusBarView;

    }

    public static void removeStatusBarView(Activity activity, View statusBarView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            ViewGroup decorView = (ViewGroup) window.getDecorView();

            // Null is accepted, as returned by setStatusBarColor before KitKat, and removes
            // nothing.
            if (statusBarView != null) {
                decorView.removeView(statusBarView);
            }

        }
    }

    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


            // Same inset setup as setStatusBarColor but without a catch, so it throws if the
            // content frame has no child yet, e.g. before setContentView.
            ViewGroup contentView = (ViewGroup) ((ViewGroup) activity.findViewById(
                    android.R.id.content)).getChildAt(0);
            contentView.setFitsSystemWindows(true);
            contentView.setClipToPadding(true);

        }
    }

    private static View createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        // Height comes from the public status_bar_height dimension and width spans the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));

        statusBarView.setLayoutParams(layoutParams);

        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int sysBarHeight = context.getResources()
                .getDimensionPixelSize(resourceId);

        return sysBarHeight;
    }

}
