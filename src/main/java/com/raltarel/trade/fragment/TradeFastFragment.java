/*
 * Quick-order panel for one SGE contract. It keeps the current contract, loaded from cache, a
 * bundled asset or the config server. It listens for quote pushes (static codes, depth, dynamic
 * prices and connection state) through RxBus and subscribes them through ConnectionManager. It
 * queries funds and positions over short socket requests to the trade host. currentPriceType and
 * positionDirection decide the prices and labels on the buy, sell and close buttons. A click
 * validates the input, builds a parameter map and passes it to submitOrder for a confirm popup;
 * sendOrder then posts the order. Every refresh reads currentContract, so initData or
 * queryActiveContracts must set it before switchContract runs.
 */
package com.raltarel.trade.fragment;

import com.raltarel.RaltaRelApplication;
import com.alrevel.constant.statistic.event.EventTracker;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.ArithUtils;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.model.MyConf;
import com.raltarel.trade.adapter.FastOrderAdapter;
import com.raltarel.trade.base.Clearable;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;
import quote.Service;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 快捷下单
 * <p>
 * 1.特殊处理：【白银T+D】输入价格没有小数点，并且加减步长为1
 */

@NBSInstrumented
public class TradeFastFragment extends BaseFragment implements LifecycleListener {
    /**
     * Used for logging and also as the subscriber key passed to quoteManager when quote
     * subscriptions are turned on and off.
     */
    private static final String TAG = "TradeFastFragment";

    /**
     * The two codes are posted by switchContract and dispatched by handleMessage to the matching
     * query. onResume also posts the funds code.
     */
    private static final int MSG_QUERY_FUNDS = 90002;
    private static final int MSG_QUERY_POSITIONS = 90007;

    private TextView tvPriceLimitUp; //涨停价
    private TextView tvPriceLimitDown; //跌停价
    private EditText etTradeNumber; //交易手数
    private ImageView ivNumberSubtract, ivNumberAdd; //减小手数，增加手数
    private TextView tvMaxSellNumber; //可卖手数
    private LinearLayout llTradeBuy; //买入
    private TextView tvTopPriceBuy; //交易价格(买入)
    private TextView tvBottomTxtBuy; //菜单(买入)
    private LinearLayout llTradeSell; //卖出
    private TextView tvTopPriceSell; //交易价格(卖出)
    private TextView tvBottomTxtSell; //菜单（卖出）
    private LinearLayout llTradeClose; //平仓
    private TextView tvTopPriceClose; //交易价格(平仓)
    private TextView tvBottomTxtClose; //菜单（平仓）
    private ListView listView;// 可平持仓列表
    private LinearLayout llIsNull;
    private LinearLayout llTimeout;
    private LinearLayout llLoad;
    private RelativeLayout rlBottomFastTrade; //底部快捷交易布局
    private RelativeLayout rlBottomKeyboard; //底部键盘
    private RelativeLayout rlBottomPositionList; //可平持仓列表布局
    private PopupWindow popupWindow;
    private CommQuoteHelper quoteManager;
    private EventTracker tracker = EventTracker.getInstance(RaltaRelApplication.getInstance());
    private SkipSourceVo skipSourceVo;
    private ContractVo currentContract;
    private CacheManager cache;
    private List<MyConf.Contract> myContracts;

    /**
     * Becomes true after the first funds response that yields a numeric max count. After that,
     * onError schedules no more retries and the order count is no longer auto-filled from the max
     * count.
     */
    private boolean fundsLoaded; //资金查询成功
    /**
     * Both values come from the funds query. calcMaxOrderCount subtracts floatSurplus from
     * currCanUse only when floatSurplus is negative.
     */
    private double currCanUse; //当前可用资金
    private double floatSurplus; //浮动盈亏

    /**
     * Set at the start of each buy, sell or close click, before any validation. The confirm
     * popup's cancel and confirm handlers read it later to pick which click to track.
     */
    private int tradeAction; //交易动作：1-->买入;2-->卖出;3-->平仓
    /**
     * Rebuilt by submitOrder for tracking only, with keys trade_contract, trade_price (double),
     * price_type, trade_number (int), turnover_flag and turnover_type. trackOrder casts these
     * values back to those types. The local maps in onClick use different keys.
     */
    private Map<String, Object> orderParams;
    /**
     * Its clear() is called whenever the panel should close: the close button, a tap on the
     * background, cancel in a popup, and any order response or error.
     */
    private Clearable tradeListener;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private TextView titleText;
    private EditText etTradePrice;
    private ImageView ivPriceSubtract, ivPriceAdd;

    /**
     * Per-contract default lot counts filled by queryDefaultOpenCount. A zero field means no
     * default, and fillDefaultNumber then writes defaultNumber instead.
     */
    DefaultOpenCountVo defaultOpenCount = new DefaultOpenCountVo();
    private String defaultNumber = "0";
    /**
     * initData replaces this list and queryActiveContracts refills it. onStart2 and onStop2 pass
     * it to the quote subscribe calls.
     */
    private List<ContractVo> contractVos = new ArrayList<>();
    /**
     * positionVos holds every position from the last query. filteredPositions holds only those
     * whose code equals currentContract's code and backs the list adapter.
     */
    private List<PositionVo> positionVos = new ArrayList<>();
    private List<PositionVo> filteredPositions = new ArrayList<>();

    //交易价格类型-->默认是对手价
    private int currentPriceType = 1;
    /**
     * The last non-input price type the user chose. When the price field is emptied, priceWatcher
     * restores currentPriceType from it, so typing and then deleting a price falls back to that
     * type.
     */
    private int lastPriceType = 1;

    /**
     * 0 means a typed price. Types 1 to 3 are persisted under "user_last_selected_price_type" and
     * read back in switchContract.
     */
    private final int PRICE_TYPE_INPUT = 0;
    private final int PRICE_TYPE_RIVAL = 1;
    private final int PRICE_TYPE_QUEUE = 2;
    private final int PRICE_TYPE_LATEST = 3;

    /**
     * Stored as the tag of rlBottomKeyboard to record which keyboard is open. The input touch
     * listeners use it to ignore a second tap on the field whose keyboard is already showing.
     */
    private final String PRICE_KEYBOARD_TAG = "priceKeyBoard";
    private final String NUMBER_KEYBOARD_TAG = "numberKeyBoard";

    //加多(加空)：持多(持空)仓时，买入(卖出)开张时操作名称显示为加多(加空)；
    //锁仓：非加多(加空)且有多空仓时，点击买入显示为锁仓，卖出显示为锁仓；有多仓点击卖出锁仓为空单，有空仓点击买入锁仓为多单；

    private int positionDirection = 0; //0-->均可，1-->多，2-->空

    /**
     * Filled with balance, usable, margin and frozen amounts on each successful funds query.
     */
    private FundsVo fundsVo = new FundsVo();
    /**
     * Counted on every funds error. A retry is scheduled only while the count is below 3, so the
     * third counted failure ends the retries.
     */
    private int retryCount = 0; //资金查询失败重试次数

    /**
     * The listener is called to dismiss the panel; it may be null, and every call site checks for
     * that.
     */
    public void setTradeListener(Clearable listener) {
        tradeListener = listener;
    }

    /**
     * trackOrder reads this to label where the order came from. onStop2 resets it to null.
     */
    public void setSkipSource(SkipSourceVo source) {
        skipSourceVo = source;
    }

