/*
 * Shows a paged list of fund transfer records with pull-to-refresh and a tap-to-load-more footer.
 * Every request goes through requestPage. It builds a query from pageIndex, prevPage and
 * queryFlag, sends it over a short socket connection, and maps the decrypted reply rows into
 * string maps held in records, which the inner adapter binds to row views. A pull refresh resets
 * the three query fields to their first-page values. The footer instead asks for page prevPage + 1
 * and reuses the cursor fields the server sent back. The public static needsRefresh flag lets
 * other code ask for a reload, which starts the next time the fragment is shown.
 */
package com.raltarel.trade.fragment;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundDetailPageQuery20160510.RspFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundDetailPageQuery20160510.RspFundDetailPageTag20160510;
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
 * @description: 转账明细
 */
@NBSInstrumented
public class TransferRecordFragment extends BaseFragment implements XjPrNoFooterView.OnHeaderRefreshListener {
    /**
     * 需要重新刷新数据标识
     */
    public static boolean needsRefresh = false;
    private static final String logTag = TransferRecordFragment.class.getSimpleName();

    /**
     * Pull container around the list. Pulling its header calls onHeaderRefresh, and resetLoadMore
     * calls onHeaderRefreshComplete on it to stop the header spinner once a request ends.
     */
    private XjPrNoFooterView pullListView;

    /* 查询参数*/
    private int pageIndex = 1;

    /**
     * Page cursor from the page tag of the last reply that carried rows. It is sent back with
     * every request, is the base for the footer's next page number, and is reset to 0 by a pull
     * refresh.
     */
    private long prevPage = 0L;

    /**
     * Flag echoed from the last reply with rows and sent with the next query. It is 0 for a fresh
     * first-page query.
     */
    private int queryFlag = 0;


