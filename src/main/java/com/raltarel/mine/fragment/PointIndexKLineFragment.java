/*
 * Shows a candlestick chart for one strategy signal's contract, period and indicator, and feeds it
 * from the quote connection over RxBus. The arguments are read once in onCreate. onStop2 builds
 * the bus subscriptions and queues SubOn requests. onStart2 queues the matching SubOff requests
 * and drops the subscriptions. onResume, onHiddenChanged(false) and a reconnect (status 16) all
 * call onStop2. onPause and onHiddenChanged(true) call onStart2. Static code, dyna and kline
 * messages for this contract arrive on the bus. They drive refreshData and loadKLine, and they
 * update staticCode, instrumentName and latestDyna on the fragment.
 */
package com.raltarel.mine.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.DialogUtils;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IndicatStatEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.KLineRequest;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.kline.KlineHelper;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.vo.KYIndex;
import com.raltarel.mine.vo.StrategyIndex;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.MainKLineChartView;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;


import quote.DynaOuterClass;
import quote.Klineindicat;
import quote.Service;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 策略信号K线Fragment
 */
public class PointIndexKLineFragment extends BaseFragment implements LifecycleListener {
    /**
     * Event id posted by publishIndex together with the strategy statistics built from each
     * IndicatStatEntry.
     */
    public static final int KYINDEX_EVENT = 96;
    private StrategyIndex strategyIndex;
    /**
     * 初始周期
     */
    private Service.PeriodType periodType = Service.PeriodType.Min30;
    private Klineindicat.KlineIndicatType klineIndicatorType = Klineindicat.KlineIndicatType.KaiYuan2;
    /**
     * Shared quote cache from QuoteDataManager. Every kline, indicator and SubOff request made
     * here goes through it.
     */
    private KlineHelper quoteController;             //数据 请求 控制器
    private CacheManager progressHelper;
    private ContractVO contractVO;
    private String contractKey;
    private StaticCodeVo staticCode;
    private CommQuoteHelper quoteSubscriber;
    /**
     * Last dyna taken from the cache in onStop2 or from a matching DynaEntry.
     */
    private DynaOuterClass.Dyna latestDyna;
    private MainKLineChartView klineChartView;
    private View rootView;
    Dialog loadingDialog;
    private String instrumentName;
    private String instrumentId;
    private String exchangeId;
    private String indicatorName;
    private int indicatorTypeCode;
    private float screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "strategyIndex" Serializable argument, as StrategyFragment supplies. Without
        // it the cast result is null and the next line throws.
        strategyIndex = (StrategyIndex) getArguments().getSerializable("strategyIndex");
        contractVO = strategyIndex.getContractVO();
        // Key that identifies this contract in the dyna map and in bus messages: code followed by
        // market, e.g. "X1" + "M2" gives "X1M2".
        contractKey = contractVO.getCode() + contractVO.getMarket();
        instrumentId = contractVO.getCode();
        exchangeId = contractVO.getMarket();
        instrumentName = contractVO.getTitle();
        // Period, type code and indicator type are all mapped from the strategy by the talranix
        // KlineHelper, not by the quote2 KlineHelper held in quoteController.
        periodType = com.talranix.utils.KlineHelper.toPeriodType(strategyIndex.getPeriodType());
        indicatorName = strategyIndex.getName();
        indicatorTypeCode = com.talranix.utils.KlineHelper.getPeriodCode(strategyIndex.getType());
        klineIndicatorType = com.talranix.utils.KlineHelper.toIndicatorType(strategyIndex.getType());