    @Override
    public void onClick(View v) {
        // One handler for the close button, the buy, sell and close buttons, and the price and
        // count steppers. Each branch records a tracking click whether or not its action went
        // through.
        switch (v.getId()) {
            case R.id.img_close:
                if (tradeListener != null) {
                    tradeListener.clear();
                    tracker.trackQuickTradeClick("关闭按钮");
                }
                break;
            case R.id.ll_trade_buy://买入
                tradeAction = 1;
                // The buy button's price text is filled by refreshPriceTexts or priceWatcher. In
                // rival mode it shows the sell-one price.
                if (checkContractSelected() &&
                        checkPriceValid(tvTopPriceBuy) &&
                        checkNumberValid()) {
                    String tradePrice = tvTopPriceBuy.getText().toString();
                    String tradeNumber = etTradeNumber.getText().toString();
                    Map<String, Object> orderParams = new HashMap<>();
                    orderParams.put("trade_contract_code", currentContract.getCode());
                    orderParams.put("trade_contract_name", currentContract.getTitle());
                    // "b" with type "0" is read by submitOrder as an opening buy (买开). Price and
                    // number are passed on as strings here.
                    orderParams.put("trade_direction", "b");
                    orderParams.put("trade_type", "0");
                    orderParams.put("trade_price", tradePrice);
                    orderParams.put("trade_number", tradeNumber);
                    submitOrder(orderParams);
                }
                // The label was set by refreshPositionButtons, so it reads 加多 only when a long
                // position exists for this contract.
                if (tvBottomTxtBuy.getText().toString().equals("加多")) {
                    tracker.trackQuickTradeClick("加多（持仓）");
                } else {
                    tracker.trackQuickTradeClick("买多");
                }
                MobclickAgent.onEvent(getActivity(), "030609");
                break;
            case R.id.ll_trade_sell://卖出
                tradeAction = 2;
                if (checkContractSelected() &&
                        checkPriceValid(tvTopPriceSell) &&
                        checkNumberValid()) {
                    String tradePrice = tvTopPriceSell.getText().toString();
                    String tradeNumber = etTradeNumber.getText().toString();
                    Map<String, Object> orderParams = new HashMap<>();
                    orderParams.put("trade_contract_code", currentContract.getCode());
                    orderParams.put("trade_contract_name", currentContract.getTitle());
                    // "s" with type "0" is an opening sell (卖开) in submitOrder.
                    orderParams.put("trade_direction", "s");
                    orderParams.put("trade_type", "0");
                    orderParams.put("trade_price", tradePrice);
                    orderParams.put("trade_number", tradeNumber);
                    submitOrder(orderParams);
                }
                if (tvBottomTxtSell.getText().toString().equals("加空")) {
                    tracker.trackQuickTradeClick("加空（持仓）");
                } else {
                    tracker.trackQuickTradeClick("卖空");
                }
                MobclickAgent.onEvent(getActivity(), "030612");
                break;
            case R.id.ll_trade_close: { //平仓
                tradeAction = 3;
                String topCloseTxt = tvTopPriceClose.getText().toString();
                // The close text is empty only before any price refresh has run; the click then
                // does nothing.
                if (TextUtils.isEmpty(topCloseTxt)) {
                    break;
                }
                // refreshPriceTexts and priceWatcher set "无仓位" when no position exists for the
                // contract.
                if ("无仓位".equals(topCloseTxt)) {
                    toastHelper.showToast(getContext(), "您的持仓中没有该合约");
                    tracker.trackQuickTradeClick("平仓（无仓位）");
                    break;
                }
                // "锁仓" appears when both a long and a short position exist and no list row is
                // selected. The user must pick a direction before closing.
                if ("锁仓".equals(topCloseTxt)) {
                    toastHelper.showToast(getContext(), "请选择一个持仓方向");
                    tracker.trackQuickTradeClick("平仓（锁仓）");
                    break;
                }
                if (checkContractSelected()) {
                    // 第一、根据持仓数量，获取平仓方向(即：持仓方向)。1.持仓数量为2时(即：多空仓位均存在)：当持仓方向选择了持有多仓，则平仓方向为空。反之相同  2.持仓数量为1时："多"则平仓方向为"空"，反之相同
                    // 第二、持仓方向对应的可用手数，为可平持仓
                    List<PositionVo> posi = getPositionsByCode(currentContract.getCode());
                    if (posi == null || posi.isEmpty()) {
                        showMessagePopup(currentContract.getTitle() + "，暂无持仓");
                        tracker.trackQuickTradeClick("平仓（无仓位）");
                    } else {
                        String positype = "";
                        String usablePosi = "";
                        // With both sides held, positionDirection decides which side is closed: 1
                        // picks 多, anything else picks 空. Example: positionDirection 2 selects the
                        // 空 entry, takes its usable count, and the order direction becomes "b".
                        if (posi.size() == 2) {
                            positype = positionDirection == 1 ? "多" : "空";
                            for (PositionVo positionVo : posi) {
                                if (positype.equals(positionVo.getPositionType())) {
                                    usablePosi = positionVo.getUsablePosition();
                                    break;
                                }
                            }

                        } else if (posi.size() == 1) {
                            positype = posi.get(0).getPositionType();
                            usablePosi = posi.get(0).getUsablePosition();
                        }

                        // A long position is closed by selling and a short one by buying. Type "1"
                        // marks the order as a close.
                        String tradeDirection = "多".equals(positype) ? "s" : "b";
                        if (checkPriceValid(tvTopPriceClose) && checkNumberValid()) {
                            String closePrice = tvTopPriceClose.getText().toString();
                            String tradeNumber = etTradeNumber.getText().toString();
                            int closeNumber = getNumberFormatter().toInt(tradeNumber);
                            int usableNumber = getNumberFormatter().toInt(usablePosi);
                            Map<String, Object> orderParams = new HashMap<>();
                            orderParams.put("trade_contract_code", currentContract.getCode());
                            orderParams.put("trade_contract_name", currentContract.getTitle());
                            orderParams.put("trade_direction", tradeDirection);
                            orderParams.put("trade_type", "1");
                            orderParams.put("trade_price", closePrice);

                            // The requested count is checked against the usable count. Example:
                            // with 3 usable and 5 requested, a confirm popup offers 3 lots. With 5
                            // usable and 3 requested, 3 go straight to submitOrder. With 0 usable,
                            // only a message is shown.
                            if (usableNumber == 0) {
                                showMessagePopup(currentContract.getTitle() + "，暂无可用持仓");
                            } else if (usableNumber >= closeNumber) {
                                orderParams.put("trade_number", closeNumber);
                                submitOrder(orderParams);
                            } else {
                                String content = "目前仅有" + usableNumber + "手持仓可用，是否按当前持仓手数发出委托？";
                                orderParams.put("trade_number", usableNumber);
                                showConfirmPopup(content, orderParams);
                            }
                        }
                        tracker.trackQuickTradeClick("平仓（持仓）");
                    }
                }
                MobclickAgent.onEvent(getActivity(), "030615");
                break;
            }
            case R.id.tv_price_subtract: //减小下单价格
                try {
                    if (checkContractSelected()) {
                        // Stepping the price switches to typed-price mode, so live quotes stop
                        // overwriting the button prices.
                        if (currentPriceType != PRICE_TYPE_INPUT) {
                            currentPriceType = PRICE_TYPE_INPUT;
                            etTradePrice.setHint("价格");
                        }
                        String priceText = etTradePrice.getText().toString();
                        // An empty field is first seeded with the last price, then stepped. The
                        // quote maps are keyed by contract code plus ".SGE".
                        if (TextUtils.isEmpty(priceText)) {
                            DynaOuterClass.Dyna dyna = quoteManager.getDynaMap().get(currentContract.getCode() + ".SGE");
                            if (dyna != null) {
                                double lastPrice = dyna.getLastPrice();
                                if (lastPrice > 0) {
                                    etTradePrice.setText(TradeFormat.formatPrice(lastPrice, currentContract.getCode()));
                                }
                            }
                        }

                        double tradePrice = getNumberFormatter().toDouble(etTradePrice.getText());
                        if (tradePrice > 0) {
                            //【白银T+D】--输入价格无小数点，操作步长为1
                            String code = currentContract.getCode();
                            // Ag(T+D) steps by 1 and keeps only the digits before the dot of the
                            // double's text. Example: 4321.0 - 1.0 gives "4320.0", which becomes
                            // "4320". Other codes step by 0.01 with two decimals: 350.50 becomes
                            // "350.49".
                            if (code != null && "Ag(T+D)".equals(code)) {
                                String temp = String.valueOf(tradePrice - 1.0);
                                int index = temp.indexOf('.');
                                String PriceStr = temp.substring(0, index);
                                etTradePrice.setText(PriceStr);
                            } else {
                                tradePrice -= 0.01;
                                etTradePrice.setText(String.format("%.2f", tradePrice));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tracker.trackQuickTradeClick("减小价格");
                MobclickAgent.onEvent(getActivity(), "030605");
                break;
            case R.id.tv_price_add: //增加下单价格
                try {
                    if (checkContractSelected()) {
                        if (currentPriceType != 0) {
                            currentPriceType = 0;
                            etTradePrice.setHint("价格");
                        }
                        String priceText = etTradePrice.getText().toString();
                        if (TextUtils.isEmpty(priceText)) {
                            DynaOuterClass.Dyna dyna = quoteManager.getDynaMap().get(currentContract.getCode() + ".SGE");
                            if (dyna != null) {
                                double lastPrice = dyna.getLastPrice();
                                if (lastPrice > 0) {
                                    etTradePrice.setText(TradeFormat.formatPrice(lastPrice, currentContract.getCode()));
                                }
                            }
                        }
                        double tradePrice = getNumberFormatter().toDouble(etTradePrice.getText());
                        // Unlike subtraction, adding is allowed from a price of 0.
                        if (tradePrice >= 0) {
                            //【白银T+D】--输入价格无小数点，操作步长为1
                            String code = currentContract.getCode();
                            if (code != null && "Ag(T+D)".equals(code)) {
                                String temp = String.valueOf(tradePrice + 1.0);
                                int index = temp.indexOf('.');
                                String PriceStr = temp.substring(0, index);
                                etTradePrice.setText(PriceStr);
                            } else {
                                tradePrice += 0.01;
                                etTradePrice.setText(String.format("%.2f", tradePrice));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tracker.trackQuickTradeClick("增加价格");
                MobclickAgent.onEvent(getActivity(), "030604");
                break;

            case R.id.tv_number_subtract: //减小下单手数
                if (checkContractSelected()) {
                    // The count steps down only while it is positive, so it stops at 0. The add
                    // branch below steps up from 0 or more.
                    int tradeNumber = getNumberFormatter().toInt(etTradeNumber.getText());
                    if (tradeNumber > 0) {
                        etTradeNumber.setText(String.valueOf(--tradeNumber));
                    }
                }

                tracker.trackQuickTradeClick("减小手数");
                MobclickAgent.onEvent(getActivity(), "030608");
                break;
            case R.id.tv_number_add: //增加下单手数
                if (checkContractSelected()) {
                    int tradeNumber = getNumberFormatter().toInt(etTradeNumber.getText());
                    if (tradeNumber >= 0) {
                        etTradeNumber.setText(String.valueOf(++tradeNumber));
                    }
                }
                tracker.trackQuickTradeClick("增加手数");
                MobclickAgent.onEvent(getActivity(), "030607");
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes not listed here are ignored.
        switch (msg.what) {
            case MSG_QUERY_FUNDS:
                queryFunds();
                break;
            case MSG_QUERY_POSITIONS:
                queryPositions();
                break;
        }
    }

    private void switchContract(ContractVo vo) {
        // Every refresh below reads currentContract, not vo; vo is only checked for null. The
        // saved price type is restored first because refreshLatestPrice and refreshRivalPrice both
        // branch on currentPriceType.
        if (vo != null) {
            try {
                refreshTitleAndLimits();
                // 价格类型(对手价-->1 ，排队价-->2  最新价-->3)
                currentPriceType = PreferenceStore.getInstance().getInt("user_last_selected_price_type", PRICE_TYPE_RIVAL);
                switch (currentPriceType) {
                    case PRICE_TYPE_QUEUE:
                        etTradePrice.setHint("排队价");
                        break;
                    case PRICE_TYPE_LATEST:
                        etTradePrice.setHint("最新价");
                        break;
                    default:
                        etTradePrice.setHint("对手价");
                        break;
                }
                // lastPriceType mirrors the restored type so that clearing the input falls back to
                // it.
                lastPriceType = currentPriceType;
                refreshLatestPrice();
                refreshRivalPrice();
                refreshPositionButtons();

                // The funds and positions queries go through the handler rather than running
                // inline.
                sendHandlerMessage(MSG_QUERY_FUNDS, null);
                sendHandlerMessage(MSG_QUERY_POSITIONS, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when vo is null, re-registering quote listeners and re-sending subscriptions
        // for contractVos.
        onStart2();
    }

    private void fillDefaultNumber() {
        // Only these three codes have default fields. For any other code the count field is left
        // unchanged. Example: mMAuTD = 5 sets "5"; mMAuTD = 0 sets defaultNumber "0".
        if ("Au(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mAuTD == 0) {
                etTradeNumber.setText(defaultNumber);
            } else {
                etTradeNumber.setText(defaultOpenCount.mAuTD + "");
            }
        } else if ("mAu(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mMAuTD == 0) {
                etTradeNumber.setText(defaultNumber);
            } else {
                etTradeNumber.setText(defaultOpenCount.mMAuTD + "");
            }
        } else if ("Ag(T+D)".equals(currentContract.getCode())) {
            if (defaultOpenCount.mAgTD == 0) {
                etTradeNumber.setText(defaultNumber);
            } else {
                etTradeNumber.setText(defaultOpenCount.mAgTD + "");
            }
        }
    }

    @Override
    protected void initLayout() {
        // quoteManager is the static store whose dynamic-price map and subscribe calls this panel
        // uses.
        lazyLoad = true;
        setContentLayout(R.layout.fragment_trade_fast);
        cache = CacheManager.getInstance(getActivity());
        quoteManager = QuoteDataManager.getInstance().getStaticStore();
    }

    @Override
    protected void initViews(View v) {
        titleText = (TextView) v.findViewById(com.teldetra.R.id.tv_title);
        closeButton = (ImageView) v.findViewById(R.id.img_close);
        etTradePrice = (EditText) v.findViewById(R.id.et_trade_price);
        etTradePrice.addTextChangedListener(priceWatcher);
        ivPriceSubtract = (ImageView) v.findViewById(R.id.tv_price_subtract);
        ivPriceAdd = (ImageView) v.findViewById(R.id.tv_price_add);
        tvPriceLimitUp = (TextView) v.findViewById(R.id.tv_price_limit_up);
        tvPriceLimitDown = (TextView) v.findViewById(R.id.tv_price_limit_down);
        etTradeNumber = (EditText) v.findViewById(R.id.et_trade_number);
        etTradeNumber.addTextChangedListener(numberWatcher);
        ivNumberSubtract = (ImageView) v.findViewById(R.id.tv_number_subtract);
        ivNumberAdd = (ImageView) v.findViewById(R.id.tv_number_add);
        tvMaxSellNumber = (TextView) v.findViewById(R.id.tv_max_sell_number);
        llTradeBuy = (LinearLayout) v.findViewById(R.id.ll_trade_buy);
        llTradeSell = (LinearLayout) v.findViewById(R.id.ll_trade_sell);
        llTradeClose = (LinearLayout) v.findViewById(R.id.ll_trade_close);
        tvTopPriceBuy = (TextView) v.findViewById(R.id.tv_top_price_buy);
        tvTopPriceSell = (TextView) v.findViewById(R.id.tv_top_price_sell);
        tvTopPriceClose = (TextView) v.findViewById(R.id.tv_top_price_close);
        tvBottomTxtBuy = (TextView) v.findViewById(R.id.tv_bottom_txt_buy);
        tvBottomTxtSell = (TextView) v.findViewById(R.id.tv_bottom_txt_sell);
        tvBottomTxtClose = (TextView) v.findViewById(R.id.tv_bottom_txt_close);
        rlBottomFastTrade = (RelativeLayout) v.findViewById(R.id.rl_bottom_fasttrade);
        rootLayout = (RelativeLayout) v.findViewById(R.id.mRootLay);
        rlBottomKeyboard = (RelativeLayout) v.findViewById(R.id.rl_bottom_keybord);
        rlBottomPositionList = (RelativeLayout) v.findViewById(R.id.rl_bottom_positionlist);

        listView = (ListView) v.findViewById(R.id.list_view);
        llIsNull = (LinearLayout) v.findViewById(R.id.ll_isnull);
        llTimeout = (LinearLayout) v.findViewById(R.id.ll_timeout);
        llLoad = (LinearLayout) v.findViewById(R.id.ll_load);

        // The custom keyboards are the only way to type here. Focus and cursor stay off until a
        // field is touched.
        disableSystemKeyboard();
        clearFocusAndCursor();

        //价格输入框点击事件

        etTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release, a second tap on the field whose keyboard is already open is
                // consumed. Otherwise the price keyboard is shown and false is returned, so the
                // EditText also handles the release. Every other action is consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rlBottomKeyboard.getVisibility() == View.VISIBLE) {
                        if (rlBottomKeyboard.getTag() != null &&
                                rlBottomKeyboard.getTag().equals(PRICE_KEYBOARD_TAG)) {
                            return true;
                        }
                    }
                    showPriceKeyboard();
                    etTradePrice.requestFocus();
                    etTradePrice.setCursorVisible(true);
                    tracker.trackQuickTradeClick("输入价格");
                    return false;
                }
                return true;
            }
        });
        //手数输入框点击事件
        etTradeNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rlBottomKeyboard.getVisibility() == View.VISIBLE) {
                        if (rlBottomKeyboard.getTag() != null &&
                                rlBottomKeyboard.getTag().equals(NUMBER_KEYBOARD_TAG)) {
                            return true;
                        }
                    }
                    showNumberKeyboard();
                    etTradeNumber.requestFocus();
                    etTradeNumber.setCursorVisible(true);
                    tracker.trackQuickTradeClick("输入手数");
                    return false;
                }
                return true;
            }
        });
        // 点击空处关闭当前界面
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root layout closes the panel through tradeListener.
                if (tradeListener != null) {
                    tradeListener.clear();
                    tracker.trackQuickTradeClick("点击行情页关闭");
                }
                return true;
            }
        });

        // These three panels consume every touch, so touches inside them end there and do not fall
        // through to rootLayout's closing listener.
        rlBottomKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rlBottomPositionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rlBottomFastTrade.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }

    @Override
    protected void initData() {
        // The contract list comes from the "tradecontract" cache entry, which queryActiveContracts
        // writes. When that entry is missing or empty, it is read from the bundled
        // trade_contract.json asset.
        try {
            contractVos = (List<ContractVo>) cache.getAsObject("tradecontract");
            if (contractVos == null || contractVos.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    String content = FileUtils.readString(
                            getResources().getAssets().open("quote" + File.separator + "trade_contract.json"));
                    Type listType = new TypeToken<List<ContractVo>>() {
                    }.getType();
                    contractVos = gson.fromJson(content, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The argument "cv" names the wanted contract. The loop has no break, so the last
            // entry with that code wins. If none match, the first entry is used. Any exception
            // leaves currentContract unset, and the title then stays empty.
            String code = ((ContractVo) getArguments().getSerializable("cv")).getCode();
            for (ContractVo contractVo : contractVos) {
                if (contractVo.getCode().equals(code)) {
                    currentContract = contractVo;
                }
            }
            if (currentContract == null) {
                currentContract = contractVos.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListeners() {
        // The fragment itself is the click listener; onClick routes each click by view id.
        closeButton.setOnClickListener(this);
        ivPriceSubtract.setOnClickListener(this);
        ivPriceAdd.setOnClickListener(this);
        ivNumberSubtract.setOnClickListener(this);
        ivNumberAdd.setOnClickListener(this);
        llTradeBuy.setOnClickListener(this);
        llTradeSell.setOnClickListener(this);
        llTradeClose.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Shows the locally loaded contract first. queryActiveContracts then calls switchContract
        // again once the server list arrives.
        switchContract(currentContract);
        queryActiveContracts();
        queryDefaultOpenCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Funds are re-queried on every resume so the max lot count follows balance changes.
        sendHandlerMessage(MSG_QUERY_FUNDS, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
        // Turns off the quote subscriptions and RxBus listeners while the panel is paused.
        onStop2();
    }

    private void clearKeyboardContainer() {
        // Unlike hideKeyboard, this keeps the tag and does not restore the trade or position
        // panels; callers show their own content next.
        if (rlBottomKeyboard.getVisibility() == View.VISIBLE) {
            rlBottomKeyboard.setVisibility(View.INVISIBLE);
        }
        rlBottomKeyboard.removeAllViews();
    }

    private void disableSystemKeyboard() {
        // API 10 and lower switch input off through the input type. Newer versions call the named
        // EditText methods by reflection, each in its own try, so a missing first method does not
        // stop the second.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            etTradePrice.setInputType(InputType.TYPE_NULL);
            etTradeNumber.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> clazz = EditText.class;
                Method method2 = clazz.getMethod("setShowSoftInputOnFocus", boolean.class);
                method2.setAccessible(true);
                method2.invoke(etTradePrice, false);
                method2.invoke(etTradeNumber, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<EditText> clazz = EditText.class;
                Method method2 = clazz.getMethod("setSoftInputShownOnFocus", boolean.class);
                method2.setAccessible(true);
                method2.invoke(etTradePrice, false);
                method2.invoke(etTradeNumber, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearFocusAndCursor() {
        // Removes focus and hides the cursor on both fields, so neither shows as active before it
        // is touched.
        etTradePrice.clearFocus();
        etTradePrice.setCursorVisible(false);
        etTradeNumber.clearFocus();
        etTradeNumber.setCursorVisible(false);
    }

    private int calcMaxOrderCount(double currentPrice) {
        // Max lots = floor(usable / (price × trading unit × (margin ratio + fee ratio))). Example:
        // price 400, unit 1000, ratios 0.1 and 0.0005 give 40200 per lot. Usable 100000 with float
        // -5000 leaves 95000, and 95000 / 40200 = 2.36, which floors to 2. A missing static code
        // throws inside the try and yields 0.
        StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(currentContract.getCode() + ".SGE");
        int maxOrderCount = 0;
        try {
            //保证金比例
            double MarginRatio = currentContract.getMarginRatio();
            //手续费比例
            double ExchangeFeeRatio = currentContract.getTransactionFare();
            //交易单位
            double TradeUnit = staticCodeVo.getTradingUnit();
            // Any non-positive input skips the calculation and leaves the count at 0.
            if (currentPrice > 0 && MarginRatio > 0 && ExchangeFeeRatio > 0 && TradeUnit > 0) {
                double currCanUse = this.currCanUse;
                double floatSurplus = this.floatSurplus;
                // Only a floating loss lowers the usable funds; a floating gain is not added.
                if (floatSurplus < 0) {
                    currCanUse += floatSurplus;
                }
                //下一手成本 = 当前成交价* 合约乘数 *（保证金比例+ 手续费比例）
                double nextOrderFee = ArithUtils.mul(ArithUtils.mul(currentPrice, TradeUnit), ArithUtils.add(MarginRatio, ExchangeFeeRatio));
                maxOrderCount = (int) Math.floor(ArithUtils.div(currCanUse, nextOrderFee));
            }
        } catch (Exception e) {
            e.printStackTrace();
            maxOrderCount = 0;
        }
        // Negative results are clamped to 0.
        if (maxOrderCount <= 0) {
            maxOrderCount = 0;
        }
        return maxOrderCount;
    }

    private void queryFunds() {
        // Sends the funds query to the trade host over a short socket proxy. The subscription is
        // registered with addSubscription.
        RaltarelBaseProto.BaseMsg req = MessageBuilder.buildFundQueryMsg();
        addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class)
                .request(req).subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "onError", e);
                        dismissLoading();
                        // A retry is posted 500 ms later only while no funds response has
                        // succeeded yet, fewer than 3 errors have been counted and a handler
                        // exists.
                        retryCount++;
                        if (!fundsLoaded && retryCount < 3 && handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryFunds();
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RaltarelBaseProto.BaseMsg) o);
                    }

                    public void handleResponse(RaltarelBaseProto.BaseMsg responseMessage) {
                        try {
                            long code = responseMessage.getHead().getError().getCode();
                            String message = responseMessage.getHead().getError().getMessage();
                            if (code == 0) {
                                // Trade-host responses are decrypted before parsing. Only the
                                // first fund entry is used.
                                RaltarelTradeProto.TradeRspFundQuery rspFundQuery = RaltarelTradeProto.TradeRspFundQuery.parseFrom(MessageBuilder.decryptMsg(responseMessage).getBody().getMsgData());
                                RaltarelTradeProto.TradeRspFundQuery.RspFundQuery rspFundQuery1 = rspFundQuery.getFundQuery(0);
                                if (rspFundQuery1 != null) {
                                    currCanUse = (rspFundQuery1.getCurrCanUse());    //当前可用
                                    floatSurplus = rspFundQuery1.getFloatSurplus();
                                    double dynamicEquity = rspFundQuery1.getCurrBal() + rspFundQuery1.getFloatSurplus();
                                    double floatLoss = rspFundQuery1.getPosiMargin();

                                    fundsVo.setBalance(rspFundQuery1.getCurrBal());
                                    fundsVo.setCanUse(rspFundQuery1.getCurrCanUse());
                                    fundsVo.setMarginFund(rspFundQuery1.getPosiMargin());
                                    fundsVo.setBlockedFund(rspFundQuery1.getExchFrozBal());
                                    fundsVo.setEmpty(false);
                                    Logger.info(TAG, "资金查询--动态权益：" + dynamicEquity + ",余额：" + rspFundQuery1.getCurrBal() + ",浮动盈亏：" + floatSurplus);
                                    Logger.info(TAG, "资金查询--持仓保证金：" + floatLoss);
                                    // The max count is refreshed before the one-time fill below
                                    // reads it.
                                    refreshMaxSellNumber();
                                    // If the max count shows "--" (no last price yet), fundsLoaded
                                    // stays false, so a later successful query can still do the
                                    // fill.
                                    if (!"--".equals(tvMaxSellNumber.getText()) && !fundsLoaded) {
                                        fundsLoaded = true;
                                        //查询FundsVo第一次成功后，默认交易手数与可卖手数一致
                                        if (NumberFormatter.getInstance().toInt(etTradeNumber.getText()) == 0) {
                                            etTradeNumber.setText(tvMaxSellNumber.getText());
                                        }
                                    }
                                }
                            } else {
                                // A non-zero error code shows the server's message as a toast.
                                toastHelper.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void queryPositions() {
        // Each query rebuilds the full position list, computes profit figures from live or
        // settlement prices, keeps the entries for the current contract in filteredPositions, and
        // redraws the list.
        Logger.error(TAG, "----查询持仓列表数据----");
        RaltarelBaseProto.BaseMsg req = MessageBuilder.buildPositionSplitQueryMsg();
        addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class)
                .request(req).subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                        // The loading view is shown here. handleResponse hides it; onError hides
                        // it and shows the timeout view.
                        llLoad.setVisibility(View.VISIBLE);
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        llLoad.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        llTimeout.setVisibility(View.VISIBLE);
                        llIsNull.setVisibility(View.GONE);
                        dismissLoading();
                        Logger.error(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RaltarelBaseProto.BaseMsg) o);
                    }

                    public void handleResponse(RaltarelBaseProto.BaseMsg responseMessage) {
                        llLoad.setVisibility(View.GONE);
                        try {
                            long code = responseMessage.getHead().getError().getCode();
                            String message = responseMessage.getHead().getError().getMessage();
                            if (code == 0) {
                                RaltarelTradeProto.TradeRspPositionSplitQuery rspPositionSplitQuery
                                        = RaltarelTradeProto.TradeRspPositionSplitQuery.parseFrom(MessageBuilder.decryptMsg(responseMessage).getBody().getMsgData());
                                List<RaltarelTradeProto.TradeRspPositionSplitQuery.RspPositionQuery> positionQueryList = rspPositionSplitQuery.getPositionQueryList();
                                // An empty response also clears both lists, so the empty view
                                // replaces stale rows.
                                if (positionQueryList != null && positionQueryList.size() > 0) {
                                    positionVos.clear();
                                    filteredPositions.clear();

                                    PositionVo positionVo;

                                    for (int i = 0; i < positionQueryList.size(); i++) {
                                        positionVo = new PositionVo();
                                        String ProdCode = positionQueryList.get(i).getProdCode();   //商品代码
                                        String market = "SGE";
                                        positionVo.setCode(ProdCode);
                                        positionVo.setMarket(market);
                                        //查找静态行情
                                        StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(ProdCode + "." + market);
                                        if (staticCodeVo != null) {
                                            positionVo.setStaticCodeVo(staticCodeVo);
                                            positionVo.setTitle(staticCodeVo.getInstrumentName());
                                            positionVo.setTradeUnit(staticCodeVo.getTradingUnit() + "");
                                            positionVo.setPreSettlePrice(staticCodeVo.getPreSettlementPrice() + "");
                                        }
                                        String LongOrShort = getNumberFormatter().toStr(positionQueryList.get(i).getLongOrShort()); //多空头寸标志 long、short,多单 = long，空单 = short
                                        // Any flag other than "long" is stored as a short (空)
                                        // position.
                                        if (LongOrShort.equals("long")) {
                                            positionVo.setPositionType("多");
                                        } else {
                                            positionVo.setPositionType("空");
                                        }
                                        String currentPosition = positionQueryList.get(i).getAmt() + "";  //当前持仓仓量
                                        positionVo.setCurrentPosition(currentPosition);
                                        positionVo.setUsablePosition(positionQueryList.get(i).getCanUse() + "");  //可用
                                        double averageCost = positionQueryList.get(i).getOpenPrice();   //持仓开仓均价
                                        // The open average is formatted to two decimals and read
                                        // back, so the open-price profit below uses the rounded
                                        // value.
                                        String avgFormat = String.format("%.2f", getNumberFormatter().toDouble(averageCost));
                                        positionVo.setOpenAvgPrice(avgFormat);
                                        String positionCost = positionQueryList.get(i).getPosiPrice() + ""; //持仓成本开仓成交均价
                                        positionVo.setPostAvgPrice(positionCost);
                                        // When no dynamic quote exists for the code, the
                                        // pre-settlement price stands in for the latest price.
                                        double newPrice = 0;
                                        //实时行情没有拿到，则使用结算价计算浮动盈亏
                                        Map<String, DynaOuterClass.Dyna> dynaMap = QuoteDataManager.getInstance().getDynaMap();
                                        DynaOuterClass.Dyna dyna = dynaMap.get(ProdCode + "." + market);
                                        if (dyna != null) {
                                            //最新价
                                            newPrice = dyna.getLastPrice();
                                        } else if (staticCodeVo != null) {
                                            //结算价
                                            newPrice = staticCodeVo.getPreSettlementPrice();
                                        }
                                        //持仓开仓均价
                                        double openPrice = getNumberFormatter().toDouble(avgFormat);
                                        //持仓成本开仓成交均价
                                        double postPrice = getNumberFormatter().toDouble(positionCost);

                                        int tradeUnit = getNumberFormatter().toInt(positionVo.getTradeUnit());
                                        //当前持仓仓量
                                        int position = getNumberFormatter().toInt(currentPosition);
                                        // Example for a long position: latest 410, position cost
                                        // 400, open average 405, 2 lots, unit 1000. Position
                                        // surplus is (410 - 400) × 2 × 1000 = 20000 and float
                                        // surplus is (410 - 405) × 2 × 1000 = 10000. For a short
                                        // position the subtractions are reversed.
                                        if (newPrice > 0 && postPrice > 0 && tradeUnit > 0 && position > 0) {
                                            double positionDiff;
                                            double openDiff;
                                            if (LongOrShort.equals("long")) {
                                                //多单
                                                positionDiff = ArithUtils.sub(newPrice, postPrice);
                                                openDiff = ArithUtils.sub(newPrice, openPrice);
                                            } else {
                                                //空单
                                                positionDiff = ArithUtils.sub(postPrice, newPrice);
                                                openDiff = ArithUtils.sub(openPrice, newPrice);
                                            }
                                            //持仓盈亏 = (最新价 – 持仓成本开仓价格) × 持仓量 × 交易单位 (保留2位)
                                            double cc = ArithUtils.mul(positionDiff, position);
                                            positionVo.setPositionSurplus(ArithUtils.round(ArithUtils.mul(cc, tradeUnit), 2));
                                            openDiff = ArithUtils.mul(ArithUtils.mul(openDiff, position), tradeUnit);
                                            // 浮动盈亏 = (最新价 – 开仓价格) × 持仓量 × 交易单位
                                            double floatSurplus = getNumberFormatter().toDouble(openDiff);
                                            //格式化浮动盈亏，舍弃千分位
                                            positionVo.setFloatSurplus(ArithUtils.round(floatSurplus, 2));
                                        } else {
                                            // Any missing or non-positive input shows "--" for
                                            // both figures.
                                            positionVo.setPositionSurplus("--");
                                            positionVo.setFloatSurplus("--");
                                        }
                                        Logger.error(TAG, "浮动盈亏计算结果：" + positionVo.getFloatSurplus());
                                        positionVos.add(positionVo);
                                        Logger.error(TAG, "onNext: " + positionVo.getCode() + " " + currentContract.getCode());
                                        // The null-safe compare keeps only the current contract's
                                        // entries for the list.
                                        if (Objects.equal(positionVo.getCode(), currentContract.getCode())) {
                                            filteredPositions.add(positionVo);
                                        }
                                    }
                                    refreshPositionList();
                                } else {
                                    positionVos.clear();
                                    filteredPositions.clear();
                                    refreshPositionList();
                                }
                            } else {
                                Logger.error(TAG, "持仓查询：" + code + "/" + message);
                                toastHelper.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));
    }

    /**
     * 获取用户设置的交易默认手数
     */
    public void queryDefaultOpenCount() {
        // Asks the config host for the user's default lot counts. Config-host bodies are parsed
        // without decryption. The three known codes are copied into defaultOpenCount, and
        // fillDefaultNumber then writes the matching count.
        RaltarelBaseProto.BaseMsg req = MessageBuilder.buildDefaultOpenCountGetMsg();
        addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)
                .request(req).subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        dismissLoading();
                        Logger.error(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RaltarelBaseProto.BaseMsg) o);
                    }

                    public void handleResponse(RaltarelBaseProto.BaseMsg responseMessage) {
                        try {
                            long code = responseMessage.getHead().getError().getCode();
                            if (code == 0) {
                                RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet mMsg
                                        = RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.parseFrom(responseMessage.getBody().getMsgData());
                                List<RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.RspDefaultOpenCount> mList = mMsg.getOpenCountList();
                                // An empty list leaves the existing defaults and the count field
                                // unchanged.
                                if (mList != null && mList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet.RspDefaultOpenCount obj = mList.get(i);
                                        if (obj.getContractCode().equals("Au(T+D)")) {
                                            defaultOpenCount.mAuTD = obj.getDefaultNum();
                                        } else if (obj.getContractCode().equals("mAu(T+D)")) {
                                            defaultOpenCount.mMAuTD = obj.getDefaultNum();
                                        } else if (obj.getContractCode().equals("Ag(T+D)")) {
                                            defaultOpenCount.mAgTD = obj.getDefaultNum();
                                        }
                                    }
                                    fillDefaultNumber();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void refreshPositionList() {
        try {
            // checkArgument throws on an empty list; the catch turns that into the empty view and
            // skips the adapter.
            Preconditions.checkArgument(filteredPositions.size() > 0);
        } catch (Exception e) {
            listView.setVisibility(View.GONE);
            llTimeout.setVisibility(View.GONE);
            llIsNull.setVisibility(View.VISIBLE);
            return;
        }

        listView.setVisibility(View.VISIBLE);
        llTimeout.setVisibility(View.GONE);
        llIsNull.setVisibility(View.GONE);

        // A new adapter is built on each refresh over filteredPositions, which queryPositions has
        // just rebuilt.
        final FastOrderAdapter adapter = new FastOrderAdapter(getActivity(), R.layout.list_item_faster_position, filteredPositions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again clears the selection, sets positionDirection to 0
                // and restores the count to the max-sell number. Tapping another row selects it,
                // sets the direction from its type (1 for 多, 2 for 空) and copies that row's usable
                // count into the count field.
                if (adapter.getSelectedIndex() == position) {
                    adapter.setSelectedIndex(-1); //取消选中
                    positionDirection = 0;
                    int maxNumber = NumberFormatter.getInstance().toInt(tvMaxSellNumber.getText());
                    etTradeNumber.setText(String.valueOf(maxNumber));
                } else {
                    adapter.setSelectedIndex(position);
                    if (Objects.equal(((PositionVo) adapter.getItem(position)).getPositionType(), "多")) {
                        positionDirection = 1;
                    } else {
                        positionDirection = 2;
                    }
                    TextView textView = (TextView) view.findViewById(R.id.tv_usable);
                    int usable = NumberFormatter.getInstance().toInt(textView.getText());
                    etTradeNumber.setText(String.valueOf(usable));
                    tracker.trackQuickTradeClick("选择一个持仓方向");
                }
                // The button labels and close price depend on positionDirection, so they are
                // redrawn after every selection change.
                adapter.notifyDataSetInvalidated();
                refreshPositionButtons();
            }
        });
        refreshPositionButtons();
    }

    public void queryActiveContracts() {
        // Fetches the active contracts from the config host. The list is rebuilt from active
        // entries only, cached under "tradecontract" for initData, and then switchContract runs.
        RaltarelBaseProto.BaseMsg req = MessageBuilder.buildActiveContractCodeGetMsg();
        addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(), ServerAddress.getConfigPort()).createProxy(TradeService.class)
                .request(req).subscribe(new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        dismissLoading();
                        Logger.error(TAG, "onError", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RaltarelBaseProto.BaseMsg) o);
                    }

                    public void handleResponse(RaltarelBaseProto.BaseMsg responseMessage) {
                        try {
                            long code = responseMessage.getHead().getError().getCode();
                            if (code == 0) {
                                RaltarelTradeConfigProto.TradeRspActiveContractCodeGet mMsg
                                        = RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.parseFrom(responseMessage.getBody().getMsgData());
                                List<RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.RspActiveContractCodeGet> mList = mMsg.getActiveContractCodeGetList();
                                // The "contract_on_exit" preference is cleared on every successful
                                // response, even when the list turns out empty.
                                PreferenceStore.getInstance().putString("contract_on_exit", (String) null);
                                if (mList != null && mList.size() > 0) {
                                    String contractCode, contractName;
                                    double marginRatio, exchangeFeeRatio;
                                    int tradeUnit, countLimit;
                                    ContractVo contractVo;

                                    // The old list is cleared only when the response has entries,
                                    // so an empty response keeps the locally loaded contracts.
                                    contractVos.clear();
                                    for (int i = 0; i < mList.size(); i++) {
                                        RaltarelTradeConfigProto.TradeRspActiveContractCodeGet.RspActiveContractCodeGet obj = mList.get(i);
                                        boolean isActive = obj.getIsActive();
                                        if (isActive) {
                                            contractCode = obj.getContractCode();
                                            contractName = obj.getContractName();
                                            marginRatio = obj.getSecurityDepositProportion();
                                            exchangeFeeRatio = obj.getTransactionFare();
                                            tradeUnit = obj.getTradeUnit();
                                            countLimit = obj.getCountLimit();
                                            contractVo = new ContractVo();
                                            contractVo.setCode(contractCode);
                                            contractVo.setMarket("SGE");
                                            contractVo.setTitle(contractName);
                                            contractVo.setMarginRatio(marginRatio);
                                            contractVo.setTransactionFare(exchangeFeeRatio);
                                            contractVo.setTradeUnit(tradeUnit);
                                            contractVo.setCountLimit(countLimit);
                                            contractVos.add(contractVo);
                                        }
                                    }
                                    try {
                                        cache.put("tradecontract", contractVos);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // An existing currentContract is kept as the same object. It
                                    // is not replaced by the matching entry from this list, so its
                                    // margin and fee values stay as first loaded.
                                    if (currentContract == null) {
                                        currentContract = contractVos.get(0);
                                    }
                                    switchContract(currentContract);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void sendOrder(String code, String type, String open, double price, int count) {
        // Posts the order to the trade host and shows a loading dialog while it runs. After any
        // response or error, tradeListener closes the panel. On full success the fragment also
        // removes itself.
        RaltarelBaseProto.BaseMsg req = MessageBuilder.buildOrderMsg(code, type, open, price, count);
        TradeService tradeService = new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
        addSubscription(tradeService.request(req).subscribe(new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading("正在处理");
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "onError", e);
                dismissLoading();
                // A failed request is tracked as unsuccessful, and the panel is then closed.
                handleError(e);
                trackOrder(false);
                if (tradeListener != null) {
                    tradeListener.clear();
                }
            }

            @Override
            public void onNext(Object o) {
                handleResponse((RaltarelBaseProto.BaseMsg) o);
            }

            public void handleResponse(RaltarelBaseProto.BaseMsg responseMessage) {
                try {
                    long code = responseMessage.getHead().getError().getCode();
                    String message = responseMessage.getHead().getError().getMessage();
                    if (code == 0) {
                        RaltarelTradeProto.TradeRspOrder tradeRspOrder = RaltarelTradeProto.TradeRspOrder.parseFrom(MessageBuilder.decryptMsg(responseMessage).getBody().getMsgData());
                        long hRspCode = tradeRspOrder.getHead().getHRspCode();
                        String hRspMsg = tradeRspOrder.getHead().getHRspMsg();

                        // The server's reply text is always shown. Success needs both the outer
                        // error code and the inner response code to be 0.
                        toastHelper.showToast(getActivity(), hRspMsg);
                        if (0 == hRspCode) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .remove(TradeFastFragment.this).commit();
                            trackOrder(true);
                        } else {
                            trackOrder(false);
                        }
                    } else {
                        toastHelper.showToast(getActivity(), message);
                        trackOrder(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tradeListener != null) {
                    tradeListener.clear();
                }
            }

            public void trackOrder(boolean isSubmitSuccess) {
                // The source label is chosen in this order: a non-empty web source, then one of
                // the known local sources, then the default 快捷下单. 跟单入口 is used only when
                // otherParam is non-null.
                String tradeSource = "快捷下单";
                if (skipSourceVo != null) {
                    String localSource = skipSourceVo.getLocalSource();
                    if (!TextUtils.isEmpty(skipSourceVo.getWebSource())) {
                        tradeSource = skipSourceVo.getWebSource();
                    } else if ("底部交易tab入口".equals(localSource)) {
                        tradeSource = "底部交易tab入口";
                    } else if ("跟单入口".equals(localSource) && skipSourceVo.getOtherParam() != null) {
                        tradeSource = "跟单入口";
                    } else if ("行情下单入口".equals(localSource)) {
                        tradeSource = "行情下单入口";
                    } else if ("小黄条".equals(localSource)) {
                        tradeSource = "小黄条";
                    } else if ("小黑条".equals(localSource)) {
                        tradeSource = "小黑条";
                    } else if ("h5页入口字段".equals(localSource)) {
                        tradeSource = "h5页入口字段";
                    }
                }
                try {
                    //委托订单提交结果
                    tracker.trackTrade(
                            tradeSource,
                            (String) orderParams.get("order_no"),
                            (String) orderParams.get("trade_contract"),
                            (String) orderParams.get("price_type"),
                            (double) orderParams.get("trade_price"),
                            (int) orderParams.get("trade_number"),
                            (String) orderParams.get("turnover_flag"),
                            (String) orderParams.get("turnover_type"),
                            isSubmitSuccess
                    );
                    //交易意愿埋点
                    boolean isLimit = false;
                    // isLimit is true when the order count equals the saved default count for that
                    // contract. Example: default 3 and 3 lots ordered gives true.
                    if (((String) orderParams.get("trade_contract")).equals("Au(T+D)")) {
                        isLimit = defaultOpenCount.mAuTD == ((int) orderParams.get("trade_number"));
                    } else if (((String) orderParams.get("trade_contract")).equals("mAu(T+D)")) {
                        isLimit = defaultOpenCount.mMAuTD == ((int) orderParams.get("trade_number"));
                    } else if (((String) orderParams.get("trade_contract")).equals("Ag(T+D)")) {
                        isLimit = defaultOpenCount.mAgTD == ((int) orderParams.get("trade_number"));
                    }

                    //当前市场价
                    double selectTimeMarketPrice = 0;
                    DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
                    if (dyna != null) {
                        selectTimeMarketPrice = dyna.getLastPrice();
                    }
                    //买入取买一价，卖出取卖一价
                    double onePrice = 0;
                    DynaOuterClass.Mmp mmp = QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
                    if (mmp != null) {
                        // A buy records the first buy price and a sell records the first sell
                        // price. Both stay 0 when no depth quote exists.
                        onePrice = ((String) orderParams.get("turnover_flag")).equals("买入")
                                ? mmp.getBuyPrice(0) : mmp.getSellPrice(0);
                    }
                    tracker.trackQuickTrade(
                            (String) orderParams.get("trade_contract"),
                            (double) orderParams.get("trade_price"),
                            (int) orderParams.get("trade_number"),
                            isLimit,
                            selectTimeMarketPrice,
                            onePrice,
                            (String) orderParams.get("turnover_flag"),
                            (String) orderParams.get("turnover_type"),
                            isSubmitSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void refreshTitleAndLimits() {
        // The title text is name plus code. checkContractSelected treats an empty title as no
        // contract chosen, so a failure here blocks every order action.
        try {
            String title = currentContract.getTitle() + currentContract.getCode();
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            String code = currentContract.getCode();
            StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(currentContract.getCode() + ".SGE");
            if (staticCodeVo != null) {
                // Limit-up and limit-down prices come from the static quote and are formatted per
                // contract. Without a static quote the previous limit texts stay.
                tvPriceLimitUp.setText(TradeFormat.formatPrice(staticCodeVo.getUpperLimitPrice(), code));
                tvPriceLimitDown.setText(TradeFormat.formatPrice(staticCodeVo.getLowerLimitPrice(), code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshRivalPrice() {
        //系统推送最新行情更新对手价
        DynaOuterClass.Mmp mmp = QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
        if (mmp == null) {
            return;
        }
        //对手价或排队价
        if (currentPriceType == PRICE_TYPE_RIVAL || currentPriceType == PRICE_TYPE_QUEUE) {
            refreshPriceTexts();
        }
    }

    private void refreshLatestPrice() {
        //系统推送当前合约最新行情更新最新价
        DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
        if (dyna == null) {
            return;
        }
        double lastPrice = dyna.getLastPrice();
        if (currentPriceType != PRICE_TYPE_INPUT) {
            int calculatedMaxNumber = calcMaxOrderCount(lastPrice);
            tvMaxSellNumber.setText(String.valueOf(calculatedMaxNumber));
            if (currentPriceType == PRICE_TYPE_LATEST) {
                refreshPriceTexts();
            }
        }
    }

    private void refreshMaxSellNumber() {
        // Unlike refreshLatestPrice, this ignores the price type. A non-positive last price shows
        // "--", which queryFunds checks before its one-time count fill.
        DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
        if (dyna == null) {
            return;
        }
        double lastPrice = dyna.getLastPrice();
        if (lastPrice > 0) {
            tvMaxSellNumber.setText(String.valueOf(calcMaxOrderCount(lastPrice)));
        } else {
            tvMaxSellNumber.setText("--");
        }
    }

    private void refreshPositionButtons() {
        // One long position gives 加多 and 锁仓; one short position gives 锁仓 and 加空. With both sides
        // held, the labels follow positionDirection: 0 shows 加多 and 加空, 1 shows 加多 and 锁仓, 2 shows
        // 锁仓 and 加空. No positions gives 买多 and 卖空. Prices are redrawn afterwards.
        List<PositionVo> posi = getPositionsByCode(currentContract.getCode());
        if (posi == null || posi.isEmpty()) {
            tvBottomTxtBuy.setText("买多");
            tvBottomTxtSell.setText("卖空");
            tvBottomTxtClose.setText("平仓");
        } else {
            if (posi.size() == 1) {
                String positionType = posi.get(0).getPositionType(); //持仓类型
                if ("多".equals(positionType)) {
                    tvBottomTxtBuy.setText("加多");
                    tvBottomTxtSell.setText("锁仓");
                    tvBottomTxtClose.setText("平仓");
                } else if ("空".equals(positionType)) {
                    tvBottomTxtBuy.setText("锁仓");
                    tvBottomTxtSell.setText("加空");
                    tvBottomTxtClose.setText("平仓");
                }
            } else if (posi.size() == 2) {
                if (positionDirection == 0) {
                    tvBottomTxtBuy.setText("加多");
                    tvBottomTxtSell.setText("加空");
                    tvBottomTxtClose.setText("平仓");
                } else if (positionDirection == 1) {
                    tvBottomTxtBuy.setText("加多");
                    tvBottomTxtSell.setText("锁仓");
                    tvBottomTxtClose.setText("平仓");
                } else if (positionDirection == 2) {
                    tvBottomTxtBuy.setText("锁仓");
                    tvBottomTxtSell.setText("加空");
                    tvBottomTxtClose.setText("平仓");
                }
            }
        }
        refreshPriceTexts();
    }

    private void refreshPriceTexts() {
        // Computes all three price texts, then writes the ones the current type needs. Input mode
        // leaves the buy and sell texts alone, because priceWatcher already wrote the typed price.
        List<PositionVo> posi = getPositionsByCode(currentContract.getCode());
        try {
            /*
             * 买一价 ------》对手价
             * 卖一价 ------》对手价
             */
            String latestPriceStr = "--";
            String rivalBuyStr = "--";
            String rivalSellStr = "--";
            DynaOuterClass.Mmp mmp = QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
            if (mmp != null) {
                double rivalBuy = 0.0, rivalSell = 0.0;
                // A missing first depth level is formatted from 0.0 rather than left as "--".
                rivalBuy = mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0.0;
                rivalBuyStr = TradeFormat.formatPrice(rivalBuy, currentContract.getCode());
                rivalSell = mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0.0;
                rivalSellStr = TradeFormat.formatPrice(rivalSell, currentContract.getCode());
            }
            DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
            if (dyna != null) {
                double latestPrice = dyna.getLastPrice();
                latestPriceStr = TradeFormat.formatPrice(latestPrice, currentContract.getCode());
            }
            switch (currentPriceType) {
                case PRICE_TYPE_INPUT:
                    break;
                case PRICE_TYPE_RIVAL:
                    // Rival mode buys at the first sell price and sells at the first buy price.
                    // Queue mode swaps them, and latest mode uses the last price for both.
                    tvTopPriceBuy.setText(rivalSellStr);
                    tvTopPriceSell.setText(rivalBuyStr);
                    break;
                case PRICE_TYPE_QUEUE:
                    tvTopPriceBuy.setText(rivalBuyStr);
                    tvTopPriceSell.setText(rivalSellStr);
                    break;
                case PRICE_TYPE_LATEST:
                    tvTopPriceBuy.setText(latestPriceStr);
                    tvTopPriceSell.setText(latestPriceStr);
                    break;
            }

            // The close price copies the side that closes the position. A long (direction 1, or a
            // single 多) is closed by selling and shows the sell text. A short is closed by buying
            // and shows the buy text. Two positions without a selection show "锁仓".
            if (positionDirection == 0) {
                if (posi == null || posi.isEmpty()) {
                    tvTopPriceClose.setText("无仓位");
                } else if (posi.size() == 1) {
                    String positionType = posi.get(0).getPositionType();
                    if ("多".equals(positionType)) {
                        tvTopPriceClose.setText(tvTopPriceSell.getText());
                    } else if ("空".equals(positionType)) {
                        tvTopPriceClose.setText(tvTopPriceBuy.getText());
                    }
                } else if (posi.size() == 2) {
                    tvTopPriceClose.setText("锁仓");
                }
            } else if (positionDirection == 1) {
                tvTopPriceClose.setText(tvTopPriceSell.getText());
            } else if (positionDirection == 2) {
                tvTopPriceClose.setText(tvTopPriceBuy.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PositionVo> getPositionsByCode(String code) {
        // Returns null when no positions are loaded at all and an empty list when none match the
        // code. Callers check for both. code must not be null.
        if (positionVos == null || positionVos.isEmpty()) {
            return null;
        }
        List<PositionVo> target = new ArrayList<>();
        for (int i = 0; i < positionVos.size(); i++) {
            PositionVo sub = positionVos.get(i);
            if (code.equals(sub.getCode())) {
                target.add(sub);
            }
        }
        return target;
    }

    private void hideKeyboard() {
        // Clearing the tag lets the next tap on either field open its keyboard again. The trade
        // and position panels are shown again.
        rlBottomKeyboard.setTag("");
        rlBottomKeyboard.setVisibility(View.INVISIBLE);
        rlBottomFastTrade.setVisibility(View.VISIBLE);
        rlBottomPositionList.setVisibility(View.VISIBLE);
        rlBottomKeyboard.removeAllViews();
        etTradePrice.clearFocus();
        etTradeNumber.clearFocus();
    }

    private void showPriceKeyboard() {
        // The position list is hidden while a keyboard is open. Listeners are attached to every
        // key, and the dot key is hidden for Ag(T+D), whose prices are whole numbers.
        clearKeyboardContainer();
        rlBottomPositionList.setVisibility(View.GONE);
        rlBottomFastTrade.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.pop_price_keybord_view, null);

        PriceKeyboardListener keyboardListener = new PriceKeyboardListener(); //键盘监听事件

        layout.findViewById(R.id.tv_price_key_rival_price).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_queue_price).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_new_price).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.ll_close_keybord).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_1).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_2).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_3).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_4).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_5).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_6).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_7).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_8).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_9).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_0).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_dot).setOnClickListener(keyboardListener);
        if ("Ag(T+D)".equals(currentContract.getCode())) {
            layout.findViewById(R.id.tv_price_key_dot).setVisibility(View.GONE);
        }
        layout.findViewById(R.id.tv_price_key_delete).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_add).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_price_key_subtract).setOnClickListener(keyboardListener);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rlBottomKeyboard.addView(layout);
        // The tag lets the price field's touch listener ignore taps while this keyboard is
        // showing.
        rlBottomKeyboard.setTag(PRICE_KEYBOARD_TAG);
        rlBottomKeyboard.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(getActivity(), "030603");
    }

    private void showNumberKeyboard() {
        clearKeyboardContainer();
        rlBottomPositionList.setVisibility(View.GONE);
        rlBottomFastTrade.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.pop_number_keybord_view, null);

        NumberKeyboardListener keyboardListener = new NumberKeyboardListener();

        TextView tvSellNum = (TextView) layout.findViewById(R.id.tv_number_key_max_sell_num);
        // The max-sell number is copied once when the keyboard opens and is not updated while it
        // stays open.
        tvSellNum.setText(tvMaxSellNumber.getText());

        layout.findViewById(R.id.ll_close_keybord).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_1).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_2).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_3).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_4).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_5).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_6).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_7).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_8).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_9).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_0).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_delete).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_add).setOnClickListener(keyboardListener);
        layout.findViewById(R.id.tv_number_key_subtract).setOnClickListener(keyboardListener);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rlBottomKeyboard.addView(layout);
        rlBottomKeyboard.setTag(NUMBER_KEYBOARD_TAG);
        rlBottomKeyboard.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(getActivity(), "030606");
    }


    /**
     * 自定义提示弹窗（单button）
     */
    private void showMessagePopup(String message) {
        // The panel is hidden while the popup shows, and confirm brings it back. popupWindow is
        // overwritten by each popup, so the dismiss calls act on the latest one.
        clearKeyboardContainer();
        rootLayout.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        tvTitle.setText(message);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 委托确认弹窗
     */
    private void showConfirmPopup(String message, final Map<String, Object> orderValues) {
        // Used when fewer lots are usable than requested. Cancel closes the whole panel. Confirm
        // passes the reduced map to submitOrder, which then opens its own order popup.
        clearKeyboardContainer();
        rootLayout.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.pop_send_entrust_view, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_message_info);
        Button btnCancel = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        tvTitle.setText(message);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (tradeListener != null) {
                    tradeListener.clear();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                submitOrder(orderValues);
            }
        });
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出委托确认窗口
     */
    private void submitOrder(final Map<String, Object> orderValues) {
        //检测是否超出单笔委托最大限制
        if (!checkCountLimit((String) orderValues.get("trade_type"))) {
            // Opening orders above the contract's per-order limit stop here; checkCountLimit has
            // already shown the toast.
            return;
        }
        // After the limit check, this hides the panel, fills the tracking map and shows the order
        // confirm popup. Confirm sends the order through sendOrder and cancel closes the panel.
        clearKeyboardContainer();
        rootLayout.setVisibility(View.GONE);
        final String contractCode = (String) orderValues.get("trade_contract_code");
        final String contractName = (String) orderValues.get("trade_contract_name");
        final String direction = (String) orderValues.get("trade_direction");
        final String category = (String) orderValues.get("trade_type");
        // Price and count are parsed through NumberFormatter because the open path stores strings
        // and the close path stores an int count.
        final double price = getNumberFormatter().toDouble(orderValues.get("trade_price"));
        final int count = getNumberFormatter().toInt(orderValues.get("trade_number"));
        orderParams = new HashMap<>();
        //委托合约
        orderParams.put("trade_contract", contractCode);
        //委托价格
        orderParams.put("trade_price", price);
        //报价方式
        if (currentPriceType == 0) {
            // The tracking label comes from the price type active at submit time.
            orderParams.put("price_type", "输入价");
        } else if (currentPriceType == 2) {
            orderParams.put("price_type", "排队价");
        } else if (currentPriceType == 3) {
            orderParams.put("price_type", "最新价");
        } else {
            orderParams.put("price_type", "对手价");
        }
        //委托手数
        orderParams.put("trade_number", count);

        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.pop_entrust_order_view, null);
        TextView tvContractName = (TextView) layout.findViewById(R.id.tv_contract_name);
        TextView tvEntrustPrice = (TextView) layout.findViewById(R.id.tv_entrust_price);
        TextView tvEntrustNumber = (TextView) layout.findViewById(R.id.tv_entrust_number);
        Button btnCancel = (Button) layout.findViewById(com.teldetra.R.id.btn_cancel);
        Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        tvContractName.setText(contractName + contractCode);
        tvEntrustPrice.setText(TradeFormat.formatPrice(price, contractCode));
        tvEntrustNumber.setText(count + "手");
        // Category "0" opens and "1" closes. Direction "b" buys and "s" sells. Together they
        // choose the button text and the turnover labels that trackOrder reports. Both close
        // directions use the same background.
        if ("0".equals(category)) {
            if ("b".equals(direction)) {
                btnConfirm.setText("确定买开");
                btnConfirm.setBackgroundResource(R.drawable.order_buy_bg);
                //成交标志
                orderParams.put("turnover_flag", "买入");
                //成交类型
                orderParams.put("turnover_type", "买开");
            }
            if ("s".equals(direction)) {
                btnConfirm.setText("确定卖开");
                btnConfirm.setBackgroundResource(R.drawable.order_sell_bg);
                //成交标志
                orderParams.put("turnover_flag", "卖出");
                //成交类型
                orderParams.put("turnover_type", "卖开");
            }
        }
        if ("1".equals(category)) {
            if ("b".equals(direction)) {
                btnConfirm.setText("确定买平");
                //成交标志
                orderParams.put("turnover_flag", "买入");
                //成交类型
                orderParams.put("turnover_type", "买平");
            }
            if ("s".equals(direction)) {
                btnConfirm.setText("确定卖平");
                //成交标志
                orderParams.put("turnover_flag", "卖出");
                //成交类型
                orderParams.put("turnover_type", "卖平");
            }
            btnConfirm.setBackgroundResource(R.drawable.order_close_bg);
        }
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Cancel tracking depends on tradeAction and on the current button label, then the
                // panel closes.
                if (tradeAction == 1) {
                    if (tvBottomTxtBuy.getText().toString().equals("加多")) {
                        tracker.trackQuickTradeClick("加多取消（持仓）");
                    } else {
                        tracker.trackQuickTradeClick("买多取消");
                    }
                    MobclickAgent.onEvent(getActivity(), "030611");
                } else if (tradeAction == 2) {
                    if (tvBottomTxtSell.getText().toString().equals("加空")) {
                        tracker.trackQuickTradeClick("加空取消（持仓）");
                    } else {
                        tracker.trackQuickTradeClick("卖空取消");
                    }
                    MobclickAgent.onEvent(getActivity(), "030614");
                } else if (tradeAction == 3) {
                    tracker.trackQuickTradeClick("平仓取消（持仓）");
                }
                if (tradeListener != null) {
                    tradeListener.clear();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The order is sent only when the network is available, but the confirm click is
                // tracked either way.
                if (isNetworkAvailable()) {
                    sendOrder(contractCode, direction, category, price, count);
                }
                if (tradeAction == 1) {
                    if (tvBottomTxtBuy.getText().toString().equals("加多")) {
                        tracker.trackQuickTradeClick("加多确定（持仓）");
                    } else {
                        tracker.trackQuickTradeClick("买多确定");
                    }
                    MobclickAgent.onEvent(getActivity(), "030610");
                } else if (tradeAction == 2) {
                    if (tvBottomTxtSell.getText().toString().equals("加空")) {
                        tracker.trackQuickTradeClick("加空确定（持仓）");
                    } else {
                        tracker.trackQuickTradeClick("卖空确定");
                    }
                    MobclickAgent.onEvent(getActivity(), "030613");
                } else if (tradeAction == 3) {
                    tracker.trackQuickTradeClick("平仓确认（持仓）");
                    MobclickAgent.onEvent(getActivity(), "030616");
                }
            }
        });
        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查是否选择交易合约
    private boolean checkContractSelected() {
        // The title text, set by refreshTitleAndLimits, is the only sign that a contract is
        // chosen.
        if (TextUtils.isEmpty(titleText.getText().toString())) {
            toastHelper.showToast(getActivity(), "请选择合约类型");
            return false;
        }
        return true;
    }

    //检查交易价格是否填写
    private boolean checkPriceValid(TextView view) {
        String priceText = view.getText().toString();
        // Rejects an empty price, the "--" placeholder and any price that parses to 0.
        if (TextUtils.isEmpty(priceText) || "--".equals(priceText) || 0 == getNumberFormatter().toDouble(priceText)) {
            toastHelper.showToast(getActivity(), "请设置交易价格");
            return false;
        }
        return true;
    }

    //检查交易手数是否填写
    private boolean checkNumberValid() {
        String numberText = etTradeNumber.getText().toString();
        // Rejects an empty count and any count that parses to 0.
        if (TextUtils.isEmpty(numberText) || 0 == getNumberFormatter().toInt(numberText)) {
            toastHelper.showToast(getActivity(), "手数不能为0");
            return false;
        }
        return true;
    }

    //检测是否超出单笔委托最大限制
    private boolean checkCountLimit(String action) {
        // Close orders are never limited. A countLimit of 0 means no limit. Otherwise the typed
        // count is compared, not the map's count. Example: with limit 50, a typed 60 shows the
        // toast and returns false.
        if (Objects.equal(action, "1")) {
            //平仓
            return true;
        }
        String numberText = etTradeNumber.getText().toString();
        int countLimit = getNumberFormatter().toInt(currentContract.getCountLimit());
        if (countLimit == 0) {
            return true;
        }
        if (TextUtils.isEmpty(numberText) || getNumberFormatter().toInt(numberText) > countLimit) {
            toastHelper.showToast(getActivity(), currentContract.getTitle() + "单笔最大委托手数为" + countLimit + "手");
            return false;
        }
        return true;
    }

    //输入价格监听
    TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The cursor is kept at the end after every change. A non-empty value is a typed price
            // and is copied to the buy and sell texts. The close text follows the same position
            // rules as refreshPriceTexts.
            String value = etTradePrice.getText().toString();
            etTradePrice.setSelection(value.length()); //光标始终位于最后

            if (!TextUtils.isEmpty(value)) {
                tvTopPriceBuy.setText(value);
                tvTopPriceSell.setText(value);
                List<PositionVo> posi = getPositionsByCode(currentContract.getCode());
                if (posi != null && posi.size() == 1) {
                    tvTopPriceClose.setText(value);
                } else if (posi != null && posi.size() == 2) {
                    if (positionDirection == 1 || positionDirection == 2) {
                        tvTopPriceClose.setText(value);
                    } else {
                        tvTopPriceClose.setText("锁仓");
                    }
                } else {
                    tvTopPriceClose.setText("无仓位");
                }
            } else {
                // Emptying the field, including setText("") from a price-type key, returns to the
                // last chosen non-input type and redraws the buttons from quotes.
                if (lastPriceType == PRICE_TYPE_LATEST) {
                    etTradePrice.setHint("最新价");
                    currentPriceType = PRICE_TYPE_LATEST;
                } else if (lastPriceType == PRICE_TYPE_QUEUE) {
                    etTradePrice.setHint("排队价");
                    currentPriceType = PRICE_TYPE_QUEUE;
                } else {
                    etTradePrice.setHint("对手价");
                    currentPriceType = PRICE_TYPE_RIVAL;
                }
                refreshPositionButtons();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The subtract icon is grey at 0 or at a non-positive value. For an empty field the
            // later branch resets it to the normal icon.
            if (!"0".equals(s.toString()) && !"0.00".equals(s.toString())) {
                ivPriceSubtract.setImageResource(R.drawable.sub_trade);
            } else {
                ivPriceSubtract.setImageResource(R.drawable.sub_trade_grey);
            }
            // The max count follows the field. An empty field uses the last price; a typed price
            // is used directly, so typing "405" gives calcMaxOrderCount(405.0).
            if (TextUtils.isEmpty(s.toString())) {
                ivPriceSubtract.setImageResource(R.drawable.sub_trade);
                refreshMaxSellNumber();
            } else {
                double num = NumberFormatter.getInstance().toDouble(s);
                if (num <= 0) {
                    ivPriceSubtract.setImageResource(R.drawable.sub_trade_grey);
                } else {
                    ivPriceSubtract.setImageResource(R.drawable.sub_trade);
                }
                tvMaxSellNumber.setText(String.valueOf(calcMaxOrderCount(num)));
            }
        }
    };
    //输入手数监听
    TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cursor is kept at the end after every change.
            String etNum = etTradeNumber.getText().toString();
            etTradeNumber.setSelection(etNum.length()); //光标始终位于最后
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The subtract icon is grey when the count is 0 or below.
            int num = getNumberFormatter().toInt(s);
            if (num > 0) {
                ivNumberSubtract.setImageResource(R.drawable.sub_trade);
            } else {
                ivNumberSubtract.setImageResource(R.drawable.sub_trade_grey);
            }
        }
    };


    /**
     * Handles every key of the price keyboard and edits etTradePrice as text. Each edit triggers
     * priceWatcher.
     */
    @NBSInstrumented
    class PriceKeyboardListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String text = etTradePrice.getText().toString();
            switch (v.getId()) {
                case R.id.ll_close_keybord:
                    hideKeyboard();
                    break;
                // A price-type key closes the keyboard and sets both the current and last type. It
                // empties the field, which makes priceWatcher fall back to this type, then redraws
                // prices. The type is saved as the preference that switchContract restores.
                case R.id.tv_price_key_rival_price:
                    hideKeyboard();
                    etTradePrice.setHint("对手价");
                    currentPriceType = PRICE_TYPE_RIVAL;
                    lastPriceType = PRICE_TYPE_RIVAL;
                    etTradePrice.setText("");
                    refreshRivalPrice();
                    refreshPositionButtons();   // 刷新可平持仓
                    PreferenceStore.getInstance().putInt("user_last_selected_price_type", PRICE_TYPE_RIVAL);
                    tracker.trackQuickTradeClick("对手价");
                    break;
                case R.id.tv_price_key_queue_price:
                    hideKeyboard();
                    etTradePrice.setHint("排队价");
                    currentPriceType = PRICE_TYPE_QUEUE;
                    lastPriceType = PRICE_TYPE_QUEUE;
                    etTradePrice.setText("");
                    refreshRivalPrice();
                    refreshPositionButtons();   // 刷新可平持仓
                    PreferenceStore.getInstance().putInt("user_last_selected_price_type", PRICE_TYPE_QUEUE);
                    tracker.trackQuickTradeClick("排队价");
                    break;
                case R.id.tv_price_key_new_price:
                    hideKeyboard();
                    etTradePrice.setHint("最新价");
                    currentPriceType = PRICE_TYPE_LATEST;
                    lastPriceType = PRICE_TYPE_LATEST;
                    etTradePrice.setText("");
                    // For the latest type only refreshLatestPrice runs here; the buttons are
                    // redrawn through priceWatcher when the field empties.
                    refreshLatestPrice();
                    PreferenceStore.getInstance().putInt("user_last_selected_price_type", PRICE_TYPE_LATEST);
                    tracker.trackQuickTradeClick("最新价");
                    break;
                case R.id.tv_price_key_1:
                case R.id.tv_price_key_2:
                case R.id.tv_price_key_3:
                case R.id.tv_price_key_4:
                case R.id.tv_price_key_5:
                case R.id.tv_price_key_6:
                case R.id.tv_price_key_7:
                case R.id.tv_price_key_8:
                case R.id.tv_price_key_9:
                case R.id.tv_price_key_0:
                    // A digit switches to typed-price mode. For codes containing "Au", at most two
                    // decimals are allowed: "405.1" plus 3 gives "405.13", while "405.12" plus 3
                    // is refused with a toast. Other codes append freely; Ag(T+D) has no dot key.
                    etTradePrice.setHint("价格");
                    currentPriceType = PRICE_TYPE_INPUT;
                    if (!TextUtils.isEmpty(text)) {
                        if (currentContract.getCode().contains("Au")) {
                            if (text.contains(".")) {
                                //已经存在小数点，最多输入小数点后两位
                                String str = text.substring(text.indexOf('.') + 1, text.length());
                                if (TextUtils.isEmpty(str) || str.length() < 2) {
                                    text += ((TextView) v).getText().toString();
                                } else {
                                    toastHelper.showToast(getActivity(), "最多输入2位小数");
                                    break;
                                }
                            } else {
                                text += ((TextView) v).getText().toString();
                            }
                        } else {
                            text += ((TextView) v).getText().toString();
                        }
                    } else {
                        text = "" + ((TextView) v).getText().toString();
                    }
                    etTradePrice.setText(text);
                    break;
                case R.id.tv_price_key_dot:
                    // A dot is added only after at least one digit and only once.
                    if (!TextUtils.isEmpty(text) && !text.contains(".")) {
                        text += ".";
                        etTradePrice.setText(text);
                    }
                    break;
                case R.id.tv_price_key_delete:
                    if (TextUtils.isEmpty(text)) {
                        break;
                    }
                    text = text.substring(0, text.length() - 1);
                    etTradePrice.setText(text);
                    break;
                case R.id.tv_price_key_add:
                    // With an empty field, the first press switches to input mode and seeds the
                    // last price without stepping. Later presses step by 1 for Ag(T+D) or 0.01
                    // otherwise.
                    if (TextUtils.isEmpty(text)) {
                        if (currentPriceType != PRICE_TYPE_INPUT) {
                            currentPriceType = PRICE_TYPE_INPUT;
                            etTradePrice.setHint("价格");
                        }
                        if (TextUtils.isEmpty(text)) {
                            DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
                            if (dyna != null) {
                                double lastPrice = dyna.getLastPrice();
                                if (lastPrice > 0) {
                                    etTradePrice.setText(TradeFormat.formatPrice(lastPrice, currentContract.getCode()));
                                }
                            }
                        }
                    } else {
                        double tradePrice = getNumberFormatter().toDouble(etTradePrice.getText());
                        if (tradePrice >= 0) {
                            //【白银T+D】--输入价格无小数点，操作步长为1
                            String code = currentContract.getCode();
                            if (code != null && "Ag(T+D)".equals(code)) {
                                etTradePrice.setText(TradeFormat.formatPrice(tradePrice + 1.0, currentContract.getCode()));
                            } else {
                                tradePrice += 0.01;
                                etTradePrice.setText(String.format("%.2f", tradePrice));
                            }
                        }
                    }
                    break;
                case R.id.tv_price_key_subtract:
                    // Same seeding as add. Stepping down is allowed only while the price is above
                    // 0.
                    if (TextUtils.isEmpty(text)) {
                        if (currentPriceType != PRICE_TYPE_INPUT) {
                            currentPriceType = PRICE_TYPE_INPUT;
                            etTradePrice.setHint("价格");
                        }
                        if (TextUtils.isEmpty(text)) {
                            DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(currentContract.getCode() + ".SGE");
                            if (dyna != null) {
                                double lastPrice = dyna.getLastPrice();
                                if (lastPrice > 0) {
                                    etTradePrice.setText(TradeFormat.formatPrice(lastPrice, currentContract.getCode()));
                                }
                            }
                        }
                    } else {
                        double tradePrice = getNumberFormatter().toDouble(etTradePrice.getText());
                        if (tradePrice > 0) {
                            //【白银T+D】--输入价格无小数点，操作步长为1
                            String code = currentContract.getCode();
                            if (code != null && "Ag(T+D)".equals(code)) {
                                etTradePrice.setText(TradeFormat.formatPrice(tradePrice - 1.0, currentContract.getCode()));
                            } else {
                                tradePrice -= 0.01;
                                etTradePrice.setText(String.format("%.2f", tradePrice));
                            }
                        }
                    }
                    break;
            }
        }
    }

    @NBSInstrumented
    class NumberKeyboardListener implements View.OnClickListener {
        /**
         * Edits etTradeNumber as text. Unlike the panel's minus button, which stops at 0, the
         * subtract key here stops at 1.
         */
        @Override
        public void onClick(View v) {
            String text = etTradeNumber.getText().toString();
            switch (v.getId()) {
                case R.id.ll_close_keybord:
                    hideKeyboard();
                    break;
                case R.id.tv_number_key_delete:
                    if (TextUtils.isEmpty(text)) {
                        break;
                    }
                    text = text.substring(0, text.length() - 1);
                    etTradeNumber.setText(text);
                    break;
                case R.id.tv_number_key_add:
                    // An empty or unreadable count steps up from whatever toInt returns for it.
                    int add = getNumberFormatter().toInt(text);
                    ++add;
                    etTradeNumber.setText(add + "");
                    break;
                case R.id.tv_number_key_subtract:
                    int min = getNumberFormatter().toInt(text);
                    if (min > 1) {
                        --min;
                        etTradeNumber.setText(min + "");
                    }
                    break;

                default:
                    // Every other key registered in showNumberKeyboard is a digit, so its text is
                    // appended.
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    text += ((TextView) v).getText().toString();
                    etTradeNumber.setText(text);
                    break;
            }
        }
    }

    @Override
    public void onStart2() {
        Logger.info(TAG, "subon()");
        subscriptions.clear();
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        call((StaticCodeHolder) o);
                    }

                    public void call(StaticCodeHolder staticCodeHolder) {
                        try {
                            // Only SGE static codes trigger a redraw of the title, limits and
                            // prices.
                            if (!"SGE".equals(staticCodeHolder.getStaticCode().getExchangeID())) {
                                return;
                            }
                            refreshTitleAndLimits();
                            refreshAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(MmpEntry.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        call((MmpEntry) o);
                    }

                    public void call(MmpEntry mmpEntry) {
                        final String key = mmpEntry.getName();
                        // Depth pushes for other contracts are ignored by comparing the push name
                        // with code plus ".SGE".
                        if ((currentContract.getCode() + ".SGE").equals(key)) {
                            refreshRivalPrice();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        call((DynaEntry) o);
                    }

                    public void call(DynaEntry dynaEntry) {
                        // Dynamic pushes are not filtered by name. refreshLatestPrice reads only
                        // the current contract's entry anyway.
                        if (!TextUtils.isEmpty(currentContract.getCode())) {
                            refreshLatestPrice();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(IntWrapper.class).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {

                    @Override
                    public void call(Object o) {
                        call((IntWrapper) o);
                    }

                    // 行情连接状态
                    public void call(IntWrapper intWrapper) {
                        // Value 16 re-runs onStart2, which re-registers these listeners and
                        // re-sends the subscriptions. The other listed values are only logged.
                        switch (intWrapper.getValue()) {
                            case 16:
                                Logger.info(TAG, "连接成功");
                                onStart2();
                                break;
                            case 64:
                                Logger.info(TAG, "正在连接...");
                                break;
                            case 256:
                                Logger.info(TAG, "连接关闭");
                                break;
                            case 512:
                                Logger.info(TAG, "连接失败");
                                break;
                            case 1024:
                                Logger.info(TAG, "无网络，请检查");
                                break;
                            case 4096:
                                Logger.info(TAG, "数据解析异常");
                                break;
                        }
                    }
                }));
        // The writer receives the output stream when ConnectionManager processes the queued
        // request. flush pushes the queue out.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream outputStream) throws IOException {
                quoteManager.subscribeStaticStatistic(TAG, outputStream, Service.SubType.SubOn, contractVos);
                quoteManager.subscribeDynaList(TAG, outputStream, Service.SubType.SubOn, contractVos);
                quoteManager.subscribeMmpList(TAG, outputStream, Service.SubType.SubOn, contractVos);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    @Override
    public void onStop2() {
        // Only dynamic and depth data are turned off, not the static statistics that onStart2
        // turned on. Local listeners are then dropped and the skip source is reset.
        Logger.info(TAG, "suboff()");
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream outputStream) throws IOException {
                quoteManager.subscribeDynaList(TAG, outputStream, Service.SubType.SubOff, contractVos);
                quoteManager.subscribeMmpList(TAG, outputStream, Service.SubType.SubOff, contractVos);
            }
        });
        ConnectionManager.getInstance().flush();
        subscriptions.clear();
        skipSourceVo = null;
    }

    private void refreshAll() {
        // Redraws in this order: latest price and max count, rival prices, all button prices, then
        // the max count again by last price regardless of type.
        refreshLatestPrice();
        refreshRivalPrice();
        refreshPriceTexts();
        refreshMaxSellNumber();
    }

}
