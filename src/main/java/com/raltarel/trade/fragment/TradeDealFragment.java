/*
 * Shows a paged list of trade match records fetched over a socket-backed RxJava request, with
 * pull-to-refresh to reload and a clickable list footer to fetch the next page. A refresh sets
 * page to 1 and clears prevPage and queryFlag. Each non-empty response stores the server's page
 * tag, and the next load-more request sends it back. tradingList holds every row loaded so far.
 * Its emptiness decides whether a failure shows the timeout layout or leaves the current rows in
 * place. Touches on the list are coordinated with the parent TradeHomeFragment's scroll view.
 */
package com.raltarel.trade.fragment;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.adapter.TradingAdapter;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.TradingVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.talranix.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 成交
 */
public class TradeDealFragment extends BaseFragment implements XjPrNoFooterView.OnHeaderRefreshListener {
    private XjPrNoFooterView pullListView;
    /**
     * Rows from all loaded pages, appended in order; cleared only when a page-1 response arrives.
     */
    private List<TradingVo> tradingList = new ArrayList<>();
    /**
     * A value of 1 makes handleResponse replace the rows instead of appending to them.
     */
    private int page = 1;  //第几页
    private int queryFlag = 0;   //查询标志，分页时回传标志
    /**
     * Holds the server's last returned page number; load-more asks for this plus one.
     */
    private long prevPage = 0;     //当前页，即上次请求的页
    private ProgressBar loadProgress;
    private TextView loadText;
    private ListView listView;
    private LinearLayout emptyLayout;  //空布局
    private LinearLayout timeoutLayout;   //请求超时提示布局
    private Button reloadButton;   //重新加载按钮
    private LinearLayout loadMoreView;
    private TradingAdapter adapter;
    private static final String TAG = "TradeDealFragment";

