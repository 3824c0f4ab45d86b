/*
 * Shows a live quote page for one instrument, chosen by the code and market extras. The page has a
 * price header, a one-day and a two-day time chart, a K-line chart with selectable period and
 * indicator, and, for the SGE market, a five-level book with a trade detail list. On resume it
 * registers with DataCenter and resolves the market's static code; the instrument entry there sets
 * the reference price and precision before the live subscriptions go out over QuoteSocket, and on
 * pause it unregisters and unsubscribes. onDataEvent gets pushed data and hands the merging to
 * Runnable tasks on a private HandlerThread; those tasks post message codes to handleMessage, the
 * only place where data reaches the views. Minute and K-line series are kept in DataCache under
 * symbol plus trading day or period, so later subscriptions can ask only for data after the last
 * cached id.
 */
package com.raltarel.quote.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.EventLogger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.UserManager;
import com.alrevel.common.utils.Logger;
import com.raltarel.home.HomeActivity;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.adapter.DetailsAdapter;
import com.raltarel.quote.adapter.IndexAdapter;
import com.raltarel.quote.cache.DataCache;
import com.raltarel.quote.data.FavoriteStore;
import com.raltarel.quote.request.QuoteRequests;
import com.raltarel.quote.protobuf.RaltarelInformationProto;
import com.raltarel.quote.protobuf.RaltarelInformationProto.InfoType;
import com.raltarel.quote.protobuf.RaltarelInformationProto.Information;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto.EnumMsgID;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteDyna;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteKline;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteMin;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteMmp;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.Response;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.SubType;
import com.raltarel.quote.protobuf.RaltarelStaticProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto.CTPInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.HTInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.InstrumentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.SGEInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.StaticCode;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.talranix.net.DataListener;
import com.talranix.net.DataSource;
import com.talranix.net.QuoteSocket;
import com.talranix.net.data.DataCenter;
import com.alrevel.common.storage.PreferenceStore;
import com.talranix.util.LoginHelper;
import com.talranix.horizontallistview.HorizontalListView;
import com.talranix.widget.MyListView;
import com.talranix.widget.stock.KLineChartView;
import com.talranix.widget.stock.KLineChartView.IndexType;
import com.talranix.widget.stock.KLineData;
import com.talranix.widget.stock.KLineData.DayMovingAverage;
import com.talranix.widget.stock.TimeChartView;
import com.talranix.widget.stock.TimeChartView2Day;
import com.talranix.widget.stock.TimeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import com.talranix.utils.ToastUtils;

/**
 * 行情详情
 */
public class QuoteDetailsFragmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataListener {

	// handler消息
	private static final int HANDLER_SOCKET_CONNECTED = 16;
	/**
	 * Message codes for handleMessage. The socket cases are reached when onDataEvent gets an event
	 * with no data and forwards its status unchanged as the message code, so these values must
	 * equal the statuses the data source reports.
	 */
	private static final int HANDLER_SOCKET_CONNECTING = 64;
	private static final int HANDLER_SOCKET_DISCONNECT = 256;
	private static final int HANDLER_SOCKET_CONNECT_FAIL = 512;
	private static final int HANDLER_SOCKET_EX_NETWORK_UNAVAILABLE = 1024;
	private static final int HANDLER_SOCKET_EX_DATA_PARSE = 4096;
	/**
	 * This class never sends these two codes; its handler is passed to FavoriteStore.getInstance
	 * in initData, and the results are handled in handleMessage.
	 */
	private static final int HANDLER_QUERY_LOCAL = 4102;
	private static final int HANDLER_QUERY_RESULT = 4103;
	private static final int HANDLER_TIMECHARTVIEW = 16384;
	private static final int HANDLER_TEN_DETAILS = 16385;
	private static final int HANDLER_KLINECHARTVIEW = 16386;
	private static final int HANDLER_DETAILSADAPTER = 16387;
	private static final int HANDLER_SETTITLE = 16390;
	private static final int HANDLER_UPDATE_TRADE_STATUS = 16391;
	private static final int HANDLER_SETQUOTE = 32768;
	private static final int HANDLER_TIMECHARTVIEW2DAY = 262144;

	// 数据类型
	private static final int EVENT_STATIC_CODE = 0;
	/**
	 * Values of dataType in onDataEvent. There is no constant or case for 6, so such events fall
	 * through the switch and are ignored.
	 */
	private static final int EVENT_QUOTE_DYNA = 1;
	private static final int EVENT_QUOTE_MIN = 2;
	private static final int EVENT_QUOTE_MMP = 3;
	private static final int EVENT_QUOTE_KLINE = 4;
	private static final int EVENT_QUOTE_DETAIL = 5;
	private static final int EVENT_INFORMATION = 7;
	private static final int EVENT_HISTORY_MIN = 8;

	/**
	 * When true, backing out or placing an order opens HomeActivity with a cleared task top
	 * instead of returning to the caller, because there is no caller screen to go back to.
	 */
	private boolean fromNotice;//true:来自通知点过来的
	/**
	 * Divisor in the average-price line of MinTask and PreMinTask. StaticCodeTask sets it from the
	 * instrument info and falls back to 1.
	 */
	int tradingUnit = 1;
	/**
	 * Number of decimals used for every price text and chart label. It starts at 2, StaticCodeTask
	 * replaces it, and the charts receive the new value in the HANDLER_SETTITLE case.
	 */
	int priceDecimalBits = 2;
	/**
	 * Precision used when the instrument entry has none of the SGE, gold or CTP info blocks.
	 */
	private int defaultPrecision = 2;//默认精度
	private TextView tv_title, tv_right, tv_left;
	private ImageView iv_left, iv_right;
	private View left_bt, right_bt;

	/** 竖屏参数 */
	private LinearLayout quoteDynaLayout;// 竖屏情况下显示即时行情布局
	private TextView newPriceView, zdeView, zdfView, totalView,// 最新价、涨跌额、涨跌幅、总额
			todayOpenView, highestView, yesterdaySettlementView,// 今开、最高、昨结
			yesterdayCloseView, lowView;// 昨收、最低
	/** 横屏参数 */
	private LinearLayout quoteDynaHLayout;// 横排显示即时行情布局
	private TextView titleHView, newPriceHView, zdeHView,
			zdfHView, highestHView, lowHView, yesterdaySettlementHView,
			yesterdayCloseHView, totalHView, todayOpenHView;
	TextView backHView;// 横屏情况下使用返回按钮
	private LinearLayout switchChartHLayout;// 横排显示选择分时和日K线布局
	private TextView timeChartHView,// 分时
			day2HView,// 两日分时
			dayKHView,// 日K
			weekKHView, // 周K
			monthKHView, // 月K
			fourHourHView,// 4小时
			oneHourHView, // 1小时
			oneMKHView, fiveMKHView, fifteenMKHView, thirtyMKHView; // min周期

	/** 五档明细 */
	private TextView sellPrice5View,// 卖5
			sellVolume5View,// 手数
			sellPrice4View,// 卖4
			sellVolume4View,// 手数
			sellPrice3View,// 卖3
			sellVolume3View,// 手数
			sellPrice2View,// 卖2
			sellVolume2View,// 手数
			sellPrice1View,// 卖1
			sellVolume1View,// 手数
			buyPrice1View,// 买1
			buyVolume1View,// 手数
			buyPrice2View,// 买2
			buyVolume2View,// 手数
			buyPrice3View,// 买3
			buyVolume3View,// 手数
			buyPrice4View,// 买4
			buyVolume4View,// 手数
			buyPrice5View,// 买5
			buyVolume5View;// 手数
	private LinearLayout detailsListLayout;// 明细列表
	private MyListView detailsListView;// 明细列表
	/** 指标布局 */
	private HorizontalListView indexHListView;// 竖屏显示,指标控件
	private ListView indexListHView;// 横排显示指标
	/** 竖屏切换分时和日K线 */
	private LinearLayout titleBarLayout;// 标题栏布局
	private FrameLayout detailSwitchLayout;// 换盘口按钮布局
	private FrameLayout chartSwitchLayout;// 切换图形布局
	private TextView timeChartTabView;// 分时
	private TextView day2TabView;// 两日分时
	private TextView dayKTabView;// 日K
	private TextView weekKTabView; // 周K
	private TextView monthKTabView; // 月K
	private LinearLayout selectMinuteLayout;// 分钟
	/**
	 * Shared tab for all six minute and hour periods. When a period is picked, its text and
	 * PeriodType tag are overwritten, so the tag always names the period now shown.
	 */
	private TextView selectMinuteView; // 最近选中的分钟周期
	ImageView selectArrowView; // 选中分钟周期的时候显示箭头
	private FrameLayout parentLayout;// 根布局
	private LinearLayout timeChartParent;// 分时图父布局
	private TimeChartView timeChartView;// 分时图
	private TimeChartView2Day timeChartView2Day;// 2日分时图
	private RelativeLayout klineLayout;// K线图布局
	private FrameLayout klineParentLayout;// K线父布局
	KLineChartView kLineChartView;// K线图
	private LinearLayout fiveDetailsLayout;// 竖屏显示五档明细tab
	private TextView fiveTabView;// 五档
	private TextView detailsTabView;// 明细
	private LinearLayout wdLayout;// 五档纬度

	View timelineDetailsView;
	TextView timelineTimeView, timelineCloseView, timelineZdfView,
			timelineZdeView, timelineVolView, timelineAvgView;
	View klineDetailsHView;// 横排K线详情
	TextView klineTimeView, klineOpenView, klineCloseView, klineHighView,
			klineLowView, klineZdfView, klineAvgView, klineVolView;
	private View avgLayout, volLayout;
	View klineDetailsVView;// 竖排K线详情
	TextView klineOpenVView, klineHighVView, klineZdfVView, klineCloseVView,
			klineLowVView, klineZdeVView;
	private View avgLayoutV, volLayoutV;
	TextView klineAvgVView, klineVolVView;
	LinearLayout klineDetailsParentLayout;// K线详情布局
	LinearLayout upLayout;// 主图指标布局
	TextView upView, upHView;// 主图指标
	View spacingView;
	LinearLayout downLayout;// 副图指标布局
	TextView indexView;// 副图指标
	/**
	 * Selected portrait tab. Its tag is the PeriodType that arriving K-line data must match in
	 * portrait. The time-chart tab has no tag, so K-line data never matches while it is selected.
	 */
	private TextView currentPeriodView;// 竖屏当前周期
	/**
	 * Selected landscape tab, with the same role in landscape. applyLandscapeLayout and
	 * applyPortraitLayout map one onto the other on each rotation.
	 */
	private TextView currentIndexView;// 横屏当前周期
	private LinearLayout vLayout;// 竖排显示操作

	private RelativeLayout datumLayout, earlyWarningLayout;// 下单布局,预警布局
	RelativeLayout freeLayout;// 自选布局
	private ImageView freeIconView;// 自选显示图标

	Dialog loadingDialog;

	/** 基准价 */
	double referencePrice;

	/** quoteDyna */
	private RaltarelQuoteProto.QuoteDyna quoteDyna;
	/** staticCode */
	private RaltarelStaticProto.StaticCode staticCode;
	/** information */
	private RaltarelInformationProto.Information information;
	/** 最新价 */
	private double lastPrice;
	/** 交易所合约代码 */
	private String exchangeInstId;
	/** 昨结 */
	private double preSettlePrice;
	/** 昨收 */
	private double preClosePrice;
	/** 昨持 */
	private double preOpenInterest;
	/** 昨虚实度 */
	private double preDelta;
	/** 涨停 */
	private double upperLimit;
	/** 跌停 */
	private double lowerLimit;

	/** 标题 */
	String title;
	/** 合约代码 */
	String code;
	/** 市场代码 */
	String marketCode;
	/** 合约标识（代码.市场） */
	private String symbolKey;
	long startTime;

	/** K线绘制宽度 */
	private float chartWidth;

	/** 当前周期 */
	private PeriodType currentPeriod;
	/** 数据缓存 */
	private DataCache dataCache;
	/** 此市场经纬度风格 */
	int longitudesTheme;

	/**
	 * Today's minute points in time order. The id of the last point is where subscribeMin resumes,
	 * and onDestroy stores the list in the cache under the current trading day.
	 */
	private ArrayList<TimeData> timeList;// 分时数据
	/**
	 * Previous trading day's points. The value stays null until PreMinTask or the cache fills it,
	 * and the two-day tabs choose their request by testing for null.
	 */
	private ArrayList<TimeData> preDayTimeList;// 前一天分时数据
	/**
	 * Rebuilt on every two-day redraw as previous-day points followed by today's points.
	 */
	private ArrayList<TimeData> combinedTimeList;// 两日分时数据

	/**
	 * Each entry holds "title", "indexType" and "isSelect". At most one entry is selected;
	 * onItemClick keeps it that way.
	 */
	private List<Map<String, Object>> indexList;// 指标集合
	private IndexAdapter indexAdapter;// 指标适配器
	private IndexAdapter listIndexAdapter;// 指标适配器

	/**
	 * Replaced by a fresh copy of the symbol's detail queue on each detail event, so the adapter
	 * never holds the live queue.
	 */
	private List<Map<String, Object>> detailList = new ArrayList<Map<String, Object>>();// 明细集合
	private DetailsAdapter detailsAdapter;// 明细适配器

	FavoriteStore quoteRepository;// 本地查询本地自选
	private int redColor;// 涨色
	private int greenColor;// 跌色

