/*
 * Shows a paged history of daily fund figures in a list that sits inside a horizontal scroll view,
 * with pull-to-refresh and a tap-to-load-more footer. requestPage sends pageIndex in a query over
 * a short socket connection and turns each decrypted row into a map of display values held in
 * records, which the inner adapter binds to row views. The footer increments pageIndex before the
 * request, and each error path steps it back, so a retry asks for the same page again. A touch
 * listener on the list decides on each move whether the horizontal scroll view may take the
 * gesture. The static needsRefresh flag triggers a reload the next time the fragment is shown.
 */
package com.raltarel.trade.fragment;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundHisQuery;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.talranix.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @description: 资金流水
 */
@NBSInstrumented
public class TransferWaterFragment extends BaseFragment implements XjPrNoFooterView.OnHeaderRefreshListener {
    /**
     * 需要重新刷新数据标识
     */
    public static boolean needsRefresh = false;
    private static final String logTag = TransferWaterFragment.class.getSimpleName();

    /**
     * Pull container around the table. Pulling its header calls onHeaderRefresh, and resetLoadMore
     * stops its spinner after every request.
     */
    private XjPrNoFooterView pullListView;

    /* 查询参数*/
    private int pageIndex = 1;


    /* 基础资料 */
    private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    private LinearLayout emptyLayout;
    private Button emptyRefreshButton;
    private LinearLayout timeoutLayout;
    private Button reloadButton;
    private TransferWaterAdapter adapter;
    private ListView listView;
    /**
     * Wraps the list so that wide rows can scroll sideways. After each parsed reply and each show
     * or hide change it is scrolled back to its left edge.
     */
    private HorizontalScrollView scrollView;
    /**
     * Position of the last ACTION_DOWN on the list. The move handler measures drag distance from
     * it.
     */
    private float downX, downY;

