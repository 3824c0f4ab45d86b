/*
 * Shows a swipe-refreshable list of quote contracts whose change column switches between percent
 * and absolute change, and keeps the rows live while the page is shown. The host sets the
 * contracts, ids and parent fragment before use. updateAdapter builds or refreshes the single
 * QuoteListAdapter. onStop2 listens on RxBus for static codes, price snapshots and connection
 * status, and sends a subscribe request for the contracts. onStart2 sends the matching unsubscribe
 * and drops the bus subscriptions. The refreshing flag is shared by the touch listener, the
 * four-second refresh timeout and every incoming update, which clears it.
 */
package com.raltarel.quote.fragment;

import android.content.Intent;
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
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.error.EventTracker;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.adapter.QuoteListAdapter;
import com.dormelia.jindashi.R;
import com.talranix.adapter.ViewBinder;
import com.talranix.base.BaseFragment;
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

@NBSInstrumented
public class QuoteListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LifecycleListener {
    private String logTag = "QuoteListFragment";
    private String pageTitle = "行情列表页";
    /**
     * Rows to display and the set sent in subscribe and unsubscribe requests; it must be set
     * before the first load or subscription.
     */
    private List<ContractVO> contracts;
    private String productType;
    /**
     * Appended to logTag to form the subscription key, so each list instance subscribes under its
     * own id.
     */
    private String subId;
    private boolean visible;
    private ListView listView;
    private TextView sortText;
    /**
     * True means the change column shows percent change and false means absolute change; it starts
     * true in initLayout.
     */
    private boolean sortByPercent;
    private QuoteListAdapter adapter;
    private QuoteFragment quoteFragment;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by a pull gesture or onRefresh and cleared by stopRefreshing; if it is still set when
     * the refresh timeout fires, a failure toast is shown.
     */
    private boolean refreshing;

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setPageTitle(String pageTitle) {
        // The prefixed title is the page name given to MobclickAgent in onResume and onPause.
        this.pageTitle = "行情列表-" + pageTitle;
    }

    public void setQuoteFragment(QuoteFragment quoteFragment) {
        this.quoteFragment = quoteFragment;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setContracts(List<ContractVO> contracts) {
        this.contracts = contracts;
    }

    @Override
    public void onClick(View view) {
        // Tapping the column header flips the mode, sets the header label to the mode just chosen
        // and re-renders all rows.
        if (view.getId() == R.id.tv_zd_zdf) {
            if (sortByPercent) {
                EventTracker.reportPrimaryEvent(getActivity(), "涨跌额");
                sortText.setText(getString(R.string.ups_and_downs_price_zh));
                sortByPercent = false;
            } else {
                EventTracker.reportPrimaryEvent(getActivity(), "涨跌幅");
                sortText.setText(getString(R.string.ups_and_downs_zh));
                sortByPercent =  true;
            }
            updateAdapter(contracts, sortByPercent);
        }
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.fragment_quotelist);
        // lazyLoad is a BaseFragment setting; percent mode is the default before any toggle.
        lazyLoad = true;
        sortByPercent = true;
    }

