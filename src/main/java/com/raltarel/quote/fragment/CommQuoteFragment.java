/*
 * Shows a live quote panel for one chosen contract: price labels at the top and an intraday
 * time-share chart below, fed by messages from a shared quote connection and an event bus. The
 * current contract is held as instrumentId, exchangeId and their joined contractKey, and each of
 * the three quote streams drops messages that do not match it. onStop2 builds the static-code,
 * time-share and live-dyna subscriptions and sends subscribe requests; onStart2 sends unsubscribe
 * requests, drops the subscriptions and caches the time-share list by contract and trading day.
 * onResume and onPause drive these two, and switchContract runs onStart2, applyContract, then
 * onStop2, so the old contract is closed before the new one opens. The contract list comes from a
 * web call and is cached alongside the user's last pick, which two wheel pop-ups let the user
 * change.
 */
package com.raltarel.quote.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.api.CommonApi;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightCallback;
import com.alrevel.common.widgets.highlight.HighlightBuilder.HighlightParams;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.kline.MinLineHelper;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.model.TimeData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.quote.QuoteUtils;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.model.MyConf;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.widget.TimeChartView;
import com.raltarel.room.RoomActivity;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.home.model.Room;
import com.raltarel.trade.fragment.TradeHomeFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;
import quote.Service;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 通用行情
 */

public class CommQuoteFragment extends BaseFragment implements LifecycleListener {

    /**
     * Store from getDynaStore; here it only turns minute responses into TimeData lists and writes
     * the time-share subscribe and unsubscribe requests.
     */
    private MinLineHelper timeCalculator;
    /**
     * Store from getStaticStore; it supplies cached static codes and writes the static and dyna
     * subscription requests.
     */
    private CommQuoteHelper quoteService;

    private TimeChartView timeChart;
    /**
     * Time-share points for contractKey on tradingDay. checkStaticCode fills it from the disk
     * cache, buildMinData extends it on each bus message, applyContract or a trading-day change
     * nulls it, and onStart2 writes it back to the cache.
     */
    List<TimeData> timeList;//分时数据
    private String instrumentId;
    private String exchangeId;
    /**
     * Trading day of the applied staticCode. A value of 0 means none has been applied yet;
     * checkStaticCode then never clears, and onStart2 skips caching.
     */
    private long tradingDay;

    private final String tag = "CommQuoteFragment";

    /**
     * Holds cached time-share lists; contractCache, obtained the same way, holds the contract list
     * and the saved pick.
     */
    private CacheManager cacheManager;
    private CacheManager contractCache;


    /**
     * Static data for the current contract, read for decimal places, previous close and
     * settlement, open price and session durations. It starts from findStaticCode and is replaced
     * by the cached or feed copy.
     */
    private StaticCodeVo staticCode;

    /**
     * Kept between refreshDynaPrices calls, so when no dyna entry exists the last known price is
     * shown again rather than zero.
     */
    private double lastPrice;

    private float alphaValue;
    private int spanValue;

    private List<MyConf.Contract> contracts;
    private MyConf.Contract contract;
    private PopupWindow popupWindow;
    private LinearLayout anchorLayout;

    private AccountManager userManager;
    /**
     * Instrument and exchange joined by a dot, e.g. "Au(T+D).SGE". It is the key for the dyna map,
     * time-share messages and cache entries.
     */
    private String contractKey;

    private String contractName = "";

    private Map<String, SpannableString> spannableCache = new HashMap<>();

    private TextView newPriceView;
    private TextView changeView;
    private TextView changePctView;
    private TextView totalVolumeView;
    private TextView openView;
    private TextView highestView;
    private TextView lowView;
    private TextView settlementView;
    private TextView preCloseView;
    private LinearLayout dynaLayout;
    private LinearLayout tradeEntry;