        quoteController = QuoteDataManager.getInstance().getQuoteCache();
        quoteSubscriber = new CommQuoteHelper();
        progressHelper = CacheManager.getInstance(getActivity());
        // May be null when the contract is not cached yet. refreshData needs it, so refreshData
        // only runs after staticCode has been set from the cache or from a StaticCodeHolder.
        staticCode = QuoteDataManager.getInstance().findStaticCode(contractKey);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_point_index_k_line, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(rootView);
        initData(savedInstanceState);
        initListeners(savedInstanceState);
    }


    @Override
    protected void initViews(View view) {
        klineChartView = (MainKLineChartView) findViewById(R.id.mainklinechartview);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        klineChartView.setContext(getActivity());
        IndexPermissionHelper.getInstance().loadPermissions(getActivity());
        klineChartView.setIsDrawVol(false);

        // Candle counts are derived from the screen width in pixels. For 1080 px: initial 1080/16
        // = 67, max 1080/5.33 = 202, min 1080/61.33 = 17, each truncated by the int cast.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        klineChartView.setCandleNum((int) (screenWidth / (64 / 4.0f)));//蜡烛初始数量
        klineChartView.setMaxCandleNum((int) (screenWidth / (16 / 3.0f)));//蜡烛最大数量
        klineChartView.setMinCandleNum((int) (screenWidth / (184 / 3.0f)));//蜡烛最小数量
        //使用软件绘制层
        klineChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 设置合约与周期
        klineChartView.setPeriod(instrumentId, exchangeId, periodType);
        // Volume drawing is off and load-more starts cleared. onLoadMore and active kline replies
        // toggle that flag later.
        klineChartView.applyOffsets(true, 20.0f, 20.0f);
        klineChartView.setLoadingMore(false);

        //VOL指标参数5,10,20，策略指标参数12,1,2,4,8
        IndexTypeBean volIndex = new IndexTypeBean(true, "VOL", 2, new int[]{5, 10, 20});
        // The strategy indicator uses the name and type code taken from the arguments, so the
        // chart draws the strategy series alongside VOL.
        IndexTypeBean mainIndex = new IndexTypeBean(false, indicatorName, indicatorTypeCode, new int[]{12, 1, 2, 4, 8});
        mainIndex.getIndexRenderer().setShowPriceLine(true);

        klineChartView.setIndexTypes(volIndex, mainIndex);
        // Passes the chart its own current data back with refresh false. This makes the new index
        // types apply before any kline reply arrives.
        klineChartView.setData(klineChartView.getData(), false);


    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // This subscription is added through addSubscription, not to subscriptions directly, so
        // the clear in onStart2 and onStop2 leaves it in place.
        addSubscription(RxBus.getInstance().toObservable(ValueEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onValueEvent((ValueEvent) o);
                    }

                    void onValueEvent(ValueEvent valueEvent) {
                        // Only a ValueEvent whose id is 8192 + 5 (8197) recomputes the index
                        // renderers and redraws. All other ids are ignored.
                        if (valueEvent.getEventId() == 8192 + 5) {
                            klineChartView.updateIndexRenderers();
                            klineChartView.postInvalidate();
                        }
                    }
                }));
        klineChartView.setKLineListener(new MainKLineChartView.KLineListener() {
            @Override
            public boolean onLoadMore() {
                // Asks for earlier candles of the same period and indicator. The reply comes back
                // as a KLineRequest on the bus and is handled in onStop2's subscriber.
                quoteController.subscribeKlineFront(TAG, periodType, indicatorTypeCode,
                        exchangeId, instrumentId);
                return true;
            }

            @Override
            public void onKLineUpdate(View kLineView, boolean isMainIndex, float candleCount, List<KLineData> data, int preferredNum, IndexTypeBean mainIndexType) {

            }
        });

    }


    /**
     * @param refresh 是否重复加载
     *                加载完成后回调
     */
    public void loadKLine(boolean refresh, Service.PeriodType periodType, List<KLineData> mDatas) {
        try {
            // The time axis is switched on only when data is present. setData is still called with
            // null.
            if (mDatas != null) {
                klineChartView.setShowTime(true);
            }
            klineChartView.setData(mDatas, refresh);


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onStop2();
    }

    @Override
    public void onPause() {
        super.onPause();
        onStart2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be up, then drops it so a later showLoading builds a
        // new one.
        hideLoading();
        loadingDialog = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.log(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Hidden behaves like pause (unsubscribe), shown behaves like resume (subscribe).
        if (hidden) {
            onStart2();
        } else {
            onStop2();
        }
    }

    public void showLoading() {
        try {
            if (loadingDialog == null) {
                // The dialog is created once and reused by later calls until onDestroy clears it.
                loadingDialog = DialogUtils.showSmallLoadingDialog(getContext());
            }
            loadingDialog.show();
            //超过两秒自动关闭
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    hideLoading();
                }
            }, 2000L);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void hideLoading() {
        try {
            if ((loadingDialog != null)
                    && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onStop2() {
        // Drops any earlier subscriptions first. This method runs again on resume, on show and
        // after a reconnect, and clearing prevents duplicate handlers.
        this.subscriptions.clear();
        this.subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation())
                .map(new Func1() {
                    public Object call(Object o) {
                        return extractStaticCode((StaticCodeHolder) o);
                    }

                    StaticCodeVo extractStaticCode(StaticCodeHolder holder) {
                        StaticCodeVo newStaticCode = null;
                        try {
                            newStaticCode = holder.getStaticCode();
                            // Runs on the computation scheduler. It returns null for a holder of
                            // another contract, and the filter below discards it. A match updates
                            // staticCode and instrumentName before the main thread calls
                            // refreshData.
                            if (instrumentId == null || exchangeId == null)
                                return null;
                            if (!instrumentId.equals(newStaticCode.getInstrumentID())
                                    || !exchangeId.equals(newStaticCode.getExchangeID()))
                                return null;
                            Logger.d(TAG, "newStaticCode:" + newStaticCode.toString());
                            onStaticCodeUpdated(newStaticCode);
                            staticCode = newStaticCode;
                            instrumentName = staticCode.getInstrumentName();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        return newStaticCode;
                    }
                })
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isNotNull((StaticCodeVo) o);
                    }

                    Boolean isNotNull(StaticCodeVo newStaticCode) {
                        return newStaticCode != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onStaticCodeReady((StaticCodeVo) o);
                    }

                    void onStaticCodeReady(StaticCodeVo newStaticCode) {
                        // Once a matching static code arrives, history is re-requested and the
                        // queued requests are sent at once.
                        refreshData();
                        ConnectionManager.getInstance().flush();
                    }
                }));
        this.subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation())
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isDynaForContract((DynaEntry) o);
                    }

                    Boolean isDynaForContract(DynaEntry entry) {
                        String openedSubscribeName = entry.getName();
                        // Passes only entries that carry a dyna and are named exactly contractKey.
                        // Entries for another name are logged and dropped.
                        if ((entry.getDyna() != null) && (contractKey != null) && (contractKey.equals(openedSubscribeName))) {
                            return true;
                        } else if ((contractKey != null) && (!contractKey.equals(openedSubscribeName))) {
                            Logger.log(TAG, "old quotedyna isnot suboff[" + openedSubscribeName + "]");
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onDynaEntry((DynaEntry) o);
                    }

                    void onDynaEntry(DynaEntry entry) {
                        latestDyna = entry.getDyna();
                        updateDyna(latestDyna);
                    }
                }));
        this.subscriptions.add(RxBus.getInstance().toObservable(KLineRequest.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onKLineRequest((KLineRequest) o);
                    }

                    void onKLineRequest(KLineRequest kLineRequest) {
                        try {
                            // Any kline reply ends the loading indicator, whatever its period.
                            hideLoading();
                            if (kLineRequest.isActive()) {
                                // An active reply clears load-more. Its klines, when present, are
                                // loaded with refresh true.
                                klineChartView.setLoadingMore(false);
                                if (kLineRequest.getKlines() != null) {
                                    loadKLine(true, kLineRequest.getPeriodType(), kLineRequest.getKlines());
                                }
                            } else {
                                // An inactive reply for this contract but another period means the
                                // old period is still streaming. A SubOff is sent for that period,
                                // and its data is not loaded into the chart.
                                if ((kLineRequest.getName().equals(contractKey)) &&
                                        (kLineRequest.getPeriodType() != periodType)) {
                                    Logger.log(TAG, "old kline isnot suboff[" + kLineRequest.getName() + "]");
                                    quoteController.requestKlineAsync(TAG, kLineRequest.getPeriodType(),
                                            Service.SubType.SubOff, klineChartView.getMainIndexType().type, exchangeId, instrumentId);
                                } else {
                                    // Inactive replies that are not an old-period leftover are
                                    // loaded with refresh false. This includes replies for other
                                    // contracts and replies with null klines.
                                    loadKLine(false, kLineRequest.getPeriodType(), kLineRequest.getKlines());
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }));
        this.subscriptions.add(RxBus.getInstance().toObservable(IndicatStatEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onIndicatStatEntry((IndicatStatEntry) o);
                    }

                    void onIndicatStatEntry(IndicatStatEntry entry) {
                        KYIndex kyInedx = new KYIndex();
                        // Rates are scaled by 100 and turned into strings, e.g. a total profit
                        // rate of 0.125 becomes "12.5". Holding cycle and monthly trade count are
                        // passed on unscaled.
                        kyInedx.setAccumulated_income(entry.getStatistic().getTotalprofitrate() * 100.0 + "");
                        kyInedx.setHolding_cycle(entry.getStatistic().getAveragepositioncycle() + "");
                        kyInedx.setMonth_accumulated_income(entry.getStatistic().getMonthaverageprofitrate() * 100.0 + "");
                        kyInedx.setTransaction_times(entry.getStatistic().getMonthaveragetradenumber() + "");
                        kyInedx.setWinning_probability(entry.getStatistic().getSuccessrate() * 100.0 + "");
                        publishIndex(kyInedx);
                    }
                }));
        this.subscriptions.add(RxBus.getInstance().toObservable(IntWrapper.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    public void call(Object o) {
                        onIntWrapper((IntWrapper) o);
                    }

                    void onIntWrapper(IntWrapper wrapper) {
                        switch (wrapper.getValue()) {
                            // Status 16 rebuilds all subscriptions and resends the SubOn requests
                            // by calling onStop2 again. The other listed statuses are only logged,
                            // and unlisted values are ignored.
                            case 16:
                                Logger.log(TAG, "连接成功");
                                onStop2();
                                break;
                            case 64:
                                Logger.log(TAG, "正在连接...");
                                break;
                            case 256:
                                Logger.log(TAG, "连接关闭");
                                break;
                            case 512:
                                Logger.log(TAG, "连接失败");
                                break;
                            case 1024:
                                Logger.log(TAG, "无网络，请检查");
                                break;
                            case 4096:
                                Logger.log(TAG, "数据解析异常");
                                break;
                        }
                    }
                }));

        // Seeds latestDyna from the shared dyna map, which may hold nothing for this key yet.
        latestDyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contractKey);
        final StaticCodeVo cachedStatic = quoteSubscriber.getCachedStaticStatistic(exchangeId, instrumentId);
        // With a cached static code, the chart is refreshed immediately on the main thread instead
        // of waiting for a StaticCodeHolder message.
        if (cachedStatic != null) {
            onStaticCodeUpdated(cachedStatic);
            staticCode = cachedStatic;
            Observable.unsafeCreate(new Observable.OnSubscribe() {
                public void call(Object o) {
                    refreshOnSubscribe((Subscriber<? super Object>) o);
                }

                void refreshOnSubscribe(Subscriber<? super Object> subscriber) {
                    refreshData();
                    subscriber.onCompleted();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }

        // The writer is queued and captures cachedStatic, which may be null.
        // flush() follows so these SubOn requests go out at once.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            public void write(OutputStream stream) throws IOException {
                quoteSubscriber.sendStaticStatistic(TAG, stream, Service.SubType.SubOn, exchangeId, instrumentId, cachedStatic);
                quoteSubscriber.subscribeDyna(TAG, stream, Service.SubType.SubOn, exchangeId, instrumentId);
                quoteSubscriber.subscribeInstStatus(TAG, stream, Service.SubType.SubOn, exchangeId, instrumentId);
                quoteController.writeIndicatStatisticRequest(TAG, stream,
                        periodType, Service.SubType.SubOn, klineIndicatorType, exchangeId, instrumentId);
            }
        });

        ConnectionManager.getInstance().flush();
    }

    public void publishIndex(KYIndex ky) {
        RxBus.getInstance().post(new ValueEvent(KYINDEX_EVENT, ky));
    }


    @Override
    public void onStart2() {
        // Queues the SubOff counterparts of the SubOn requests from onStop2, plus a SubOff for the
        // kline stream. The kline SubOff reads the chart's main index type when the writer runs.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream writer) throws IOException {
                quoteSubscriber.subscribeDyna(TAG, writer, Service.SubType.SubOff, exchangeId, instrumentId);
                quoteSubscriber.subscribeInstStatus(TAG, writer, Service.SubType.SubOff, exchangeId, instrumentId);
                quoteController.writeKlineRequest(TAG, writer, periodType, Service.SubType.SubOff, klineChartView.getMainIndexType().type, exchangeId, instrumentId);
                quoteController.writeIndicatStatisticRequest(TAG, writer, periodType,
                        Service.SubType.SubOff, klineIndicatorType, exchangeId, instrumentId);
            }
        });
        ConnectionManager.getInstance().flush();
        // Subscriptions are cleared after the flush, so the unsubscribe requests go out before
        // local handling of bus messages stops.
        this.subscriptions.clear();
    }

    /**
     * Requires staticCode to be non-null for the price precision.
     */
    private void refreshData() {
        onBeforeRefresh();

        DynaOuterClass.Dyna cachedDyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contractKey);
        updateDyna(cachedDyna);

        klineChartView.setNum(staticCode.getPriceNum());//精度设置

        // The loading dialog stays up until a kline reply arrives or two seconds pass, whichever
        // comes first.
        showLoading();
        //请求K线历史数据
        quoteController.subscribeKlineHistory(TAG, periodType,
                indicatorTypeCode, exchangeId, instrumentId);
        //请求副图指标历史数据
        quoteController.subscribeKlineIndicatsWith(TAG, periodType,
                indicatorTypeCode, exchangeId, instrumentId, klineIndicatorType);
    }

    public void onStaticCodeUpdated(StaticCodeVo newStaticCode) {
    }

    public void updateDyna(DynaOuterClass.Dyna dyna) {
        try {
            // Returns early on a missing dyna or one without a time. The exception catch keeps a
            // malformed dyna from breaking the bus subscriber.
            if (dyna == null || !dyna.hasTime()) {
                return;
            }
            dyna.getLastPrice();

            if (dyna.hasTime()) {
                DateFormatter.getInstance().format("MM-dd HH:mm:ss", ((long) dyna.getTime()) * 1000);
            }
            NumberFormatter.getInstance().formatCompactNoTrim(dyna.getVolume(), 2);

            dyna.getHighestPrice();

            dyna.getLowestPrice();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void onBeforeRefresh() {

    }
}
