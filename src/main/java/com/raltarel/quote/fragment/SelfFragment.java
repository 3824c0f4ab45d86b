/*
 * Shows the user's watch-list contracts in a ListView, reading the list from
 * SelfOptionalController.getSelfStocks() and drawing it through updateList, which builds the
 * QuoteListAdapter once and afterwards only refreshes it. Live prices arrive over RxBus. onStop2
 * clears `subscriptions`, registers handlers for StaticCodeHolder, DynaEntry and IntWrapper
 * events, and queues SubOn requests through ConnectionManager. onStart2 queues SubOff and clears
 * those handlers. Visibility changes, loadData, pull-to-refresh and list-change events decide
 * which of the two runs. A shared `refreshing` flag links the swipe gesture, a 4-second refresh
 * timeout and incoming price data.
 */
package com.raltarel.quote.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.error.EventTracker;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntPair;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.adapter.QuoteListAdapter;
import com.raltarel.quote.controller.SelfOptionalController;
import com.dormelia.jindashi.R;
import com.talranix.adapter.ViewBinder;
import com.talranix.base.BaseActivity;
import com.talranix.base.BaseFragment;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import quote.DynaOuterClass;
import quote.Service;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 行情首页的自选行情
 */

@NBSInstrumented
public class SelfFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LifecycleListener {
    /**
     * Also passed as the tag argument of every subscribe request sent to the static store.
     */
    private String logTag = "SelfFragment";
    private static final String pageTitle = "行情列表-自选";
    private ListView listView;
    private List<ContractVO> contracts;
    private QuoteListAdapter adapter;
    private TextView sortLabel;
    /**
     * True shows percentage change and false shows the amount of change. It starts true in
     * initLayout and is kept in step with sortLabel's text and the adapter's mode.
     */
    private boolean showPercent;
    private QuoteFragment quoteFragment;
    /**
     * Set in initLayout. Every redraw and every subscribe or unsubscribe request reads the current
     * watch list from it.
     */
    private SelfOptionalController controller;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by a drag gesture and by onRefresh, and cleared by finger lift and by stopRefreshing.
     * The refresh timeout shows its error only while it is still true.
     */
    private boolean refreshing;
    private String productType;


