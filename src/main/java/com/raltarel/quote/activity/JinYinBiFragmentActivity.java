/*
 * Shows three line charts built from minute price series: XAU over XAG, XAU over XPD, and a
 * premium of Ag(T+D) over a price derived from XAG and USDCNY. For each of five instruments it
 * keeps a previous-period and a current-period QuoteMin. These come first from today's cache in
 * initData, then from TimeShareData events on the RxBus, and are written back to the cache in
 * onDestroy. subscribeMissingQuotes requests only the series still null, and refreshTask repeats
 * that every 10 seconds; each arriving series passes through onSocketEvent into
 * dispatchChartTasks, which posts a ChartTask to a background handler once all inputs of a chart
 * are present. Each build method creates its adapter once and sends a code that onMessage turns
 * into a new list row on the main thread.
 */
package com.raltarel.quote.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.aa;
import com.github.mikephil.charting.utils.Utils;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.SocketManager;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.kline.MinLineHelper;
import com.google.gson.reflect.TypeToken;
import com.raltarel.quote.adapter.MultiItemAdapter;
import com.raltarel.quote.adapter.chart.BaseChartAdapter;
import com.raltarel.quote.adapter.chart.LineChartAdapter;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.MinOuterClass;
import quote.Service;
import rx.android.schedulers.AndroidSchedulers;

public class JinYinBiFragmentActivity extends BaseActivity {
    private LinearLayout titleBar;
    private TextView titleView;
    private TextView rightText;
    private TextView leftText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View leftButton;
    private View rightButton;
    private String code;
    private String title;

    private ListView contentList;

    private List<Map<String,Object>> contractList;
    /**
     * Starts empty in initViews and gains one chart row each time onMessage receives a chart-ready
     * code.
     */
    private MultiItemAdapter quoteAdapter;
    /**
     * Opened in initData, where the ten quote fields are read from it, and written back in
     * onDestroy under the same date-stamped keys.
     */
    private CacheManager dataCache;
    private DateFormatter dateUtil = DateFormatter.getInstance();

