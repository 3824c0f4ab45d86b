/*
 * Shows the list of untriggered take-profit/stop-loss (bracket) orders and lets the user pull to
 * refresh it or cancel one. Refreshes start in onRefresh, which checks the network and calls
 * fetchNotTriggerList; the reply is parsed, rows sharing an id number are merged into one
 * NotTriggerVo each, and the result is stored in notTriggerVos and pushed to the adapter. Deleting
 * a group goes from the adapter's delete callback through onDeleteItem to cancelBracketOrders,
 * which sends a cancel request and, on success, removes the item locally and fetches the list
 * again. Each reply, success or failure, switches between the list, the empty layout and the
 * timeout layout, and also reports analytics events.
 */
package com.raltarel.trade.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.adapter.NotTriggerAdapter;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.vo.NotTriggerVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.talranix.base.BaseFragment;
import com.talranix.widget.swipe.CustomSwipeRefreshLayout;
import com.talranix.widget.swipe.SwipeListViewScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;

/**
 * 未触发页面
 *
 */
@NBSInstrumented
public class NotTriggerFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, NotTriggerAdapter.OnDeleteListener {

	private static final String TAG = "NotTriggerFragment";

	public CustomSwipeRefreshLayout swipeRefreshLayout;
	private HorizontalScrollView horizontalScrollView;
	private ExpandableListView expandableListView;

	private LinearLayout emptyLayout;

	private LinearLayout timeoutLayout;

	private Button reloadButton;




	private NotTriggerAdapter adapter;

	/**
	 * The same list instance is handed to the adapter at construction and is cleared and refilled
	 * in place, so later refreshes and removals change the list the adapter was given.
	 */
	private List<NotTriggerVo> notTriggerVos = new ArrayList<NotTriggerVo>();

	/**
	 * Threshold rules keyed by contract code; entries from each successful fetch are put into the
	 * map, replacing older entries for the same code, and the whole map is passed to the adapter.
	 */
	Map<String, RaltarelTradeConfigProto.TradeBracketsThresholdRule> thresholdRules = new HashMap<>();


	@Override
	protected void initLayout() {
		// Set before the layout is inflated so the base fragment can treat this page as lazily
		// loaded.
		lazyLoad = true;
		setContentLayout(R.layout.fragment_not_trigger);
	}