    /**
     * Index into contracts of the wheel's current pick. It is -1 when the current contract is not
     * in the list; the OK handler clamps that to 0.
     */
    private Integer selectedIndex = 0;
    /**
     * Receives the formatted labels after each refreshDynaPrices that completes without an
     * exception.
     */
    private ValueCallback2 callback;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initLayout() {

        this.setContentLayout(R.layout.fragment_quote_comm);

        lazyLoad = true;
        cacheManager = CacheManager.getInstance(getContext());
        contractCache = CacheManager.getInstance(getContext());
        QuoteUtils.intQuoteColor(R.color.red, R.color.green1, R.color.grey);
        userManager = AccountManager.getInstance(getActivity());
        try {
            // The casts and reads below can throw on bad cached data; the catch then leaves
            // contract as whatever had been read before the failure.
            contract = (MyConf.Contract) contractCache.getAsObject("commoncontract");
            List list = (List<MyConf.Contract>) contractCache.getAsObject("commoncontracts");
            // If there is no saved pick, or the saved pick is not in the saved list, the list's
            // first entry replaces it. An empty list makes get(0) throw, which the catch absorbs.
            if (list != null && !list.contains(contract)) {
                contract = (MyConf.Contract) list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        quoteService = QuoteDataManager.getInstance().getStaticStore();
        timeCalculator = QuoteDataManager.getInstance().getDynaStore();

        // With no contract at this point, the panel starts on a fixed default whose key becomes
        // "Au(T+D).SGE".
        if (contract != null) {
            instrumentId = contract.getHy();
            exchangeId = contract.getSc();
            contractName = contract.getName();
            contractKey = instrumentId + "." + exchangeId;
        } else {
            instrumentId = "Au(T+D)";
            contractName = "黄金延期";
            exchangeId = "SGE";
            contractKey = instrumentId + "." + exchangeId;
        }
        // initViews and the refresh methods read staticCode without a null check, so they rely on
        // this lookup returning an object.
        staticCode = QuoteDataManager.getInstance().findStaticCode(contractKey);
    }

    @Override
    protected void initViews(View v) {
        anchorLayout = (LinearLayout) v.findViewById(R.id.lay_comm_quote);
        dynaLayout = (LinearLayout) v.findViewById(R.id.ll_quote_dyna);
        newPriceView = (TextView) v.findViewById(R.id.tv_new_price);
        changeView = (TextView) v.findViewById(R.id.tv_zde);
        changePctView = (TextView) v.findViewById(R.id.tv_zdf);
        totalVolumeView = (TextView) v.findViewById(R.id.tv_total);
        openView = (TextView) v.findViewById(R.id.tv_today_open);
        highestView = (TextView) v.findViewById(R.id.tv_highest);
        settlementView = (TextView) v.findViewById(R.id.tv_yesterday_settlement);
        preCloseView = (TextView) v.findViewById(R.id.tv_yesterday_close);
        lowView = (TextView) v.findViewById(R.id.tv_low);

        tradeEntry = (LinearLayout) v.findViewById(R.id.quote_to_trade);

        timeChart = (TimeChartView) v.findViewById(R.id.timechartview);
        timeChart.clearCrosshair();
        // setLayerType exists only from API 11, hence the version check before drawing the chart
        // in a software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            timeChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // When this fragment sits inside TradeHomeFragment, the lay_1 section is hidden.
        if (getParentFragment() instanceof TradeHomeFragment) {
            v.findViewById(R.id.lay_1).setVisibility(View.GONE);
        }

        // Reads staticCode set in initLayout and passes its session durations to the chart.
        timeChart.setTheme(staticCode.getDuration());
        tradeEntry.setOnClickListener(this);
        // Volume drawing depends on exchangeId, so it must be reapplied whenever the contract
        // changes, as applyContract does.
        refreshVolumeMode();
    }

    /**
     * Volume bars are drawn only for SGE contracts; exchangeId must be non-null here or equals
     * throws.
     */
    private void refreshVolumeMode() {
        if (exchangeId.equals("SGE")) {
            timeChart.setIsDrawVol(true);
        } else {
            timeChart.setIsDrawVol(false);
        }
    }

    @Override
    protected void loadData() {
        // contracts stays null until a fetch returns code 1, so a failed or rejected fetch is
        // retried on the next load.
        if (contracts == null)
            fetchContracts();
    }

    @Override
    protected void initData() {
        //注册消息
        addSubscription(RxBus.getInstance().toObservable(IntWrapper.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object object) {
                        handleStatus((IntWrapper) object);
                    }

                    public void handleStatus(IntWrapper statusWrapper) {
                        int status = statusWrapper.getValue();
                        // Only status 16, logged as connection success, does more than log: it
                        // calls onStop2, which rebuilds the bus subscriptions and sends the
                        // subscribe requests again.
                        switch (status) {
                            case 16:
                                Logger.debug(tag, "连接成功");
                                onStop2();
                                break;
                            case 256:
                                Logger.debug(tag, "连接关闭");
                                break;
                            case 512:
                                Logger.debug(tag, "连接失败");
                                break;
                            case 1024:
                                Logger.debug(tag, "无网络，请检查");
                                break;
                            case 64:
                                Logger.debug(tag, "正在连接...");
                                break;
                            case 4096:
                                Logger.debug(tag, "数据解析异常");
                                break;
                        }
                    }
                }));

    }