    private TradeHomeFragment homeFragment;
    /**
     * Cleared after the first response that passes the error-code check, which triggers a single
     * homeFragment.refresh().
     */
    public boolean firstLoad = true;

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_trading);
        // The parent must be a TradeHomeFragment or this cast throws; the touch listener and
        // handleResponse both depend on it.
        homeFragment = (TradeHomeFragment) getParentFragment();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews(View view) {

        //pullListView
        pullListView = (XjPrNoFooterView) view.findViewById(R.id.word_zbs_pullListView);
        pullListView.setOnHeaderRefreshListener(this);
        pullListView.setPullRefreshEnable(true);
        pullListView.startRefresh();
        pullListView.getHeaderView()
                .setHeaderProgressBarDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_circular));

        listView = (ListView) view.findViewById(R.id.content_view);
        //无消息提示
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_isnull);
        //请求超时提示
        timeoutLayout = (LinearLayout) view.findViewById(R.id.ll_timeout);
        reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
        // The reload button and the footer both send clicks to onClick, which tells them apart by
        // view id.
        reloadButton.setOnClickListener(this);

        //加载更多
        loadMoreView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.click_loading_more_view, null);
        loadProgress = (ProgressBar) loadMoreView.findViewById(R.id.pull_to_load_progress);
        loadProgress.setVisibility(View.GONE);
        loadText = (TextView) loadMoreView.findViewById(R.id.pull_to_load_text);
        loadText.setText("点击加载更多");
        loadMoreView.setOnClickListener(this);
    }

    /**
     * Only hides the status layouts and restarts the header animation; it sends no request itself.
     */
    public void resetState() {
        timeoutLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        pullListView.startRefresh();
    }

    @Override
    protected void initListeners() {

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the parent is at its top or bottom, the scroll view is told not to
                // intercept, so the list gets the gesture. Otherwise the parent may take it.
                // Returning false keeps the list's own touch handling.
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
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    //前端加载完成后处理
    private void onLoadCompleted() {
        // Called from both onCompleted and onError, so the header and footer spinners stop on
        // every outcome.
        pullListView.onHeaderRefreshComplete();
        loadProgress.setVisibility(View.GONE);
        loadText.setText("点击加载更多");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_reload:
                if (isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    pullListView.startRefresh();
                    // Keeps the current page and paging tag, so a reload after a failed load-more
                    // retries that same page.
                    requestTradeList();
                }
                break;
            case R.id.rl_click_loading_more:   //点击加载更多
                if (isNetworkAvailable()) {
                    // Converts the long prevPage to int through a string. For example, prevPage 3
                    // gives page 4. A value beyond int range throws NumberFormatException here.
                    page = Integer.parseInt(String.valueOf(prevPage + 1));    //page在下拉刷新操作时置1
                    loadProgress.setVisibility(View.VISIBLE);
                    loadText.setText("正在加载...");
                    requestTradeList();
                }
                break;
        }
    }

    private void requestTradeList() {
        // The request carries all three paging fields, so they must be updated before this call.
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildMatchPageQueryMsg(page, prevPage, queryFlag);

        // A new proxy and endpoint are built for every request.
        SocketClientShortProxy clientShortProxy = new SocketClientShortProxy();
        //创建TradeService代理对象
        TradeService tradeService = clientShortProxy.setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort())
                .createProxy(TradeService.class);

        Observable<RaltarelBaseProto.BaseMsg> observable = tradeService.request(baseMsg);
        Subscription subscription = observable.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
            @Override
            public void onCompleted() {
                onLoadCompleted();
            }

            @Override
            public void onError(Throwable e) {
                onLoadCompleted();
                handleError(e);
                Logger.e(TAG, "onError", e);
                // With rows already shown, a failure leaves them visible and only the toast or log
                // from handleError reports it.
                if (tradingList.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
                handleResponse(baseMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

        //保存subscription
        addSubscription(subscription);
    }

    private void handleResponse(RaltarelBaseProto.BaseMsg baseMsg) {
        try {
            long result = baseMsg.getHead().getError().getCode();
            String errorMsg = baseMsg.getHead().getError().getMessage();
            // A nonzero code shows the server message and skips all list and paging updates, and
            // firstLoad stays true.
            if (result != 0) {
                toastHelper.showToast(getActivity(), errorMsg);
                return;
            }
            RaltarelBaseProto.BaseMsg bodyMsg = MessageBuilder.decryptMsg(baseMsg);
            RaltarelTradeProto.TradeRspMatchPageQuery matchPageQuery = RaltarelTradeProto.TradeRspMatchPageQuery.parseFrom(bodyMsg.getBody()
                    .getMsgData());
            if (matchPageQuery == null){
                return;
            }
            List<RaltarelTradeProto.TradeRspMatchPageQuery.RspMatchPageQuery> list = matchPageQuery.getMatchPageQueryList();
            // Used below as the scroll target: the old row count after a load-more, or 0 after a
            // refresh.
            int lastPosition = tradingList.size();
            if (list != null && list.size() > 0) {
                // Here the old rows are dropped when a refresh brings new ones. A refresh that
                // returns nothing drops them in the else branch below.
                if (page == 1) {
                    tradingList.clear();
                    lastPosition = 0;
                }
                for (int i = 0; i < list.size(); i++) {
                    TradingVo tradingVo = new TradingVo();
                    tradingVo.setContractCode(getNumberFormatter().toStr(list.get(i).getProdCode()));
                    tradingVo.setTradingType(getNumberFormatter().toStr(list.get(i).getBs()));
                    tradingVo.setExchType(getNumberFormatter().toStr(list.get(i).getExchType()));
                    tradingVo.setTradingNum(list.get(i).getMatchAmount() + "");
                    // Formats with two decimals using the default locale.
                    tradingVo.setTradingPrice(String.format("%.2f",
                            getNumberFormatter().toDouble(Double.valueOf(list.get(i).getMatchPrice()))));
                    String date = getNumberFormatter().toStr(list.get(i).getExchDate());
                    // Expects at least eight characters: characters 4–5 become the month and 6–7
                    // the day. A shorter string throws into the catch below.
                    String month = date.substring(4, 6);
                    String day = date.substring(6, 8);
                    String time = getNumberFormatter().toStr(list.get(i).getExchTime());
                    // A time that already contains colons is used as is. Otherwise six digits are
                    // split into pairs, so 093015 becomes 09:30:15.
                    if (time.contains(":")) {
                        tradingVo.setTradingTime(month + "-" + day + " " + time);
                    } else {
                        tradingVo.setTradingTime(month + "-" + day + " " + time.substring(0, 2) + ":" + time.substring(2, 4)
                                + ":" + time.substring(4, 6));
                    }
                    tradingList.add(tradingVo);
                }
                emptyLayout.setVisibility(View.GONE);
                timeoutLayout.setVisibility(View.GONE);
                // The adapter is rebuilt on every non-empty page rather than notified.
                adapter = new TradingAdapter(getActivity(), tradingList, R.layout.item_trading_list);
                listView.setAdapter(adapter);
                // After a load-more, this scrolls to the first newly added row.
                listView.setSelection(lastPosition);
                // The footer may have been removed by an empty refresh, so it is re-added here
                // when absent but never added twice.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(loadMoreView);
                }
                loadText.setText("点击加载更多");
                loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zbs_menu_selected));
                // Re-enables the footer in case an earlier "no more data" response disabled it.
                loadMoreView.setEnabled(true);
                //保存分页返回字段
                RaltarelTradeProto.TradeRspMatchPageQuery.RspMatchPageTag rspMatchPageTag = matchPageQuery.getMatchPageTag();
                // These returned values feed the next load-more request through requestTradeList.
                prevPage = rspMatchPageTag.getPrevPage();
                queryFlag = rspMatchPageTag.getQueryFlag();
            } else {
                // An empty first page drops the rows and shows the empty layout.
                if (page == 1) { //设置空布局
                    tradingList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // With no rows, the footer is taken off so that only the empty layout shows.
                    listView.removeFooterView(loadMoreView);
                    emptyLayout.setVisibility(View.VISIBLE);
                    timeoutLayout.setVisibility(View.GONE);
                } else {
                    toastHelper.showToast(getActivity(), "已无更多数据");
                    loadText.setText("已无更多数据");
                    loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_text_grey));
                    // Disabling the footer stops further load-more clicks until a later non-empty
                    // page enables it again.
                    loadMoreView.setEnabled(false);
                }
            }
            if (firstLoad) {
                firstLoad = false;
                homeFragment.refresh();
            }
        } catch (Exception e) {
            // Any parse or formatting failure is only printed. Rows appended before it stay in
            // tradingList, but the adapter is not rebuilt.
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        // A refresh restarts paging from scratch, so the next response replaces all rows.
        if (isNetworkAvailable()) {
            page = 1;  //第几页
            prevPage = 0;     //当前页，即上次请求的页
            queryFlag = 0;
            requestTradeList();
        } else {
            // When offline, the header animation is stopped after 1200 ms. If nothing is loaded
            // yet, the timeout layout is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListView.onHeaderRefreshComplete();
                    if (tradingList.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                        timeoutLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 1200);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the header animation restarts and both status layouts are hidden.
        if (!hidden) {
            pullListView.startRefresh();
            timeoutLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start and page-end analytics calls are paired through onResume and onPause under
        // the same page name.
        MobclickAgent.onPageStart("成交");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成交");
    }
}
