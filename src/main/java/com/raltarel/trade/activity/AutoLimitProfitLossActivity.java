/*
 * Lets the user view and save per-contract automatic stop-profit and stop-loss settings over the
 * config socket service. On startup afterInit calls queryBrackets; its reply (handler code 32768)
 * stores the saved settings in brackets and only then calls queryActiveContracts, whose reply
 * (16385) inflates one row per active contract and fills it from the matching saved entry. Each
 * row keeps its on/off state as a Boolean tag on iv_switch, flipped by SwitchClickListener. Saving
 * walks itemViews, turns every row into one ReqBracketsSet and sends them all in a single message
 * whose reply (20480) is shown as a toast; a network failure on any request posts 39321.
 */
package com.raltarel.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.StaticCodeVo;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.MessageBuilder;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 自动止盈止损页面
 *
 */
public class AutoLimitProfitLossActivity extends BaseActivity{
	private TextView backView, saveView; //返回、保存
	/**
	 * One map per active contract, keyed by contractCode, contractMechanismName and
	 * contractMechanismCode; replaced on each 16385 reply.
	 */
	protected ArrayList<Map<String, Object>> contractMaps;
	/**
	 * Read from the trade_account extra; used as user ID and sender in every request and,
	 * converted to a long, added into each request ID.
	 */
	private String tradeAccount;
	/**
	 * Day-only pattern, so lastUpdateTime is eight digits of year, month and day with no time of
	 * day.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Saved settings from the 32768 reply; null until it arrives, and it must be set before rows
	 * are built, which is why the active-contract query is only started from that reply.
	 */
	private List<RaltarelTradeConfigProto.TradeRspBracketsGet.RspBracketsGet> brackets;
	private LinearLayout itemContainer;
	/**
	 * Row views in the order they were added to itemContainer; submitBrackets reads the values to
	 * save from these rows alone.
	 */
	private List<View> itemViews;

	@Override
	public void onClick(View v) {
		// Back closes the page with the left-in/right-out animation; save sends the current
		// contents of every row.
		switch (v.getId()) {
			case R.id.tv_back:		//返回
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			case R.id.tv_save:		//保存
				submitBrackets();
				break;
			default:
				break;
		}
	}

