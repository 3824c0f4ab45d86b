/*
 * Drives the home screen for HomeActivity: it swaps the bottom-tab fragments inside one container,
 * turns intents from notifications, external launches, broadcasts and login results into tab
 * switches or new screens, and starts background work such as the config, contract and domain
 * loads, update checks and log reports. initPage must run first, because it sets userSession,
 * imClient and dataCache and registers the receiver and event subscriptions that later calls
 * depend on. initTabViews must run before any fragment switch, because replaceFragment marks the
 * selected tab in tabViews. Every fragment change ends in replaceFragment, which records the shown
 * fragment in the static currentFragment. release undoes the registrations and stops the IM client
 * and diagnosis.
 */
package com.raltarel.home.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gensee.common.ServiceType;
import com.gensee.utils.GenseeLog;
import com.google.gson.Gson;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.api.HomeApi;
import com.alrevel.common.api.UserApi;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.AppUtil;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.ServiceSystemActivity;
import com.raltarel.home.fragment.HomeMainFragment;
import com.raltarel.home.fragment.MineFragment;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.home.model.OpenApp;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.redpoint.RedPointHandlerImpl;
import com.raltarel.mine.redpoint.RedPointListener;
import com.raltarel.mine.vo.Upgrade;
import com.raltarel.model.MyConf;
import com.raltarel.model.RongUser;
import com.raltarel.model.SecurityDomain;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.raltarel.news.web.WebFragment;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.room.RoomPushActivity;
import com.raltarel.room.util.RoomLauncher;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.DeviceFingerprint;
import com.dormelia.jindashi.R;
import com.talranix.jpush.JPushIntent;
import com.talranix.permissions.PermissionResultListener;
import com.talranix.utils.BackPressHelper;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the listener for IM connection and badge changes, red point visibility, permission
 * results and the diagnosis callbacks f and g implemented near the end, so each of those
 * components calls back into this one object.
 */
@NBSInstrumented
public class HomePresenter implements CustomerImClient.ConnectListener, CustomerImClient.BadgeListener, RedPointListener, PermissionResultListener, com.netease.LDNetDiagnoService.c {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name rather than
     * HomePresenter.
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * What value of the delayed update check: startHome posts it to the activity handler and
     * handleMessage2 acts on it. It must stay different from MSG_OPEN_ROOM_PUSH, since both arrive
     * through the same handler.
     */
    private static final int MSG_CHECK_UPDATE = 3333;
    /**
     * What value of the deferred room screen: handlePushIntent posts it with the push extras as
     * data, and handleMessage2 opens RoomPushActivity with them.
     */
    private static final int MSG_OPEN_ROOM_PUSH = 5555;
    // 最后成功加载的页面fragment
    private static final String CURRENT_FRAGMENT_KEY = "current_fragment";
    /**
     * Key for the version the user chose to skip; the checkbox in showUpdateDialog writes the
     * literal "ignore_version", which has to stay equal to this value for checkUpdate to find it.
     */
    private static final String IGNORE_VERSION_KEY = "ignore_version";
    protected HomeActivity activity;
    /**
     * Static, so it is shared by every presenter instance and readable through getCurrentFragment;
     * only replaceFragment sets it and release clears it, so it can outlive an activity that ends
     * without calling release.
     */
    private static Fragment currentFragment;
    /**
     * Held from initPage until restoreFragment reads it, then nulled so a later restore shows the
     * home tab instead of replaying old state.
     */
    private Bundle savedState;
    /**
     * Created on the first unhandled Back press in onKeyDown and reused afterwards, so
     * BackPressHelper keeps its own state across presses.
     */
    private BackPressHelper exitDialog;
    /**
     * Set only in initPage; release checks it for null, so release still works when initPage never
     * ran.
     */
    private CustomerImClient imClient;
    /**
     * Set in initPage; methods such as openTradeTab, ensureLoggedIn and startNetDiagnose read it
     * without a null check, so they must not run before initPage.
     */
    private AccountManager userSession;
    /**
     * Found by initTabViews and shown or hidden by onShown and onHidden when a registered red
     * point handler changes.
     */
    private TextView updateCircle;
    private PopupWindow tipPopup;
    private PopupWindow expiredPopup;
    /**
     * Filled by initTabViews in the order home, quote, trade, mine; each view's tag is its
     * fragment class name, which updateTabSelection compares.
     */
    protected TextView[] tabViews;
    /**
     * Holds the "commoncontracts" and "securitydomain" entries written by loadContracts and
     * loadSecurityDomains.
     */
    private CacheManager dataCache;
    /**
     * One PopupWindow shared by the update, kicked and inner-test dialogs; the kicked and
     * inner-test dialogs call dismissDialog before replacing it, while showUpdateDialog overwrites
     * it directly, and each button listener dismisses whatever the field holds when it is clicked.
     */
    private PopupWindow dialog = null;
    // 上次网络诊断的时间
    private long lastNetDiagTime = 0;
    //  是否在进行网络诊断
    private boolean netDiagRunning = false;
    private static final int LEGACY_REQUEST_CODE = 2001;

    /**
     * Only keeps the activity and the analytics tracker; every other field stays null until
     * initPage or initTabViews runs, so no other method should be called before those.
     */
    public HomePresenter(HomeActivity activity) {
        this.activity = activity;
        analytics = EventTracker.getInstance(RaltaRelApplication.getInstance());
    }