    @Override
    protected void initListeners() {

    }

    public MyConf.Contract getContract() {
        return contract;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
        MobclickAgent.onPageStart(pageName);
        // Under HomeActivity the feed is opened only when TradeFragment is the current tab; under
        // any other host it opens on every resume. onStop2 is the call that subscribes.
        if (getActivity() instanceof HomeActivity) {
            if (HomeActivity.getCurrentFragment() instanceof TradeFragment) {
                onStop2();
            }
        } else {
            onStop2();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause");
        MobclickAgent.onPageEnd(pageName);
        // Each pause sends the unsubscribe requests and saves the time-share list, undoing what
        // onResume opened.
        onStart2();
    }

    @Override
    public void onStop2() {
        // Without a host activity nothing is subscribed or sent.
        if (getActivity() == null)
            return;
        // Clearing first means handlers from an earlier call (resume, reconnect status 16,
        // contract switch) are not added a second time alongside the new ones.
        subscriptions.clear();

        //获取静态代码
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class)
                .onBackpressureBuffer()
                .map(new Func1() {
                    @Override
                    public Object call(Object object) {
                        return toStaticCode((StaticCodeHolder) object);
                    }

                    // Accepts a static code only when both instrument and exchange match the
                    // current contract; any other becomes null, which the filter below drops. If
                    // anything in the try throws, whatever newStaticCode already held is still
                    // returned.
                    public StaticCodeVo toStaticCode(StaticCodeHolder codeHolder) {
                        StaticCodeVo newStaticCode = null;
                        try {
                            newStaticCode = codeHolder.getStaticCode();
                            //过滤掉其它合约的消息
                            if (instrumentId == null || exchangeId == null)
                                return null;

                            if (!instrumentId.equals(newStaticCode.getInstrumentID()) || !exchangeId.equals(newStaticCode.getExchangeID()))
                                return null;
                            // checkStaticCode must run before tradingDay is overwritten, because
                            // it compares the old day with the new one.
                            checkStaticCode(newStaticCode);
                            staticCode = newStaticCode;
                            tradingDay = staticCode.getTradingDay();
                            contractName = newStaticCode.getInstrumentName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return newStaticCode;
                    }
                })
                .filter(new Func1() {
                    @Override
                    public Object call(Object object) {
                        return this.hasStaticCode((StaticCodeVo) object);
                    }

                    public Boolean hasStaticCode(StaticCodeVo staticCode) {
                        return staticCode != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object object) {
                        this.onStaticCodeReady((StaticCodeVo) object);
                    }

                    public void onStaticCodeReady(StaticCodeVo staticCode) {
                        // the trading sessions, which a default static (findStaticCode) lacks
                        timeChart.setTheme(staticCode.getDuration());
                        // refreshQuote redraws the labels from the new static code and sends the
                        // time-share subscribe again with the current timeList.
                        refreshQuote();
                    }
                }));


        //分时数据
        subscriptions.add(RxBus.getInstance().toObservable(TimeShareData.class)
                .onBackpressureBuffer()
                .map(new Func1() {
                    @Override
                    public Object call(Object object) {
                        return toTimeShare((TimeShareData) object);
                    }

                    // Local messages are dropped only when contractKey is null; a key mismatch is
                    // merely logged here, so such a message is still built and is discarded at the
                    // key check further down. Non-local messages must match contractKey at once.
                    public TimeShareData toTimeShare(TimeShareData newTimeData) {
                        if(newTimeData.isLocal()) {
                            if(contractKey == null){
                                Logger.debug(tag, "old min isnot suboff[" + newTimeData.getCode() + "," + contractKey + "]");
                                return null;
                            }else if(contractKey != null&&!contractKey.equals(newTimeData.getCode())) {
                                Logger.debug(tag, "min local reshow ");
                            }
                        }else if (contractKey == null || !contractKey.equals(newTimeData.getCode())) {
                            Logger.debug(tag, "old min isnot suboff[" + newTimeData.getCode() + "," + contractKey + "]");
                            return null;
                        }
                        DynaOuterClass.Dyna dynaData = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(newTimeData.getCode());
                        // A missing dyna entry, or a price of 0 or below, gives NaN for that
                        // bound.
                        float high = dynaData != null && dynaData.getHighestPrice() > 0 ? (float) dynaData.getHighestPrice() : Float.NaN;
                        float low = dynaData != null && dynaData.getLowestPrice() > 0 ? (float) dynaData.getLowestPrice() : Float.NaN;

                        // The chart's point count, volume flag, price bounds and previous close
                        // are written onto the message before buildMinData receives it together
                        // with the current timeList.
                        newTimeData.setCount(timeChart.getPointCount());
                        newTimeData.setVolumeVisible(timeChart.isDrawVol());
                        newTimeData.setPriceRange(true);
                        newTimeData.setMaxPrice(high);
                        newTimeData.setMinPrice(low);
                        newTimeData.setPreClose((float) staticCode.getPre());

                        List<TimeData> newTimeList = timeCalculator.buildMinData(newTimeData.getResponseMin(), timeList, staticCode, newTimeData);
                        // Only a result for the current key replaces timeList. No filter follows
                        // this map, so the null returned for another key reaches onTimeShare,
                        // which ignores it.
                        if (newTimeData.getCode().equals(contractKey)) {
                            timeList = newTimeList;
                        } else {
                            return null;
                        }
                        return newTimeData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object object) {
                        this.onTimeShare((TimeShareData) object);
                    }

                    public void onTimeShare(TimeShareData timeShareData) {
                        if (timeShareData == null)
                            return;
                        renderTimes(timeShareData);
                    }
                })
        );

        //实时数据,更新顶部
        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class)
                .onBackpressureBuffer()
                .filter(new Func1() {
                    @Override
                    public Object call(Object object) {
                        return isCurrentDyna((DynaEntry) object);
                    }

                    // Drops entries with no dyna or with a name other than contractKey, logging
                    // both keys.
                    public Boolean isCurrentDyna(DynaEntry dynaEntry) {
                        String dynaKey = dynaEntry.getName();
                        if (dynaEntry.getDyna() == null || (!dynaKey.equals(contractKey))) {
                            Logger.debug(tag, "old quotedyna isnot suboff[" + dynaKey + "," + contractKey + "]");
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object object) {
                        this.onDynaChanged((DynaEntry) object);
                    }

                    public void onDynaChanged(DynaEntry dynaEntry) {
                        // The entry itself is not read; refreshDynaPrices looks contractKey up
                        // again in the shared dyna map and shows whatever is stored there.
                        refreshDynaPrices();
                    }
                }));

