/*
 * Keeps one contract's live quote on screen while it is in the foreground. onResume calls onStop2.
 * That method registers RxBus handlers for static data, dyna, depth, ticks, minute and K-line
 * replies, filtered by contractKey, and writes subscribe-on requests through ConnectionManager.
 * onPause calls onStart2, which turns off the dyna, depth, tick and chart feeds and drops the
 * handlers. periodType is the shared switch: null sends chart requests to minute data and the
 * intraday chart, while any other value sends them to the K-line cache and chart. Every chart
 * switch unsubscribes the old period before subscribing the new one.
 */
package com.raltarel.quote.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.KLineRequest;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.QueueHistory;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.model.TimeData;
import com.dormelia.jindashi.R;
import com.raltarel.quote.detail.IndexViewHolder;
import com.raltarel.quote.detail.MarketDepthHolder;
import com.raltarel.quote.detail.TaijiController;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.KLineChartView;
import com.raltarel.quote.widget.TimeChartView;
import com.talranix.base.BaseActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import quote.DynaOuterClass;
import quote.Service;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Quote detail of one contract (extra "contract", a ContractVO): header prices,
 * intraday chart, K-line chart with its indicators, five-level depth and trade ticks.
 */
public class QuoteDetailsNewActivity extends BaseActivity implements LifecycleListener {
    private static final String TAG = "QuoteDetailsNewActivity";
    /**
     * Each item id in the popup menu is its index in this array, and the click handler maps the id
     * straight back, so ids must stay array indices.
     */
    private static final Service.PeriodType[] MINUTE_PERIODS = {Service.PeriodType.Min1, Service.PeriodType.Min5,
            Service.PeriodType.Min15, Service.PeriodType.Min30, Service.PeriodType.Min60, Service.PeriodType.Min240};

