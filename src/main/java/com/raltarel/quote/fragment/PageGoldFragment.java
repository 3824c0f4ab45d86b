/*
 * Shows a list of gold quote contracts, keeps their prices live from a shared quote bus, and lets
 * the user switch each row between change value and change percentage. The host passes in the
 * contracts, product type and parent QuoteFragment through setters. loadData and refreshList push
 * that list into a PageGoldQuoteAdapter built on QuoteDataManager's dyna and mmp maps. onStop2
 * registers RxBus listeners and sends a server subscription for the contracts, and onStart2 sends
 * the unsubscribe and drops the listeners; visibility changes and pull-to-refresh call these two.
 */
package com.raltarel.quote.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.MessageSender;
import com.raltarel.RaltaRelApplication;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.adapter.PageGoldQuoteAdapter;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.adapter.ViewBinder;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import quote.DynaOuterClass;
import quote.Service;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A fragment whose row clicks either open a detail activity or route through QuoteFragment,
 * depending on RaltaRelApplication.ready.
 */
@NBSInstrumented
public class PageGoldFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LifecycleListener {
    private TextView changeTypeView;         //涨跌价、涨跌幅 切换
    /**
     * True means rows show the change value and the header reads ups_and_downs_zh; false means the
     * other mode with ups_and_downs_price_zh. onClick, the popup listener and the adapter's
     * ViewBinder all flip it together with the label.
     */
    private boolean showChangeValue;        //显示涨跌
    private PageGoldQuoteAdapter adapter;         //适配器
    /**
     * Supplied by setContracts and shared by the adapter and by the subscribe and unsubscribe
     * requests, so it should be set before the fragment loads or becomes visible.
     */
    private List<ContractVO> contracts;     //合约集合
    private boolean loaded;                 //是否加载过数据
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a pull gesture or refresh is in progress. Any incoming quote event or the refresh
     * timeout clears it, and the timeout shows a failure toast only if it is still set.
     */
    private boolean refreshing;
    private ListView listView;
    private QuoteFragment quoteFragment;
    private String productType;
    private String source;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String pageTitle = "行情列表-纸黄金";
    private String TAG = "PageGoldFragment";


    public void setSource(String source) {
        this.source = source;
    }

    public void setQuoteFragment(QuoteFragment quoteFragment) {
        this.quoteFragment = quoteFragment;
    }

