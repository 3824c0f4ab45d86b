/*
 * Hosts two tab fragments in one container and switches by hiding the current one and showing or
 * adding the target, so each keeps its views and state while hidden. Fragments are tagged with
 * their class name, which lets onCreate pick up the instances the system re-created after a
 * restart instead of adding duplicates. currentFragment and the two tab colours always follow the
 * last showTab call.
 */
package com.raltarel.trade.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.trade.fragment.HasTriggerFragment;
import com.raltarel.trade.fragment.NotTriggerFragment;

/**
 * 止盈止损列表: two tabs, the pending orders (NotTriggerFragment) and the triggered history
 * (HasTriggerFragment).
 */
public class StopProfitLossListActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView notTriggerTab;
    private TextView hasTriggerTab;
    /**
     * Replaced in onCreate by the re-created instances when state is restored.
     */
    private NotTriggerFragment notTriggerFragment = new NotTriggerFragment();
    private HasTriggerFragment hasTriggerFragment = new HasTriggerFragment();
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_profit_loss_list);
        notTriggerTab = (TextView) findViewById(R.id.tv_tab_not_trigger);
        hasTriggerTab = (TextView) findViewById(R.id.tv_tab_has_trigger);
        notTriggerTab.setOnClickListener(this);
        hasTriggerTab.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // After a restart the fragment manager has already re-added the fragments. They are found
        // by their class-name tags and hidden, so showTab starts with nothing visible.
        if (savedInstanceState != null) {
            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            Fragment restoredNotTrigger = manager.findFragmentByTag(NotTriggerFragment.class.getName());
            Fragment restoredHasTrigger = manager.findFragmentByTag(HasTriggerFragment.class.getName());
            android.support.v4.app.FragmentTransaction restoreTransaction = manager.beginTransaction();
            if (restoredNotTrigger instanceof NotTriggerFragment) {
                notTriggerFragment = (NotTriggerFragment) restoredNotTrigger;
                restoreTransaction.hide(notTriggerFragment);
            }
            if (restoredHasTrigger instanceof HasTriggerFragment) {
                hasTriggerFragment = (HasTriggerFragment) restoredHasTrigger;
                restoreTransaction.hide(hasTriggerFragment);
            }
            // commitAllowingStateLoss, here and in showTab, keeps a commit made after state saving
            // from throwing.
            restoreTransaction.commitAllowingStateLoss();
        }
        showTab(notTriggerFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_tab_not_trigger:
                showTab(notTriggerFragment);
                break;
            case R.id.tv_tab_has_trigger:
                showTab(hasTriggerFragment);
                break;
        }
    }

    private void showTab(Fragment target) {
        // Re-selecting the shown tab does nothing; on the first call currentFragment is null, so
        // nothing is hidden.
        if (currentFragment == target) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment added earlier, by a tab switch or by the restore, is only shown. Otherwise it
        // is added under its class-name tag, the tag onCreate looks up.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fl_content_view, target, target.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
        currentFragment = target;
        // Exactly one tab is highlighted: the pending tab when its fragment is the target,
        // otherwise the history tab.
        boolean pending = target == notTriggerFragment;
        notTriggerTab.setTextColor(ContextCompat.getColor(this, pending ? R.color.color_tab_yellow : R.color.color_tab_default));
        hasTriggerTab.setTextColor(ContextCompat.getColor(this, pending ? R.color.color_tab_default : R.color.color_tab_yellow));
    }
}
