/*
 * Adds to the described flow one loading dialog per activity, created on first use and reused.
 * Errors are shown as short toasts that ignore the code, and any showing dialog is dismissed when
 * the activity is destroyed.
 */
package com.alrevel.common.core.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alrevel.common.DialogUtils;

import butterknife.ButterKnife;

/**
 * Activity base: sets the layout from initLayout(), binds its views, then runs initPresenter and
 * initEventData. Implements the BaseView calls with a loading dialog and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * This stays null until the first showLoading, then is reused for later calls.
     */
    private Dialog loadingDialog;

    protected abstract int initLayout();

    protected void initPresenter() {
    }

    protected abstract void initEventData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds its views, and initPresenter runs before
        // initEventData so the presenter exists when data loading starts.
        setContentView(initLayout());
        ButterKnife.bind(this);
        initPresenter();
        // On a fresh start an empty Bundle is passed, so initEventData never receives null.
        initEventData(savedInstanceState == null ? new Bundle() : savedInstanceState);
    }

    @Override
    public void showLoading(String msg) {
        // msg is applied only when the dialog is first created; later calls show the same dialog
        // with its earlier text.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this, msg);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        hideLoading();
        super.onDestroy();
    }
}