    /* 基础资料 */
    private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    private LinearLayout emptyLayout;
    private Button emptyRefreshButton;
    private LinearLayout timeoutLayout;
    private Button reloadButton;
    /**
     * Built over the same records list that handleResponse fills, so a redraw shows the rows
     * collected so far.
     */
    private TransferRecordAdapter adapter;
    private ListView listView;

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
                // A footer tap asks for the page after the server cursor, converted from long to
                // int through a string. With prevPage 3 the request asks for page 4, while
                // queryFlag keeps the value from the last reply.
                if (isNetworkAvailable()) {
                    // 显示加载更多
                    pageIndex = Integer.parseInt(String.valueOf(this.prevPage + 1));
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    footerText.setText("正在加载...");
                    requestPage();
                }
                break;
            // The retry buttons hide both status views, show the header spinner and resend with
            // whatever pageIndex, prevPage and queryFlag hold now. This click does not reset them
            // itself.
            case R.id.btn_refresh:
                if (isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    pullListView.startRefresh();
                    requestPage();
                }
                break;
            case R.id.btn_reload:
                if (isNetworkAvailable()) {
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
        // Both onCompleted and onError call this, since Rx never calls onCompleted after onError.
        pullListView.onHeaderRefreshComplete();
        loadMoreProgress.setVisibility(View.GONE);
        // 修改加载更多字样
        footerText.setText("点击加载更多");
    }

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_transfer_record);
    }

    @Override
    protected void initViews(View v) {
        // startRefresh puts the header into its refreshing state as soon as the views are built.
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
        listView = (ListView)v.findViewById(R.id.content_view);
        // The adapter receives the fragment's own records list, and every later setData call
        // passes that same list back before redrawing.
        adapter = new TransferRecordAdapter(getActivity(), records, R.layout.item_transfer_record);
        listView.setAdapter(adapter);


        // 加载更多
        loadMoreLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.click_loading_more_view, null);
        loadMoreProgress = (ProgressBar) loadMoreLayout.findViewById(R.id.pull_to_load_progress);
        loadMoreProgress.setVisibility(View.GONE);
        footerText = (TextView) loadMoreLayout.findViewById(R.id.pull_to_load_text);
        footerText.setText("点击加载更多");
        loadMoreLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Sets the footer's click listener, which initViews also sets, so footer taps reach
        // onClick.
        loadMoreLayout.setOnClickListener(this);
    }

    /**
     * 转账明细记录请求
     */
    private void requestPage() {
        // 请求报文
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildDefaultFundDetailPageQueryMsg(this.pageIndex, this.prevPage, this.queryFlag);

        // 短链接请求
        TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);

        // onStart shows the loading dialog before the request runs. onNext passes each reply to
        // handleResponse, and the subscription is handed to addSubscription.
        addSubscription(service.request(baseMsg).subscribe(new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading("正在加载");
            }

            @Override
            public void onCompleted() {
                dismissLoading();
                resetLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(logTag, "onError", e);
                handleError(e);
                dismissLoading();
                resetLoadMore();
                // When no rows were ever loaded, the timeout view with its reload button replaces
                // the empty view. When rows are already on screen, they stay visible and only the
                // error handling above runs.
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
             * 转账明细记录请求回调
             */
            public void handleResponse(RaltarelBaseProto.BaseMsg msg) {
                // There are two status levels. The outer envelope code is checked before the body
                // is decrypted, then the business code inside the decrypted reply. A non-zero code
                // at either level shows its message and leaves records unchanged. The catch below
                // logs any exception from decrypting, parsing or formatting and redraws whatever
                // rows records holds at that point.
                try {
                    //获取响应报文错误对象
                    long no = msg.getHead().getError().getCode();
                    String mes = msg.getHead().getError().getMessage();

                    // The outer code comes from the unencrypted head, so the body is decrypted and
                    // parsed only after it reads 0.
                    if (no == 0) {
                        //解密业务报文
                        msg = MessageBuilder.decryptMsg(msg);
                        //解析转账明细响应
                        TradeRspFundDetailPageQuery20160510 fundQuery20160510 = TradeRspFundDetailPageQuery20160510.parseFrom(msg.getBody().getMsgData());

                        //消息头
                        long hNo = fundQuery20160510.getHead().getHRspCode();
                        String hMes = fundQuery20160510.getHead().getHRspMsg();
                        if (0L == hNo) {
                            List<RspFundDetailPageQuery20160510> fundDetailPageQueryList = fundQuery20160510.getFundDetailPageQueryList();
                            // After the update the list scrolls to this position. When appending,
                            // it is the old row count, so the first new row lands at the top. When
                            // page 1 replaces the rows, it is reset to 0. Example: with 20 rows
                            // shown and 20 more arriving, selection is 20.
                            int selection = records.size();
                            if(fundDetailPageQueryList != null && fundDetailPageQueryList.size() > 0) {
                                // Old rows are cleared here when a first page brings data. A
                                // refresh that returns nothing clears them in the else branch.
                                if (pageIndex == 1) {
                                    records.clear();
                                    selection = 0;
                                }
                                for (int i = 0; i < fundDetailPageQueryList.size(); i++) {
                                    RspFundDetailPageQuery20160510 fundDetailPageQuery = fundDetailPageQueryList.get(i);
                                    Map<String, Object> record = new HashMap<String, Object>();
                                    String date = getNumberFormatter().toStr(fundDetailPageQuery.getExchDate());
                                    // The exchange date is read as an eight-character yyyyMMdd
                                    // string and split into yyyy-MM-dd, so 12345678 becomes
                                    // 1234-56-78. A shorter string makes substring throw, and the
                                    // catch below handles that.
                                    record.put("date", date.substring(0,4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8));
                                    // Only an access way of "1" is labelled as an inbound
                                    // transfer. Every other value, empty included, is labelled
                                    // outbound.
                                    if (getNumberFormatter().toStr(fundDetailPageQuery.getAccessWay()).equals("1")) {
                                        record.put("way", "转入");
                                    } else {
                                        record.put("way", "转出");
                                    }
                                    // The amount is formatted to two decimals, so 1234.5 becomes
                                    // 1234.50 and 0.005 rounds half up to 0.01.
                                    record.put("price", String.format("%.2f", getNumberFormatter().toDouble(fundDetailPageQuery.getExchBal())));
                                    // The key is spelled "statue" here and in bindItem, and the
                                    // two must match or binding the row throws.
                                    record.put("statue", getNumberFormatter().toStr(fundDetailPageQuery.getInAccountMsg()));
                                    records.add(record);
                                }
                                emptyLayout.setVisibility(View.GONE);
                                timeoutLayout.setVisibility(View.GONE);
                                adapter.setData(records);
                                listView.setSelection(selection);
                                // The footer is added only if the list has none yet, so later
                                // pages do not stack copies of it.
                                if(listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(loadMoreLayout);
                                }
                                footerText.setText("点击加载更多");
                                footerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zbs_menu_selected));
                                // Re-enables the footer in case an earlier end-of-data reply
                                // disabled it.
                                loadMoreLayout.setEnabled(true);
                                // 页码及标识更新
                                RspFundDetailPageTag20160510 rspFundDetailPageTag = fundQuery20160510.getFundDetailPageTag();
                                // The cursor and flag are saved only when rows arrive. An
                                // end-of-data reply leaves them unchanged, so a later footer tap
                                // asks for the same next page again.
                                prevPage = rspFundDetailPageTag.getPrevPage();
                                queryFlag = rspFundDetailPageTag.getQueryFlag();
                            } else {
                                // An empty first page clears the rows and shows the empty view.
                                // Otherwise the reply counts as end of data, and the footer stays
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
                            // A non-zero business code shows the server's message and leaves
                            // records, the footer and the cursor fields as they were.
                            toastHelper.showToast(getActivity(), hMes);
                        }
                    } else {
                        // A non-zero envelope code is shown without decrypting the body, and
                        // nothing else changes.
                        toastHelper.showToast(getActivity(), mes);
                    }
                } catch (Exception e) {
                    Logger.e(logTag, "handleResponse", e);
                    adapter.setData(records);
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
            // A pull refresh starts again from page 1 with a zero cursor and flag. Because
            // pageIndex is 1, the reply replaces records instead of being appended.
            pageIndex = 1;
            prevPage = 0L;
            queryFlag = 0;
            requestPage();
        } else {
            // Without a network no request is sent. The header spinner is stopped after 1200 ms so
            // the pull gesture still ends visibly.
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
            // Every call clears the flag. A refresh starts only when the call reports the fragment
            // as shown and the flag was set.
            needsRefresh = false;
        }
    }

    /**************************************
     * 内部类
     **************************************/

    /* 基础数据填充 */
    class TransferRecordAdapter extends BaseListAdapter<Map<String, Object>> {
        public TransferRecordAdapter(Context context, List<Map<String, Object>> data, int resId) {
            super(context, data, resId);
        }

        @Override
        public void bindItem(BaseViewHolder holder, Map<String, Object> data) {
            // Each row map must hold date, way, price and statue. A missing key makes toString
            // throw while the row is bound.
            holder.setText(R.id.tv_date, data.get("date").toString());
            holder.setText(R.id.tv_type, data.get("way").toString());
            holder.setText(R.id.tv_price, data.get("price").toString());
            holder.setText(R.id.tv_status, data.get("statue").toString());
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
    protected void initData() {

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
        MobclickAgent.onPageStart("转账明细");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("转账明细");
    }

    @Override
    protected void loadData() {

    }
}
