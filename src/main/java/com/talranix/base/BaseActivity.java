/*
 * Runs a fixed sequence of subclass hooks in onCreate, tracks whether the screen is resumed, and
 * owns shared helpers: one loading dialog, a weak-referencing Handler that forwards posted
 * messages to onMessage, and two Rx subscription containers emptied in onDestroy. It also runs a
 * runtime-permission chain one permission at a time. requestPermissions launches
 * PermissionsActivity, and onActivityResult reports each outcome to the listener and asks for the
 * next one. The pending flag and the permission list are saved to the instance-state bundle and
 * read back in onCreate. getResources pins the font scale to 1.
 */
package com.talranix.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.DialogUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.SocketClientShort;
import com.dormelia.jindashi.R;
import com.talranix.permissions.PermissionCheckUtil;
import com.talranix.permissions.PermissionResultListener;
import com.talranix.permissions.PermissionsActivity;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @desp 所有Actiity的基类
 */
@Deprecated
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseFragment.ProgressCallback {
    protected static final String CURRENT_PERMISSION_KEY = "current_permission";
    protected static final String REQUEST_PERMISSIONS_KEY = "request_permissions";

    /**
     * Holds BaseActivity's own name until onCreate replaces it with the concrete subclass's simple
     * name, cut to 50 characters; getResources uses it as the log tag.
     */
    protected String activityName = truncatedSimpleName(BaseActivity.class);
    /**
     * True from onResume until the next onPause, so callers can tell whether the screen is in the
     * foreground.
     */
    protected boolean resumed;

    protected Context context;
    protected FragmentTransaction fragmentTransaction;
    protected Dialog dialog;
    protected DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Assigned in onCreate from BaseApplication's avatarOptions and defaultOptions respectively,
     * so both are null until then.
     */
    protected DisplayImageOptions displayOptions, fallbackOptions;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected ToastUtils toastUtils;
    protected Animation animation;
    /**
     * Created in onCreate, then released and set to null in onDestroy; the send methods check for
     * null, so messages posted after destruction are dropped.
     */
    protected ActivityHandler mHandler;

    protected EventTracker statisticAgent;

    /**
     * Emptied in onDestroy; it is separate from pendingSubscriptions, which addSubscription fills.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }

    /**
     * initDefaults runs before toastUtils, statisticAgent, mHandler and the image options are
     * assigned, so an override must not rely on them. The remaining hooks run in a fixed order;
     * the first one that throws stops the chain, and its exception is printed and reported through
     * MobclickAgent instead of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        activityName = truncatedSimpleName(this.getClass());
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        initDefaults();
        toastUtils = ToastUtils.getInstance();
        statisticAgent = EventTracker.getInstance(getApplicationContext());
        if (mHandler == null) {
            mHandler = new ActivityHandler(this);
        }
        fallbackOptions = BaseApplication.defaultOptions;
        displayOptions = BaseApplication.avatarOptions;
        // restoreState comes first so that permissionPending and requestedPermissions are back
        // from the saved bundle before initData or any later hook can call requestPermissions.
        try {
            // 处理系统问题处理闪退
            restoreState(savedInstanceState);
            initData(savedInstanceState);
            initViews();
            bindListeners();
            loadInitialData();
            afterInit();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
        }
    }

    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        // Applies only on API 21 and above; older devices keep their status bar unchanged. The
        // translucent-status flag is cleared and the bar-background flag added because
        // Window.setStatusBarColor has no effect otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Subscriptions are cleared and the dialog is dismissed before super.onDestroy, while the
     * window still exists.
     */
    @Override
    protected void onDestroy() {
        clearSubscriptions();
        compositeSubscription.clear();
        dismissDialog();
        super.onDestroy();
        // Clearing the weak reference makes any message still queued skip onMessage; nulling
        // mHandler turns sendHandlerMessage and sendHandlerBundle into no-ops and makes getHandler
        // return null.
        mHandler.releaseActivity();
        mHandler = null;
        // ImageLoader.getInstance is the library's process-wide singleton, so this empties the
        // memory cache for every screen, not only this one.
        imageLoader.clearMemoryCache();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * From API 11 on, back calls finish directly, so back-stack entries pushed by showFragment
     * with addBack are not popped by the back key here; an exception from finish is printed and
     * swallowed.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT < 11) {
            super.onBackPressed();
        } else {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void showFragment(Fragment fg) {
        showFragment(fg, false);
    }

    protected void showFragment(Fragment fg, boolean addBack) {
        showFragment(fg, 0, addBack);
    }

    /**
     * Each call begins a fresh transaction, and a replace into the container is queued only for a
     * non-zero id. The one- and two-argument overloads pass 0, so they commit a transaction that
     * does not add fg. commitAllowingStateLoss lets this run after onSaveInstanceState without
     * throwing, but the change may be lost on restore.
     */
    protected void showFragment(Fragment fg, int id, boolean addBack) {
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (id != 0) {
            this.fragmentTransaction.replace(id, fg);
        }
        if (addBack) {
            fragmentTransaction.addToBackStack(null);
        }
        this.fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null or empty number does nothing. ACTION_DIAL only opens the dialer with the number
     * filled in, e.g. "123" becomes tel:123; it does not place the call.
     */
    protected void dialPhone(String num) {
        if (num == null || "".equals(num)) {
            return;
        }

        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + num));

        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    protected void initDefaults() {}

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Called on the looper thread that ran onCreate, for each message sent through
     * sendHandlerMessage or sendHandlerBundle, and only while the handler's weak reference still
     * reaches this activity.
     */
    protected abstract void onMessage(Message m);

    protected abstract void bindListeners();

    protected abstract void loadInitialData();

    protected abstract void afterInit();

    protected NumberFormatter getValueFormatter() {
        return NumberFormatter.getInstance();
    }

    /**
     * A null thread counts as not alive.
     */
    protected boolean isThreadAlive(Thread t) {
        if (t == null) return false;
        return t.isAlive();
    }

    public void sendHandlerMessage(int what, Object obj) {
        if (mHandler == null)
            return;
        mHandler.dispatch(what, obj);
    }

    /**
     * The bundle is attached with Message.setData rather than obj, so onMessage must read it with
     * getData.
     */
    public void sendHandlerBundle(int what, Bundle data) {
        if (mHandler == null)
            return;
        mHandler.dispatch(what, data);
    }

    /**
     * 网络检测，并设置网络
     *
     * @return true 网络已经打开，反之，则说明网络没有打开
     */
    protected boolean checkNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this, true);
    }

    /**
     * The dialog is nulled only when it was showing; a hidden dialog is kept and reused by the
     * next showDialog. Errors from dismiss are printed and ignored.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    /**
     * Set by showDialog(String, Object), compared by reference in dismissDialog(Object), and
     * cleared when the user cancels the dialog.
     */
    private Object dialogTag;

    /**
     * Matches by identity, not equals. After showDialog("x", a), dismissDialog(b) does nothing
     * even when b.equals(a). A null tag matches whenever no tag is set.
     */
    public void dismissDialog(Object tag) {
        if (tag == dialogTag && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
            dialogTag = null;
        }
    }

    /**
     * The dialog is built only once. If one already exists, body is ignored and the existing
     * dialog is shown with its earlier text; any exception is printed and swallowed.
     */
    public void showDialog(String body) {
        try {
            if (dialog == null) {
                dialog = DialogUtils.showLoadingDialog(context, body);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call overwrites the tag and installs a cancel listener that clears it, so after a user
     * cancel, dismissDialog(tag) no longer matches.
     */
    public void showDialog(String body, Object tag) {
        try {
            dialogTag = tag;
            if (dialog == null) {
                dialog = DialogUtils.showLoadingDialog(context, body);
            }
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogTag = null;
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the hide signal is acted on; show=true is ignored, so a fragment cannot open the dialog
     * through this callback.
     */
    @Override
    public void onProgress(boolean show) {
        if (!show) {
            dismissDialog();
        }
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so a press on empty space
     * hides the focused view's soft keyboard; the event still goes on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }


    /**
     * Each of the three recognized codes maps to one string resource; any other code shows
     * nothing.
     */
    public void showErrorToast(int errcode) {
        if (errcode == 0x00002000) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.network_timeout));
        } else if (errcode == 0x00000400) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.network_error));
        } else if (errcode == 0x00001000) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.data_exception_zh));
        }
    }

    /**
     * The checks run top to bottom, so the specific types must stay above the catch-all Exception
     * branch. OutOfMemoryError needs its own branch because it is an Error; any other Error shows
     * no toast.
     */
    public void showErrorToast(Throwable e) {
        if (e instanceof IOException) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.network_timeout));
        } else if (e instanceof InvalidProtocolBufferException) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.data_exception_zh));
        } else if (e instanceof SocketClientShort.IpNullException || e instanceof SocketClientShort.PortNullException) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.address_error));
        } else if (e instanceof OutOfMemoryError) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.data_exception_zh));
        } else if (e instanceof Exception) {
			toastUtils.showToast(getApplicationContext(), this.getString(R.string.data_exception_zh));
        }
    }

    public ActivityHandler getHandler() {
        return mHandler;
    }

    /**
     * Created lazily on the first addSubscription, so it stays null for activities that never add
     * one.
     */
    private CompositeSubscription pendingSubscriptions;

    /**
     * CompositeSubscription.clear unsubscribes everything it holds but leaves the container usable
     * for later adds.
     */
    public void clearSubscriptions() {
        if (pendingSubscriptions != null) {
            pendingSubscriptions.clear();
        }
    }

    public void addSubscription(Subscription s) {
        if (pendingSubscriptions == null) {
            pendingSubscriptions = new CompositeSubscription();
        }
        pendingSubscriptions.add(s);
    }

    /**
     * Static and holding only a WeakReference, so messages waiting in the queue do not keep a
     * destroyed activity in memory.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        /**
         * Messages that arrive after releaseActivity, or after the activity has been collected,
         * are dropped silently.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }

        /**
         * obtainMessage takes a Message from the global pool with this handler already set as its
         * target.
         */
        public void dispatch(int what, Object obj) {
            android.os.Message m = obtainMessage();
            m.what = what;
            m.obj = obj;
            sendMessage(m);
        }

        public void dispatch(int what, Bundle data) {
            android.os.Message m = obtainMessage();
            m.what = what;
            m.setData(data);
            sendMessage(m);
        }

        public void releaseActivity() {
            activityRef.clear();
        }
    }

    /**
     * Caps the simple name at 50 characters: a 60-character name keeps its first 50, shorter names
     * are returned unchanged, and an anonymous class yields the empty string.
     */
    public static String truncatedSimpleName(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return simpleName.length() > 50 ? simpleName.substring(0, 50) : simpleName;
    }

    private final int enterAnim = android.R.anim.slide_in_left;
    private final int exitAnim = android.R.anim.slide_out_right;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Stores the pending flag and the permission list so that, if this activity is recreated while
     * PermissionsActivity is on top, restoreState can pick the chain back up in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /*
         * 写入当前Activity需要申请的权限
         */
        outState.putBoolean(CURRENT_PERMISSION_KEY, permissionPending);
        outState.putStringArray(REQUEST_PERMISSIONS_KEY, requestedPermissions);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            /*
             * 读取之前替换了PermissionActivity的Activity需要申请的权限
             */
            permissionPending = savedInstanceState.getBoolean(CURRENT_PERMISSION_KEY);
            requestedPermissions = savedInstanceState.getStringArray(REQUEST_PERMISSIONS_KEY);
        }
    }

    /**
     * 申请权限
     *
     * @param resultListener 权限回调接口
     * @param permission     申请的权限
     */
    public boolean requestPermissions(PermissionResultListener resultListener, String... permission) {
        // While a chain is pending, only the listener is swapped and true is returned without a
        // new request. Otherwise the list is stored and the index reset to -1, so
        // requestNextPermission starts at 0. The result is true when PermissionsActivity was
        // launched and false when nothing needed asking; in the false case the listener is never
        // called.
        this.permissionCallback = resultListener;
        if (!permissionPending) {
            requestedPermissions = permission;
        } else {
            return true;
        }
        permissionIndex = -1;
        return requestNextPermission();
    }

    /**
     * 申请下一个权限
     * <p>只要用户没有选择勾选不再提示这个复选框,就不会返回回调
     * 并且交由 onActivityResult()处理下一个权限申请
     * 再次回调这个方法</p>
     *
     * @return true 有下一个权限需要申请 | false 没有下一个权限需要申请
     */
    private boolean requestNextPermission() {
        // Example: with ["A","B"], A granted and B not, the index moves from -1 to 0. The scan
        // skips A, stops at B, records index 1, launches PermissionsActivity with request code
        // 65535 and returns true. Once B is granted, the next call moves the index to 2;
        // areAllGranted treats a start past the end as granted, so false comes back. An empty list
        // returns false, and empty entries are skipped by the scan.
        permissionIndex += 1;
        if (requestedPermissions.length > 0 && areAllGranted(permissionIndex, requestedPermissions)) {
            return false;
        }
        for (int i = permissionIndex; i < requestedPermissions.length; i++) {
            String permission = requestedPermissions[i];
            if (TextUtils.isEmpty(permission)) continue;
            if (!areAllGranted(0, permission)) {
                permissionIndex = i;
                PermissionsActivity.startForResult(this, 65535, permission);
                permissionPending = true;
                return true;
            }
        }
        return false;
    }

    protected PermissionResultListener permissionCallback;
    protected String[] requestedPermissions;
    /**
     * Position of the permission currently being asked; unlike the flag and the list, it is not
     * written to the instance state.
     */
    private int permissionIndex;
    /**
     * True from the launch of PermissionsActivity until the chain runs out or a denial arrives.
     */
    protected boolean permissionPending = false;

    /**
     * Only the request code used in requestNextPermission is handled. Result 99 with a permission
     * extra reports that permission with true and asks for the next, clearing the flag when none
     * remain. Result 98 reports false and clears the flag, so later permissions are never asked.
     * Any other result code, or a null listener, leaves the flag set, and later requestPermissions
     * calls then return true without asking.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65535) {
            if (resultCode == 99) {
                if (data.getExtras() != null && data.getStringExtra("com.dormelia.jindashi.permission.extra_permission") != null) {
                    String permission = data.getStringExtra("com.dormelia.jindashi.permission.extra_permission");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionResult(
                                true, permission);
                        if (!requestNextPermission()) {
                            permissionPending = false;
                        }
                    }
                }
            } else if (resultCode == 98) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionResult(false);
                    permissionPending = false;
                }
            }
        }
    }

    /**
     * A start index at or past the end, or an empty array, counts as all granted. Otherwise every
     * permission from indexStart onward must pass PermissionCheckUtil.hasPermission, so
     * areAllGranted(0, "X") checks X alone.
     */
    private boolean areAllGranted(int indexStart, String... permissions) {
        if (indexStart >= permissions.length || permissions.length <= 0) {
            return true;
        }
        for (int i = indexStart; i < permissions.length; i++) {
            if (!PermissionCheckUtil.hasPermission(permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /*
     * 固定字体缩放为 1，不跟随系统字体大小设置
     */
    @Override
    public Resources getResources() {
        // The check runs on every call, so a font-size change in system settings is undone the
        // next time resources are read. The live configuration's fontScale is set to 1, then
        // updateConfiguration gets a fresh Configuration reset by setToDefaults along with the
        // current display metrics.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Logger.d(activityName, "getResources");
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.getConfiguration().fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
