/*
 * Shows the signed-in account's open positions in an expandable, horizontally scrolling list and
 * keeps their profit figures up to date. A pull-to-refresh or reload asks the trade server for
 * positions and the config server for stop-profit/loss (bracket) orders. Each position reply
 * rebuilds positions, the side keys in positionKeys and a new adapter, then schedules
 * checkBracketOrders while bracketCheckPending is set. That check cancels brackets that have no
 * matching position or no usable lots through submitBracketOrders, or warns when bracket lots
 * exceed usable lots. Between loads, a 3-second timer started in onStart recomputes profits from
 * live quotes and sends the total to the parent TradeHomeFragment.
 */
package com.raltarel.trade.fragment;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.ArithUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.core.time.ServerClock;
import com.raltarel.model.StopProfitLossVO;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.trade.adapter.PositionAdapter2;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.PushNotifier;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspPositionSplitQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspPositionSplitQuery.RspPositionQuery;
import com.raltarel.trade.vo.PositionRiskWarnVo;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketFlagSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.widget.ObservableHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import quote.DynaOuterClass;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易--持仓
 */
public class TradePositionFragment extends BaseFragment implements XjPrNoFooterView.OnHeaderRefreshListener {
    /**
     * Replaced by a new PositionAdapter2 on every successful position reply and in refreshAdapter.
     * It is null until the first reply, so the scroll listener checks for null; the group
     * listeners only run once groups exist.
     */
    private PositionAdapter2 adapter;
    private ExpandableListView expandableListView;
    private ObservableHorizontalScrollView horizontalScrollView;
    private LinearLayout emptyLayout;
    private LinearLayout timeoutLayout;
    private Button reloadButton;
    private LinearLayout holdSurplusHelperLayout;//持仓盈亏助手
    /**
     * Shared by the adapter, the profit timer and the bracket check. It is cleared and refilled in
     * place on each non-empty reply, and this same list object is handed to every new adapter and
     * returned by getPositions.
     */
    private List<PositionVo> positions = new ArrayList<>();
    private Subscription primarySubscription;
    private Subscription secondarySubscription;
    private XjPrNoFooterView pullListView;
    /**
     * Set in onActivityCreated from the parent fragment. refreshProfit returns early while it is
     * null, but the list listeners and response handlers use it without a check.
     */
    private TradeHomeFragment homeFragment;
    public static final String POSITION_RISKWARN_KEY = "user_postion_riskwarn";
    /**
     * Latest bracket orders as view objects. It is null when the last bracket reply was empty or
     * failed, and it is handed to each adapter built in loadPositions.
     */
    private List<StopProfitLossVO> stopProfitLossList = null;
    private Context context;
    private CacheManager cacheStore;

    /**
     * Holds "<code>-S" for each long position and "<code>-B" for each short one.
     * checkBracketOrders builds the same kind of key from each bracket's BracketSetEnum and
     * cancels any bracket whose key is not here.
     */
    private Set<String> positionKeys = new HashSet<>();// 真实持仓
    /**
     * Filled by checkBracketOrders with the side keys of the brackets it cancels. Passed to the
     * parent's dialog once submitBracketOrders gets a 0 reply code.
     */
    private Set<String> cancelledKeys = new HashSet<>();// 无持仓，有止盈止损
    /**
     * 止盈止损信息
     */
    private Map<String, Long> bracketCountMap = new HashMap<>();
    /**
     * Cleared after the first successful position reply, so homeFragment.refresh runs only once
     * per fragment instance.
     */
    public boolean firstLoad = true;
    /**
     * While this is true, each successful position reply schedules checkBracketOrders 1.5 s later.
     * It turns false only when a bracket-check reply is handled without an exception, so loads
     * that finish before then schedule further checks.
     */
    public boolean bracketCheckPending = true;

    /**
     * The hint popup currently open, if any. dismissHintDialog always resets it to null.
     */
    private PopupWindow popupWindow = null;
    private Set<String> extraKeys = new HashSet<>();