    /* 加载更多布局视图*/
    private LinearLayout loadMoreLayout;
    private ProgressBar loadMoreProgress;
    private TextView footerText;

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_click_loading_more:
                // A footer tap moves pageIndex forward before sending. If that request fails,
                // requestPage's callbacks move it back.
                if (isNetworkAvailable()) {
                    // 显示加载更多
                    pageIndex++;
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    footerText.setText("正在加载...");
                    requestPage();
                }
                break;
            // The retry buttons hide both status views, show the header spinner and resend the
            // current pageIndex. This click does not reset it to 1 itself.
            case R.id.btn_refresh:
                if(isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    pullListView.startRefresh();
                    requestPage();
                }
                break;
            case R.id.btn_reload:
                if(isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    pullListView.startRefresh();
                    requestPage();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 重置加载更多入口
     */
    private void resetLoadMore() {
        // Both onCompleted and onError call this, so the header spinner and the footer progress
        // stop whichever way the request ends.
        pullListView.onHeaderRefreshComplete();
        loadMoreProgress.setVisibility(View.GONE);
        // 修改加载更多字样
        footerText.setText("点击加载更多");
    }

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_transfer_water);
    }

    @Override
    protected void initViews(View v) {
        pullListView = (XjPrNoFooterView)v.findViewById(R.id.word_zbs_pullListView);
        pullListView.setOnHeaderRefreshListener(this);
        pullListView.setPullRefreshEnable(true);
        pullListView.startRefresh();
        pullListView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_circular));

        // 暂无数据
        emptyLayout = (LinearLayout)v.findViewById(R.id.ll_isnull);
        emptyRefreshButton = (Button)emptyLayout.findViewById(R.id.btn_refresh);
        emptyRefreshButton.setOnClickListener(this);

        // 网络超时
        timeoutLayout = (LinearLayout)v.findViewById(R.id.ll_timeout);
        reloadButton = (Button)timeoutLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);

        // 基础数据展示
        scrollView = (HorizontalScrollView)v.findViewById(R.id.hsv_scrollview);
        listView = (ListView)v.findViewById(R.id.content_view);
        // The adapter receives the fragment's own records list, and later setData calls pass that
        // same list back.
        adapter = new TransferWaterAdapter(getActivity(), records, R.layout.item_transfer_water);
        listView.setAdapter(adapter);


        // 加载更多
        loadMoreLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.click_loading_more_view, null);
        loadMoreProgress = (ProgressBar) loadMoreLayout.findViewById(R.id.pull_to_load_progress);
        loadMoreProgress.setVisibility(View.GONE);
        footerText = (TextView) loadMoreLayout.findViewById(R.id.pull_to_load_text);
        footerText.setText("点击加载更多");
        loadMoreLayout.setOnClickListener(this);

        // Returning false leaves every event to the list itself. The listener only changes whether
        // the horizontal scroll view may intercept.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as horizontal when its x distance is greater than both the
                        // y distance and 10 pixels. A 40 by 12 drag lets the scroll view take over
                        // and slide sideways, while 8 by 2 or 20 by 30 keeps the events with the
                        // list.
                        int dis_x = (int) Math.abs(event.getX() - downX);
                        int dis_y = (int) Math.abs(event.getY() - downY);
                        // 水平拖动时允许父布局拦截触摸事件，否则禁止拦截
                        if (dis_x > dis_y && dis_x > 10)
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        else
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });


    }

    @Override
    protected void initData() {
        // HorizontalScrollView clamps the negative target to 0, so this shows the leftmost
        // columns. The same target is used after replies and on show or hide changes.
        scrollView.scrollTo(-30, 0);
    }

    @Override
    protected void initListeners() {
        loadMoreLayout.setOnClickListener(this);
    }

    /**
     * 资金流水记录请求
     */
    private void requestPage() {
        // 请求报文
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundHisQueryMsg(pageIndex);

        // 短链接请求
        TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);

        // onStart shows the loading dialog before the request runs, and onNext passes each reply
        // to handleResponse.
        addSubscription(service.request(baseMsg).subscribe(new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading("正在加载");
            }

            @Override
            public void onCompleted() {
                resetLoadMore();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(logTag, "onError", e);
                handleError(e);
                dismissLoading();
                resetLoadMore();
                // A failed footer request returns pageIndex to the page already shown, and page 1
                // is never decremented. Example: a tap moves 3 to 4, and an error brings it back
                // to 3.
                if (pageIndex > 1) pageIndex--;
                // When no rows were ever loaded, the timeout view replaces the empty view. Rows
                // already on screen stay visible.
                if(records.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(Object obj) {
                handleResponse((RaltarelBaseProto.BaseMsg)obj);
            }

            /**
             * 资金流水记录请求回调
             */
            public void handleResponse(RaltarelBaseProto.BaseMsg msg) {
                try {
                    //获取响应报文错误对象
                    long no = msg.getHead().getError().getCode();
                    String mes = msg.getHead().getError().getMessage();

                    // The outer code comes from the unencrypted head, so decryption and parsing
                    // happen only after it reads 0.
                    if (no == 0) {
                        //解密业务报文
                        msg = MessageBuilder.decryptMsg(msg);
                        //解析资金流水响应
                        TradeRspFundHisQuery fundHisQuery = TradeRspFundHisQuery.parseFrom(msg.getBody().getMsgData());

                        //消息头
                        long hNo = fundHisQuery.getHead().getHRspCode();
                        String hMes = fundHisQuery.getHead().getHRspMsg();
                        if (0L == hNo) {
                            List<TradeRspFundHisQuery.RspFundHisQuery> fundHisQueryList = fundHisQuery.getFundHisQueryList();
                            // After the update the list scrolls here. When appending, it is the
                            // old row count, so the first new row is at the top. When page 1
                            // replaces the rows, it becomes 0. Example: 15 rows shown and 15
                            // arriving give 15.
                            int selection = records.size();
                            if(fundHisQueryList != null && fundHisQueryList.size() > 0) {
                                // Old rows are cleared here when page 1 brings data. A refresh
                                // that returns nothing clears them in the else branch.
                                if (pageIndex == 1) {
                                    records.clear();
                                    selection = 0;
                                }
                                for (int i = 0; i < fundHisQueryList.size(); i++) {
                                    TradeRspFundHisQuery.RspFundHisQuery hisQuery = fundHisQueryList.get(i);
                                    Map<String, Object> record = new HashMap<String, Object>();
                                    String date = getNumberFormatter().toStr(hisQuery.getExchDate());
                                    // The date is read as an eight-character yyyyMMdd string and
                                    // split into yyyy-MM-dd, so 12345678 becomes 1234-56-78. A
                                    // shorter string throws and reaches the catch below.
                                    record.put("trade_date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8));
                                    // The money columns are stored as the getters return them. The
                                    // adapter shows them through toString, unlike the date column,
                                    // which is formatted here.
                                    record.put("today_trade_fare", hisQuery.getRealExchFare());
                                    record.put("other_fare", hisQuery.getOtherFare());
                                    record.put("close_surplus", hisQuery.getCovSurplus());
                                    record.put("market_surplus", hisQuery.getMarkSurplus());
                                    record.put("float_surplus", hisQuery.getFloatSurplus());
                                    records.add(record);
                                }
                                emptyLayout.setVisibility(View.GONE);
                                timeoutLayout.setVisibility(View.GONE);
                                adapter.setData(records);
                                listView.setSelection(selection);
                                // The footer is added only once, and the footer count check keeps
                                // later pages from adding another.
                                if(listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(loadMoreLayout);
                                }
                                footerText.setText("点击加载更多");
                                footerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zbs_menu_selected));
                                // Re-enables the footer in case an earlier end-of-data reply
                                // disabled it.
                                loadMoreLayout.setEnabled(true);
                            } else {
                                // An empty first page clears the rows and shows the empty view.
                                // Otherwise the reply counts as end of data, and the footer is
                                // disabled until a page with rows enables it again.
                                if (pageIndex == 1) {
                                    records.clear();
                                    adapter.setData(records);
                                    listView.removeFooterView(loadMoreLayout);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    timeoutLayout.setVisibility(View.GONE);
                                } else {
                                    toastHelper.showToast(getActivity(),"已无更多数据");
                                    footerText.setText("已无更多数据");
                                    footerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_text_grey));
                                    loadMoreLayout.setEnabled(false);
                                }
                            }
                        } else {
                            // A non-zero business code shows the server's message, keeps records,
                            // and undoes the footer's page step.
                            toastHelper.showToast(getActivity(), hMes);
                            if (pageIndex > 1) pageIndex--;
                        }
                    } else {
                        // A non-zero envelope code is shown without decrypting the body, and the
                        // footer's page step is undone.
                        toastHelper.showToast(getActivity(), mes);
                        if (pageIndex > 1) pageIndex--;
                    }
                    // Every reply that gets this far without throwing, successful or not, scrolls
                    // the table back to its left edge.
                    scrollView.smoothScrollTo(-30, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decrypt, parse or format failure also steps pageIndex back. The adapter is
                    // not redrawn on this path.
                    if (pageIndex > 1) pageIndex--;
                }
            }
        }));
    }

    /**
     * 刷新数据回调
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onHeaderRefresh(XjPrNoFooterView pullToRefreshLayout) {
        if (isNetworkAvailable()) {
            // A pull refresh restarts at page 1, so a reply with rows replaces records instead of
            // being appended.
            pageIndex = 1;
            requestPage();
        } else {
            // Without a network no request is sent. The header spinner is stopped after 1200 ms so
            // the pull still ends visibly.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListView.onHeaderRefreshComplete();
                }
            }, 1200);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 需要更新数据
        if (!hidden && needsRefresh) {
            // pullListView is null until initViews runs. In that case showing the fragment only
            // clears the flag.
            if (pullListView != null) {
                pullListView.startRefresh();
            }
            needsRefresh = false;
        } else {
            // Every call clears the flag. A refresh starts only when the fragment is reported
            // shown and the flag was set.
            needsRefresh = false;
        }
        // Each show or hide change also scrolls the table back to its left edge once the view
        // exists.
        if (scrollView != null) {
            scrollView.smoothScrollTo(-30, 0);
        }
    }

    /**************************************
     * 内部类
     **************************************/

    /* 基础数据填充 */
    class TransferWaterAdapter extends BaseListAdapter<Map<String, Object>> {
        public TransferWaterAdapter(Context context, List<Map<String, Object>> data, int resId) {
            super(context, data, resId);
        }

        @Override
        public void bindItem(BaseViewHolder holder, Map<String, Object> data) {
            // Each row map must hold all six keys that handleResponse writes. A missing key makes
            // toString throw while the row is bound.
            holder.setText(R.id.tv_item_date, data.get("trade_date").toString());
            holder.setText(R.id.tv_item_today_fare, data.get("today_trade_fare").toString());
            holder.setText(R.id.tv_item_other_fare, data.get("other_fare").toString());
            holder.setText(R.id.tv_item_close_surplus, data.get("close_surplus").toString());
            holder.setText(R.id.tv_item_market_surplus, data.get("market_surplus").toString());
            holder.setText(R.id.tv_item_float_surplus, data.get("float_surplus").toString());
        }

        /**
         * Replaces the adapter's list reference and redraws. In this fragment the list passed in
         * is always records itself.
         */
        public void setData(List<Map<String, Object>> data) {
            this.dataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause, so the analytics page time covers only
        // the resumed period.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("资金流水");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("资金流水");
    }

    @Override
    protected void loadData() {

    }
}
