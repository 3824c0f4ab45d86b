/*
 * Shows the user's entrust (order) records as a paged list fetched from the trade socket service,
 * and lets one record be cancelled through a confirmation popup. Paging state lives in pageNo,
 * prevPage and queryFlag: a header refresh resets them to first-page values, the load-more footer
 * moves pageNo to prevPage + 1, and each non-empty response overwrites prevPage and queryFlag from
 * its page tag for the next request. Requests, cancels and refreshes all run through
 * requestEntrustList, whose subscriber rebuilds the adapter and toggles the empty and timeout
 * views. A touch listener on the list decides whether the parent scroll view or the horizontal
 * scroll view may intercept gestures.
 */
package com.raltarel.trade.fragment;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.adapter.EntrustAdapter;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspCancelOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspOrderPageQuery;
import com.raltarel.trade.vo.EntrustVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.talranix.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 委托
 */
@NBSInstrumented
public class TradeEntrustFragment extends BaseFragment implements XjPrNoFooterView.OnHeaderRefreshListener {
    public static final String TAG = "TradeEntrustFragment";
    private LinearLayout emptyLayout;
    private LinearLayout timeoutLayout;
    private Button reloadButton;
    private LinearLayout loadMoreView;
    /**
     * While true, the next response that carries a page tag calls homeFragment.refresh() once and
     * clears the flag; a successful cancel sets it back to true.
     */
    public boolean isFirstLoad = true;

