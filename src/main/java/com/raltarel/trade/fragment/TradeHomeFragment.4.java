package com.raltarel.trade.fragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.network.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.MathUtils;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.PositionVo;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.talranix.base.BaseFragment;
import com.talranix.widget.MScrollView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import quote.DynaOuterClass;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Trading home screen: order entry, five-level order book, last price and volume, with child
 * fragments for entrusts, positions and deals. Quote data is looked up by contract code plus
 * ".SGE".
 */
@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements LifecycleListener {
	private static final String TAG = TradeHomeFragment.class.getSimpleName();

	private LinearLayout rootLayout;
	private ImageView closeIcon;
	private TextView titleText;
	private TextView subtitleText;
	private TextView hintText;
	private TextView changeText;
	private EditText quantityInput;
	private TextView lastPriceText;
	private TextView newTotalText;
	private TextView sell2PriceText;
	private TextView sell2NumberText;
	private TextView sell1PriceText;
	private TextView sell1NumberText;
	private TextView buy1PriceText;
	private TextView buy1NumberText;
	private TextView buy2PriceText;
	private TextView buy2NumberText;
	private TradeEntrustFragment entrustFragment;
	private TradePositionFragment positionFragment;
	private TradeDealFragment dealFragment;
	private Fragment currentFragment;
	private TextView buyTopPriceText;
	private TextView sellBottomText;
	private TextView buyBottomText;
	private TextView buyPriceText;
	private TextView closeTopPriceText;
	private TextView closeBottomText;
	private ContractVo currentContract;
	public DefaultOpenCountVo defaultOpenCount;
	private CommQuoteHelper quoteSender;

	public MScrollView scrollView;

	//启动source  主要用于埋点统计
	private SkipSourceVo skipSource;
	//委托参数
	private Map<String, Object> orderParams;

	private static final int DEFAULT_PRICE_TYPE = 1;
	private int priceType = DEFAULT_PRICE_TYPE;

	private int mPositionDirection;
	public static double currCanGet;

	public boolean atBottom;

	/**
	 * 下单委托
	 * @param contractCode
	 * @param contractName
	 * @param turnoverFlag
	 * @param price
	 * @param num
	 */
	private void submitOrder(String contractCode, String contractName,final String turnoverFlag,double price, int num) {
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildOrderMsg(contractCode, contractName, turnoverFlag, price, num);

		SocketClientShortProxy factory = new SocketClientShortProxy();

		TradeService service = (TradeService) factory.setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
		Observable<RaltarelBaseProto.BaseMsg> response = service.sendMessage(baseMsg);
		addSubscription(response.subscribe(new Subscriber<RaltarelBaseProto.BaseMsg>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在处理");
			}

			@Override
			public void onNext(RaltarelBaseProto.BaseMsg baseMsg) {
				handleOrderResponse( baseMsg);
			}

			@Override
			public void onCompleted() {
				hideLoading();
			}

			@Override
			public void onError(Throwable e) {
				Logger.e(TAG, "onError", e);
				hideLoading();

				boolean orderSuccess = false;

				handleError(e);

				// Transport errors are always tracked as failed orders.
				handleOrderResult(orderSuccess);

			}

			void handleOrderResult(boolean orderSuccess){
				String windowsSource = "底部交易tab入口";
				// A non-empty web source takes priority. "跟单入口" counts only when otherParam is
				// set, and unknown local sources keep the bottom-tab default.
				if (skipSource != null){
					String localFixedSource = skipSource.getLocalSource();
					if (!TextUtils.isEmpty(skipSource.getWebSource())){
						windowsSource = skipSource.getWebSource();
					}else if("底部交易tab入口".equals(localFixedSource)){
						windowsSource = "底部交易tab入口";
					}else if("跟单入口".equals(localFixedSource) && skipSource.getOtherParam() != null){
						windowsSource = "跟单入口";
					}else if("行情下单入口".equals(localFixedSource)){
						windowsSource = "行情下单入口";
					}else if("小黄条".equals(localFixedSource)){
						windowsSource = "小黄条";
					}else if("小黑条".equals(localFixedSource)){
						windowsSource = "小黑条";
					}else if("h5页入口字段".equals(localFixedSource)){
						windowsSource = "h5页入口字段";
					}
				}
				try {
					eventTracker.trackOrderResult(windowsSource,(String) orderParams.get("order_no"),(String) orderParams.get("trade_contract"),
							(String) orderParams.get("price_type"),(double)orderParams.get("trade_price"),(int)orderParams.get("trade_number"),
							(String) orderParams.get("turnover_flag"),(String) orderParams.get("turnover_type"),
							orderSuccess);
					boolean isFirstComer = false;
					if(( (String)orderParams.get("trade_contract")).equals("Au(T+D)")){
						// Marks the order as matching the default open count for that contract.
						// Contracts other than these three always report false.
						isFirstComer = (defaultOpenCount.mAuTD == (int)orderParams.get("trade_number"));
					}else if(( (String)orderParams.get("trade_contract")).equals("mAu(T+D)")){
						isFirstComer = (defaultOpenCount.mMAuTD == (int)orderParams.get("trade_number"));
					}else if(( (String)orderParams.get("trade_contract")).equals("Ag(T+D)")){
						isFirstComer = (defaultOpenCount.mAgTD == (int)orderParams.get("trade_number"));
					}

					// Any cast or null failure while reading orderParams or quotes lands in the
					// catch below, so tracking problems never reach the order UI.
					DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");

					double lastPrice = 0;
					if (dyna != null) {
						lastPrice = dyna.getLastPrice();
					}

					double buySellPrice = 0;
					DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
					if (mmp != null) {//判断是买入操作，还是卖出操作
						if ( ((String)orderParams.get("turnover_flag")).equals("买入")) {
							buySellPrice= mmp.getBuyPrice(0);
						} else {
							buySellPrice= mmp.getSellPrice(0);
						}
					}
					eventTracker.trackOrderDetail((String) orderParams.get("trade_contract"),(double)orderParams.get("trade_price"),(int)orderParams.get("trade_number"),
							isFirstComer,lastPrice,buySellPrice,(String) orderParams.get("turnover_flag"),
							(String) orderParams.get("turnover_type"),orderSuccess);
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}

			}

			public void handleOrderResponse(RaltarelBaseProto.BaseMsg baseMsg){
				try {
					// Head error code 0 means the message was delivered. Order acceptance is the
					// separate hRspCode inside the decrypted body.
					long returnCode = baseMsg.getHead().getError().getCode();
					String message = baseMsg.getHead().getError().getMessage();
					boolean orderSuccess = false;
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(baseMsg);
						// If decryption returns null, no toast is shown and no result is tracked.
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							tradeTips.showToast(getActivity(), hRspMsg);

							if (0 == hRspCode) {
								orderSuccess = true;
								if (currentFragment instanceof TradePositionFragment) {
									positionFragment.firstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradePositionFragment)currentFragment).hideStatusViews();
								} else if (currentFragment instanceof TradeEntrustFragment) {
									entrustFragment.isFirstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradeEntrustFragment)currentFragment).hideStatusViews();
								} else if (currentFragment instanceof TradeDealFragment) {
									dealFragment.firstLoad = true;
									positionFragment.bracketCheckPending = true;
									((TradeDealFragment)currentFragment).resetState();
								}

								//重置仓位
								mPositionDirection = 0;
								refreshPositionButtons();
								quantityInput.setText("");
								updateMaxQuantity();
								// The order number must be stored before handleOrderResult below,
								// which reads "order_no" from orderParams.
								orderParams.put("order_no",rspOrder.getOrder().getLocalOrderNo());
							}
							handleOrderResult( orderSuccess);
						}
					} else { // error
						tradeTips.showToast(getActivity(), message);
						handleOrderResult( orderSuccess);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}



			}

		}));
	}

	/**
	 * 反手开平仓
	 * @param contractCode
	 * @param contractName
	 * @param price
	 * @param num
	 */
	private void reversePosition(String contractCode, String contractName, double price,int num) {

		// Flag "1" is the close leg and "0" the open leg. Both use the same price and quantity, so
		// the reverse opens exactly the size it closes.
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildOrderMsg(contractCode, contractName, "1", price, num);
		RaltarelBaseProto.BaseMsg baseMsg2 = MessageBuilder.buildOrderMsg(contractCode, contractName, "0", price, num);
		SocketClientShortProxy factory = new SocketClientShortProxy();
		TradeService service = (TradeService) factory.setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);

		// zip emits only once both replies arrive. If either request errors, onNext never runs and
		// onError shows the failure toast instead.
		Observable<Boolean> zipOrderObservable = Observable.zip(service.sendMessage(baseMsg), service.sendMessage(baseMsg2), new Func2<RaltarelBaseProto.BaseMsg, RaltarelBaseProto.BaseMsg, Boolean>() {
			@Override
			public Boolean call(RaltarelBaseProto.BaseMsg closeResp, RaltarelBaseProto.BaseMsg openResp) {
				boolean closeOrderSucc = false;
				boolean openOrderSucc = false;

				try {
					long returnCode = closeResp.getHead().getError().getCode();
					String message = closeResp.getHead().getError().getMessage();
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(closeResp);
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							if (0 == hRspCode) {
								closeOrderSucc = true;
								Logger.e(TAG,"反手平仓成功---->");
							}else {
								tradeTips.showToast(getActivity(), hRspMsg);
							}
						}
					} else { // error
						tradeTips.showToast(getActivity(), message);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}

				try {
					long returnCode = openResp.getHead().getError().getCode();
					String message = openResp.getHead().getError().getMessage();
					if (returnCode == 0) { // success
						RaltarelBaseProto.BaseMsg rspMsg = MessageBuilder.decryptMsg(openResp);
						if (rspMsg != null) {
							RaltarelTradeProto.TradeRspOrder rspOrder
									= RaltarelTradeProto.TradeRspOrder.parseFrom(rspMsg.getBody().getMsgData());

							long hRspCode = rspOrder.getHead().getHRspCode();
							String hRspMsg = rspOrder.getHead().getHRspMsg();
							if (0 == hRspCode) {
								openOrderSucc = true;
								Logger.e(TAG,"反手开仓成功---->");
							}else {
								tradeTips.showToast(getActivity(), hRspMsg);
							}
						}
					} else { // error
						tradeTips.showToast(getActivity(), message);
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}
				// True only when both the close and the open were accepted. One failed leg makes
				// the whole reverse count as failed, though the other leg may already be done.
				return !(closeOrderSucc == false || openOrderSucc == false);
			}
		});

		Subscription subscription = zipOrderObservable.subscribeOn(Schedulers.io())   //在新线程中执行请求
				.observeOn(AndroidSchedulers.mainThread())  //在主线程中执行回调
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						Logger.e(TAG, "onError", e);
						hideLoading();
						tradeTips.showToast(getActivity(), "处理失败");
					}

					@Override
					public void onNext(Boolean orderSucc) {
						hideLoading();
						if(orderSucc){
							tradeTips.showToast(getActivity(), "处理成功");
							Logger.e(TAG,"反手操作成功---->");

							if (currentFragment instanceof TradePositionFragment) {
								positionFragment.firstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradePositionFragment)currentFragment).hideStatusViews();
							} else if (currentFragment instanceof TradeEntrustFragment) {
								entrustFragment.isFirstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradeEntrustFragment)currentFragment).hideStatusViews();
							} else if (currentFragment instanceof TradeDealFragment) {
								dealFragment.firstLoad = true;
								positionFragment.bracketCheckPending = true;
								((TradeDealFragment)currentFragment).resetState();
							}

							mPositionDirection = 0;
							refreshPositionButtons();
							quantityInput.setText("");
							updateMaxQuantity();
						}
					}
				});
		addSubscription(subscription);

	}

	/**
	 * 检查委托手数
	 * @param turnoverFlag
	 * @return
	 */
	private boolean checkEntrustLimit(String turnoverFlag) {

		// Flag "1" (the close leg in reversePosition) skips the quantity limit.
		if(Objects.equal(turnoverFlag,"1")){
			return true;
		}

		String currentInput = quantityInput.getText().toString();
		int maxCount = getTypeConverter().toInt(currentContract.getCountLimit());
		// A count limit of 0 means no per-order limit.
		if (maxCount == 0) {
			return true;
		}
		// Empty input fails the check and shows the limit toast.
		if (!TextUtils.isEmpty(currentInput) && getTypeConverter().toInt(currentInput) <= maxCount) {
			return true;
		}

		tradeTips.showToast(getActivity(), currentContract.getTitle() + "单笔最大委托手数为" + maxCount + "手");
		return false;
	}

	public void setSkipSource(SkipSourceVo skipSource) {
		// A null source, or one with no local source, falls back to the bottom-tab entry, so later
		// tracking always has a local source.
		if (skipSource == null || TextUtils.isEmpty(skipSource.getLocalSource())) {
			skipSource = new SkipSourceVo();
			skipSource.setLocalSource("底部交易tab入口");
		}
		this.skipSource = skipSource;
		EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradeClick(skipSource.getLocalSource(), "");

	}

	private void refreshOrderBook() {

		DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
		if (mmp == null) return;

		final String contractCode = currentContract.getCode();
		StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(contractCode + ".SGE");
		if(staticCodeVo!=null){
			double lastClearPrice = staticCodeVo.getPreSettlementPrice();

			// Missing book levels show price 0 and volume -1. Without static code data the book is
			// left as is.
			sell2PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getSellPriceCount() > 1 ? mmp.getSellPrice(1) : 0, lastClearPrice, sell2PriceText));
			sell1PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, lastClearPrice, sell1PriceText));
			buy1PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, lastClearPrice, buy1PriceText));
			buy2PriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, mmp.getBuyPriceCount() > 1 ? mmp.getBuyPrice(1) : 0, lastClearPrice, buy2PriceText));
			sell2NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getSellVolumeCount() > 1 ? mmp.getSellVolume(1) : -1));
			sell1NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getSellVolumeCount() > 0 ? mmp.getSellVolume(0) : -1));
			buy1NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getBuyVolumeCount() > 0 ? mmp.getBuyVolume(0) : -1));
			buy2NumberText.setText(TradeFormat.formatVolumeSpan(getActivity(), mmp.getBuyVolumeCount() > 1 ? mmp.getBuyVolume(1) : -1));
		}

		// Only price types 1 and 2 read the best bid/ask, so only they need the price texts
		// redrawn on a book update.
		if (priceType == 1 || priceType == 2)
			refreshPriceTexts();
	}

	private void refreshLastPrice() {
		DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
		if (dyna == null) return;

		final String contractCode = currentContract.getCode();
		double lastPrice = dyna.getLastPrice();
		StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(contractCode + ".SGE");
		if(staticCodeVo!=null){
			double lastClearPrice = staticCodeVo.getPreSettlementPrice();
			lastPriceText.setText(TradeFormat.applyPriceColor(getActivity(), contractCode, lastPrice, lastClearPrice, lastPriceText));
		}

		// Price type 0 leaves the available count unchanged.
		if (priceType != 0) {
			int canOpenNum = calcMaxOrderCount(lastPrice);
			changeText.setText(String.valueOf(canOpenNum));
		}

	}

	private void refreshVolume() {
		try {
			Queue<Map<String,Object>> queue = (Queue<Map<String, Object>>) quoteSender.getTickMap().get(currentContract.getCode() + ".SGE");
			if(queue != null && queue.size()>0){
				// Copy before reading the last tick so the live queue is not read by index while
				// quote updates change it.
				List<Map<String,Object>> copy = new ArrayList<>();
				copy.addAll(queue);
				int size = copy.size();
				Map<String,Object> lastVol = copy.get(size-1);
				long vol = getTypeConverter().toLong(lastVol.get("vol"));
				// Volumes above 99999 are shown in units of 10,000 with two decimals, e.g. 123456
				// shows about 12.35万. They use the Au(T+D) format whatever the current contract
				// is.
				if(vol>99999){
					String formatVol = TradeFormat.formatPrice(MathUtils.divide(vol, 10000.0, 2), "Au(T+D)");
					newTotalText.setText(formatVol + "万");
				}else{
					newTotalText.setText("" + vol);
				}
			}else{
				newTotalText.setText("--");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


	public void refreshPositionButtons() {
		final String contractCode = currentContract.getCode();
		List<PositionVo> positionVos = positionFragment.getPositionsByCode(contractCode);


		// Button labels follow held positions: none means open either way, one means add on its
		// side or lock the other. Two means long and short are both held, and mPositionDirection
		// picks the side. More than two leaves the labels unchanged.
		if (positionVos == null || positionVos.isEmpty()) {
			buyBottomText.setText("买多");
			sellBottomText.setText("卖空");
			closeBottomText.setText("平仓");
		} else if (positionVos.size() == 1) {
			PositionVo positionVo = positionVos.get(0);
			String positionType = positionVo.getPositionType();
			if ("多".equals(positionType)) {
				buyBottomText.setText("加多");
				sellBottomText.setText("锁仓");
				closeBottomText.setText("平仓");
			} else if ("空".equals(positionType)) {
				buyBottomText.setText("锁仓");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			}
		} else if (positionVos.size() == 2) {
			if (mPositionDirection == 0) {
				buyBottomText.setText("加多");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			} else if (mPositionDirection == 1) {
				buyBottomText.setText("加多");
				sellBottomText.setText("锁仓");
				closeBottomText.setText("平仓");
			} else if (mPositionDirection == 2) {
				buyBottomText.setText("锁仓");
				sellBottomText.setText("加空");
				closeBottomText.setText("平仓");
			}
		}

		// Close price text copies from the buy/sell texts, so it is refreshed together with the
		// labels.
		refreshPriceTexts();
	}

	private void refreshPriceTexts() {
		final String contractCode = currentContract.getCode();
		List<PositionVo> positionVos = positionFragment.getPositionsByCode(contractCode);

		String buyPriceStr = "--";
		String sell1PriceStr = "--";
		String lastPriceStr = "--";
		DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(contractCode + ".SGE");
		if (mmp != null) {
			buyPriceStr = TradeFormat.formatNonNegative(mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, contractCode);
			sell1PriceStr = TradeFormat.formatNonNegative(mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, contractCode);
		}
		DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contractCode + ".SGE");
		if (dyna != null) {
			lastPriceStr = TradeFormat.formatNonNegative(dyna.getLastPrice(), contractCode);
		}

		// Type 1 shows ask on top and bid below, type 2 swaps them, and type 3 shows the last
		// price in both. Other values leave both texts as they are.
		switch(priceType){
			case 1:
				buyTopPriceText.setText(sell1PriceStr);
				buyPriceText.setText(buyPriceStr);
				break;
			case 2:
				buyTopPriceText.setText(buyPriceStr);
				buyPriceText.setText(sell1PriceStr);
				break;
			case 3:
				buyTopPriceText.setText(lastPriceStr);
				buyPriceText.setText(lastPriceStr);
				break;
		}

		//拿的价格和显示买入卖出的价格设置一样
		if(mPositionDirection==0){
			if (positionVos == null || positionVos.isEmpty()) {
				closeTopPriceText.setText("无仓位");

			} else if (positionVos.size() == 1) {
				PositionVo positionVo = positionVos.get(0);
				String positionType = positionVo.getPositionType();
				if ("多".equals(positionType)) {
					closeTopPriceText.setText(buyPriceText.getText());
				} else if ("空".equals(positionType)) {
					closeTopPriceText.setText(buyTopPriceText.getText());
				}
			} else if (positionVos.size() == 2) {
				closeTopPriceText.setText("锁仓");
			}
		}else if(mPositionDirection==1){
			closeTopPriceText.setText(buyPriceText.getText());
		}else if(mPositionDirection==2){
			closeTopPriceText.setText(buyTopPriceText.getText());
		}
	}

}