        //获取静态代码信息
        StaticCodeVo cachedCode = quoteService.getCachedStaticStatistic(exchangeId, instrumentId);

        if (cachedCode != null) {
            checkStaticCode(cachedCode);
            staticCode = cachedCode;
            tradingDay = staticCode.getTradingDay();
            refreshQuote();
        }

        // The writer runs when the connection manager writes the request, so the contract is
        // copied into finals now; a later change of the fields cannot redirect this request.
        final String exchange = exchangeId, instrument = instrumentId;
        //订阅行情消息
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream stream) throws IOException {
                quoteService.sendStaticStatistic(tag, stream, Service.SubType.SubOn, exchange, instrument, cachedCode);
                quoteService.subscribeDyna(tag, stream, Service.SubType.SubOn, exchange, instrument);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    @Override
    public void onStart2() {
        if (getActivity() == null)
            return;
        // These copies are taken while the fields still name the contract being closed, which is
        // what switchContract relies on.
        final String exchange = exchangeId, instrument = instrumentId;
        //取消订阅
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream stream) throws IOException {
                timeCalculator.writeMinRequest(tag, stream, Service.SubType.SubOff, exchange, instrument, null);
                quoteService.subscribeDyna(tag, stream, Service.SubType.SubOff, exchange, instrument);
            }
        });
        ConnectionManager.getInstance().flush();
        //清除rx订阅
        subscriptions.clear();

        try {
            // Saved under "cache_min" + contractKey + tradingDay, the same key checkStaticCode
            // reads, e.g. "cache_minAu(T+D).SGE" followed by the day number; the last argument is
            // 60*60*24*3 = 259200. With tradingDay 0 no day is confirmed and nothing is saved.
            if (tradingDay != 0)
                cacheManager.put("cache_min" + contractKey + tradingDay, timeList, 60 * 60 * 24 * 3);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //刷新行情，
    public void refreshQuote() {
        // Called after staticCode changes. It redraws labels with the code's decimals and previous
        // prices, then subscribes time-share, passing the current timeList, which may come from
        // the cache or be null.
        refreshPreClose();
        refreshDynaPrices();
        timeChart.setNum(staticCode.getPriceNum());

        //订阅分时
        final String exchange = exchangeId, instrument = instrumentId;
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream stream) throws IOException {
                timeCalculator.writeMinRequest(tag, stream, Service.SubType.SubOn, exchange, instrument, timeList);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 检查静态代码，交易日变化时分时需要重新确认
     */
    public void checkStaticCode(StaticCodeVo newStaticCode) {
        // Three outcomes. With a known day that changed, e.g. tradingDay 7 and new day 8, the
        // points belong to the old day, so list and chart are cleared and nothing is loaded on
        // this call. With the same day or tradingDay 0 and no points, the list is loaded from the
        // cache key for the new day, and a miss leaves it null. With the same day and existing
        // points, nothing changes.
        long oldStaticCode = tradingDay;
        long newStaticCodeVal = newStaticCode.getTradingDay();
        if (oldStaticCode != 0 && oldStaticCode != newStaticCodeVal) {
            //清除分时数据
            Logger.debug(tag, "checkCacheStaticCode()->oldStaticCode[" + oldStaticCode + "],newStaticCode[" + newStaticCodeVal + "]");
            timeList = null;
            timeChart.clearData();
        } else if (timeList == null) {
            Logger.debug(tag, "checkCacheStaticCode()->newStaticCode[" + newStaticCodeVal + "]");
            try {
                timeList = (ArrayList<TimeData>) cacheManager.getAsObject("cache_min" + contractKey + newStaticCodeVal);
                if (timeList != null) {
                    Logger.debug(tag, "cache timeListCount=" + timeList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a wheel pop-up over contracts with the current contract preselected; OK saves and
     * switches, Cancel only closes. source and room only label tracking events, each sent only
     * when non-empty or non-null. Nothing happens before a list has loaded.
     */
    public void showContractSelector(String source, Room room) {
        if (contracts == null || contracts.size() == 0) return;
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.many_contract_select, null);

        TextView tvCancel = (TextView) parent.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) parent.findViewById(R.id.tv_ok);
        WheelView wheelView = (WheelView) parent.findViewById(R.id.wv_contracts);

        wheelView.setOffset(2);
        List<MyConf.Contract> items = contracts;
        wheelView.setItems(items);
        int seletion = items.indexOf(contract);
        wheelView.setSeletion(seletion);

        selectedIndex = seletion;
        // The wheel is built with offset 2, so a reported index of 5 is stored as 3, the position
        // in contracts.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex2, MyConf.Contract item) {
                //去掉滚轮的偏移量
                selectedIndex = selectedIndex2 - 2;

            }
        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the final true makes the
        // window focusable.
        popupWindow = new PopupWindow(parent, -1, -2, true);
        popupWindow.setAnimationStyle(R.style.select_image_popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyConf.Contract contract;
                try {
                    // With selectedIndex -1, because the current contract is missing from the
                    // list, get throws and the tracked contract falls back to the current one.
                    // Cancel events are sent with false, and the highlighted pick is not applied.
                    contract = contracts.get(selectedIndex);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    contract = CommQuoteFragment.this.contract;
                }
                //统计点
                if (!TextUtils.isEmpty(source)) {
                    EventTracker.getInstance(getActivity()).onContractSelect(source, contract != null ? contract.getHy() : "", false);
                }
                if (room != null) {
                    EventTracker.getInstance(getActivity()).onRoomContractSelect(room.getCategory(), room.getRoom_name(), contract != null ? contract.getName() : "", false);
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An untouched wheel on a missing contract leaves -1, clamped so OK picks the
                    // first entry. The pick is saved before switching so restoreContract and the
                    // next initLayout find it. dismiss sits outside the try, so the pop-up closes
                    // even when saving or switching throws.
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    MyConf.Contract selectedContract = contracts.get(selectedIndex);
                    contractCache.put("commoncontract", selectedContract, true);
                    switchContract(selectedContract);
                    //统计点
                    if (!TextUtils.isEmpty(source)) {
                        EventTracker.getInstance(getActivity()).onContractSelect(source, selectedContract != null ? selectedContract.getHy() : "", true);
                    }
                    if (room != null) {
                        EventTracker.getInstance(getActivity()).onRoomContractSelect(room.getCategory(), room.getRoom_name(), selectedContract != null ? selectedContract.getName() : "", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same pop-up and selection rules as showContractSelector, without tracking events.
     */
    public void showContractPicker() {
        if (contracts == null || contracts.size() == 0) return;
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.many_contract_select, null);

        TextView tvCancel = (TextView) parent.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) parent.findViewById(R.id.tv_ok);
        WheelView wheelView = (WheelView) parent.findViewById(R.id.wv_contracts);

        wheelView.setOffset(2);
        List<MyConf.Contract> items = contracts;
        wheelView.setItems(items);
        int seletion = items.indexOf(contract);
        wheelView.setSeletion(seletion);

        selectedIndex = seletion;
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex2, MyConf.Contract item) {
                //去掉滚轮的偏移量
                selectedIndex = selectedIndex2 - 2;

            }
        });
        popupWindow = new PopupWindow(parent, -1, -2, true);
        popupWindow.setAnimationStyle(R.style.select_image_popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyConf.Contract contract;
                try {
                    contract = contracts.get(selectedIndex);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    contract = CommQuoteFragment.this.contract;
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    // Same clamp and save-then-switch order as in showContractSelector.
                    MyConf.Contract selectedContract = contracts.get(selectedIndex);
                    contractCache.put("commoncontract", selectedContract, true);
                    switchContract(selectedContract);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Order matters: onStart2 runs while the fields still name the old contract, so it
     * unsubscribes that contract and caches its points under the old key and day. applyContract
     * then points every field at the new contract, and onStop2 subscribes it.
     */
    public void switchContract(MyConf.Contract toContract) {
        //关闭旧的合约分时
        onStart2();
        //设置新的合约
        applyContract(toContract);
        onStop2();
    }

    /**
     * Resets state for the new contract without touching the feed. Because timeList is nulled,
     * checkStaticCode can later load the new key's cached points when the feed's trading day
     * equals the one read here.
     */
    public void applyContract(MyConf.Contract toContract) {
        contract = toContract;
        instrumentId = contract.getHy();
        exchangeId = toContract.getSc();
        contractName = toContract.getName();

        contractKey = instrumentId + "." + exchangeId;
        //获取静态代码信息
        // Until the feed answers the static request that the following onStop2 sends, a
        // contract no page has asked for yet has no stored entry, and the default stands in.
        staticCode = QuoteDataManager.getInstance().findStaticCode(contractKey);
        tradingDay = staticCode.getTradingDay();
        timeList = null;

        timeChart.setTheme(staticCode.getDuration());
        refreshVolumeMode();
        refreshPreClose();
        refreshDynaPrices();
        // Pushes a new TimeShareData built from just the new key, so the chart replaces the old
        // contract's line at once.
        renderTimes(new TimeShareData(contractKey));

    }

    public void renderTimes(TimeShareData data) {
        try {
            // Chart errors are caught here instead of being thrown into the bus subscriber that
            // called this.
            timeChart.setTimesList(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPreClose() {
        try {
            // Both values use staticCode's priceNum decimal places; a failure on the first skips
            // the second label.
            String settlement = QuoteUtils.formatDecimalString2(staticCode.getPreSettlementPrice(), staticCode.getPriceNum());
            settlementView.setText(settlement);
            String preClose = QuoteUtils.formatDecimalString2(staticCode.getPreClosePrice(), staticCode.getPriceNum());
            preCloseView.setText(preClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshDynaPrices() {
        // Each label text also goes into this map under its view id name, plus "tv_title" for the
        // contract name, and the map is handed to callback.
        Map<String, SpannableString> updatedMap = new HashMap<>();
        try {
            DynaOuterClass.Dyna currentDyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contractKey);
            String total = "--";
            double high = 0, low = 0;
            // Without a dyna entry, volume shows "--", high and low show 0, and lastPrice keeps
            // its previous value.
            if (currentDyna != null) {
                lastPrice = currentDyna.getLastPrice();
                total = getNumberFormatter().formatUnits(currentDyna.getVolume(), 2);
                high = currentDyna.getHighestPrice();
                low = currentDyna.getLowestPrice();
            }
            // Colours compare against staticCode.getPre(). formatChange returns the change at
            // index 0 and the percentage at index 1, matching tv_zde and tv_zdf.
            SpannableString ss = QuoteUtils.formatColorPrice(getActivity(), lastPrice, staticCode.getPre(), staticCode.getPriceNum(), false);
            newPriceView.setText(ss);
            updatedMap.put("tv_new_price", ss);
            List<SpannableString> list = QuoteUtils.formatChange(getActivity(), lastPrice, staticCode.getPre(), true, staticCode.getPriceNum());
            changeView.setText(list.get(0));
            changePctView.setText(list.get(1));
            updatedMap.put("tv_zde", list.get(0));
            updatedMap.put("tv_zdf", list.get(1));
            totalVolumeView.setText(total);
            // The open price comes from the static code, not from the dyna entry.
            SpannableString r2 = QuoteUtils.formatColorPrice(getActivity(), staticCode.getOpenPrice(), staticCode.getPre(), staticCode.getPriceNum(), false);
            openView.setText(r2);
            SpannableString r3 = QuoteUtils.formatColorPrice(getActivity(), high, staticCode.getPre(), staticCode.getPriceNum(), false);
            highestView.setText(r3);
            SpannableString r4 = QuoteUtils.formatColorPrice(getActivity(), low, staticCode.getPre(), staticCode.getPriceNum(), false);
            lowView.setText(r4);
            SpannableString r5 = QuoteUtils.buildSpan(contractName, 1, getResources().getColor(R.color.color_242833));
            updatedMap.put("tv_title", r5);
            if (callback != null) {
                callback.onValuesUpdated(updatedMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys passed are "tv_new_price", "tv_zde", "tv_zdf" and "tv_title"; refreshDynaPrices builds
     * a new map on each call.
     */
    public interface ValueCallback2 {
        void onValuesUpdated(Map<String, SpannableString> vCache);
    }

    public void setCallback(ValueCallback2 callback2) {
        this.callback = callback2;
    }

    /**
     * Sets the host window's alpha and turns on dimming behind it; getActivity must be non-null.
     */
    public void setWindowAlpha(float fromAlpha) {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = fromAlpha;
        window.setAttributes(lp);
    }

    /**
     * Shows a two-tip overlay: the first tip under the trade entry, the second centred near the
     * bottom. The anchor root view depends on the host screen.
     */
    private void showTradeGuide() {
        final Activity activity = getActivity();
        final HighlightBuilder builder;
        // rootId stays 0 for hosts other than the customer chat and room screens.
        int rootId = 0;
        if (activity instanceof CustomerChatActivity) {
            rootId = R.id.customer_chat_root;
        } else if ((activity instanceof RoomActivity) || (getParentFragment() instanceof RoomMainFragment)) {
            rootId = R.id.parent_lay;
        }
        try {
            HighlightBuilder _builder = new HighlightBuilder(getActivity())
                    .anchor(activity.findViewById(rootId))
                    .addHighlight(R.id.quote_to_trade, R.layout.quote_trade_tip1, new HighlightCallback() {
                        @Override
                        public void onPosition(float screenWidth, float screenHeight, RectF rectF, HighlightParams params) {
                            // Places the first tip just below the entry's bottom edge,
                            // right-aligned with a right margin of half the entry's width plus 20,
                            // e.g. a 200-wide entry gives 120.
                            params.topMargin = rectF.bottom;
                            params.rightMargin = rectF.width() / 2 + 20;
                            params.gravity = Gravity.RIGHT;
                        }
                    }).addTip(R.layout.quote_trade_tip2, new HighlightCallback() {
                        @Override
                        public void onPosition(float screenWidth, float screenHeight, RectF rectF, HighlightParams params) {
                            params.bottomMargin = 100;
                            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        }
                    });
            // builder is final so the click listener can call remove on it; it is assigned from
            // _builder once the chain has been built.
            builder = _builder;
            _builder.setClickCallback(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                builder.remove();
                                // Storing "1" is what maybeShowTradeTip checks, so the guide keeps
                                // appearing until the first tap on it.
                                PreferenceStore.getInstance().putString("tip_show_quotetotrade", "1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 第一次打开行情引导
     */
    public void maybeShowTradeTip(boolean show) {
        // Nothing is shown while the fragment is not visible.
        if (!this.isVisible()) {
            return;
        }
        if (!"1".equals(PreferenceStore.getInstance().getString("tip_show_quotetotrade", ""))) {
            showTradeGuide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the trade entry logs an analytics event, opens HomeActivity with the
            // room-trade action, then returns to HomeActivity via backToActivity.
            case R.id.quote_to_trade:
                MobclickAgent.onEvent(getActivity(), "010436");
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setAction("com.raltarel.action.roomtrade");
                getActivity().startActivity(intent);
                RaltaRelApplication.getInstance().backToActivity(HomeActivity.class);
                break;
        }
    }

    public void reportEvent(String eventid) {
        // Reports the given event id together with the current exchange and instrument.
        EventTracker.getInstance(getActivity()).trackViewContactPrice(exchangeId, eventid, instrumentId);
    }


    private static final String pageName = "顶部行情";

    //获取所有交易合约
    private void fetchContracts() {
        Logger.debug(tag, "getContractConf");
        // Code 1 counts as success; other codes only log. onError also only logs, leaving
        // contracts null so loadData fetches again.
        addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl())
                .getContractsList()
                .subscribe(new Subscriber<WebGsonResult<List<MyConf.Contract>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug(tag, "getContractConf onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(tag, "getContractConf onError");
                    }

                    @Override
                    public void onNext(WebGsonResult<List<MyConf.Contract>> listWebGsonResult) {
                        int code = listWebGsonResult.getCode();
                        Logger.debug(tag, "listWebGsonResult=" + listWebGsonResult + "code:" + code);
                        if (code == 1) {
                            List list = listWebGsonResult.getResult();
                            try {
                                // The in-memory and cached lists are both updated before the
                                // current contract is checked against the new list.
                                contracts = list;
                                contractCache.put("commoncontracts", list);
                                // Like initData, this replaces a contract missing from the new
                                // list with the first entry, which the panel then shows.
                                if (list != null && !list.contains(contract)) {
                                    switchContract((MyConf.Contract) list.get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        );

    }


    public void startCustomerChat() {
        try {
            // Tracking and launch share one try, so if the tracking call throws, for example when
            // getCustomService returns null, the chat does not open either.
            EventTracker.getInstance(getActivity()).trackCommunicateWithCs(userManager.getCustomService().getUid(), contract.getHy());
            startActivity(new Intent(getActivity(), CustomerChatActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the panel back to the saved pick. Nothing happens when the current contract equals
     * it; otherwise the panel switches to the saved pick, or to the first cached contract when
     * none is saved. With a null current contract and nothing cached, nothing changes.
     */
    public void restoreContract() {
        try {
            MyConf.Contract restore = (MyConf.Contract) contractCache.getAsObject("commoncontract");
            List currentList = (List<MyConf.Contract>) contractCache.getAsObject("commoncontracts");
            if (contract == null || !(contract.equals(restore))) {
                if (restore != null) {
                    switchContract(restore);
                } else if (currentList != null) {
                    switchContract((MyConf.Contract) currentList.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