    private ContractVO contract;
    /**
     * The "code.market" key is used for store lookups and to filter bus events; code "AB" in
     * market "X" gives "AB.X".
     */
    private String contractKey;
    /**
     * Holds the previous price, price digits and trading day. It is null until the cache or the
     * server supplies them, and the header is not drawn until then.
     */
    private StaticCodeVo staticCode;
    /** null while the intraday chart is shown. */
    private Service.PeriodType periodType;
    /**
     * Minute points built so far. They are passed back into buildMinData and writeMinRequest with
     * each new request or reply, and reset to null on a first static copy.
     */
    private List<TimeData> timeList;
    /**
     * The latest dynamic quote from the store or the bus; null until one arrives.
     */
    private DynaOuterClass.Dyna dyna;
    /**
     * Holds the bus handlers so onStart2 and every new onStop2 can drop them together; clear()
     * unsubscribes them but leaves the container reusable.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private TextView titleText, lastPriceText, changeText, changeRateText, openText, highText, lowText, volumeText;
    private TextView minuteText, tjxhText, tjxhTextH, questionView;
    private View minuteSelect, dimView;
    private TimeChartView timeChart;
    private KLineChartView klineChart;
    private MarketDepthHolder depthHolder;
    private IndexViewHolder indexHolder;
    private TaijiController taijiController;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "contract" extra is required, because the next line dereferences it and initViews
        // reads it.
        contract = (ContractVO) getIntent().getSerializableExtra("contract");
        contractKey = contract.getCode() + "." + contract.getMarket();
        // Both lookups may return null when nothing is cached yet; the bus handlers fill them in
        // later.
        staticCode = QuoteDataManager.getInstance().findStaticCode(contractKey);
        dyna = QuoteDataManager.getInstance().getDynaMap().get(contractKey);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quote_details_new);
        titleText = (TextView) findViewById(R.id.tv_title);
        lastPriceText = (TextView) findViewById(R.id.tv_last_price);
        changeText = (TextView) findViewById(R.id.tv_change);
        changeRateText = (TextView) findViewById(R.id.tv_change_rate);
        openText = (TextView) findViewById(R.id.tv_open);
        highText = (TextView) findViewById(R.id.tv_high);
        lowText = (TextView) findViewById(R.id.tv_low);
        volumeText = (TextView) findViewById(R.id.tv_volume);
        minuteSelect = findViewById(R.id.ll_minute);
        minuteText = (TextView) findViewById(R.id.tv_minute);
        tjxhText = (TextView) findViewById(R.id.tv_tjxh_period);
        tjxhTextH = (TextView) findViewById(R.id.tv_tjxh_period_h);
        questionView = (TextView) findViewById(R.id.kline_question_img);
        dimView = findViewById(R.id.view_dim);
        timeChart = (TimeChartView) findViewById(R.id.time_chart);
        klineChart = (KLineChartView) findViewById(R.id.kline_chart);
        titleText.setText(contract.getTitle());
        // Day is only the chart's starting period; setPeriodType replaces it when a K-line period
        // is picked.
        klineChart.setPeriodInfo(contract.getTitle(), contract.getCode(), Service.PeriodType.Day);
        klineChart.state.market = contract.getMarket();
        depthHolder = new MarketDepthHolder(this);
        indexHolder = new IndexViewHolder(this);
        indexHolder.initIndexes(true);
        taijiController = new TaijiController(this);
        taijiController.refreshTjxhVisibility();
        // the TaiJi tab's first-run tip, once the tab is laid out
        klineChart.post(new Runnable() {
            @Override
            public void run() {
                taijiController.showSelectTip();
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Every listener is the activity itself, so onClick dispatches on the view id.
        findViewById(R.id.left_bt).setOnClickListener(this);
        findViewById(R.id.tv_period_time).setOnClickListener(this);
        findViewById(R.id.tv_period_day).setOnClickListener(this);
        findViewById(R.id.tv_period_week).setOnClickListener(this);
        findViewById(R.id.tv_period_month).setOnClickListener(this);
        minuteSelect.setOnClickListener(this);
        findViewById(R.id.ll_select_tjxh).setOnClickListener(this);
    }

    @Override
    protected void loadInitialData() {
        // Starts on the intraday chart, which sets periodType to null and requests minute data.
        showTimeChart();
        refreshHeader();
    }

    @Override
    protected void afterInit() {
        // switch_tj defaults to false, so only callers that set it trigger trackQuoteView at
        // start.
        if (getIntent().getBooleanExtra("switch_tj", false)) {
            taijiController.trackQuoteView();
        }
    }

    @Override
    protected void onMessage(Message m) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause keeps the server feed and the bus handlers
        // alive only while the screen is in the foreground.
        onStop2();
    }

    /** Back from QuoteIndexSettingActivity: the edited indicator parameters are read again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // loadIndexData runs before initIndexes, so the rebuild uses the parameters just read.
        indexHolder.loadIndexData();
        indexHolder.initIndexes(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStart2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // left_bt finishes the screen directly instead of going through the back key.
        if (id == R.id.left_bt) {
            finish();
        } else if (id == R.id.tv_period_time) {
            showTimeChart();
        } else if (id == R.id.tv_period_day) {
            setPeriodType(Service.PeriodType.Day);
        } else if (id == R.id.tv_period_week) {
            setPeriodType(Service.PeriodType.Week);
        } else if (id == R.id.tv_period_month) {
            setPeriodType(Service.PeriodType.Month);
        } else if (id == R.id.ll_minute) {
            // The menu is rebuilt on every tap; item ids 0 to 5 are indices into MINUTE_PERIODS,
            // so Min15 gets id 2, and each item is titled by its enum name.
            PopupMenu menu = new PopupMenu(this, minuteSelect);
            for (int i = 0; i < MINUTE_PERIODS.length; i++) {
                menu.getMenu().add(Menu.NONE, i, i, MINUTE_PERIODS[i].name());
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The button label takes the picked enum name before the chart switches.
                    minuteText.setText(item.getTitle());
                    setPeriodType(MINUTE_PERIODS[item.getItemId()]);
                    return true;
                }
            });
            menu.show();
        } else if (id == R.id.ll_select_tjxh) {
            taijiController.trackQuoteView();
        }
    }

    /** Subscribes the contract's quotes and the shown chart's data (on resume and after a reconnect). */
    @Override
    public void onStop2() {
        // Clearing first means a repeat call, from onResume or from the state handler below, never
        // leaves duplicate bus handlers.
        subscriptions.clear();
        subscriptions.add(RxBus.getInstance().toObservable(IntWrapper.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<IntWrapper>() {
                    @Override
                    public void call(IntWrapper state) {
                        // A state value of 16 rebuilds every subscription by re-entering this
                        // method, and the clear at its top drops this handler as well.
                        if (state.getValue() == 16) {
                            onStop2();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<StaticCodeHolder>() {
                    @Override
                    public void call(StaticCodeHolder holder) {
                        // Static data is matched by instrument code alone, not by the code.market
                        // key the other handlers use.
                        if (contract.getCode().equals(holder.getStaticCode().getInstrumentID())) {
                            onStaticCode(holder.getStaticCode());
                        }
                    }
                }));
        // Bus events arrive for every contract, so each handler here keeps only those whose name
        // matches contractKey.
        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<DynaEntry>() {
                    @Override
                    public void call(DynaEntry entry) {
                        if (contractKey.equals(entry.getName())) {
                            dyna = entry.getDyna();
                            refreshHeader();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(MmpEntry.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MmpEntry>() {
                    @Override
                    public void call(MmpEntry entry) {
                        if (contractKey.equals(entry.getName())) {
                            // Depth and tick rows are priced against staticCode's previous price
                            // and digits, so these handlers rely on static data having arrived.
                            depthHolder.updateDepth(entry.getMmp(), staticCode.getPre(), staticCode.getPriceNum());
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(QueueHistory.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<QueueHistory>() {
                    @Override
                    public void call(QueueHistory history) {
                        if (contractKey.equals(history.getName())) {
                            depthHolder.setRows(history.getQueue(), staticCode.getPre(), staticCode.getPriceNum());
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(TimeShareData.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<TimeShareData>() {
                    @Override
                    public void call(TimeShareData data) {
                        if (contractKey.equals(data.getCode())) {
                            onTimeShare(data);
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(KLineRequest.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<KLineRequest>() {
                    @Override
                    public void call(KLineRequest request) {
                        // Only replies for this contract and the period now shown are drawn. A
                        // late reply for a period already left is ignored, and so is any reply
                        // while the intraday chart is up, because periodType is then null.
                        if (contractKey.equals(request.getName()) && request.getPeriodType() == periodType && request.getKlines() != null) {
                            klineChart.updateData(request.getKlines(), request.isActive());
                        }
                    }
                }));
        // The cached statistics are read before the request is built, so they are sent with it and
        // can also be drawn at once.
        final StaticCodeVo cached = QuoteDataManager.getInstance().getStaticStore().getCachedStaticStatistic(contract.getMarket(), contract.getCode());
        // One writer puts four requests on the stream in order: static statistic, then the dyna,
        // depth and tick subscriptions. flush() follows so they go out together.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                QuoteDataManager.getInstance().getStaticStore().sendStaticStatistic(TAG, os, Service.SubType.SubOn, contract.getMarket(), contract.getCode(), cached);
                QuoteDataManager.getInstance().getStaticStore().subscribeDyna(TAG, os, Service.SubType.SubOn, contract.getMarket(), contract.getCode());
                QuoteDataManager.getInstance().getStaticStore().subscribeMmp(TAG, os, Service.SubType.SubOn, contract.getMarket(), contract.getCode());
                QuoteDataManager.getInstance().getStaticStore().subscribeTick(TAG, os, Service.SubType.SubOn, contract.getMarket(), contract.getCode());
            }
        });
        ConnectionManager.getInstance().flush();
        if (cached != null) {
            // Applying the cache lets the header and charts draw without waiting; a server copy
            // arriving through the bus replaces it later.
            onStaticCode(cached);
        }
        subscribeChart(Service.SubType.SubOn);
    }

    /** Unsubscribes everything onStop2 subscribed (on pause). */
    @Override
    public void onStart2() {
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                // Only the dyna, depth and tick feeds are turned off here; no off request is
                // written for the static statistic.
                QuoteDataManager.getInstance().getStaticStore().subscribeDyna(TAG, os, Service.SubType.SubOff, contract.getMarket(), contract.getCode());
                QuoteDataManager.getInstance().getStaticStore().subscribeMmp(TAG, os, Service.SubType.SubOff, contract.getMarket(), contract.getCode());
                QuoteDataManager.getInstance().getStaticStore().subscribeTick(TAG, os, Service.SubType.SubOff, contract.getMarket(), contract.getCode());
            }
        });
        ConnectionManager.getInstance().flush();
        // The chart is unsubscribed for whichever period is shown, and then the handlers are
        // dropped so no late event reaches a paused screen.
        subscribeChart(Service.SubType.SubOff);
        subscriptions.clear();
    }

    private void onStaticCode(StaticCodeVo vo) {
        // First means no static data yet or a new trading day. A cached copy for day N followed by
        // a server copy for day N+1 counts as first; a repeat for day N does not.
        boolean first = staticCode == null || staticCode.getTradingDay() != vo.getTradingDay();
        staticCode = vo;
        // Chart layout and decimals follow the contract's trading duration and price digits.
        timeChart.setTheme(vo.getDuration());
        timeChart.setNum(vo.getPriceNum());
        klineChart.setNum(vo.getPriceNum());
        refreshHeader();
        // On a first copy with the intraday chart shown, old minute points are dropped and minute
        // data is requested from scratch; K-line periods are not requested again.
        if (first && periodType == null) {
            timeList = null;
            subscribeChart(Service.SubType.SubOn);
        }
    }

    private void onTimeShare(TimeShareData data) {
        // A reply without minute data has nothing to draw.
        if (data.getResponseMin() == null) {
            return;
        }
        data.setCount(timeChart.getPointCount());
        data.setVolumeVisible(timeChart.isDrawVol());
        // The range flag is true only for a dyna with a highest price above zero, but max and min
        // are copied whenever a dyna exists.
        data.setPriceRange(dyna != null && dyna.getHighestPrice() > 0);
        if (dyna != null) {
            data.setMaxPrice((float) dyna.getHighestPrice());
            data.setMinPrice((float) dyna.getLowestPrice());
        }
        // New minute data is merged with the points so far, and the result is kept for the next
        // reply and for writeMinRequest.
        timeList = QuoteDataManager.getInstance().getDynaStore().buildMinData(data.getResponseMin(), timeList, staticCode, data);
        timeChart.setTimesList(data);
    }

    private void subscribeChart(final Service.SubType subType) {
        // periodType is read once here, so one call acts on a single period.
        final Service.PeriodType period = periodType;
        if (period == null) {
            // The writer holds this list reference, so a later reassignment of timeList does not
            // change what it sends.
            final List<TimeData> times = timeList;
            ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
                @Override
                public void write(OutputStream os) throws IOException {
                    QuoteDataManager.getInstance().getDynaStore().writeMinRequest(TAG, os, subType, contract.getMarket(), contract.getCode(), times);
                }
            });
            ConnectionManager.getInstance().flush();
        } else if (subType == Service.SubType.SubOn) {
            QuoteDataManager.getInstance().getQuoteCache().subscribeKlineHistory(TAG, period, klineChart.getMainIndexType().type, contract.getMarket(), contract.getCode());
        } else {
            QuoteDataManager.getInstance().getQuoteCache().requestKlineAsync(TAG, period, subType, klineChart.getMainIndexType().type, contract.getMarket(), contract.getCode());
        }
    }

    private void showTimeChart() {
        // The off request is sent while periodType still names the old period, so it targets what
        // was subscribed; only then does the switch happen.
        subscribeChart(Service.SubType.SubOff);
        periodType = null;
        timeChart.setVisibility(View.VISIBLE);
        klineChart.setVisibility(View.GONE);
        indexHolder.hideIndexViews();
        subscribeChart(Service.SubType.SubOn);
    }

    public void setPeriodType(Service.PeriodType period) {
        subscribeChart(Service.SubType.SubOff);
        periodType = period;
        timeChart.setVisibility(View.GONE);
        klineChart.setVisibility(View.VISIBLE);
        indexHolder.showIndexViews();
        klineChart.setPeriodInfo(contract.getTitle(), contract.getCode(), period);
        // Same off-then-on order as showTimeChart; clearData drops the previous period's bars so
        // they do not mix with the new reply.
        klineChart.clearData();
        indexHolder.updateTabVisibility(period, contract.getCode());
        indexHolder.refreshMainIndexes(period, contract.getCode());
        subscribeChart(Service.SubType.SubOn);
    }

    private void refreshHeader() {
        // The header needs both dyna and static data, and until both exist it keeps its previous
        // text.
        if (dyna == null || staticCode == null) {
            return;
        }
        int digits = staticCode.getPriceNum();
        double pre = staticCode.getPre();
        // Change is measured against the previous price. With last 105.5, pre 100 and 2 digits,
        // change is 5.50 and the rate is 5.50%. A pre of 0 shows "--" instead of dividing by zero.
        double change = dyna.getLastPrice() - pre;
        lastPriceText.setText(format(dyna.getLastPrice(), digits));
        changeText.setText(format(change, digits));
        changeRateText.setText(pre == 0 ? "--" : format(change / pre * 100, 2) + "%");
        openText.setText(format(dyna.getOpenPrice(), digits));
        highText.setText(format(dyna.getHighestPrice(), digits));
        lowText.setText(format(dyna.getLowestPrice(), digits));
        volumeText.setText(String.valueOf(dyna.getVolume()));
        // A zero change counts as a rise, so an unchanged price gets the rise color.
        int color = getResources().getColor(change >= 0 ? R.color.quote_rise : R.color.quote_fall);
        lastPriceText.setTextColor(color);
        changeText.setTextColor(color);
        changeRateText.setTextColor(color);
    }

    private static String format(double value, int digits) {
        // digits builds the pattern: 3 gives "%.3f", so 2.5 shows as 2.500. String.format uses the
        // default locale, so the decimal separator follows it.
        return String.format("%." + digits + "f", value);
    }

    /** Shows the main/sub indicator pair and requests its server data for the shown period. */
    public void selectIndex(IndexTypeBean mainIndex, IndexTypeBean subIndex) {
        // setIndexTypes takes sub before main, the reverse of this method's parameters.
        klineChart.setIndexTypes(subIndex, mainIndex);
        klineChart.updateIndexRenderers();
        klineChart.invalidate();
        // Nothing is requested while the intraday chart is shown; on a K-line period the
        // subscription is sent again with the new main indicator type, with no off request first.
        if (periodType != null) {
            subscribeChart(Service.SubType.SubOn);
        }
    }

    public void onOpenStandardSelected() {
        // The plain label and the _h label always get the same text.
        tjxhText.setText("标准版");
        tjxhTextH.setText("标准版");
    }

    public void onOpenSpecialSelected() {
        tjxhText.setText("旗舰版");
        tjxhTextH.setText("旗舰版");
    }

    public void onKyQuestionShown() {
        questionView.setVisibility(View.VISIBLE);
    }

    public void setBackgroundDim(boolean dim) {
        dimView.setVisibility(dim ? View.VISIBLE : View.GONE);
    }

    /**
     * Exposes the chart and the views below so other classes built with this activity can read or
     * change them.
     */
    public KLineChartView getKLineChartView() {
        return klineChart;
    }

    public String getQuoteCode() {
        return contract.getCode();
    }

    /**
     * Exposes BaseActivity's handler under a public name.
     */
    public Handler getMainHandler() {
        return getHandler();
    }

    public TextView getTjxhTextView() {
        return tjxhText;
    }

    public TextView getTjxhTextViewH() {
        return tjxhTextH;
    }

    public TextView getQuestionView() {
        return questionView;
    }

    public View getMinuteSelectView() {
        return minuteSelect;
    }

    public TextView getMinuteTextView() {
        return minuteText;
    }
}
