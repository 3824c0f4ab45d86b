/*
 * Hosts the quote-detail screen: it keeps the screen on and hardware acceleration enabled while
 * alive, reads a ContractVO from the launching Intent and places a QuoteDetailsFragment into the
 * container, handing the contract over in the fragment's arguments. onCreate calls findViews,
 * initData and initViews in that order. initData must run before initViews, because initViews
 * copies the contract field into the new fragment.
 */
package com.raltarel.quote.optimize;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.core.base.BaseActivity;
import com.dormelia.jindashi.R;

public class QuoteDetailsActivity extends BaseActivity {
    private Context context;
    private QuoteDetailsFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView, and cleared again
        // in onDestroy.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_container);
        context = this;
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected void findViews() {

    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkNetwork();
        // If the extra is absent, contract stays null and the fragment later closes this activity.
        contract = (ContractVO) getIntent().getSerializableExtra(IntentKeys.CONTRACT_KEY);
    }

    private ContractVO contract;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        fragment = (QuoteDetailsFragment) fm.findFragmentByTag(QuoteDetailsFragment.class
                .getName());
        // A new fragment is added on a first start or when none is found by tag; after recreation
        // the restored fragment is reused so no second copy is stacked.
        if (savedInstanceState == null || fragment == null) {
            fragment = new QuoteDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(IntentKeys.CONTRACT_KEY, contract);
            fragment.setArguments(bundle);
            // The class name serves as the tag that findFragmentByTag looks up above.
            fm.beginTransaction()
                    .add(com.teldetra.R.id.fragment_container, fragment, QuoteDetailsFragment.class.getName())
                    .commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected boolean checkNetwork() {
        return NetworkUtil.isNetworkAvailable(this, true);
    }
}
