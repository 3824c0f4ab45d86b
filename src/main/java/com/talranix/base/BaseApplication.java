/*
 * Sets up analytics, push, image loading and a shared activity registry, then hands off to the
 * subclass's initApp. It registers itself for activity lifecycle callbacks. Creation and
 * destruction keep the static activityStack current, while resume and pause move the counter
 * behind isAppForeground. The finish, count and liveness helpers all read that same stack.
 * setCrashUserInfo adds account and A/B details to crash reports once the analytics agent has been
 * started in onCreate.
 */
package com.talranix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.trade.manager.TradeManager;
import com.talranix.jpush.PushRegistrar;
import com.talranix.utils.AbTestManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Stack;

/**
 * 应用context
 *
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    //全局可访问的activity栈
    public static Stack<Activity> activityStack = new Stack<>();

    // app级别的日志tag, 直接使用此tag，不建议各个模块自己定义tag
    protected final String logTag = getClass().getSimpleName();

    public static DisplayImageOptions defaultOptions, avatarOptions;

    /**
     * 当前处于 resumed 状态的 Activity 数量
     */
    private int startedActivityCount;

    /**
     * Set to this application only after analytics and push setup, so code running inside those
     * two steps still reads null here.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Analytics starts first, before the lifecycle callbacks are registered and before the
        // image loader exists.
        initAnalytics();
        // Registering before any activity can be created lets onActivityCreated record every
        // activity in activityStack.
        registerActivityLifecycleCallbacks(this);
        //初始化推送功能
        PushRegistrar.getInstance(this).initPush();
        appContext = this;
        getAppName();
        initImageLoader(getApplicationContext());
        // initApp runs last, so subclass setup can rely on push, appContext and the image loader
        // already being initialised.
        initApp();
    }

    protected abstract void initApp();

    protected abstract String getAppName();

    /**
     * Configures the process-wide ImageLoader singleton once; the default display options cache on
     * disk and scale images exactly to the target size.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                                                                       .imageScaleType(ImageScaleType.EXACTLY).build();

        // One eighth of the VM heap limit, in bytes: for a 256 MB limit, 268435456 / 8 = 33554432
        // bytes (32 MB) go to the LRU memory cache.
        int memorySize = (int) (Runtime.getRuntime().maxMemory() / 8L);

        // Five worker threads below normal priority, and the most recently queued task is
        // processed first (LIFO). Only one size of each image is cached in memory, disk files get
        // MD5 names, and the disk cache is capped at 200 * 1024 * 1024 = 209715200 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(options)
                      .threadPoolSize(5)
                      .threadPriority(Thread.NORM_PRIORITY - 2)
                      .tasksProcessingOrder(QueueProcessingType.LIFO)
                      .denyCacheImageMultipleSizesInMemory()
                      .memoryCache(new LruMemoryCache(memorySize))
                      .memoryCacheSizePercentage(13)
                      .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                      .diskCacheSize(200 * 1024 * 1024).imageDownloader(
                new HttpsImageDownloader(this, 10 * 1000, 30 * 1000)) // 使用自定义HttpsImageDownloader
                      .build();
        ImageLoader.getInstance().init(config);
    }

    public void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Null activities are skipped, so the stack never holds null.
        if (null == activity) {
            return;
        }
        try {
            // Push order matches creation order, so the top of the stack is the most recently
            // created activity not yet destroyed.
            activityStack.push(activity);
        } catch (Exception e) {
            Logger.e(logTag, "e:" + e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Counts resumed activities. When A opens B, A's pause drops the count from 1 to 0 and B's
     * resume brings it back to 1, so the value can briefly read 0 during a switch.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // 可用于判断 所有activity是否切回到了前台, 初始值应该为0
        startedActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 可用于判断 所有activity已切回后台, 要考虑 activity在切换方向的时候也会pause，初始值为0
        startedActivityCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (null == activity) {
            return;
        }
        try {
            // Stack.remove compares with equals, which for activities means the same instance.
            // Removing one that finishAllActivities already popped just returns false.
            activityStack.remove(activity);
        } catch (Exception e) {
            Logger.e(logTag, "e:" + e);
        }
    }

    /**
     * 判断正在展示的Activity
     *
     * @return true---有activity展示， false---所有的activity都在后台
     */
    public boolean isAppForeground() {
        // Positive only while at least one activity sits between onResume and onPause.
        return startedActivityCount > 0;
    }

    /**
     * 获取app中所有的activity个数
     * 本接口没有排除PopWindow、Dialog等activity,不要对Activity数值做准确的逻辑判断
     *
     * @return activity个数
     */
    public int getActivityCount() {
        return activityStack.size();
    }


    /**
     * 关闭所有activity
     */
    public void finishAllActivities() {
        try {
            // Popping before finish empties the stack right away, so the later destroy callbacks
            // find nothing left to remove.
            while (!activityStack.isEmpty()) {
                activityStack.pop().finish();
            }
            // Reached only after the loop drains the stack; any exception in the block ends it and
            // is only logged.
            TradeManager.getInstance().setEnabled(false);
        } catch (Exception e) {
            Logger.e(logTag, "e:" + e);
        }
    }

    /**
     * 关闭除指定类型之外的所有activity
     *
     * @param exceptActivityClz 需要保留的activity类型
     */
    public void finishOtherActivities(Class<?> exceptActivityClz) {
        try {
            // Iterates the live stack; finished activities stay in it until their
            // onActivityDestroyed callback removes them.
            for (Activity activity : activityStack) {
                // Matching is by exact class name, so every instance of that class is kept, while
                // subclasses of it are still finished.
                if (!activity.getClass().getName().equals(exceptActivityClz.getName())) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Logger.e(logTag, "e:" + e);
        }
    }

    /**
     * 判断Activity是否存活
     */
    public boolean isActivityAlive(Activity activity) {
        boolean result = false;
        try {
            // True from onActivityCreated until onActivityDestroyed for that same instance.
            result = activityStack.contains(activity);
        } catch (Exception e) {
            Logger.e(logTag, "e:" + e);
        }
        return result;
    }

    /**
     * 初始化统计分析
     */
    public void initAnalytics() {
        Logger.info(logTag, "initTingYun");
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
                   .withLocationServiceEnabled(true)
                   .startInApplication(getApplicationContext());
        NBSAppAgent.setLogging(300);
    }

    /**
     * 设置崩溃上报中的用户信息
     */
    public void setCrashUserInfo(AccountManager account) {
        // A null account leaves the crash report untouched.
        if (account == null) {
            return;
        }
        Logger.info(logTag, "initTingYunCrashMsg");
        // Each field is attached only when non-empty, so an account with neither value adds only
        // the A/B marker.
        if (!TextUtils.isEmpty(account.getUserId())) {
            NBSAppAgent.setUserCrashMessage("uid", account.getUserId());
        }
        if (!TextUtils.isEmpty(account.getTradeNo())) {
            NBSAppAgent.setUserCrashMessage("tradeNo", account.getTradeNo());
        }
        // 上报是否为A页面
        try {
            // Only variant A is tagged; variant B gets no ABPage entry. A failure in the A/B check
            // is logged and keeps the uid and tradeNo entries already set.
            if (!AbTestManager.getInstance().isVariantB()) {
                NBSAppAgent.setUserCrashMessage("ABPage", "A");
            }
        } catch (Exception e) {
            Logger.e(logTag, "AB页面或有问题", e);
        }
    }
}
