/*
 * Hosts TradeLoginFragment in the shared single-container layout and waits on RxBus for the trade
 * events it posts. The result is read from TradeManager when the event arrives, so the account
 * must already be stored there by the time the event is posted.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.trade.fragment.TradeLoginFragment;
import com.raltarel.trade.manager.TradeManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Binds a trade account to the user through the trade login (account check, then bind). When the
 * trade login succeeds (event 12289) the bound "tradeNo" is returned with RESULT_OK.
 */
public class BindTradeAccountActivity extends BaseActivity {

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
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // fragment, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new TradeLoginFragment()).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Events are moved to the main thread before setResult and finish run; any other event
        // code is ignored.
        addSubscription(RxBus.getInstance().toObservable(TradeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TradeEvent>() {
                    @Override
                    public void call(TradeEvent event) {
                        if (event.matchesEvent(12289)) {
                            setResult(RESULT_OK, new Intent().putExtra("tradeNo", TradeManager.getInstance().getAccount()));
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }
}
