package com.raltarel.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.fragment.ForgetPasswordFragment;
import com.raltarel.mine.fragment.ModifyPasswordFragment;

/**
 * Password screens. "operate_type" 1 changes the logged-in user's password; any other value resets
 * a forgotten one by SMS code. The fragment finishes this screen with RESULT_OK on success.
 */
public class ModifyPasswordActivity extends BaseActivity {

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
        // Only on first creation. After recreation the manager restores the chosen fragment
        // itself, with its state.
        if (savedInstanceState == null) {
            // A missing extra defaults to 1, so without operate_type the change-password screen
            // opens; LoginActivity passes 2 for the reset.
            Fragment fragment = getIntent().getIntExtra("operate_type", 1) == 1
                    ? new ModifyPasswordFragment() : new ForgetPasswordFragment();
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