    /**
     * Handler on the HandlerThread started in initData; dispatchChartTasks posts ChartTask
     * instances here, and they run one after another on that thread.
     */
    private Handler refreshTaskHandler;
    /**
     * Latest map delivered with subCode 2 (current) or 8 (previous). Each TimeShareData event
     * replaces the map with a single-entry map, so these hold only the most recent instrument,
     * while the quote fields below keep what has been collected.
     */
    private Map<String, RaltarelQuoteProto.QuoteMin> minQuotes = new HashMap<>();
    private Map<String, RaltarelQuoteProto.QuoteMin> preMinQuotes = new HashMap<>();
    /**
     * Previous-period and current-period series, paired per instrument. Each stays null until it
     * is loaded from cache or filled by dispatchChartTasks. Once set, it is not replaced, so the
     * first series received for a slot is the one charted.
     */
    RaltarelQuoteProto.QuoteMin prevXauQuote;
    RaltarelQuoteProto.QuoteMin xauQuote;
    RaltarelQuoteProto.QuoteMin prevXagQuote;
    RaltarelQuoteProto.QuoteMin xagQuote;
    RaltarelQuoteProto.QuoteMin prevXpdQuote;
    RaltarelQuoteProto.QuoteMin xpdQuote;
    RaltarelQuoteProto.QuoteMin prevAgTdQuote;
    RaltarelQuoteProto.QuoteMin agTdQuote;
    RaltarelQuoteProto.QuoteMin prevUsdCnyQuote;
    RaltarelQuoteProto.QuoteMin usdCnyQuote;
    /**
     * Null until their build method succeeds; the null checks in dispatchChartTasks, ChartTask and
     * the build methods mean each adapter is created at most once per activity instance.
     */
    LineChartAdapter jybChartData;
    LineChartAdapter jpbChartData;
    LineChartAdapter tdChartData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_jinyinbi);
        code = getIntent().getStringExtra("code");
        title = getIntent().getStringExtra("title");
        // The contract list comes from the jinyinbi_contract setting; only entries whose code.market
        // matches a case in subscribeMissingQuotes trigger any request.
        contractList = JsonUtils2.fromJson(getResources().getString(R.string.jinyinbi_contract), new TypeToken<List<Map<String, Object>>>() {}.getType());

        // Chart building runs on this background looper so the ratio loops stay off the UI thread;
        // results come back through sendHandlerMessage.
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        refreshTaskHandler = new Handler(handlerThread.getLooper());
        dataCache = CacheManager.getInstance(JinYinBiFragmentActivity.this);
        // Every cache key carries this date, so on a new calendar day nothing is found and all
        // series are requested again; onDestroy builds its keys with the same format.
        String today = dateUtil.format("yyyy-MM-dd", System.currentTimeMillis());
        // One try covers all ten reads: if any read or cast throws, the fields after it stay null
        // and are requested later by subscribeMissingQuotes.
        try {

            prevAgTdQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("premincacheAg(T+D).SGE"+ "JYB"+today);

            prevXauQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("premincacheXAU.GOLD"+ "JYB"+today);

            prevXagQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("premincacheXAG.GOLD"+ "JYB"+today);

            prevXpdQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("premincacheXPD.GOLD"+ "JYB"+today);

            prevUsdCnyQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("premincacheUSDCNY.FOREX"+ "JYB"+today);

            agTdQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("mincacheAg(T+D).SGE"+ "JYB"+today);

            xauQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("mincacheXAU.GOLD"+ "JYB"+today);

            xagQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("mincacheXAG.GOLD"+ "JYB"+today);

            xpdQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("mincacheXPD.GOLD"+ "JYB"+today);

            usdCnyQuote = (RaltarelQuoteProto.QuoteMin)dataCache.getAsObject("mincacheUSDCNY.FOREX"+ "JYB"+today);

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void findViews() {
        titleBar = (LinearLayout) findViewById(R.id.mtb_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        leftButton = findViewById(R.id.left_bt);
        rightButton = findViewById(R.id.right_bt);

        contentList = (ListView) findViewById(R.id.content_view);


    }

    @Override
    protected void initViews() {
        findViews();

        titleView.setSingleLine(true);
        titleView.setText(title);
        leftIcon.setImageResource(R.drawable.arrow_left);
        leftText.setText("  ");
        rightIcon.setVisibility(View.GONE);

        ArrayList<BaseChartAdapter> dataList = new ArrayList<BaseChartAdapter>();
        // Initialises the chart library's Utils with the resources before any chart adapter is
        // made.
        Utils.init(getResources());
        quoteAdapter = new MultiItemAdapter(JinYinBiFragmentActivity.this,dataList);
        contentList.setAdapter(quoteAdapter);

        // The loading dialog stays up until onMessage handles its first message, whatever the
        // code.
        showDialog(getResources().getString(R.string.loading_waiting));

    }

    @Override
    protected void bindListeners() {
        // The left button only closes the activity; onDestroy then saves whatever quotes were
        // collected.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitialData() {

    }

    @Override
    protected void afterInit() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only sends an analytics event; the click has no other effect here.
            case R.id.tv_zd_zdf:
                MobclickAgent.onEvent(JinYinBiFragmentActivity.this, "010122");


                break;
        }
    }


    @Override
    protected void onMessage(Message msg) {
        // Removes every pending post of refreshTask, which ends the retry loop until startRefresh
        // posts it again.
        mHandler.removeCallbacks(refreshTask);
        dismissDialog();
        switch (msg.what) {

            // 16385, 16386 and 16387 are the codes sent by buildJybChart, buildJpbChart and
            // buildTdChart after creating their adapter; the null checks skip the add if the
            // adapter is absent.
            case 16385:
                if(jybChartData!=null) quoteAdapter.add(jybChartData);
                break;
            case 16386:
                if(jpbChartData!=null) quoteAdapter.add(jpbChartData);
                break;
            case 16387:
                if(tdChartData!=null)quoteAdapter.add(tdChartData);
                break;

        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again and restarts the request and retry cycle each time the activity returns
        // to the foreground.
        startRefresh();



    }

    @Override
    public void onPause(){
        super.onPause();
        // Only the bus subscriptions are cleared; a pending refreshTask stays posted until
        // onMessage or onDestroy removes it.
        stopRefresh();

    }

    public void startRefresh(){
        // Registers again from scratch, so a restart after a reconnect does not double the listeners.
        clearSubscriptions();
        // Connection states arrive as IntWrapper values; calling onSocketEvent with no extra
        // argument routes them to its eventCode branch.
        addSubscription(RxBus.getInstance().toObservable(IntWrapper.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<IntWrapper>() {
                    @Override
                    public void call(IntWrapper state) {
                        onSocketEvent(state.getValue(), 0);
                    }
                }));
        // A minute series ending before today is the previous period (8), any other the current one (2).
        addSubscription(RxBus.getInstance().toObservable(TimeShareData.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<TimeShareData>() {
                    @Override
                    public void call(TimeShareData data) {
                        Service.ResponseMin min = data.getResponseMin();
                        // Absent or empty responses are dropped, so they never mark a series as
                        // received.
                        if (min == null || min.getMinDataCount() == 0) return;
                        RaltarelQuoteProto.QuoteMin.Builder quote = RaltarelQuoteProto.QuoteMin.newBuilder();
                        // Times and prices are added in step, so index i of both lists refers to
                        // the same minute.
                        for (MinOuterClass.Min m : min.getMinDataList()) quote.addTime(m.getTime()).addPrice(m.getPrice());
                        boolean previous = min.getMinData(min.getMinDataCount() - 1).getTime() < todayStart();
                        // dispatchChartTasks looks this map up with keys such as XAU.GOLD, so only
                        // a response code in that form fills a quote field.
                        onSocketEvent(0, previous ? 8 : 2, Collections.singletonMap(data.getCode(), quote.build()));
                    }
                }));
        subscribeMissingQuotes();
        // Then asks the socket layer to connect and flushes the connection manager, the same two
        // steps refreshTask repeats.
        SocketManager.getInstance().notifyEvent("CONNECT");
        ConnectionManager.getInstance().flush();
        // Each call posts another refreshTask; only onMessage removes it.
        mHandler.postDelayed(refreshTask, 10*1000);

    }
    public void stopRefresh(){
        clearSubscriptions();

    }
    /**
     * Retry loop: asks again for any series still missing and reconnects, every 10 seconds, until
     * onMessage removes it.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            //向服务器订阅商品行情
            subscribeMissingQuotes();

            SocketManager.getInstance().notifyEvent("CONNECT");
            ConnectionManager.getInstance().flush();
            mHandler.postDelayed(this, 10*1000);
        }
    };

    /**
     * Walks the contract list and, for each known instrument, requests the current series (tag
     * JYB, end 0) and the previous series (tag JYBpre, ending at the trading-day start), each only
     * while its field is null. When both fields are already set, as after a cache hit, it calls
     * dispatchChartTasks directly, because no bus event would otherwise start the charts.
     */
    public void subscribeMissingQuotes(){
        MinLineHelper minLine = QuoteDataManager.getInstance().getDynaStore();
        // Computed once, so every previous-period request in this pass ends at the same instant.
        long dayStart = todayStart();

        for(Map<String,Object> map: contractList) {
            String contractCodeAndMarket = map.get("code")+"."+map.get("market");
            switch(contractCodeAndMarket) {
                case "Ag(T+D).SGE":
                    if(agTdQuote==null) {
                        minLine.subscribeMinByEnd("JYB", Service.SubType.SubNone, "SGE", "Ag(T+D)", 0);
                    }
                    if(prevAgTdQuote==null) {
                        minLine.subscribeMinByEnd("JYBpre", Service.SubType.SubNone, "SGE", "Ag(T+D)", dayStart);
                    }
                    if(agTdQuote!=null && prevAgTdQuote!=null) dispatchChartTasks();
                    break;
                case "XAU.GOLD":
                    if(xauQuote==null){
                        minLine.subscribeMinByEnd("JYB", Service.SubType.SubNone, "GOLD", "XAU", 0);
                    }
                    if(prevXauQuote==null) {
                        minLine.subscribeMinByEnd("JYBpre", Service.SubType.SubNone, "GOLD", "XAU", dayStart);
                    }
                    if(xauQuote!=null && prevXauQuote!=null) dispatchChartTasks();
                    break;
                case "XAG.GOLD":
                    if(xagQuote==null){
                        minLine.subscribeMinByEnd("JYB", Service.SubType.SubNone, "GOLD", "XAG", 0);
                    }
                    if(prevXagQuote==null) {
                        minLine.subscribeMinByEnd("JYBpre", Service.SubType.SubNone, "GOLD", "XAG", dayStart);
                    }
                    if(xagQuote!=null && prevXagQuote!=null) dispatchChartTasks();
                    break;
                case "XPD.GOLD":
                    if(xpdQuote==null){
                        minLine.subscribeMinByEnd("JYB", Service.SubType.SubNone, "GOLD", "XPD", 0);
                    }
                    if(prevXpdQuote==null) {
                        minLine.subscribeMinByEnd("JYBpre", Service.SubType.SubNone, "GOLD", "XPD", dayStart);
                    }
                    if(prevXpdQuote!=null && xpdQuote!=null) dispatchChartTasks();
                    break;
                case "USDCNY.FOREX":
                    if(usdCnyQuote==null) {
                        minLine.subscribeMinByEnd("JYB", Service.SubType.SubNone, "FOREX", "USDCNY", 0);
                    }
                    if(prevUsdCnyQuote==null) {
                        minLine.subscribeMinByEnd("JYBpre", Service.SubType.SubNone, "FOREX", "USDCNY", dayStart);
                    }
                    if(usdCnyQuote!=null && prevUsdCnyQuote!=null) dispatchChartTasks();
                    break;
            }
        }
    }

    /**
     * Runs on the background handler. Tasks on that looper run one at a time, and the adapter null
     * check turns a repeated post for a chart already built into a no-op.
     */
    class ChartTask implements Runnable{
        private String type;
        public ChartTask(String t){
            this.type = t;
        }

        @Override
        public void run() {
            if("TD".equals(type) && tdChartData==null)  buildTdChart();
            else if("JYB".equals(type) && jybChartData==null) buildJybChart();
            else if("JPB".equals(type) && jpbChartData==null) buildJpbChart();
        }

    }

    /**
     * Builds the XAU/XAG ratio line over the previous and then the current period. XAG goes into a
     * map keyed by timestamp, but only every fifth sample (indices 0, 5, 10, ...), so an XAU
     * minute is plotted only where such an XAG sample has the same timestamp. A missing series
     * throws inside the try; the exception is printed and the chart is left unbuilt.
     */
    public void buildJybChart(){
        try {

            // Current XAG is put first and previous XAG second, so on a shared timestamp the
            // previous-period price is the one kept.
            Map<Long, Double> xagMap = new HashMap<>();
            int preXagQuoteSize = xagQuote.getPriceList().size();
            for(int i = 0; i < preXagQuoteSize; i++) {

                if( i % 5 == 0) xagMap.put(xagQuote.getTime(i), xagQuote.getPrice(i));

            }
            int xagQuoteSize = prevXagQuote.getPriceList().size();
            for(int i = 0; i < xagQuoteSize; i++) {
                if(i%5==0) xagMap.put(prevXagQuote.getTime(i), prevXagQuote.getPrice(i));
            }

            ArrayList<Entry> jybValues = new ArrayList<Entry>();

            // Maps a point index to a date label for the x axis; the keys are values of cur, the
            // running count of plotted points.
            Map<Integer, aa> customXValues = new HashMap<>();

            int cur = 0;



            int preXauQuoteSize = prevXauQuote.getPriceList().size();
            ArrayList<String> xVals = new ArrayList<String>();
            Calendar c = Calendar.getInstance();
            // The first label, at key 1, carries the date of the first previous-period XAU sample.
            if(preXauQuoteSize>0)customXValues.put(1, new aa(dateUtil.format("MM月dd日",prevXauQuote.getTime(0)*1000),0,true,true));
            for(int i = 0; i < preXauQuoteSize; i++) {
                long timeStamp = prevXauQuote.getTime(i);
                double price = prevXauQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                // A sample at 00:01 local time marks a new day; its label is keyed by cur, which
                // is the index the next plotted point will receive.
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    customXValues.put(cur, new aa(dateUtil.format("MM月dd日", timeStamp * 1000), 0, true, true));
                }

                double xagPrice = 0.0;
                if(xagMap.get(timeStamp)!=null)
                xagPrice = xagMap.get(timeStamp);
                // Ratio of XAU to XAG at the same second, e.g. 2000 / 25 = 80; it is 0 when no
                // sampled XAG price exists, and only positive ratios are plotted.
                float jybPrice = xagMap.get(timeStamp)!=null ? (float)(price/xagPrice):0;

                // cur counts plotted points: the entry's x index is cur-1 and its label is cur, so
                // the third point plotted has index 2 and label 3.
                if(jybPrice > 0){
                    cur += 1;
                    jybValues.add(new Entry(jybPrice,cur-1));


                    xVals.add(""+cur);
                }

            }
            int xauQuoteSize = xauQuote.getPriceList().size();
            // A first-date label for the current period is added only when the previous period
            // added none, and it goes at key cur + 1.
            if(xauQuoteSize>0 && customXValues.size()==0)customXValues.put(cur + 1, new aa(dateUtil.format("MM月dd日",xauQuote.getTime(0)*1000),0,true,true));
            for(int i = 0; i < xauQuoteSize; i++) {
                long timeStamp = xauQuote.getTime(i);
                double price = xauQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    customXValues.put(cur, new aa(dateUtil.format("MM月dd日", timeStamp * 1000), 0, true, true));
                }
                double xagPrice = 0;
                if(xagMap.get(timeStamp)!=null)
                xagPrice = xagMap.get(timeStamp);

                float jybPrice = xagMap.get(timeStamp)!=null ? (float)(price/xagPrice):0;

                if(jybPrice > 0){
                    cur += 1;
                    jybValues.add(new Entry(jybPrice,cur-1));
                    xVals.add(""+cur);
                }

            }


            LineDataSet jybSet  = new LineDataSet(jybValues, "金银比");
            jybSet.a(1f);
            jybSet.a(YAxis.AxisDependency.LEFT);
            jybSet.d(Color.BLACK);
            jybSet.d(false);
            jybSet.g(false);
            jybSet.b(false);
            jybSet.a(new com.github.mikephil.charting.h.c(2));
            jybSet.a(true);

            LineData quoteData = new LineData(xVals, jybSet);

            // The message lets onMessage add the adapter to the list on the main thread; a result
            // with no points still creates the adapter and sends the code.
            if(jybChartData==null){
                jybChartData = new LineChartAdapter(quoteData,JinYinBiFragmentActivity.this,customXValues);
                sendHandlerMessage(16385, null);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same steps as buildJybChart, with XPD in place of XAG. Every fifth XPD sample from both
     * periods is mapped by timestamp, and each matching XAU price is divided by it; for example,
     * XAU 2000 over XPD 1000 gives 2.
     */
    public void buildJpbChart(){
        try {
            Map<Long, Double> xpdMap = new HashMap<>();
            int preXpdQuoteSize = xpdQuote.getPriceList().size();
            for(int i = 0; i < preXpdQuoteSize; i++) {
                if(i % 5 == 0)xpdMap.put(xpdQuote.getTime(i), xpdQuote.getPrice(i));
            }
            int xpdQuoteSize = prevXpdQuote.getPriceList().size();
            for(int i = 0; i < xpdQuoteSize; i++) {
                if( i % 5 == 0) xpdMap.put(prevXpdQuote.getTime(i), prevXpdQuote.getPrice(i));
            }

            ArrayList<String> xVals = new ArrayList<String>();

            ArrayList<Entry> jpbValues = new ArrayList<Entry>();

            Map<Integer, aa> customXValues = new HashMap<>();

            int cur = 0;



            int preXauQuoteSize = prevXauQuote.getPriceList().size();
            Calendar c = Calendar.getInstance();
            if(preXauQuoteSize>0)customXValues.put(1, new aa(dateUtil.format("MM月dd日",prevXauQuote.getTime(0)*1000),0,true,true));
            for(int i = 0; i < preXauQuoteSize; i++) {
                long timeStamp = prevXauQuote.getTime(i);
                double price = prevXauQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    customXValues.put(cur, new aa(dateUtil.format("MM月dd日",timeStamp*1000),0,true,true));
                }
                double xPdPrice= 0.0;
                if(xpdMap.get(timeStamp)!=null)
                xPdPrice = xpdMap.get(timeStamp);
                float jpbPrice =xpdMap.get(timeStamp)!=null? (float)(price/xPdPrice):0;

                if(jpbPrice > 0){
                    cur += 1;
                    jpbValues.add(new Entry(jpbPrice,cur-1));

                    xVals.add(""+cur);
                }


            }

            int xauQuoteSize = xauQuote.getPriceList().size();
            if(xauQuoteSize>0 && customXValues.size()==0)  customXValues.put(cur + 1, new aa(dateUtil.format("MM月dd日",xauQuote.getTime(0)*1000),0,true,true));
            for(int i = 0; i < xauQuoteSize; i++) {
                long timeStamp = xauQuote.getTime(i);
                double price = xauQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    customXValues.put(cur, new aa(dateUtil.format("MM月dd日",timeStamp*1000),0,true,true));
                }
                double xPdPrice= 0.0;
                if(xpdMap.get(timeStamp)!=null)
                xPdPrice = xpdMap.get(timeStamp);
                float jpbPrice =xpdMap.get(timeStamp)!=null? (float)(price/xPdPrice):0;

                if(jpbPrice > 0){
                    cur += 1;
                    jpbValues.add(new Entry(jpbPrice,cur-1));

                    xVals.add(""+cur);
                }
            }


            LineDataSet jpbSet  = new LineDataSet(jpbValues, "金钯比");
            jpbSet.a(1f);
            jpbSet.a(YAxis.AxisDependency.LEFT);
            jpbSet.d(Color.BLACK);
            jpbSet.d(false);
            jpbSet.g(false);
            jpbSet.b(false);
            jpbSet.a(new com.github.mikephil.charting.h.c(2));
            jpbSet.a(true);

            LineData quoteData = new LineData(xVals, jpbSet);

            // As in buildJybChart, the adapter is created even when no point was plotted, and
            // 16386 is sent once.
            if(jpbChartData==null){
                jpbChartData = new LineChartAdapter(quoteData,JinYinBiFragmentActivity.this,customXValues);
                sendHandlerMessage(16386, null);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the Ag(T+D) premium line. XAG and USDCNY from both periods are mapped by timestamp
     * using every sample, not every fifth. For each Ag(T+D) minute with both matches, the premium
     * is its price minus XAG divided by 31.05, times USDCNY, times 1000.
     */
    public void buildTdChart(){
        try {
            Map<Long, Double> xag = new HashMap<>();
            int preXagQuoteSize = xagQuote.getPriceList().size();
            for(int i = 0; i < preXagQuoteSize; i++) {
                xag.put(xagQuote.getTime(i), xagQuote.getPrice(i));
            }
            int xagQuoteSize = prevXagQuote.getPriceList().size();
            for(int i = 0; i < xagQuoteSize; i++) {
                xag.put(prevXagQuote.getTime(i), prevXagQuote.getPrice(i));
            }

            Map<Long, Double> usdMap = new HashMap<>();
            int preUsdCnyQuoteSize = usdCnyQuote.getPriceList().size();
            for(int i = 0; i < preUsdCnyQuoteSize; i++) {
                usdMap.put(usdCnyQuote.getTime(i), usdCnyQuote.getPrice(i));
            }
            int usdCnyQuoteSize = prevUsdCnyQuote.getPriceList().size();
            for(int i = 0; i < usdCnyQuoteSize; i++) {
                usdMap.put(prevUsdCnyQuote.getTime(i), prevUsdCnyQuote.getPrice(i));
            }
            ArrayList<String> xVals = new ArrayList<String>();

            ArrayList<Entry> jybValues = new ArrayList<Entry>();

            Map<Integer, aa> customXValues = new HashMap<>();

            int cur = 0;
            int todayMinQuoteSize = prevAgTdQuote.getPriceList().size();
            Calendar c = Calendar.getInstance();
            for(int i = 0; i < todayMinQuoteSize; i++) {
                long timeStamp = prevAgTdQuote.getTime(i);
                double price      = prevAgTdQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    // In this loop a day label is keyed by cur+1, one more than in the other
                    // loops.
                    customXValues.put(cur+1, new aa(dateUtil.format("MM月dd日",timeStamp*1000),0,true,true));
                }
                Double xagPrice = xag.get(timeStamp);
                Double usdPrice = usdMap.get(timeStamp);
                float tdPrice = 0;
                // With XAG 25 and USDCNY 7: 25 / 31.05 ≈ 0.805153, times 7 ≈ 5.636071, times 1000
                // ≈ 5636.07; an Ag(T+D) price of 5800 then gives a premium of about 163.93.
                if (xagPrice != null && usdPrice != null) {
                    BigDecimal xagDataSet = new BigDecimal(xagPrice.doubleValue());
                    BigDecimal standardAu = new BigDecimal(31.05);
                    // The quotient is kept to six decimal places, rounded half-even.
                    BigDecimal standartDA = xagDataSet.divide(standardAu, 6, BigDecimal.ROUND_HALF_EVEN);
                    standartDA = standartDA.multiply(new BigDecimal(usdPrice.doubleValue()));
                    standartDA = standartDA.multiply(new BigDecimal(1000));
                    BigDecimal tdDataSet = new BigDecimal(price);

                    tdPrice = tdDataSet.subtract(standartDA).floatValue();
                }

                // Previous-period minutes are plotted only when the premium is positive, so
                // unmatched minutes (premium 0) and negative premiums are left out.
                if(tdPrice > 0){
                    // The first plotted previous-period point also sets the first date label when
                    // no 00:01 label was found before it.
                    if (customXValues.size()==0) customXValues.put(cur + 1, new aa(dateUtil.format("MM月dd日", timeStamp*1000),0,true,true));
                    cur += 1;
                    jybValues.add(new Entry(tdPrice,cur-1));

                    xVals.add(""+cur);
                }

            }
            int todayMinTdQuoteSize = agTdQuote.getPriceList().size();
            for(int i = 0; i < todayMinTdQuoteSize; i++) {
                long timeStamp = agTdQuote.getTime(i);
                double price      = agTdQuote.getPrice(i);
                c.setTimeInMillis(timeStamp * 1000);
                if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 1){
                    customXValues.put(cur, new aa(dateUtil.format("MM月dd日",timeStamp*1000),0,true,true));
                }
                Double xagPrice = xag.get(timeStamp);
                Double usdPrice = usdMap.get(timeStamp);
                float tdPrice = 0;
                if (xagPrice != null && usdPrice != null) {
                    BigDecimal xagDataSet = new BigDecimal(xagPrice.doubleValue());
                    BigDecimal standardAu = new BigDecimal(31.05);
                    BigDecimal standartDA = xagDataSet.divide(standardAu, 6, BigDecimal.ROUND_HALF_EVEN);
                    standartDA = standartDA.multiply(new BigDecimal(usdPrice.doubleValue()));
                    standartDA = standartDA.multiply(new BigDecimal(1000));
                    BigDecimal tdDataSet = new BigDecimal(price);

                    tdPrice = tdDataSet.subtract(standartDA).floatValue();
                }
                // The first current-period minute adds a date label at key cur if no label exists
                // yet.
                if (customXValues.size()==0) customXValues.put(cur, new aa(dateUtil.format("MM月dd日", timeStamp*1000),0,true,true));

                // Every current-period minute is plotted: the value is 0 where XAG or USDCNY has
                // no sample at that second, and negative premiums are kept as they are.
                cur += 1;
                jybValues.add(new Entry(tdPrice,cur-1));

                xVals.add(""+cur);
            }

            LineDataSet jybSet  = new LineDataSet(jybValues, "TD溢价比");
            jybSet.a(1f);
            jybSet.a(YAxis.AxisDependency.LEFT);
            jybSet.d(Color.BLACK);
            jybSet.d(false);
            jybSet.g(false);
            jybSet.b(false);
            jybSet.a(new com.github.mikephil.charting.h.c(2));
            jybSet.a(true);

            LineData quoteData = new LineData(xVals, jybSet);

            // The TD adapter is made only when at least one point was plotted; otherwise it stays
            // null, and a later dispatchChartTasks call may post the task again.
            if(tdChartData==null && xVals.size()>0){
                tdChartData = new LineChartAdapter(quoteData,JinYinBiFragmentActivity.this,customXValues);
                sendHandlerMessage(16387, null);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /** Start of the current trading day in seconds (the night session from 20:00 opens the next one), the end of the previous-period request. */
    private static long todayStart() {
        Calendar c = Calendar.getInstance();
        // At 10:30 the date steps back one day, giving 20:00 yesterday; at 21:15 it stays, giving
        // 20:00 today.
        if (c.get(Calendar.HOUR_OF_DAY) < 20) c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.MINUTE, 0);
        // Milliseconds are left as they were, but dividing by 1000 drops them from the seconds
        // returned.
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Two kinds of call meet here. When args is non-empty it carries a map of series, routed by
     * subCode (2 current, 8 previous); when it is empty the call is a connection event, routed by
     * eventCode. Codes without a case have no effect, and a failed cast of args[0] is caught and
     * printed.
     */
    public void onSocketEvent(final int eventCode, int subCode, final Object... args){
        try {
            if(args!=null &&  args.length > 0){
                switch (subCode){
                    case 2:
                        minQuotes = (Map<String,RaltarelQuoteProto.QuoteMin>)args[0];
                        dispatchChartTasks();
                        break;
                    case 8:
                        preMinQuotes = (Map<String,RaltarelQuoteProto.QuoteMin>)args[0];
                        dispatchChartTasks();
                        break;

                }


            }else{
                switch (eventCode) {
                    case 16://连接成功
                        Logger.info("JinYinBiFragmentActivity", "连接成功");
                        // A successful connection restarts the whole subscribe, request and retry
                        // cycle through startRefresh.
                        sendHandlerMessage(32768, null);
                        startRefresh();
                        break;
                    case 256://连接关闭
                        Logger.info("JinYinBiFragmentActivity", "连接关闭");
                        // Each non-success state sends the same message code 39321; the series
                        // already collected are kept.
                        sendHandlerMessage(39321, null);
                        break;
                    case 512://连接失败
                        Logger.info("JinYinBiFragmentActivity", "连接失败");
                        sendHandlerMessage(39321, null);
                        break;
                    case 1024://无网络，请检查
                        Logger.info("JinYinBiFragmentActivity", "无网络，请检查");
                        sendHandlerMessage(39321, null);
                        break;
                    case 64://正在连接...
                        Logger.info("JinYinBiFragmentActivity", "正在连接...");
                        sendHandlerMessage(39321, null);
                        break;
                    case 4096://数据解析异常
                        Logger.info("JinYinBiFragmentActivity", "数据解析异常");
                        sendHandlerMessage(39321, null);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies series from the latest maps into any quote field still null. It then posts a
     * ChartTask for each chart whose inputs are all present and whose adapter is not yet built.
     * Because each event replaces its map, the fields fill one instrument at a time across calls.
     */
    public void dispatchChartTasks(){
        // Both maps start as empty HashMaps and are only replaced from args[0], so this guard
        // returns only when a null was delivered there.
        if(minQuotes==null || preMinQuotes==null) return;

        if(prevXauQuote==null) this.prevXauQuote = preMinQuotes.get("XAU.GOLD");
        if(xauQuote==null) this.xauQuote = minQuotes.get("XAU.GOLD");
        if(prevXagQuote==null) this.prevXagQuote = preMinQuotes.get("XAG.GOLD");
        if(xagQuote==null) this.xagQuote = minQuotes.get("XAG.GOLD");
        if(prevXpdQuote==null) this.prevXpdQuote = preMinQuotes.get("XPD.GOLD");
        if(xpdQuote==null) this.xpdQuote = minQuotes.get("XPD.GOLD");
        if(prevAgTdQuote==null) this.prevAgTdQuote = preMinQuotes.get("Ag(T+D).SGE");
        if(agTdQuote==null) this.agTdQuote = minQuotes.get("Ag(T+D).SGE");
        if(prevUsdCnyQuote==null) this.prevUsdCnyQuote = preMinQuotes.get("USDCNY.FOREX");
        if(usdCnyQuote==null) this.usdCnyQuote = minQuotes.get("USDCNY.FOREX");

        // The XAU/XAG ratio needs XAU and XAG from both periods.
        if(prevXauQuote!=null && xauQuote!=null && prevXagQuote!=null && xagQuote!=null && jybChartData==null){
            refreshTaskHandler.post(new ChartTask("JYB"));
        }
        // The XAU/XPD ratio needs XAU and XPD from both periods.
        if(prevXpdQuote!=null && xpdQuote!=null && prevXauQuote!=null && xauQuote!=null && jpbChartData==null){
            refreshTaskHandler.post(new ChartTask("JPB"));
        }

        // The premium chart needs six series: XAG, Ag(T+D) and USDCNY, each for both periods.
        if(prevXagQuote!=null && xagQuote!=null && prevAgTdQuote!=null && agTdQuote!=null && prevUsdCnyQuote!=null && usdCnyQuote!=null && tdChartData==null){
            refreshTaskHandler.post(new ChartTask("TD"));
        }
    }

    @Override
    protected void onDestroy(){
        // The base class drops its handler in onDestroy, so the retry loop must not run after it.
        mHandler.removeCallbacks(refreshTask);
        super.onDestroy();
        String today = dateUtil.format("yyyy-MM-dd", System.currentTimeMillis());

        // Previous-period series are kept for three days (3*24*3600 = 259200 s) and current ones
        // for 3600 s, under the same date-stamped keys initData reads back.
        dataCache.put("premincacheAg(T+D).SGE"+ "JYB"+today,prevAgTdQuote, 3*24*3600);
        dataCache.put("premincacheXAU.GOLD"+ "JYB"+today,prevXauQuote, 3*24*3600);
        dataCache.put("premincacheXAG.GOLD"+ "JYB"+today,prevXagQuote, 3*24*3600);
        dataCache.put("premincacheXPD.GOLD"+ "JYB"+today,prevXpdQuote, 3*24*3600);
        dataCache.put("premincacheUSDCNY.FOREX"+ "JYB"+today,prevUsdCnyQuote, 3*24*3600);
        dataCache.put("mincacheAg(T+D).SGE"+ "JYB"+today,agTdQuote, 3600);
        dataCache.put("mincacheXAU.GOLD"+ "JYB"+today,xauQuote, 3600);
        dataCache.put("mincacheXAG.GOLD"+ "JYB"+today,xagQuote, 3600);
        dataCache.put("mincacheXPD.GOLD"+ "JYB"+today,xpdQuote, 3600);
        dataCache.put("mincacheUSDCNY.FOREX"+ "JYB"+today,usdCnyQuote, 3600);
    }
}