    /**
     * Bottom bar click handler. The customer tab opens the chat screen rather than a fragment, and
     * the trade tab goes through openTradeTab so a logged-out user sees login first. Home, mine
     * and quote switch fragments directly. The NBSActionInstrumentation enter and exit calls
     * bracket the body for the monitoring agent; any new case must stay between them.
     */
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.home_tab_customer_lay:
                Intent intent2Customer = new Intent(activity, CustomerChatActivity.class);
                activity.startActivity(intent2Customer);
                analytics.trackHomeBottomModule("客服");
                break;
            case R.id.home_tab_home_lay:
                showHomeFragment();
                analytics.trackHomeBottomModule("首页");
                break;
            case R.id.home_tab_mine_lay:
                showFragment(MineFragment.class.getName());
                analytics.trackHomeBottomModule("我的");
                break;
            case R.id.home_tab_quote_lay:
                analytics.trackHomeBottomModule("行情");
                showFragment(QuoteFragment.class.getName());
                break;
            case R.id.home_tab_trade_lay:
                analytics.trackHomeBottomModule("交易");
                openTradeTab();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * When logged in, shows the trade fragment tagged as coming from the tab and refreshes the
     * balance. Otherwise it disables TradeManager and starts LoginActivity with target
     * "login_skip_trade", which the login event handler in initPage reads after a successful login
     * to open the trade fragment.
     */
    protected void openTradeTab() {
        if (userSession.isLoggedIn()) {
            // 如果已登录， 显示交易页面
            SkipSourceVo skipSourceVo = new SkipSourceVo();
            skipSourceVo.setSkipTarget("login_skip");
            skipSourceVo.setLocalSource("底部交易tab入口");
            showTradeFragment(skipSourceVo, new Bundle());
            TradeManager.getInstance().loadBalance();
        } else {
            TradeManager.getInstance().setEnabled(false);
            Intent intent = new Intent(activity, LoginActivity.class);
            SkipSourceVo skipSourceVo = new SkipSourceVo();
            skipSourceVo.setSkipTarget("login_skip_trade");
            skipSourceVo.setLocalSource("底部交易tab入口");
            intent.putExtra("_source", skipSourceVo);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
    /**
     * Looks up the trade fragment before replaceFragment runs, so the first time it returns null
     * even though replaceFragment then creates and adds one; callers test for null before calling
     * into it. The bundle only reaches a newly created fragment, because replaceFragment hands
     * args to Fragment.instantiate alone. Example: the first placeOrder gets null back and skips
     * forwardSkipSource, but the new fragment still receives SkipSourceVo and setOuterOrderMap in
     * its arguments.
     */
    public TradeFragment showTradeFragment(SkipSourceVo skipSourceVo, Bundle bundle) {
        TradeFragment fragment = (TradeFragment) activity.getSupportFragmentManager().findFragmentByTag(TradeFragment.class.getName());
        // An existing fragment gets the source directly, because its arguments can no longer
        // change through replaceFragment.
        if (skipSourceVo != null && fragment != null) {
            fragment.setSkipSource(skipSourceVo);
        }
        // A null bundle, as in the strategy path of onNewIntent, skips storing the source;
        // replaceFragment then gets null args.
        if (skipSourceVo != null && bundle != null) {
            bundle.putSerializable("SkipSourceVo", skipSourceVo);
        }
        replaceFragment(TradeFragment.class.getName(), bundle);
        return fragment;
    }
    // 选择底部tab
    public void selectTab(int resId) {
        // 切换到底部tab
        switchTab(resId, null);
    }
    // 选择Tab 并 展示相应页面，参数为tab id 以及可选的 Fragment bundle
    public void switchTab(int resId, Bundle bundle) {
        // Each case shows a fixed fragment; an id that matches no case leaves the screen
        // unchanged.
        switch (resId) {
            case R.id.home_tab_home_lay:
                showFragment(HomeMainFragment.class.getName());
                break;
            case R.id.home_tab_mine_lay:
                showFragment(MineFragment.class.getName());
                break;
            case R.id.home_tab_quote_lay:
                showFragment(QuoteFragment.class.getName());
                break;
            case R.id.home_tab_trade_lay:
                // Unlike openTradeTab, this case does not check login; it sets the source on an
                // existing trade fragment and also passes it in fresh arguments for one created
                // now.
                SkipSourceVo skipSourceVo = new SkipSourceVo();
                skipSourceVo.setSkipTarget("login_skip_trade");
                skipSourceVo.setLocalSource("底部交易tab入口");
                TradeFragment fragment = (TradeFragment) activity.getSupportFragmentManager().findFragmentByTag(TradeFragment.class.getName());
                if (fragment != null) {
                    fragment.setSkipSource(skipSourceVo);
                }
                // 跳转交易，应该用该方法传一个skipSourceVo到交易页面
                Bundle tradeBundle = new Bundle();
                tradeBundle.putSerializable("SkipSourceVo", skipSourceVo);
                replaceFragment(TradeFragment.class.getName(), tradeBundle);
                break;
            default:
                break;
        }
    }
    /**
     * Stores the shown fragment's class name, which replaceFragment also uses as the fragment tag,
     * so restoreFragment can reopen the same tab. currentFragment must be set by then, which holds
     * once restoreFragment or any tab switch has run.
     */
    public void saveState(Bundle outState) {
        Logger.debug(tag, "onSaveInstanceState");
        // 记录当前fragment
        outState.putString(CURRENT_FRAGMENT_KEY, currentFragment.getClass().getName());
        // The activity supplies both the keys and the values; this method only places them in the
        // bundle alongside the fragment name.
        outState.putBoolean(activity.getBooleanStateKey(), activity.getBooleanState());
        outState.putStringArray(activity.getArrayStateKey(), activity.getArrayState());
    }

    /**
     * Protected so a subclass can supply another layout; that layout must still contain
     * home_fragment_container and ll_home_parent, which replaceFragment and the dialogs look up.
     */
    protected void inflateLayout() {
        activity.setContentView(R.layout.activity_home_layout);
    }
    /**
     * Sets up the page once per activity creation. The order matters: the layout must exist before
     * views are searched, userSession and imClient must be set before the login subscription and
     * verifyToken use them, and the receiver registered here is undone in release.
     */
    public void initPage(Bundle savedInstanceState) {
        Logger.debug(tag, "init hashCode:" + this.hashCode());
        this.savedState = savedInstanceState;
        // From API 19 the status bar is made translucent so the layout draws under it.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        inflateLayout();
        dataCache = CacheManager.getInstance(activity);
        // 监听跟单和出入金广播
        IntentFilter filter = new IntentFilter();
        // The same receiver handles both actions, and onNewIntent checks the same two actions for
        // the intent path.
        filter.addAction(ACTION_ROOM);
        filter.addAction(ACTION_TRANSFER);
        activity.registerReceiver(actionReceiver, filter);
        // 自动连接登录客服聊天
        imClient = CustomerImClient.getInstance(activity);
        userSession = AccountManager.getInstance(activity);
        // Connects now only when a cached IM user exists; otherwise the connection waits for the
        // event carrying the IM user, handled in the subscription below.
        if (userSession.getRongUser() != null) {
            connectIm(userSession.getRongUser().getRong_token());
        }
        // 获取用户配置
        loadUserConfig();
        // 加载常用合约
        loadContracts();
        // The config, contract and domain requests run independently; each writes its result only
        // when the response code is 1 and only logs on failure.
        loadSecurityDomains();
        // 登录相关事件
        activity.addSubscription(RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    // Events arrive on the main thread through observeOn, so the handlers may
                    // touch views and fragments directly.
                    @Override
                    public void call(Object event) {
                        handleUserEvent((UserEvent) event);
                    }
                    // Each branch matches one event code. The login branch restarts the IM
                    // session, refreshes user info and reloads the balance, then replays the
                    // SkipSourceVo target the login screen carried; the three listed targets all
                    // open the trade fragment the same way, and any other target is ignored here.
                    public void handleUserEvent(UserEvent event) {
                        if (event.matchesEvent(24577)) {
                            Logger.debug("mAccountVerify login");
                            // 登录成功，聊天客户端登出
                            imClient.logout();
                            userSession.syncUserInfo(false);
                            // The setters return the manager, so the reset retry count and last
                            // balance time are in place when loadBalance runs.
                            TradeManager.getInstance().setRetryCount(0).setLastLbTime(0L).loadBalance();
                            // 登录后带参跳转, 如果有带参数的跳转到交易页面
                            SkipSourceVo skipSourceVo = (SkipSourceVo) event.getSerializableExtra("skipSourceVo");
                            if (skipSourceVo != null && !TextUtils.isEmpty(skipSourceVo.getSkipTarget())) {
                                if ("login_skip_trade".equals(skipSourceVo.getSkipTarget())) {
                                    showTradeFragment(skipSourceVo, new Bundle());
                                } else if ("login_skip_trade_transfer".equals(skipSourceVo.getSkipTarget())) {
                                    showTradeFragment(skipSourceVo, new Bundle());
                                } else if ("login_skip_trade_delegate".equals(skipSourceVo.getSkipTarget())) {
                                    showTradeFragment(skipSourceVo, new Bundle());
                                }
                            }
                        } else if (event.matchesEvent(24578)) {
                            // 退出登录，聊天客户端登出
                            Logger.debug("mAccountVerify logout");
                            // Logout also ends the IM session and refreshes user info, but leaves
                            // the shown fragment as it is.
                            imClient.logout();
                            userSession.syncUserInfo(false);
                        } else if (event.matchesEvent(24593)) {
                            Logger.debug("mAccountVerify expire");
                            // The expiry toast and kicked dialog appear only while the session
                            // still reports a login, so an expiry for a logged-out session shows
                            // nothing.
                            if (userSession != null && userSession.isLoggedIn()) {
                                ToastUtils.showToast(activity, "登录已过期，请重新登录!");
                                showKickedDialog("登录已过期，请重新登录!");
                            }
                        } else if (event.matchesEvent(24595)) {
                            // The event carries the IM user; a missing one is only logged and IM
                            // stays unconnected until another such event comes.
                            RongUser rongUser = (RongUser) event.getSerializableExtra("rongUser");
                            if (rongUser != null) {
                                connectIm(rongUser.getRong_token());
                            } else {
                                Logger.error("rongUser == null");
                            }
                        }
                    }
                }));
        // The token check runs once the login events are heard: its answer (24595, the IM user) can come within milliseconds.
        userSession.verifyToken();
        //交易相关事件
        activity.addSubscription(RxBus.getInstance().toObservable(TradeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleTradeEvent((TradeEvent) event);
                    }
                    // One code shows the trade fragment and brings HomeActivity forward; another
                    // starts network diagnosis for the host that timed out. Other trade events are
                    // ignored here.
                    public void handleTradeEvent(TradeEvent event) {
                        if (event.matchesEvent(12291)) {
                            SkipSourceVo skipSourceVo = new SkipSourceVo();
                            skipSourceVo.setLocalSource("底部交易tab入口");
                            showFragment(TradeFragment.class.getName());
                            activity.startActivity(new Intent(activity, HomeActivity.class));
                        } else if(event.matchesEvent(12306)) {
                            // 接收到host请求超时时间，开始网络诊断
                            Logger.debug(tag, "网络请求超时，准备诊断网络......");
                            // The event message carries the host domain; an empty one skips
                            // diagnosis, and startNetDiagnose applies its own running, interval,
                            // network and user checks.
                            String hostDomain = event.getMessage();
                            if(!TextUtils.isEmpty(hostDomain)) {
                                startNetDiagnose(hostDomain);
                            }
                        }
                    }
                }));
        //上报数据
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(RaltaRelApplication.getInstance());
        // 获取设备指纹
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // 当前android系统版本大于等于6.0，需要运行时权限设置
            requestPermissions();
        } else {
            DeviceFingerprint.init(activity);//android系统小于6.0不需要运行时权限
        }
        // Runs last because it only needs the application context and works off the main thread.
        reportGenseeLog();
    }
    /**
     * The report runs on an io scheduler thread with no observer attached, so nothing waits for
     * it; the finally completes the stream even when the report throws.
     */
    private void reportGenseeLog(){
        Logger.debug(tag,"checkReportGenseeLog");
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try{
                    Context context = RaltaRelApplication.getInstance().getApplicationContext();
                    if(DeviceInfo.isConnection(context)) {
                        SharedPreferences preferences = context.getSharedPreferences("lastReportGenseeLogTime", Activity.MODE_PRIVATE);
                        // A missing entry reads as 0, so on a first run the gap is the whole
                        // current epoch time and a report is always sent.
                        long lastReportTime = preferences.getLong("lastReportTime", 0);
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.debug(tag, "lastReportTime:" + lastReportTime + "currentTimeMillis:" + currentTimeMillis);
                        // 距上次上报超过1天，或系统时间早于上次上报时间时上报
                        if(currentTimeMillis < lastReportTime || currentTimeMillis - lastReportTime > 24 * 60 * 60 * 1000){
                            Logger.debug(tag,"next really report GenseeLog");
                            // The label is the package name, a dash and the current date, which
                            // tells reports from the same device apart.
                            GenseeLog.reportDiagonse(RaltaRelApplication.getInstance(),"" + RaltaRelApplication.getInstance().getPackageName() + "-" + new Date() ,ServiceType.WEBCAST, false);
                            // commit writes synchronously on this io thread; the stored time is
                            // the check time taken before the report, not when the report
                            // finished.
                            preferences.edit().putLong("lastReportTime", currentTimeMillis).commit();
                        }
                    }else{
                        Logger.debug(tag,"checkReportGenseeLog no internet!!!");
                    }
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }
    /**
     * Below API 16 READ_EXTERNAL_STORAGE is left out of the list. When activity.requestPermissions
     * returns false, fingerprinting starts at once; otherwise starting it or finishing the
     * activity is left to onPermissionResult.
     */
    private void requestPermissions(){
        String[] permissions;
        if (Build.VERSION.SDK_INT < 16) {
            permissions = new String[]{ Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            permissions = new String[]{ Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        boolean result = activity.requestPermissions(this,permissions);
        if(!result)
            DeviceFingerprint.init(activity);
    }
    /**
     * A refusal of the requested permissions finishes the activity; a grant starts device
     * fingerprinting, the same call the pre-API-23 path makes directly.
     */
    @Override
    public void onPermissionResult(boolean result, String... permissions) {
        Logger.debug(tag,"onPermissionsResult result:" + result + " permisson:" + permissions);
        if(!result) {//当用户拒绝获取设备信息权限，会关闭App
            activity.finish();
        }else{
            DeviceFingerprint.init(activity);
        }
    }
    /**
     * Clears only Fresco's in-memory image caches; disk caches are left alone.
     */
    public void clearImageCache(){
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Registers this as connect listener so onConnectSuccess can later attach the badge listener;
     * release removes both listeners again.
     */
    private void connectIm(String token) {
        imClient.connect(token);
        imClient.addConnectListener(this);
    }

    /**
     * 初始化Tab控件
     */
    public void initTabViews() {
        // Each tab's tag is its fragment class name, the same string replaceFragment uses as
        // fragment tag and updateTabSelection compares, so a renamed fragment class keeps tabs and
        // fragments in step.
        TextView tv_home = (TextView) activity.findViewById(R.id.tv_home);
        TextView tv_hq = (TextView) activity.findViewById(R.id.tv_hq);
        TextView tv_jy = (TextView) activity.findViewById(R.id.tv_jy);
        TextView tv_wd = (TextView) activity.findViewById(R.id.tv_wd);
        updateCircle = (TextView) activity.findViewById(R.id.tv_update_circle);
        tv_home.setTag(HomeMainFragment.class.getName());
        tv_hq.setTag(QuoteFragment.class.getName());
        tv_jy.setTag(TradeFragment.class.getName());
        tv_wd.setTag(MineFragment.class.getName());
        tabViews = new TextView[] { tv_home, tv_hq, tv_jy, tv_wd };
    }

    /**
     * Reached once onConnectSuccess has registered this presenter as badge listener with the IM
     * client.
     */
    @Override
    public void onBadgeChanged(int count) {
        setCustomerBadge(count);
    }
    /**
     * Example: 0 or a negative count clears and hides the badge, 7 shows "7", 150 shows "99+". A
     * layout without the badge view makes this do nothing.
     */
    private void setCustomerBadge(int badge) {
        TextView tv_customer_num = (TextView) activity.findViewById(R.id.tv_customer_num);
        if (tv_customer_num == null) {
            return;
        }
        if (badge <= 0) {
            tv_customer_num.setText("");
            tv_customer_num.setVisibility(View.GONE);
        } else {
            if (badge > 99) {
                tv_customer_num.setText("99+");
            } else {
                tv_customer_num.setText(badge + "");
            }
            tv_customer_num.setVisibility(View.VISIBLE);
        }
    }
    void showHomeFragment(){
        showFragment(HomeMainFragment.class.getName());
    }

    /**
     * With no saved state it shows the home tab; with saved state it opens the fragment whose
     * class name saveState stored, and an empty or missing name shows nothing. Nulling savedState
     * afterwards makes a second call fall back to home.
     */
    public void restoreFragment() {
        if (this.savedState == null) {
            Logger.debug(tag, "savedInstanceState == null");
            Logger.debug(tag, currentFragment == null ? "no currFragment" : currentFragment.getClass().getName());
            showHomeFragment();
        } else {
            // savedInstanceState != null
            String savedTag = this.savedState.getString(CURRENT_FRAGMENT_KEY);
            Logger.debug(tag, currentFragment == null ? "no currFragment" : "currentFragment:" + currentFragment.getClass().getName());
            Logger.debug(tag, savedTag == null ? "no currFragment" : "currentFragment:" + savedTag);
            if (!TextUtils.isEmpty(savedTag)) {
                navigateTo(savedTag);
            }
        }
        this.savedState = null;
    }

    /**
     * Protected so a subclass can change how a restored tag is opened; the tag must be a full
     * fragment class name because it reaches Fragment.instantiate.
     */
    protected void navigateTo(String tag) {
        showFragment(tag);
    }

    /**
     * Registers this presenter with the "mine" and "score" handlers so their visibility changes
     * reach onShown and onHidden. The score and bind_account dots are shown until their preference
     * flags become true.
     */
    protected void checkMineRedPoints() {
        RedPointHandlerImpl.getHandler("mine").setListener(this);
        RedPointHandlerImpl.getHandler("score").setListener(this);
        if (!PreferenceStore.getInstance().getBoolean("user_score_redpoint", false)) {
            // 默认显示点
            RedPointHandlerImpl.getHandler("score").show();
        }
        if (!PreferenceStore.getInstance().getBoolean("bind_account", false)) {
            RedPointHandlerImpl.getHandler("bind_account").show();
        }
    }
    /**
     * Posts the update check six seconds later, registers the red point listeners, then routes the
     * launching intent through push and open-app handling, the same two steps onNewIntent ends
     * with.
     */
    public void startHome() {
        activity.getHandler().sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 6 * 1000);
        checkMineRedPoints();
        // 处理通知跳转
        handlePushIntent(activity.getIntent());
        handleOpenApp(activity.getIntent());
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shown two seconds after start only when the app name matches the test build's
                // name and the stored acknowledgement differs from the hard-coded version string;
                // the alert's confirm button stores that string, so it appears once per version.
                if ("金大师内测版".equals(activity.getString(com.teldetra.R.string.app_name))
                        && !"2.0.5.415".equals(PreferenceStore.getInstance().getString("AppInnerTestAlert", ""))) {
                    showInnerTestAlert("你现在使用的是金大师内测版，可能存在缺陷。非内测人员请至应用商店下载金大师正式版。");
                }
            }
        }, 2000);
    }
    /**
     * 转发友盟分享的回调，并处理行情下单的返回
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        Logger.debug(tag,"requestCode="+requestCode +",resultCode="+resultCode+",data="+data);
        try{
            // Every result goes to the share SDK first, before the order check.
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
            // Masking with 0xffff also accepts request code 1 from a fragment, because the support
            // library puts the fragment index above the low 16 bits; example: 0x10001 & 0xffff is
            // 1.
            if (((requestCode & 0xffff) == 1 || requestCode == 1)
                    && resultCode == Activity.RESULT_OK) {
                // Only a result flagged isPlaceAnOrder becomes an order; name, code and market are
                // copied from the result and placed with the quote source label.
                if(data.getBooleanExtra("isPlaceAnOrder",false)) {
                    Map<String, Object> otherParams = new HashMap<>();
                    otherParams.put("name", data.getStringExtra("name"));
                    otherParams.put("code", data.getStringExtra("code"));
                    otherParams.put("market", data.getStringExtra("market"));
                    placeOrder(otherParams,"行情下单入口");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Takes over Back only when the fragment back stack is empty: a shown WebFragment handles it
     * itself, otherwise BackPressHelper decides, and true is returned either way so the activity
     * does not run its default Back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (currentFragment instanceof WebFragment) {
                ((WebFragment) currentFragment).onBackPressed();
            } else {
                if (exitDialog == null) {
                    exitDialog = new BackPressHelper();
                }
                exitDialog.onBackPressed(activity);
            }
            return true;
        }
        return false;
    }

    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPDATE:
                // The update check runs only with a network. After starting it, an empty stored
                // "ignore_laseted_version" or one for which isVersionNewer holds against the
                // installed version also fetches the latest version for the update red point.
                if (NetworkUtil.isNetworkAvailable(activity, false)) {
                    // 有网络，开始检测版本更新
                    checkUpdate();
                    // 如果是新版本，且未忽略，则显示小红点
                    String latestedVersion = PreferenceStore.getInstance().getString("ignore_laseted_version", "");
                    //如果还没有最高版本号，或者最高版本号比当前版本号高，说明有新版本
                    if (TextUtils.isEmpty(latestedVersion) || ToastUtils.isVersionNewer(DeviceInfo.getAppVersion(RaltaRelApplication.getInstance()), latestedVersion)) {
                        //显示更新小红点
                        checkUpdateRedDot();
                    }
                }
                break;
            case MSG_OPEN_ROOM_PUSH:
                try {
                    Logger.debug(tag, "open OrderDialogActivity");
                    // The message data is the push intent's extras, passed unchanged to
                    // RoomPushActivity; any failure is only logged.
                    if (msg.getData() != null) {
                        Intent intent = new Intent(activity, RoomPushActivity.class);
                        intent.putExtras(msg.getData());
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
                break;
        }
    }

    /**
     * Both actions are matched by the registered actionReceiver and by onNewIntent, so a broadcast
     * and a started intent lead to the same handling.
     */
    private static final String ACTION_ROOM = "com.raltarel.action.roomtrade";
    private static final String ACTION_TRANSFER = "com.raltarel.action.toTransfer";
    protected EventTracker analytics;
    /**
     * Created on the first diagnosis and reused for later ones; release calls into it when it
     * exists.
     */
    private com.netease.LDNetDiagnoService.b netDiagnoser;
    /**
     * Unlike onNewIntent, both checks run without returning. The transfer path passes whatever
     * "_source" came with the broadcast to showTradeFragment; a null source adds nothing to the
     * bundle.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_ROOM.equals(action)) {
                handleRoomTrade(intent);
            }
            if (ACTION_TRANSFER.equals(action)) {
                SkipSourceVo skipSourceVo = (SkipSourceVo) intent.getSerializableExtra("_source");
                showTradeFragment(skipSourceVo, new Bundle());
            }
        }
    };
    /**
     * Shows a fragment with no arguments; an existing instance keeps its earlier arguments.
     */
    void showFragment(String tag) {
        replaceFragment(tag, null);
    }
    // 跳转对应的fragment，不用一个个区分，只需要带上tag就行
    void replaceFragment(String tag, Bundle args) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // 尝试从FragmentManager中通过TAG查找对应的Fragment
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // 如果之前没有添加过
        if (fragment == null) {
            // Fragment.instantiate builds the class named by tag, so tag must be the full name of
            // a Fragment subclass; args reach only this new instance.
            fragment = Fragment.instantiate(activity, tag, args);
        }
        // 首先要隐藏当前显示的Fragment
        if (currentFragment != null && !currentFragment.getClass().getName().equals(tag)) {
            // Hiding instead of removing keeps each tab's fragment and its state alive; when the
            // target is already the current fragment, nothing is hidden.
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Added under its class name, which matches the lookups above, in showTradeFragment
            // and in switchTab.
            transaction.add(R.id.home_fragment_container, fragment, fragment.getClass().getName());
        }
        // commitAllowingStateLoss lets a switch happen after onSaveInstanceState without an
        // exception, at the cost of losing this change if the saved state is later restored.
        transaction.commitAllowingStateLoss();
        // Tab selection and currentFragment change at once, although the committed transaction
        // itself runs later on the main thread.
        updateTabSelection(fragment.getClass().getName());
        currentFragment = fragment;
    }
    // 底部tab切换效果
    private void updateTabSelection(String tag) {
        // tabViews must be set by initTabViews first; a tag that matches no tab leaves every tab
        // unselected.
        for (int i = 0; i < tabViews.length; i++) {
            if (tag.equals(tabViews[i].getTag())) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    /**
     * Counterpart of resumeStats; both are meant to follow the activity's pause and resume.
     */
    public void pauseStats() {
        MobclickAgent.onPause(activity);
        JPushInterface.onPause(activity);
    }
    /**
     * Undoes initPage. The unregister and popup dismissals share one try, so if unregistering
     * throws, the two popups are not dismissed here.
     */
    public void release() {
        RedPointHandlerImpl.getHandler("mine").clearListener();
        dismissDialog();
        try {
            activity.unregisterReceiver(actionReceiver);

            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            if (expiredPopup != null && expiredPopup.isShowing()) {
                expiredPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skipped when initPage never ran, since imClient is only set there.
        if (imClient != null) {
            imClient.destroy();
            imClient.removeConnectListener(this);
            imClient.removeBadgeListener(this);
        }
        DeviceFingerprint.stop();
        // Clearing the static reference keeps it from holding this activity's fragment after it
        // ends.
        currentFragment = null;
        if (netDiagnoser != null) {
            netDiagnoser.h();
        }
    }
    public void resumeStats() {
        NetworkUtil.isNetworkAvailable(activity, true);
        MobclickAgent.onResume(activity);
        JPushInterface.onResume(activity);
    }
    // 其他模块下单
    public void placeOrder(Map<String, Object> orderParams, String localSource) {
        // An empty localSource falls back to the follow-order label. When logged in, the trade
        // fragment is shown with a bundle flagging an outer order; an existing fragment also
        // receives the source through forwardSkipSource, while a new one gets it only from its
        // arguments. orderParams may be null, as handleRoomTrade passes.
        SkipSourceVo skipSourceVo = new SkipSourceVo();
        skipSourceVo.setSkipTarget("login_skip_trade_order");
        if(TextUtils.isEmpty(localSource)){
            // 外部单子，跟单入口
            skipSourceVo.setLocalSource("跟单入口");
        } else {
            skipSourceVo.setLocalSource(localSource);
        }
        skipSourceVo.setOtherParam(orderParams);
        // 进行登录校验
        if (ensureLoggedIn(skipSourceVo)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("setOuterOrderMap", true);
            TradeFragment tradeFragment = showTradeFragment(skipSourceVo, bundle);
            if (tradeFragment != null) {
                // 下单
                tradeFragment.forwardSkipSource(skipSourceVo);
            }
        }
    }

    // 打开委托单列表
    public void openDelegateTab() {
        // Same login-then-trade pattern as placeOrder: a new fragment sees switchTradeDelegateTab
        // in its arguments, an existing one gets forwardSkipTarget.
        SkipSourceVo skipSourceVo = new SkipSourceVo();
        skipSourceVo.setSkipTarget("login_skip_trade_delegate");
        if (ensureLoggedIn(skipSourceVo)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("switchTradeDelegateTab", true);
            TradeFragment tradeFragment = showTradeFragment(skipSourceVo, bundle);
            if (tradeFragment != null) {
                tradeFragment.forwardSkipTarget(skipSourceVo);
            }
        }
    }

    // 打开出入金页面
    public void openTransferTab() {
        // Same pattern again: a new fragment sees openTransferAccount in its arguments, an
        // existing one is told to open the transfer page.
        SkipSourceVo skipSourceVo = new SkipSourceVo();
        skipSourceVo.setSkipTarget("login_skip_trade_transfer");
        if (ensureLoggedIn(skipSourceVo)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("openTransferAccount", true);
            TradeFragment tradeFragment = showTradeFragment(skipSourceVo, bundle);
            if (tradeFragment != null) {
                tradeFragment.openTransferPage(skipSourceVo);
            }
        }
    }

    // 确保已登录
    private boolean ensureLoggedIn(SkipSourceVo skipSourceVo) {
        // When logged out it starts login carrying the SkipSourceVo, whose target the login
        // handler in initPage may read after login, and returns false so the caller does nothing
        // now.
        if (!userSession.isLoggedIn()) {
            Intent intentLogin = new Intent(activity, LoginActivity.class);
            intentLogin.putExtra("_source", skipSourceVo);
            activity.startActivity(intentLogin);
            return false;
        }
        return true;
    }

    // 检查app版本更新
    private void checkUpdate(){
        // Sends a fixed device_type and the installed version; the reply decides whether an update
        // dialog appears.
        Map<String,String> fields = new HashMap<>();
        fields.put("device_type", "1");
        fields.put("version", DeviceInfo.getAppVersion(activity));
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl()).checkUpdate(fields).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "", e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            // Parses the raw JSON: only code 1 goes on, and only need_update 1 or 2 leads to a
            // dialog. Example: need_update 1 whose version equals the stored ignored version is
            // logged and skipped, while need_update 2 always shows the dialog because the last
            // test passes.
            private void handleResponse(ResponseBody responseBody) {
                try {
                    //get JSONObject by string
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseBody.string());
                    int code = jsonObject.getInt("code");
                    if (1 == code) {
                        String resultValue = jsonObject.get("result").toString();
                        int need_update = NBSJSONObjectInstrumentation.init(resultValue).getInt("need_update");
                        // 需要更新版本
                        if (1 == need_update || 2 == need_update) {
                            final Upgrade upgrade = JsonUtils2.fromJson(resultValue, Upgrade.class);
                            // 之前忽略的版本
                            String ignoreVersion = PreferenceStore.getInstance().getString(IGNORE_VERSION_KEY, "");
                            // 如果是相应的版本已经忽略, 而且是非强制升级，忽略
                            if (TextUtils.isEmpty(ignoreVersion) || !ignoreVersion.equals(upgrade.getVersion()) || need_update != 1) {
                                // The download URL is stored before the dialog shows; the ok
                                // button stores it again before the download starts.
                                PreferenceStore.getInstance().putString("download_app_url", upgrade.download_url);
                                ToastUtils.notifyUpdate(activity);
                                showUpdateDialog(upgrade);
                            } else {
                                Logger.error(tag, "当前版本" + ignoreVersion + "已忽略更新");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * For need_update 1 it shows the server text, the ignore checkbox and cancel; for 2 a fixed
     * must-upgrade text with both hidden, leaving only ok. The wifi indicator appears when not on
     * wifi. Any exception, such as a missing view, is only printed and no dialog appears.
     */
    private void showUpdateDialog(final Upgrade upgrade) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_update_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.umeng_update_title);
            TextView contentView = (TextView) layout.findViewById(R.id.umeng_update_content);
            Button ok = (Button) layout.findViewById(R.id.umeng_update_id_ok);
            Button cancel = (Button) layout.findViewById(R.id.umeng_update_id_cancel);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.umeng_update_id_check);
            ImageView ivWifi = (ImageView)layout.findViewById(R.id.umeng_update_wifi_indicator);

            titleView.setText("发现新版本");
            if(1 == upgrade.getNeed_update()){
                contentView.setText(upgrade.getContent());
                checkBox.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }else if(2 == upgrade.getNeed_update()){
                contentView.setText("您当前版本太低, 需要升级到最新版本");
                checkBox.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
            }
            if (DeviceInfo.isWifiConnection(activity)) {
                ivWifi.setVisibility(View.GONE);
            } else {
                ivWifi.setVisibility(View.VISIBLE);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    PreferenceStore.getInstance().putString("download_app_url", upgrade.download_url);
                    ToastUtils.downloadApp(activity, true);
                    MobclickAgent.onEvent(activity, "050121");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    MobclickAgent.onEvent(activity, "050122");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // Ticking stores this upgrade's version so the next need_update 1 reply
                        // for the same version is skipped; unticking clears the stored value
                        // again.
                        PreferenceStore.getInstance().putString("ignore_version", upgrade.getVersion());
                    } else {
                        PreferenceStore.getInstance().putString("ignore_version", "");
                    }
                }
            });
            // Full screen and focusable, anchored to ll_home_parent; the shared dialog field is
            // assigned before showing, so the button listeners dismiss this popup.
            dialog = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            dialog.showAtLocation((View) activity.findViewById(R.id.ll_home_parent), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在有网络连接时, 检查当前发布版本号与最高版本号相比是否更高, 是则显示小红点
    private void checkUpdateRedDot(){
        // Fetches the latest published upgrade and shows the "appUpdate" red point when
        // isVersionNewer holds for the installed and latest versions; a code other than 1 or an
        // empty version leaves it untouched.
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl()).getUpgrade("2").subscribe(new Subscriber<WebGsonResult<Upgrade>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "", e);
            }
            @Override
            public void onNext(WebGsonResult<Upgrade> result) {
                handleUpgradeResult(result);
            }
            private void handleUpgradeResult(final WebGsonResult<Upgrade> result) {
                try {
                    if (result.getCode() == 1) {
                        Upgrade upgrade = result.getResult();
                        String latestVersion = upgrade.getVersion();
                        if(!TextUtils.isEmpty(latestVersion)){
                            Context context = activity.getApplicationContext();
                            if(ToastUtils.isVersionNewer(DeviceInfo.getAppVersion(context), latestVersion)){
                                RedPointHandlerImpl.getHandler("appUpdate").show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The popup is kept in a field so release can dismiss it; cancel only dismisses, confirm opens
     * login first.
     */
    private void showExpiredDialog(){
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_user_expired_view, null);
        layout.findViewById(com.teldetra.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                expiredPopup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                activity.startActivity(new Intent(activity, LoginActivity.class));
                expiredPopup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        expiredPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the popup reacts to outside touches and Back on older
        // platform versions.
        expiredPopup.setBackgroundDrawable(new ColorDrawable());
        expiredPopup.showAtLocation((View) activity.findViewById(R.id.ll_home_parent), Gravity.CENTER, 0, 0);
    }

    // 获取用户配置
    private void loadUserConfig() {
        // On code 1 stores the service phone, disclaimer and, when it converts to a JSON object,
        // the contract as JSON text in preferences; any exception is only printed.
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).getConf().subscribe(new Subscriber<WebGsonResult<MyConf>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "", e);
            }

            @Override
            public void onNext(WebGsonResult<MyConf> result) {
                handleConfResult(result);
            }

            private void handleConfResult(final WebGsonResult<MyConf> result) {
                try {
                    if (result.getCode() == 1) {
                        MyConf conf = result.getResult();
                        Logger.debug(tag, "myConf=" + conf);
                        PreferenceStore.getInstance().putString("custom_service.service_phone", conf.getService_phone());
                        PreferenceStore.getInstance().putString("custom_service.disclaimer", conf.getDisclaimer());
                        JSONObject contract = JsonUtils.toJSONObject(conf.getContract(), true);
                        if (contract != null) {
                            PreferenceStore.getInstance().putString("custom_service.code", NBSJSONObjectInstrumentation.toString(contract));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    // 获取常用合约
    private void loadContracts() {
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).getContractsList().subscribe(new Subscriber<WebGsonResult<List<MyConf.Contract>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when subscribing, before any response, so the old "commoncontracts"
                // entry is removed first; if the request fails the cache stays without contracts
                // rather than holding old ones.
                dataCache.remove("commoncontracts");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "", e);
            }

            @Override
            public void onNext(WebGsonResult<List<MyConf.Contract>> result) {
                handleContractsResult(result);
            }

            private void handleContractsResult(final WebGsonResult<List<MyConf.Contract>> result) {
                try {
                    if (result.getCode() == 1) {
                        List<MyConf.Contract> contracts = result.getResult();
                        Logger.debug(tag, "myContracts=" + contracts.size());
                        dataCache.put("commoncontracts", contracts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    // 获取安全域名
    private void loadSecurityDomains() {
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).getSecurityDomains().subscribe(new Subscriber<WebGsonResult<List<SecurityDomain>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "getSecurityDomain onError", e);
            }

            @Override
            public void onNext(WebGsonResult<List<SecurityDomain>> result) {
                handleDomainsResult(result);
            }

            // Overwrites "securitydomain" only on code 1; on failure whatever is cached stays as
            // it was.
            private void handleDomainsResult(final WebGsonResult<List<SecurityDomain>> result) {
                try {
                    if (result.getCode() == 1) {
                        List<SecurityDomain> domains = result.getResult();
                        Logger.debug(tag, "SecurityDomain=" + domains);
                        dataCache.put("securitydomain", domains);
                    }
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
            }
        }));
    }

    /**
     * 获取当前显示的Fragment
     *
     * @return 当前Fragment
     */
    public static Fragment getCurrentFragment() {
        // Null before the first fragment switch and after release.
        return currentFragment;
    }

    /**
     * 被踢出时回到首页并提示重新登录
     *
     * @param msg 提示内容
     */
    public static void kickOutToLogin(String msg) {
        // Starts HomeActivity from the application context with "isTicked" set, so onNewIntent
        // shows tickMessage and logs out; an empty msg is replaced by the default text.
        Intent intent2Login = new Intent(RaltaRelApplication.getInstance(), HomeActivity.class);
        intent2Login.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent2Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2Login.putExtra("isTicked", true);
        intent2Login.putExtra("tickMessage", TextUtils.isEmpty(msg) ? "登录已失效，金大师账号已在其他终端上登录，是否跳转重新登录？" : msg);
        RaltaRelApplication.getInstance().startActivity(intent2Login);
    }


    // 处理新的Intent跳转
    public void onNewIntent(Intent intent) {
        Logger.debug(tag, "onNewIntent");
        // setIntent comes first so later getIntent calls on the activity see this intent.
        activity.setIntent(intent);
        String action = intent.getAction();
        // Room and transfer actions return at once. After that, at most one of the strategy,
        // kicked and moudleId branches runs, then the first set flag among isTrade, isQuote and
        // isPlaceAnOrder runs and returns; without those, push, open-app and system-service
        // handling still follow, even after an earlier branch ran.
        if (ACTION_ROOM.equals(action)) {
            handleRoomTrade(intent);
            return;
        }
        // 跳转到出入金
        if (ACTION_TRANSFER.equals(action)) {
            SkipSourceVo skipSourceVo = (SkipSourceVo) intent.getSerializableExtra("_source");
            showTradeFragment(skipSourceVo, new Bundle());
            return;
        }
        // showTradeFragment with null source and bundle shows the trade fragment with no
        // arguments.
        boolean fromStrategy = "com.raltarel.action.strategy".equals(action);
        if (fromStrategy) {
            // 策略列表入口，打开交易页
            showTradeFragment(null, null);
        } else if (intent.getBooleanExtra("isTicked", false)) {
            // The dialog shows first; the server logout runs only when both tgt and token exist,
            // and local logout runs right after without waiting for the server's answer.
            showKickedDialog(intent.getStringExtra("tickMessage"));
            try {
                // 向服务器请求退出登录
                AccountManager userSession = AccountManager.getInstance(RaltaRelApplication.getInstance());
                String oldTgt = userSession.getTgt();
                String oldToken = userSession.getToken();
                if (!TextUtils.isEmpty(oldTgt) && !TextUtils.isEmpty(oldToken)) {
                    activity.addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl()).logout(oldTgt, oldToken).subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody o) {
                            handleLogoutResponse(o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(tag, "", e);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        private void handleLogoutResponse(ResponseBody body) {
                            try {
                                Logger.debug(tag, "home logout responseBody:  " + body.string().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
                }
                // 收到踢出的消息，进行本地退出
                userSession.logout(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.hasExtra("moudleId")) {
            // If moudleId is present but not an int, getIntExtra returns the home tab id.
            int moudleId = intent.getIntExtra("moudleId", R.id.home_tab_home_lay);
            Logger.debug("moudleId=" + moudleId);
            if (moudleId == R.id.home_tab_trade_lay) {
                //直接下单回到主页的时候选中交易
                Map<String, Object> otherParams = new HashMap<String, Object>();
                String code = null;
                if (intent.hasExtra("code")) {
                    code = intent.getStringExtra("code");
                    String[] codeArray = null;
                    if (!TextUtils.isEmpty(code)) {
                        // Example: code "ABC.XY" splits on the dot and only "ABC" is sent with
                        // market SGE. An empty code, or one made only of dots such as ".", leaves
                        // codeArray null or empty and shows the unsupported toast.
                        codeArray = code.split("\\.");
                    }
                    if (codeArray != null && codeArray.length >= 1) {
                        otherParams.put("code", codeArray[0]);
                        otherParams.put("market", "SGE");
                        placeOrder(otherParams, "h5页入口字段");
                    } else {
                        Logger.error(tag, code + "不支持 不跳转");
                        ToastUtils.showToast(activity, "不支持的合约: " + code);
                    }
                } else {
                    Logger.error(tag, "没有 code=");
                }
            } else {
                // Any other id goes through switchTab; an id matching no tab changes nothing.
                selectTab(moudleId);
            }
        }

        // 行情详情(从通知打开)的下单与返回行情
        if (intent.getBooleanExtra("isTrade", false)) {
            // The "contract" extra is cast to a map without a check; its keys are passed to the
            // trade fragment as the order parameters.
            placeOrder((Map<String, Object>) intent.getSerializableExtra("contract"), "行情下单入口");
            return;
        }
        if (intent.getBooleanExtra("isQuote", false)) {
            selectTab(R.id.home_tab_quote_lay);
            return;
        }
        if (intent.getBooleanExtra("isPlaceAnOrder", false)) {
            Map<String, Object> otherParams = new HashMap<>();
            otherParams.put("name", intent.getStringExtra("name"));
            otherParams.put("code", intent.getStringExtra("code"));
            otherParams.put("market", intent.getStringExtra("market"));
            placeOrder(otherParams, "行情下单入口");
            return;
        }
        // Reached only when no earlier flag returned; both handlers check their own extras and do
        // nothing without them.
        handlePushIntent(intent);
        handleOpenApp(intent);
        // 目标为系统服务时切换到交易页
        SkipSourceVo skipSourceVo = (SkipSourceVo) intent.getSerializableExtra("_source");
        if (skipSourceVo != null) {
            // Only the system service target switches to the trade fragment here; other targets
            // are ignored.
            if ("login_skip_system_service".equals(skipSourceVo.getSkipTarget())) {
                // 切换交易页
                showTradeFragment(skipSourceVo, new Bundle());
            }
        }
    }
    /**
     * Closes any shared dialog first, then builds a two-button popup anchored to the decor view
     * rather than ll_home_parent; cancel only dismisses, confirm opens login and dismisses, and a
     * show failure is only printed.
     */
    private void showKickedDialog(String msg) {
        dismissDialog();
        LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_common_dialog_view1, null);
        TextView dialog_title = (TextView) layout
                .findViewById(R.id.tv_dialog_title);
        Button btn_confirm = (Button) layout
                .findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) layout
                .findViewById(com.teldetra.R.id.btn_cancel);
        View view_v_line = (View) layout
                .findViewById(R.id.view_v_line);
        btn_cancel.setVisibility(View.VISIBLE);
        view_v_line.setVisibility(View.VISIBLE);
        btn_confirm.setText("重新登录");
        dialog_title.setText(msg);
        dialog = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                activity.startActivity(new Intent(activity, LoginActivity.class));
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        try {
            dialog.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always nulls the field, even when dismiss threw, so later callers never see an old dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }
    /**
     * With treatycode, type "-1" places order_type 1 with position divided by 100, so "25" becomes
     * 0.25; type "1" places order_type 2 without a position; other types place nothing. Without
     * treatycode, placeOrder gets null params. A missing type or non-numeric position ends in the
     * catch with no order.
     */
    private void handleRoomTrade(Intent intent) {
        try {
            if (intent.hasExtra("treatycode")) {
                String code = intent.getStringExtra("treatycode");
                String order_type = intent.getStringExtra("type");
                String proportion = intent.getStringExtra("position");
                Map<String, Object> otherParams = new HashMap<String, Object>();
                otherParams.put("code", code);
                if (order_type.equals("-1")) {
                    otherParams.put("order_type", 1);
                    otherParams.put("position", Float.parseFloat(proportion) / 100);
                    placeOrder(otherParams, "跟单入口");
                }
                else if (order_type.equals("1")) {
                    otherParams.put("order_type", 2);
                    placeOrder(otherParams, "跟单入口");

                }
            } else {
                placeOrder(null, "解盘室");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 取出push消息bundle的值
    private void handlePushIntent(Intent intent) {
        // fromPush wins and opens the chat screen before PUSH_PAGE is read.
        if (intent.getBooleanExtra("fromPush", false)) {
            Intent intent2Customer = new Intent(activity, CustomerChatActivity.class);
            activity.startActivity(intent2Customer);
            return;
        }
        String msgType = intent.getStringExtra("PUSH_PAGE");
        try {
            // With no page code nothing else happens; otherwise the notification open is reported,
            // then each page code below picks one destination and returns, and an unknown code
            // does nothing.
            if (TextUtils.isEmpty(msgType)) {
                return;
            }
            // 上报极光通知的打开
            String JPushMessageId = intent.getExtras().getString(cn.jpush.android.api.JPushInterface.EXTRA_MSG_ID);
            cn.jpush.android.api.JPushInterface.reportNotificationOpened(activity, JPushMessageId);
            Logger.debug(tag, "jpush msgid=" + JPushMessageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("6000".equals(msgType)) {
            Intent intent2Schools = JPushIntent.buildWebIntent(activity, intent.getExtras());
            if (intent2Schools != null) {
                activity.startActivity(intent2Schools);
            }
            return;
        }
        if ("001".equals(msgType) || "2001".equals(msgType)) {//合约 合约
            Intent intent2Schools = JPushIntent.buildContractIntent(activity, intent.getExtras());
            if (intent2Schools != null) {
                activity.startActivity(intent2Schools);
            }
            return;
        }

        if ("002".equals(msgType) || "1002".equals(msgType)) {//房间号
            Logger.debug(tag, "push to room");
            Message msg = Message.obtain();
            msg.what = MSG_OPEN_ROOM_PUSH;
            msg.setData(intent.getExtras());
            // Room pushes are delayed two seconds and opened by handleMessage2 with the push
            // extras as data.
            activity.getHandler().sendMessageDelayed(msg, 2000);
            return;
        }

        if ("1001".equals(msgType)) {
            Intent intentDialog = JPushIntent.buildPushDialogIntent(activity, intent.getExtras(), msgType);
            if (intentDialog != null) {
                activity.startActivity(intentDialog);
            }
            return;
        }
        if ("2000".equals(msgType)) {
            Logger.debug(tag, "push to quotelist");
            // 行情tab
            selectTab(R.id.home_tab_quote_lay);
            return;
        }
        if ("4000".equals(msgType)) {
            Logger.debug(tag, "push to custumerpage");
            // 客服页
            activity.startActivity(new Intent(activity, CustomerChatActivity.class));
            return;
        }
        if ("1000".equals(msgType)) {
            Logger.debug(tag, "push to homepage");
            // 主页tab
            selectTab(R.id.home_tab_home_lay);
            return;
        }
        if ("5000".equals(msgType)) {
            Logger.debug(tag, "push to mine");
            // 我的tab
            selectTab(R.id.home_tab_mine_lay);
            return;
        }
        if ("3000".equals(msgType)) {
            // 交易tab
            Logger.debug(tag, "push to trade");
            try {
                String string = intent.getExtras().getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
                // The extras JSON is turned into a map; a non-empty contract_code is copied to
                // "code" and placed as an order with the default follow source, while without it
                // the trade tab is selected.
                Map<String, Object> otherParams = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(string));
                if (otherParams.get("contract_code") != null && !TextUtils.isEmpty(String.valueOf(otherParams.get("contract_code")))) {
                    otherParams.put("code", otherParams.get("contract_code"));
                    placeOrder(otherParams, null);
                } else {
                    selectTab(R.id.home_tab_trade_lay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if ("3001".equals(msgType)) {
            Logger.debug(tag, "push to transfer account");
            // 出入金页面
            openTransferTab();
            return;
        }
        if ("3002".equals(msgType)) {
            Logger.debug(tag, "push to trade delegate tab");
            // 交易委托单列表
            openDelegateTab();
            return;
        }
    }
    // 取外面打开app带过来的参数
    private void handleOpenApp(Intent intent) {
        // A null intent or empty "openApp" extra does nothing; malformed JSON is caught and
        // printed, so a bad launch link leaves the screen unchanged.
        if (intent == null) {
            return;
        }
        try {
            String openApp = intent.getStringExtra("openApp");
            if (!TextUtils.isEmpty(openApp)) {
                OpenApp appBean = (OpenApp) NBSGsonInstrumentation.fromJson(new Gson(), openApp, OpenApp.class);
                if (appBean != null) {
                    openAppPage(appBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 从外面打开app直接跳转app页面
    private void openAppPage(OpenApp appBean) {
        // Each pid picks one destination; an empty pid or any pid not listed below is ignored.
        String type = appBean.getPid();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 100 WebActivity
        if (type.equals("100")) {
            openWebPage(appBean.getUrl(), null);
        }
        // 101 选择行情tab,进入行情页面
        else if (type.equals("101")) {
            showFragment(QuoteFragment.class.getName());
        }
        // 102 QuoteDetailsNewActivity
        else if (type.equals("102")) {
            // The contract shown is built from the launch link's name, code and market id.
            ContractVO contract = new ContractVO(appBean.getContractName(), appBean.getCode(), appBean.getMarketId());

            Intent intent2Detail = new Intent();
            intent2Detail.putExtra("contract", contract);
            // A non-empty taiji value only sets switch_tj to true; its content is not passed on.
            if (!TextUtils.isEmpty(appBean.getTaiji())) {
                intent2Detail.putExtra("switch_tj", true);
            }
            intent2Detail.setClass(activity, QuoteDetailsNewActivity.class);
            activity.startActivity(intent2Detail);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        // 103 选择房间list
        else if (type.equals("103")) {
            RoomLauncher.start(activity);
        }
        // 104 选择特定房间roomid
        else if (type.equals("104")) {
            RoomLauncher.start(activity, appBean.getRoomid());
        }
        // 106 交易
        else if (type.equals("106")) {
            openTradeTab();
        }
        // 107 客服
        else if (type.equals("107")) {
            Intent intent = new Intent(activity, CustomerChatActivity.class);
            activity.startActivity(intent);
        }
        // 109 入金出金
        else if (type.equals("109")) {
            openTransfer(appBean.getSource());
        }
        // 111 系统服务
        else if (type.equals("111")) {
            Intent intentService = new Intent(activity, ServiceSystemActivity.class);
            activity.startActivity(intentService);
        }
    }
    private void openWebPage(String url, String source) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("is_share", true);
        // come_from is added only for a non-empty source.
        if(!TextUtils.isEmpty(source)) {
            intent.putExtra("come_from", source);
        }
        activity.startActivity(intent);
    }
    private void openTransfer(String source) {
        // 如果已经登录
        if (userSession != null && userSession.isLoggedIn() && TradeManager.getInstance().isEnabled()) {
            // Logged in with trading enabled opens TransferActivity directly; logged in with
            // trading disabled broadcasts ACTION_TRANSFER below, which actionReceiver turns into
            // the trade fragment carrying the transfer target; a logged-out user gets nothing.
            Intent intent = new Intent(activity, TransferActivity.class);
            SkipSourceVo skipSourceVo = new SkipSourceVo();
            skipSourceVo.setLocalSource(source);
            intent.putExtra("_source", skipSourceVo);
            activity.startActivity(intent);
        } else if (userSession != null && userSession.isLoggedIn() && !TradeManager.getInstance().isEnabled()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_TRANSFER);
            SkipSourceVo skipSourceVo = new SkipSourceVo();
            // The broadcast path uses a fixed local source label in place of the source argument.
            skipSourceVo.setLocalSource("小黑条");
            skipSourceVo.setSkipTarget("login_skip_trade_transfer");
            intent.putExtra("_source", skipSourceVo);
            activity.sendBroadcast(intent);
        }
    }

    // 内部测试版本弹框
    private void showInnerTestAlert(String msg){
        // Only confirm dismisses and stores the acknowledged version string, which stops startHome
        // from showing this alert again for that string.
        dismissDialog();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_common_dialog_view1, null);
        TextView dialog_title = (TextView) layout
                .findViewById(R.id.tv_dialog_title);
        Button btn_confirm = (Button) layout
                .findViewById(R.id.btn_confirm);
        dialog_title.setText(msg);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                PreferenceStore.getInstance().putString("AppInnerTestAlert","2.0.5.415");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        try {
            dialog.showAtLocation((View) activity.findViewById(R.id.ll_home_parent),
                    Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Red point callbacks from the handlers registered in checkMineRedPoints; updateCircle comes
     * from initTabViews, so that must run first.
     */
    @Override
    public void onShown() {
        updateCircle.setVisibility(View.VISIBLE);
    }
    @Override
    public void onHidden() {
        updateCircle.setVisibility(View.GONE);
    }
    @Override
    public void onConnectSuccess(String string) {
        // A null user string is ignored. The badge listener is attached only when the session has
        // a custom service; otherwise the badge never updates for this connection.
        if(string != null) {
            if (userSession.getCustomService() != null) {
                String serviceUid = userSession.getCustomService().getUid();
                imClient.setServiceUidAndBadgeListener(serviceUid, this);
            } else {
                Logger.debug(tag, "getCustom_service() null user=" + string);
            }
        }
    }
    /**
     * Only logs the failure code; no retry is made here.
     */
    @Override
    public void onConnectFailure(String code) {
        Logger.error(tag, "connectIMClient onError code=" + code);
    }

    /**
     * 进行网络诊断，同时只能有一个在进行
     * 需满足几个条件：每5分钟进行一次诊断；该过程中已处于登录状态
     * @param hostDomain host地址的域名
     */
    private void startNetDiagnose(String hostDomain) {
        // The checks run cheapest first: a run in progress, then the five-minute gap, then
        // network, then a logged-in user id. Example: a run ended at T; a timeout at T+200,000 ms
        // returns, one at T+300,000 ms passes the gap check.
        if(netDiagRunning) {
            return;
        }
        if(System.currentTimeMillis() - lastNetDiagTime < 300000) {  // 5分钟
            return;
        }
        if(!AppUtil.isNetworkConnected(activity)) {
            return;
        }
        if(TextUtils.isEmpty(userSession.getUserId())) {
            return;
        }
        String userId = userSession.getUserId();
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        // 配置网络诊断工具
        if(netDiagnoser == null) {
            // Created once with the host domain of the first timeout and kept for later runs.
            netDiagnoser = new com.netease.LDNetDiagnoService.b(activity.getApplicationContext(), userId, "com.dormelia.jindashi",
                    "金大师", "2.0.5.415", hostDomain, this);
            netDiagnoser.c(true);
            netDiagnoser.b(true);
        }
        netDiagnoser.c(new String[0]);
        // Raised after the start call and lowered only in f, so while it is set every further
        // timeout returns at the first check.
        netDiagRunning = true;
    }

    // 上传网络诊断日志
    private void uploadDiagnoseLog(String token, final String diagLog) {
        int os = 1;
        int type = 1;
        // The upload uses the login token from f and sends the whole diagnosis text; the result is
        // only logged.
        activity.addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, CmsUrls.getHdApiBaseUrl()).uploadErrorLog(token, os, type, diagLog).subscribe(new Subscriber<WebGsonResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(tag, "getSecurityDomain onError", e);
            }

            @Override
            public void onNext(WebGsonResult result) {
                handleUploadResult(result);
            }

            private void handleUploadResult(final WebGsonResult result) {
                try {
                    // 提交 app 错误日志
                    Logger.debug("网络诊断日志上传:" + result.getMessage());
                    if (result.getCode() == 1) {
                        Logger.debug("网络诊断日志上传成功");
                    } else {
                        Logger.debug("网络诊断日志上传失败");
                    }
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
            }
        }));
    }

    // 网络诊断结束
    @Override
    public void f(String log) {
        // Clears the running flag and stamps the end time before uploading, so the five-minute gap
        // counts from when a run finishes. The log is uploaded only with a non-empty token and
        // log.
        netDiagRunning = false;
        lastNetDiagTime = System.currentTimeMillis();
        String token = userSession.getToken();
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(log)) {
            uploadDiagnoseLog(token, log);
        }
    }

    // 网络诊断错误
    @Override
    public void g(String errorLog) {
        // Only logs the error text; netDiagRunning and lastNetDiagTime stay as they were.
        Logger.error(tag, errorLog);
    }

    public void g() {
    }
}
