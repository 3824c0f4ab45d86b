/*
 * Base screen for subclasses: onCreate hides the soft keyboard, names the log tag after the
 * runtime class, records a start time and restores any pending permission request from the saved
 * bundle. Subscriptions added through addSubscription share one composite that onDestroy clears.
 * Permissions are asked one at a time: lacksPermissions launches PermissionsActivity for the first
 * missing one, and onActivityResult moves on to the next one or ends the chain. getResources pins
 * the font scale to 1.
 */
package com.raltarel.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.DialogUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.SocketClientShort;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.permissions.PermissionCheckUtil;
import com.talranix.permissions.PermissionResultListener;
import com.talranix.permissions.PermissionsActivity;
import com.talranix.utils.ToastUtils;

import java.io.IOException;

import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.ProgressCallback {
    /**
     * Starts as the base class name; onCreate replaces it with the runtime subclass name so logs
     * name the concrete screen.
     */
    protected String TAG = makeLogTag(BaseActivity.class);
    /**
     * Bundle keys under which onSaveInstanceState stores the permission chain's flag and list,
     * read back by restorePermissions.
     */
    protected static final String CURRENT_PERMISSION = "current_permission";
    protected static final String REQUEST_PERMISSIONS="request_permissions";
    /**
     * 生命周期日志显示开关
     */
    public static final boolean LIFECYCLE = true;
    /**
     * Created lazily by showProgress and set back to null by closeProgress, so a closed dialog is
     * rebuilt rather than reused.
     */
    protected Dialog mProgressDialog;
    /**
     * Stamped in onCreate; onStart logs how many milliseconds have passed since then.
     */
    protected long idleTime;
    protected ToastUtils utils;

    protected EventTracker sensorsUtils;
    /**
     * Stays null until the first addSubscription call, which is why both unsubscribe methods check
     * for null.
     */
    private CompositeSubscription mBrocastSubcription;

    protected abstract void initBrocastReceiver(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void findViews();

    /**
     * True while a PermissionsActivity launched here awaits its result; lacksPermissions returns
     * early instead of starting a second chain.
     */
    protected boolean requestPermissionActivityIsShow=false;
    protected String[] needPermissions;
    /**当前检测权限，在needPermissions数组里面的索引*/
    private int currentPermissionIndex;
    protected PermissionResultListener permissionCallback;

    /**
     * Cuts the simple class name to at most 50 characters; a 60-character name keeps its first 50,
     * and shorter names pass through unchanged.
     */
    public static String makeLogTag(Class<?> cls) {
        String simpleName = cls.getSimpleName();
        return simpleName.length() > 50 ? simpleName.substring(0, 50) : simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取焦点，避免第一处编辑框弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //获取类名
        TAG = makeLogTag(getClass());
        idleTime = System.currentTimeMillis();
        //初始化统计
        sensorsUtils = EventTracker.getInstance(this);

        utils = ToastUtils.getInstance();
        // On recreation this brings back the pending flag, so a later lacksPermissions call does
        // not launch a second request.
        restorePermissions(savedInstanceState);
    }


    /**
     * 隐藏输入法，点击空白处弹回
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Acts only on ACTION_DOWN when a focused view with a window token exists; touches
        // consumed by child views never reach this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setStatusBarColor(@ColorInt int StatusBarColor) {
        // Only from Lollipop on; the translucent flag is cleared and system-bar drawing enabled
        // because setStatusBarColor has no effect otherwise, while older versions keep their bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(StatusBarColor);
        }
    }


    public void showToast(@StringRes int stringId) {
        ToastUtils.showToast(this, getString(stringId));
    }

    public void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    protected void closeSoftInput() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 检查网络状态
     */
    protected boolean checkNetwork() {
        return DeviceInfo.isConnection(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart " + "idle=" + (System.currentTimeMillis() - idleTime) + "ms");

    }

    /**
     * 判断当前Activity是否可见
     */
    private boolean isVisible;

    @Override
    protected void onResume() {
        super.onResume();
        // isVisible is true only between onResume and onPause.
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除广播注册
        onUnsubscribe();
    }

    @Override
    public void onProgress(boolean show) {
        if (!show) {
            closeProgress();
        }
    }

    /**
     * 关闭加载数据进度条
     */
    public void closeProgress() {
        // A dismiss failure is printed and the field is still cleared; a dialog that exists but is
        // not showing is kept.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
    }


    /*显示加载数据进度条*/
    public void showProgress(String msg) {
        try {
            // An existing dialog is reused, so msg only takes effect when a new dialog is built;
            // any failure while creating or showing it is printed and swallowed.
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtils.showLoadingDialog(this, msg);
            }
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 异常处理
     */
    public void onExceptionResult(int status) {
        // Maps 8192 to the timeout text, 1024 to the network error text and 4096 to the data error
        // text; any other status shows no toast.
        if (status == 8192) {
            utils.showToast(getApplicationContext(), getString(R.string.network_timeout));
        } else if (status == 1024) {
            utils.showToast(getApplicationContext(), getString(R.string.network_error));
        } else if (status == 4096) {
            utils.showToast(getApplicationContext(), getString(R.string.data_exception_zh));
        }
    }

    public void onExceptionResult(Throwable throwable) {

        // The first matching branch wins, checked from IOException down to Exception; errors other
        // than OutOfMemoryError show no toast.
        if (throwable instanceof IOException) {
            utils.showToast(getApplicationContext(), getString(R.string.network_timeout));
        } else if (throwable instanceof InvalidProtocolBufferException) {
            utils.showToast(getApplicationContext(), getString(R.string.data_exception_zh));
        } else if (throwable instanceof SocketClientShort.IpNullException || throwable instanceof SocketClientShort.PortNullException) {
            utils.showToast(getApplicationContext(), getString(R.string.address_error));
        } else if (throwable instanceof OutOfMemoryError) {
            utils.showToast(getApplicationContext(), getString(R.string.data_exception_zh));
        } else if (throwable instanceof Exception) {
            utils.showToast(getApplicationContext(), getString(R.string.data_exception_zh));
        }
    }


    /**
     * 解除广播注册
     */
    public void onUnsubscribe() {
        // clear unsubscribes every held subscription but leaves the composite usable, so later
        // addSubscription calls still work.
        if (mBrocastSubcription != null && mBrocastSubcription.hasSubscriptions()) {
            mBrocastSubcription.clear();
        }
    }

    /**
     * 解除广播注册
     */
    public void onUnsubscribe(Subscription subscription) {
        // Removing also unsubscribes the given subscription; when the composite is null or empty
        // nothing is done.
        if (mBrocastSubcription != null && mBrocastSubcription.hasSubscriptions()) {
            mBrocastSubcription.remove(subscription);
        }
    }

    /**
     * 添加广播注册
     */
    public void addSubscription(Subscription subscription) {
        if (mBrocastSubcription == null)
            mBrocastSubcription = new CompositeSubscription();
        mBrocastSubcription.add(subscription);
    }

    /**
     * 获取当前Activity是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending flag and the permission list so restorePermissions can resume the
        // chain after the activity is recreated.
        outState.putBoolean(CURRENT_PERMISSION,requestPermissionActivityIsShow);
        outState.putStringArray(REQUEST_PERMISSIONS,needPermissions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean(CURRENT_PERMISSION,requestPermissionActivityIsShow);
        outState.putStringArray(REQUEST_PERMISSIONS,needPermissions);
    }

    private void restorePermissions(@Nullable Bundle savedInstanceState){
        if (savedInstanceState != null) {
            requestPermissionActivityIsShow =  savedInstanceState.getBoolean(CURRENT_PERMISSION);
            needPermissions =savedInstanceState.getStringArray(REQUEST_PERMISSIONS);
        }
    }


    /**
     * 根据实际权限多选多跳转
     * @return true：正在执行跳转授权，false：权限都已获取，无需跳转
     */
    public boolean lacksPermissions(PermissionResultListener permissionCallback, String... needPermission){
       // The listener is replaced even when returning early, so the newest caller gets the result
       // of a request already on screen.
       this.permissionCallback=permissionCallback;
        if (requestPermissionActivityIsShow){
            return true;
        }
        this.needPermissions =needPermission;
        // -1 because jumpPermissionActivity increments before use, so the search starts at index
        // 0.
        currentPermissionIndex=-1;
        return jumpPermissionActivity();
    }

    /**执行跳转，成功返回true,都获取到了返回false*/
    private boolean jumpPermissionActivity(){
        // Advancing first means a call made after a grant resumes past the permission just
        // granted.
        currentPermissionIndex++;
        boolean checkSuccess=false;
        // Example with [A, B, C] where A is held and B is not: the index becomes 0,
        // checkPermission fails at B, the loop skips A, records index 1 and launches B with code
        // 65535; only one request is launched per call.
        if (needPermissions.length>0&&!checkPermission(currentPermissionIndex,needPermissions)){
            for (int i=currentPermissionIndex;i<needPermissions.length;i++){
                String s = needPermissions[i];
                if (!TextUtils.isEmpty(s)&&!checkPermission(0,s)){
                    currentPermissionIndex=i;
                    PermissionsActivity.start(this,65535,s);
                    checkSuccess=true;
                    requestPermissionActivityIsShow =true;
                    break;

                }
            }
        }
        // false means nothing was launched; the pending flag is not touched here, so
        // onActivityResult clears it.
        return checkSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 65535, the code used by jumpPermissionActivity, are handled.
        if (requestCode==65535) {
            // On 99 with a permission name extra, the grant is reported and the chain moves to the
            // next missing permission; the flag is cleared only when none is left, and stays set
            // without a listener.
            if (resultCode == 99) {
                if (data.getExtras() != null && data.getStringExtra(
                        "com.dormelia.jindashi.permission.extra_permission") != null) {
                    String permission = data.getStringExtra("com.dormelia.jindashi.permission.extra_permission");
                    if (permissionCallback!=null){
                        permissionCallback.onPermissionResult(true,permission);
                        if (!jumpPermissionActivity()){
                            requestPermissionActivityIsShow=false;
                        }
                    }
                }

            } else if (resultCode == 98) {
                if (permissionCallback!=null){
                    permissionCallback.onPermissionResult(false);
                    requestPermissionActivityIsShow=false;
                }
            }
        }
    }

    /**验证从checkIndex起的权限是否都已获取，缺少返回false*/
    private boolean checkPermission(int checkIndex,String... needPermission){
        // An empty array or a start index past the end counts as all granted and returns true.
        if (checkIndex<needPermission.length&&needPermission.length>0){
            for (int i=checkIndex;i<needPermission.length;i++){
                if (!PermissionCheckUtil.hasPermission(needPermission[i])){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resources=super.getResources();
        // When the system font scale is not 1, the shared configuration's scale is forced to 1 and
        // the resources are updated, so text sizes ignore the user's font size setting.
        if (resources.getConfiguration().fontScale!=1){
            Logger.log(TAG,"getResources");
            Configuration configuration=new Configuration();
            configuration.setToDefaults();//设置默认
            resources.getConfiguration().fontScale=1;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }
}
