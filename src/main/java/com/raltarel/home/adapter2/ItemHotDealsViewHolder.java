/*
 * Drives the home-page card that pages through the user's self-selected contracts and keeps their
 * live quotes current. The constructor builds one or two OptionalView pages from
 * SelfOptionalController's stock list, then listens on the bus so that login, logout, list changes
 * and connection results either rebuild the pages or renew the quote feed. onStop2 registers
 * listeners for static and dynamic quote data and sends a SubOn request for the current contracts
 * through ConnectionManager. onStart2 sends SubOff for the dynamic list and drops those listeners,
 * and start and stop flip optionalEnabled before calling them. Incoming quote updates go only to
 * the page currently shown.
 */
package com.raltarel.home.adapter2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntPair;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.home.adapter.OptionalPagerAdapter;
import com.raltarel.home.views.OptionalView;
import com.raltarel.quote.controller.SelfOptionalController;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.talranix.widget.BannerViewPager;
import com.talranix.widget.indicator.PageIndicatorView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import quote.DynaOuterClass;
import quote.Service;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ItemHotDealsViewHolder extends HomeItemBase implements LifecycleListener
{

    public static final String TAG = "ItemHotDealsViewHolder";

    /**
     * The context is cast to BaseActivity in the constructor because the holder uses its
     * subscription helpers, so any other Context type throws ClassCastException.
     */
    private BaseActivity activity;

    private BannerViewPager bannerPager;

    private PageIndicatorView indicatorView;
    /**
     * Pages handed to the pager adapter; a page's index matches the pager's current item.
     */
    private List<OptionalView> optionalViews = new ArrayList<>();
    /**
     * Reset to zero on a successful connection; a failed connection renews the subscription only
     * while this is below 2.
     */
    private int retryCount = 0;
    /**
     * The activity's own CompositeSubscription object. onStop2 adds the quote listeners to it, and
     * both onStart2 and onStop2 clear it.
     */
    private CompositeSubscription subscriptions;

    /**
     * True between start and stop; decides whether a list change must also cycle the quote
     * subscription.
     */
    private boolean optionalEnabled;
    private SelfOptionalController quoteController;
    /**
     * Copy of the self-stock list named by the SubOn and SubOff requests; onStop2 replaces it.
     */
    private List<ContractVO> contracts;

    public ItemHotDealsViewHolder(Context context, View itemView)
    {
        super(context);
        this.activity = (BaseActivity) context;
        Logger.log(TAG, "new ItemHotDealsViewHolder");
        indicatorView = itemView.findViewById(R.id.pivHotDeals);
        bannerPager = itemView.findViewById(R.id.vpHotDeals);
        // 绑定 Indicator View 到 ViewPager
        bannerPager.storePageIndicatorView(indicatorView);

        // With a dynamic count the indicator follows the pager's pages. The dots are shown only
        // for two or more pages; otherwise they are made invisible, which keeps their space.
        indicatorView.setDynamicCount(true);
        indicatorView.setOnPageIndicatorChangeListener(new PageIndicatorView.OnPageIndicatorChangeListener() {
            @Override
            public void onChange() {
                Logger.log(TAG, "setVpOptional onChange");
                if(indicatorView.getCount() > 1){
                    indicatorView.setVisibility(View.VISIBLE);
                }else{
                    indicatorView.setVisibility(View.INVISIBLE);
                }
            }
        });

        quoteController = SelfOptionalController.of(activity);
        // The constructor snapshots the self-stock list, builds pages from it, and then starts
        // listening, which also sends the first SubOn request.
        contracts = new ArrayList<ContractVO>(quoteController.getSelfStocks());
        setupOptionalViews(contracts);
        initData();
    }

    /**
     * Applies the same two-or-more-pages visibility rule as the indicator's change listener, on
     * demand.
     */
    public void updateIndicator(){
        if(indicatorView.getCount() > 1){
            indicatorView.setVisibility(View.VISIBLE);
        }else{
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the page views. With three or more contracts it makes two OptionalView pages,
     * passing index 1 and then 2 to setContracts; otherwise it makes one page with index 1, even
     * for a null or empty list. For example, five contracts give pages 1 and 2, while two
     * contracts give page 1 only. The first call installs an OptionalPagerAdapter, and later calls
     * hand the new views to that adapter.
     */
    private void setupOptionalViews(List<ContractVO> optionalList)
    {
        Logger.log(TAG, "initView");
        optionalViews.clear();
        if (optionalList != null && optionalList.size() >= 3)
        {
            for (int i = 1; i < 3; i++)
            {
                OptionalView optionalView = new OptionalView(activity);
                optionalView.setContracts(optionalList, i);
                optionalViews.add(optionalView);
            }
        }
        else
        {
            OptionalView optionalView = new OptionalView(activity);
            optionalView.setContracts(optionalList, 1);
            optionalViews.add(optionalView);
        }

        if (bannerPager.getAdapter() == null)
        {
            OptionalPagerAdapter optionalPagerAdapter = new OptionalPagerAdapter(optionalViews);
            bannerPager.storeAdapter(optionalPagerAdapter);
        }
        else
        {
            ((OptionalPagerAdapter) bannerPager.getAdapter()).updateViews(optionalViews);
        }
        // On every scroll callback the current page re-reads its quotes, so a page brought into
        // view shows fresh data.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                refreshCurrentPage();
            }
            @Override
            public void onPageSelected(int i)
            {
            }
            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
    }

    /**
     * subscriptions must be set before start, because start calls onStop2, which clears and fills
     * it.
     */
    private void initData()
    {
        Logger.log(TAG, "initData");
        subscriptions = activity.getCompositeSubscription();
        addQuoteSubscriptions();
        start();
    }

    private void addQuoteSubscriptions()
    {
        Logger.log(TAG, "addQuoteSubscription");
        // For user events, code 24577 makes the controller fetch the stock list again, and code
        // 24578 rebuilds the pages from the controller's current list.
        activity.addSubscription(RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object o)
                    {
                        UserEvent event = (UserEvent) o;
                        handleUserEvent(event);
                    }

                    public void handleUserEvent(UserEvent userEvent)
                    {
                        //登录 查询自选股
                        if (userEvent.matchesEvent(24577))
                        {
                            Logger.log(TAG, "login in");
                            quoteController.fetchSelfStocks();
                        }
                        else if (userEvent.matchesEvent(24578))
                        {
                            Logger.log(TAG, "login out，set default selfstock");
                            // While the feed runs, the old contracts are unsubscribed, the pages
                            // are rebuilt, and onStop2 then resubscribes with the new list. The
                            // order matters because onStart2 sends SubOff for the contracts field
                            // before onStop2 replaces it.
                            if (optionalEnabled)
                            {
                                onStart2();
                                setupOptionalViews(quoteController.getSelfStocks());
                                onStop2();
                            }
                            else
                            {
                                setupOptionalViews(quoteController.getSelfStocks());
                            }
                        }
                    }
                }));
        // 自选股相关通知
        activity.addSubscription(RxBus.getInstance().toObservable(IntPair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber()
                {
                    @Override
                    public void call(Object o)
                    {
                        handleQuoteType((IntPair) o);
                    }

                    public void handleQuoteType(IntPair intPair)
                    {
                        // The pair's first value is the message type. Types 4103 and 4102 both
                        // rebuild the pages the same way; other types are only logged.
                        int type = intPair.getFirst();
                        Logger.log(TAG, "addQuoteSubscription type: " + type);
                        if (type == 4103) //添加自选股
                        {
                            Logger.log(TAG, "addQuoteSubscription SET_SELF_OPTIONAL_SUCC");
                            if (optionalEnabled)
                            {
                                onStart2();
                                setupOptionalViews(quoteController.getSelfStocks());
                                onStop2();
                            }
                            else
                            {
                                setupOptionalViews(quoteController.getSelfStocks());
                            }
                        }
                        else if (type == 4102) //查询自选股
                        {
                            Logger.log(TAG, "addQuoteSubscription GET_SELF_OPTIONAL");
                            if (optionalEnabled)
                            {
                                onStart2();
                                setupOptionalViews(quoteController.getSelfStocks());
                                onStop2();
                            }
                            else
                            {
                                setupOptionalViews(quoteController.getSelfStocks());

                            }
                        }
                    }
                }));

        // Connection states, dropping excess events under backpressure. State 16 resets retryCount
        // and renews the subscription, state 512 renews it while retryCount is below 2, and the
        // other listed states are only logged.
        activity.addSubscription(RxBus.getInstance().toObservable(IntWrapper.class)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber()
                {
                    @Override
                    public void call(Object o)
                    {
                        handleConnectionState((IntWrapper) o);
                    }

                    public void handleConnectionState(IntWrapper cs)
                    {
                        int connState = cs.getValue();
                        switch (connState)
                        {
                            case 64:
                                //正在连接
                                Logger.log(TAG, "正在连接...");
                                break;
                            case 16:
                                //连接成功
                                Logger.log(TAG, "连接成功");
                                onStop2();
                                retryCount = 0;
                                break;
                            case 512:
                                //连接失败
                                Logger.log(TAG, "连接失败");
                                Logger.log(TAG, "连接失败");
                                if (retryCount < 2)
                                {
                                    onStop2();
                                }
                                break;
                            case 256:
                                //连接关闭
                                Logger.log(TAG, "连接关闭");
                                break;
                            case 1024:
                                //无网络，请检查
                                Logger.log(TAG, "无网络，请检查");
                                break;
                            case 4096:
                                //数据解析异常
                                Logger.log(TAG, "数据解析异常");
                                break;
                        }
                    }
                }));
    }

    /**
     * Marks the feed enabled and subscribes through onStop2.
     */
    public void start()
    {
        optionalEnabled = true;
        onStop2();
    }

    /**
     * Marks the feed disabled and unsubscribes through onStart2.
     */
    public void stop()
    {
        optionalEnabled = false;
        onStart2();
    }

    @Override
    public void onStop2()
    {
        // Clearing first keeps repeated calls from stacking duplicate listeners.
        subscriptions.clear();
        // Static data for a contract triggers a redraw from the cached dynamic quote, keyed as
        // instrumentID.exchangeID; for example, instrument X1 on exchange EX gives the key X1.EX.
        subscriptions.add(RxBus.getInstance().toObservable(StaticCodeHolder.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber()
                {
                    @Override
                    public void call(Object o)
                    {
                        handleStaticCode((StaticCodeHolder) o);
                    }

                    public void handleStaticCode(StaticCodeHolder scHolder)
                    {
                        refreshDyna(scHolder.getStaticCode().getInstrumentID() + "." + scHolder.getStaticCode().getExchangeID());
                    }
                }));

        // Each dynamic quote update goes straight to the visible page.
        subscriptions.add(RxBus.getInstance().toObservable(DynaEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber()
                {
                    @Override
                    public void call(Object o)
                    {
                        handleDynaEntry((DynaEntry) o);
                    }

                    public void handleDynaEntry(DynaEntry dynaEntry)
                    {
                        updateDyna(dynaEntry.getName(), dynaEntry.getDyna());
                    }
                }));

        // Snapshots the controller's list so the request names the contracts as they are now. The
        // writer reads the contracts field when it runs, not when it is queued.
        List<ContractVO> optionalStocks = quoteController.getSelfStocks();
        contracts = new ArrayList<>(optionalStocks);
        // Requests are queued with addRequest and sent by flush; the static and dynamic
        // subscriptions go out in one writer.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter()
        {
            @Override
            public void write(OutputStream outputStream) throws IOException
            {
                QuoteDataManager.getInstance().getStaticStore().subscribeStatic(TAG, outputStream, Service.SubType.SubOn, contracts);
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(TAG, outputStream, Service.SubType.SubOn, contracts);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    @Override
    public void onStart2()
    {
        // Only the dynamic list is turned off, for the contracts field as last set; the local
        // listeners are cleared after the request is flushed.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter()
        {
            @Override
            public void write(OutputStream outputStream) throws IOException
            {
                QuoteDataManager.getInstance().getStaticStore().subscribeDynaList(TAG, outputStream, Service.SubType.SubOff, contracts);
            }
        });
        ConnectionManager.getInstance().flush();
        subscriptions.clear();
    }

    /**
     * Redraws from the quote already stored in QuoteDataManager's map; when none is stored, the
     * lookup gives null and that null is passed on.
     */
    private void refreshDyna(String instrumentStr)
    {
        updateDyna(instrumentStr, (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(instrumentStr));
    }

    private void updateDyna(String instrumentStr, DynaOuterClass.Dyna theDyna)
    {
        // Quotes go only to the page the pager shows. The bounds check covers an empty page list
        // and a current item past the end during a rebuild.
        int current = bannerPager.getCurrentItem();
        if (optionalViews.size() > 0 && current < optionalViews.size())
        {
            optionalViews.get(current).updateQuote(instrumentStr, theDyna);
        }
    }

    /**
     * Called from the scroll listener; applies the same bounds check as updateDyna.
     */
    private void refreshCurrentPage()
    {
        int current = bannerPager.getCurrentItem();
        if (optionalViews.size() > 0 && current < optionalViews.size())
        {
            optionalViews.get(current).refreshQuotes();
        }
    }

}
