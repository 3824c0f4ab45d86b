/*
 * Hosts StrategyFragment in the shared container and forwards the strategy index to it as an
 * argument.
 */
package com.raltarel.mine.activity;

import android.os.Bundle;

import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.fragment.StrategyFragment;

/**
 * 策略详情: the strategy signal of the "strategyIndex" extra on its K-line.
 */
public class StrategyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_container);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This runs only on first creation; after recreation the restored fragment keeps its
        // arguments, so it is not replaced by a fresh copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The extra is copied under the same key without a type check, and if the caller sent
            // none, the fragment gets null.
            args.putSerializable("strategyIndex", getIntent().getSerializableExtra("strategyIndex"));
            StrategyFragment fragment = new StrategyFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }
}