	@Override
	protected void initViews(View view) {
		swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.plv_pull_list_view);
		/*
         * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture.
		 */
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		swipeRefreshLayout.setRefreshing(true);

		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_scrollview);
		expandableListView = (ExpandableListView) view.findViewById(R.id.elv_expandable_list_view);
		expandableListView.setOnScrollListener(new SwipeListViewScrollListener(swipeRefreshLayout));

		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_isnull);

		timeoutLayout = (LinearLayout) view.findViewById(R.id.ll_timeout);
		reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
		// Clicks on the reload button are handled in onClick below, keyed on its view id.
		reloadButton.setOnClickListener(this);


		// The adapter gets this fragment, the root view and the shared list; the fragment is also
		// registered as its delete listener so onDeleteItem receives delete actions.
		adapter = new NotTriggerAdapter(this.getContext(), notTriggerVos, this, view);
		expandableListView.setAdapter(adapter);
		adapter.setDeleteListener(this);
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Collapsing every other group keeps at most one group expanded at a time.
			public void onGroupExpand(int groupPosition) {
				//关闭其他展开的分组
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
		//当点击分组的时候设置选中的组
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(final ExpandableListView parent, final View v,
										int groupPosition, final long id) {
				// Clicking the selected group again clears the selection (-1); clicking any other
				// group selects it.
				if (adapter.getSelectedPosition() == groupPosition) {//是不是已经选中了
					adapter.setSelectedPosition(-1);
				} else {
					adapter.setSelectedPosition(groupPosition);
				}
				adapter.notifyDataSetInvalidated();
				// Returning false lets the list also run its own expand/collapse for the click,
				// which then fires the expand listener above.
				return false;
			}
		});

		swipeRefreshLayout.setRefreshing(true);
		// Triggers the first load right after the views are wired, not from loadData, which is
		// empty.
		onRefresh();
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

	/**
	 * 获取止盈止损未触发列表
	 */
	private void fetchNotTriggerList() {
		// A failure while building the request is only printed, and the null request then ends the
		// fetch without any network call.
		RaltarelBaseProto.BaseMsg request = null;
		try {
			request = MessageBuilder.buildBracketsOrderGetMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(request==null){
			return;
		}
		// A fresh short-lived socket proxy to the config host and port is created for each fetch,
		// and the subscription is registered with the base fragment through addSubscription.
		addSubscription(((TradeService) new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)).request(request)
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Throwable e) {
						Logger.e(TAG, "onError", e);
						handleError(e);
						swipeRefreshLayout.setRefreshing(false);

						// The timeout layout is shown only when nothing has been loaded yet, so a
						// failed refresh keeps any list already on screen.
						if (notTriggerVos.isEmpty()) {
							timeoutLayout.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNext(Object o) {
						handleResponse((RaltarelBaseProto.BaseMsg) o);
					}

					@Override
					public void onStart() {
						super.onStart();
						swipeRefreshLayout.setRefreshing(true);
					}

					public void handleResponse(RaltarelBaseProto.BaseMsg result) {
						try {

							long code = result.getHead().getError().getCode();
							String msg = result.getHead().getError().getMessage();
							// A zero error code in the head means success; the body bytes are then
							// parsed as a TradeRspBracketsOrderGet.
							if (code == 0) {
								RaltarelTradeConfigProto.TradeRspBracketsOrderGet rspBracketsOrderGet = RaltarelTradeConfigProto.TradeRspBracketsOrderGet.parseFrom(result.getBody().getMsgData());
								List<RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet> rspBracketsOrderGetList = rspBracketsOrderGet.getBracketsGetList();
								List<RaltarelTradeConfigProto.TradeBracketsThresholdRule> thresholdRuleList = rspBracketsOrderGet.getThresholdRuleList();
								for (RaltarelTradeConfigProto.TradeBracketsThresholdRule rule : thresholdRuleList) {
									thresholdRules.put(rule.getContractCode(), rule);
								}
								adapter.setBracketRules(thresholdRules);
								// An empty order list leaves notTriggerVos unchanged when it
								// already holds items; the empty layout is shown only when nothing
								// is loaded.
								if (rspBracketsOrderGetList != null && rspBracketsOrderGetList.size() > 0) {
									notTriggerVos.clear();
									// The set collects each distinct id number once; several
									// response rows can share an id, typically one profit row and
									// one loss row.
									Set<String> ids = new HashSet<>();
									List<Map<String, Object>> dataList = new ArrayList<>();
									for (int i = 0; i < rspBracketsOrderGetList.size(); i++) {
										RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet orderGet = rspBracketsOrderGetList.get(i);
										Map<String, Object> map = new HashMap();
										map.put("id_num", orderGet.getIdNum());
										map.put("order_id", orderGet.getOrderId());
										map.put("contract_code", orderGet.getContractCode());
										map.put("position_num", orderGet.getCountNumber());
										// The enum is turned into its string form here, and later
										// read back as a string for the position type.
										map.put("duo_kong_type", orderGet.getBracketSetEnum()+"");
										map.put("stop_type", orderGet.getBracketFlagSetEnum());
										map.put("change_unit", orderGet.getOrderPrice());
										map.put("stop_price", orderGet.getOnEventPrice());
										map.put("is_active", orderGet.getIsActive());
										map.put("action_flag", orderGet.getBracketActionSetEnum());
										map.put("last_update_time", orderGet.getLastUpdateTime());
										map.put("valid", orderGet.getValid());
										map.put("isForced", orderGet.getIsForced());
										map.put("threshold", orderGet.getThreshold());
										dataList.add(map);
										if (!ids.contains(orderGet.getIdNum())) {
											ids.add(orderGet.getIdNum());
										}

									}
									//根据不同的id编号，存入对象
									Iterator<String> iter = ids.iterator();

									// HashSet iteration order is unspecified, so groups are not
									// necessarily listed in the order the server returned them.
									while (iter.hasNext()) {
										String idNum = iter.next();
										NotTriggerVo vo = new NotTriggerVo();
										vo.setId(idNum);
										for (int i = 0; i < dataList.size(); i++) {
											Map<String, Object> data = dataList.get(i);
											// Every row whose id number matches is folded into the
											// same vo; fields common to all rows, such as order id
											// and contract code, end up with the values of the
											// last matching row.
											if(idNum.equals("" + data.get("id_num"))){
												String orderId = data.get("order_id")+"";
												String contract_code = data.get("contract_code") + "";
												String position_num = data.get("position_num") + "";
												String stop_type = data.get("stop_type") + "";
												String change_unit = data.get("change_unit") + "";
												// Only the integer part of the change unit is kept:
												// a value printed as "5.0" becomes "5" before being
												// converted to an int.
												if (!TextUtils.isEmpty(change_unit) && change_unit.contains(".")) {
													change_unit = change_unit.substring(0, change_unit.indexOf("."));
												}

												vo.setOrderId(orderId);
												vo.setContractCode(contract_code);
												vo.setPositionNum(position_num);
												vo.setPositionType(data.get("duo_kong_type") + "");
												// The flag is compared by its string form: an earn
												// row fills the profit price and profit change unit,
												// a deficit row fills the loss price, loss change
												// unit and threshold, so one profit row plus one
												// loss row gives a vo with both sides set.
												if ("BRACKETFLAG_EARN".equals(stop_type)) {
													vo.setStopProfit(getNumberFormatter().toDouble(data.get("stop_price")));
													vo.setProfitChangeUnit(getNumberFormatter().toInt(change_unit));
												}
												if ("BRACKETFLAG_DEFICIT".equals(stop_type)) {
													vo.setStopLoss(getNumberFormatter().toDouble(data.get("stop_price")));
													vo.setLossChangeUnit(getNumberFormatter().toInt(change_unit));
													vo.setThreshold(getNumberFormatter().toDouble(data.get("threshold")));
												}
												vo.setValid((RaltarelTradeConfigProto.BracketValidEnum) data.get("valid"));
												vo.setForced(getNumberFormatter().toBoolean(data.get("isForced")));

											}


										}
										// One vo is added per distinct id number, even if a field
										// was never set by a matching row.
										notTriggerVos.add(vo);

									}
									timeoutLayout.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.GONE);
									adapter.updateItems(notTriggerVos);
									// Clearing the selection and collapsing all groups after the
									// update prevents a stale selected or expanded position from
									// pointing at a different group in the new list.
									adapter.setSelectedPosition(-1);
									for (int i = 0; i < adapter.getGroupCount(); i++) {
										expandableListView.collapseGroup(i);
									}

									MobclickAgent.onEvent(getContext(), "030120");

								} else if (notTriggerVos.isEmpty()) {
									timeoutLayout.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								}


							} else {
								// An empty error message, or the one specific message compared
								// here, is treated as "no data": the list is cleared and the empty
								// layout shown; any other message is shown as a toast and the
								// current list stays.
								if (TextUtils.isEmpty(msg) || "查无数据".equals(msg)) {
									notTriggerVos.clear();
									adapter.updateItems(notTriggerVos);
									timeoutLayout.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								} else {
									toastHelper.showToast(getActivity(), msg);
								}
							}
						} catch (Exception e) {
							// Any exception while parsing or building items is only printed; the
							// list and the layouts stay as they were before this reply.
							e.printStackTrace();
						}


					}
				}));
	}

	/**
	 * @param cancelList  取消的参数
	 * @param bracketsVo  取消后要影响的列表对象
	 */
	private void cancelBracketOrders(List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> cancelList, final NotTriggerVo bracketsVo) {
		// cancelList is used twice: once to build this request and again in reportCancelEvents,
		// whether the call succeeds or fails.
		RaltarelBaseProto.BaseMsg request = MessageBuilder.buildBracketsOrderSetMsg(cancelList);
		addSubscription(((TradeService) new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)).request(request).subscribe(new Subscriber<Object>() {
			@Override
			public void onCompleted() {
				dismissLoading();
			}

			@Override
			public void onError(Throwable e) {
				Logger.e(TAG, "onError", e);
				dismissLoading();
				handleError(e);
				// A transport error is reported the same way as a server-side rejection, with
				// success set to false.
				reportCancelEvents(false);
			}

			@Override
			public void onNext(Object o) {
				handleCancelResponse((RaltarelBaseProto.BaseMsg) o);
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在处理");
			}


			public void handleCancelResponse(RaltarelBaseProto.BaseMsg result) {
				try {
					long code = result.getHead().getError().getCode();
					String msg = result.getHead().getError().getMessage();
					if (code == 0) {
						// The item is removed locally first so it disappears at once, before the
						// follow-up fetch below replaces the list with server data.
						notTriggerVos.remove(bracketsVo);
						adapter.setSelectedPosition(-1);
						adapter.updateItems(notTriggerVos);
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							expandableListView.collapseGroup(i);
						}
						toastHelper.showToast(getActivity(), "删除成功");
						// Marking the timestamp records that bracket settings changed, before the
						// list is fetched again.
						StopProfitLossTimestamps.markModified();
						fetchNotTriggerList();
						reportCancelEvents(true);
					} else {
						reportCancelEvents(false);
						toastHelper.showToast(getActivity(), msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 上报取消触发单的数据
			 * @param success
			 */
			public void reportCancelEvents(boolean success) {
				// Requests are split by id number into a profit map and a loss map; every flag
				// other than earn goes to the loss map, and a later entry with the same id
				// replaces an earlier one.
				try {
					//上报设置触发单
					Map<String, RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> profitMap = new HashMap<>();
					Map<String, RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> lossMap = new HashMap<>();
					for(RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet orderSet:cancelList){
						if(RaltarelTradeConfigProto.BracketFlagSetEnum.BRACKETFLAG_EARN==orderSet.getBracketFlagSetEnum()){
							profitMap.put(orderSet.getIdNumBytes().toStringUtf8(),orderSet);
						}else{
							lossMap.put(orderSet.getIdNumBytes().toStringUtf8(),orderSet);
						}
					}
					// Events are reported only for ids that have a profit entry; the matching loss
					// entry under the same id supplies the loss price and threshold.
					for(String idNumBytes:profitMap.keySet()){
						RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet profitOrder = profitMap.get(idNumBytes);
						RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet lossOrder = lossMap.get(idNumBytes);
						// Factor for converting order price into the reported change unit: Ag(T+D)
						// uses 1, so an order price of 5 reports 5; Au(T+D) and mAu(T+D) use 0.01,
						// so 200 reports 2.0; any other contract keeps 0 and reports 0.
						double changeRatio = 0D;//按合约换算变动单位
						if ("Ag(T+D)".equals(profitOrder.getContractCode())) {
							changeRatio = 1D;
						}else if ("Au(T+D)".equals(profitOrder.getContractCode()) || "mAu(T+D)".equals(profitOrder.getContractCode())) {
							changeRatio = 0.01D;
						}
						// The profit order's action chooses the new, modify or delete tracking
						// call; only new and modify include the scaled change units.
						if(BracketActionSetEnum.BRACKETACTION_NEW==profitOrder.getBracketActionSetEnum()){
							EventTracker.getInstance(RaltaRelApplication.getInstance())
									.trackNewStopPriceWithThreshold(profitOrder.getContractCode(),
											profitOrder.getCountNumber(),
											profitOrder.getOnEventPrice(),
											lossOrder.getOnEventPrice(),
											"" + lossOrder.getThreshold(),
											profitOrder.getIsForced(),
											"" + profitOrder.getValid(),
											profitOrder.getOrderPrice() * changeRatio,
											lossOrder.getOrderPrice() * changeRatio,
											success);

						}else if(BracketActionSetEnum.BRACKETACTION_UPDATE==profitOrder.getBracketActionSetEnum()){
							EventTracker.getInstance(RaltaRelApplication.getInstance())
									.trackModifyStopPriceWithThreshold("止盈止损列表",
											profitOrder.getContractCode(),
											profitOrder.getCountNumber(),
											profitOrder.getOnEventPrice(),
											lossOrder.getOnEventPrice(),
											"" + lossOrder.getThreshold(),
											profitOrder.getIsForced(),
											"" + profitOrder.getValid(),
											profitOrder.getOrderPrice() * changeRatio,
											lossOrder.getOrderPrice() * changeRatio,
											success);

						}else if(BracketActionSetEnum.BRACKETACTION_CANCEL==profitOrder.getBracketActionSetEnum()){
							EventTracker.getInstance(RaltaRelApplication.getInstance())
									.trackDeleteStopPriceWithThreshold("止盈止损列表",
											profitOrder.getContractCode(),
											profitOrder.getCountNumber(),
											profitOrder.getOnEventPrice(),
											lossOrder.getOnEventPrice(),
											"" + lossOrder.getThreshold(),
											profitOrder.getIsForced(),
											"" + profitOrder.getValid(),
											success);

						}
					}

				}catch (Exception e){
					e.printStackTrace();
				}


			}
		}));
	}



	/**
	 * 重新加载按钮的点击事件。
	 * @param v
     */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the reload button is handled; other ids fall through with no action.
		switch (v.getId()) {
			case R.id.btn_reload:
				// Without a network, the click leaves both the timeout and empty layouts as they
				// are.
				if (isNetworkAvailable()) {
					emptyLayout.setVisibility(View.GONE);
					timeoutLayout.setVisibility(View.GONE);
					onRefresh();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 删除取消触发单
	 *
	 * @param position
	 */
	@Override
	public void onDeleteItem(int position) {
		// The clicked group is turned into cancel requests; the cancel is sent only when both the
		// group and the request list are present.
		NotTriggerVo notTriggerVo = (NotTriggerVo) adapter.getGroup(position);
		List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> reqBracketsOrderSets = MessageBuilder.buildBracketsOrderList(notTriggerVo, BracketActionSetEnum.BRACKETACTION_CANCEL);
		if (null != notTriggerVo && !reqBracketsOrderSets.isEmpty()) {
			cancelBracketOrders(reqBracketsOrderSets, notTriggerVo);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from a launched activity causes the list to be fetched again, whatever the
		// request and result codes are.
		fetchNotTriggerList();
	}

	/***
	 * 从其他页面切换到未触发页面,自动刷新
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again refreshes the list and hides both state layouts until the reply
		// decides which one to show.
		if (!hidden) {
			onRefresh();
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
		MobclickAgent.onPageStart("未触发");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("未触发");
	}


	@Override
	public void onRefresh() {

		// Without a network no request is made; the spinner is stopped after 1200 ms so the pull
		// gesture still ends visibly.
		if (isNetworkAvailable()) {
			fetchNotTriggerList();

		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 1200);
		}

	}


}
