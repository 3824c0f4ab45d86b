/*
 * Home screen activity that owns the bottom tab bar and forwards its work to a presenter. That
 * covers the base class's init hooks, tab clicks, handler messages, new intents, activity results,
 * key presses, state saving, and pause, resume and destroy. initData creates the presenter, and
 * every other hook here uses it, so they must all run after initData.
 */
package com.raltarel.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.raltarel.home.presenter.HomePresenter;
import com.raltarel.home.presenter.HomePresenter2;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;

import java.util.Map;

/**
 * 首页: the bottom tabs and their fragments. Everything is done by the presenter; this activity
 * hands it its lifecycle. Launched singleTask, so openers reach it through onNewIntent.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Each id gets this activity as its click listener in bindListeners. Each must exist in the
     * layout, or findViewById returns null and the call throws.
     */
    private static final int[] TAB_IDS = {R.id.home_b_tab_home_lay, R.id.home_b_tab_jyds_lay,
            R.id.home_b_tab_quote_lay, R.id.home_b_tab_trade_lay, R.id.home_b_tab_info_lay};

    private HomePresenter presenter;

    /**
     * Static, so other code can read the front fragment without a reference to this activity.
     */
    public static Fragment getCurrentFragment() {
        return HomePresenter.getCurrentFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new HomePresenter2(this);
        presenter.initPage(savedInstanceState);
    }

    @Override
    protected void initViews() {
        presenter.initTabViews();
    }

    @Override
    protected void bindListeners() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void loadInitialData() {
        presenter.restoreFragment();
    }

    @Override
    protected void afterInit() {
        presenter.startHome();
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    @Override
    protected void onMessage(Message m) {
        presenter.handleMessage2(m);
    }

    /** Orders a contract (name, code, market) from a long press elsewhere. */
    public void openTrade(Map<String, Object> contract, String source) {
        presenter.placeOrder(contract, source);
    }

    /**
     * These four return the base class's pending-permission flag and requested permissions, each
     * with its key constant.
     */
    public String getBooleanStateKey() {
        return CURRENT_PERMISSION_KEY;
    }

    public boolean getBooleanState() {
        return permissionPending;
    }

    public String getArrayStateKey() {
        return REQUEST_PERMISSIONS_KEY;
    }

    public String[] getArrayState() {
        return requestedPermissions;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees keys first; the default handling runs only when it returns false.
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The base state is saved first, then the presenter adds its own entries to the same
        // bundle.
        presenter.saveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeStats();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pauseStats();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still intact.
        presenter.release();
        super.onDestroy();
    }
}
