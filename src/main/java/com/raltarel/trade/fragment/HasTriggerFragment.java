/*
 * Shows a paged list of triggered take-profit and stop-loss orders, with pull-to-refresh and a
 * "load more" footer. initViews builds the views and ends by calling onRefresh, which requests
 * page 1. A footer click requests the next page. Each reply is decoded by handleResponse, which
 * groups the returned rows by id into HasTriggerVo items and appends them to triggerList, a list
 * shared with the adapter. pageIndex and triggerList are the state all of these paths share; the
 * empty and timeout layouts are switched depending on whether the first page succeeded, came back
 * empty or failed.
 */
package com.raltarel.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.adapter.HasTriggerAdapter;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.HasTriggerVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.base.BaseFragment;
import com.talranix.widget.swipe.SwipeListViewScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 *  * @Description: 已触发列表（止盈／止损）
 */

@NBSInstrumented
public class HasTriggerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "HasTriggerFragment";
    /**
     * Reference to this fragment, handed to the adapter as its third constructor argument.
     */
    public HasTriggerFragment self = this;
    private LinearLayout footerView;
    private ProgressBar loadProgress;
    private TextView loadText;
    private LinearLayout emptyLayout,timeoutLayout;
    private Button reloadButton;
    private ListView listView;
    private HasTriggerAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private HorizontalScrollView scrollView;

    /**
     * One-based page counter. A footer click raises it before the request, a successful reply
     * overwrites it with the server's page index, and a failed request above page 1 lowers it
     * again.
     */
    private int pageIndex = 1;//当前页
    /**
     * The same list instance is given to the adapter here and again through setTriggers. A
     * non-empty or empty page 1 clears it, and later pages only append to it.
     */
    private List<HasTriggerVo> triggerList = new ArrayList<HasTriggerVo>();

    @Override
    protected void initLayout() {
        lazyLoad = true;
        setContentLayout(R.layout.fragment_has_trigger);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews(View view) {
        scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_scrollview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.word_zbs_pullListView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once; onRefresh at the end of this method sets it again before
        // the first request.
        refreshLayout.setRefreshing(true);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_isnull);
        // 加载超时布局及重新加载按钮
        timeoutLayout = (LinearLayout) view.findViewById(R.id.ll_timeout);
        reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.has_trigger_list_view);
        listView.setOnScrollListener(new SwipeListViewScrollListener(refreshLayout));
        // The adapter is built on triggerList itself, so handleResponse changes what the adapter
        // holds by changing that list.
        adapter = new HasTriggerAdapter(getActivity(), triggerList,self);
        listView.setAdapter(adapter);

        // The footer is only inflated here and not attached. It is added after the first non-empty
        // page and removed when page 1 comes back empty.
        footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.click_loading_more_view, null);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        loadProgress.setVisibility(View.GONE);
        loadText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        loadText.setText("点击加载更多");
        // Footer clicks reach onClick, whose load-more case matches R.id.rl_click_loading_more, so
        // the clicked footer view must carry that id for paging to work.
        footerView.setOnClickListener(this);
        // Called last because the request callbacks use refreshLayout, the footer views and the
        // overlay layouts, which must all be assigned by this point.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // emptyLayout and timeoutLayout must already be set here, so initViews has to have run
        // before this method.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Stretches both overlays to the full screen width, so they fill the screen inside the
        // horizontal scroll view rather than being sized by their content.
        emptyLayout.getLayoutParams().width = screenWidth;
        timeoutLayout.getLayoutParams().width = screenWidth;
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
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch, whatever branch is
        // taken.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_reload:
                // Without a network connection a reload click does nothing, and the timeout view
                // stays on screen.
                if(isNetworkAvailable()){
                    emptyLayout.setVisibility(View.GONE);
                    timeoutLayout.setVisibility(View.GONE);
                    onRefresh();
                }
                break;
            case R.id.rl_click_loading_more:
                if (isNetworkAvailable()) {
                    loadProgress.setVisibility(View.VISIBLE);
                    loadText.setText("正在加载...");
                    // The page is advanced before the request; onError undoes this. Example:
                    // pageIndex 2, click makes it 3, a failure sets it back to 2.
                    pageIndex = pageIndex + 1;
                    loadPage(pageIndex);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadPage(final Integer page) {
        // Each call builds a fresh request message for the given page and a fresh proxy aimed at
        // the config host and port.
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildBracketsOrderHistoryGetMsg(page);
        Observable<RaltarelBaseProto.BaseMsg> observable = new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class).request(baseMsg);
        addSubscription(observable.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {

            @Override
            public void onStart() {
                super.onStart();
                // Shows the refresh spinner for footer loads as well as for pull-to-refresh.
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onCompleted() {
                // Runs after a successful stream and resets the footer from its "loading" state.
                refreshLayout.setRefreshing(false);
                loadProgress.setVisibility(View.GONE);
                loadText.setText("点击加载更多");
            }

            @Override
            public void onError(Throwable e) {
                // handleError and the log run first; the UI is then reset just as in onCompleted.
                handleError(e);
                Logger.error(TAG, "onError", e);
                refreshLayout.setRefreshing(false);
                loadProgress.setVisibility(View.GONE);
                loadText.setText("点击加载更多");
                // Rolls back the increment made in onClick. Page 1 is never lowered, so pageIndex
                // stays at 1 or above.
                if (page > 1) {
                    pageIndex = page - 1;
                }
                // The timeout view appears only when page 1 failed and nothing is shown yet; with
                // rows already on screen, a failed refresh leaves them visible.
                if(1 == page && triggerList.isEmpty()){
                    timeoutLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(RaltarelBaseProto.BaseMsg response) {
                handleResponse(response);
            }

            // A head error code of 0 means success, and the body is then parsed as a history
            // reply. Any exception from parsing or from building items is caught and printed,
            // leaving the list and the layouts as they were.
            public void  handleResponse(RaltarelBaseProto.BaseMsg response){
                try {
                    // Holds each distinct id once, in the order it first appears, so the merged
                    // items keep the server's row order.
                    List<String> idNumList = new ArrayList<String>();
                    //包头
                    long errCode = response.getHead().getError().getCode();
                    String errMessage = response.getHead().getError().getMessage();
                    if (errCode == 0) {
                        RaltarelTradeConfigProto.TradeRspBracketsOrderHistoryGet msgData = RaltarelTradeConfigProto.TradeRspBracketsOrderHistoryGet.parseFrom(response.getBody().getMsgData());
                        // The server's page index replaces the local counter, so the next "load
                        // more" click starts from what the server reports.
                        pageIndex = msgData.getPageIndex();//当前页
                        List<RaltarelTradeConfigProto.TradeRspBracketsOrderHistoryGet.RspBracketsOrderHistoryGet> bracketsGetList =  msgData.getBracketsGetList();
                        Logger.log(TAG, "--组装前止盈止损个数：" + bracketsGetList.size());
                        if(null != bracketsGetList && bracketsGetList.size()>0)
                        {
                            // A non-empty first page replaces what is shown. An empty first page
                            // clears it in the else branch.
                            if(1 == page && !triggerList.isEmpty()){
                                triggerList.clear();
                            }
                            // Row count before appending, later passed to setSelection to jump to
                            // the first new row. Example: 20 rows shown, page 2 adds 10, and the
                            // selection moves to position 20.
                            int initialCount= triggerList.size();
                            // The first pass copies each protobuf row into a string-keyed map; the
                            // second pass reads the values back through getNumberFormatter
                            // conversions.
                            List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < bracketsGetList.size(); i++) {
                                RaltarelTradeConfigProto.TradeRspBracketsOrderHistoryGet.RspBracketsOrderHistoryGet rspInfo = bracketsGetList.get(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id_num", rspInfo.getIdNum());//编号
                                map.put("contract_code", rspInfo.getContractCode()); //品种
                                // The enum is turned into a String here so that it can later be
                                // compared with "S" and "B".
                                map.put("duo_kong_type", rspInfo.getBracketSetEnum()+""); //多空
                                map.put("position_num", rspInfo.getCountNumber()); //手数
                                map.put("stop_type", rspInfo.getBracketFlagSetEnum()); //止盈止损
                                map.put("stop_price", rspInfo.getOnEventPrice()); //止盈止损价格
                                map.put("trigger_price", rspInfo.getTriggerPrice()); //触发价格
                                map.put("entrust_price", rspInfo.getDelegatePrice()); //委托价格
                                map.put("trigger_type", rspInfo.getIsTrigger()); //是否触发
                                map.put("trigger_time", rspInfo.getTriggerTime()); //触发时间
                                map.put("threshold", rspInfo.getThreshold()); //止损阈值
                                map.put("isForced", rspInfo.getIsForced()); //阈值止损否强制平仓
                                listmap.add(map);
                                String idNum = rspInfo.getIdNum();
                                if (!idNumList.contains(idNum)) {
                                    idNumList.add(idNum);
                                }
                            }
                            // The second pass merges every row that shares an id into one item.
                            // Later rows overwrite the shared fields. An earn row sets the profit
                            // price and a deficit row sets the loss price and threshold. Example:
                            // id A has an untriggered earn row and a triggered deficit row, giving
                            // one item with both prices and trigger type 2.
                            for (String idNum : idNumList) {
                                HasTriggerVo trigger = new HasTriggerVo();
                                trigger.setId(idNum);
                                for (int i = 0; i < listmap.size(); i++) {
                                    Map<String, Object> map = listmap.get(i);
                                    // Concatenating with "" turns the stored value into a String
                                    // so it can be compared with equals.
                                    String id = map.get("id_num") + "";
                                    if (idNum.equals(id)) {
                                        String itemCode = map.get("contract_code") + "";
                                        int number = getNumberFormatter().toInt(map.get("position_num"));
                                        //触发价格
                                        double triggerPrice = getNumberFormatter().toDouble(map.get("trigger_price"));
                                        //委托价格
                                        double entrPrice = getNumberFormatter().toDouble(map.get("entrust_price"));
                                        //触发时间
                                        long triggerTime = getNumberFormatter().toLong(map.get("trigger_time"));
                                        //止盈止损标识
                                        String bracketFlagSetEnum = map.get("stop_type") + "";//触发标识类型
                                        //是否触发
                                        boolean isTrigger = getNumberFormatter().toBoolean(map.get("trigger_type"));
                                        // Date(long) reads triggerTime as milliseconds since the
                                        // epoch. The pattern is formatted in the device's default
                                        // time zone.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String triggerTime2 = dateFormat.format(new Date(triggerTime));
                                        trigger.setForced(getNumberFormatter().toBoolean(map.get("isForced"))); //阈值止损否强制平仓
                                        //交易品种
                                        trigger.setContractCode(itemCode);
                                        //数量
                                        trigger.setNumber(number);
                                        //触发价格
                                        trigger.setTriggerPrice(getNumberFormatter().toDouble(TradeFormat.formatPrice(triggerPrice, itemCode)));
                                        //委托价格
                                        trigger.setEntrPrice(getNumberFormatter().toDouble(TradeFormat.formatPrice(entrPrice, itemCode)));
                                        //触发时间
                                        trigger.setTriggerTime(triggerTime2);
                                        //多空
                                        if ("S".equals(map.get("duo_kong_type") + "")) {
                                            trigger.setBsType("多");
                                        } else if ("B".equals(map.get("duo_kong_type") + "")) {
                                            trigger.setBsType("空");
                                        }
                                        //止盈类型
                                        if ("BRACKETFLAG_EARN".equals(bracketFlagSetEnum)) {
                                            String ingPrice = TradeFormat.formatPrice(getNumberFormatter().toDouble(map.get("stop_price")),itemCode);
                                            //止盈价
                                            trigger.setProfitPrice(getNumberFormatter().toDouble(ingPrice));
                                            // The trigger type is set only for triggered rows, so
                                            // an item whose rows are all untriggered keeps the
                                            // default value of HasTriggerVo.
                                            if (isTrigger) {
                                                trigger.setTriggerType(1); //止盈触发
                                            }
                                        }
                                        //止损类型
                                        if ("BRACKETFLAG_DEFICIT".equals(bracketFlagSetEnum)) {
                                            String ingPrice = TradeFormat.formatPrice(getNumberFormatter().toDouble(map.get("stop_price")),itemCode);
                                            //止损价
                                            trigger.setLossPrice(getNumberFormatter().toDouble(ingPrice));
                                            //阈值止损回撤点位
                                            trigger.setThreshold(getNumberFormatter().toDouble(map.get("threshold")));
                                            if (isTrigger) {
                                                trigger.setTriggerType(2); //止损触发
                                            }
                                        }
                                        // Keeps the formatted stop price of the last matching row
                                        // as a string, whichever kind of row it is.
                                        trigger.setProfitOrLoss(TradeFormat.formatPrice(getNumberFormatter().toDouble(map.get("stop_price")),itemCode)); //止盈止损价格
                                    }
                                }
                                // Items whose contract code is blank are dropped and never reach
                                // the adapter.
                                if(!NetworkUtil.isBlank(trigger.getContractCode())) {
                                    triggerList.add(trigger);
                                }
                            }
                            timeoutLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setTriggers(triggerList);
                            listView.setSelection(initialCount);
                            // Adds the footer only once, however many pages arrive.
                            if(0==listView.getFooterViewsCount()) {
                                listView.addFooterView(footerView);
                            }
                            loadText.setText("点击加载更多");
                            loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.zbs_menu_selected));
                            // Enables the footer again after an earlier end-of-data reply disabled
                            // it, for example when a refresh brings rows back.
                            footerView.setEnabled(true);
                        }else{
                            // An empty first page clears the list and shows the empty view.
                            // Otherwise an empty reply means the end of the data: the footer is
                            // disabled and greyed out.
                            if(1 == page){
                                triggerList.clear();
                                adapter.setTriggers(triggerList);
                                listView.removeFooterView(footerView);
                                timeoutLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else{
                                // pageIndex keeps the server's value for the empty page, and the
                                // disabled footer no longer fires clicks, so paging stops until a
                                // refresh.
                                toastHelper.showToast(getActivity(), "已无更多数据");
                                loadText.setText("已无更多数据");
                                loadText.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_text_grey));
                                footerView.setEnabled(false);
                            }
                        }
                    } else if (!TextUtils.isEmpty(errMessage) && !"查无数据".equals(errMessage)) {
                        toastHelper.showToast(getActivity(), errMessage);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, page 1 is reloaded and both overlay views are
        // hidden until the reply decides which one applies.
        if(!hidden){
            onRefresh();
            timeoutLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Offline there is no request, so no callback will stop the spinner; the delayed task
        // posted on the fragment's handler stops it after 1200 ms instead.
        if(isNetworkAvailable()) {
            loadPage(1);
        }else{
            // 无法加载时稍后收起刷新动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 1200);
        }
    }

}