    public void setQuoteFragment(QuoteFragment quoteFragment) {
        this.quoteFragment = quoteFragment;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only sortLabel is wired to this listener. Each click flips between amount and percent,
        // reports the choice, relabels the header and redraws the current list in the new mode.
        if (v.getId() == R.id.tv_zd_zdf) {
            if (showPercent) {
                EventTracker.reportPrimaryEvent(getActivity(), "涨跌额");
                sortLabel.setText(getString(R.string.ups_and_downs_price_zh));
                showPercent = false;
            } else {
                EventTracker.reportPrimaryEvent(getActivity(), "涨跌幅");
                sortLabel.setText(getString(R.string.ups_and_downs_zh));
                showPercent = true;
            }
            updateList(controller.getSelfStocks(), showPercent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.fragment_quotelist);
        lazyLoad = true;
        // The cast requires the host activity to be a BaseActivity.
        controller = SelfOptionalController.of((BaseActivity) getActivity());
        showPercent = true;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.word_zbs_pullListView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        // Returns false so SwipeRefreshLayout still receives every event. The listener only
        // records whether a finger is dragging.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        break;
                    case MotionEvent.ACTION_MOVE://手指按下后移动
                        refreshing = true;
                        break;
                    case MotionEvent.ACTION_UP://手指抬起

                        refreshing = false;
                        break;
                    case MotionEvent.ACTION_CANCEL://移动出边界
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        listView = (ListView) view.findViewById(R.id.content_view);
        sortLabel = (TextView) view.findViewById(R.id.tv_zd_zdf);
    }

    @Override
    protected void initData() {
        // Login events: code 24577 asks the controller to fetch the watch list again, and code
        // 24578 just redraws whatever list the controller now holds.
        addSubscription(RxBus.getInstance().toObservable(UserEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onUserEvent((UserEvent) o);
            }

            public void onUserEvent(UserEvent event) {
                if (event.matchesEvent(24577)) {
                    Logger.log(logTag, "login in");
                    controller.fetchSelfStocks();
                } else if (event.matchesEvent(24578)) {
                    Logger.log(logTag, "login out");
                    updateList(controller.getSelfStocks(), showPercent);
                }
            }
        }));
        // After any IntPair, the list is redrawn from the controller. Codes 4103 and 4102 also
        // stop the spinner. While resumed, onStop2 then re-sends the subscription so the server
        // covers the changed list.
        addSubscription(RxBus.getInstance().toObservable(IntPair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleIntPair((IntPair) o);
            }

            public void handleIntPair(IntPair pair) {
                int v = pair.getFirst();
                if (v == 4103) {
                    stopRefreshing();
                } else if (v == 4102) {
                    stopRefreshing();
                }
                updateList(controller.getSelfStocks(), showPercent);
                if (isResumed()) {
                    onStop2();
                }
            }

        }));
    }

    /**
     * Static, so one timestamp is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    /**
     * Returns true when called within 1000 ms of the previous call, and each call moves the
     * timestamp. Example: calls at 0, 800 and 1600 ms give false (the first gap is the whole clock
     * value), then true, then true.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap within a second of the previous one is dropped, which keeps the detail
                // screen from opening twice.
                if (isDoubleClick()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                EventTracker.reportPrimaryEvent(getActivity(), "合约详情");
                ContractVO vo = (ContractVO) ((QuoteListAdapter) parent.getAdapter()).getItems().get(position);
                Intent intent = new Intent();
                intent.putExtra("contract", vo);
                // The product type extra is added only when setProductType gave a non-empty value.
                if(!TextUtils.isEmpty(productType)){
                    intent.putExtra("product_type", productType);
                }
                // Without a QuoteFragment set, a tap only reports the event and opens nothing.
                if (quoteFragment != null) {
                    quoteFragment.openQuoteDetail(intent);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.reportPrimaryEvent(getActivity(), "合约详情");
                QuoteListAdapter adapter = (QuoteListAdapter) parent.getAdapter();
                ContractVO vo = (ContractVO) adapter.getItems().get(position);
                String code = vo.getCode();
                // Only these three codes react to a long press, and every other row is consumed
                // with no action. A logged-out user gets a toast and LoginActivity with a source
                // marking the trade entry.
                if ("Au(T+D)".equals(code) || "Ag(T+D)".equals(code) || "mAu(T+D)".equals(code)) {
                    if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.login_jindashi_zh);
                        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                        SkipSourceVo vo1=new SkipSourceVo();
                        vo1.setLocalSource("行情下单入口");
                        vo1.setSkipTarget("login_skip_trade");
                        intent.putExtra("_source",vo1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        return true;
                    }
                    // Passes name, code and market to HomeActivity.openTrade. The cast requires
                    // the host to be a HomeActivity.
                    Map<String, Object> recomMap = new HashMap<String, Object>();
                    recomMap.put("name", vo.getTitle());
                    recomMap.put("code", vo.getCode());
                    recomMap.put("market", vo.getMarket());

                    ((HomeActivity) getActivity()).openTrade(recomMap, "行情长按合约");
                }
                // Returning true consumes the long press, so the row's click handler does not also
                // run.
                return true;
            }
        });
        sortLabel.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Logger.log(logTag, "loadData()");
        // Stops any spinner, draws the list, and subscribes to prices only if the page is
        // currently visible to the user.
        stopRefreshing();
        refreshList();
        if (getUserVisibleHint()) {
            onStop2();
        }
    }

    @Override
    public void onRefresh() {
        // Marks a refresh, re-subscribes, then waits 4 s on the main thread. If no price event has
        // cleared the flag by then, a failure toast appears. Example: a DynaEntry at 1 s calls
        // stopRefreshing, so at 4 s the flag is false and no toast shows.
        refreshing = true;
        onStop2();
        Observable.just(1).delay(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
            @Override
            public void call(Object o) {
                onDelayElapsed((Integer) o);
            }

            public void onDelayElapsed(Integer o) {
                if (refreshing) {
                    showRefreshError();
                }
                stopRefreshing();
            }
        });
    }

    public void refreshList() {
        // listView is null until initViews runs, so calls before that do nothing.
        if (listView != null) {
            updateList(controller.getSelfStocks(), showPercent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
    }

    public void stopRefreshing() {
        // The spinner is hidden only while the flag is set, and clearing the flag keeps the
        // timeout from reporting an error.
        if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    public void showRefreshError() {
        ToastUtils.showToast(getContext(), "刷新失败");
    }

    private void updateList(List<ContractVO> contracts, boolean showPercent) {
        // A null list is drawn as an empty one.
        if (contracts == null) {
            contracts = new ArrayList<>();
        }
        // While the ListView has no adapter yet, the adapter is created on the first call (or
        // refreshed if it already exists) and then attached. Later calls only hand the attached
        // adapter the new list and mode.
        if (listView != null && listView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new QuoteListAdapter(contracts, getActivity().getApplicationContext(), showPercent, true);
                // A tap on a row's change cell toggles from the adapter's own current mode. It
                // redraws the given data in the opposite mode, then syncs showPercent and the
                // header label, so it matches onClick.
                adapter.setOnItemClickListener(new ViewBinder() {
                    @Override
                    public void bind(View view, List data, int position) {
                        EventTracker.reportPrimaryEvent(getActivity(), "涨跌数据");
                        if (adapter.isShowPercent()) {
                            updateList(data, false);
                            SelfFragment.this.showPercent = false;
                            sortLabel.setText(getString(R.string.ups_and_downs_price_zh));
                        } else {
                            updateList(data, true);
                            SelfFragment.this.showPercent = true;
                            sortLabel.setText(getString(R.string.ups_and_downs_zh));
                        }
                    }
                });
            } else {
                adapter.refresh(contracts, showPercent);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(contracts, showPercent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(logTag, "setUserVisibleHint = " + isVisibleToUser);
        //可见
        if (isVisibleToUser) {
            onStop2();
        } else {
            //不可见
            if (isResumed()) {
                onStart2();
            }
        }
    }

    /**
     * 显示操作指引
     */
    public void showGuide(Activity activity) {
        try {
            // Finds the first visible row whose tag is an adapter ViewHolder and highlights it
            // over the host's ll_home_parent view. One tip is placed below the row, 40 px in from
            // its left edge, and a second tip 100 px from the bottom. Tapping the overlay removes
            // it.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                if (view != null && view.getTag() instanceof QuoteListAdapter.ViewHolder) {
                    final HighlightBuilder builder = new HighlightBuilder(activity)
                            .anchor(getActivity().findViewById(R.id.ll_home_parent))
                            .addHighlight(view, R.layout.tip_quote2, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float left, float top, RectF targetRect, HighlightBuilder.HighlightParams p) {
                                    p.topMargin = targetRect.bottom;
                                    p.leftMargin = targetRect.left + 40.0F;
                                    p.gravity = 5;
                                }
                            }).addTip(R.layout.tip_ikonw, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float width, float height, RectF targetRect, HighlightBuilder.HighlightParams p) {
                                    p.bottomMargin = 100.0F;
                                    p.gravity = 81;
                                }
                            });
                    builder.setClickCallback(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            builder.remove();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }).show();
                    // Only the first matching row gets the guide.
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing anchor view, is printed and swallowed, so the guide
            // is simply not shown.
            e.printStackTrace();
        }
    }

    // 订阅自选合约的行情
    @Override
    public void onStop2() {
        if (controller == null) {
            return;
        }

        // 触发行情查询逻辑
        subscriptions.clear();
        // Builds the key as InstrumentID + "." + ExchangeID, so instrument "X" on exchange "Y"
        // gives "X.Y". It looks up that key's latest Dyna in QuoteDataManager and passes it to the
        // adapter. Every event also ends a pending refresh. Bursts are buffered until the main
        // thread handles them.
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
            @Override
            public void call(Object o) {
                stopRefreshing();
                StaticCodeHolder holder = (StaticCodeHolder) o;
                String name = holder.getStaticCode().getInstrumentID() + "." + holder.getStaticCode().getExchangeID();
                adapter.updatePrices(name, (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(name), null);
            }
        }));
        //处理某个合约的行情数据
        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
            @Override
            public void call(Object o) {
                handleDynaEntry((DynaEntry) o);
            }

            // DynaEntry already carries the contract name and its Dyna, so it goes straight to the
            // adapter.
            public void handleDynaEntry(DynaEntry dynaEntry) {
                stopRefreshing();
                adapter.updatePrices(dynaEntry.getName(), dynaEntry.getDyna(), null);
            }
        }));
        //连接状态变化
        subscriptions.add(RxBus.getInstance().toObservable(IntWrapper.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
            @Override
            public void call(Object o) {
                handleIntWrapper((IntWrapper) o);
            }

            public void handleIntWrapper(IntWrapper intWrapper) {
                // Only value 16 acts, calling onStop2 again, which clears and recreates these
                // three handlers and re-sends the request. Every other listed value is only
                // logged, and unlisted values are ignored.
                int value = intWrapper.getValue();

                switch (value) {
                    case 16:
                        Logger.log(logTag, "连接成功");
                        onStop2(); // 连接成功后重新订阅
                        break;
                    case 64:
                        Logger.log(logTag, "正在连接...");
                        break;
                    case 256:
                        Logger.log(logTag, "连接关闭");
                        break;
                    case 512:
                        Logger.log(logTag, "连接失败");
                        break;
                    case 1024:
                        Logger.log(logTag, "无网络，请检查");
                        break;
                    case 4096:
                        Logger.log(logTag, "数据解析异常");
                        break;
                }
            }
        }));
        // The writer is queued and then sent by flush. It writes SubOn requests for static
        // statistics and for the dyna list, both over the watch list at the time it is written.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                QuoteDataManager.getInstance().getStaticStore().subscribeStaticStatistic(logTag, out, Service.SubType.SubOn, controller.getSelfStocks());
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(logTag, out, Service.SubType.SubOn, controller.getSelfStocks());
            }
        });
        ConnectionManager.getInstance().flush();
    }

    // 退订自选合约的行情
    @Override
    public void onStart2() {
        Logger.log(logTag, "suboff()");
        // Only the dyna-list subscription is switched off here, again using the watch list read
        // when the request is written.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(logTag, out, Service.SubType.SubOff, controller.getSelfStocks());
            }
        });

        ConnectionManager.getInstance().flush();
        // After this, no price events reach the adapter until onStop2 runs again.
        subscriptions.clear();
    }
}