    private LinearLayout rootLayout;
    private XjPrNoFooterView refreshView;
    private ListView listView;
    private List<EntrustVo> entrustList = new ArrayList<>();
    private EntrustAdapter adapter;
    /**
     * A value of 1 marks a first-page query, and the response handler uses it to decide whether to
     * replace the rows or append to them.
     */
    private int pageNo = 1;
    /**
     * Along with prevPage, it is taken from the page tag of each non-empty response and sent back
     * unchanged in the next query; a reset sets both to 0.
     */
    private int queryFlag = 0; //定位查询标记
    private long prevPage = 0; //上页码
    private ProgressBar loadProgress;
    private TextView loadText;
    private PopupWindow dialogPopup;
    /**
     * Its scrollView, atTop and atBottom fields drive the touch arbitration, and its refresh() is
     * called after the first load.
     */
    private TradeHomeFragment homeFragment;
    /**
     * Coordinates of the last ACTION_DOWN; each ACTION_MOVE measures its distance from this point.
     */
    private float touchDownX;
    private float touchDownY;
    private HorizontalScrollView hScrollView;

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_entrust);
        //父Fragment
        homeFragment = (TradeHomeFragment) getParentFragment();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_entrust_root);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_scrollview);
        refreshView = (XjPrNoFooterView) view.findViewById(R.id.word_zbs_pullListView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setPullRefreshEnable(true); //默认可以下拉刷新
        refreshView.startRefresh();
        refreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_circular));
        listView = (ListView) view.findViewById(R.id.entrust_listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_isnull);
        timeoutLayout = (LinearLayout) view.findViewById(R.id.ll_timeout);
        reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
        // Reload clicks go to this fragment's onClick and are handled in the btn_reload case.
        reloadButton.setOnClickListener(this);

        // The load-more footer is inflated once and reused; it is attached to the list only after
        // the first page with rows comes back.
        loadMoreView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.click_loading_more_view,null);
        loadProgress = (ProgressBar) loadMoreView.findViewById(R.id.pull_to_load_progress);
        loadProgress.setVisibility(View.GONE);
        loadText = (TextView) loadMoreView.findViewById(R.id.pull_to_load_text);
        loadText.setText("点击加载更多");
        loadMoreView.setOnClickListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a down at (100, 200) followed by a move to (130, 210) gives
                        // diffX 30 and diffY 10, so the gesture counts as horizontal because 30 >
                        // 10 and 30 > 10.
                        int diffX = (int) Math.abs(event.getX() - touchDownX);
                        int diffY = (int) Math.abs(event.getY() - touchDownY);
                        // For a horizontal gesture the outer vertical scroll view is blocked from
                        // intercepting, while the horizontal scroll view stays free to take the
                        // touch.
                        if(diffX > diffY && diffX > 10) {
                            //横向滑动
                            homeFragment.scrollView.requestDisallowInterceptTouchEvent(true);
                            hScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            // For a vertical gesture, if the parent reports it is at its top or
                            // bottom, both parents are blocked so the list keeps the scroll;
                            // otherwise the outer scroll view may take it and only the horizontal
                            // one is blocked.
                            if(homeFragment.atTop || homeFragment.atBottom) {
                                homeFragment.scrollView.requestDisallowInterceptTouchEvent(true);
                                hScrollView.requestDisallowInterceptTouchEvent(true);
                            } else {
                                homeFragment.scrollView.requestDisallowInterceptTouchEvent(false);
                                hScrollView.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles clicks normally.
                return false;
            }
        });
    }

    /**
     * 隐藏空状态视图和错误视图
     */
    public void hideStatusViews() {
        timeoutLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Clears both status views and starts the header refresh animation; it sends no request
        // itself.
        refreshView.startRefresh();
    }

    /**
     * 重置加载更多的结果
     */
    private void resetLoadMoreView() {
        // Ends the header refresh and puts the footer back to its idle "click to load more" state;
        // called when either request finishes or fails.
        refreshView.onHeaderRefreshComplete();
        loadProgress.setVisibility(View.GONE);
        loadText.setText("点击加载更多");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_click_loading_more:
                //如果网络不正常，不进行查询
                if (isNetworkAvailable()) {
                    // The next page number comes from the page tag of the previous response. For
                    // example, a prevPage of 3 gives a pageNo of 4.
                    pageNo = Integer.parseInt(String.valueOf(prevPage + 1));
                    loadProgress.setVisibility(View.VISIBLE);
                    loadText.setText("正在加载...");
                    requestEntrustList();
                }
                break;
            case R.id.btn_reload:
                // Reload does nothing while offline, so the timeout view stays visible until the
                // network returns.
                if (isNetworkAvailable()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    refreshView.startRefresh();
                    requestEntrustList();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 查询委托
     */
    private void requestEntrustList() {
        // The query carries all three paging values, so they must be set before this call; each
        // call also builds a new socket proxy to the trade host and port.
        BaseMsg baseMsg = MessageBuilder.buildOrderPageQueryMsg(pageNo, prevPage, queryFlag);
        TradeService service = new SocketClientShortProxy()
                .setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort())
                .createProxy(TradeService.class);
        // The subscription is registered through addSubscription, and the callbacks below touch
        // views directly.
        addSubscription(service.request(baseMsg).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onCompleted() {
                resetLoadMoreView();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                handleError(e);
                resetLoadMoreView();
                dismissLoading();
                // The timeout view replaces the list only when nothing is displayed; if rows are
                // already shown, they stay visible after a failed page load.
                if (entrustList.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(BaseMsg baseMsg) {
                try {
                    // The outer head error code is checked first; the body is decrypted and parsed
                    // only when that code is 0.
                    long code = baseMsg.getHead().getError().getCode();
                    String msg = baseMsg.getHead().getError().getMessage();
                    if (code == 0L) {
                        baseMsg = MessageBuilder.decryptMsg(baseMsg);
                        TradeRspOrderPageQuery entity = TradeRspOrderPageQuery.parseFrom(baseMsg.getBody().getMsgData());
                        if (entity != null) {
                            List<TradeRspOrderPageQuery.RspOrderPageQuery> list = entity.getOrderPageQueryList(); //委托列表
                            // This records where the new rows will start so the list can jump to
                            // them. For example, with 20 rows shown and 20 more appended, the
                            // selection lands on row 20.
                            int position = entrustList.size();
                            if (list != null && list.size() > 0) {
                                // Here the old rows are cleared when page 1 returns rows. An empty
                                // page 1 clears them in the else branch below.
                                if (pageNo == 1) { //清空集合
                                    entrustList.clear();
                                    position = 0;
                                }

                                //转换为适配器数据
                                for (int i = 0; i < list.size(); i++) {
                                    EntrustVo entrustVo = new EntrustVo();
                                    //下单委托号
                                    entrustVo.setOrderNo(getNumberFormatter().toStr(list.get(i).getOrderNo()));
                                    //本地编号
                                    entrustVo.setLocalOrderNo(getNumberFormatter().toStr(list.get(i).getLocalOrderNo()));
                                    //品种代码
                                    String prodCode = getNumberFormatter().toStr(list.get(i).getProdCode());
                                    entrustVo.setContractCode(prodCode);
                                    //品种名称
                                    if ("Au(T+D)".equals(prodCode)) {
                                        entrustVo.setContractName("黄金延期");
                                    }
                                    if ("mAu(T+D)".equals(prodCode)) {
                                        entrustVo.setContractName("迷你黄金延期");
                                    }
                                    if ("Ag(T+D)".equals(prodCode)) {
                                        entrustVo.setContractName("白银延期");
                                    }
                                    //买卖方向
                                    entrustVo.setBs(getNumberFormatter().toStr(list.get(i).getExchType()));
                                    //开平仓
                                    entrustVo.setTradeType(getNumberFormatter().toStr(list.get(i).getOffsetFlag()));
                                    //撤单量
                                    entrustVo.setRevokeAmt(list.get(i).getUnmatchAmt());
                                    //委托量
                                    entrustVo.setEntrustAmt(list.get(i).getEntrAmt());
                                    //委托价
                                    entrustVo.setEntrustPrice(list.get(i).getEntrPrice());
                                    //委托状态
                                    entrustVo.setEntrustStatus(getNumberFormatter().toStr(list.get(i).getEntrStat()));

                                    //委托时间 年月日时分秒
                                    StringBuilder builder = new StringBuilder();
                                    String entrDate = list.get(i).getEntrDate();
                                    String entrTime = list.get(i).getEntrTime();
                                    // An eight-character yyyyMMdd date becomes yyyy-MM-dd, and a
                                    // six-character HHmmss time becomes HH:mm:ss; either part is
                                    // skipped when empty.
                                    if (!TextUtils.isEmpty(entrDate)) {
                                        builder.append(entrDate.substring(0, 4) + "-" + entrDate.substring(4, 6) + "-" + entrDate.substring(6, 8));
                                    }
                                    if (!TextUtils.isEmpty(entrTime)) {
                                        builder.append(" " + entrTime.substring(0, 2) + ":" + entrTime.substring(2, 4) + ":" + entrTime.substring(4, 6));
                                    }
                                    // trim removes the leading space that the time part adds when
                                    // the date is empty.
                                    entrustVo.setEntrustTime(builder.toString().trim());

                                    entrustList.add(entrustVo);
                                }

                                emptyLayout.setVisibility(View.GONE);
                                timeoutLayout.setVisibility(View.GONE);
                                // A new adapter is built on each non-empty page over the same
                                // shared list, and setSelection then restores the position of the
                                // first appended row.
                                adapter = new EntrustAdapter(getActivity(), entrustList, TradeEntrustFragment.this);
                                listView.setAdapter(adapter);
                                listView.setSelection(position);

                                // The footer count check keeps the load-more view from being added
                                // twice when later pages arrive.
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(loadMoreView);
                                }
                                loadText.setText("点击加载更多");
                                loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zbs_menu_selected));
                                loadMoreView.setEnabled(true);
                                // These tag values feed the next load-more request; they are
                                // updated only when the page has rows, so an empty page keeps the
                                // previous ones.
                                TradeRspOrderPageQuery.RspOrderPageTag tag = entity.getOrderPageTag();
                                prevPage = tag.getPrevPage();
                                queryFlag = tag.getQueryFlag();
                            } else {
                                //没有更多的数据
                                if (pageNo == 1) {
                                    entrustList.clear();
                                    if (null != adapter) {
                                        adapter.setEntrusts(entrustList);
                                    }
                                    listView.removeFooterView(loadMoreView);
                                    timeoutLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    toastHelper.showToast(getActivity(),"已无更多数据");
                                    loadText.setText("已无更多数据");
                                    loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_text_grey));
                                    loadMoreView.setEnabled(false);
                                }
                            }
                            // This runs after any response whose entity parsed, empty or not, so
                            // the parent refresh fires even when there are no orders.
                            if(isFirstLoad) {
                                isFirstLoad = false;
                                homeFragment.refresh();
                            }
                        }
                    } else {
                        // A nonzero head code shows the server's message and leaves the list,
                        // footer and paging state untouched.
                        toastHelper.showToast(getActivity(),msg);
                    }
                } catch (Exception e) {
                    // Exceptions from decrypting, parsing or formatting are caught here, so a bad
                    // response does not reach onError and the timeout view is not shown.
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 撤单操作
     *
     * @param contractCode 合约代码
     * @param orderNo      委托号（服务器类型5为本地委托号）
     */
    public void cancelOrder(final String contractCode, final String orderNo, final int position) {
        // The order number is sent together with the contract code; the result is checked at two
        // levels, the outer message head and then the parsed cancel response head.
        BaseMsg baseMsg = MessageBuilder.buildCancelOrderMsg(contractCode, orderNo);
        TradeService service = new SocketClientShortProxy()
                .setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort())
                .createProxy(TradeService.class);
        addSubscription(service.request(baseMsg).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onCompleted() {
                // A completed cancel also resets the load-more footer and header refresh, the same
                // as a completed page query.
                resetLoadMoreView();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                handleError(e);
                Logger.e(TAG, "onError", e);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading overlay is shown when the subscription starts, before the request
                // goes out, and is dismissed in onCompleted or onError.
                showLoading("正在处理");
            }

            @Override
            public void onNext(BaseMsg baseMsg) {
                try {
                    long code = baseMsg.getHead().getError().getCode();
                    String msg = baseMsg.getHead().getError().getMessage();
                    if (code == 0L) {
                        baseMsg = MessageBuilder.decryptMsg(baseMsg);
                        if (null != baseMsg) {
                            TradeRspCancelOrder entity = TradeRspCancelOrder.parseFrom(baseMsg.getBody().getMsgData());
                            //错误码
                            final long errorCode = entity.getHead().getHRspCode();
                            String message = entity.getHead().getHRspMsg();
                            toastHelper.showToast(getActivity(),message);
                            Logger.d(TAG, "撤单结果：" + errorCode + "----" + message);
                            if (errorCode == 0) {
                                // position must still index the same row in entrustList; the row
                                // is marked with status "d" locally so the adapter shows the
                                // change before the list is reloaded.
                                EntrustVo entrustVo = entrustList.get(position);
                                entrustVo.setEntrustStatus("d");
                                if (null != adapter) {
                                    adapter.setEntrusts(entrustList);
                                }
                                //隔1秒查询
                                Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Object>() {
                                            @Override
                                            public void call(Object aLong) {
                                                Logger.d(TAG, "刷新委托......>");
                                                isFirstLoad = true;
                                                pageNo = 1;
                                                prevPage = 0;
                                                queryFlag = 0;
                                                requestEntrustList();
                                            }
                                        });
                            }
                        }
                    } else {
                        // Here the outer error message is shown through the static ToastUtils
                        // rather than toastHelper, which the other branches use.
                        ToastUtils.showToast(getActivity(),msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 撤单确认对话框
     */
    public void showConfirmDialog(final String title, final String contractCode, final String orderNo, final int position) {
        // Each call inflates a new dialog view and replaces dialogPopup, so onStop can dismiss
        // only the most recent popup.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);
        TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        // The cancel button id comes from a different R class than the rest of this layout.
        Button btnCancel = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        View view = layout.findViewById(R.id.view_v_line);
        btnCancel.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        btnConfirm.setText("确定");
        tvDialogTitle.setText(title);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialogPopup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialogPopup.dismiss();
                // The popup is dismissed before the cancel request starts, so only the loading
                // overlay is visible while the request runs.
                cancelOrder(contractCode, orderNo, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The popup fills the screen and is focusable, so it takes touches until one of its
        // buttons dismisses it.
        dialogPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        dialogPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        // Each time the confirmation dialog opens, an analytics event is recorded under this fixed
        // event id.
        MobclickAgent.onEvent(getActivity(),"030122");
    }

    @Override
    public void onStop() {
        super.onStop();
        // A dialog left open when the fragment stops is closed here, so a popup window does not
        // stay attached to a stopped fragment's view.
        if(null != dialogPopup && dialogPopup.isShowing()) {
            dialogPopup.dismiss();
        }
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        // An online refresh always starts again from the first page, which makes the response
        // handler replace the current rows rather than append to them.
        if (isNetworkAvailable()) {
            pageNo = 1;
            prevPage = 0;
            queryFlag = 0;
            requestEntrustList();
        } else {
            // When offline, the header animation is stopped after 1200 ms without sending a
            // request, and the timeout view is shown only if no rows are displayed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onHeaderRefreshComplete();
                    if (entrustList.isEmpty()) {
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
        if (!hidden) {
            // Becoming visible hides both status views and starts the refresh animation; whether a
            // request follows depends on the refresh view invoking onHeaderRefresh.
            refreshView.startRefresh();
            timeoutLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This page-start analytics call is paired with the onPageEnd call in onPause under the
        // same page name.
        MobclickAgent.onPageStart("委托");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("委托");
    }
}
