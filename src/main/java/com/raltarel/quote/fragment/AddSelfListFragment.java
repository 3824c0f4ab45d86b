/*
 * Shows a list of contracts handed in through the fragment arguments and lets the user add each
 * one to, or remove it from, the saved self-selected list kept by SelfOptionalController. The
 * first lazy load and any bus event whose first value is 4103 both post message 32768.
 * handleMessage then marks each contract found in the controller's list and hands the list to the
 * adapter. Row clicks come back through bind, which adds or removes the tapped contract depending
 * on its add flag.
 */
package com.raltarel.quote.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.data.IntPair;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.quote.adapter.SelfAddAdapter;
import com.raltarel.quote.controller.SelfOptionalController;
import com.dormelia.jindashi.R;
import com.talranix.adapter.ViewBinder;
import com.talranix.base.BaseActivity;
import com.talranix.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 编辑自选
 */
@NBSInstrumented
public class AddSelfListFragment extends BaseFragment implements ViewBinder {
    private final static String TAG = "AddSelfListFragment";
    private final static String PAGE_NAME = "编辑自选";
    private List<ContractVO> contracts;
    private SelfAddAdapter adapter;
    private SelfOptionalController controller;
    private ListView listView;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    protected void initLayout() {
        this.lazyLoad = true;
        setContentLayout(R.layout.fragment_addself);
        Bundle arguments = getArguments();
        // The arguments must carry a serializable list under "dataList". Without arguments this
        // line throws, and with no list stored, contracts stays null and handleMessage never
        // builds the list.
        contracts = (List<ContractVO>) arguments.getSerializable("dataList");
        controller = SelfOptionalController.of((com.talranix.base.BaseActivity)getActivity());

    }

    @Override
    protected void initViews(View containView) {
        listView =  containView.findViewById(R.id.content_view);
    }

    @Override
    protected void initData() {
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
        listView.setDividerHeight(1);
        // The event is observed on the main thread, so the refresh below runs on the UI thread;
        // the subscription is handed to addSubscription rather than kept in a field.
        addSubscription(RxBus.getInstance().toObservable(IntPair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IntPair>() {
            public void call(IntPair intPair) {
                onRxEvent(intPair);
            }

            protected void onRxEvent(IntPair pair) {
                // 自选数据加载完成后刷新列表
                if (4103 == pair.getFirst()) {
                    // Posting the same message as loadData sends a bus-triggered refresh through
                    // the same marking code in handleMessage.
                    AddSelfListFragment.this.sendHandlerMessage(32768, null);
                }
            }
        }));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        sendHandlerMessage(32768, null);
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == 32768) {
            if (contracts != null) {
                // Each refresh reads the controller's current list, so an add or remove made in
                // bind shows in the flags only after the next message 32768.
                List<ContractVO> seflContracts = controller.getSelfStocks();
                for (int i = 0; i < contracts.size(); i++) {
                    ContractVO contract = contracts.get(i);
                    // The flag is reset first so a contract dropped from the saved list loses its
                    // mark. The code of each contract is compared against every stored
                    // code, so 3 contracts and 2 saved codes take up to 6 comparisons.
                    contract.setAdd(false);
                    for (ContractVO contractVO : seflContracts) {
                        if (contract.getCode().equals(contractVO.getCode())) {
                            contract.setAdd(true);
                            break;
                        }
                    }
                }
                updateAdapter(contracts);
            }
        }
    }

    private void updateAdapter(List<ContractVO> contracts) {
        // There are three cases. On the first refresh the adapter is created with this fragment as
        // its row listener and attached. If an adapter exists but the list has none attached, it
        // gets the new items and is attached again. Otherwise only its items are replaced.
        if (listView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new SelfAddAdapter(contracts, getActivity().getApplicationContext());
                adapter.setListener(AddSelfListFragment.this);
            } else {
                adapter.setItems(contracts);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(contracts);
        }
    }

    @Override
    public void bind(View view, List data, int position) {
        ContractVO contractVO = (ContractVO) data.get(position);
        switch (view.getId()) {
            case R.id.iv_add_self:
                // The add flag is only read here, never changed; it is recomputed from the
                // controller's list the next time handleMessage runs.
                if (!contractVO.isAdd()) {
                    // The delete flag is cleared before the contract is handed to the controller
                    // for saving.
                    contractVO.setDel(false);
                    com.alrevel.constant.statistic.error.EventTracker.reportMarketEvent(getActivity(), "添加");
                    controller.addSelfStock(contractVO);
                    EventTracker.getInstance(getActivity()).trackAddOptional("添加自选",contractVO.getMarket(),contractVO.getCode());
                } else {
                    com.alrevel.constant.statistic.error.EventTracker.reportMarketEvent(getActivity(), "删除");
                    controller.removeSelfStockByCode(contractVO.getCode());
                    EventTracker.getInstance(getActivity()).trackDeleteOptional("添加自选",contractVO.getMarket(),contractVO.getCode());
                }
                break;
            default:
                break;
        }
    }
}