    public void setContracts(List<ContractVO> contracts) {
        this.contracts = contracts;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    @Override
    public void onClick(View v) {
        // Only the header toggle uses this fragment as its click listener. It flips the mode,
        // swaps the label, then rebuilds rows from the current contracts.
        switch (v.getId()) {
            case R.id.tv_zd_zdf:
                if (showChangeValue) {
                    changeTypeView.setText(getString(R.string.ups_and_downs_price_zh));
                    showChangeValue = false;
                } else {
                    changeTypeView.setText(getString(R.string.ups_and_downs_zh));
                    showChangeValue = true;
                }
                updateAdapter(contracts, showChangeValue);
                break;
        }
    }

    @Override
    protected void initLayout() {
        // lazyLoad is an inherited flag asking the base fragment to defer loadData. Rows start in
        // change-value mode.
        setContentLayout(R.layout.fragment_pagegold_list);
        lazyLoad = true;
        loaded = false;
        showChangeValue = true;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews(View contentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.word_zbs_pullListView);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Tracks the drag by hand: ACTION_MOVE marks a refresh in progress and ACTION_UP clears
        // it. Returning false leaves the gesture to SwipeRefreshLayout, which still triggers
        // onRefresh.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshing = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshing = false;
                        break;
                }
                return false;
            }
        });

        listView = (ListView) contentView.findViewById(R.id.content_view);
        changeTypeView = (TextView) contentView.findViewById(R.id.tv_zd_zdf);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

        // The contract is read from the adapter's own items, so the position must match that list
        // rather than the contracts field.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QuoteDetailsNewActivity.class);
                PageGoldQuoteAdapter adapter = (PageGoldQuoteAdapter) parent.getAdapter();
                ContractVO contractVO = (ContractVO) adapter.getItems().get(position);
                intent.putExtra("contract", contractVO);

                //RaltaRelApplication.ready为false时，行情是以Fragment的方式显示的
                if (RaltaRelApplication.ready) {
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    // The product type is attached only on the in-fragment path, and only when it
                    // is non-empty.
                    if (!TextUtils.isEmpty(productType)) {
                        intent.putExtra("product_type", productType);
                    }
                    quoteFragment.openQuoteDetail(intent);
                }
            }
        });

        // Long-press trading is registered only in the mode where quotes live inside a fragment.
        if (!RaltaRelApplication.ready) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    PageGoldQuoteAdapter adapter = (PageGoldQuoteAdapter) parent.getAdapter();
                    ContractVO contractVO = (ContractVO) adapter.getItems().get(position);
                    String sge = "SGE";

                    // Only contracts whose market is SGE lead to login or trade. Others still
                    // return true, so the long press is consumed and no normal click follows.
                    if (!sge.equals(contractVO.getMarket())) {
                        return true;
                    }

                    String isVisitor = PreferenceStore.getInstance().getString("isvisitor", "");
                    // A null flag or "1" counts as a visitor: the user gets a toast and
                    // LoginActivity opens with request code 101. Otherwise the host must be a
                    // HomeActivity for the cast on the trade path to succeed.
                    if (isVisitor == null || "1".equals(isVisitor)) {
                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.login_jindashi_zh);
                        // 当前用户的身份为游客
                        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intent, 101);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        // openTrade receives the contract's title, code and market under the keys
                        // name, code and market, together with a label naming the long-press
                        // source.
                        final Map<String, Object> nodeParams = new HashMap<String, Object>();
                        nodeParams.put("name", contractVO.getTitle());
                        nodeParams.put("code", contractVO.getCode());
                        nodeParams.put("market", contractVO.getMarket());
                        ((HomeActivity)getActivity()).openTrade(nodeParams, "行情长按合约");
                    }
                    return true;
                }
            });
        }

        changeTypeView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Clears any pending pull state before rebuilding rows, so a reload never leaves the
        // spinner running.
        Logger.debug(TAG, "getData()");

        stopRefreshing();
        refreshList();
    }

    @Override
    public void onRefresh() {
        // Marks the refresh and re-sends the subscription through onStop2. Any quote event that
        // then arrives calls stopRefreshing.
        refreshing = true;
        onStop2();

        // A four-second timer on the main thread. Example: pull at 0 s with a tick at 1 s clears
        // the flag, so at 4 s only stopRefreshing runs and does nothing. With no tick by 4 s, the
        // flag is still set, so the failure toast shows and the spinner is hidden.
        Observable.just(1)
                .delay(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onDelayFinished(integer);
                    }

                    public void onDelayFinished(Integer dummy) {
                        if (refreshing) {
                            showRefreshFailed();
                        }
                        stopRefreshing();
                    }
                });
    }

    public void refreshList() {
        // Skipped before initViews has found the list view, because updateAdapter dereferences it.
        if (listView != null) {
            updateAdapter(contracts, showChangeValue);
        }
    }

    public void stopRefreshing() {
        // Hides the spinner only when the flag is set, so repeated calls from every quote event
        // cost nothing after the first.
        if (refreshing) {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void showRefreshFailed() {
        ToastUtils.showToast(getContext(), "刷新失败");
    }

    /**
     * There are three paths. With no adapter on the list and none built, a new adapter is created
     * with the live dyna and mmp maps and then attached. With one built but not attached, it is
     * refreshed and then attached. With one already attached, it is only refreshed in place.
     */
    private void updateAdapter(List<ContractVO> contractVOs, boolean showChangeValue) {
        if (listView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new PageGoldQuoteAdapter(contractVOs, getActivity().getApplicationContext(), showChangeValue, QuoteDataManager.getInstance().getDynaMap(), QuoteDataManager.getInstance().getMmpMap());
                // The adapter calls this binder when a row asks to switch modes. It reads the
                // adapter's current mode, redraws the adapter's own list in the opposite mode,
                // then syncs the field and header label so later toggles start from the right
                // state.
                adapter.setOnItemClickListener(new ViewBinder() {
                    @Override
                    public void bind(View view, List lisData, int pos) {
                        if (adapter.isShowPercent()) {
                            updateAdapter(lisData, false);
                            PageGoldFragment.this.showChangeValue = false;
                            changeTypeView.setText(getString(R.string.ups_and_downs_price_zh));
                        } else {
                            updateAdapter(lisData, true);
                            PageGoldFragment.this.showChangeValue = true;
                            changeTypeView.setText(getString(R.string.ups_and_downs_zh));
                        }
                    }
                });
            } else {
                adapter.refresh(contractVOs, showChangeValue);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(contractVOs, showChangeValue);
        }
    }

    /**
     * The click handler for the two options in the sort popup. Choosing the option whose text
     * equals targetText returns early and leaves the popup open. Choosing the other option closes
     * it and flips the display mode the same way onClick does.
     */
    @NBSInstrumented
    class PopupItemClickListener implements View.OnClickListener {
        PopupWindow popupWindow;
        String targetText;

        public PopupItemClickListener(PopupWindow popup, String textView) {
            this.popupWindow = popup;
            this.targetText = textView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_zdf_zde_zh:
                    TextView zdeView = ((TextView) v);
                    if (zdeView.getText().toString().equals(targetText)) {
                        return;
                    }
                    break;
                case R.id.tv_ups_and_downs_zh:
                    TextView zdfView = ((TextView) v);
                    if (zdfView.getText().toString().equals(targetText)) {
                        return;
                    }
                    break;
            }
            popupWindow.dismiss();
            if (showChangeValue) {
                changeTypeView.setText(getString(R.string.ups_and_downs_price_zh));
                showChangeValue = false;
            } else {
                changeTypeView.setText(getString(R.string.ups_and_downs_zh));
                showChangeValue = true;
            }
            updateAdapter(contracts, showChangeValue);
        }
    }

    /**
     * Builds a small popup under the header toggle with two options, highlighting the option whose
     * text matches the given text. Both options share one PopupItemClickListener that knows which
     * option is current.
     */
    private void showSortPopup(String textView) {
        PopupWindow popup = new PopupWindow(getActivity());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, a rotation animation is loaded into the inherited animation field
                // with empty callbacks. It is not started here.
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.my_rotate_180_l);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // A non-null background together with setFocusable lets a touch outside the popup dismiss
        // it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_quote_zdezdf, null);
        TextView tv_zdf_zde = (TextView) view.findViewById(R.id.tv_zdf_zde_zh);
        TextView tv_ups_and_downs = (TextView) view.findViewById(R.id.tv_ups_and_downs_zh);
        if (tv_zdf_zde.getText().toString().equals(textView)) {
            tv_zdf_zde.setBackgroundColor(getResources().getColor(R.color.select_state_363d4d));
            tv_zdf_zde.setTextColor(Color.WHITE);
        } else if (tv_ups_and_downs.getText().toString().equals(textView)) {
            tv_ups_and_downs.setBackgroundColor(getResources().getColor(R.color.select_state_363d4d));
            tv_ups_and_downs.setTextColor(Color.WHITE);
        }

        tv_zdf_zde.setOnClickListener(new PopupItemClickListener(popup, textView));
        tv_ups_and_downs.setOnClickListener(new PopupItemClickListener(popup, textView));
        // 设置view
        popup.setFocusable(true);
        popup.setContentView(view);
        // 设置动画
        popup.setAnimationStyle(R.style.popAnimation);
        // 设置矩形大小
        popup.setHeight(toastHelper.dp2px(getActivity(), 67.0F));
        popup.setWidth(toastHelper.dp2px(getActivity(), 67.0F));
        // 显示在涨跌切换按钮下方
        popup.showAsDropDown(rootView.findViewById(R.id.tv_zd_zdf));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics tool can time each visit to this
        // page.
        MobclickAgent.onPageStart(pageTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint = " + isVisibleToUser);
        // Becoming visible calls onStop2, which subscribes. Becoming hidden while resumed calls
        // onStart2, which unsubscribes. A hidden fragment that is not resumed sends nothing.
        if (isVisibleToUser) {
            onStop2();
        } else {
            if (isResumed()) {
                onStart2();
            }
        }
    }

    @Override
    public void onStop2() {
        // Clearing first means repeated calls (refresh, visibility, reconnect) replace the
        // listeners instead of stacking duplicates. onBackpressureBuffer keeps bursts of events
        // queued until the main thread handles them.
        subscriptions.clear();
        //实时行情数据
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<StaticCodeHolder>() {
                    @Override
                    public void call(StaticCodeHolder staticCodeHolder) {
                        onPriceEvent(staticCodeHolder);
                    }

                    public void onPriceEvent(StaticCodeHolder staticCodeHolder) {
                        stopRefreshing();
                        // The map key is instrument ID, a dot, then exchange ID, for example "ABC"
                        // and "EX" give "ABC.EX". The adapter is looked up by that key with the
                        // current dyna from the shared map.
                        String key = staticCodeHolder.getStaticCode().getInstrumentID() + "." + staticCodeHolder.getStaticCode().getExchangeID();
                        DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(key);
                        // Like the other quote handlers, this assumes updateAdapter has already
                        // built the adapter.
                        adapter.updatePrices(key, dyna, null);
                    }
                }));

        subscriptions.add(RxBus.getInstance().toObservable(MmpEntry.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MmpEntry>() {
                    @Override
                    public void call(MmpEntry mmpEntry) {
                        onQuoteUpdate(mmpEntry);
                    }

                    public void onQuoteUpdate(MmpEntry evt) {
                        stopRefreshing();
                        // Depth events carry only a name, so the row is redrawn with whatever dyna
                        // the shared map holds for that name.
                        DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(evt.getName());
                        adapter.updatePrices(evt.getName(), dyna, null);
                    }
                }));

        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<DynaEntry>() {
                    @Override
                    public void call(DynaEntry dynaEntry) {
                        onQuoteTick(dynaEntry);
                    }

                    public void onQuoteTick(DynaEntry evt) {
                        stopRefreshing();
                        // Tick events carry their own dyna, so the shared map is not consulted.
                        adapter.updatePrices(evt.getName(), evt.getDyna(), null);
                    }
                }));

        subscriptions.add(RxBus.getInstance().toObservable(IntWrapper.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<IntWrapper>() {
                    @Override
                    public void call(IntWrapper intWrapper) {
                        onConnectionState(intWrapper);
                    }

                    public void onConnectionState(IntWrapper evt) {
                        int state = evt.getValue();

                        // Only state 16 acts: it calls onStop2 again, which rebuilds the listeners
                        // and re-sends the subscription on the new connection. The other listed
                        // states only log, and unlisted states are ignored.
                        switch (state) {
                            case 64:
                                Logger.debug(TAG, "正在连接...");
                                break;

                            case 16:
                                Logger.debug(TAG, "连接成功");
                                onStop2();
                                break;

                            case 512:
                                Logger.debug(TAG, "连接失败");
                                break;

                            case 256:
                                Logger.debug(TAG, "连接关闭");
                                break;

                            case 1024:
                                Logger.debug(TAG, "无网络，请检查");
                                break;

                            case 4096:
                                Logger.debug(TAG, "数据解析异常");
                                break;
                        }

                    }
                }));

        // The writer runs when ConnectionManager sends the request. It subscribes statistics, dyna
        // and mmp lists for the current contracts under this fragment's TAG, and flush sends the
        // queued request.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                QuoteDataManager.getInstance().getStaticStore().subscribeStaticStatistic(TAG, out, Service.SubType.SubOn, contracts);
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(TAG, out, Service.SubType.SubOn, contracts);
                QuoteDataManager.getInstance().getStaticStore().subscribeMmpList(TAG, out, Service.SubType.SubOn, contracts);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    @Override
    public void onStart2() {
        Logger.debug(TAG, "suboff()");
        //取消服务器请求行情
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                // Turns off the dyna and mmp subscriptions for the same contracts and tag that
                // onStop2 turned on.
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(TAG, out, Service.SubType.SubOff, contracts);
                QuoteDataManager.getInstance().getStaticStore().subscribeMmpList(TAG, out, Service.SubType.SubOff, contracts);
            }
        });

        // Removes the bus listeners, so no further price events reach the adapter while the
        // fragment is hidden.
        subscriptions.clear();
        ConnectionManager.getInstance().flush();
    }
}