	/**
	 * Posts the merge tasks to workThread. Both are created in initData, and onDestroy quits the
	 * thread.
	 */
	private Handler workHandler;
	private HandlerThread workThread;
	/**
	 * True only for market "SGE". hasFiveDetails follows it, and isTPlusDMetal is set only for
	 * three SGE codes.
	 */
	boolean isSgeMarket;
	private boolean isTPlusDMetal;
	boolean hasFiveDetails;
	@Override
	public void onClick(View view) {
		// Dispatches clicks on tabs and buttons. Both the portrait and the landscape chart tabs
		// follow one sequence: restyle the tab, show the matching chart area, switch minute
		// updates off, subscribe to whatever the new tab needs, then flush the socket.
		switch (view.getId()) {

		// 横屏情况
		case R.id.tv_back_h:
			EventLogger.logEvent(this, "返回（横屏分时图页面右上角）");
			// In landscape the back control rotates to portrait instead of closing the page.
			toggleOrientation();
			break;
		// 横屏下选择日k或分时tab
		case R.id.tv_day_k_h:
		case R.id.tv_day2_h:
		case R.id.tv_time_chart_h: // 分时
		case R.id.tv_week_k_h:
		case R.id.tv_month_k_h:
		case R.id.tv_four_hour_h:
		case R.id.tv_one_hour_h:
		case R.id.tv_one_m_k_h:
		case R.id.tv_five_m_k_h:
		case R.id.tv_fifteen_m_k_h:
		case R.id.tv_thirty_m_k_h:
			EventLogger.logEvent(this, ((TextView)view).getText().toString());
			// Clicking the tab that is already selected does nothing, so no subscriptions are sent
			// again.
			if (currentIndexView != view) {
				currentIndexView.setTextColor(getResources().getColor(R.color.grey));
				currentIndexView.setBackgroundResource(R.drawable.bt_details);
				currentIndexView = (TextView) view;
				currentIndexView.setBackgroundColor(getResources().getColor(R.color.color_0a2039));
				currentIndexView.setTextColor(Color.WHITE);

				if (view.getId() == R.id.tv_time_chart_h) {
					klineLayout.setVisibility(View.GONE);
					timeChartParent.setVisibility(View.VISIBLE);
				} else {
					timeChartParent.setVisibility(View.GONE);
					klineLayout.setVisibility(View.VISIBLE);
				}

				// Sets the legend for the time charts. SGE gets two coloured entries, price and
				// average line; other markets get only the price entry.
				if ((view.getId() == R.id.tv_time_chart_h) || (view.getId() == R.id.tv_day2_h)) {
					String tips[];
					int[] color;
					if (isSgeMarket) {
						tips = new String[] { "分时走势        ", "均线" };
						color = new int[] { RaltaRelApplication.theme.colors[2],
								RaltaRelApplication.theme.colors[3] };
					} else {
						tips = new String[] { "分时走势        " };
						color = new int[] { RaltaRelApplication.theme.colors[2] };
					}
					upHView.setText(appUtil.buildColoredText(tips, color));
				}

				// Only the one-day chart shows the five-level panel, and only when hasFiveDetails.
				// The two-day chart always hides it.
				if (view.getId() == R.id.tv_time_chart_h) {
					klineLayout.setVisibility(View.GONE);
					timeChartParent.setVisibility(View.VISIBLE);
					timeChartView.setVisibility(View.VISIBLE);
					timeChartView2Day.setVisibility(View.GONE);
					if (hasFiveDetails)
						fiveDetailsLayout.setVisibility(View.VISIBLE);
				} else if (view.getId() == R.id.tv_day2_h) {
					klineLayout.setVisibility(View.GONE);
					timeChartParent.setVisibility(View.VISIBLE);
					timeChartView.setVisibility(View.GONE);
					timeChartView2Day.setVisibility(View.VISIBLE);
					fiveDetailsLayout.setVisibility(View.GONE);
				} else {
					timeChartParent.setVisibility(View.GONE);
					klineLayout.setVisibility(View.VISIBLE);
				}

				// Minute updates are switched off on every tab change and switched on again only
				// for the two time-chart tabs.
				subscribeMin(SubType.SubOff);
				if (view == timeChartHView) {
					showLoading();
					subscribeMin(SubType.SubOn);
				} else if (view == day2HView) {
					// With no previous-day data, cancelMinSubscribe sends the previous-day
					// request; PreMinTask later switches minute updates back on when that data
					// arrives.
					if (preDayTimeList == null) {
						showLoading();
						cancelMinSubscribe();
					} else {
						showLoading();
						subscribeMin(SubType.SubOn);
					}
				} else {
					// K-line tabs empty the chart and subscribe using the PeriodType that
					// setupViews stored in the tab's tag.
					kLineChartView.clean();
					subscribeKline((PeriodType) view.getTag());
				}
				QuoteSocket.getInstance().flush();
			}
			break;

		// 横屏情况
		case R.id.rl_datum: // 下单
			EventLogger.logEvent(this, "下单");
			// Ordering needs a login. Without one, login opens with request code 101, and
			// onActivityResult runs this same branch if the user comes back logged in.
			if (!UserManager.getInstance(RaltaRelApplication.getInstance()).isLogin()) {
				ToastUtils.showToast(getApplicationContext(), "请登录...");
				startActivityForResult(new Intent(getApplicationContext(),
						LoginActivity.class), 101);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				// From a notice there is no caller to return to, so HomeActivity is opened with
				// the trade flag and a name/code/market map. Otherwise the contract goes back to
				// the caller with RESULT_OK and isPlaceAnOrder.
				if (fromNotice) {
					Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isTrade", true);

					Map<String, String> contract = new HashMap<String, String>();
					contract.put("name", title);
					contract.put("code", code);
					contract.put("market", marketCode);

					intent.putExtra("contract", (Serializable)contract);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in_100, R.anim.right_out);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("isPlaceAnOrder", true);
					intent.putExtra("name", title);
					intent.putExtra("code", code);
					intent.putExtra("market", marketCode);
					this.setResult(Activity.RESULT_OK, intent);

					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			}
			break;
		case R.id.rl_early_warning: // 预警
			EventLogger.logEvent(this, "预警");
			// Warnings also need a login. Request code 100 lets onActivityResult open
			// WarningFragmentActivity after a successful login.
			if (!UserManager.getInstance(RaltaRelApplication.getInstance()).isLogin()) {
				ToastUtils.showToast(getApplicationContext(), "请登录...");
				startActivityForResult(new Intent(getApplicationContext(),
						LoginActivity.class), 100);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						WarningFragmentActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("code", code);
				intent.putExtra("market", marketCode);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			break;
		case R.id.rl_free: // 自选
			EventLogger.logEvent(this, "取消或添加为自选");
			// Favourites need a login too; the login here uses request code 102.
			if (!UserManager.getInstance(RaltaRelApplication.getInstance()).isLogin()) {
				ToastUtils.showToast(getApplicationContext(), "请登录...");
				startActivityForResult(new Intent(getApplicationContext(),
						LoginActivity.class), 102);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				handler.post(new FavoriteClickTask(this));
			}
			break;

		// 竖屏情况
		case R.id.tv_time_chart: // 分时
		case R.id.tv_day2: // 两日分时
		case R.id.tv_day_k: // 日K
		case R.id.tv_week_k: // 周K
		case R.id.tv_month_k: // 月K
			EventLogger.logEvent(this, ((TextView) view).getText().toString());
			if (currentPeriodView != view) {
				switchPeriodTab(currentPeriodView, (TextView) view);

				// When a non-minute tab replaces the minute tab, the minute tab gets its generic
				// label back.
				if (currentPeriodView == selectMinuteView)
					selectMinuteView.setText("分钟");

				currentPeriodView = (TextView) view;
				if (view.getId() == R.id.tv_time_chart) {
					klineLayout.setVisibility(View.GONE);
					timeChartParent.setVisibility(View.VISIBLE);
					timeChartView.setVisibility(View.VISIBLE);
					timeChartView2Day.setVisibility(View.GONE);
					if (hasFiveDetails)
						fiveDetailsLayout.setVisibility(View.VISIBLE);
				} else if (view.getId() == R.id.tv_day2) {
					klineLayout.setVisibility(View.GONE);
					timeChartParent.setVisibility(View.VISIBLE);
					timeChartView.setVisibility(View.GONE);
					timeChartView2Day.setVisibility(View.VISIBLE);
					fiveDetailsLayout.setVisibility(View.GONE);
				} else {
					timeChartParent.setVisibility(View.GONE);
					klineLayout.setVisibility(View.VISIBLE);
				}

				subscribeMin(SubType.SubOff);
				if (view == timeChartTabView) {
					showLoading();
					subscribeMin(SubType.SubOn);
				} else if (view == day2TabView) {
					if (preDayTimeList == null) {
						showLoading();
						cancelMinSubscribe();
					} else {
						showLoading();
						subscribeMin(SubType.SubOn);
					}
				} else {
					kLineChartView.clean();
					subscribeKline((PeriodType) view.getTag());
				}
				QuoteSocket.getInstance().flush();
			}
			break;
		case R.id.ll_select_minute: // 选择分钟周期
			// Rotates the arrow and opens the period popup with the current tab text, so a minute
			// period that is already selected is shown highlighted.
			animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.my_rotate_180);
			animation.setAnimationListener(new ArrowAnimationListener(this));
			selectArrowView.startAnimation(animation);
			showMinutePopup(currentPeriodView.getText().toString());
			break;
		case R.id.ll_five_details: // 五档明细
			toggleDetailsTab();
			break;
		case R.id.tv_five: // 五档
			// Clicking the tab of the panel already shown only logs the event. Clicking the other
			// tab swaps the panels through toggleDetailsTab.
			if (wdLayout.getVisibility() == View.VISIBLE) {
				EventLogger.logEvent(this, "五档");
			} else {
				toggleDetailsTab();
			}
			break;
		case R.id.tv_details: // 明细
			if (detailsListLayout.getVisibility() == View.VISIBLE) {
				EventLogger.logEvent(this, "明细");
			} else {
				toggleDetailsTab();
			}
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Runs on the handler's thread and is the only place where arriving data is written to
		// views. onDataEvent and the worker tasks reach it only through message codes.
		switch (msg.what) {

		/**
		 * ==================================================================
		 * ============================= Socket
		 */
		case HANDLER_SOCKET_CONNECTING:
			Logger.info("QuoteFragment", "正在连接...");
			ToastUtils.showToast(getApplicationContext(), "正在连接...");
			break;
		case HANDLER_SOCKET_CONNECTED:
			Logger.info("QuoteFragment", "连接成功");
			ToastUtils.showToast(getApplicationContext(), getString(R.string.network_succ));
			// After a reconnect, startSubscribe registers again and asks for the static code. The
			// actual subscriptions follow once the HANDLER_SETTITLE case runs.
			startSubscribe();
			break;
		case HANDLER_SOCKET_CONNECT_FAIL:
			Logger.info("QuoteFragment", "连接失败");
			break;
		case HANDLER_SOCKET_DISCONNECT:
			Logger.info("QuoteFragment", "连接关闭");
			break;
		case HANDLER_SOCKET_EX_DATA_PARSE:
			Logger.info("QuoteFragment", "数据解析异常");
			break;
		case HANDLER_SOCKET_EX_NETWORK_UNAVAILABLE:
			Logger.info("QuoteFragment", "无网络，请检查");
			break;

		/**
		 * ============================= Socket
		 * ==================================================================
		 */

		// 更新分时图
		case HANDLER_TIMECHARTVIEW:
			try {
				// The chart bounds use the first high and low of quoteDyna, and 0 for both until a
				// dyna has arrived.
				timeChartView.setTimesList(timeList, quoteDyna != null ? (float) quoteDyna.getHighestPrice(0) : 0,
						quoteDyna != null ? (float) quoteDyna.getLowestPrice(0) : 0, 0, (float) referencePrice, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 更新两日分时图
		case HANDLER_TIMECHARTVIEW2DAY: {
			// Previous-day points come first, then today's. Each day present gets one axis label:
			// a blank one for the previous day, and the date of today's last point. With only
			// today's data the list has a single date label.
			ArrayList<TimeData> twoDayList = new ArrayList<TimeData>();
			List<String> longitudesTime = new ArrayList<String>();
			if (preDayTimeList != null && preDayTimeList.size() > 0) {
				twoDayList.addAll(preDayTimeList);
				longitudesTime.add("");
			}
			if (timeList != null && timeList.size() > 0) {
				twoDayList.addAll(timeList);
				// Point times are in seconds and are multiplied by 1000 for the date formatter.
				longitudesTime.add(appUtil.formatDate("yyyy-MM-dd",
						timeList.get(timeList.size() - 1).getTime() * 1000L));
			}
			combinedTimeList = twoDayList;
			timeChartView2Day.setLongitudesTime(longitudesTime);
			timeChartView2Day.setTimesList(combinedTimeList, quoteDyna != null ? (float) quoteDyna.getHighestPrice(0) : 0,
					quoteDyna != null ? (float) quoteDyna.getLowestPrice(0) : 0, 0, (float) referencePrice, true);
			break;
		}

		// 更新五档
		case HANDLER_TEN_DETAILS:
			// Each price is coloured against referencePrice with priceDecimalBits decimals, and
			// each volume is shown as a plain string. If an exception stops this part way, the
			// views not yet reached keep their earlier values.
			QuoteMmp quoteMmp = (QuoteMmp) msg.obj;

			try {
				sellPrice5View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getSellPrice5(0), referencePrice, priceDecimalBits, false));
				sellPrice4View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getSellPrice4(0), referencePrice, priceDecimalBits, false));
				sellPrice3View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getSellPrice3(0), referencePrice, priceDecimalBits, false));
				sellPrice2View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getSellPrice2(0), referencePrice, priceDecimalBits, false));
				sellPrice1View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getSellPrice1(0), referencePrice, priceDecimalBits, false));

				sellVolume5View.setText(formatUtil().asString(quoteMmp.getSellVolume5(0)));
				sellVolume4View.setText(formatUtil().asString(quoteMmp.getSellVolume4(0)));
				sellVolume3View.setText(formatUtil().asString(quoteMmp.getSellVolume3(0)));
				sellVolume2View.setText(formatUtil().asString(quoteMmp.getSellVolume2(0)));
				sellVolume1View.setText(formatUtil().asString(quoteMmp.getSellVolume1(0)));

				buyPrice1View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getBuyPrice1(0), referencePrice, priceDecimalBits, false));
				buyPrice2View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getBuyPrice2(0), referencePrice, priceDecimalBits, false));
				buyPrice3View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getBuyPrice3(0), referencePrice, priceDecimalBits, false));
				buyPrice4View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getBuyPrice4(0), referencePrice, priceDecimalBits, false));
				buyPrice5View.setText(appUtil.formatPrice(getApplicationContext(), quoteMmp.getBuyPrice5(0), referencePrice, priceDecimalBits, false));

				buyVolume1View.setText(formatUtil().asString(quoteMmp.getBuyVolume1(0)));
				buyVolume2View.setText(formatUtil().asString(quoteMmp.getBuyVolume2(0)));
				buyVolume3View.setText(formatUtil().asString(quoteMmp.getBuyVolume3(0)));
				buyVolume4View.setText(formatUtil().asString(quoteMmp.getBuyVolume4(0)));
				buyVolume5View.setText(formatUtil().asString(quoteMmp.getBuyVolume5(0)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 更新K线图
		case HANDLER_KLINECHARTVIEW:
			try {
				ArrayList<KLineData> klines = null;
				PeriodType period = null;
				// A PeriodType means KLineTask has already stored the series in DataCache, so it
				// is read back here. A Bundle means no cache existed, and the series travels
				// inside the message.
				if (msg.obj instanceof PeriodType) {
					period = (PeriodType) msg.obj;
					klines = (ArrayList<KLineData>) dataCache.get("klinecache"
							+ symbolKey + period.getNumber());
				} else if (msg.obj instanceof Bundle) {
					Bundle bundle = (Bundle) msg.obj;
					klines = (ArrayList<KLineData>) bundle
							.getSerializable("klinedata");
					period = (PeriodType) bundle.getSerializable("period");
				}

				// In portrait the period is checked against currentPeriodView's tag, in landscape
				// against currentIndexView's tag, so data for a period the user has left is
				// dropped. A message carrying neither form leaves period null, and the exception
				// that follows is caught.
				boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				boolean isCurrentH = isPortrait && (period.equals(currentPeriodView.getTag()));
				boolean isCurrentV = !isPortrait && (period.equals(currentIndexView.getTag()));
				if (klines != null && (isCurrentH || isCurrentV)) {
					IndexType indexType = kLineChartView.getmIndexType();
					// With no indicator chosen yet, VOL is used for SGE and MACD otherwise. These
					// are the first entries initIndexList marks as selected.
					if (indexType == IndexType.No) {
						indexType = isSgeMarket ? IndexType.VOL : IndexType.MACD;
					} else {
						indexType = kLineChartView.getmIndexType();
					}
					// Day, week and month charts hide the time part of their labels; intraday
					// periods show it.
					if (period == PeriodType.Day || period == PeriodType.Week || period == PeriodType.Month) {
						showTime = false;
						kLineChartView.setShowTime(showTime);
					} else {
						showTime = true;
						kLineChartView.setShowTime(showTime);
					}
					kLineChartView.setData(klines, indexType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 更新明细
		case HANDLER_DETAILSADAPTER:
			setDetailsAdapter(detailList);
			break;

		// 静态代码就绪，初始化显示并订阅
		case HANDLER_SETTITLE:
			// StaticCodeTask sends this once the instrument is found. The header is reset and the
			// precision handed to all three charts before any subscription is sent, so the first
			// data is already drawn with the right decimals.
			if (staticCode != null) {
				showEmptyQuote();
				// 设置精度
				timeChartView.setNum(priceDecimalBits);
				timeChartView2Day.setNum(priceDecimalBits);
				kLineChartView.setNum(priceDecimalBits);

				// 订阅
				showLoading();
				subscribeMin(SubType.SubOn);
				subscribeDyna(SubType.SubOn);
				// The K-line subscription is renewed only when a period was chosen earlier and the
				// K-line area is showing.
				if (currentPeriod != null && klineLayout.getVisibility() == View.VISIBLE)
					subscribeKline(currentPeriod);
				if (hasFiveDetails) {
					subscribeMmp(SubType.SubOn);
					subscribeDetail(SubType.SubOn);
				}
				QuoteSocket.getInstance().flush();
			}
			break;

		// 更新交易状态
		case HANDLER_UPDATE_TRADE_STATUS:
			// Only an IFClear notice changes the title, to the code line with "清盘中" below it. Any
			// other type leaves the title as it is.
			if (information != null
					&& information.getIFType() == InfoType.IFClear) {
				tv_title.setText(appUtil
						.buildTwoLineText(title + "  " + code + "\n", "清盘中", 0.8f, 0.6f,
								-1, getResources().getColor(
										R.color.text_color_5c5f66)));
			}
			break;

		// 更新行情
		case HANDLER_SETQUOTE:
			try {
				// All fields are read at index 0. Nothing changes without a last price, and a last
				// price of 0 leaves the header as it was, such as the dashes and zeros from
				// showEmptyQuote.
				if (quoteDyna.getLastPriceCount() > 0) {
					lastPrice = quoteDyna.getLastPrice(0);
					String timeStr = appUtil.formatDate("MM-dd HH:mm:ss",
							quoteDyna.getTime(0) * ((long) 1000));
					if (lastPrice != 0) {
						// 最新价
						SpannableString newPrice = appUtil.formatPrice(
								getApplicationContext(), lastPrice,
								referencePrice, priceDecimalBits, false);
						newPriceView.setText(newPrice);
						newPriceHView.setText(newPrice);

						List<SpannableString> list = appUtil.formatChange(
								getApplicationContext(), lastPrice,
								referencePrice, true, priceDecimalBits);

						// 涨跌额
						zdeView.setText(list.get(0));
						zdeHView.setText(list.get(0));

						// 涨跌幅
						zdfView.setText(list.get(1));
						zdfHView.setText(list.get(1));

						// 总额
						String volume = formatUtil().formatVolume(quoteDyna.getVolume(0),
								2);
						totalView.setText(volume);
						totalHView.setText(volume);

						// 今开
						SpannableString openPrice = appUtil.formatPrice(
								getApplicationContext(), quoteDyna.getOpenPrice(0),
								referencePrice, priceDecimalBits, false);
						todayOpenView.setText(openPrice);
						todayOpenHView.setText(openPrice);

						// 最高
						SpannableString highest = appUtil.formatPrice(
								getApplicationContext(), quoteDyna.getHighestPrice(0),
								referencePrice, priceDecimalBits, false);
						highestView.setText(highest);
						highestHView.setText(highest);

						// 最低
						SpannableString lowest = appUtil.formatPrice(
								getApplicationContext(), quoteDyna.getLowestPrice(0),
								referencePrice, priceDecimalBits, false);
						lowView.setText(lowest);
						lowHView.setText(lowest);

						tv_title.setText(appUtil.buildTwoLineText(title + "  " + code + "\n",
								timeStr, 0.8f, 0.6f, -1, getResources()
										.getColor(R.color.text_color_5c5f66)));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 查询
		case HANDLER_QUERY_RESULT:
			// 4100 marks the instrument as a favourite (tag true, minus icon) and 4101 as not one
			// (tag false, plus icon). Any other value changes nothing.
			int key = formatUtil().toInt(msg.obj);
			if (key == 4100) {
				freeLayout.setTag(true);
				freeIconView.setImageResource(R.drawable.reduce_free_img);
			} else if (key == 4101) {
				freeLayout.setTag(false);
				freeIconView.setImageResource(R.drawable.plus_free_img);
			}
			break;

		// 查询本地自选
		case HANDLER_QUERY_LOCAL:
			// A favourite matches only when both the code and the title are equal. The tag of
			// freeLayout records the result.
			List<Map<String, Object>> results = quoteRepository.getSelfList();
			boolean exists = false;
			for (int i = 0; i < results.size(); i++) {
				if (code.equals(results.get(i).get("code")) && title.equals(results.get(i).get("title"))) {
					exists = true;
					break;
				}
			}
			if (exists) {
				freeLayout.setTag(true);
				freeIconView.setImageResource(R.drawable.reduce_free_img);
			} else {
				freeLayout.setTag(false);
				freeIconView.setImageResource(R.drawable.plus_free_img);
			}
			// The favourite button becomes clickable only after this first check; bindListeners
			// disables it until then.
			freeLayout.setClickable(true);
			break;
		}
	}

	// 初始化
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Reads the extras and sets the market flags. symbolKey must exist before any cache key is
		// built, and the work thread must exist before onResume starts posting tasks to it.
		setContentView(R.layout.fragmentactivity_details);

		// 是否从通知进入
		fromNotice = getIntent().getBooleanExtra("isNotice", false);
		code = getIntent().getStringExtra("code");
		title = getIntent().getStringExtra("title");
		longitudesTheme = getIntent().getIntExtra("lngTheme", 0);
		marketCode = getIntent().getStringExtra("marketCode");
		// lngTheme 0 means the caller supplied none, so the grid style comes from the market code.
		if (longitudesTheme == 0)
			longitudesTheme = TimeChartView.LongitudesTheme
					.getLongitudesThemeByCode(marketCode);

		// Used as subscription key and cache key prefix. For example, code "Au(T+D)" with market
		// "SGE" gives "Au(T+D).SGE".
		symbolKey = code + "." + marketCode;

		redColor = getResources().getColor(R.color.red);
		greenColor = getResources().getColor(R.color.green1);

		quoteRepository = FavoriteStore.getInstance(this, handler);
		PreferenceStore.getInstance().init(getApplicationContext());
		// Raw display width in pixels. setupViews subtracts the side padding before sizing
		// candles.
		chartWidth = getWindowManager().getDefaultDisplay().getWidth();

		startTime = System.currentTimeMillis();
		// The marketCode extra is required: a missing value throws here.
		if (marketCode.equals("SGE")) {
			isSgeMarket = true;
			hasFiveDetails = true;
			// Only these three codes keep the order button; setupViews hides it for every other
			// instrument.
			if ("Au(T+D)".equals(code) || "Ag(T+D)".equals(code)
					|| "mAu(T+D)".equals(code)) {
				isTPlusDMetal = true;
			} else {
				isTPlusDMetal = false;
			}
		} else {
			hasFiveDetails = false;
			isTPlusDMetal = false;
			isSgeMarket = false;
		}

		workThread = new HandlerThread("handlerThread");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());

		dataCache = DataCache.getInstance(this);
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		titleBarLayout = (LinearLayout) findViewById(R.id.mtb_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		left_bt = (View) findViewById(R.id.left_bt);
		right_bt = (View) findViewById(R.id.right_bt);

		quoteDynaLayout = (LinearLayout) findViewById(R.id.ll_quote_dyna);
		newPriceView = (TextView) findViewById(R.id.tv_new_price);
		zdeView = (TextView) findViewById(R.id.tv_zde);
		zdfView = (TextView) findViewById(R.id.tv_zdf);
		totalView = (TextView) findViewById(R.id.tv_total);
		todayOpenView = (TextView) findViewById(R.id.tv_today_open);
		highestView = (TextView) findViewById(R.id.tv_highest);
		yesterdaySettlementView = (TextView) findViewById(R.id.tv_yesterday_settlement);
		yesterdayCloseView = (TextView) findViewById(R.id.tv_yesterday_close);
		lowView = (TextView) findViewById(R.id.tv_low);

		quoteDynaHLayout = (LinearLayout) findViewById(R.id.ll_quote_dyna_h);
		titleHView = (TextView) findViewById(R.id.tv_title_h);
		newPriceHView = (TextView) findViewById(R.id.tv_new_price_h);
		zdeHView = (TextView) findViewById(R.id.tv_zde_h);
		zdfHView = (TextView) findViewById(R.id.tv_zdf_h);
		highestHView = (TextView) findViewById(R.id.tv_highest_h);
		lowHView = (TextView) findViewById(R.id.tv_low_h);
		yesterdaySettlementHView = (TextView) findViewById(R.id.tv_yesterday_settlement_h);
		yesterdayCloseHView = (TextView) findViewById(R.id.tv_yesterday_close_h);
		totalHView = (TextView) findViewById(R.id.tv_total_h);
		todayOpenHView = (TextView) findViewById(R.id.tv_today_open_h);
		backHView = (TextView) findViewById(R.id.tv_back_h);
		switchChartHLayout = (LinearLayout) findViewById(R.id.ll_switch_chart_h);
		timeChartHView = (TextView) findViewById(R.id.tv_time_chart_h);
		dayKHView = (TextView) findViewById(R.id.tv_day_k_h);
		day2HView = (TextView) findViewById(R.id.tv_day2_h);
		weekKHView = (TextView) findViewById(R.id.tv_week_k_h);
		monthKHView = (TextView) findViewById(R.id.tv_month_k_h);
		oneHourHView = (TextView) findViewById(R.id.tv_one_hour_h);
		fourHourHView = (TextView) findViewById(R.id.tv_four_hour_h);
		oneMKHView = (TextView) findViewById(R.id.tv_one_m_k_h);
		fiveMKHView = (TextView) findViewById(R.id.tv_five_m_k_h);
		fifteenMKHView = (TextView) findViewById(R.id.tv_fifteen_m_k_h);
		thirtyMKHView = (TextView) findViewById(R.id.tv_thirty_m_k_h);

		detailSwitchLayout = (FrameLayout) findViewById(R.id.lay_switch_detail);
		chartSwitchLayout = (FrameLayout) findViewById(R.id.ll_switch_chart);
		timeChartTabView = (TextView) findViewById(R.id.tv_time_chart);
		day2TabView = (TextView) findViewById(R.id.tv_day2);
		dayKTabView = (TextView) findViewById(R.id.tv_day_k);
		weekKTabView = (TextView) findViewById(R.id.tv_week_k);
		monthKTabView = (TextView) findViewById(R.id.tv_month_k);
		selectMinuteLayout = (LinearLayout) findViewById(R.id.ll_select_minute);
		selectMinuteView = (TextView) findViewById(R.id.tv_select_minute);
		selectArrowView = (ImageView) findViewById(R.id.iv_select_arrow);
		parentLayout = (FrameLayout) findViewById(R.id.fl_parent);
		timeChartParent = (LinearLayout) findViewById(R.id.timechart_parent);
		timeChartView = (TimeChartView) findViewById(R.id.timechartview);
		timeChartView2Day = (TimeChartView2Day) findViewById(R.id.timechartview_2day);
		klineLayout = (RelativeLayout) findViewById(R.id.rl_kline);
		klineParentLayout = (FrameLayout) findViewById(R.id.fl_kline_parent);
		kLineChartView = (KLineChartView) findViewById(R.id.klinechartview);

		fiveDetailsLayout = (LinearLayout) findViewById(R.id.ll_five_details);
		fiveTabView = (TextView) findViewById(R.id.tv_five);
		detailsTabView = (TextView) findViewById(R.id.tv_details);
		wdLayout = (LinearLayout) findViewById(R.id.ll_wd);
		sellPrice5View = (TextView) findViewById(R.id.tv_sp5);
		sellVolume5View = (TextView) findViewById(R.id.tv_sv5);
		sellPrice4View = (TextView) findViewById(R.id.tv_sp4);
		sellVolume4View = (TextView) findViewById(R.id.tv_sv4);
		sellPrice3View = (TextView) findViewById(R.id.tv_sp3);
		sellVolume3View = (TextView) findViewById(R.id.tv_sv3);
		sellPrice2View = (TextView) findViewById(R.id.tv_sp2);
		sellVolume2View = (TextView) findViewById(R.id.tv_sv2);
		sellPrice1View = (TextView) findViewById(R.id.tv_sp1);
		sellVolume1View = (TextView) findViewById(R.id.tv_sv1);
		buyPrice1View = (TextView) findViewById(R.id.tv_bp1);
		buyVolume1View = (TextView) findViewById(R.id.tv_bv1);
		buyPrice2View = (TextView) findViewById(R.id.tv_bp2);
		buyVolume2View = (TextView) findViewById(R.id.tv_bv2);
		buyPrice3View = (TextView) findViewById(R.id.tv_bp3);
		buyVolume3View = (TextView) findViewById(R.id.tv_bv3);
		buyPrice4View = (TextView) findViewById(R.id.tv_bp4);
		buyVolume4View = (TextView) findViewById(R.id.tv_bv4);
		buyPrice5View = (TextView) findViewById(R.id.tv_bp5);
		buyVolume5View = (TextView) findViewById(R.id.tv_bv5);
		detailsListLayout = (LinearLayout) findViewById(R.id.ll_mx);
		detailsListView = (MyListView) findViewById(R.id.lv_mx);
		indexHListView = (HorizontalListView) findViewById(R.id.hv_index);
		indexListHView = (ListView) findViewById(R.id.lv_index_list_h);

		klineDetailsParentLayout = (LinearLayout) findViewById(R.id.ll_details_parent_k);
		upLayout = (LinearLayout) findViewById(R.id.ll_up_);
		upView = (TextView) findViewById(R.id.tv_up);
		upHView = (TextView) findViewById(R.id.tv_up_h);
		spacingView = (View) findViewById(R.id.view_spacing);
		downLayout = (LinearLayout) findViewById(R.id.ll_down_);
		indexView = (TextView) findViewById(R.id.tv_index);

		vLayout = (LinearLayout) findViewById(R.id.ll_v);
		datumLayout = (RelativeLayout) findViewById(R.id.rl_datum);
		earlyWarningLayout = (RelativeLayout) findViewById(R.id.rl_early_warning);
		freeLayout = (RelativeLayout) findViewById(R.id.rl_free);
		freeIconView = (ImageView) findViewById(R.id.iv_free);

		// 以下是竖屏显示的分时详情
		timelineDetailsView = (View) findViewById(R.id.ll_details_timeline);
		timelineTimeView = (TextView) findViewById(R.id.tv_time_timeline);
		timelineCloseView = (TextView) findViewById(R.id.tv_close_timeline);
		timelineZdfView = (TextView) findViewById(R.id.tv_zdf_timeline);
		timelineZdeView = (TextView) findViewById(R.id.tv_zde_timeline);
		timelineVolView = (TextView) findViewById(R.id.tv_vol_timeline);
		timelineAvgView = (TextView) findViewById(R.id.tv_junjia_timeline);

		// 以下均是横屏示显示的K线图详情
		klineDetailsHView = (View) findViewById(R.id.ll_details_kline_h);
		klineAvgView = (TextView) findViewById(R.id.tv_junjia_kline);
		klineVolView = (TextView) findViewById(R.id.tv_cjl_kline);
		klineTimeView = (TextView) findViewById(R.id.tv_time_kline);
		klineOpenView = (TextView) findViewById(R.id.tv_open_price_kline);
		klineCloseView = (TextView) findViewById(R.id.tv_close_kline);
		klineHighView = (TextView) findViewById(R.id.tv_high_price_kline);
		klineLowView = (TextView) findViewById(R.id.tv_low_price_kline);
		klineZdfView = (TextView) findViewById(R.id.tv_zdf_kline);
		avgLayout = (View) findViewById(R.id.lay_junjia);
		volLayout = (View) findViewById(R.id.lay_vol);

		// 以下均是竖屏示显示的K线图详情
		klineDetailsVView = (View) findViewById(R.id.ll_details_kline_v);
		avgLayoutV = (View) findViewById(R.id.lay_junjia_v);
		volLayoutV = (View) findViewById(R.id.lay_vol_v);

		klineVolVView = (TextView) findViewById(R.id.tv_cjl_kline_v);
		klineAvgVView = (TextView) findViewById(R.id.tv_junjia_kline_v);
		klineOpenVView = (TextView) findViewById(R.id.tv_open_price_kline_v);
		klineHighVView = (TextView) findViewById(R.id.tv_high_price_kline_v);
		klineZdfVView = (TextView) findViewById(R.id.tv_zdf_kline_v);
		klineCloseVView = (TextView) findViewById(R.id.tv_close_kline_v);
		klineLowVView = (TextView) findViewById(R.id.tv_low_price_kline_v);
		klineZdeVView = (TextView) findViewById(R.id.tv_zde_kline_v);

		// Both orientations start on their time-chart tab, so the first rotation has a tab to map
		// from.
		currentPeriodView = timeChartTabView;
		currentIndexView = timeChartHView;
	}

	/**
	 * 初始化属性
	 */
	@Override
	protected void setupViews() {
		// 标题
		titleHView.setText(appUtil.buildTwoLineText(title + "\n", code, 0.9f, 0.6f,
				RaltaRelApplication.theme.colors[4], RaltaRelApplication.theme.colors[2]));
		tv_title.setSingleLine(false);
		tv_title.setText(appUtil.buildSizedText(title + "  " + code, 0.8f, Color.WHITE));

		// 返回
		iv_left.setImageResource(R.drawable.arrow_left);
		tv_left.setVisibility(View.GONE);
		right_bt.setVisibility(View.GONE);

		// 概述
		iv_right.setImageResource(R.drawable.gaishu);
		iv_right.getLayoutParams().width = appUtil.dip2px(this, 30);

		// 分时图经纬度显示风格
		timeChartView.setLongitudesTheme(longitudesTheme);
		timeChartView2Day.setLongitudesTheme(longitudesTheme);

		// These tags are the PeriodType values that subscribeKline and the K-line case compare
		// with. The two-day tabs carry Day, and the time-chart tabs carry no tag.
		weekKTabView.setTag(PeriodType.Week);
		day2TabView.setTag(PeriodType.Day);
		dayKTabView.setTag(PeriodType.Day);
		weekKTabView.setTag(PeriodType.Week);
		monthKTabView.setTag(PeriodType.Month);

		day2HView.setTag(PeriodType.Day);
		dayKHView.setTag(PeriodType.Day);
		weekKHView.setTag(PeriodType.Week);
		monthKHView.setTag(PeriodType.Month);
		oneHourHView.setTag(PeriodType.Min60);
		fourHourHView.setTag(PeriodType.Min240);

		oneMKHView.setTag(PeriodType.Min1);
		fiveMKHView.setTag(PeriodType.Min5);
		fifteenMKHView.setTag(PeriodType.Min15);
		thirtyMKHView.setTag(PeriodType.Min30);

		// Candle counts come from the usable width. For example, 1080 px minus 12 dp (36 px at
		// density 3) is 1044, giving 65 default candles, a maximum of 195 (1044 × 15 / 80) and a
		// minimum of 17 (1044 × 15 / 920).
		chartWidth = chartWidth - appUtil.dip2px(getApplicationContext(), 12);
		kLineChartView.setCandleNum((int) (chartWidth / 16.0f));
		kLineChartView.setMaxCandleNum((int) (chartWidth / (80.0f / 15)));
		kLineChartView.setMinCandleNum((int) (chartWidth / (920.0f / 15)));

		// 初始化指标
		initIndexList(isSgeMarket);

		// SGE shows the right title button and the order and warning buttons. Other markets stop
		// drawing volume in all three charts.
		if (isSgeMarket) {// 上海金交所市场显示
			right_bt.setVisibility(View.VISIBLE);
			datumLayout.setVisibility(View.VISIBLE);
			earlyWarningLayout.setVisibility(View.VISIBLE);
		} else {// 无“上海金交所市场”不显示
			timeChartView.setIsDrawVol(false);
			timeChartView2Day.setIsDrawVol(false);
			kLineChartView.setIsDrawVol(false);
		}

		// 无“上海金交所市场”不显示
		if (!hasFiveDetails) {
			earlyWarningLayout.setVisibility(View.GONE);
			fiveDetailsLayout.setVisibility(View.GONE);
			findViewById(R.id.lay_total).setVisibility(View.GONE);
			findViewById(R.id.lay_presettle).setVisibility(View.GONE);
			findViewById(R.id.lay_total_h).setVisibility(View.GONE);
			volLayoutV.setVisibility(View.GONE);
			volLayout.setVisibility(View.GONE);
			timelineVolView.setVisibility(View.GONE);
			timeChartParent.findViewById(R.id.fl_timechart_parent).setPadding(
					appUtil.dip2px(getApplicationContext(), 6), 0,
					appUtil.dip2px(getApplicationContext(), 6), 0);
			timeChartView.setIsRightVisible(true);
		} else {
			timeChartParent.findViewById(R.id.fl_timechart_parent).setPadding(
					appUtil.dip2px(getApplicationContext(), 6), 0, 0, 0);
			timeChartView.setIsRightVisible(false);
		}

		// 隐藏下单按钮
		if (!isTPlusDMetal)
			datumLayout.setVisibility(View.GONE);

		// 隐藏所有交易功能
		if (RaltaRelApplication.hideTrade) {
			vLayout.setVisibility(View.GONE);
		}

		// All three charts are drawn with a software layer on API 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			timeChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			timeChartView2Day.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			kLineChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		showLoading();
	}

	/**
	 * Pairs the i-th title from the string array with the i-th IndexType. The list holds 14 types
	 * when VOL is added and 13 otherwise, so the chosen array must not be longer. The parameter
	 * receives isSgeMarket, and the first entry starts selected.
	 */
	private void initIndexList(boolean isContract) {
		List<KLineChartView.IndexType> list = new ArrayList<KLineChartView.IndexType>();
		String[] indexArray;
		if (isContract) {
			indexArray = getResources().getStringArray(R.array.index);
			list.add(KLineChartView.IndexType.VOL);
		} else {
			indexArray = getResources().getStringArray(R.array.index_delvol);
		}
		list.add(KLineChartView.IndexType.MACD);
		list.add(KLineChartView.IndexType.BOLL);
		list.add(KLineChartView.IndexType.KDJ);
		list.add(KLineChartView.IndexType.WR);
		list.add(KLineChartView.IndexType.RSI);
		list.add(KLineChartView.IndexType.BIAS);
		list.add(KLineChartView.IndexType.BRAR);
		list.add(KLineChartView.IndexType.CCI);
		list.add(KLineChartView.IndexType.DMI);
		list.add(KLineChartView.IndexType.CR);
		list.add(KLineChartView.IndexType.PSY);
		list.add(KLineChartView.IndexType.DMA);
		list.add(KLineChartView.IndexType.TRIX);

		indexList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < indexArray.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", indexArray[i]);
			map.put("indexType", list.get(i));
			if (i == 0) {
				map.put("isSelect", true);
			} else {
				map.put("isSelect", false);
			}
			indexList.add(map);
		}
		setIndexAdapter(indexList);
	}

	/**
	 * 绑定监听器
	 */
	@Override
	protected void bindListeners() {
		// Detail-list and five-level tab listeners are attached only where that panel exists.
		// Chart tabs in both orientations share onClick, and both indicator lists share
		// onItemClick.
		left_bt.setOnClickListener(new BackClickListener(this));
		right_bt.setOnClickListener(new RightClickListener(this));
		timeChartView.setOnTimeChartClickListener(new TimeChartClickListener(this));
		timeChartView2Day.setOnTimeChartClickListener(new TwoDayChartClickListener(this));
		kLineChartView.setOnKLineChartClickListener(new KLineChartClickListener(this));
		if (hasFiveDetails) {
			detailsListView.setOnItemClickListener(new DetailItemClickListener(this));
		}
		indexHListView.setOnItemClickListener(this);
		indexListHView.setOnItemClickListener(this);
		timeChartView.setOnTimeListener(new TimeChartTimeListener(this));
		timeChartView2Day.setOnTimeListener(new TwoDayChartTimeListener(this));
		kLineChartView.setKLineListener(new KLineSelectListener(this));

		timeChartTabView.setOnClickListener(this);
		day2TabView.setOnClickListener(this);
		dayKTabView.setOnClickListener(this);
		weekKTabView.setOnClickListener(this);
		monthKTabView.setOnClickListener(this);
		selectMinuteLayout.setOnClickListener(this);
		if (hasFiveDetails) {
			fiveTabView.setOnClickListener(this);
			detailsTabView.setOnClickListener(this);
			fiveDetailsLayout.setOnClickListener(this);
		}

		datumLayout.setOnClickListener(this);
		earlyWarningLayout.setOnClickListener(this);
		freeLayout.setOnClickListener(this);
		// Stays unclickable until the HANDLER_QUERY_LOCAL case has set the favourite state.
		freeLayout.setClickable(false);

		backHView.setOnClickListener(this);
		timeChartHView.setOnClickListener(this);
		day2HView.setOnClickListener(this);
		dayKHView.setOnClickListener(this);
		weekKHView.setOnClickListener(this);
		monthKHView.setOnClickListener(this);
		oneHourHView.setOnClickListener(this);
		fourHourHView.setOnClickListener(this);
		oneMKHView.setOnClickListener(this);
		fiveMKHView.setOnClickListener(this);
		fifteenMKHView.setOnClickListener(this);
		thirtyMKHView.setOnClickListener(this);
	}

	@Override
	protected void initExtra() {
		// Starts loading the local favourites; the favourite button stays disabled until the
		// HANDLER_QUERY_LOCAL case runs.
		quoteRepository.loadSelfList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the login screen returns, the warning or order action is repeated only if the user
		// is now logged in. A cancelled login does nothing.
		if (requestCode == 100) {//预警登录
			if (UserManager.getInstance(RaltaRelApplication.getInstance()).isLogin()) {
				Intent intent = new Intent(getApplicationContext(),
						WarningFragmentActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("code", code);
				intent.putExtra("market", marketCode);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (requestCode == 101) {//下单登录
			if (UserManager.getInstance(RaltaRelApplication.getInstance()).isLogin()) {

				if (fromNotice) {
					Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isTrade", true);

					Map<String, String> contract = new HashMap<String, String>();
					contract.put("name", title);
					contract.put("code", code);
					contract.put("market", marketCode);

					intent.putExtra("contract", (Serializable)contract);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in_100, R.anim.right_out);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("isPlaceAnOrder", true);
					intent.putExtra("name", title);
					intent.putExtra("code", code);
					intent.putExtra("market", marketCode);
					this.setResult(Activity.RESULT_OK, intent);

					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back rotates to portrait. In portrait it leaves: from a notice to
		// HomeActivity with the quote flag, otherwise by simply finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				toggleOrientation();
			} else {
				if (fromNotice) {
					Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isQuote", true);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in_100, R.anim.right_out);
					finish();
				} else {
					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 指标列表点击事件
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The list comes from the adapter that was clicked, so the flags are written into the list
		// that adapter displays.
		indexList = ((IndexAdapter) adapter.getAdapter()).getList();
		Map<String, Object> map = indexList.get(position);
		EventLogger.logEvent(this, formatUtil().asString(map.get("title")));
		// Clicking the selected indicator is ignored. Otherwise every flag is cleared and only the
		// clicked entry is set.
		if (!formatUtil().toBoolean(map.get("isSelect"))) {
			for (int i = 0; i < indexList.size(); i++) {
				indexList.get(i).put("isSelect", false);
			}
			indexList.get(position).put("isSelect", true);

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setIndexAdapter(indexList);
			} else {
				setListIndexAdapter(indexList);
			}
			// Redraws the existing K-line data with the new indicator without asking the server
			// for anything.
			kLineChartView.setData(kLineChartView.getData(), (IndexType) map.get("indexType"));
		}
	}

	// 弹出分钟窗口
	private void showMinutePopup(String selectTimeString) {
		final PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_quote_select_time, null);
		TextView oneMView = (TextView) view.findViewById(R.id.tv_one_m_k);
		TextView fiveMView = (TextView) view.findViewById(R.id.tv_five_m_k);
		TextView fifteenMView = (TextView) view
				.findViewById(R.id.tv_fifteen_m_k);
		TextView thirtyMViewthirtyMView = (TextView) view
				.findViewById(R.id.tv_thirty_m_k);
		TextView oneHourView = (TextView) view.findViewById(R.id.tv_one_hour_k);
		TextView fourHourView = (TextView) view
				.findViewById(R.id.tv_four_hour_k);

		oneMView.setTag(PeriodType.Min1);
		fiveMView.setTag(PeriodType.Min5);
		fifteenMView.setTag(PeriodType.Min15);
		thirtyMViewthirtyMView.setTag(PeriodType.Min30);
		oneHourView.setTag(PeriodType.Min60);
		fourHourView.setTag(PeriodType.Min240);

		int color = RaltaRelApplication.theme.colors[3];
		// The popup entry whose text equals the current tab text is highlighted. When the current
		// tab is not a minute period, nothing matches.
		if (oneMView.getText().toString().equals(selectTimeString))// 1分
			oneMView.setTextColor(color);
		else if (fiveMView.getText().toString().equals(selectTimeString))// 5分
			fiveMView.setTextColor(color);
		else if (fifteenMView.getText().toString().equals(selectTimeString))// 15分
			fifteenMView.setTextColor(color);
		else if (thirtyMViewthirtyMView.getText().toString()
				.equals(selectTimeString))// 30分
			thirtyMViewthirtyMView.setTextColor(color);
		else if (oneHourView.getText().toString().equals(selectTimeString))// 1小时
			oneHourView.setTextColor(color);
		else if (fourHourView.getText().toString().equals(selectTimeString))// 4小时
			fourHourView.setTextColor(color);

		// Each listener keeps the text current at opening, so choosing the period already shown is
		// ignored and the popup stays open.
		oneMView.setOnClickListener(new PeriodMenuListener(popupWindow,
				selectTimeString));
		fiveMView.setOnClickListener(new PeriodMenuListener(popupWindow,
				selectTimeString));
		fifteenMView.setOnClickListener(new PeriodMenuListener(popupWindow,
				selectTimeString));
		thirtyMViewthirtyMView.setOnClickListener(new PeriodMenuListener(
				popupWindow, selectTimeString));
		oneHourView.setOnClickListener(new PeriodMenuListener(popupWindow,
				selectTimeString));
		fourHourView.setOnClickListener(new PeriodMenuListener(popupWindow,
				selectTimeString));

		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
		popupWindow.setAnimationStyle(R.style.popAnimation);
		popupWindow.setHeight(appUtil.dip2px(getApplicationContext(), 206));
		popupWindow.setWidth(appUtil.dip2px(getApplicationContext(), 57));
		popupWindow.showAsDropDown(findViewById(R.id.ll_select_minute), -5, 5);
		setTimeCoverVisible(true);
	}

	// 点击明细或五档
	final void toggleDetailsTab() {
		// Swaps the visible panel and restyles the tabs: the active one gets the yellow underline,
		// colour and 13sp, the other the white underline and 12sp.
		if (wdLayout.getVisibility() == View.VISIBLE) {// 如果是五档时
			EventLogger.logEvent(this, "明细");
			wdLayout.setVisibility(View.GONE);
			detailsListLayout.setVisibility(View.VISIBLE);

			Drawable drawable = getResources().getDrawable(R.drawable.bg_yellow_tab);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			detailsTabView.setCompoundDrawables(null, null, null, drawable);
			detailsTabView.setTextColor(getResources().getColor(R.color.color_d7a101));
			detailsTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			drawable = getResources().getDrawable(R.drawable.bg_white_tab);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			fiveTabView.setCompoundDrawables(null, null, null, drawable);
			fiveTabView.setTextColor(getResources().getColor(R.color.color_2e3133));
			fiveTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			EventLogger.logEvent(this, "五档");
			detailsListLayout.setVisibility(View.GONE);
			wdLayout.setVisibility(View.VISIBLE);

			Drawable drawable = getResources().getDrawable(R.drawable.bg_yellow_tab);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			fiveTabView.setCompoundDrawables(null, null, null, drawable);
			fiveTabView.setTextColor(getResources().getColor(R.color.color_d7a101));
			fiveTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

			drawable = getResources().getDrawable(R.drawable.bg_white_tab);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			detailsTabView.setCompoundDrawables(null, null, null, drawable);
			detailsTabView.setTextColor(getResources().getColor(R.color.color_2e3133));
			detailsTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
	}

	// 设置竖指标适配器
	private void setIndexAdapter(List<Map<String, Object>> indexList) {
		// The adapter is built once from the list given the first time; later calls only notify
		// it. The argument is therefore ignored afterwards, and changes must be made in the list
		// the adapter already holds.
		if (indexHListView.getAdapter() == null) {
			if (indexAdapter == null)
				indexAdapter = new IndexAdapter(indexList,
						getApplicationContext(), true);
			else
				indexAdapter.notifyDataSetChanged();
			indexHListView.setAdapter(indexAdapter);
		} else {
			indexAdapter.notifyDataSetChanged();
		}
	}

	// 设置横指标适配器
	private void setListIndexAdapter(List<Map<String, Object>> indexList) {
		if (indexListHView.getAdapter() == null) {
			if (listIndexAdapter == null)
				listIndexAdapter = new IndexAdapter(indexList,
						getApplicationContext(), false);
			else
				listIndexAdapter.notifyDataSetChanged();
			indexListHView.setAdapter(listIndexAdapter);
		} else {
			listIndexAdapter.notifyDataSetChanged();
		}
	}

	/** 设置明细适配器 */
	private void setDetailsAdapter(List<Map<String, Object>> detailList) {
		// Each call passes the current referencePrice with the data, so row colours follow a
		// changed baseline.
		if (detailsListView.getAdapter() == null) {
			if (detailsAdapter == null) {
				detailsAdapter = new DetailsAdapter(null, getApplicationContext(), referencePrice, priceDecimalBits);
			}
			detailsAdapter.setData(detailList, referencePrice);
			detailsListView.setAdapter(detailsAdapter);
		} else {
			detailsAdapter.setData(detailList, referencePrice);
		}
	}

	// 切换横竖屏
	final void toggleOrientation() {
		// Chooses the direction from the current configuration. Portrait goes full screen and
		// landscape; landscape clears those flags and goes portrait. The matching layout method
		// then rearranges the views directly.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 全屏
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			this.getWindow().setAttributes(params);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			applyLandscapeLayout();
		} else {
			// 取消全屏
			WindowManager.LayoutParams params = getWindow().getAttributes();
			getWindow().setAttributes(params);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			applyPortraitLayout();
		}
	}

	private void applyPortraitLayout() {
		if (!hasFiveDetails) {
			timeChartParent.findViewById(R.id.fl_timechart_parent).setPadding(
					appUtil.dip2px(getApplicationContext(), 6), 0,
					appUtil.dip2px(getApplicationContext(), 6), 0);
			timeChartView.setIsRightVisible(true);
		} else {
			timeChartParent.findViewById(R.id.fl_timechart_parent).setPadding(
					appUtil.dip2px(getApplicationContext(), 6), 0, 0, 0);
			timeChartView.setIsRightVisible(false);
		}

		// 恢复盘口切换栏高度
		ViewGroup.LayoutParams p = detailSwitchLayout.getLayoutParams();
		p.height = appUtil.dip2px(this, 44);
		detailSwitchLayout.setLayoutParams(p);
		titleBarLayout.setVisibility(View.VISIBLE);
		quoteDynaLayout.setVisibility(View.VISIBLE);
		vLayout.setVisibility(View.VISIBLE);
		chartSwitchLayout.setVisibility(View.VISIBLE);
		quoteDynaHLayout.setVisibility(View.GONE);
		switchChartHLayout.setVisibility(View.GONE);

		timeChartParent.setPadding(0, 0, 0,appUtil.dip2px(getApplicationContext(), 33));// 分时图

		klineDetailsParentLayout.setVisibility(View.GONE);// 隐藏竖屏K线指标和指标详情
		upHView.setVisibility(View.GONE);
		// 恢复指标列表尺寸
		{
			ViewGroup.LayoutParams layoutParams = indexHListView
					.getLayoutParams();
			layoutParams.height = appUtil.dip2px(getApplicationContext(), 22);
			layoutParams.width = getWindowManager().getDefaultDisplay()
					.getWidth()
					- appUtil.dip2px(getApplicationContext(), 12);
			indexHListView.setLayoutParams(layoutParams);

			((FrameLayout.LayoutParams) kLineChartView.getLayoutParams()).setMargins(0, 0, 0,
					appUtil.dip2px(getApplicationContext(), 10));
		}
		{
			ViewGroup.LayoutParams layoutParams = indexListHView
					.getLayoutParams();
			layoutParams.width = 0;
			indexListHView.setLayoutParams(layoutParams);
		}
		currentIndexView.setBackgroundResource(R.drawable.bt_details);
		currentIndexView.setTextColor(RaltaRelApplication.theme.colors[1]);

		timeChartView.setDrawOutside(false, 0f, 0f);
		timeChartView2Day.setDrawOutside(false, 0f, 0f);
		// Candles are sized again for the portrait width with the same ratios as setupViews.
		chartWidth = getWindowManager().getDefaultDisplay().getWidth();
		chartWidth = chartWidth - appUtil.dip2px(getApplicationContext(), 12);
		kLineChartView.setCandleNum((int) (chartWidth / 16.0f));
		kLineChartView.setMaxCandleNum((int) (chartWidth / (80.0f / 15)));
		kLineChartView.setMinCandleNum((int) (chartWidth / (920.0f / 15)));
		kLineChartView.setSpacing(kLineChartView.getTextSize() * 2);
		kLineChartView.setDrawOutside(false, 0f, 0f);
		((RelativeLayout.LayoutParams) klineParentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);

		// 将横屏对应的tab切换到竖屏
		if ((currentIndexView == oneMKHView)
				|| (currentIndexView == fiveMKHView)
				|| (currentIndexView == fifteenMKHView)
				|| (currentIndexView == thirtyMKHView)
				|| (currentIndexView == oneHourHView)
				|| (currentIndexView == fourHourHView)) {
			// All minute periods share selectMinuteView, so the landscape tab's text and tag are
			// copied onto it.
			currentPeriodView = selectMinuteView;
			currentPeriodView.setText(currentIndexView.getText());
			currentPeriodView.setTag(currentIndexView.getTag());
			switchPeriodTab(null, currentPeriodView);
			setIndexAdapter(indexList);
		} else {
			if (currentIndexView == timeChartHView)
				currentPeriodView = timeChartTabView;
			else if (currentIndexView == dayKHView)
				currentPeriodView = dayKTabView;
			else if (currentIndexView == day2HView)
				currentPeriodView = day2TabView;
			else if (currentIndexView == weekKHView)
				currentPeriodView = weekKTabView;
			else if (currentIndexView == monthKHView)
				currentPeriodView = monthKTabView;
			switchPeriodTab(null, currentPeriodView);
			setIndexAdapter(indexList);
		}
	}

	private void applyLandscapeLayout() {
		timeChartParent.findViewById(R.id.fl_timechart_parent).setPadding(0, 0,
				appUtil.dip2px(getApplicationContext(), 6), 0);

		timeChartParent.setPadding(0, 0, 0,appUtil.dip2px(getApplicationContext(), 10));// 分时图

		timeChartView.setIsRightVisible(true);

		ViewGroup.LayoutParams p = detailSwitchLayout.getLayoutParams();
		p.height = appUtil.dip2px(this, 33);
		detailSwitchLayout.setLayoutParams(p);

		titleBarLayout.setVisibility(View.GONE);
		quoteDynaLayout.setVisibility(View.GONE);
		vLayout.setVisibility(View.GONE);
		chartSwitchLayout.setVisibility(View.GONE);
		quoteDynaHLayout.setVisibility(View.VISIBLE);
		switchChartHLayout.setVisibility(View.VISIBLE);
		{
			ViewGroup.LayoutParams layoutParams = indexHListView
					.getLayoutParams();
			layoutParams.height = 0;
			// The landscape indicator row is hidden by zero height, and its width is set from the
			// display height minus 12 dp.
			layoutParams.width = getWindowManager().getDefaultDisplay().getHeight() - appUtil.dip2px(getApplicationContext(), 12);
			indexHListView.setLayoutParams(layoutParams);

			((FrameLayout.LayoutParams) kLineChartView.getLayoutParams()).setMargins(0, 0, 0, 0);
		}
		ViewGroup.LayoutParams indexListParams = indexListHView
				.getLayoutParams();
		indexListParams.width = appUtil.dip2px(getApplicationContext(), 62);
		indexListHView.setLayoutParams(indexListParams);

		// Removes the highlight from the portrait tab; the matching landscape tab is highlighted
		// below.
		switchPeriodTab(currentPeriodView, null);

		timeChartView.setDrawOutside(true, (float) timeChartView.gettextSize() * 5, (float) timeChartView.gettextSize() * 5);
		timeChartView2Day.setDrawOutside(true, (float) timeChartView2Day.gettextSize() * 5, (float) timeChartView2Day.gettextSize() * 5);
		// The text-size terms cancel except for int truncation, leaving about width − 12 dp − the
		// 62 dp indicator list. For example, 1920 − 36 − 186 = 1698 px at density 3, giving 106
		// default candles.
		chartWidth = getWindowManager().getDefaultDisplay().getWidth();
		chartWidth = chartWidth - appUtil.dip2px(getApplicationContext(), 6)
				- (int) (0 - (float) timeChartView.gettextSize() * 5 + appUtil.dip2px(getApplicationContext(), 6)) - (float) timeChartView.gettextSize() * 5 - indexListParams.width;
		kLineChartView.setCandleNum((int) (chartWidth / 16.0f));
		kLineChartView.setMaxCandleNum((int) (chartWidth / (80.0f / 15)));
		kLineChartView.setMinCandleNum((int) (chartWidth / (920.0f / 15)));
		kLineChartView.setSpacing(kLineChartView.getTextSize() + appUtil.dip2px(getApplicationContext(), 28));
		kLineChartView.setDrawOutside(true, (float) timeChartView.gettextSize() * 5, (float) timeChartView.gettextSize() * 5);
		((RelativeLayout.LayoutParams) klineParentLayout.getLayoutParams()).setMargins(0, 0,
				(int) (0 - (float) timeChartView.gettextSize() * 5 + appUtil.dip2px(getApplicationContext(), 6)), 0);

		// 将竖屏对应的tab切换到横屏
		if (currentPeriodView == selectMinuteView) {
			// The minute tab is mapped back by comparing its text with the period string
			// resources.
			if (getString(R.string.one_minute_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = oneMKHView;
			else if (getString(R.string.five_minute_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = fiveMKHView;
			else if (getString(R.string.fifteen_minute_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = fifteenMKHView;
			else if (getString(R.string.thirty_minute_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = thirtyMKHView;
			else if (getString(R.string.one_hour_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = oneHourHView;
			else if (getString(R.string.four_hour_zh).equals(currentPeriodView.getText().toString()))
				currentIndexView = fourHourHView;
		} else if (currentPeriodView == timeChartTabView)
			currentIndexView = timeChartHView;
		else if (currentPeriodView == dayKTabView)
			currentIndexView = dayKHView;
		else if (currentPeriodView == day2TabView)
			currentIndexView = day2HView;
		else if (currentPeriodView == weekKTabView)
			currentIndexView = weekKHView;
		else if (currentPeriodView == monthKTabView)
			currentIndexView = monthKHView;
		currentIndexView.setBackgroundColor(getResources().getColor(R.color.color_0a2039));
		currentIndexView.setTextColor(Color.WHITE);
		setListIndexAdapter(indexList);

		// K-line tabs refresh their moving-average legend. Time-chart tabs get the time-chart
		// legend, which for SGE also lists the average line.
		if ((currentPeriodView != timeChartTabView) && (currentPeriodView != day2TabView)) {
			kLineChartView.notifyMa();
		} else {
			//指标:分时走势及均线
			int[] color = null;
			String tips[] = null;
			if (isSgeMarket) {
				tips = new String[]{"分时走势        ","均线"};
				color = new int[] { RaltaRelApplication.theme.colors[2],RaltaRelApplication.theme.colors[3]};
			} else {
				tips = new String[]{"分时走势        "};
				color = new int[] { RaltaRelApplication.theme.colors[2]};
			}
			upHView.setText(appUtil.buildColoredText(tips, color));

			timeChartView.notifyMa();
		}

		klineDetailsHView.setVisibility(View.GONE);
		klineDetailsVView.setVisibility(View.GONE);

		// 显示K线指标和指标详情
		upHView.setVisibility(View.VISIBLE);
		klineDetailsParentLayout.setVisibility(View.VISIBLE);
		upLayout.setVisibility(View.GONE);
		downLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startSubscribe();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSubscribe();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingDialog = null;
		// Saves today's minute series under the trading-day key, so a reopening on the same day
		// resumes from the last id instead of loading the whole day.
		if (staticCode != null) {//保存分时成交
			String tradingDay = staticCode.getTradingDay();
			dataCache.put("mincache" + symbolKey + tradingDay, timeList, 3 * 24 * 60 * 60);
		}
		workThread.quit();
	}

	/** 显示加载等待框 */
	public void showLoading() {
		// The dialog is created once and reused. Every call posts another LoadingTimeoutTask to
		// run after 2000 ms.
		try {
			if (loadingDialog == null)
				loadingDialog = LoginHelper.createLoadingDialog(this);
			loadingDialog.show();
			// 延迟2秒
			handler.postDelayed(new LoadingTimeoutTask(this), 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 隐藏加载等待框 */
	public void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换周期tab
	public void switchPeriodTab(TextView from, TextView to) {
		// Either side may be null, to only clear a tab or only highlight one.
		if (from != null) {
			from.setCompoundDrawables(null, null, null, null);
			from.setTextColor(getResources().getColor(R.color.text_color_5c5f66));
		}
		if (to != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.bg_yellow_tab);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			to.setCompoundDrawables(null, null, null, drawable);
			to.setTextColor(getResources().getColor(R.color.color_d7a101));
		}
	}

	// 显示空行情
	private void showEmptyQuote() {
		// 最新价
		SpannableString newPrice = appUtil.formatPrice(getApplicationContext(), 0, referencePrice, priceDecimalBits, false);
		// Before any dyna arrives, prices are formatted from 0 and the totals shown as "--". The
		// previous settlement and close come from the static data.
		newPriceView.setText(newPrice);
		newPriceHView.setText(newPrice);

		// 涨跌额,涨跌幅
		List<SpannableString> list = appUtil.formatChange(getApplicationContext(), 0, referencePrice, true, priceDecimalBits);
		zdeView.setText(list.get(0));
		zdeHView.setText(list.get(0));
		zdfView.setText(list.get(1));
		zdfHView.setText(list.get(1));

		// 总额
		totalView.setText("--");
		totalHView.setText("--");

		// 今开
		SpannableString openPrice = appUtil.formatPrice(getApplicationContext(), 0,
				referencePrice, priceDecimalBits, false);
		todayOpenView.setText(openPrice);
		todayOpenHView.setText(openPrice);

		// 最高
		SpannableString highest = appUtil.formatPrice(getApplicationContext(), 0,
				referencePrice, priceDecimalBits, false);
		highestView.setText(highest);
		highestHView.setText(highest);

		// 昨结
		String preSettlePrice = formatUtil().formatDecimal(this.preSettlePrice,
				priceDecimalBits);
		yesterdaySettlementView.setText(preSettlePrice);
		yesterdaySettlementHView.setText(preSettlePrice);

		// 昨收
		String preClosePrice = formatUtil().formatDecimal(this.preClosePrice,
				priceDecimalBits);
		yesterdayCloseView.setText(preClosePrice);
		yesterdayCloseHView.setText(preClosePrice);

		// 最低
		SpannableString lowPrice = appUtil.formatPrice(getApplicationContext(), 0,
				referencePrice, priceDecimalBits, false);
		lowView.setText(lowPrice);
		lowHView.setText(lowPrice);

		// 标题
		tv_title.setText(appUtil.buildSizedText(title + "  " + code, 0.8f, Color.WHITE));
	}

	boolean showTime;
	/**
	 * 设置遮罩
	 *
	 * @param isShow
	 *            是否显示
	 */
	public void setTimeCoverVisible(boolean isShow) {
		if (isShow)
			findViewById(R.id.lay_time_cover).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.lay_time_cover).setVisibility(View.GONE);
	}

	/**
	 * 开始接收
	 */
	public void startSubscribe() {
		// Clears the detail queues of all symbols, then resolves the static code. The
		// subscriptions themselves follow from the HANDLER_SETTITLE case.
		DataCenter.addListener(this);
		DataCenter.getDetailQueues().clear();
		requestStaticCode();
		QuoteSocket.getInstance().flush();
	}

	/**
	 * 暂停接收
	 */
	public void stopSubscribe() {
		// Unregisters first so no late event reaches the page. A null currentPeriod makes
		// unsubscribeKline drop every K-line subscription of the symbol.
		DataCenter.removeListener(this);
		// 分时图
		subscribeMin(SubType.SubOff);

		// 取消动态行情
		subscribeDyna(SubType.SubOff);

		// 取消K线订阅
		unsubscribeKline(currentPeriod);

		if (hasFiveDetails) {
			// 取消五档
			subscribeMmp(SubType.SubOff);

			// 取消明细
			subscribeDetail(SubType.SubOff);
		}
		QuoteSocket.getInstance().flush();
	}

	/**
	 * 发送静态代码请求
	 */
	public void requestStaticCode() {
		// 先从本地获取合约静态代码
		RaltarelStaticProto.StaticCode code = (RaltarelStaticProto.StaticCode) DataCenter.getStaticCodes().get(marketCode);

		//判断旧数据并赋值新之
		updateStaticCode(code);

		if (staticCode != null) { // 本地不为空
			workHandler.post(new StaticCodeTask());
		} else { // 本地为空
			QuoteSocket.getInstance().send(QuoteRequests.createRequest(0L, EnumMsgID.Msg_Request, ServiceType.ServiceStaticCode, SubType.SubOn, marketCode));
		}
	}

	/**
	 * 静态代码解析
	 */
	class StaticCodeTask implements Runnable {
		/**
		 * Runs on the work thread. It finds the instrument whose id equals code and copies its
		 * prices, limits and precision into fields. Without a match no HANDLER_SETTITLE is sent,
		 * so no live subscriptions start.
		 */
		@Override
		public void run() {
			if (staticCode != null) {
				List<InstrumentInfo> instrumentsList = staticCode.getInstrumentsList();
				if (instrumentsList != null) {
					for (int i = 0; i < instrumentsList.size(); i++) {
						if (code.equals(instrumentsList.get(i).getInstrumentID())) {
							// 昨结算
							preSettlePrice = instrumentsList.get(i).getPreSettlementPrice();

							// 交易所合约id
							exchangeInstId = instrumentsList.get(i).getExchangeInstID();

							// 昨收
							preClosePrice = instrumentsList.get(i).getPreClosePrice();

							// 昨持
							preOpenInterest = instrumentsList.get(i).getPreOpenInterest();

							// 昨虚实度
							preDelta = instrumentsList.get(i).getPreDelta();

							// 涨停
							upperLimit = instrumentsList.get(i).getUpperLimitPrice();

							// 跌停
							lowerLimit = instrumentsList.get(i).getLowerLimitPrice();

							referencePrice = preSettlePrice;
							if (referencePrice == 0)
								referencePrice = preClosePrice;

							SGEInstrmentInfo sgeInfo = instrumentsList.get(i).getSgeinfo();
							CTPInstrmentInfo ctpInfo = instrumentsList.get(i).getCtpinfo();
							HTInstrmentInfo ghistInfo = instrumentsList.get(i).getIntgoldinfo();

							// Precision source by priority: SGE info for market SGE, gold info for
							// GOLD or FOREX with unit 1, then CTP info, else unit 1 and
							// defaultPrecision. An info block counts as present when its
							// serialized size is nonzero.
							if ((sgeInfo.getSerializedSize() != 0) && "SGE".equals(marketCode)) {
								tradingUnit = sgeInfo.getTradingUnit();
								priceDecimalBits = sgeInfo.getPriceDecimalBitNum();
							} else if ((ghistInfo.getSerializedSize() != 0) && ("GOLD".equals(marketCode) || "FOREX".equals(marketCode))) {
								tradingUnit = 1;
								priceDecimalBits = ghistInfo.getPriceDecimalBitNum();
							} else if (ctpInfo.getSerializedSize() != 0) {
								tradingUnit = ctpInfo.getTradingUnit();
								priceDecimalBits = ctpInfo.getPriceDecimalBitNum();
							} else {
								tradingUnit = 1;
								priceDecimalBits = defaultPrecision;
							}

							sendMessage(HANDLER_SETTITLE, null);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 更新合约静态代码
	 *
	 * @param newStaticCode
	 *            新的合约静态代码
	 */
	public void updateStaticCode(RaltarelStaticProto.StaticCode newStaticCode) {
		// A null code is ignored. The first code loads the cached minute series for its trading
		// day. A later code with another trading day drops all three series and redraws the charts
		// empty.
		if (newStaticCode != null) {
			String tradingDay = newStaticCode.getTradingDay();
			if (staticCode == null) {
				Logger.debug(logTag, "checkCacheStaticCode()->" + "newStaticCode[" + tradingDay + "]");
				try {
					timeList = (ArrayList<TimeData>) dataCache.get("mincache"+ symbolKey + tradingDay);
					preDayTimeList = (ArrayList<TimeData>) dataCache.get("premincache"+ symbolKey + tradingDay);
					if (timeList != null)
						Logger.debug(logTag, "cache timeListCount="+ timeList.size());
					if (preDayTimeList != null)
						Logger.debug(logTag, "cache predayTimeListCount="	+ preDayTimeList.size());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug(logTag,"checkCacheStaticCode()->" + "oldStaticCode["+ staticCode.getTradingDay()+ "],newStaticCode[" + tradingDay + "]");
				try {
					if (!staticCode.getTradingDay().equals(newStaticCode.getTradingDay())) {
						timeList = null;
						preDayTimeList = null;
						combinedTimeList = null;
						sendMessage(HANDLER_TIMECHARTVIEW, null);
						sendMessage(HANDLER_TIMECHARTVIEW2DAY, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			staticCode = newStaticCode;
		}
	}

	/**
	 * 请求动态行情更新
	 *
	 * @param subType
	 *            是否订阅
	 */
	public void subscribeDyna(RaltarelServiceProto.SubType subType) {
		QuoteSocket.getInstance().send(QuoteRequests.createRequest(1L, EnumMsgID.Msg_Request, ServiceType.ServiceDyna, subType, symbolKey));
	}

	/**
	 * 请求分时成交更新
	 *
	 * @param subType
	 *            是否订阅
	 */
	public void subscribeMin(RaltarelServiceProto.SubType subType) {
		// With cached points, the subscription resumes after the last point's id, and when
		// switching on the chart is redrawn from the old points at once. For example, a last id of
		// 812 asks only for ids after it. Without points the whole series is requested.
		if (timeList != null && timeList.size() > 0) {
			long startid = timeList.get(timeList.size() - 1).getId();
			Logger.debug(logTag, "subcribeMin startid="+ startid);
			QuoteSocket.getInstance().send(QuoteRequests.subscribeMinFrom(subType, symbolKey, startid));

			if (subType == SubType.SubOn) {
				Logger.debug(logTag, "show old mindata first");
				if (timeChartView2Day.getVisibility() == View.VISIBLE)
					sendMessage(HANDLER_TIMECHARTVIEW2DAY, null);
				else
					sendMessage(HANDLER_TIMECHARTVIEW, null);
			}
		} else {
			QuoteSocket.getInstance().send(QuoteRequests.subscribeMin(subType, symbolKey));
		}
	}

	/**
	 * 以SubNone请求前一交易日分时
	 */
	public void cancelMinSubscribe() {
		// Sends the previous-day minute request with SubNone; its data arrives as
		// EVENT_HISTORY_MIN and is handled by PreMinTask.
		QuoteSocket.getInstance().send(QuoteRequests.subscribePreMin(SubType.SubNone, symbolKey));
	}

	/**
	 * 订阅盘口
	 *
	 * @param subType
	 *            是否订阅
	 */
	public void subscribeMmp(RaltarelServiceProto.SubType subType) {
		QuoteSocket.getInstance().send(QuoteRequests.subscribeMmp(subType, symbolKey));
	}

	/**
	 * 订阅明细
	 *
	 * @param subType
	 *            是否订阅
	 */
	public void subscribeDetail(RaltarelServiceProto.SubType subType) {
		QuoteSocket.getInstance().send(QuoteRequests.subscribeDetail(subType, symbolKey));
	}

	/**
	 * 订阅K线
	 */
	public void subscribeKline(RaltarelServiceProto.PeriodType period) {
		// Without a cache for this symbol and period, a loading dialog is shown and the full
		// series requested. With one, the cached data is drawn at once and only candles from the
		// last cached id are requested, or from -1 when the cache is empty.
		ArrayList<KLineData> cacheKLine = (ArrayList<KLineData>) dataCache
				.get("klinecache" + symbolKey + period.getNumber());
		if (cacheKLine == null) {// 如果无此K线数据缓存，显示对话框
			showLoading();
			QuoteSocket.getInstance().send(QuoteRequests.subscribeKline(period, symbolKey));
		} else {
			sendMessage(HANDLER_KLINECHARTVIEW, period);
			if (cacheKLine != null && cacheKLine.size() > 0) {
				QuoteSocket.getInstance().send(QuoteRequests.subscribeKlineFrom(period, symbolKey, cacheKLine.get(cacheKLine.size() - 1).getId()));
			} else {
				QuoteSocket.getInstance().send(QuoteRequests.subscribeKlineFrom(period, symbolKey, -1L));
			}
		}

		// Switching to another period unsubscribes the old one first. Asking for the same period
		// again keeps its subscription.
		if ((currentPeriod != null) && (!currentPeriod.equals(period)))
			unsubscribeKline(currentPeriod);
		currentPeriod = period;
	}

	/**
	 * 取消K线
	 */
	public void unsubscribeKline(PeriodType period) {
		if (period != null)
			QuoteSocket.getInstance().send(QuoteRequests.unsubscribeKline(symbolKey, period));
		else
			QuoteSocket.getInstance().send(QuoteRequests.unsubscribeAllKline(symbolKey));
	}

	/**
	 * 数据监听
	 * @param source 数据源
	 * @param status 状态码，无数据时交给handler处理
	 * @param dataType 数据类型<br>
	 *        0-静态代码<br>
	 *        1-动态行情<br>
	 *        2-分时<br>
	 *        3-盘口<br>
	 *        4-K线<br>
	 *        5-明细<br>
	 *        7-交易状态<br>
	 *        8-前一交易日分时
	 * @param datas 数据集
	 */
	@Override
	public void onDataEvent(DataSource source, int status, int dataType, Object... datas) {
		// Each case keeps only data for this page's symbol or market. Heavy merging goes to the
		// work thread, and small updates go straight to handleMessage.
		try {
			if (datas != null && datas.length > 0) {
				switch (dataType) {

				// 静态代码
				case EVENT_STATIC_CODE:
					if (datas.length >= 2) {
						String market = (String) datas[0];
						if (marketCode.equals(market)) {
							Logger.debug(logTag, "new staticCode come");
							// Stores the new code, which may reset the series on a trading-day
							// change, and then posts StaticCodeTask to recompute precision and
							// baseline.
							updateStaticCode((StaticCode) datas[1]);
							workHandler.post(new StaticCodeTask());
						}
					}
					break;

				// 动态行情
				case EVENT_QUOTE_DYNA:
					Map<String, QuoteDyna> dynas = (Map<String, QuoteDyna>) datas[0];
					QuoteDyna dyna = dynas.get(symbolKey);
					if (dyna != null) {
						Logger.debug(logTag, "new dyna come");
						quoteDyna = dyna;
						sendMessage(HANDLER_SETQUOTE, null);
					}
					break;

					// 即时成分分时
				case EVENT_QUOTE_MIN:

					Map<String, QuoteMin> mins = (Map<String, QuoteMin>) datas[0];
					if (mins.get(symbolKey) != null) {
						workHandler.post(new MinTask(mins.get(symbolKey)));
						Logger.debug(logTag, "new min come");
						hideLoading();
					}
					break;

					// 盘口
				case EVENT_QUOTE_MMP:
					Map<String, QuoteMmp> mmps = (Map<String, QuoteMmp>) datas[0];
					QuoteMmp mmp = mmps.get(symbolKey);
					if (mmp != null) {
						Logger.debug(logTag, "new mmp come");
						sendMessage(HANDLER_TEN_DETAILS, mmp);
					}
					break;

					// K线（实时及历史）
				case EVENT_QUOTE_KLINE:
					// The first datum minus 1000 is the PeriodType number; for example, 1005 gives
					// 5.
					long periodNo = (Long) datas[0] - 1000;
					Response response = (Response) datas[1];
					List<QuoteData> quoteDatas = response.getDataList();
					if (quoteDatas != null && quoteDatas.size() > 0) {
						String obj = quoteDatas.get(0).getObj();
						// 先判断返回的k线数据是不是当前期望的数据
						if (!symbolKey.equals(obj)) {
							// 不是当前合约则取消其K线订阅
							QuoteSocket.getInstance().send(QuoteRequests.unsubscribeKline(obj, PeriodType.valueOf((int) periodNo)));
							QuoteSocket.getInstance().flush();
							Logger.debug(logTag, "old kline isnot suboff[" + obj + "][" + periodNo + "]");
							break;
						}

						QuoteKline kline = quoteDatas.get(0).getKlines();
						List<Double> list = kline.getOpenList();
						if (list != null && list.size() > 0) {

							// 实时行情
							if (response.getService() == ServiceType.ServiceKline) {
								workHandler.post(new KLineTask(kline, false,PeriodType.valueOf((int) periodNo)));
								Logger.debug(logTag, "new kline come");
								hideLoading();

								// 历史行情
							} else if (response.getService() == ServiceType.ServiceHistKline) {
								workHandler.post(new KLineTask(kline, true,PeriodType.valueOf((int) periodNo)));
								hideLoading();
								Logger.debug(logTag, "new historykline come");
							}
						}
					}
					break;

					// 明细
				case EVENT_QUOTE_DETAIL:
					// Copies the symbol's detail queue into a new list before posting, so the
					// adapter works on a snapshot.
					String detailCode = (String) datas[0];
					if (symbolKey.equals(detailCode)) {
						Logger.debug(logTag, "new mxlist come");
						Queue<Map<String, Object>> quotes = (Queue<Map<String, Object>>) DataCenter.getDetailQueues().get(symbolKey);
						detailList = new ArrayList<Map<String, Object>>();
						detailList.addAll(quotes);
						sendMessage(HANDLER_DETAILSADAPTER, null);
					}
					Logger.debug(logTag, "new mxlist come2");
					break;

					// 交易状态通知
				case EVENT_INFORMATION:
					Information newInformation = (Information) datas[0];
					// A notice counts only when its exchange id contains this page's market code.
					if (newInformation != null
							&& !TextUtils.isEmpty(newInformation.getExchangeID())
							&& newInformation.getExchangeID().contains(marketCode)) {
						information = newInformation;
						sendMessage(HANDLER_UPDATE_TRADE_STATUS, null);
					}
					break;

					// 前一交易日即时成交分时
				case EVENT_HISTORY_MIN:
					Map<String, QuoteMin> preMins = (Map<String, QuoteMin>) datas[0];
					if (preMins.get(symbolKey) != null) {
						workHandler.post(new PreMinTask(preMins.get(symbolKey)));
						Logger.debug(logTag, "new premin come");
					}
					break;
				}
			} else { // 无数据
				// With no data, the status itself becomes the message code for the socket cases of
				// handleMessage.
				sendMessage(status, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取K线数据
	 */
	class KLineTask implements Runnable {
		private QuoteKline kline;
		private boolean isHistory;
		private PeriodType period;

		public KLineTask(QuoteKline kline, boolean isHistory, PeriodType period) {
			this.kline = kline;
			this.isHistory = isHistory;
			this.period = period;
		}

		@Override
		public void run() {
			try {
				// Merges incoming candles into the cached series for this period. With no cache
				// every candle is taken. Otherwise candles older than the last cached one are
				// skipped, an equal time replaces it, and a later time is appended; for example,
				// with last time 900, incoming times 840, 900 and 960 give one replacement and one
				// addition.
				int quoteDataCount = kline.getOpenList().size();
				ArrayList<KLineData> newKLineList = new ArrayList<KLineData>();
				ArrayList<KLineData> cacheKLine = (ArrayList<KLineData>) dataCache
						.get("klinecache" + symbolKey + period.getNumber());
				if (cacheKLine != null) {
					newKLineList.addAll(cacheKLine);
				}
				if (newKLineList.size() == 0) {
					for (int i = 0; i < quoteDataCount; i++) {
						long time = kline.getTime(i);
						double open = kline.getOpen(i);
						double close = kline.getClose(i);
						double high = kline.getHigh(i);
						double low = kline.getLow(i);
						long containValues = kline.getID(i);
						// An open or low of 0 or NaN is replaced by the close so the candle has a
						// drawable body.
						if (open == 0 || Double.isNaN(open))
							open = close;
						if (low == 0 || Double.isNaN(low))
							low = close;

						double volume = kline.getVolume(i);
						double amount = kline.getAmount(i);
						KLineData kLineData = new KLineData(time, open, close,
								high, low, amount, volume);
						kLineData.setId(containValues);
						newKLineList.add(kLineData);
					}
				} else {
					int last = newKLineList.size() - 1;
					long startTime = newKLineList.get(last).getTime();
					for (int i = 0; i < quoteDataCount; i++) {
						long time = kline.getTime(i);
						if (time >= startTime) {
							double open = kline.getOpen(i);
							double close = kline.getClose(i);
							double high = kline.getHigh(i);
							double low = kline.getLow(i);
							if (open == 0 || Double.isNaN(open))
								open = close;
							if (low == 0 || Double.isNaN(low))
								low = close;

							double volume = kline.getVolume(i);
							double amount = kline.getAmount(i);
							long containValues = kline.getID(i);

							KLineData kLineData = new KLineData(time, open,
									close, high, low, amount, volume);
							kLineData.setId(containValues);

							if (time > startTime)
								newKLineList.add(kLineData);
							else
								newKLineList.set(last, kLineData);
						}
					}
				}

				// Running sums give the 5-, 10- and 20-candle averages of the close, subtracting
				// the oldest close after each average. For closes 1, 2, 3, 4, 5 the 5-average at
				// index 4 is 15/5 = 3, and the sum drops to 14. Earlier candles keep an average of
				// 0.
				double sum5 = 0;
				double sum10 = 0;
				double sum20 = 0;
				for (int i = 0; i < newKLineList.size(); i++) {
					double ma5 = 0;
					double ma10 = 0;
					double ma20 = 0;

					sum5 += newKLineList.get(i).getClose();
					sum10 += newKLineList.get(i).getClose();
					sum20 += newKLineList.get(i).getClose();

					if (i >= 4) {
						ma5 = sum5 / 5;
						sum5 -= newKLineList.get(i - 4).getClose();

						if (i >= 9) {
							ma10 = sum10 / 10;
							sum10 -= newKLineList.get(i - 9).getClose();

							if (i >= 19) {
								ma20 = sum20 / 20;
								sum20 -= newKLineList.get(i - 19).getClose();
							}
						}
					}
					DayMovingAverage dayMovingAverage = new KLineData.DayMovingAverage(
							ma5, ma10, ma20);
					newKLineList.get(i).setDayMovingAverage(dayMovingAverage);
				}

				// A real-time update with no cache is sent directly in a Bundle and not stored;
				// otherwise the cache is updated and only the period is sent.
				if (!isHistory) {
					cacheKLine = (ArrayList<KLineData>) dataCache
							.get("klinecache" + symbolKey + period.getNumber());
					if (cacheKLine == null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("klinedata", newKLineList);
						bundle.putSerializable("period", period);
						sendMessage(HANDLER_KLINECHARTVIEW, bundle);
					} else {
						dataCache.put("klinecache" + symbolKey + period.getNumber(), newKLineList, 3 * 24 * 60 * 60);
						Logger.debug(logTag,"klinedata come, need persistent newcount[" + quoteDataCount + "]totalcount["+ newKLineList.size() + "]");
						sendMessage(HANDLER_KLINECHARTVIEW, period);
					}
				} else {
					// Empty history clears the cache, so subscribeKline requests the full series
					// again. Otherwise the history is stored, and subscribeKline then asks only
					// for candles after its last id.
					if (newKLineList.size() == 0) {
						dataCache.remove("klinecache" + symbolKey + period.getNumber());
						subscribeKline(period);
						QuoteSocket.getInstance().flush();
						Logger.debug(logTag, "resubcribe history klinedata");
					} else {
						dataCache.put("klinecache" + symbolKey + period.getNumber(), newKLineList, 3 * 24 * 60 * 60);
						subscribeKline(period);
						QuoteSocket.getInstance().flush();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分时数据
	 */
	class MinTask implements Runnable {
		private QuoteMin quoteMin;

		public MinTask(QuoteMin quoteMin) {
			this.quoteMin = quoteMin;
		}

		@Override
		public void run() {
			try {
				// Same merge rule as KLineTask, keyed on point time: equal times replace the last
				// point and later times are appended. The point colour is green when the close,
				// rounded to two decimals, is below the reference, and red otherwise.
				int quoteDataCount = quoteMin.getPriceCount();
				ArrayList<TimeData> newTimeList = new ArrayList<TimeData>();
				if (timeList != null)
					newTimeList.addAll(timeList);

				if (newTimeList.size() == 0) {
					for (int i = 0; i < quoteDataCount; i++) {
						long time = quoteMin.getTime(i);
						double price = quoteMin.getPrice(i);
						double volume = quoteMin.getVolume(i);
						double amount = quoteMin.getAmount(i);
						long containValues = quoteMin.getID(i);

						TimeData timeData = new TimeData(time, price, volume,
								amount);
						timeData.setId(containValues);
						double roundPrice = formatUtil()
								.round(price, "#.##");
						double roundReferencePrice = formatUtil().round(referencePrice, "#.##");
						if (roundPrice < roundReferencePrice)
							timeData.setColor(greenColor);
						else
							timeData.setColor(redColor);
						newTimeList.add(timeData);
					}
				} else {
					int last = newTimeList.size() - 1;
					long startTime = newTimeList.get(last).getTime();
					for (int i = 0; i < quoteDataCount; i++) {
						long time = quoteMin.getTime(i);
						if (time >= startTime) {
							long containValues2 = quoteMin.getTime(i);
							double price = quoteMin.getPrice(i);
							double volume = quoteMin.getVolume(i);
							double amount = quoteMin.getAmount(i);
							long containValues = quoteMin.getID(i);

							TimeData timeData = new TimeData(containValues2,
									price, volume, amount);
							timeData.setId(containValues);
							double roundPrice = formatUtil()
									.round(price, "#.##");
							double roundReferencePrice = formatUtil()
									.round(referencePrice, "#.##");
							if (roundPrice < roundReferencePrice)
								timeData.setColor(greenColor);
							else
								timeData.setColor(redColor);
							if (startTime == time)
								newTimeList.set(last, timeData);
							else if (time > startTime)
								newTimeList.add(timeData);
						}
					}
				}
				double sum = 0;
				for (int i = 0; i < newTimeList.size(); i++) {
					sum += newTimeList.get(i).getClose();
					// Average price is the point's getCjeYS value over its getCjlYS value over
					// tradingUnit. A result of 0 becomes NaN.
					double stockMeanLine = newTimeList.get(i).getCjeYS()
							/ newTimeList.get(i).getCjlYS()
							/ tradingUnit;
					if (stockMeanLine == 0) {
						stockMeanLine = Double.NaN;
					}
					newTimeList.get(i).setStockMeanLine(stockMeanLine);
					double cjl = 0;
					// getCjlYS and getCjeYS are treated as running totals; per-point values are
					// differences from the previous point. For example, totals 100 then 150 give
					// 100 and 50.
					if (i == 0)
						cjl = newTimeList.get(i).getCjlYS();
					else
						cjl = newTimeList.get(i).getCjlYS()
								- newTimeList.get(i - 1).getCjlYS();
					newTimeList.get(i).setCjl(cjl);

					double cje = 0;
					if (i == 0)
						cje = newTimeList.get(i).getCjeYS();
					else
						cje = newTimeList.get(i).getCjeYS()
								- newTimeList.get(i - 1).getCjeYS();
					newTimeList.get(i).setCje(cje);

					// For example, reference 300 and close 303 give a change of 3 and a change
					// percent of 3 / 300 × 100 = 1.0.
					double zde = newTimeList.get(i).getClose()
							- referencePrice;
					newTimeList.get(i).setZde(zde);
					double zdf = zde / referencePrice * 100;
					newTimeList.get(i).setZdf(zdf);
					double roundClose = formatUtil().round(newTimeList.get(i).getClose(), "#.##");
					double roundReferencePrice = formatUtil()
							.round(referencePrice, "#.##");
					if (roundClose < roundReferencePrice) {
						newTimeList.get(i).setColor(greenColor);
					} else {
						newTimeList.get(i).setColor(redColor);
					}
				}
				// The new list is built apart and assigned in one step, then whichever time chart
				// is visible is redrawn.
				timeList = newTimeList;
				if (timeChartView2Day.getVisibility() == View.VISIBLE)
					sendMessage(HANDLER_TIMECHARTVIEW2DAY, null);
				else
					sendMessage(HANDLER_TIMECHARTVIEW, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取前一天即时成交分时
	 */
	class PreMinTask implements Runnable {
		private QuoteMin quoteMin;

		public PreMinTask(QuoteMin quoteMin) {
			this.quoteMin = quoteMin;
		}

		@Override
		public void run() {
			try {
				// Builds the previous day from scratch without merging and without ids. The
				// derived values are computed as in MinTask, against today's reference price.
				int quoteDataCount = quoteMin.getPriceList().size();
				ArrayList<TimeData> newTimeList = new ArrayList<TimeData>();
				for (int i = 0; i < quoteDataCount; i++) {
					long time = quoteMin.getTime(i);
					double price = quoteMin.getPrice(i);
					double volume = quoteMin.getVolume(i);
					double amount = quoteMin.getAmount(i);

					TimeData timeData = new TimeData(time, price, volume,
							amount);
					double roundPrice = formatUtil().round(price, "#.##");
					double roundReferencePrice = formatUtil().round(referencePrice, "#.##");
					if (roundPrice < roundReferencePrice)
						timeData.setColor(greenColor);
					else
						timeData.setColor(redColor);
					newTimeList.add(timeData);
				}
				double sum = 0;
				for (int i = 0; i < newTimeList.size(); i++) {
					sum += newTimeList.get(i).getClose();
					double stockMeanLine = newTimeList.get(i).getCjeYS()
							/ newTimeList.get(i).getCjlYS()
							/ tradingUnit;
					if (stockMeanLine == 0) {
						stockMeanLine = Double.NaN;
					}
					newTimeList.get(i).setStockMeanLine(stockMeanLine);
					double cjl = 0;
					if (i == 0)
						cjl = newTimeList.get(i).getCjlYS();
					else
						cjl = newTimeList.get(i).getCjlYS()
								- newTimeList.get(i - 1).getCjlYS();
					newTimeList.get(i).setCjl(cjl);

					double cje = 0;
					if (i == 0)
						cje = newTimeList.get(i).getCjeYS();
					else
						cje = newTimeList.get(i).getCjeYS()
								- newTimeList.get(i - 1).getCjeYS();
					newTimeList.get(i).setCje(cje);

					double zde = newTimeList.get(i).getClose()
							- referencePrice;
					newTimeList.get(i).setZde(zde);
					double zdf = zde / referencePrice * 100;
					newTimeList.get(i).setZdf(zdf);
					double roundClose = formatUtil().round(newTimeList.get(i).getClose(), "#.##");
					double roundReferencePrice = formatUtil().round(referencePrice, "#.##");
					if (roundClose < roundReferencePrice)
						newTimeList.get(i).setColor(greenColor);
					else
						newTimeList.get(i).setColor(redColor);
				}
				preDayTimeList = newTimeList;
				// Switches today's minute updates back on after a two-day request, then stores the
				// previous day under today's trading-day key, which updateStaticCode reads back.
				subscribeMin(SubType.SubOn);
				QuoteSocket.getInstance().flush();
				if (staticCode != null) {

					String tradingDay = staticCode.getTradingDay();
					dataCache.put("premincache" + symbolKey + tradingDay,	preDayTimeList, 3 * 24 * 60 * 60);
					Logger.debug(logTag, "cache premin count["+ preDayTimeList.size() + "]");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击分钟菜单触发的事件
	 */
	class PeriodMenuListener implements View.OnClickListener {
		PopupWindow popupWindow;
		String selectedText;

		public PeriodMenuListener(PopupWindow popupWindow, String selectedText) {
			this.popupWindow = popupWindow;
			this.selectedText = selectedText;
		}

		@Override
		public void onClick(View clickView) {
			// Choosing the period already shown returns at once, leaving the popup open and the
			// subscriptions unchanged.
			switch (clickView.getId()) {
			case R.id.tv_four_hour_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			case R.id.tv_one_hour_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			case R.id.tv_thirty_m_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			case R.id.tv_fifteen_m_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			case R.id.tv_five_m_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			case R.id.tv_one_m_k:
				if (((TextView) clickView).getText().toString().equals(selectedText))
					return;
				break;
			}

			popupWindow.dismiss();

			// 取消分时订阅
			if (currentPeriodView == timeChartTabView) {
				subscribeMin(SubType.SubOff);
				QuoteSocket.getInstance().flush();
			}
			kLineChartView.clean();

			// Coming from another tab, that tab loses its highlight; when the minute tab was
			// already current, it is only highlighted again.
			if (currentPeriodView != selectMinuteView) {
				switchPeriodTab(currentPeriodView, selectMinuteView);
			} else {
				switchPeriodTab(null, selectMinuteView);
			}

			currentPeriodView = selectMinuteView;
			selectMinuteView.setText(((TextView) clickView).getText());
			selectMinuteView.setTag(clickView.getTag());

			timeChartParent.setVisibility(View.GONE);
			klineLayout.setVisibility(View.VISIBLE);

			kLineChartView.clean();
			// Shows the K-line area and subscribes to the PeriodType stored in the popup entry's
			// tag.
			subscribeKline((PeriodType) clickView.getTag());
			QuoteSocket.getInstance().flush();
		}
	}
}