	/**
	 * [请求发送] -- 保存自动止盈止损
	 *
	 */
	public void submitBrackets() {
		// Builds the config head from the account and TradeManager token; every row shares it, and
		// the reply comes back as handler code 20480.
		RaltarelTradeConfigProto.ReqConfigHead reqHead = RaltarelTradeConfigProto.ReqConfigHead.newBuilder().setHUserId(tradeAccount)
				.setHUserToken(TradeManager.getInstance().getToken()).build();
		List<RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet> list = new ArrayList<>();
		// One request per row, in row order; a switched-off row is sent too, with isShow false.
		for(int i = 0; i < itemViews.size(); i++){
			View view = itemViews.get(i);
			TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
			ImageView ivSwitch = (ImageView) view.findViewById(R.id.iv_switch);
			EditText etZhisun = (EditText) view.findViewById(R.id.et_zhisun);
			EditText etZhiying = (EditText) view.findViewById(R.id.et_zhiying);
			String contractCode = getValueFormatter().toStr(tvCode.getText());
			// Field text goes through the value formatter, so what it returns for empty or
			// non-numeric text is the value that gets sent.
			double earnMinPrice = getValueFormatter().toDouble(etZhisun.getText());
			double deficitMinPrice = getValueFormatter().toDouble(etZhiying.getText());
			boolean isShow = getValueFormatter().toBoolean(ivSwitch.getTag());
			Date date = new Date(System.currentTimeMillis());
			String lastUpdateTime = dateFormat.format(date);
			RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet req = RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet.newBuilder().setContractCode(contractCode)
					.setEarnMinPrice(earnMinPrice).setDeficitMinPrice(deficitMinPrice).setLastUpdateTime(lastUpdateTime)
					.setIsShow(isShow).setContractMechanismCode("SGE").build();
			list.add(req);
		}
		// With no rows, for example before the active-contract reply has arrived or when it listed
		// none active, nothing is sent and no toast appears.
		if(list != null && list.size() > 0){
			RaltarelTradeConfigProto.TradeReqBracketsSet.Builder bracketBuilder = RaltarelTradeConfigProto.TradeReqBracketsSet.newBuilder();
			bracketBuilder.setHead(reqHead);
			for(int i = 0; i < list.size(); i++){
				bracketBuilder.addBracketsSet(list.get(i));
			}
			RaltarelTradeConfigProto.TradeReqBracketsSet tradeReqBracketsSet = bracketBuilder.build();
			//数据信息扩展结构体，用于结构化信息处理
			RaltarelBaseProto.ExtensionsData extensionsData = MessageBuilder.buildExtensionsData();
			// Request ID is the current time in milliseconds plus the account as a number: with a
			// clock reading of T ms and account 12345 it is T + 12345.
			RaltarelBaseProto.BaseHead baseHead = RaltarelBaseProto.BaseHead.newBuilder().setReqID(System.currentTimeMillis() + getValueFormatter().toLong(tradeAccount))
					.setMsgID(RaltarelMsgIDProto.EnumMsgID.Config_ReqTradeReqBracketsSet).setSender(tradeAccount)
					.setExtensions(extensionsData).setToken(TradeManager.getInstance().getToken()).build();
			RaltarelBaseProto.BaseBody baseBody = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(tradeReqBracketsSet.toByteString()).build();
			RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.newBuilder().setHead(baseHead).setBody(baseBody).build();
			// Opens a short-lived socket to the config host; the callbacks only post handler
			// messages, leaving every UI change to onMessage.
			addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(20480, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(39321, throwable);
					}
				}));
		}
	}

	/**
	 *  [内] -- 主handler
	 *
	 */
	@Override
	protected void onMessage(Message msg) {
		// Dispatches on the codes posted by the request callbacks: 32768 saved settings, 16385
		// active contracts, 20480 save result, 39321 network failure.
		switch(msg.what){
			case 16385:	//查询当前有效品种
				RaltarelBaseProto.BaseMsg baseMsg1 = (RaltarelBaseProto.BaseMsg) msg.obj;
				// Error code 7000 in the reply head shows the error, disables TradeManager,
				// broadcasts TradeExitLogin and skips parsing the body.
				if(baseMsg1.getHead().getError().getCode() == 7000)
				{
					toastUtils.showToast(getApplicationContext(), "[" + baseMsg1.getHead().getError().getCode() + "]" + baseMsg1.getHead().getError().getMessage());
					TradeManager.getInstance().setEnabled(false);
					sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
					break;
				}
				try {
					RaltarelTradeConfigProto.TradeRspActiveContractCodeGet tradeRspActiveContractCodeGet =
							RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.parseFrom(baseMsg1.getBody().getMsgData());
					// contractMaps is replaced, but rows are appended: itemContainer and itemViews
					// are not cleared here, so handling a second reply adds a second set of rows.
					contractMaps = new ArrayList<>();
					List<RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.RspActiveContractCodeGet> list =
							tradeRspActiveContractCodeGet.getActiveContractCodeGetList();
					if(list != null && list.size() > 0){
						for(int i = 0; i < list.size(); i++){
							// Contracts not marked active get neither a map entry nor a row.
							if(list.get(i).getIsActive()){
								String contractCode = list.get(i).getContractCode();
								String contractMechanismName = list.get(i).getContractMechanismName();
								String contractMechanismCode = list.get(i).getContractMechanismCode();
								Map<String, Object> contractMap = new HashMap<>();
								contractMap.put("contractCode", contractCode);
								contractMap.put("contractMechanismName", contractMechanismName);
								contractMap.put("contractMechanismCode", contractMechanismCode);
								contractMaps.add(contractMap);
								View view = getLayoutInflater().inflate(R.layout.item_zidongzhiyingzhisun, null);
								TextView tvName = (TextView) view.findViewById(R.id.tv_name);
								TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
								ImageView ivSwitch = (ImageView) view.findViewById(R.id.iv_switch);
								EditText etZhisun = (EditText) view.findViewById(R.id.et_zhisun);
								EditText etZhiying = (EditText) view.findViewById(R.id.et_zhiying);
								tvName.setText(getInstrumentName2(contractCode));
								tvCode.setText(contractCode);
								// Finds the saved entry by contract code; with no match both
								// fields stay empty and the switch gets no tag, and if several
								// entries share a code the last one wins because the loop never
								// stops early.
								if(brackets != null && brackets.size() > 0){
									for(int k = 0; k < brackets.size(); k++){
										if(getValueFormatter().toStr(brackets.get(k).getContractCode()).equals(contractCode)){
											boolean isShow = getValueFormatter().toBoolean(brackets.get(k).getIsShow());
											// Doubles are appended to an empty string, so a saved
											// 5 shows as 5.0.
											etZhisun.setText("" + brackets.get(k).getEarnMinPrice());
											etZhiying.setText("" + brackets.get(k).getDeficitMinPrice());
											// Switched-off rows get non-focusable price fields, so
											// nothing can be typed into them until the switch is
											// turned on.
											if(isShow){
												ivSwitch.setImageResource(R.drawable.img_switch_on);
												ivSwitch.setTag(true);
												etZhisun.setFocusable(true);
												etZhisun.setFocusableInTouchMode(true);
												etZhiying.setFocusable(true);
												etZhiying.setFocusableInTouchMode(true);
											}else{
												ivSwitch.setImageResource(R.drawable.img_switch_off);
												ivSwitch.setTag(false);
												etZhisun.setFocusable(false);
												etZhisun.setFocusableInTouchMode(false);
												etZhiying.setFocusable(false);
												etZhiying.setFocusableInTouchMode(false);
											}
										}
									}
								}
								// Each listener holds its own row, so a tap only changes that row.
								ivSwitch.setOnClickListener(new SwitchClickListener(view));
								itemContainer.addView(view);
								itemViews.add(view);
							}
						}
					}
					System.out.println(tradeRspActiveContractCodeGet);
				} catch (InvalidProtocolBufferException e) {
					// A body that fails to parse shows the head's error code and message instead
					// of rows.
					toastUtils.showToast(getApplicationContext(), "[" + baseMsg1.getHead().getError().getCode() + "]" + baseMsg1.getHead().getError().getMessage());
					if(baseMsg1.getHead().getError().getCode() == 7000)
					{
						TradeManager.getInstance().setEnabled(false);
						sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
					}
				}
				break;
			case 20480://保存自动止盈止损的结果
				RaltarelBaseProto.BaseMsg baseMsg2 = (RaltarelBaseProto.BaseMsg) msg.obj;
				if(baseMsg2.getHead().getError().getCode() == 7000)
				{
					toastUtils.showToast(getApplicationContext(), "[" + baseMsg2.getHead().getError().getCode() + "]" + baseMsg2.getHead().getError().getMessage());
					TradeManager.getInstance().setEnabled(false);
					sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
					break;
				}
				try {
					// Shows the server's response message from the parsed head; only error code
					// 7000 is handled separately.
					RaltarelTradeConfigProto.TradeRspBracketsSet bracketsSet = RaltarelTradeConfigProto.TradeRspBracketsSet.parseFrom(baseMsg2.getBody().getMsgData());
					toastUtils.showToast(getApplicationContext(), getValueFormatter().toStr(bracketsSet.getHead().getHRspMsg()));
				} catch (InvalidProtocolBufferException e) {
					toastUtils.showToast(getApplicationContext(), "[" + baseMsg2.getHead().getError().getCode() + "]" + baseMsg2.getHead().getError().getMessage());
				}
				break;
			case 32768:		//查询已保存的止盈止损设置
				RaltarelBaseProto.BaseMsg baseMsg3 = (RaltarelBaseProto.BaseMsg) msg.obj;
				// This reply has no 7000 check, and any exception lands in the toast;
				// queryActiveContracts is then never called, so no rows appear.
				try {
					RaltarelTradeConfigProto.TradeRspBracketsGet tradeRspBracketsGet = RaltarelTradeConfigProto.TradeRspBracketsGet.parseFrom(baseMsg3.getBody().getMsgData());
					brackets = new ArrayList<>();
					brackets = tradeRspBracketsGet.getBracketsGetList();
					// Rows need brackets to prefill their fields, hence the active-contract query
					// starts only once brackets is stored.
					queryActiveContracts();
				} catch (Exception e) {
					toastUtils.showToast(getApplicationContext(), "[" + baseMsg3.getHead().getError().getCode() + "]" + baseMsg3.getHead().getError().getMessage());
				}
				break;
			case 39320:
				toastUtils.showToast(getApplicationContext(), "数据解析异常");
				break;
			case 39321:
				toastUtils.showToast(getApplicationContext(), "网络异常");
				break;
			default:
				break;
		}
	}

	/**
	 * [内] -- 获取intent标识
	 *
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Sets the layout and reads the account that every request uses; a missing extra leaves
		// tradeAccount null.
		setContentView(R.layout.activity_auto_stop_limit_profit_loss);
		tradeAccount = getIntent().getStringExtra("trade_account");
	}

	/**
	 *  [内] -- 控件生命周期开始创建
	 *
	 */
	@Override
	protected void initViews() {
		backView = (TextView) findViewById(R.id.tv_back);
		saveView = (TextView) findViewById(R.id.tv_save);
		// The lists are created here, before afterInit starts the queries whose replies fill them.
		contractMaps = new ArrayList<>();
		itemContainer = (LinearLayout) findViewById(R.id.ll_all);
		itemViews = new ArrayList<>();
	}

	/**
	 *  [内] -- 控件初始化创建
	 *
	 */
	@Override
	protected void loadInitialData() {

	}

	/**
	 * [内]  -- 控件完成创建绑定
	 *
	 */
	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		saveView.setOnClickListener(this);
	}

	/**
	 * [内]  -- 控件完成创建
	 *
	 */
	@Override
	protected void afterInit() {
		// Starts the chain: queryBrackets first, then queryActiveContracts from its reply.
		queryBrackets();
	}

	/**
	 * [请求发送] -- 获取当前开市的品种
	 *
	 */
	public void queryActiveContracts() {
		// Uses the same envelope as submitBrackets with message ID
		// Config_ReqActiveContractCodeGet; success posts 16385.
		RaltarelTradeConfigProto.ReqConfigHead reqHead = RaltarelTradeConfigProto.ReqConfigHead.newBuilder().setHUserId(tradeAccount)
				.setHUserToken(TradeManager.getInstance().getToken()).build();
		RaltarelTradeConfigProto.TradeReqActiveContractCodeGet req = RaltarelTradeConfigProto.TradeReqActiveContractCodeGet.newBuilder().setHead(reqHead).build();
		//数据信息扩展结构体，用于结构化信息处理
		RaltarelBaseProto.ExtensionsData extensionsData = MessageBuilder.buildExtensionsData();
		RaltarelBaseProto.BaseHead baseHead = RaltarelBaseProto.BaseHead.newBuilder().setReqID(System.currentTimeMillis() + getValueFormatter().toLong(tradeAccount))
				.setMsgID(RaltarelMsgIDProto.EnumMsgID.Config_ReqActiveContractCodeGet).setSender(tradeAccount)
				.setExtensions(extensionsData).setToken(TradeManager.getInstance().getToken()).build();
		RaltarelBaseProto.BaseBody baseBody = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(req.toByteString()).build();
		RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.newBuilder().setHead(baseHead).setBody(baseBody).build();
		addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(16385, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(39321, throwable);
					}
				}));
	}

	/**
	 * [请求发送] -- 获取当前已保存品种
	 *
	 */
	public void queryBrackets() {
		// Same envelope with message ID Config_ReqTradeReqBracketsGet; success posts 32768, whose
		// handler then requests the active contracts.
		RaltarelTradeConfigProto.ReqConfigHead reqHead = RaltarelTradeConfigProto.ReqConfigHead.newBuilder().setHUserId(tradeAccount)
				.setHUserToken(TradeManager.getInstance().getToken()).build();
		RaltarelTradeConfigProto.TradeReqBracketsGet req = RaltarelTradeConfigProto.TradeReqBracketsGet.newBuilder().setHead(reqHead).build();
		//数据信息扩展结构体，用于结构化信息处理
		RaltarelBaseProto.ExtensionsData extensionsData = MessageBuilder.buildExtensionsData();
		RaltarelBaseProto.BaseHead baseHead = RaltarelBaseProto.BaseHead.newBuilder().setReqID(System.currentTimeMillis() + getValueFormatter().toLong(tradeAccount))
				.setMsgID(RaltarelMsgIDProto.EnumMsgID.Config_ReqTradeReqBracketsGet).setSender(tradeAccount)
				.setExtensions(extensionsData).setToken(TradeManager.getInstance().getToken()).build();
		RaltarelBaseProto.BaseBody baseBody = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(req.toByteString()).build();
		RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.newBuilder().setHead(baseHead).setBody(baseBody).build();
		addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(32768, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(39321, throwable);
					}
				}));
	}

	/**
	 * [内] -- 根据品种代码获取品种名称
	 *
	 */
	public String getInstrumentName2(String instrumentId) {
		// Quote static codes are keyed by contract code plus .SGE, so X is looked up as X.SGE; an
		// unknown code gives null.
		StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode(instrumentId + ".SGE");
		return staticCode == null ? null : staticCode.getInstrumentName();
	}

	/**
	 * [内] -- 类容item的开关点击事件
	 *
	 */
	class SwitchClickListener implements View.OnClickListener{

		/**
		 * Row this listener controls; its views are looked up on each click.
		 */
		private View view;

		public SwitchClickListener(View view){
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			ImageView ivSwitch = (ImageView) view.findViewById(R.id.iv_switch);
			EditText etZhisun = (EditText) view.findViewById(R.id.et_zhisun);
			EditText etZhiying = (EditText) view.findViewById(R.id.et_zhiying);
			// Flips the row between on and off: switch image, the Boolean tag that submitBrackets
			// sends as isShow, and whether both price fields can take focus.
			boolean isShow = getValueFormatter().toBoolean(ivSwitch.getTag());
			if(isShow){
				ivSwitch.setImageResource(R.drawable.img_switch_off);
				ivSwitch.setTag(false);
				etZhisun.setFocusable(false);
				etZhisun.setFocusableInTouchMode(false);
				etZhiying.setFocusable(false);
				etZhiying.setFocusableInTouchMode(false);
			}else{
				ivSwitch.setImageResource(R.drawable.img_switch_on);
				ivSwitch.setTag(true);
				etZhisun.setFocusable(true);
				etZhisun.setFocusableInTouchMode(true);
				etZhiying.setFocusable(true);
				etZhiying.setFocusableInTouchMode(true);
			}
		}
	}
}