    @Override
    protected void initViews(View view) {
        pullListView = (XjPrNoFooterView) view.findViewById(R.id.word_zbs_pullListView);
        pullListView.setOnHeaderRefreshListener(this);
        pullListView.setPullRefreshEnable(true);
        pullListView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_circular));
        // The spinner is also restarted from hideStatusViews, the reload button and
        // onHiddenChanged. The response callbacks and the offline branch of onHeaderRefresh stop
        // it with onHeaderRefreshComplete.
        pullListView.startRefresh();//下拉刷新

        // Group类型。
        expandableListView = (ExpandableListView) view.findViewById(R.id.content_view);
        // Keeps at most one group open: expanding group i collapses every other group. It then
        // passes positions.get(i) to the parent, which relies on the adapter's groups being in the
        // same order as positions.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    if (i != j) {
                        expandableListView.collapseGroup(j);
                    }
                }
                PositionVo item = positions.get(i);
                homeFragment.setPosition(item);
            }
        });

        // Toggles the adapter's selected row. Clicking the already selected group sets the
        // selection to -1 and clears the parent's position; any other group becomes selected.
        // Returning false leaves expand and collapse to the list, which calls the expand listener
        // above when a group opens.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                if (adapter.getSelectedPosition() == i) {
                    adapter.setSelectedPosition(-1);
                    homeFragment.setPosition(null);
                } else {
                    adapter.setSelectedPosition(i);
                }
                adapter.notifyDataSetInvalidated();
                expandableListView.smoothScrollToPosition(i);
                return false;
            }
        });

        horizontalScrollView = (ObservableHorizontalScrollView) view.findViewById(R.id.hsv_scrollview);
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // An empty or "0" hint flag means the swipe hint has not been shown. The
                    // in-memory flag becomes "1" on the first move, so later move events in the
                    // same drag queue no more hints. The preference is written only when the hint
                    // actually appears, 500 ms later.
                    if (TextUtils.isEmpty(tradeChangeHint) || "0".equals(tradeChangeHint)) {
                        //提醒用户左右滑动
                        tradeChangeHint = "1";
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showHintDialog();
                                PreferenceStore.getInstance().putString("tip_show_trade_change_hint", "1");
                            }
                        }, 500L);
                    }
                }
                return false;
            }
        });
        horizontalScrollView.setObservableHorizontalScrollViewListener(new ObservableHorizontalScrollView.ObservableHorizontalScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Passes the scroll view's new x offset to the adapter on every scroll change.
                // Nothing happens until an adapter exists.
                if (adapter != null)
                    adapter.setOffset(x);
            }
        });
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_isnull);
        timeoutLayout = (LinearLayout) view.findViewById(R.id.ll_timeout);
        reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);

        holdSurplusHelperLayout = (LinearLayout) view.findViewById(R.id.ll_hold_surplus_helper);
        holdSurplusHelperLayout.setOnClickListener(this);

        // The footer is added once, here. It stays in place when setAdapter later swaps adapters.
        LinearLayout footer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_view_for_line, null);
        expandableListView.addFooterView(footer);
    }

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_position);
        context = getActivity();
        // Reads the swipe-hint flag once. After this, the touch listener in initViews is the only
        // code that updates it.
        tradeChangeHint = PreferenceStore.getInstance().getString("tip_show_trade_change_hint", "");
        cacheStore = CacheManager.getInstance(RaltaRelApplication.getInstance());
        // positionWarningEnabled is true when the stored "positoin_warning" value is null or
        // exactly "true". With the empty default or any other text it is false.
        if (PreferenceStore.getInstance().getString("positoin_warning", "") == null) {
            positionWarningEnabled = true;
        } else if (PreferenceStore.getInstance().getString("positoin_warning", "").equals("true")) {
            positionWarningEnabled = true;
        } else {
            positionWarningEnabled = false;
        }
    }

    @Override
    protected void initData() {
        // Restores the per-user risk warning history from the cache under POSITION_RISKWARN_KEY,
        // then the user id, then 415. checkRiskWarning writes to the same key, so the two must
        // change together. A missing entry starts an empty map.
        riskWarnMap = (Map<PositionRiskWarnVo.CodeType, PositionRiskWarnVo>) cacheStore.getAsObject(POSITION_RISKWARN_KEY + AccountManager.getInstance(getActivity()).getUserId() + String.valueOf(415));
        if (riskWarnMap == null) {
            riskWarnMap = new HashMap<>();
        }
    }

    @Override
    protected void initListeners() {
        //listview水平滚动事件 (处理listview和scrollView冲突事件)
        expandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the parent scroll view is at its top or bottom edge, it is told not to
                // intercept touches, so the list keeps the gesture. Between the edges the parent
                // may take the gesture. Returning false lets the list process the event as usual.
                if (homeFragment.atTop || homeFragment.atBottom) {
                    homeFragment.scrollView.requestDisallowInterceptTouchEvent(true);
                } else {
                    homeFragment.scrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every later use of homeFragment depends on this cast. If the fragment is not hosted
        // inside a TradeHomeFragment, the cast throws ClassCastException.
        homeFragment = (TradeHomeFragment) getParentFragment();
    }

    // 隐藏加载的状态。
    public void hideStatusViews() {
        // Hides both status panels and restarts the spinner. No request is sent here.
        timeoutLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        pullListView.startRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload://超时时，点击重新加载
                // The reload button acts only when the network is reachable. It sends the position
                // and bracket requests together, and their replies are handled independently.
                if (isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    pullListView.startRefresh();//下拉刷新
                    loadPositions();
                    loadStopProfitLoss();
                }
                break;
            case R.id.ll_hold_surplus_helper:
                showHintDialog();
                break;
            default:
                break;
        }
    }

    // 按合约代码筛选持仓。
    public List<PositionVo> getPositionsByCode(String code) {
        // Returns null when there are no positions at all, and an empty list when positions exist
        // but none match, so callers must handle both. code must not be null, because equals is
        // called on it.
        List<PositionVo> list = null;
        if (positions != null && !positions.isEmpty()) {
            list = new ArrayList<>();
            for (int i = 0; i < positions.size(); i++) {
                PositionVo positionVo = positions.get(i);
                if (code.equals(positionVo.getCode())) {
                    list.add(positionVo);
                }
            }
        }
        return list;
    }

    public List<PositionVo> getPositions() {
        // Returns the live list, not a copy. It changes in place on every load, and refreshProfit
        // updates its items on every tick.
        return positions;
    }

    public void loadPositions() {
        //查询请求持仓
        BaseMsg request = MessageBuilder.buildPositionSplitQueryMsg();
        // A new proxy on the trade host and port is built for each request. The subscription is
        // registered with addSubscription.
        TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
        Subscription subscription = service.request(request).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                pullListView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "onError", e);
                handleError(e);
                pullListView.onHeaderRefreshComplete();

                // The timeout panel replaces the list only when nothing is loaded. A failed
                // refresh leaves the previously loaded positions on screen.
                if (positions.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(BaseMsg tBaseMsg) {
                handleResponse(tBaseMsg);
            }

            public void handleResponse(BaseMsg response) {
                try {
                    // A non-zero head error code shows the server message as a toast and leaves
                    // positions untouched. Only a reply with code 0 is decrypted and parsed. A
                    // null decrypt result returns before the reset and bracket-check steps below.
                    long code = response.getHead().getError().getCode();
                    String message = response.getHead().getError().getMessage();
                    if (code == 0) {
                        BaseMsg resp = MessageBuilder.decryptMsg(response);
                        if (resp == null) {
                            return;
                        }
                        TradeRspPositionSplitQuery trade = TradeRspPositionSplitQuery.parseFrom(resp.getBody().getMsgData());
                        List<RspPositionQuery> list = trade.getPositionQueryList();
                        // A non-empty reply replaces positions and positionKeys entirely. Each
                        // entry becomes one PositionVo with market fixed to "SGE", and
                        // "<code>.SGE" is the key for both the static code lookup and the live
                        // quote lookup.
                        if (list != null && list.size() > 0) {
                            positions.clear();
                            positionKeys.clear();
                            for (int i = 0; i < list.size(); i++) {
                                PositionVo positionVo = new PositionVo();
                                String code_String = list.get(i).getProdCode();
                                positionVo.setCode(code_String);
                                positionVo.setMarket("SGE");
                                String codeKey = code_String + "." + "SGE";
                                StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode(codeKey);
                                // Without a static code entry, the title, trade unit and previous
                                // settlement stay unset. refreshProfit retries this lookup while
                                // the trade unit is empty.
                                if (staticCode != null) {
                                    positionVo.setStaticCodeVo(staticCode);
                                    positionVo.setTitle(staticCode.getInstrumentName());
                                    positionVo.setTradeUnit(staticCode.getTradingUnit() + "");
                                    positionVo.setPreSettlePrice(staticCode.getPreSettlementPrice() + "");
                                }

                                // Any value other than "long" is treated as a short position.
                                String longOrShort = getNumberFormatter().toStr(list.get(i).getLongOrShort());
                                if (longOrShort.equals("long")) {
                                    positionVo.setPositionType("多");
                                    positionKeys.add(code_String + "-" + "S");// 多仓，挂卖单取消
                                } else {
                                    positionVo.setPositionType("空");
                                    positionKeys.add(code_String + "-" + "B");// 空仓，挂买单取消
                                }
                                //总持仓
                                String currentPosition = list.get(i).getAmt() + "";
                                positionVo.setCurrentPosition(currentPosition);
                                //可卖
                                String usablePosition = list.get(i).getCanUse() + "";
                                positionVo.setUsablePosition(usablePosition);

                                // 服务器返回的开仓均价，要四舍五入，取两位
                                String openAvgPrice = String.format(Locale.CHINA, "%.2f", getNumberFormatter().toDouble(list.get(i).getOpenPrice()));

                                positionVo.setOpenAvgPrice(openAvgPrice);

                                //持仓均价
                                String postAvgPrice = list.get(i).getPosiPrice() + "";
                                positionVo.setPostAvgPrice(postAvgPrice);

                                // The last price comes from the live quote, or from the previous
                                // settlement when there is no quote. It stays 0 when neither
                                // exists, which sends the row to the "--" branch.
                                double lastPrice = 0;
                                DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(codeKey);
                                //获得最新的盘面数据
                                if (dyna != null) {
                                    lastPrice = dyna.getLastPrice();
                                } else if (staticCode != null) {
                                    //如果盘面没有，选择静态码表的昨结
                                    lastPrice = staticCode.getPreSettlementPrice();
                                }
                                double openAvg = getNumberFormatter().toDouble(openAvgPrice);
                                double postAvg = getNumberFormatter().toDouble(postAvgPrice);
                                int tradeUnit = getNumberFormatter().toInt(positionVo.getTradeUnit());
                                int currentPosition_ = getNumberFormatter().toInt(currentPosition);
                                // Long example: last 400.5, position average 398.0, open average
                                // 399.0, amount 2, unit 1000 gives a position surplus of
                                // (400.5-398.0)*2*1000 = 5000 and a float surplus of
                                // (400.5-399.0)*2*1000 = 3000. A short position reverses each
                                // subtraction, so the same numbers give -5000 and -3000. If the
                                // last price, position average, trade unit or amount is not
                                // positive, both fields show "--".
                                if (lastPrice > 0 && postAvg > 0 && tradeUnit > 0 && currentPosition_ > 0) {
                                    double positionVu = 0;
                                    double floatVu = 0;
                                    if (longOrShort.equals("long")) {
                                        positionVu = ArithUtils.sub(lastPrice, postAvg);
                                        floatVu = ArithUtils.sub(lastPrice, openAvg);
                                    } else {
                                        positionVu = ArithUtils.sub(postAvg, lastPrice);
                                        floatVu = ArithUtils.sub(openAvg, lastPrice);
                                    }
                                    double floatVu_3 = getNumberFormatter().toDouble(ArithUtils.mul(ArithUtils.mul(floatVu, currentPosition_), tradeUnit));
                                    positionVo.setFloatSurplus(ArithUtils.round(floatVu_3, 2));
                                    positionVo.setPositionSurplus(ArithUtils.round(ArithUtils.mul(ArithUtils.mul(positionVu, currentPosition_), tradeUnit), 2));
                                } else {
                                    positionVo.setPositionSurplus("--");
                                    positionVo.setFloatSurplus("--");
                                }
                                positions.add(positionVo);
                            }
                            timeoutLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            // A new adapter is built on every non-empty reply. It receives the
                            // current bracket list, because the bracket reply can arrive before
                            // this one.
                            adapter = new PositionAdapter2(getActivity(), positions, homeFragment);
                            adapter.setStopProfitLosses(stopProfitLossList);
                            expandableListView.setAdapter(adapter);
                        } else {
                            // An empty reply clears positions, binds a new adapter over the empty
                            // list and shows the empty panel instead of the timeout panel.
                            positions.clear();
                            adapter = new PositionAdapter2(getActivity(), positions, homeFragment);
                            adapter.setStopProfitLosses(stopProfitLossList);
                            expandableListView.setAdapter(adapter);
                            timeoutLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // The parent is reset on every successful reply, empty or not. The
                        // parent's refresh runs only on the first.
                        homeFragment.reset();

                        if (firstLoad) {
                            firstLoad = false;
                            homeFragment.refresh();
                        }
                        if (bracketCheckPending) {
                            // The bracket check runs 1.5 s later. It reads positions and
                            // positionKeys as they are at that moment, not as they were when it
                            // was scheduled.
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        checkBracketOrders();
                                                    }
                                                }
                                    ,
                                    1500);
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscription(subscription);
    }

    public void loadStopProfitLoss() {
        BaseMsg request = null;
        try {
            // If building the request throws, the error is only printed. With no request, nothing
            // is sent and the current bracket list stays as it is.
            request = MessageBuilder.buildBracketsOrderGetMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request != null) {
            TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
                    ServerAddress.getConfigPort()).createProxy(TradeService.class);
            Subscription subscription = service.request(request).subscribe(new Subscriber<BaseMsg>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(TAG, "onError", e);
                    // Clears the bracket list only when an adapter exists. Before the first
                    // position reply, stopProfitLossList keeps its previous value.
                    if (adapter != null) {
                        List<StopProfitLossVO> list = null;
                        stopProfitLossList = list;
                        adapter.setStopProfitLosses(stopProfitLossList);
                    }
                }

                @Override
                public void onNext(BaseMsg baseMsg) {
                    handleResponse(baseMsg);
                }

                public void handleResponse(BaseMsg response) {
                    // list starts as null and is replaced only when the head code is 0 and at
                    // least one bracket came back. Error codes, parse failures and empty replies
                    // therefore all set the bracket list to null.
                    List<StopProfitLossVO> list = null;
                    try {
                        long code = response.getHead().getError().getCode();
                        if (code == 0) {
                            // Unlike the position reply, this body is parsed without calling
                            // decryptMsg.
                            TradeRspBracketsOrderGet trade = TradeRspBracketsOrderGet.parseFrom(response.getBody().getMsgData());
                            List<RspBracketsOrderGet> getList =
                                    trade.getBracketsGetList();
                            Logger.debug(TAG, "--所有止盈止损个数(PB)--" + getList.size());
                            if (getList != null && getList.size() > 0) {
                                list = StopProfitLossVO.pbToVo(getList);
                                Logger.debug(TAG, "--所有止盈止损个数--" + (stopProfitLossList == null ? 0 : stopProfitLossList.size()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopProfitLossList = list;
                    // The refresh timestamp is marked only when an adapter has received the list.
                    if (adapter != null) {
                        adapter.setStopProfitLosses(stopProfitLossList);
                        StopProfitLossTimestamps.markFreshed();
                    }
                }
            });
            addSubscription(subscription);
        }
    }

    /**
     * Last warning per contract and side, keyed by CodeType. It is loaded in initData and written
     * back to the cache after each warning that is issued.
     */
    Map<PositionRiskWarnVo.CodeType, PositionRiskWarnVo> riskWarnMap;
    /**
     * Set from the stored preference in initLayout.
     */
    boolean positionWarningEnabled = false;

    /**
     * Empty or "0" until the swipe hint is shown, then "1". It mirrors the
     * "tip_show_trade_change_hint" preference.
     */
    String tradeChangeHint;

    public void refreshProfit() {
        // Runs on every timer tick from onStart. It recomputes both surplus figures for each
        // position using string arithmetic and fills in a missing trade unit from the static code
        // table. The position surpluses are summed and sent to the parent. Any exception ends the
        // whole tick, so neither the adapter nor the total is updated on that tick.
        if (homeFragment == null) {
            return;
        }
        double globalBalance = 0;//将盈亏相加 属于总的盈亏
        try {
            for (PositionVo positionVo : positions) {
                String code = positionVo.getCode();
                String openAvgPrice = positionVo.getOpenAvgPrice();
                String postAvgPrice = positionVo.getPostAvgPrice();
                String currentPosition = positionVo.getCurrentPosition();
                String tradeUnit = positionVo.getTradeUnit();
                String preSettlePrice = positionVo.getPreSettlePrice();
                String directionTmp = positionVo.getPositionType();
                String lastPrice = null;
                // Only a live quote sets lastPrice here. The previous settlement price is used as
                // the fallback below.
                DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(code + ".SGE");
                //获得最新的盘面数据
                if (dyna != null) {
                    lastPrice = dyna.getLastPrice() + "";
                }

                //如果获取不到tradeUnit  则重新获取
                if (TextUtils.isEmpty(tradeUnit)) {
                    String codeKey = code + "." + "SGE";
                    StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode(codeKey);
                    if (staticCode != null) {
                        positionVo.setStaticCodeVo(staticCode);
                        positionVo.setTradeUnit(staticCode.getTradingUnit() + "");
                        positionVo.setPreSettlePrice(staticCode.getPreSettlementPrice() + "");
                        tradeUnit = positionVo.getTradeUnit();
                        preSettlePrice = positionVo.getPreSettlePrice();
                    }
                }
                String openFloatPrice = null;
                String positionFloatPrice = null;

                // Short example: open average "399.00", position average "398.0", last "397.5"
                // give an open float of 1.5 points and a position float of 0.5. With amount 2 and
                // unit 1000 these become 3000 and 1000. With neither a last price nor a previous
                // settlement, both floats stay null and the row shows "--".
                if (!TextUtils.isEmpty(lastPrice)) {
                    // 开仓浮动点 = 我的开仓均价 - 最新价  空仓用： 我的开仓均价 - 持仓金额 多仓用：持仓金额 -  我的开仓均价
                    if ("多".equals(directionTmp)) {//多仓
                        openFloatPrice = ArithUtils.subStr(lastPrice, openAvgPrice);
                        positionFloatPrice = ArithUtils.subStr(lastPrice, postAvgPrice);
                    } else {//空仓
                        openFloatPrice = ArithUtils.subStr(openAvgPrice, lastPrice);
                        positionFloatPrice = ArithUtils.subStr(postAvgPrice, lastPrice);
                    }
                } else if (!TextUtils.isEmpty(preSettlePrice)) {//降级
                    // 开仓浮动点 = 我的开仓均价 - 最新价  空仓用： 我的开仓均价 - 持仓金额 多仓用：持仓金额 -  我的开仓均价
                    if ("多".equals(directionTmp)) {//多仓
                        openFloatPrice = ArithUtils.subStr(preSettlePrice, openAvgPrice);
                        positionFloatPrice = ArithUtils.subStr(preSettlePrice, postAvgPrice);
                    } else {//空仓
                        openFloatPrice = ArithUtils.subStr(openAvgPrice, preSettlePrice);
                        positionFloatPrice = ArithUtils.subStr(postAvgPrice, preSettlePrice);
                    }
                }

                //开仓浮动盈亏 = 当前持仓*单手持仓盈亏 * 开仓浮动点
                if (!TextUtils.isEmpty(openFloatPrice) && !TextUtils.isEmpty(currentPosition) && !TextUtils.isEmpty(tradeUnit)) {
                    double openFloatVu_ = getNumberFormatter().toDouble(ArithUtils.mulStr(ArithUtils.mulStr(openFloatPrice, currentPosition), tradeUnit));
                    String openFloatVu = ArithUtils.round(openFloatVu_, 2);
                    positionVo.setFloatSurplus(openFloatVu);
                } else {
                    positionVo.setFloatSurplus("--");
                }

                //持仓盈亏
                if (!TextUtils.isEmpty(positionFloatPrice) && !TextUtils.isEmpty(currentPosition) && !TextUtils.isEmpty(tradeUnit)) {
                    double positionVu_ = getNumberFormatter().toDouble(ArithUtils.mulStr(ArithUtils.mulStr(positionFloatPrice, currentPosition), tradeUnit));
                    String positionVu = ArithUtils.round(positionVu_, 2);
                    positionVo.setPositionSurplus(positionVu);//持仓盈亏
                } else {
                    positionVo.setPositionSurplus("--");
                }
                //持仓盈亏相加属于总的盈亏
                globalBalance += getNumberFormatter().toDouble(positionVo.getPositionSurplus());

            }
            if (adapter != null) {
                adapter.setPositions(positions);
            }
            // The parent receives the summed position surplus, not the summed float surplus.
            homeFragment.updateBalance(globalBalance);// 更新页面的总浮动盈亏

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkRiskWarning(PositionVo positionVo, Double lastPrice) {
        // Applies only to Ag(T+D), Au(T+D) and mAu(T+D). For a long position the loss is the open
        // average minus lastPrice; for a short one it is lastPrice minus the open average. When
        // the loss exceeds that contract's low value, issueRiskWarning is called with the CodeType
        // for that side. For example, with a low value of 5, a long position opened at 400.00 with
        // last 394 has a loss of 6 and qualifies. lastPrice is unboxed, so it must not be null,
        // and the open average must parse as a double.
        boolean result = false;
        String code = positionVo.getCode();
        String positionType = positionVo.getPositionType();
        double aveprice = Double.parseDouble(positionVo.getOpenAvgPrice());
        if ("Ag(T+D)".equals(code)) {
            if (positionType.equals("多")) {
                if ((aveprice - lastPrice) > PositionRiskWarnVo.CodeValue.AG.getLow()) {
                    double prewarnprice = aveprice - lastPrice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.AG.getLow(), PositionRiskWarnVo.CodeValue.AG.getSb(), PositionRiskWarnVo.CodeType.AG_B,
                            aveprice, code);
                }
            } else {
                if (lastPrice - aveprice > PositionRiskWarnVo.CodeValue.AG.getLow()) {
                    double prewarnprice = lastPrice - aveprice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.AG.getLow(), PositionRiskWarnVo.CodeValue.AG.getSb(), PositionRiskWarnVo.CodeType.AG_S,
                            aveprice, code);
                }
            }
        } else if ("Au(T+D)".equals(code)) {
            if (positionType.equals("多")) {
                if ((aveprice - lastPrice) > PositionRiskWarnVo.CodeValue.AU.getLow()) {
                    double prewarnprice = aveprice - lastPrice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.AU.getLow(), PositionRiskWarnVo.CodeValue.AU.getSb(), PositionRiskWarnVo.CodeType.AU_B,
                            aveprice, code);
                }
            } else {
                if (lastPrice - aveprice > PositionRiskWarnVo.CodeValue.AU.getLow()) {
                    double prewarnprice = lastPrice - aveprice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.AU.getLow(), PositionRiskWarnVo.CodeValue.AU.getSb(), PositionRiskWarnVo.CodeType.AU_S,
                            aveprice, code);
                }
            }
        } else if ("mAu(T+D)".equals(code)) {
            if (positionType.equals("多")) {
                if ((aveprice - lastPrice) > PositionRiskWarnVo.CodeValue.MAU.getLow()) {
                    double prewarnprice = aveprice - lastPrice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.MAU.getLow(), PositionRiskWarnVo.CodeValue.MAU.getSb(), PositionRiskWarnVo.CodeType.MAU_B,
                            aveprice, code);
                }
            } else {
                if (lastPrice - aveprice > PositionRiskWarnVo.CodeValue.MAU.getLow()) {
                    double prewarnprice = lastPrice - aveprice;
                    result = issueRiskWarning(positionVo, prewarnprice, PositionRiskWarnVo.CodeValue.MAU.getLow(), PositionRiskWarnVo.CodeValue.MAU.getSb(), PositionRiskWarnVo.CodeType.MAU_S,
                            aveprice, code);
                }
            }
        } else {
            //other code... has no RiskWarning
        }
        // The map is saved under the same cache key that initData reads, and only when a warning
        // was actually issued.
        if (result) {
            cacheStore.put(POSITION_RISKWARN_KEY + AccountManager.getInstance(getActivity()).getUserId() + String.valueOf(415), riskWarnMap);
        }
    }

    /**
     * Shared by all contracts. At most two warnings are issued per window, and the window restarts
     * once more than 180000 ms (3 minutes) have passed since the last warning.
     */
    long lastWarnTime = 0L;
    int warnCount = 0;

    private boolean issueRiskWarning(PositionVo positionVo, double prewarnprice, double threshold, double sb, PositionRiskWarnVo.CodeType codetype, double aveprice,
                                     String code) {
        // Snaps the loss to the step grid: warnprice = (int)((loss - threshold) / sb) * sb +
        // threshold. For example, loss 10.3, threshold 5 and step 2 give (int)2.65 = 2, so 2*2+5 =
        // 9. A stored entry for the same CodeType first replaces lastWarnTime with its recorded
        // time. If fewer than two warnings have been issued in the current window, this pushes a
        // notification, records the warning, increments the counter and returns true.
        boolean result = false;
        Date datenow = new Date();
        long timenow = datenow.getTime();
        double warnprice = (int) ((prewarnprice - threshold) / sb) * sb + threshold;
        boolean riskwarnmap_flag = false;
        if (riskWarnMap.get(codetype) != null) {
            PositionRiskWarnVo warnVo = riskWarnMap.get(codetype);
            lastWarnTime = warnVo.time;
            if ((warnVo.openavgprice == aveprice) && ServerClock.isToday(new SimpleDateFormat("yyyy-MM-dd").format(warnVo.time))) {
                double preMidWarnPrice = warnVo.prewarnprice;
                if (preMidWarnPrice < warnprice) {
                    riskwarnmap_flag = true;
                } else if (preMidWarnPrice == warnprice) {
                    riskwarnmap_flag = true;
                }
            }
        }
        // A zero lastWarnTime, or a gap of more than 180000 ms, resets the counter so the next two
        // calls may warn again.
        if (lastWarnTime == 0 || (timenow - lastWarnTime) > 180000) {//可以提醒
            //可以开启提醒
            warnCount = 0;
        }

        if (warnCount < 2) {
            pushRiskNotification(code, prewarnprice);
            riskWarnMap.put(codetype, new PositionRiskWarnVo(codetype, timenow, aveprice, warnprice));
            lastWarnTime = timenow;
            warnCount++;
            result = true;

            // The event is tracked with the snapped grid price, not the raw loss.
            EventTracker.getInstance(RaltaRelApplication.getInstance()).trackPriceWarning(code + ".SGE", positionVo.getPositionType(), warnprice, positionVo.getOpenAvgPrice());
        }
        return result;
    }

    private void pushRiskNotification(String code, double prewarnprice) {
        // Formats the raw loss with at most two decimals, so 6.5 becomes "6.5" and 6.0 becomes
        // "6". The text is put into a bundle that PushNotifier shows. Codes other than the three
        // listed get an empty title.
        Bundle bundle = new Bundle();
        String title = "";
        String warning = "";
        DecimalFormat df = new DecimalFormat("0.##");
        String riskprice = df.format(prewarnprice);
        if ("Ag(T+D)".equals(code)) {
            title = "白银延期Ag(T+D)";
        } else if ("Au(T+D)".equals(code)) {
            title = "黄金延期Au(T+D)";
        } else if ("mAu(T+D)".equals(code)) {
            title = "迷你黄金延期mAu(T+D)";
        } else {
            //other code ... no code title
        }
        String result = "";
        warning = "【风险提醒】";
        result += "您的持仓合约" + title + "，目前平均每手亏损已达或超过" + riskprice + "点，请及时关注";
        bundle.putString("cn.jpush.android.MESSAGE", warning + result);
        bundle.putString("cn.jpush.android.EXTRA", "3000");
        PushNotifier.getInstance().showNotification(getActivity(), bundle);
    }

    public void refreshAdapter() {
        // Does nothing when there are no positions. Otherwise it binds a new adapter over the same
        // list and replaces the current adapter instance.
        if (positions == null || positions.isEmpty()) {
            return;
        }
        adapter = new PositionAdapter2(context, positions, homeFragment);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView xjPrNoFooterView) {
        // With the network down, no request is sent. After 1200 ms the spinner stops, and the
        // timeout panel appears if nothing is loaded.
        if (isNetworkAvailable()) {
            loadPositions();
            loadStopProfitLoss();
        } else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    pullListView.onHeaderRefreshComplete();
                    if (positions.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                        timeoutLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 1200L);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 止盈止损是否存在持仓检测
     */
    private void checkBracketOrders() {
        // Fetches every bracket order again and reconciles each one with positions. A bracket
        // becomes a cancel request when its side key is missing from positionKeys, or when its
        // matching position has zero usable lots. Every other bracket adds its count to
        // bracketCountMap. Cancels, if any, go to submitBracketOrders in one batch; only when
        // there are no cancels are the counts compared with usable lots.
        BaseMsg request = null;
        try {
            request = MessageBuilder.buildBracketsOrderGetMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request != null) {
            TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class);
            Subscription subscription = service.request(request).subscribe(new Subscriber<BaseMsg>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onCompleted() {
                    // Stops the header spinner here too, in case it was restarted while this check
                    // was pending.
                    pullListView.onHeaderRefreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(TAG, "onError", e);
                    // Touches the views only while the fragment is still attached to an activity.
                    if (getActivity() != null) {
                        pullListView.onHeaderRefreshComplete();
                        handleError(e);
                    }
                }

                @Override
                public void onNext(BaseMsg tBaseMsg) {
                    handleResponse(tBaseMsg);
                }

                public void handleResponse(BaseMsg response) {
                    try {
                        long code = response.getHead().getError().getCode();
                        String message = response.getHead().getError().getMessage();
                        if (code == 0) {
                            TradeRspBracketsOrderGet trade = TradeRspBracketsOrderGet.parseFrom(response.getBody().getMsgData());
                            List<RspBracketsOrderGet> getList = trade.getBracketsGetList();
                            Log.i(TAG, "--所有止盈止损个数--" + getList.size());
                            if (getList != null && getList.size() > 0) {
                                // Seeds a zero count for both sides of every position so the sums
                                // start clean. This runs only when at least one bracket exists;
                                // with none, the map keeps its old contents.
                                bracketCountMap.clear();
                                for (PositionVo position : positions) {
                                    String buyCode = position.getCode() + "-B";
                                    String sellCode = position.getCode() + "-S";
                                    bracketCountMap.put(buyCode, 0L);
                                    bracketCountMap.put(sellCode, 0L);
                                }
                                List<ReqBracketsOrderSet> orders = new ArrayList<>();
                                cancelledKeys.clear();
                                for (int i = 0; i < getList.size(); i++) {
                                    RspBracketsOrderGet orderGet = getList.get(i);
                                    String contractCode = orderGet.getContractCode();
                                    StringBuilder positionKeyBuilder = new StringBuilder();
                                    BracketSetEnum setEnum = orderGet.getBracketSetEnum();
                                    if (BracketSetEnum.B == setEnum) {
                                        positionKeyBuilder.append(contractCode).append("-B");
                                    } else {
                                        positionKeyBuilder.append(contractCode).append("-S");
                                    }
                                    String key = positionKeyBuilder.toString();
                                    // Example: a long Au(T+D) position puts "Au(T+D)-S" in
                                    // positionKeys. A bracket on Au(T+D) with side B builds
                                    // "Au(T+D)-B", is not found, and is cancelled.
                                    if (!positionKeys.contains(key)) {
                                        cancelledKeys.add(key);
                                        // The cancel request copies every field of the fetched
                                        // bracket. It changes only the action, to
                                        // BRACKETACTION_CANCEL, and sets isActive to true.
                                        ReqBracketsOrderSet.Builder builder = ReqBracketsOrderSet.newBuilder()
                                                .setIdNum(orderGet.getIdNum())
                                                .setOrderId(orderGet.getOrderId())
                                                .setContractCode(contractCode)
                                                .setOnEventPrice(orderGet.getOnEventPrice())
                                                .setBracketSetEnum(orderGet.getBracketSetEnum())
                                                .setCountNumber(orderGet.getCountNumber())
                                                .setBracketFlagSetEnum(orderGet.getBracketFlagSetEnum())
                                                .setBracketActionSetEnum(BracketActionSetEnum.BRACKETACTION_CANCEL)
                                                .setOrderPrice(orderGet.getOrderPrice())
                                                .setIsActive(true)
                                                .setValid(orderGet.getValid())
                                                .setThreshold(orderGet.getThreshold())
                                                .setIsForced(orderGet.getIsForced());
                                        orders.add(builder.build());
                                    } else {
                                        // 检测下是否全部平仓了
                                        PositionVo pos = null;
                                        String removeKey = "";
                                        // Finds this key's position using the same direction rule
                                        // as positionKeys: short gives -B, anything else gives -S.
                                        // If several positions share the key, the last one found
                                        // wins.
                                        for (int br = 0; br < positions.size(); br++) {
                                            String posCode = positions.get(br).getCode();
                                            String posKey;
                                            if (positions.get(br).getPositionType().equals("空")) {
                                                posKey = posCode + "-B";
                                            } else {
                                                posKey = posCode + "-S";
                                            }
                                            if (key.equals(posKey)) {
                                                pos = positions.get(br);
                                                removeKey = posKey;
                                            }
                                        }
                                        if (pos != null) {
                                            // A matching position with no usable lots also cancels
                                            // the bracket. continue skips the counting step for
                                            // it.
                                            if (NumberFormatter.getInstance().toInt(pos.getUsablePosition()) == 0) {
                                                cancelledKeys.add(removeKey);
                                                ReqBracketsOrderSet.Builder builder = ReqBracketsOrderSet.newBuilder()
                                                        .setIdNum(orderGet.getIdNum())
                                                        .setOrderId(orderGet.getOrderId())
                                                        .setContractCode(contractCode)
                                                        .setOnEventPrice(orderGet.getOnEventPrice())
                                                        .setBracketSetEnum(orderGet.getBracketSetEnum())
                                                        .setCountNumber(orderGet.getCountNumber())
                                                        .setBracketFlagSetEnum(orderGet.getBracketFlagSetEnum())
                                                        .setBracketActionSetEnum(BracketActionSetEnum.BRACKETACTION_CANCEL)
                                                        .setOrderPrice(orderGet.getOrderPrice())
                                                        .setIsActive(true)
                                                        .setValid(orderGet.getValid())
                                                        .setThreshold(orderGet.getThreshold())
                                                        .setIsForced(orderGet.getIsForced());
                                                orders.add(builder.build());
                                                continue;
                                            }
                                        }

                                        // Counts accumulate per side key. For example, two
                                        // brackets of 3 lots each on "Ag(T+D)-S" sum to 6.
                                        long currentCount = NumberFormatter.getInstance().toLong(bracketCountMap.get(key));
                                        currentCount += NumberFormatter.getInstance().toLong(orderGet.getCountNumber());
                                        bracketCountMap.put(key, currentCount);
                                    }
                                }
                                if (orders.size() > 0) {
                                    // Any cancellation skips the lot-count comparison for this
                                    // check.
                                    submitBracketOrders(orders);
                                } else {
                                    // 检测止盈止损手数是否超过可用持仓
                                    if (!bracketCountMap.isEmpty()) {
                                        Iterator<Map.Entry<String, Long>> iterator = bracketCountMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, Long> entry = iterator.next();
                                            String codeWithSide = entry.getKey();
                                            long bracketCount = entry.getValue();
                                            for (int br = 0; br < positions.size(); br++) {
                                                PositionVo pos = positions.get(br);
                                                String posCode = pos.getCode();
                                                String posKey;
                                                if ("多".equals(pos.getPositionType())) {
                                                    posKey = posCode + "-S";
                                                } else {
                                                    posKey = posCode + "-B";
                                                }
                                                int ableCount = getNumberFormatter().toInt(pos.getUsablePosition());
                                                if (codeWithSide.equals(posKey)) {
                                                    // The summed count is halved before it is compared
                                                    // with usable lots. A sum of 6 gives 3, which
                                                    // exceeds 2 usable lots and shows the warning; 4
                                                    // usable lots would not. Integer division drops the
                                                    // remainder, so a sum of 5 counts as 2. break leaves
                                                    // only the inner position loop, so other side keys
                                                    // are still checked and several dialogs can be
                                                    // requested.
                                                    if (bracketCount / 2 > ableCount) {
                                                        String warning = pos.getTitle()
                                                                + pos.getCode()
                                                                + "，"
                                                                + pos.getPositionType()
                                                                + "仓，"
                                                                + "止盈止损单手数大于可设置手数，建议修改以避免风险。";
                                                        homeFragment.showPositionRiskDialog(warning, pos);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached after any reply that is handled without an exception, including
                        // non-zero codes and empty lists. Once it runs, later position loads stop
                        // scheduling checks; an exception skips it, and the next load schedules
                        // another check.
                        bracketCheckPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addSubscription(subscription);
        }
    }

    public void submitBracketOrders(final List<ReqBracketsOrderSet> orders) {
        // Sends all orders in one set message to the config server. With a 0 reply code, the
        // parent shows the cancelled side keys and the batch is tracked as successful. Otherwise
        // the server message is shown as a toast and the batch is tracked as failed.
        BaseMsg request = MessageBuilder.buildBracketsOrderSetMsg(orders);
        TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class);
        Subscription subscription = service.request(request).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                pullListView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "onError", e);
                pullListView.onHeaderRefreshComplete();
                handleError(e);
            }

            @Override
            public void onNext(BaseMsg tBaseMsg) {
                handleResponse(tBaseMsg);
            }

            public void handleResponse(BaseMsg response) {
                try {
                    long code = response.getHead().getError().getCode();
                    String message = response.getHead().getError().getMessage();
                    if (code == 0) {
                        homeFragment.showStopOrderNoPositionDialog(cancelledKeys);
                        trackBracketOrders(true);
                        //挂单日志埋点
                        MobclickAgent.onEvent(getActivity(), "030342");
                    } else {
                        showToast(message);
                        trackBracketOrders(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void trackBracketOrders(boolean success) {
                // Pairs orders by their UTF-8 id: orders flagged BRACKETFLAG_EARN go into
                // stopProfits, all others into stopLosses. Each profit order is reported together
                // with the loss order that has the same id. If the same id appears twice under one
                // flag, the later order replaces the earlier one.
                try {
                    Map<String, ReqBracketsOrderSet> stopProfits = new HashMap<>();
                    Map<String, ReqBracketsOrderSet> stopLosses = new HashMap<>();
                    for (ReqBracketsOrderSet order : orders) {
                        if (BracketFlagSetEnum.BRACKETFLAG_EARN == order.getBracketFlagSetEnum()) {
                            stopProfits.put(order.getIdNumBytes().toStringUtf8(), order);
                        } else {
                            stopLosses.put(order.getIdNumBytes().toStringUtf8(), order);
                        }
                    }
                    for (String id : stopProfits.keySet()) {
                        ReqBracketsOrderSet order = stopProfits.get(id);
                        ReqBracketsOrderSet stopLossOrder = stopLosses.get(id);
                        // Order prices are scaled by this factor before tracking: 1 for Ag(T+D),
                        // 0.01 for Au(T+D) and mAu(T+D), and 0 for any other contract.
                        double countFactor = 0;
                        if ("Ag(T+D)".equals(order.getContractCode())) {//白银
                            countFactor = 1;
                        } else if ("Au(T+D)".equals(order.getContractCode())
                                || "mAu(T+D)".equals(order.getContractCode())) {//黄金或迷你黄金
                            countFactor = 0.01;
                        }
                        // Every order built by checkBracketOrders uses BRACKETACTION_CANCEL, so
                        // that path only ever reaches the delete branch.
                        if (BracketActionSetEnum.BRACKETACTION_NEW == order.getBracketActionSetEnum()) {
                            EventTracker.getInstance(RaltaRelApplication.getInstance())
                                    .trackNewStopPriceWithThreshold(order.getContractCode(),
                                            order.getCountNumber(),order.getOnEventPrice(), stopLossOrder.getOnEventPrice(), stopLossOrder.getThreshold() + "",
                                            order.getIsForced(), order.getValid() + "",
                                            order.getOrderPrice() * countFactor,stopLossOrder.getOrderPrice() * countFactor, success);
                        } else if (BracketActionSetEnum.BRACKETACTION_UPDATE == order.getBracketActionSetEnum()) {
                            EventTracker.getInstance(RaltaRelApplication.getInstance())
                                    .trackModifyStopPriceWithThreshold("系统提示删除",
                                            order.getContractCode(),order.getCountNumber(), order.getOnEventPrice(), stopLossOrder.getOnEventPrice(),
                                            stopLossOrder.getThreshold() + "", order.getIsForced(), order.getValid() + "",
                                            order.getOrderPrice() * countFactor, stopLossOrder.getOrderPrice() * countFactor, success);
                        } else if (BracketActionSetEnum.BRACKETACTION_CANCEL == order.getBracketActionSetEnum()) {
                            EventTracker.getInstance(RaltaRelApplication.getInstance())
                                    .trackDeleteStopPriceWithThreshold("系统提示删除",
                                            order.getContractCode(),
                                            order.getCountNumber(),
                                            order.getOnEventPrice(), stopLossOrder.getOnEventPrice(), stopLossOrder.getThreshold() + "",
                                            order.getIsForced(), order.getValid() + "", success);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscription(subscription);
    }

    public void showFirstTip() {
        try {
            // Highlights the first visible group row whose tag is a GroupHolder. The tip sits 40
            // to the right of the row's left edge, just above it, with a next button near the
            // bottom. Nothing is shown when no such row is on screen, and exceptions are only
            // printed.
            int visibleCount = expandableListView.getChildCount();
            for (int i = 0; i < visibleCount; i++) {
                View view = expandableListView.getChildAt(i);
                if (view != null && view.getTag() instanceof PositionAdapter2.GroupHolder) {

                    firstHighlight = new HighlightBuilder(getActivity())
                            .anchor(getActivity().findViewById(R.id.ll_home_parent))
                            .addHighlight(view, R.layout.tip_trade2, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float longitude, float latitude, RectF rect, HighlightBuilder.HighlightParams params) {
                                    params.leftMargin = rect.left + 40;
                                    params.bottomMargin = latitude + rect.height();
                                    params.gravity = Gravity.BOTTOM;
                                }
                            })
                            .addTip(R.layout.tip_next, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float longitude, float latitude, RectF rect, HighlightBuilder.HighlightParams params) {
                                    params.bottomMargin = 100;
                                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                }
                            });
                    // 设置点击后，出现第二个提示
                    firstHighlight.setOnTipClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                firstHighlight.remove();
                                // The second step runs only when IndexPermissionHelper reports
                                // isZyzsVisible. Otherwise the walkthrough ends after the first
                                // tip.
                                if (IndexPermissionHelper.getInstance().isZyzsVisible()) {
                                    homeFragment.scrollToEdge(true, false);
                                    // The nested posts let the list lay out after expanding group
                                    // 0. Only then does showSecondTip search the visible children
                                    // for a ChildHolder row. adapter must be non-null by this
                                    // point.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            expandableListView.expandGroup(0);
                                            adapter.setSelectedPosition(0);
                                            adapter.notifyDataSetInvalidated();
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showSecondTip();
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    HighlightBuilder firstHighlight;
    HighlightBuilder secondHighlight;

    public void showSecondTip() {
        try {
            // Highlights the stopPlButton inside the first visible child row. The button's screen
            // bounds are captured before the highlight is built and copied into rect in the
            // callback, so the highlight uses the button's own position. The tip is placed at the
            // bottom right, inset by half the button's width plus 10. Closing it scrolls the
            // parent to the other edge.
            int visibleCount = expandableListView.getChildCount();
            for (int i = 0; i < visibleCount; i++) {
                View view = expandableListView.getChildAt(i);
                if (view != null && view.getTag() instanceof PositionAdapter2.ChildHolder) {
                    View targetView = ((PositionAdapter2.ChildHolder) view.getTag()).stopPlButton;
                    int[] targetLoc = new int[2];
                    targetView.getLocationOnScreen(targetLoc);
                    final RectF targetRect = new RectF(targetLoc[0], targetLoc[1], targetLoc[0] + targetView.getWidth(),
                            targetLoc[1] + targetView.getHeight());

                    secondHighlight = new HighlightBuilder(getActivity())
                            .anchor(getActivity().findViewById(R.id.ll_home_parent))
                            .addHighlight(targetView, R.layout.tip_trade3, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float longitude, float latitude, RectF rect, HighlightBuilder.HighlightParams params) {
                                    rect.set(targetRect);
                                    params.rightMargin = rect.width() / 2 + 10;
                                    params.bottomMargin = latitude + rect.height();
                                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                }
                            })
                            .addTip(R.layout.tip_ikonw, new HighlightBuilder.HighlightCallback() {
                                @Override
                                public void onPosition(float longitude, float latitude, RectF rect, HighlightBuilder.HighlightParams params) {
                                    params.bottomMargin = 100;
                                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                }
                            });
                    // 点击后关闭提示
                    secondHighlight.setOnTipClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            secondHighlight.remove();
                            homeFragment.scrollToEdge(false, true);
                        }
                    }).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again, the spinner restarts and both status panels are
        // hidden.
        if (!hidden) {
            pullListView.startRefresh();//下拉刷新
            timeoutLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("持仓");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("持仓");
    }

    @Override
    public void onStart() {
        // Starts the profit timer. The first tick fires at once and then every 3000 ms, delivered
        // on the main thread because refreshProfit updates the adapter and the parent. A new
        // subscription is made on every start and removed in onStop, so the timer ticks only while
        // the fragment is started.
        primarySubscription = Observable.interval(0, 3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // interval emits Long tick counts. The count itself is not used.
                        onTick((Long) o);
                    }

                    public void onTick(Long timestemp) {
                        refreshProfit();
                    }
                });
        addSubscription(primarySubscription);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops only the profit timer. Request subscriptions added through addSubscription are
        // left to the base fragment.
        removeSubscription(primarySubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open hint popup so it does not outlive the fragment.
        dismissHintDialog();
    }

    /**
     * 显示提示
     */
    private void showHintDialog() {
        // Any popup already open is dismissed first, so at most one is shown at a time.
        dismissHintDialog();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R
                .layout.pop_common_dialog_view1, null);
        TextView titleTextView = (TextView) layout.findViewById(R.id.tv_dialog_title);

        Button cancelButton = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        Button confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
        View viewView = layout.findViewById(R.id.view_v_line);
        RelativeLayout dialogRl = (RelativeLayout) layout.findViewById(R.id.tv_dialog_rl);
        // Hides the divider, the cancel button and the title, leaving the web content and a single
        // confirm button.
        viewView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        dialogRl.setVisibility(View.VISIBLE);

        confirmButton.setText("知道了");

        //webview加载
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.webview_trade_position, null);
        WebView webview = (WebView) contentView.findViewById(R.id.webview);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // 禁止访问文件
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 关闭调试
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, so the call is guarded.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                // On a load error, the bundled asset page replaces the remote page. The same page
                // is loaded directly when the device is offline.
                view.loadUrl("file:///android_asset/default/millustate/millustrate.html");

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the spinner only when progress is reported as exactly 50. onPageFinished
                // and onReceivedError also hide it.
                if (newProgress == 50) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        //底图
        if (!NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            progressBar.setVisibility(View.GONE);
            webview.loadUrl("file:///android_asset/default/millustate/millustrate.html");
        } else {
            //获取网络CMS页面
            String miLLUrl = "/jindashi/page/millustrate.html";
            // The relative page path is turned into a full URL by CmsUrls.buildHttpCmsUrl.
            webview.loadUrl(CmsUrls.buildHttpCmsUrl(miLLUrl));
        }

        dialogRl.addView(contentView);


        // Fills the screen and takes focus. The confirm button below is what closes it.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);


        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        try {
            // Showing can throw when the activity window is not ready. The exception is only
            // printed, and popupWindow keeps its reference.
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * dismiss提示
     */
    private void dismissHintDialog() {
        // Dismissal errors are only printed. The reference is cleared either way, so the next
        // showHintDialog starts fresh.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        popupWindow = null;
    }
}
