/*
 * Runs a screen where the user turns price alerts for one contract on or off, loads the saved
 * alerts from a config server and sends the edited set back. On resume it registers with
 * QuoteCache and gets the market's static code. StaticInfoTask then takes the reference price,
 * limit prices and decimal places from it and starts the live quote subscription. Each quote
 * refreshes the price header, and the first one also starts the query for saved alerts, which
 * WarningMapTask groups by direction for display. The on/off state of every switch lives in its
 * ImageView tag. The finish button checks the inputs and sends one entry per direction: four, or
 * six for SGE. A success reply closes the screen.
 */
package com.raltarel.quote.activity;

import static com.raltarel.quote.protobuf.RaltarelMsgIDProto.EnumMsgID.Msg_Request;
import static com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType.ServiceDyna;
import static com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType.ServiceStaticCode;
import static com.raltarel.quote.protobuf.RaltarelServiceProto.SubType.SubNone;
import static com.raltarel.quote.protobuf.RaltarelServiceProto.SubType.SubOff;
import static com.raltarel.quote.protobuf.RaltarelServiceProto.SubType.SubOn;
import static com.raltarel.trade.protobuf.RaltarelTradeConfigProto.GoldPriceWarningSetEnum.UPDATE;
import static com.raltarel.trade.protobuf.RaltarelTradeConfigProto.WarnMethodEnum.EVERYDAY_ONE_TIME;
import static com.raltarel.trade.protobuf.RaltarelTradeConfigProto.WarnMethodEnum.ONLY_ONE;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.raltarel.EventLogger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.UserManager;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.utils.Logger;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseBody;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseHead;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseMsg;
import com.raltarel.quote.protobuf.RaltarelInformationProto.Information;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto.EnumMsgID;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteDyna;
import com.raltarel.quote.protobuf.RaltarelServiceProto.SubType;
import com.raltarel.quote.protobuf.RaltarelStaticProto.CTPInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.HTInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.InstrumentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.SGEInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.StaticCode;
import com.raltarel.quote.request.QuoteRequests;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.GoldPriceWarningSetEnum;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.ReqConfigHead;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeReqGoldPriceWarningGet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeReqGoldPriceWarningSet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeReqGoldPriceWarningSet.ReqGoldPriceWarningSet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeRspGoldPriceWarningGet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeRspGoldPriceWarningGet.ReqGoldPriceWarningGet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.TradeRspGoldPriceWarningSet;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto.WarnMethodEnum;
import com.dormelia.jindashi.R;
import com.talranix.activity.BaseActivity;
import com.talranix.net.DataListener;
import com.talranix.net.DataSource;
import com.talranix.net.SocketManager;
import com.talranix.net.cache.QuoteCache;
import com.talranix.net.request.RaltarelCallBack;
import com.talranix.net.request.RequestBuilder;
import com.alrevel.common.storage.PreferenceStore;
import com.talranix.utils.Md5Hasher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talranix.utils.ToastUtils;

/**
 * Most work reaches the UI through handleMessage. Network callbacks and data events post integer
 * codes with sendHandlerMessage instead of touching views directly. The fields below are shared
 * between those handlers, the quote callbacks and the submit methods.
 */
public class WarningFragmentActivity extends BaseActivity implements OnLongClickListener, DataListener {
	private TextView titleView, rightText, leftText;
	private ImageView leftIcon, rightIcon;
	private View rightButton, leftButton;
	/**
	 * contractKey is built in initContent as code + "." + market. It is both the subscription key
	 * for live quotes and the key used to pick this contract's QuoteDyna out of the quote map.
	 */
	private String title, contractCode, marketCode, contractKey;
	private StaticCode staticCode;
	private TextView nameCodeText, newPriceText, changeText, changePercentText;
	private QuoteDyna quoteDyna;
	/**
	 * Stays 0 until StaticInfoTask finds the contract. Case 32768 skips the price header while it
	 * is 0, so nothing is formatted against a missing reference.
	 */
	private double preSettlePrice;
	private double defaultWarnRate = 7;
	private LinearLayout switchesLayout, limitUpLayout, limitDownLayout;
	/**
	 * Both are filled from the first element of each QuoteDyna in onDataReceived. lastPrice is the
	 * bound that submitWarnings checks targets against, and it is sent as currentPrice.
	 */
	private double openPrice,lastPrice; 
	/**
	 * The tag on each switch is the real on/off state, read through getConverter().asBoolean. The
	 * image only mirrors it, so any code that changes one must also change the other.
	 */
	ImageView upPriceSwitch, downPriceSwitch, riseRatioSwitch,
			fallRatioSwitch, totalSwitch;
	private ImageView limitUpSwitch, limitDownSwitch;
	EditText upPriceInput, downPriceInput, riseRatioInput, fallRatioInput;
	private StaticInfoTask staticInfoTask;
	/**
	 * The four targets hold the scores loaded from the server and are resent for directions that
	 * are switched off. The two limit prices come from static info and are the scores for
	 * directions 5 and 6.
	 */
	private double upPriceTarget, downPriceTarget, riseRatioTarget,
			fallRatioTarget, upperLimitPrice, lowerLimitPrice;
	/**
	 * Decimal places used to format the price header. StaticInfoTask sets it and falls back to 2
	 * when no exchange-specific info is present.
	 */
	int priceDecimalBits;
	/**
	 * Null until a saved alert is loaded or a submit creates one. It is sent as idNum in every
	 * entry of a set request.
	 */
	private String warningId;