    @Override
    protected void initViews(View contentView) {
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.word_zbs_pullListView);
        refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light
        );
        refreshLayout.setOnRefreshListener(this);
        // Marks a gesture in progress on ACTION_MOVE and clears it on ACTION_UP; returning false
        // leaves normal handling of the event to the refresh layout.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshing =  true;
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshing = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        listView = (ListView) contentView.findViewById(R.id.content_view);
        sortText = (TextView) contentView.findViewById(R.id.tv_zd_zdf);
    }

    /**
     * Static, so one debounce window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    /**
     * Always stores the current time, so a rejected click also restarts the window. For example,
     * with clicks at 0, 800 and 1700 ms, the second (800 ms gap) and third (900 ms gap) both
     * return true.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if(isFastClick())return;
                EventTracker.reportPrimaryEvent(getActivity(), "合约详情");
                Intent intent = new Intent(getActivity(), QuoteDetailsNewActivity.class);
                // The contract comes from the adapter's own item list, so the position matches the
                // current sort order rather than the contracts field.
                intent.putExtra("contract", (ContractVO) ((QuoteListAdapter) adapterView.getAdapter()).getItems().get(pos));
                if (RaltaRelApplication.ready) {
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    if(!TextUtils.isEmpty(productType)){
                        intent.putExtra("product_type", productType);
                    }
                    quoteFragment.openQuoteDetail(intent);
                }
            }
        });
        // Long-press trading is registered only when the application is not ready, and only the
        // three listed codes react to it.
        if (!RaltaRelApplication.ready) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    EventTracker.reportPrimaryEvent(getActivity(), "合约详情");
                    ContractVO contract = (ContractVO) ((QuoteListAdapter) adapterView.getAdapter()).getItems().get(pos);
                    String code = contract.getCode();
                    if ("Au(T+D)".equals(code) || "Ag(T+D)".equals(code) || "mAu(T+D)".equals(code)) {
                        // A logged-out user is sent to LoginActivity with a SkipSourceVo naming
                        // the source and the trade login target. A logged-in user gets a name,
                        // code and market map passed to HomeActivity.openTrade, which requires
                        // that activity to be the host.
                        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
                            ToastUtils.showToast(getActivity().getApplicationContext(), R.string.login_jindashi_zh);
                            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            SkipSourceVo skip = new SkipSourceVo();
                            skip.setLocalSource("行情长按合约");
                            skip.setSkipTarget("login_skip_trade");
                            i.putExtra("_source", skip);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", contract.getTitle());
                            map.put("code", contract.getCode());
                            map.put("market", contract.getMarket());
                            ((HomeActivity) getActivity()).openTrade(map, "行情长按合约");
                        }
                    }
                    // Returns true for every position, so a long press never also fires the item
                    // click.
                    return true;
                }
            });
        }
        sortText.setOnClickListener(this);
    }

    /**
     * loadData and initData do the same two steps: end any pending refresh spinner, then render
     * the current contracts.
     */
    @Override
    protected void loadData() {
        Logger.debug(logTag, "getData()");
        stopRefreshing();
        refreshAdapter();
    }

    @Override
    protected void initData() {
        stopRefreshing();
        refreshAdapter();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    
    protected void onPrepared() {

    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Re-subscribing is how a refresh works: fresh updates arriving on the bus call
        // stopRefreshing and clear the flag.
        onStop2();
        // After four seconds on the main thread, a flag that is still set means no update arrived,
        // so the failure toast is shown before the spinner is stopped.
        Observable.just(1)
                .delay(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o1) {
                        onDelayed((Integer) o1);
                    }

                    public void onDelayed(Integer i) {
                        if (refreshing) {
                            showRefreshFailed();
                        }
                        stopRefreshing();
                    }
                });
    }

    public void refreshAdapter() {
        // Skips rendering when views are not yet created, e.g. when setContracts triggers a
        // refresh before initViews has run.
        if (listView != null) {
            updateAdapter(contracts, sortByPercent);
        }
    }

    public void stopRefreshing() {
        // The spinner is only reset when the flag is set, so repeated calls from every price
        // update cost nothing after the first.
        if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    public void showRefreshFailed() {
        ToastUtils.showToast(getContext(), "刷新失败");
    }

    /**
     * Only one adapter is ever created. If the ListView has none attached, the cached adapter is
     * refreshed and attached, or built on first use; otherwise the attached one is refreshed in
     * place.
     */
    private void updateAdapter(List<ContractVO> contracts, boolean showPercent) {
        if (listView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new QuoteListAdapter(contracts, getActivity().getApplicationContext(), showPercent, false);
                // A tap on the adapter's change cell flips the mode using the adapter's own
                // isShowPercent, then keeps sortByPercent and the header label in step.
                adapter.setOnItemClickListener(new ViewBinder() {
                    @Override
                    public void bind(View view, List data, int position) {
                        EventTracker.reportPrimaryEvent(getActivity(), "涨跌数据");
                        if (adapter.isShowPercent()) {
                            updateAdapter(data, false);
                            sortByPercent = false;
                            sortText.setText(getString(R.string.ups_and_downs_price_zh));
                        } else {
                            updateAdapter(data, true);
                            sortByPercent = true;
                            sortText.setText(getString(R.string.ups_and_downs_zh));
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

    /**
     * Builds a popup with the two sort options and highlights the one whose text equals the
     * current label. It is sized 67 dp square and anchored under the header.
     */
    private void showSortPopup(final String sortText_) {
        final PopupWindow mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss handler only loads the rotate animation into the inherited animation
                // field, with a listener whose callbacks are empty.
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.my_rotate_180_l);
                animation.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_quote_zdezdf, null);
        TextView tv_zdfzdeZh = (TextView) contentView.findViewById(R.id.tv_zdf_zde_zh);
        TextView tv_ups_downZh = (TextView) contentView.findViewById(R.id.tv_ups_and_downs_zh);
        // If neither option's text matches sortText_, neither is highlighted.
        if (tv_zdfzdeZh.getText().toString().equals(sortText_)) {
            tv_zdfzdeZh.setBackgroundColor(getResources().getColor(R.color.select_state_363d4d));
            tv_zdfzdeZh.setTextColor(0xffffffff);
        } else if (tv_ups_downZh.getText().toString().equals(sortText_)) {
            tv_ups_downZh.setBackgroundColor(getResources().getColor(R.color.select_state_363d4d));
            tv_ups_downZh.setTextColor(0xffffffff);
        }
        tv_zdfzdeZh.setOnClickListener(new FilterClickListener(mPopupWindow, sortText_));
        tv_ups_downZh.setOnClickListener(new FilterClickListener(mPopupWindow, sortText_));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setAnimationStyle(R.style.popAnimation);
        mPopupWindow.setHeight(toastHelper.dp2px(getActivity(), 67.0F));
        mPopupWindow.setWidth(toastHelper.dp2px(getActivity(), 67.0F));
        mPopupWindow.showAsDropDown(rootView.findViewById(R.id.tv_zd_zdf));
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

    /**
     * Becoming visible runs onStop2, which subscribes; becoming hidden while resumed runs
     * onStart2, which unsubscribes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(logTag, subId + " setUserVisibleHint = " + isVisibleToUser);
        if (isVisibleToUser) {
            onStop2();
        } else if(isResumed()) {
            onStart2();
        }
    }

    /**
     * Handles a tap on either popup option: the option already matching the label is ignored and
     * the popup stays open; any other tap dismisses it and flips the mode.
     */
    class FilterClickListener implements View.OnClickListener {
        PopupWindow mPopupWindow;
        String sortText_;

        public FilterClickListener(PopupWindow mPopupWindow, String sortText){
            this.mPopupWindow = mPopupWindow;
            this.sortText_ = sortText;
        }

        @Override
        public void onClick(View view) {
             // Both branches compare against the same label captured when the popup was built, not
             // the header's current text.
             if (view.getId() == R.id.tv_zdf_zde_zh) {
                if(((TextView)view).getText().toString().equals(sortText_)) return;
            } else if (view.getId() == R.id.tv_ups_and_downs_zh) {
                if(((TextView)view).getText().toString().equals(sortText_)) return;
            }
            mPopupWindow.dismiss();
            if (sortByPercent) {
                sortText.setText(getString(R.string.ups_and_downs_price_zh));
                sortByPercent = false;
            } else {
                sortText.setText(getString(R.string.ups_and_downs_zh));
                sortByPercent =  true;
            }
            updateAdapter(contracts, sortByPercent);
        }
    }

    @Override
    public void onStop2() {
        Logger.debug(logTag, "subOn()");
        // Clearing first means repeated calls (refresh, visibility, reconnect) replace the three
        // bus listeners instead of stacking duplicates.
        subscriptions.clear();
        subscriptions.add(
            RxBus.getInstance().toObservable(StaticCodeHolder.class)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void call(Object o1) {
                            onStaticCodeUpdate((StaticCodeHolder) o1);
                        }

                        // Builds the lookup key as instrument id, a dot, then exchange id, e.g.
                        // "X" and "Y" give "X.Y". It then pushes that name's stored snapshot to
                        // the adapter, which must already exist.
                        public void onStaticCodeUpdate(StaticCodeHolder staticCodeHolder) {
                            stopRefreshing();
                            String name = staticCodeHolder.getStaticCode().getInstrumentID() +
                                    "." +
                                    staticCodeHolder.getStaticCode().getExchangeID();
                            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(name);
                            adapter.updatePrices(name, dyna, null);
                        }
                    })
        );
        subscriptions.add(
                RxBus.getInstance().toObservable(DynaEntry.class)
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber() {
                            @Override
                            public void call(Object o1) {
                                onDynaUpdate((DynaEntry) o1);
                            }

                            public void onDynaUpdate(DynaEntry dynaEntry) {
                                stopRefreshing();
                                // Snapshots from the bus carry their own name and data, so they go
                                // straight to the adapter without a map lookup.
                                adapter.updatePrices(dynaEntry.getName(), dynaEntry.getDyna(), null);

                            }
                        })
        );
        subscriptions.add(
                RxBus.getInstance().toObservable(IntWrapper.class)
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber() {
                            @Override
                            public void call(Object o1) {
                                onStatusChange((IntWrapper) o1);
                            }

                            // connection status codes
                            public void onStatusChange(IntWrapper integer) {
                                // Only the value 16 causes an action, a full re-subscribe through
                                // onStop2. The other listed values are just logged and unknown
                                // values are ignored.
                                switch (integer.getValue()) {
                                    case 16:
                                        Logger.debug(QuoteListFragment.this.logTag, "连接成功");
                                        onStop2();
                                        break;
                                    case 64:
                                        Logger.debug(QuoteListFragment.this.logTag, "正在连接...");
                                        break;
                                    case 256:
                                        Logger.debug(QuoteListFragment.this.logTag, "连接关闭");
                                        break;
                                    case 512:
                                        Logger.debug(QuoteListFragment.this.logTag, "连接失败");
                                        break;
                                    case 1024:
                                        Logger.debug(QuoteListFragment.this.logTag, "无网络，请检查");
                                        break;
                                    case 4096:
                                        Logger.debug(QuoteListFragment.this.logTag, "数据解析异常");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
        );
        // The request is queued and only written on flush; the key is logTag plus subId, e.g.
        // subId "a" gives "QuoteListFragmenta".
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream output) throws IOException {
                // Subscribes both static statistics and price lists for the contracts list with
                // SubOn.
                QuoteDataManager.getInstance().getStaticStore().subscribeStaticStatistic((logTag + subId), output, Service.SubType.SubOn, contracts);
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList((logTag + subId), output, Service.SubType.SubOn, contracts);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    @Override
    public void onStart2() {
        Logger.debug(logTag, "subOff()");
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream output) throws IOException {
                // Unsubscribing sends SubOff for the price list only; no request is sent for the
                // static statistics here.
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList((logTag + subId), output, Service.SubType.SubOff, contracts);
            }
        });
        // Bus listeners are dropped after the unsubscribe request is queued, so no later bus event
        // reaches the adapter.
        subscriptions.clear();
        ConnectionManager.getInstance().flush();
    }

}