	Information exchangeInfo;
	/**
	 * limitEnabled is cleared for markets other than SGE. pendingRequest is set in initContent and
	 * cleared by the first quote, so the warning query goes out only once.
	 */
	private boolean limitEnabled = true, pendingRequest;
	private RelativeLayout remindLayout;
	TextView remindText;
	PopupWindow warnMethodPopup;
	/**
	 * User header for the config requests. It is built either when the query is sent or by
	 * ensureConfigHead, whichever comes first.
	 */
	ReqConfigHead configHead;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_total_switch:
			EventLogger.onEvent(WarningFragmentActivity.this, "合约开关");
			// Turning the whole contract off hides every per-direction row and sets the tag to
			// false. The finish button reads that tag to choose syncWarnings over submitWarnings.
			if (getConverter().asBoolean(totalSwitch.getTag())) {
				totalSwitch.setTag(false);
				switchesLayout.setVisibility(View.GONE);
				totalSwitch.setImageResource(R.drawable.img_switch_off);
				// The input rows are about to disappear, so any open keyboard tied to them is
				// closed as well.
				appUtil.hideKeyboard(getApplicationContext(), new EditText[]{downPriceInput,fallRatioInput,riseRatioInput,upPriceInput});
			}else{
				totalSwitch.setTag(true);
				switchesLayout.setVisibility(View.VISIBLE);
				totalSwitch.setImageResource(R.drawable.img_switch_on);
			}
			break;	
		case R.id.iv_up_price_switch:// 价格涨到
			EventLogger.onEvent(WarningFragmentActivity.this, "价格涨到开关");
			// Besides the tag and image, each direction switch makes its input focusable or not.
			// The touch listeners in setListeners use that focusability to refuse typing while the
			// switch is off.
			if (getConverter().asBoolean(upPriceSwitch.getTag())) {
				upPriceSwitch.setTag(false);
				upPriceSwitch.setImageResource(R.drawable.img_switch_off);
				upPriceInput.setFocusable(false);
				upPriceInput.setFocusableInTouchMode(false);
			} else {
				upPriceSwitch.setTag(true);
				upPriceSwitch.setImageResource(R.drawable.img_switch_on);
				upPriceInput.setFocusable(true);
				upPriceInput.setFocusableInTouchMode(true);
			}
			break;
		case R.id.iv_down_price_switch:// 价格跌到
			EventLogger.onEvent(WarningFragmentActivity.this, "价格跌到开关");
			if (getConverter().asBoolean(downPriceSwitch.getTag())) {
				downPriceSwitch.setTag(false);
				downPriceSwitch.setImageResource(R.drawable.img_switch_off);
				downPriceInput.setFocusable(false);
				downPriceInput.setFocusableInTouchMode(false);
			} else {
				downPriceSwitch.setTag(true);
				downPriceSwitch.setImageResource(R.drawable.img_switch_on);
				downPriceInput.setFocusable(true);
				downPriceInput.setFocusableInTouchMode(true);
			}
			break;
		case R.id.iv_rzf_switch:// 日涨幅超
			EventLogger.onEvent(WarningFragmentActivity.this, "日涨幅超开关");
			if (getConverter().asBoolean(riseRatioSwitch.getTag())) {
				riseRatioSwitch.setTag(false);
				riseRatioSwitch.setImageResource(R.drawable.img_switch_off);
				riseRatioInput.setFocusable(false);
				riseRatioInput.setFocusableInTouchMode(false);
			} else {
				riseRatioSwitch.setTag(true);
				riseRatioSwitch.setImageResource(R.drawable.img_switch_on);
				riseRatioInput.setFocusable(true);
				riseRatioInput.setFocusableInTouchMode(true);
			}
			break;
		case R.id.iv_rdf_switch:// 日跌幅超
			EventLogger.onEvent(WarningFragmentActivity.this, "日跌幅超开关");
			if (getConverter().asBoolean(fallRatioSwitch.getTag())) {
				fallRatioSwitch.setTag(false);
				fallRatioSwitch.setImageResource(R.drawable.img_switch_off);
				fallRatioInput.setFocusable(false);
				fallRatioInput.setFocusableInTouchMode(false);
			} else {
				fallRatioSwitch.setTag(true);
				fallRatioSwitch.setImageResource(R.drawable.img_switch_on);
				fallRatioInput.setFocusable(true);
				fallRatioInput.setFocusableInTouchMode(true);
			}
			break;
		case R.id.iv_zt_switch:// 涨停预警
			EventLogger.onEvent(WarningFragmentActivity.this, "涨停预警开关");
			// The limit switches have no input field. Their scores are taken from upperLimitPrice
			// and lowerLimitPrice when the request is built.
			if (getConverter().asBoolean(limitUpSwitch.getTag())) {
				limitUpSwitch.setTag(false);
				limitUpSwitch.setImageResource(R.drawable.img_switch_off);
			} else {
				limitUpSwitch.setTag(true);
				limitUpSwitch.setImageResource(R.drawable.img_switch_on);
			}
			break;
		case R.id.iv_dt_switch:// 跌停预警
			EventLogger.onEvent(WarningFragmentActivity.this, "跌停预警开关");
			if (getConverter().asBoolean(limitDownSwitch.getTag())) {
				limitDownSwitch.setTag(false);
				limitDownSwitch.setImageResource(R.drawable.img_switch_off);
			} else {
				limitDownSwitch.setTag(true);
				limitDownSwitch.setImageResource(R.drawable.img_switch_on);
			}
			break;
		case R.id.rl_remind:
			EventLogger.onEvent(WarningFragmentActivity.this, "设置提醒周期");
			try {
				// The application window token is shared by every view in the window, so passing
				// upPriceInput's token hides the keyboard whichever field has focus.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						upPriceInput.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				inputManager.hideSoftInputFromWindow(
						upPriceInput.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			} catch (Exception e) {
				e.printStackTrace();
			}
			showRemindPopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 16385:
			// Posted by StaticInfoTask once the contract is found. The dyna subscription is queued
			// and then flushed so it is sent at once.
			sendDynaSubscribe(SubOn);
			SocketManager.getInstance().flush();
			break;
		case 64:
			Logger.info("QuoteFragment", "正在连接...");
			ToastUtils.showToast(getApplicationContext(), "正在连接...");
			break;
		case 16:
			Logger.info("QuoteFragment", "连接成功");
			ToastUtils.showToast(getApplicationContext(), getString(R.string.network_succ));
			// On this branch the subscription path runs again: register, then static code, then
			// dyna subscribe. A fresh connection therefore resumes live quotes.
			subscribeQuotes();
			break;
		case 256:
			Logger.info("QuoteFragment", "连接关闭");
			break;
		case 512:
			Logger.info("QuoteFragment", "连接失败");
			break;
		case 1024:
			Logger.info("QuoteFragment", "无网络，请检查");
			ToastUtils.showToast(getApplicationContext(), "未连接到网络哦，请检查");
			break;
		case 4096:
			Logger.info("QuoteFragment", "数据解析异常");
			break;
		case 39320:
			// 处理接口的异常
			dismissProgress();
			ToastUtils.showToast(getApplicationContext(), getString(R.string.data_exception_zh));			
			break;
		case 39321:
			// 处理接口的异常
			dismissProgress();
			ToastUtils.showToast(getApplicationContext(), getString(R.string.network_exception_zh));
			break;
		case 32768:
			if (this.preSettlePrice != 0 && this.lastPrice != 0) {
				// The header needs both a reference price and a last price. For example, with
				// preSettlePrice 400 and lastPrice 404, formatChange gets a change of 4 against
				// 400. Item 0 of its result fills the change view and item 1 the percent view.
				this.newPriceText.setText((CharSequence)this.appUtil.formatPrice(this.getApplicationContext(), this.lastPrice, this.preSettlePrice, this.priceDecimalBits, false));
				List<SpannableString> lists = this.appUtil.formatChange(this.getApplicationContext(), this.lastPrice, this.preSettlePrice, true, this.priceDecimalBits);
				this.changeText.setText((CharSequence)lists.get(0));
				this.changePercentText.setText((CharSequence)lists.get(1));
				UserManager userManager = UserManager.getInstance(RaltaRelApplication.getInstance());	
				// The warning query is sent only once per screen, after the first quote arrives.
				// Waiting until then means lastPrice and preSettlePrice are already set when the
				// saved warnings are shown. configHead is built here, and the set requests in
				// submitWarnings and syncWarnings reuse it. A submit made before the first quote
				// builds it itself.
				if(pendingRequest)
				{
					pendingRequest = false;
					configHead = ReqConfigHead
							.newBuilder().setHUserId(userManager.getUserId()).build();
					TradeReqGoldPriceWarningGet reqGoldPriceWarningGet = TradeReqGoldPriceWarningGet.newBuilder().setHead(configHead)
							.build();
					BaseHead msg4Head = BaseHead.newBuilder()
							.setReqID(System.currentTimeMillis())
							.setMsgID(EnumMsgID.Config_ReqTradeReqGoldPriceWarningGet)
							.build();
					BaseBody body4Body = BaseBody.newBuilder()
							.setMsgData(reqGoldPriceWarningGet.toByteString())
							.build();
					BaseMsg msg = BaseMsg
							.newBuilder().setHead(msg4Head)
							.setBody(body4Body).build();
					sendWarningQuery(msg);
				}
			}
			break;
		case 16387:
				// The map is built by WarningMapTask. Its keys are the direction strings "1" to
				// "6" and it holds only this contract's entries.
				Map<String,ReqGoldPriceWarningGet> reqGoldPriceWarningGetMap = (Map<String, ReqGoldPriceWarningGet>) message.obj;
				if(reqGoldPriceWarningGetMap!=null&&!
						(reqGoldPriceWarningGetMap.size()<=0))
				{
					ReqGoldPriceWarningGet warningGet = null;
					for(String direction : reqGoldPriceWarningGetMap.keySet())
					{
						warningGet = reqGoldPriceWarningGetMap.get(direction);
						// warningId is overwritten for each entry and ends as the id of the last
						// entry visited. Later set requests send that id, so they refer to the
						// same stored alert.
						warningId = warningGet.getIdNum();
						if("1".equals(warningGet.getDirection())) //涨到
						{
							upPriceTarget = warningGet.getScores();
							// A score of 0 leaves the input text untouched, so a saved empty
							// target does not show up as "0.0".
							if(upPriceTarget!=0)
								{
								upPriceInput.setText(getConverter().asString((Object) upPriceTarget));
								}
							if(warningGet.getIsShow())
							{
								upPriceSwitch.setImageResource(R.drawable.img_switch_on);
							}else
							{
								upPriceSwitch.setImageResource(R.drawable.img_switch_off);
							}
							upPriceSwitch.setTag(warningGet.getIsShow());
						}else if("2".equals(warningGet.getDirection())) //跌到
						{
							downPriceTarget = warningGet.getScores();
							if(downPriceTarget!=0)
							{
								downPriceInput.setText(getConverter().asString((Object) downPriceTarget));
							}
							if(warningGet.getIsShow())
							{
								downPriceSwitch.setImageResource(R.drawable.img_switch_on);
							}else
							{
								downPriceSwitch.setImageResource(R.drawable.img_switch_off);
							}
							downPriceSwitch.setTag(warningGet.getIsShow());
						}else if("3".equals(warningGet.getDirection())) //日涨幅超
						{
							riseRatioTarget = warningGet.getScores();
							if(riseRatioTarget!=0)
							{
								riseRatioInput.setText(getConverter().asString((Object) riseRatioTarget));
							}
							if(warningGet.getIsShow())
							{
								riseRatioSwitch.setImageResource(R.drawable.img_switch_on);
							}else
							{
								riseRatioSwitch.setImageResource(R.drawable.img_switch_off);
							}
							riseRatioSwitch.setTag(warningGet.getIsShow());
							// Directions 3 to 6 all write the same remindText. Whichever of them
							// the HashMap iteration visits last decides the shown cycle, and
							// HashMap order is not fixed.
							if(warningGet.getWarnMethod() == WarnMethodEnum.ONLY_ONE)
							{
								remindText.setText(getResources().getString(R.string.yujin_rate_once));
							}else
							{
								remindText.setText(getResources().getString(R.string.yujin_rate_everyday));
							}
						}else if("4".equals(warningGet.getDirection())) //日跌幅超
						{
							fallRatioTarget = warningGet.getScores();
							if(fallRatioTarget!=0)
							{
								fallRatioInput.setText(getConverter().asString((Object) fallRatioTarget));
							}
							if(warningGet.getIsShow())
							{
								fallRatioSwitch.setImageResource(R.drawable.img_switch_on);
							}else
							{
								fallRatioSwitch.setImageResource(R.drawable.img_switch_off);
							}
							fallRatioSwitch.setTag(warningGet.getIsShow());
							if(warningGet.getWarnMethod() == WarnMethodEnum.ONLY_ONE)
							{
								remindText.setText(getResources().getString(R.string.yujin_rate_once));
							}else
							{
								remindText.setText(getResources().getString(R.string.yujin_rate_everyday));
							}
						}else if("5".equals(warningGet.getDirection())) //涨停
						{
							 if(warningGet.getIsShow())
							 {
								 limitUpSwitch.setImageResource(R.drawable.img_switch_on);
							 }else
							 {
								 limitUpSwitch.setImageResource(R.drawable.img_switch_off);
							 }
							 limitUpSwitch.setTag(warningGet.getIsShow());
							 if(warningGet.getWarnMethod() == WarnMethodEnum.ONLY_ONE)
								{
									remindText.setText(getResources().getString(R.string.yujin_rate_once));
								}else
								{
									remindText.setText(getResources().getString(R.string.yujin_rate_everyday));
								}
						}else if("6".equals(warningGet.getDirection())) //跌停
						{
							if(warningGet.getIsShow())
							{
								limitDownSwitch.setImageResource(R.drawable.img_switch_on);
							}else
							{
								limitDownSwitch.setImageResource(R.drawable.img_switch_off);
							}
							limitDownSwitch.setTag(warningGet.getIsShow());
							if(warningGet.getWarnMethod() == WarnMethodEnum.ONLY_ONE)
							{
									remindText.setText(getResources().getString(R.string.yujin_rate_once));
							}else
							{
									remindText.setText(getResources().getString(R.string.yujin_rate_everyday));
							}
						}
					}
					//判断合约开关
					if(warningGet!=null)
					{
						// The tag is set to the opposite of the wanted state, and then
						// performClick runs onClick, which flips it. Trace: subIsActive true gives
						// tag false, and the click makes it true with rows shown. False gives tag
						// true, and the click hides the rows.
						if(warningGet.getSubIsActive())
						{
							totalSwitch.setTag(false);
						}else
						{
							totalSwitch.setTag(true);
						}
						totalSwitch.performClick();
					}
					
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_activity_warning);
		// Lets the first quote in case 32768 trigger the one-time warning query.
		pendingRequest = true;
		title = this.getIntent().getStringExtra("title");
		contractCode = this.getIntent().getStringExtra("code");
		marketCode = this.getIntent().getStringExtra("market");
		// For example, code "X1" and market "SGE" give "X1.SGE". This matches the key used in the
		// quote map and in sendDynaSubscribe.
		contractKey = contractCode + "." + marketCode;
		staticInfoTask = new StaticInfoTask();
		// Initialised here with the application context, which outlives this activity.
		PreferenceStore.getInstance().init(getApplicationContext());
	}

	@Override
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		rightText = (TextView) findViewById(R.id.tv_right);
		leftText = (TextView) findViewById(R.id.tv_left);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		leftButton = findViewById(R.id.left_bt);
		rightButton = findViewById(R.id.right_bt);
		nameCodeText = (TextView) findViewById(R.id.tv_name_code);
		newPriceText = (TextView) findViewById(R.id.tv_new_price);
		changeText = (TextView) findViewById(R.id.tv_zde);
		changePercentText = (TextView) findViewById(R.id.tv_zdf);
		totalSwitch = (ImageView) findViewById(R.id.iv_total_switch);
		switchesLayout = (LinearLayout) findViewById(R.id.ll_view);
		upPriceInput = (EditText) findViewById(R.id.et_up_price);
		upPriceSwitch = (ImageView) findViewById(R.id.iv_up_price_switch);
		downPriceInput = (EditText) findViewById(R.id.et_down_price);
		downPriceSwitch = (ImageView) findViewById(R.id.iv_down_price_switch);
		riseRatioInput = (EditText) findViewById(R.id.et_rzf_price);
		riseRatioSwitch = (ImageView) findViewById(R.id.iv_rzf_switch);
		fallRatioInput = (EditText) findViewById(R.id.et_rdf_price);
		fallRatioSwitch = (ImageView) findViewById(R.id.iv_rdf_switch);
		limitUpLayout = (LinearLayout) findViewById(R.id.zt_layout);
		limitUpSwitch = (ImageView) findViewById(R.id.iv_zt_switch);
		limitDownLayout = (LinearLayout) findViewById(R.id.dt_layout);
		limitDownSwitch = (ImageView) findViewById(R.id.iv_dt_switch);
		remindLayout = (RelativeLayout) findViewById(R.id.rl_remind);
		remindText = (TextView)findViewById(R.id.tv_remind);
	}

	@Override
	protected void initViews() {
		titleView.setText(getString(R.string.warning_settings_zh));
		rightIcon.setVisibility(View.GONE);
		rightText.setText(getString(R.string.finish_zh));
		leftIcon.setImageResource(R.drawable.arrow_left);
		leftText.setVisibility(View.GONE);
		// Only SGE shows the limit-up and limit-down rows and the reminder-cycle row. For other
		// markets those switches are never counted by hasAnyWarningEnabled and are never sent.
		if (!"SGE".equals(marketCode)) {
			limitUpLayout.setVisibility(View.GONE);
			limitDownLayout.setVisibility(View.GONE);
			limitEnabled = false;
			remindLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finishWithAnimation();
				EventLogger.onEvent(WarningFragmentActivity.this, "返回");
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no switch on there is nothing to save, so the screen just closes with a
				// toast and no request is sent.
				if (hasAnyWarningEnabled()) {
					EventLogger.onEvent(WarningFragmentActivity.this, "提交");
					// Only an exact Boolean.FALSE tag leads to syncWarnings, which happens after
					// the total switch is turned off. A null or true tag leads to submitWarnings.
					if (Boolean.FALSE.equals(totalSwitch.getTag())) {
						syncWarnings();
					} else {
						submitWarnings();
					}
				} else {
					ToastUtils.showToast(getApplicationContext(), "请至少开启一个预警开关");
					EventLogger.onEvent(WarningFragmentActivity.this, "返回");
					finishWithAnimation();
				}
			}
		});
		// Builds a two-line label from the contract title and code. The code line is drawn at 0.7
		// scale in a secondary colour.
		nameCodeText.setText(appUtil.buildTwoLineText(title + "\n", contractCode, 1.0f, 0.7f,
				getResources().getColor(R.color.color_242833), getResources()
						.getColor(R.color.text_color_9599a5)));
		upPriceInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				// A field whose switch is off is not focusable. Touching it shows a hint and
				// closes the keyboard. Returning false lets the EditText handle the event as
				// usual.
				if (!upPriceInput.isFocusable()) {
					ToastUtils.showToast(getBaseContext(), "请先打开开关");
					appUtil.hideKeyboard(getApplicationContext(), new EditText[]{upPriceInput});
					return false;
				}
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					// On ACTION_DOWN the field is made focusable in touch mode and takes focus, so
					// the keyboard can open on the first tap.
					upPriceInput.setFocusableInTouchMode(true);
					v.requestFocus();
					break;
				}

				return false;
			}
		});
		upPriceInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most two digits after the point. "12.345" has the dot at 2 and 3 digits
				// after it, so index 5 is deleted, giving "12.34". Each pass removes one
				// character. The edit calls the watcher again, so longer pastes shrink one digit
				// per pass.
				String temp = s.toString();
		        // 删除"."后面超过2位后的数据
		        if (temp.contains(".")) {
		          if ((temp.length() - 1 - temp.indexOf(".")) > 2) {
		        	  s.delete(temp.indexOf(".")+3, temp.indexOf(".")+4);
		          }
		        }

		      }
		});
		downPriceInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (!downPriceInput.isFocusable()) {
					ToastUtils.showToast(getBaseContext(), "请先打开开关");
					appUtil.hideKeyboard(getApplicationContext(), new EditText[]{downPriceInput});
					return false;
				}
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					downPriceInput.setFocusableInTouchMode(true);
					v.requestFocus();
					break;
				}
				return false;
			}

		});
		downPriceInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same two-decimal limit as the up-price field. For example, "3.1415" is cut down
				// one digit per pass to "3.14".
				String temp = s.toString();
		        // 删除"."后面超过2位后的数据
		        if (temp.contains(".")) {
		          if ((temp.length() - 1 - temp.indexOf(".")) > 2) {
		        	  s.delete(temp.indexOf(".")+3, temp.indexOf(".")+4);
		          }
		        }

			}
		});
		riseRatioInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (!riseRatioInput.isFocusable()) {
					ToastUtils.showToast(getBaseContext(), "请先打开开关");
					appUtil.hideKeyboard(getApplicationContext(), new EditText[]{riseRatioInput});
					return false;
				}
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					riseRatioInput.setFocusableInTouchMode(true);
					v.requestFocus();
					
					break;
				}
				return false;
			}
		});
		riseRatioInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same two-decimal limit, applied to the daily rise ratio input.
				String temp = s.toString();
		        // 删除"."后面超过2位后的数据
		        if (temp.contains(".")) {
		          if ((temp.length() - 1 - temp.indexOf(".")) > 2) {
		        	  s.delete(temp.indexOf(".")+3, temp.indexOf(".")+4);
		          }
		        }

			}
		});
		fallRatioInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				if (!fallRatioInput.isFocusable()) {
					ToastUtils.showToast(getBaseContext(), "请先打开开关");
					appUtil.hideKeyboard(getApplicationContext(), new EditText[]{fallRatioInput});
					return false;
				}
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					fallRatioInput.setFocusableInTouchMode(true);
					v.requestFocus();
					break;
				}
				return false;
			}
		});
		fallRatioInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same two-decimal limit, applied to the daily fall ratio input.
				String temp = s.toString();
		        // 删除"."后面超过2位后的数据
		        if (temp.contains(".")) {
		          if ((temp.length() - 1 - temp.indexOf(".")) > 2) {
		        	  s.delete(temp.indexOf(".")+3, temp.indexOf(".")+4);
		          }
		        }

			}
		});
		// These go to onLongClick, which consumes the press, so the fields' default long-press
		// handling does not run.
		upPriceInput.setOnLongClickListener(this);
		downPriceInput.setOnLongClickListener(this);
		riseRatioInput.setOnLongClickListener(this);
		fallRatioInput.setOnLongClickListener(this);
		// All switches and the reminder row share the activity's onClick, which branches on the
		// view id.
		totalSwitch.setOnClickListener(this);
		upPriceSwitch.setOnClickListener(this);
		downPriceSwitch.setOnClickListener(this);
		riseRatioSwitch.setOnClickListener(this);
		fallRatioSwitch.setOnClickListener(this);
		limitUpSwitch.setOnClickListener(this);
		limitDownSwitch.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the same exit path as the left button: close with the slide
			// animation and log the event.
			finishWithAnimation();
			EventLogger.onEvent(WarningFragmentActivity.this, "返回");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void finishWithAnimation() {
		finish();
		// The transition is applied right after finish so the screen slides out with these
		// animations instead of the default.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscription follows the visible lifetime: onResume starts it and onPause ends it.
		subscribeQuotes();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops quote callbacks and sends SubOff for the contract, so updates stop while the
		// screen is not visible.
		unsubscribeQuotes();
	}

	public void subscribeQuotes() {
		// Register first so the static code reply arriving in onDataReceived is not missed. The
		// flush sends any queued request at once.
		QuoteCache.register(this);
		loadStaticCode();
		SocketManager.getInstance().flush();
	}

	public void unsubscribeQuotes() {
		QuoteCache.unregister(this);
		// The unsubscribe is flushed right away, because nothing else would push it out after the
		// screen pauses.
		sendDynaSubscribe(SubOff);
		SocketManager.getInstance().flush();
	}

	public void loadStaticCode() {
		// 取静态信息
		staticCode = (StaticCode) QuoteCache.getStaticCodes().get(marketCode);
		if (staticCode != null) {
			// Removing any queued copy first means repeated resumes or replies queue at most one
			// pending run of the task.
			handler.removeCallbacks(staticInfoTask);
			handler.post(staticInfoTask);

		} else {
			SocketManager.getInstance().send(
					QuoteRequests.buildPacket(0L, Msg_Request, ServiceStaticCode, SubNone,
							marketCode));
		}
	}

	public void sendDynaSubscribe(SubType subType) {
		// Subscribes or unsubscribes live quotes for contractKey only, depending on subType.
		SocketManager.getInstance().send(
				QuoteRequests.buildPacket(1L, Msg_Request, ServiceDyna, subType,
						contractKey));
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true marks the long press as handled.
		return true;
	}

	/**
	 * Scans the market's instrument list for contractCode and copies the reference price, the
	 * limit prices and the decimal places into the activity fields. It then posts 16385 to start
	 * the quote subscription. If no instrument matches, nothing is posted and no quotes arrive.
	 */
	class StaticInfoTask implements Runnable {

		@Override
		public void run() {

			// 遍历所有合约，取当前合约的昨结算价、涨跌停价和价格小数位数
			if (staticCode == null) {
				return;
			}
			List<InstrumentInfo> instrumentList = staticCode
					.getInstrumentsList();
			if (instrumentList != null) {
				for (int i = 0; i < instrumentList.size(); i++) {
					if (contractCode.equals(instrumentList.get(i)
							.getInstrumentID())) {
						preSettlePrice = instrumentList.get(i)
								.getPreSettlementPrice();
						// Falls back to the previous close when the previous settlement is 0, so
						// the header still has a reference price.
						if (preSettlePrice == 0) {
							preSettlePrice = instrumentList.get(i)
									.getPreClosePrice();
						}
						upperLimitPrice = instrumentList.get(i)
								.getUpperLimitPrice();
						lowerLimitPrice = instrumentList.get(i)
								.getLowerLimitPrice();
						SGEInstrmentInfo sgeinfo = instrumentList.get(i).getSgeinfo();
						CTPInstrmentInfo ctpinfo = instrumentList.get(i).getCtpinfo();
						HTInstrmentInfo intgoldinfo = instrumentList.get(i).getIntgoldinfo();
						// An unset protobuf sub-message is the default instance and serialises to
						// zero bytes. The first non-empty info among SGE, CTP and the third type
						// supplies the decimal places.
						if (sgeinfo.getSerializedSize() != 0) {
							priceDecimalBits = sgeinfo
									.getPriceDecimalBitNum();
						} else if (ctpinfo.getSerializedSize() != 0) {
							priceDecimalBits = ctpinfo
									.getPriceDecimalBitNum();
						} else if(intgoldinfo.getSerializedSize()!=0){
							priceDecimalBits = intgoldinfo
									.getPriceDecimalBitNum();
						}
						else {
							priceDecimalBits = 2;
						}
						// Only the first instrument whose ID matches is used, because the loop
						// breaks here.
						sendHandlerMessage(16385, null);
						break;
					}
				}
			}
		}

	}

	
	
	/**
	 * Turns the server's full alert list into a map for handleMessage, keeping only entries whose
	 * contract code equals contractCode. The market code is not compared.
	 */
	class WarningMapTask implements Runnable{
		
		private List<ReqGoldPriceWarningGet>warningList;
		
		public WarningMapTask(List<ReqGoldPriceWarningGet> warningList) {
			this.warningList = warningList;
		}



		@Override
		public void run() {
			Map<String,ReqGoldPriceWarningGet> map = new HashMap<String, TradeRspGoldPriceWarningGet.ReqGoldPriceWarningGet>();
			for(int i=0;i<warningList.size();i++)
			{
				ReqGoldPriceWarningGet reqGoldPriceWarningGet = warningList.get(i);
				if(contractCode.equals(reqGoldPriceWarningGet.getContractCode()))
				{
					// Keyed by direction. If two entries share a direction, the later one in the
					// list replaces the earlier one.
					map.put(reqGoldPriceWarningGet.getDirection(), reqGoldPriceWarningGet);
				}
			}
			// Posts even an empty map. Case 16387 ignores an empty map, so nothing changes on
			// screen.
			sendHandlerMessage(16387,map);
		}
		
	}
	
	/**
	 * True when at least one direction switch tag is on. For SGE all six switches count; for other
	 * markets only the four price and ratio switches count.
	 */
	final boolean hasAnyWarningEnabled() {
		boolean isUpPrice = getConverter().asBoolean(upPriceSwitch.getTag());
		boolean isDown = getConverter().asBoolean(downPriceSwitch.getTag());
		boolean isRise = getConverter().asBoolean(riseRatioSwitch.getTag());
		boolean isFall = getConverter().asBoolean(fallRatioSwitch.getTag());
		boolean isZt = getConverter().asBoolean(limitUpSwitch.getTag());
		boolean isDt = getConverter().asBoolean(limitDownSwitch.getTag());
		if ("SGE".equals(marketCode)) {
			if (isUpPrice || isDown || isRise || isFall || isZt || isDt) {
				return true;
			}
		} else {
			if (isUpPrice || isDown || isRise || isFall) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置预警参数
	 */
	final void submitWarnings() {
		// Checks each enabled direction in a fixed order: up, down, rise, fall. At the first
		// failure it focuses the field, shows a toast, closes progress and returns without
		// sending. When every check passes it builds the set request.
		if (getConverter().asBoolean(upPriceSwitch.getTag())) {
			
			// Fails when the text is empty or converts to 0.0, so a zero target never reaches the
			// request.
			if (getConverter().asDouble(upPriceInput.getText()
					.toString()) == 0.0 || TextUtils.isEmpty(upPriceInput
					.getText().toString().trim())) {
				upPriceInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "上涨目标价必须大于零");	
				dismissProgress();
				return;
			} else if (lastPrice > getConverter().asDouble(upPriceInput
					.getText().toString())) {
				upPriceInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "上涨目标价必须大于当前价");	
				dismissProgress();
				return;
			}
		}

		if (getConverter().asBoolean(downPriceSwitch.getTag())) {
			if (getConverter().asDouble(downPriceInput.getText()
					.toString()) == 0.0 ||TextUtils.isEmpty(downPriceInput
					.getText().toString().trim())) {
				downPriceInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "下跌目标价必须大于零");	
				dismissProgress();
				return;
			}else if (getConverter().asDouble(downPriceInput
					.getText().toString()) > lastPrice) {
				downPriceInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "下跌目标价必须小于当前价");	
				dismissProgress();
				return;
			}
				
		}
		if (getConverter().asBoolean(riseRatioSwitch.getTag())) {
			if (getConverter().asDouble(riseRatioInput.getText()
					.toString()) == 0.0 ||TextUtils.isEmpty(riseRatioInput
					.getText().toString().trim())) {
				riseRatioInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "日涨幅必须大于零");
				dismissProgress();
				return;
			}
		}
		if (getConverter().asBoolean(fallRatioSwitch.getTag())) {
			if (getConverter().asDouble(fallRatioInput.getText()
					.toString()) == 0.0 ||TextUtils.isEmpty(fallRatioInput
					.getText().toString().trim())) {
				fallRatioInput.requestFocus();
				ToastUtils.showToast(getApplicationContext(), "日跌幅必须大于零");
				dismissProgress();
				return;
			}
		}
		// The same timestamp string is sent as actionTime in every entry. When no id was loaded,
		// the first 16 characters of its Md5Hasher digest become the new warningId.
		String actionTime = getConverter().asString(System.currentTimeMillis());
		if(warningId == null)
		{
			warningId = Md5Hasher.hash(actionTime.getBytes());
			warningId = warningId.substring(0, 16);
		}
		double currentPrice = lastPrice;
		WarnMethodEnum warnMethodEnum = null;
		// The everyday cycle is chosen only when remindText matches that string exactly. Any other
		// text gives ONLY_ONE. This choice affects directions 3 to 6 only; directions 1 and 2 are
		// always sent with ONLY_ONE.
		if(this.getResources().getString(R.string.yujin_rate_everyday).equals(remindText.getText().toString()))
		{
			warnMethodEnum = EVERYDAY_ONE_TIME;
		}else{
			warnMethodEnum = ONLY_ONE;
		}
		ReqGoldPriceWarningSet reqGoldPriceWarningSet1 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet2 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet3 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet4 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet5 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet6 = null;
		// An enabled direction with a non-zero input sends that input as its score with isShow
		// true. For directions 1 and 2, warningFlag is also true.
		if(getConverter().asBoolean(upPriceSwitch.getTag())&&(upPriceInput.getText()!=null&&getConverter().asDouble(upPriceInput.getText()
				.toString()) != 0.0))
		{
			double scores = getConverter().asDouble(upPriceInput.getText()
				.toString());
			reqGoldPriceWarningSet1 = buildWarningSet(contractCode, scores, ONLY_ONE, actionTime, UPDATE, true, currentPrice, "1", true, openPrice, warningId, true,marketCode);
		}else{
			// A disabled direction is still sent, with isShow false and the score loaded from the
			// server rather than the current input text.
			reqGoldPriceWarningSet1 = buildWarningSet(contractCode, upPriceTarget, ONLY_ONE, actionTime, UPDATE, false, currentPrice, "1", false, openPrice, warningId, true,marketCode);
		}
		if(getConverter().asBoolean(downPriceSwitch.getTag())&&(downPriceInput.getText()!=null&&getConverter().asDouble(downPriceInput.getText()
				.toString()) != 0.0))
		{
			double scores = getConverter().asDouble(downPriceInput.getText()
				.toString());
			reqGoldPriceWarningSet2 = buildWarningSet(contractCode, scores, ONLY_ONE, actionTime, UPDATE, true, currentPrice, "2", true, openPrice, warningId, true,marketCode);
		}else
		{
			reqGoldPriceWarningSet2 = buildWarningSet(contractCode, downPriceTarget, ONLY_ONE, actionTime, UPDATE, false, currentPrice, "2", false, openPrice, warningId, true,marketCode);
		}
		if(getConverter().asBoolean(riseRatioSwitch.getTag())&&(riseRatioInput.getText()!=null&&getConverter().asDouble(riseRatioInput.getText()
				.toString()) != 0.0))
		{
			double scores = getConverter().asDouble(riseRatioInput.getText()
				.toString());
			reqGoldPriceWarningSet3 = buildWarningSet(contractCode, scores, warnMethodEnum, actionTime, UPDATE, true, currentPrice, "3", false, openPrice, warningId, true,marketCode);
		}else{
			reqGoldPriceWarningSet3 = buildWarningSet(contractCode, riseRatioTarget, warnMethodEnum, actionTime, UPDATE, false, currentPrice, "3", false, openPrice, warningId, true,marketCode);
		}
		if(getConverter().asBoolean(fallRatioSwitch.getTag())&&(fallRatioInput.getText()!=null&&getConverter().asDouble(fallRatioInput.getText()
				.toString()) != 0.0))
		{
			double scores = getConverter().asDouble(fallRatioInput.getText()
				.toString());
			reqGoldPriceWarningSet4 = buildWarningSet(contractCode, scores, warnMethodEnum, actionTime, UPDATE, true, currentPrice, "4", false, openPrice, warningId, true,marketCode);
		}else{
			reqGoldPriceWarningSet4 = buildWarningSet(contractCode, fallRatioTarget, warnMethodEnum, actionTime, UPDATE, false, currentPrice, "4", false, openPrice, warningId, true,marketCode);
		}
		
		// Makes sure configHead exists even if no quote has arrived yet, so the request head is
		// never built from null.
		ensureConfigHead();
		TradeReqGoldPriceWarningSet.Builder builder = null;
		// SGE requests carry six entries in direction order 1 to 6, with the limit prices as
		// scores for 5 and 6. Other markets carry the first four entries.
		if("SGE".equals(marketCode))
		{
			if(getConverter().asBoolean(limitUpSwitch.getTag()))
			{
				reqGoldPriceWarningSet5 = buildWarningSet(contractCode, upperLimitPrice, warnMethodEnum, actionTime, UPDATE, true, currentPrice, "5", false, openPrice, warningId, true,marketCode);
			}else{
				reqGoldPriceWarningSet5 = buildWarningSet(contractCode, upperLimitPrice, warnMethodEnum, actionTime, UPDATE, false, currentPrice, "5", false, openPrice, warningId, true,marketCode);
			}
			if(getConverter().asBoolean(limitDownSwitch.getTag()))
			{
				// Of the two limit entries, only the enabled limit-down entry passes warningFlag
				// true; limit-up always passes false.
				reqGoldPriceWarningSet6 = buildWarningSet(contractCode, lowerLimitPrice, warnMethodEnum, actionTime, UPDATE, true, currentPrice, "6", true, openPrice, warningId, true,marketCode);
			}else
			{
				reqGoldPriceWarningSet6 = buildWarningSet(contractCode, lowerLimitPrice, warnMethodEnum, actionTime, UPDATE, false, currentPrice, "6", false, openPrice, warningId, true,marketCode);
			}
			builder = TradeReqGoldPriceWarningSet
					.newBuilder()
					.addGoldPriceWarningSet(reqGoldPriceWarningSet1)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet2)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet3)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet4)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet5)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet6).setHead(configHead);
		}else
		{
			builder = TradeReqGoldPriceWarningSet
					.newBuilder()
					.addGoldPriceWarningSet(reqGoldPriceWarningSet1)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet2)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet3)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet4).setHead(configHead);
		}
		
		TradeReqGoldPriceWarningSet reqGoldPriceWarningSet = builder.build();
		// Wraps the serialised request in the common envelope with the set message id. The current
		// time in milliseconds serves as the request id.
		BaseHead msg4Head = BaseHead.newBuilder()
				.setReqID(System.currentTimeMillis())
				.setMsgID(EnumMsgID.Config_ReqTradeReqGoldPriceWarningSet)
				.build();
		BaseBody body4Body = BaseBody.newBuilder()
				.setMsgData(reqGoldPriceWarningSet.toByteString())
				.build();
		BaseMsg msg = BaseMsg
				.newBuilder().setHead(msg4Head)
				.setBody(body4Body).build();
		sendWarningSet(msg);
	}

	/**
	 * 提交全部关闭且合约未激活的预警设置
	 */
	final void syncWarnings() {
		// Sent when the whole contract is switched off. Every entry goes out with isShow false,
		// subIsActive false and the loaded target scores. The warn methods are fixed here and do
		// not depend on remindText.
		String actionTime = getConverter().asString(System.currentTimeMillis());
		if(warningId == null)
		{
			warningId = Md5Hasher.hash(actionTime.getBytes());
			warningId = warningId.substring(0, 16);
		}
		ReqGoldPriceWarningSet reqGoldPriceWarningSet1 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet2 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet3 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet4 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet5 = null;
		ReqGoldPriceWarningSet reqGoldPriceWarningSet6 = null;
		reqGoldPriceWarningSet1 = buildWarningSet(contractCode, upPriceTarget, ONLY_ONE, actionTime, UPDATE, false, lastPrice, "1", false, openPrice, warningId, false,marketCode);
		reqGoldPriceWarningSet2 = buildWarningSet(contractCode, downPriceTarget, ONLY_ONE, actionTime, UPDATE, false, lastPrice, "2", false, openPrice, warningId, false,marketCode);
		reqGoldPriceWarningSet3 = buildWarningSet(contractCode, riseRatioTarget, EVERYDAY_ONE_TIME, actionTime, UPDATE, false, lastPrice, "3", false, openPrice, warningId, false,marketCode);
		reqGoldPriceWarningSet4 = buildWarningSet(contractCode, fallRatioTarget, EVERYDAY_ONE_TIME, actionTime, UPDATE, false, lastPrice, "4", false, openPrice, warningId, false,marketCode);
		// Needed for the same reason as in submitWarnings: no quote may have arrived yet to build
		// configHead.
		ensureConfigHead();
		
		TradeReqGoldPriceWarningSet.Builder builder = null;
		if("SGE".equals(marketCode))
		{
			reqGoldPriceWarningSet5 = buildWarningSet(contractCode, upperLimitPrice, EVERYDAY_ONE_TIME, actionTime, UPDATE, false, lastPrice, "5", false, openPrice, warningId, false,marketCode);
			reqGoldPriceWarningSet6 = buildWarningSet(contractCode, lowerLimitPrice, EVERYDAY_ONE_TIME, actionTime, UPDATE, false, lastPrice, "6", false, openPrice, warningId, false,marketCode);
			builder = TradeReqGoldPriceWarningSet
					.newBuilder()
					.addGoldPriceWarningSet(reqGoldPriceWarningSet1)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet2)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet3)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet4)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet5)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet6).setHead(configHead);
		}else
		{
			builder = TradeReqGoldPriceWarningSet
					.newBuilder()
					.addGoldPriceWarningSet(reqGoldPriceWarningSet1)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet2)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet3)
					.addGoldPriceWarningSet(reqGoldPriceWarningSet4).setHead(configHead);
		}
		
		TradeReqGoldPriceWarningSet reqGoldPriceWarningSet = builder.build();
		BaseHead msg4Head = BaseHead.newBuilder()
				.setReqID(System.currentTimeMillis())
				.setMsgID(EnumMsgID.Config_ReqTradeReqGoldPriceWarningSet)
				.build();
		BaseBody body4Body = BaseBody.newBuilder()
				.setMsgData(reqGoldPriceWarningSet.toByteString())
				.build();
		BaseMsg msg = BaseMsg
				.newBuilder().setHead(msg4Head)
				.setBody(body4Body).build();
		sendWarningSet(msg);
	}
	
	private void ensureConfigHead()
	{
		// Keeps whichever head was built first, so every request from this screen carries the same
		// user id.
		if(configHead == null)
		{
			configHead = ReqConfigHead.newBuilder()
					.setHUserId(UserManager.getInstance(RaltaRelApplication.getInstance()).getUserId()).build();
		}
	}
	
	private void sendWarningSet(BaseMsg msg)
	{
		
		// Sends the request through the shared executor to the config host and port, with the
		// handler attached.
		executor.execute(RequestBuilder.create().setHost(
				ServerAddress.getConfigHost()).setPort(ServerAddress.getConfigPort())
				.setMessage(msg).setHandler(handler)
				.setCallback(new RaltarelCallBack() {

					

					@Override
					public void onFailed(int errorCode, String errorDesc) {
						sendHandlerMessage(39321, null);
					}

					@Override
					public void onSuccess(BaseMsg recvMsg) {
						TradeRspGoldPriceWarningSet warningSetSucc = null;
						try {
							// A body that fails to parse leaves the result null. That path shows
							// no toast and leaves the screen open.
							warningSetSucc = TradeRspGoldPriceWarningSet.parseFrom(recvMsg.getBody().getMsgData());
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
						if(warningSetSucc!=null)
						{
							// Only response code "0" closes the screen. Any other code posts
							// 39321, which closes progress and shows the network error toast.
							if("0".equals(warningSetSucc.getRespCode()))
							{
								finishWithAnimation();
							}else
							{
								sendHandlerMessage(39321, null);
							}
						}
					}
}).build());
	}
	
	private void sendWarningQuery(BaseMsg msg)
	{
		// Same transport as sendWarningSet. The reply is the list of saved alerts for this user.
		executor.execute(RequestBuilder.create().setHost(
				ServerAddress.getConfigHost()).setPort(ServerAddress.getConfigPort())
				.setMessage(msg).setHandler(handler)
				.setCallback(new RaltarelCallBack() {


					@Override
					public void onFailed(int errorCode, String errorDesc) {
						sendHandlerMessage(39321, null);
					}

					@Override
					public void onSuccess(BaseMsg recvMsg) {
						TradeRspGoldPriceWarningGet rspGoldPriceWarningSet = null;
						try {
							rspGoldPriceWarningSet = TradeRspGoldPriceWarningGet.parseFrom(recvMsg.getBody().getMsgData());
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
						if(rspGoldPriceWarningSet!=null)
						{
							String respCode = rspGoldPriceWarningSet.getRespCode();
							if("0".equals(respCode))
							{
								List<ReqGoldPriceWarningGet> codeList = rspGoldPriceWarningSet.getCodeList();
								// run() is called directly, so the filtering happens on the
								// callback's thread. Only the resulting map reaches the UI,
								// through the 16387 message.
								new WarningMapTask(codeList).run();
							}else
							{
								sendHandlerMessage(39321, null);
							}
						}
					}
}).build());
	}
	
	private ReqGoldPriceWarningSet buildWarningSet(String contractCode,double scores,WarnMethodEnum warnMethodEnum,String actionTime,GoldPriceWarningSetEnum goldPriceWarningSetEnum,boolean isShow,double currentPrice,String direction,boolean warningFlag,double openPrice,String idNum,boolean subIsActive,String marketCode)
	{
		// Copies every argument into one protobuf entry. If building throws, the trace is printed
		// and null is returned.
		ReqGoldPriceWarningSet reqGoldPriceWarningSet = null;
		try{
			reqGoldPriceWarningSet = ReqGoldPriceWarningSet.newBuilder().setContractCode(contractCode)
			.setScores(scores).setWarnMethod(warnMethodEnum).setActionTime(actionTime).
			setActionEnum(goldPriceWarningSetEnum).setIsShow(isShow).setCurrentPrice(currentPrice).
			setDirection(direction).setWarningFlag(warningFlag).setOpenPrice(openPrice).setIdNum(idNum).setSubIsActive(subIsActive).setMarketCode(marketCode).build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return reqGoldPriceWarningSet;
	}
	
	private void showRemindPopup() {
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pop_select_yujin_rate, null);
		TextView everyDay = (TextView) contentView.findViewById(R.id.iv_everyday);
		TextView once = (TextView) contentView.findViewById(R.id.iv_once);
		// Both options are reset to the normal colour first. Then the one whose string equals
		// remindText is highlighted, so at most one is marked.
		once.setTextColor(getResources().getColor(R.color.color_121212));
		everyDay.setTextColor(getResources().getColor(R.color.color_121212));
		if(this.getResources().getString(R.string.yujin_rate_everyday).equals(remindText.getText().toString()))
		{
			everyDay.setTextColor(getResources().getColor(R.color.color_d7a101));
		}
		if(this.getResources().getString(R.string.yujin_rate_once).equals(remindText.getText().toString()))
		{
			once.setTextColor(getResources().getColor(R.color.color_d7a101));
		}		
		TextView cancel = (TextView) contentView.findViewById(R.id.iv_cancel);
		// A full-screen focusable popup, so touches outside the option list do not reach the
		// screen below it.
		warnMethodPopup = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		warnMethodPopup
				.setAnimationStyle(R.style.select_image_popwin_anim_style);		
		everyDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				warnMethodPopup.dismiss();
				// Setting the text from the resource id yields the same string that submitWarnings
				// compares against when it picks the warn method.
				remindText.setText(R.string.yujin_rate_everyday);
			}
		});
		once.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				warnMethodPopup.dismiss();
				remindText.setText(R.string.yujin_rate_once);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				warnMethodPopup.dismiss();
			}
		});
		// A background drawable lets the popup react to outside touches and the back key as usual.
		ColorDrawable cd = new ColorDrawable();
		warnMethodPopup.setBackgroundDrawable(cd);
		warnMethodPopup.showAtLocation(
				findViewById(R.id.scrollView1), Gravity.CENTER, 0, 0);
	}
	@Override
	public void onDataReceived(DataSource source, int what, int dataType, Object... data) {
		try {
			if(data!=null&&data.length>0)
			{
				switch(dataType){
					case 0:
						// Only the static code of this screen's market is kept. The task is
						// re-queued so the contract's fields are read again.
						if (data.length >= 2) {
							String exchangeID = (String) data[0];
							if (marketCode.equals(exchangeID)) {
								staticCode = (StaticCode) data[1];
								handler.removeCallbacks(staticInfoTask);
								handler.post(staticInfoTask);
							}
						}
						break;
					case 1:
						Map<?, ?> map = (Map<?, ?>) data[0];
						// The map can hold other contracts. Only the entry under contractKey
						// updates the prices and posts the header refresh.
						QuoteDyna quoteDyna = (QuoteDyna) map.get(contractKey);
						if (quoteDyna != null) {
							this.quoteDyna = quoteDyna;
							lastPrice = quoteDyna.getLastPrice(0);
							openPrice = quoteDyna.getOpenPrice(0);
							sendHandlerMessage(32768, null);
						}
						break;
					case 7:
						Information infoMsg = (Information) data[0];
						if (infoMsg != null && !TextUtils.isEmpty(infoMsg
								.getExchangeID()) && infoMsg.getExchangeID().contains(marketCode)) {
							exchangeInfo = infoMsg;
						}
					  break;
					default:
						break;
				}
			}else
			{
				// Events with no payload forward their what code to handleMessage. The connection
				// and error branches there are reached this way.
				sendHandlerMessage(what,null);
			}
			
		} catch (Exception e) {
			// Any cast or lookup failure is printed and dropped, so one bad event does not stop
			// later ones.
			e.printStackTrace();
		}
	
	}

}
