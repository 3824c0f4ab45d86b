/*
 * Runs one live room screen: it takes the room from its arguments, or fetches it by id, and then
 * setupRoom builds the tab pager, joins the room on the server and in chat, and starts the room's
 * listeners. The tab set depends on the room category: "1" gets a word tab and a header, and every
 * other category gets a course tab and a 16:9 video area. Pushed broadcasts mark tabs with red
 * dots, show the call banner or close the room, while RxBus events drive gift animations and the
 * rejoin after login. Call setup runs in this order: onCreate reads arguments, onViewCreated finds
 * views, then onActivityCreated runs initData, loadData and the RxBus subscriptions. onDestroyView
 * leaves the room and unregisters the receivers.
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.alrevel.common.api.RoomApi;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeNavigator;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.SubmitFeedbackActivity;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.room.model.Call;
import com.raltarel.room.model.CallNow;
import com.raltarel.room.model.CallTeacher;
import com.raltarel.room.model.CallTop;
import com.raltarel.room.model.GiftSwitch;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomGift;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.room.model.RoomTeacherGift;
import com.raltarel.room.model.RoomTeacherInfo;
import com.raltarel.room.model.RoomTip;
import com.raltarel.room.view.ChangeRoomHolder;
import com.raltarel.room.view.PromptView;
import com.raltarel.room.view.RewardLayout;
import com.raltarel.room.view.RoomGiftFragmentDialog;
import com.raltarel.room.view.SoftKeyboardListenRelativeLayout;
import com.raltarel.room.view.TabPagerAdapter;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.helper.GestureDetectorHelper;
import com.talranix.widget.RoomTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The BaseFragment hooks initViews, initData and loadData are called here from the lifecycle
 * methods, and initData and loadData run again with a null bundle when the user switches rooms.
 */
public class RoomMainFragment extends BaseFragment {

    /**
     * Null until it comes from the arguments or from getRoomInfo, and it is replaced when the user
     * switches rooms; many handlers read its category without a null check, so they assume
     * setupRoom has already run.
     */
    private Room room = null;
    /**
     * Chat client used to join and quit the chat room; it is joined in setupRoom and after login,
     * and quit in onDestroyView and on room change.
     */
    private CustomerImClient roomStorage;
    private TabHost tabHost;
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView rightText;
    private TextView titleText;
    private TabPagerAdapter pagerAdapter;
    /**
     * Key for every server call and part of the SharedPreferences file name "RoomCall" + roomId,
     * so each room keeps its own saved call.
     */
    private String roomId = null;
    /**
     * Held from onResume to onPause; null means no lock is held, and acquireWakeLock relies on
     * that to avoid taking a second one.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * The RoomTopFragment most recently placed in the call container; dismissCallView detaches
     * this instance.
     */
    private RoomTopFragment topFragment;
    /**
     * Kept so that registerLiveReceiver can unregister the old receiver before registering a new
     * one on a room change, and so onDestroyView can unregister it.
     */
    private BroadcastReceiver liveReceiver;
    private BroadcastReceiver connectivityReceiver;
    private String appVersion;
    private AccountManager userManager;
    private PromptView promptView;
    /**
     * Saved in onSaveInstanceState and read back in onCreate; while true, setRewardGiftVisible
     * always hides the reward gift entry.
     */
    public boolean isLandscape;
    private SoftKeyboardListenRelativeLayout keyboardRoot;
    private CommQuoteFragment quoteFragment;
    private FrameLayout quoteFrameLayout;

    /**
     * Holds the previously selected pager position until onTabPageSelected overwrites it, and
     * updateCallViews shows the banner only while it is 0.
     */
    private int currentPosition;
    /**
     * Set when a call arrives by broadcast or from getCallNow, and cleared by dismissCallView;
     * keyboard and tab changes use it to decide whether the call banner is shown.
     */
    private boolean callActive;
    private View callView;
    private CacheManager tipCache;
    private HomeNavigator screenSwitcher;
    private SimpleDraweeView giftImage;
    private Handler handler = new Handler();
    private View rewardGiftView;
    private RewardLayout rewardLayout;
    /**
     * Set when the reward box is tapped while logged out, or when a delayed gift dialog reopen
     * finds the fragment hidden; onResume shows the dialog if the user is then logged in and
     * always clears the flag.
     */
    private boolean pendingRewardDialog = false;
    /**
     * Stays false until loadRoomGifts succeeds, and while false the reward gift entry is never
     * shown.
     */
    private boolean roomGiftSwitch;
    private View quoteLayout;
    private View quoteDismissBackground;
    private RoomGiftFragmentDialog giftDialog;
    private CommonAlertDialog loginDialog;
    private ImageView feedbackImage;

    /**
     * Posted 3200 ms after each gift animation starts, and it replaces the big gift image with a
     * resource image. Each new gift removes the pending post first, so the reset happens 3200 ms
     * after the latest gift.
     */
    private Runnable loadGiftRunnable = new Runnable() {

        @Override
        public void run() {
            if (giftImage != null) {
                FragmentActivity activity = getActivity();
                // The runnable can fire after the fragment has detached, and then there is no
                // package name to build the URI from.
                if (activity == null) {
                    return;
                }
                Uri uri = Uri.parse("res://"
                        + activity.getPackageName() + "/0");
                BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // The listener starts an animated final image itself, so an animated
                        // resource plays once it is set.
                        if (animatable != null) {
                            // app-specific logic to enable animation starting
                            animatable.start();
                        }
                    }
                };
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener).build();
                giftImage.setController(controller);
            }
        }
    };
    /**
     * Created at most once per fragment instance, because showRoomPromptDialog checks it for null.
     */
    private ChangeRoomHolder roomEntryDialog;
    /**
     * Time of the last network error toast, used by showNetworkError to show at most one toast
     * every 3000 ms.
     */
    private long lastNetworkErrorTime;

    /**
     * Tab fragments that implement this get refresh() when their tab is selected, and the current
     * tab also gets it when the network comes back.
     */
    interface Refreshable {
        public void refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomStorage = CustomerImClient.getInstance(getActivity());
        tipCache = CacheManager.getInstance(getActivity());
        userManager = AccountManager.getInstance(getContext());
        appVersion = "2.0.5.415";

        // A parcelled room takes priority and supplies roomId; otherwise only the "roomId" string
        // is used, and loadData fetches the room. If there are no arguments, both stay null.
        Bundle arg = getArguments();
        if (getArguments() != null) {
            room = arg.getParcelable("room");
            if (room != null) {
                roomId = room.getId();// 房间号
            } else {
                roomId = getArguments().getString("roomId");
            }
        }

        // On first creation there is no saved state, so the flag keeps its default of false
        // (portrait).
        if (savedInstanceState != null) {
            isLandscape = savedInstanceState.getBoolean("isLandscape");
        }
        Logger.i("mIsLandscape=" + isLandscape);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_room_main, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    /**
     * initData needs the views found in onViewCreated. loadData may call setupRoom at once, and
     * that needs the listeners and layout from initData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        loadData(savedInstanceState);
        subscribeRxEvents();
    }


    @Override
    protected void initViews(View view) {
        keyboardRoot = (SoftKeyboardListenRelativeLayout) view.findViewById(R.id.room_main_root);
        promptView = (PromptView) view.findViewById(R.id.room_main_promptview);
        backButton = (ImageView) view.findViewById(R.id.left_back);
        rightText = (TextView) view.findViewById(R.id.right_text);
        titleText = (TextView) view.findViewById(R.id.middle_title);
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        quoteLayout = findViewById(R.id.room_main_quote_layout);
        callView = findViewById(R.id.room_main_call);
        giftImage = (SimpleDraweeView) view.findViewById(R.id.sdvRoomGift);
        rewardLayout = (RewardLayout) view.findViewById(R.id.rewardLayout);
        rewardGiftView = findViewById(R.id.relative_reward_gift);
        quoteDismissBackground = findViewById(R.id.room_main_quote_dissmiss_background);
        quoteFrameLayout = (FrameLayout) findViewById(R.id.room_main_quote_framelayout);

        feedbackImage = (ImageView) findViewById(R.id.img_to_feedback);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // With five tabs, a limit of 5 keeps every tab fragment alive, so instantiateItem in the
        // tab listener returns the existing fragments rather than building new ones.
        viewPager.setOffscreenPageLimit(5);

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        ViewGroup.LayoutParams layoutParams = quoteFrameLayout.getLayoutParams();
        // The quote container is sized to a third of the screen height; for example, 1920 px gives
        // (int) 633.6 = 633 px.
        layoutParams.height = (int) (screenHeight * 0.33);
        quoteFrameLayout.setLayoutParams(layoutParams);

        if (room != null) {
            titleText.setText(room.getRoom_name());
        }
        // While the keyboard is up, the quote panel and call banner are hidden and, in category
        // "2", the bottom tabs move. When it hides, the banner comes back based only on
        // callActive.
        keyboardRoot.setSoftKeyboardListener(new SoftKeyboardListenRelativeLayout.OnSoftKeyboardListener() {

            @Override
            public void onKeyboardShown() {
                setBottomVisibility(true);
                setQuotePanelVisible(View.GONE, true);
                callView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                setBottomVisibility(false);
                callView.setVisibility(callActive ? View.VISIBLE : View.GONE);

            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

        rewardGiftView.setOnClickListener(new OnClickListener() {
            // Per-listener state: the time of the last click that was accepted.
            long lastClickTime;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A click within 1000 ms of the last accepted one is ignored, as is any click if
                // the clock has moved backwards. For example, clicks at 10,000 and 10,600 ms give
                // one dialog, and a click at 11,000 is accepted again.
                if (currentTime < lastClickTime || currentTime - lastClickTime < 1000L) {
                    Logger.d(TAG, "click too frequently！only once permitted within 1000ms");
                    return;
                }
                lastClickTime = currentTime;
                if (room != null) {
                    statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "道具盒");
                }
                if (userManager.isLoggedIn()) {
                    showRewardDialog();
                } else {
                    // Setting the flag lets onResume open the gift dialog after the user returns
                    // logged in from the login screen.
                    pendingRewardDialog = true;
                    showLoginForGiftDialog();
                }
            }
        });

        quoteDismissBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "mRoomQuoteDissmissViewonClick");
                setQuotePanelVisible(View.GONE, true);
            }
        });

        // In landscape, the bottom area and the reward gift are hidden; the same split is applied
        // again in onConfigurationChanged for category "2" rooms.
        if (isLandscape) {
            findViewById(R.id.room_main_bottom).setVisibility(View.GONE);
            setRewardGiftVisible(false);
        } else {
            findViewById(R.id.room_main_bottom).setVisibility(View.VISIBLE);
            setRewardGiftVisible(true);
        }

        feedbackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SubmitFeedbackActivity.class);
                // The feedback screen gets the source marker "1" and the current room id.
                intent.putExtra("from", "1");
                intent.putExtra("from_id", roomId);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        // With a known room, the screen is built at once; otherwise getRoomInfo builds it in its
        // onNext when the fetch returns code 1.
        if (room != null) {
            setupRoom(room);
        } else {
            getRoomInfo(roomId);
        }
        // A null bundle covers both first creation and a room switch, and both add a new quote
        // fragment. After a restore, the fragment manager has already re-added it, so it is found
        // by tag.
        if (savedInstanceState == null) {
            quoteFragment = (CommQuoteFragment) Fragment.instantiate(
                    getContext(), CommQuoteFragment.class.getName(), null);
            FragmentManager manager = getChildFragmentManager();
            manager.beginTransaction().replace(R.id.room_main_quote_framelayout, quoteFragment, "CommQuoteFragment").commit();
        } else {
            quoteFragment = (CommQuoteFragment) getChildFragmentManager().findFragmentByTag("CommQuoteFragment");
        }

        // The callback is set in both branches so that a restored quote fragment also reports its
        // values to this fragment.
        if (quoteFragment != null) {
            quoteFragment.setCallback(new CommQuoteFragment.ValueCallback2() {

                @Override
                public void onValuesUpdated(Map<String, SpannableString> map) {
                    updateQuotePanel(map);
                }

            });
        }
    }

    /**
     * Registered again on every setupRoom, so the previous receiver is removed first and
     * broadcasts are not handled twice.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = new BroadcastReceiver() {

            // Per-receiver state: the wifi and mobile states seen in the last broadcast. The first
            // broadcast after registration only records them.
            private NetworkInfo.State lastWifiState;
            private NetworkInfo.State lastMobileState;
            private boolean firstEvent = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.i(TAG, "CONNECTIVITY_CHANGE");
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo.State stateWifi = null;
                // Either network type can be missing on a device, and then its state stays null
                // and counts as not connected.
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null) {
                    stateWifi = wifiInfo.getState();
                }

                NetworkInfo.State stateMobile = null;
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo != null) {
                    stateMobile = mobileInfo.getState();
                }

                if (firstEvent) {
                    Logger.i(TAG, "isFirst CONNECTIVITY_CHANGE");
                    lastWifiState = stateWifi;
                    lastMobileState = stateMobile;
                    firstEvent = false;
                    return;
                }

                // The current tab is refreshed only on a change from no connection to any
                // connection. For example, wifi and mobile both DISCONNECTED and then wifi
                // CONNECTED triggers a refresh, but a change from wifi CONNECTED to wifi and
                // mobile both CONNECTED does not.
                if (State.CONNECTED != lastWifiState && State.CONNECTED != lastMobileState
                        && (State.CONNECTED == stateWifi || State.CONNECTED == stateMobile)) {
                    // pagerAdapter is set in setupRoom before this receiver is registered, so it
                    // exists when broadcasts arrive.
                    Fragment currentFragment = pagerAdapter.getCurrentFragment();

                    if (currentFragment != null && currentFragment instanceof Refreshable) {
                        ((Refreshable) currentFragment).refresh();
                    }
                }

                // The states are saved after every non-first broadcast, so the next one compares
                // against the latest states.
                lastWifiState = stateWifi;
                lastMobileState = stateMobile;
            }
        };
        getContext().registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Builds the whole room UI and starts its background work; on a room switch it runs again, so
     * each step must also replace the previous room's state.
     */
    private void setupRoom(Room room) {
        this.room = room;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rewardLayout.getLayoutParams();
        // The reward layout sits lower (119 dp) in category "1" than in other categories (6 dp).
        if (TextUtils.equals("1", this.room.getCategory())) {
            params.setMargins(0, DensityUtils.dp2px(getContext(), 119.0F), 0, 0);
        } else {
            params.setMargins(0, DensityUtils.dp2px(getContext(), 6.0F), 0, 0);
        }
        this.rewardLayout.setLayoutParams(params);
        // setup() must come before any tab is added, and clearAllTabs removes the previous room's
        // tabs when setupRoom runs again. A new adapter is then built over the same TabHost and
        // ViewPager.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                tabHost, viewPager);
        Bundle arg = new Bundle();
        arg.putParcelable("room", room);
        Logger.i(TAG, "category:" + room.getCategory());
        // Tab order matters: red dots, the login prompt, the reward gift and analytics all use
        // these positions. Category "1" has the word tab at 0, so chat is 1, call is 2 and note is
        // 3; other categories start with chat at 0. The ranking tab is 4 in both layouts.
        if ("1".equals(room.getCategory())) {
            pagerAdapter.addTab(tabHost.newTabSpec("RoomWordFragment").setIndicator(createTabView("解盘")), RoomWordFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomChatFragment").setIndicator(createTabView("互动")), RoomChatFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomCallFragment").setIndicator(createTabView("策略")), RoomCallFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomNoteFragment").setIndicator(createTabView("提问")), RoomNoteFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomGoldbeanRechargeFragment").setIndicator(createTabView("贡献榜")), RoomGoldbeanRechargeRankListFragment.class, arg);
            findViewById(R.id.headlay).setVisibility(View.VISIBLE);
            findViewById(R.id.room_main_video).setVisibility(View.GONE);
        } else {
            pagerAdapter.addTab(tabHost.newTabSpec("RoomChatFragment").setIndicator(createTabView("互动")), RoomChatFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomCallFragment").setIndicator(createTabView("策略")), RoomCallFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomNoteFragment").setIndicator(createTabView("提问")), RoomNoteFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomCourseFragment").setIndicator(createTabView("课程")), RoomCourseFragment.class, arg);
            pagerAdapter.addTab(tabHost.newTabSpec("RoomGoldbeanRechargeFragment").setIndicator(createTabView("贡献榜")), RoomGoldbeanRechargeRankListFragment.class, arg);
            findViewById(R.id.headlay).setVisibility(View.GONE);
            findViewById(R.id.room_main_video).setVisibility(View.VISIBLE);
            // Non-"1" rooms show the video area in portrait size and put a RoomVideoFragment into
            // it, passing the same room bundle as the tabs.
            setVideoLayout(findViewById(R.id.room_main_video), false);
            replaceVideoFragment(RoomVideoFragment.class, arg);
        }

        pagerAdapter.setOnTabPageListener(new TabPagerAdapter.OnTabPageListener() {

            @Override
            public void onTabPageSelected(int position) {
                // currentPosition still holds the old tab here, so this checks the tab being left,
                // and the keyboard is hidden when leaving the chat or note tab.
                android.support.v4.app.Fragment fragment = (Fragment) pagerAdapter
                        .instantiateItem(viewPager, currentPosition);
                if (fragment != null) {
                    if (fragment instanceof RoomChatFragment || fragment instanceof RoomNoteFragment) {
                        hideKeyboard();
                    }
                }
                currentPosition = position;
                // The right-hand title text shows only on the first tab of category "1"; in every
                // other case the feedback button shows in its place.
                if ("1".equals(RoomMainFragment.this.room.getCategory()) && position == 0) {
                    rightText.setVisibility(View.VISIBLE);
                    feedbackImage.setVisibility(View.GONE);
                } else {
                    rightText.setVisibility(View.GONE);
                    feedbackImage.setVisibility(View.VISIBLE);
                }
                // Selecting a tab clears its red dot, and setTabRedDot never shows a dot on the
                // current tab anyway.
                setTabRedDot(position, false);
                Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
                if (currentFragment != null && currentFragment instanceof Refreshable) {
                    ((Refreshable) currentFragment).refresh();
                }
                // 我的笔记(提问)
                if ("1".equals(RoomMainFragment.this.room.getCategory()) && position == 3) {
                    if (!userManager.isLoggedIn()) {
                        showNoteLoginDialog();
                    }
                } else if ("2".equals(RoomMainFragment.this.room.getCategory()) && position == 2) {
                    if (!userManager.isLoggedIn()) {
                        showNoteLoginDialog();
                    }
                }
                // The call banner is shown only on the first tab, and only while a call is active.
                callView.setVisibility(position == 0 && callActive ? View.VISIBLE : View.GONE);

                // The reward gift belongs to the word and chat tabs in category "1" and to the
                // chat tab otherwise; setRewardGiftVisible can still hide it in landscape or while
                // gifts are switched off.
                if ("1".equals(RoomMainFragment.this.room.getCategory())) {
                    setRewardGiftVisible(position == 0 || position == 1);
                } else {
                    setRewardGiftVisible(position == 0);
                }

                // Analytics events follow the tab's content, not its position, so the chat, call,
                // note and ranking tabs send the same event id in both layouts.
                if ("1".equals(RoomMainFragment.this.room.getCategory())) {
                    if (position == 0) {
                        //解盘
                        MobclickAgent.onEvent(getActivity(), "010412");
                    }
                    if (position == 1) {
                        //互动
                        MobclickAgent.onEvent(getActivity(), "010401");
                    }
                    if (position == 2) {
                        //策略
                        MobclickAgent.onEvent(getActivity(), "010403");
                    }
                    if (position == 3) {
                        //提问
                        MobclickAgent.onEvent(getActivity(), "010406");
                    }
                    if (position == 4) {
                        //贡献榜
                        MobclickAgent.onEvent(getActivity(), "010430");
                    }
                } else if ("2".equals(RoomMainFragment.this.room.getCategory())) {
                    if (position == 0) {
                        //互动
                        MobclickAgent.onEvent(getActivity(), "010401");
                    }
                    if (position == 1) {
                        //策略
                        MobclickAgent.onEvent(getActivity(), "010403");
                    }
                    if (position == 2) {
                        //提问
                        MobclickAgent.onEvent(getActivity(), "010406");
                    }
                    if (position == 3) {
                        //课程
                        MobclickAgent.onEvent(getActivity(), "010410");
                    }
                    if (position == 4) {
                        //贡献榜
                        MobclickAgent.onEvent(getActivity(), "010430");
                    }
                }

                // Position 4 is the ranking tab in both layouts, so this stats call does not
                // depend on the category.
                if (position == 4) {
                    if (RoomMainFragment.this.room != null) {
                        statsHelper.trackLiveClick(RoomMainFragment.this.room.getCategory(),
                                RoomMainFragment.this.room.getRoom_name(), "贡献榜");
                    }
                }


            }
        });

        if (this.room != null) {
            titleText.setText(this.room.getRoom_name());
        }
        // Once the tabs exist, the room starts its background work: the gift switch, the teacher
        // list, the server room entry, the chat join, both receivers, the restore of a saved call,
        // the risk tip and the room-change dialog.
        loadGiftSwitch();
        this.getTeacherList(roomId);
        this.loginRoom(roomId);
        this.roomStorage.joinChatRoom(roomId);

        this.registerLiveReceiver();
        this.registerConnectivityReceiver();
        this.restoreCallPreference();

        loadRoomTip();

        showRoomPromptDialog();
    }

    /**
     * Runs only for logged-in users in category "1" rooms with an id, and only once per fragment,
     * so later calls after login or on a room change do nothing once the dialog exists.
     */
    private void showRoomPromptDialog() {

        if (userManager.isLoggedIn() && roomEntryDialog == null && room != null && !TextUtils.isEmpty(room.getId())
                && "1".equals(room.getCategory())) {
            roomEntryDialog = new ChangeRoomHolder(getActivity(), titleText, room.getId());
            roomEntryDialog.loadChangeRooms(this.getCompositeSubscription());
            roomEntryDialog.setOnRoomChangeListener(new ChangeRoomHolder.OnRoomChangeListener() {
                @Override
                public void onRoomChange(Room room) {
                    if (getActivity() != null) {
                        // On a room change, the old room is left on the server and in chat before
                        // the fields are swapped. initData and loadData then rebuild the UI for
                        // the new room through setupRoom, with a null bundle so a new quote
                        // fragment is added.
                        logoutRoom(RoomMainFragment.this.roomId);
                        roomStorage.quitChatRoom(RoomMainFragment.this.roomId, RoomMainFragment.this.room);
                        RoomMainFragment.this.room = room;
                        RoomMainFragment.this.roomId = room.getId();
                        RoomMainFragment.this.initData((Bundle) null);
                        loadData((Bundle) null);
                    }
                }
            });
        }
    }

    /**
     * Logged-in users always fetch the tip with an empty tag and never read it from the cache.
     * Logged-out users use the cached "room_tip" entry and fetch only when there is none, and the
     * fetched tip is cached when it is shown.
     */
    private void loadRoomTip() {
        if (userManager.isLoggedIn()) {
            requestRoomTip("");
        } else {
            RoomTip tip = getCachedRoomTip("room_tip");
            if (tip == null) {
                requestRoomTip("room_tip");
            } else {
                showRoomTipDialog(tip, "room_tip");
            }
        }
    }

    /**
     * Any failure while reading or casting the cached object counts as no cache, so the caller
     * fetches the tip again.
     */
    private RoomTip getCachedRoomTip(String key) {
        RoomTip result;

        try {
            result = (RoomTip) tipCache.getAsObject(key);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Errors are ignored, and onNext acts only when the result code is 1.
     */
    private void requestRoomTip(final String tag) {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getRiskNotify(userManager.getToken()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<RoomTip> result = (WebGsonResult<RoomTip>) object;
                if (result.getCode() == 1) {
                    RoomTip tip = result.getResult();
                    if (userManager.isLoggedIn()) {
                        int updateNo1 = tip.getType();
                        String status0 = tip.getStatus();
                        String status1 = tip.getSign_status();
                        // A logged-in user sees the tip when it is type 0 with status "0", or type
                        // 1 with sign_status "0". For example, type 1 with status "1" and
                        // sign_status "0" is shown, and type 0 with status "1" is not.
                        boolean needShow = ((updateNo1 == 0 && "0".equals(status0)) || (updateNo1 == 1 && "0".equals(status1)));

                        if (needShow) {
                            showRoomTipDialog(tip, "");
                        }
                    } else {
                        // A logged-out user always sees the fetched tip, and the non-empty tag
                        // makes showRoomTipDialog cache it.
                        showRoomTipDialog(tip, tag);
                    }
                }
            }
        }));
    }

    /**
     * Tips with null or empty content are dropped. Confirming reports the read status to the
     * server only when logged in, and a non-empty tag caches the tip.
     */
    private void showRoomTipDialog(final RoomTip tip, final String tag) {
        if (tip == null || tip.getContent() == null || tip.getContent().isEmpty()) {
            return;
        }

        RoomTipDialog dialog = new RoomTipDialog(getActivity());
        dialog.setData(tip.getContent());
        dialog.setInterface(new RoomTipDialog.OnClick() {
            @Override
            public void sure() {
                if (userManager.isLoggedIn()) {
                    requestRoomTipStatus(tip, tag);
                }
            }
        });
        dialog.show();

        if (!TextUtils.isEmpty(tag)) {
            saveRoomTip(tip, tag);
        }
    }

    private void requestRoomTipStatus(final RoomTip tip, final String tag) {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());

        // The server is told the tip was confirmed, and the cached copy is marked read only after
        // a code-1 reply.
        addSubscription(api.setRoomRisk(userManager.getToken(), "1").subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<List<RoomTip>> result = (WebGsonResult<List<RoomTip>>) object;
                if (result.getCode() == 1) {
                    markRoomTipRead(tip, tag);
                }
            }
        }));
    }

    /**
     * The cached entry is replaced with a copy whose status is "1", using the cache time from
     * ToastUtils.
     */
    private void markRoomTipRead(RoomTip tip, String tag) {
        tipCache.remove(tag);
        int timeout = ToastUtils.getInstance().getCacheTime();
        tip.setStatus("1");
        tipCache.put(tag, tip, timeout);
    }

    /**
     * The old entry is removed and the tip stored again under the same key, using the cache time
     * from ToastUtils.
     */
    private void saveRoomTip(RoomTip tip, String tag) {
        tipCache.remove(tag);
        int timeout = ToastUtils.getInstance().getCacheTime();
        tipCache.put(tag, tip, timeout);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the hint makes a delayed gift dialog reopen set pendingRewardDialog instead of
        // showing a dialog after state is saved; onResume sets the hint back to true.
        setUserVisibleHint(false);
        outState.putBoolean("isLandscape", isLandscape);
    }

    /**
     * The fragment goes into the video container, tagged with the class's simple name, and
     * replaces any fragment already there.
     */
    public void replaceVideoFragment(Class<? extends android.support.v4.app.Fragment> clazz, Bundle bundle) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = (Fragment) Fragment.instantiate(
                getContext(), clazz.getName(), bundle);
        manager.beginTransaction().replace(R.id.room_main_video, fragment, clazz.getSimpleName()).commit();
    }

    /**
     * Set by the host; switchScreen calls toggle() on it, so it must be set before back is pressed
     * in landscape.
     */
    public void setScreenSwitcher(HomeNavigator homeNavigator) {
        this.screenSwitcher = homeNavigator;
    }

    public HomeNavigator getScreenSwitcher() {
        return this.screenSwitcher;
    }

    /**
     * Listens for the room's push actions; on a room switch the old receiver is unregistered first
     * so each broadcast is handled once.
     */
    private void registerLiveReceiver() {
        IntentFilter filter = new IntentFilter("com.raltarel.action.roomlive");
        filter.addAction("com.raltarel.action.roominteract");
        filter.addAction("com.raltarel.action.call");
        filter.addAction("com.raltarel.action.note");
        filter.addAction("com.raltarel.action.top");
        filter.addAction("com.raltarel.action.system");

        if (liveReceiver != null) {
            getActivity().unregisterReceiver(liveReceiver);
        }
        liveReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after the fragment has detached are ignored.
                if (getActivity() != null) {
                    boolean shouldShow;
                    try {
                        // Only live and interaction pushes are checked with shouldShowMessage; the
                        // other actions either always show a dot or show none. A message that
                        // fails to parse gives no dot.
                        if (intent.getStringExtra("message") != null
                                && ("com.raltarel.action.roominteract".equals(intent.getAction())
                                || "com.raltarel.action.roomlive".equals(intent.getAction()))) {
                            RoomMessage roomMessage = JsonUtils.parserToObject(RoomMessage.class, intent.getStringExtra("message"), true);
                            shouldShow = roomMessage != null && shouldShowMessage(roomMessage);
                        } else {
                            shouldShow = false;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        shouldShow = false;
                    }
                    if ("com.raltarel.action.roomlive".equals(intent.getAction())) {
                        // The tab index follows the layout: live goes to tab 0; interaction goes
                        // to chat (1 in category "1", 0 otherwise); call goes to the call tab (2
                        // or 1); and note goes to the note tab (3 or 2).
                        setTabRedDot(("1".equals(room.getCategory()) ? 0 : 0), shouldShow);
                    } else if ("com.raltarel.action.roominteract".equals(intent.getAction())) {
                        setTabRedDot(("1".equals(room.getCategory()) ? 1 : 0), shouldShow);
                    } else if ("com.raltarel.action.call".equals(intent.getAction())) {
                        setTabRedDot(("1".equals(room.getCategory()) ? 2 : 1), true);
                        try {
                            // A pushed call marks the call as active, replaces the banner fragment
                            // and is saved, so re-entering the room within 15 minutes restores it
                            // without asking the server.
                            Call call = JsonUtils.parserToObject(Call.class, intent.getStringExtra("message"), true);
                            callActive = true;
                            updateCallViews(null, call);
                            saveCallPreference(call);
                        } catch (JSONParserException e) {
                            Logger.i(TAG, "e:" + e);
                        }
                    } else if ("com.raltarel.action.note".equals(intent.getAction())) {
                        setTabRedDot(("1".equals(room.getCategory()) ? 3 : 2), true);
                    } else if ("com.raltarel.action.top".equals(intent.getAction())) {

                    } else if ("com.raltarel.action.system".equals(intent.getAction())) {
                        String message = intent.getStringExtra("message");
                        // A system push whose message is exactly "-1" shows the room-closed
                        // dialog, and any other system message is ignored.
                        if ("-1".equals(message)) {
                            showRoomClosedDialog();
                        }
                    }
                }
            }
        };

        getActivity().registerReceiver(liveReceiver, filter);
    }

    /**
     * Decides whether a live or interaction push earns a red dot. A message without a user never
     * does. A teacher's message does when it is not a reply, or when it replies to a user whose
     * origin is "1". Any other message does only when its own origin is "1".
     */
    private boolean shouldShowMessage(RoomMessage roomMessage) {
        if (roomMessage.getUser() == null) {
            return false;
        }
        if (roomMessage.getUser().is_teacher()) {

            if (roomMessage.getReply_msg() == null || roomMessage.getReply_msg().getUser() == null) {
                return true;
            } else if ("1".equals(roomMessage.getReply_msg().getUser().getOrigin())) {
                return true;
            }

            return false;
        }

        if ("1".equals(roomMessage.getOrigin())) {
            return true;
        }

        return false;
    }

    /**
     * The banner fragment is detached and the saved call cleared only if a banner was ever
     * created, but callActive is always reset, so later keyboard and tab changes hide the banner.
     */
    public void dismissCallView() {
        if (topFragment != null) {
            getChildFragmentManager().beginTransaction().detach(topFragment).commitAllowingStateLoss();
            clearCallPreference();
        }
        callActive = false;
    }

    /**
     * A new RoomTopFragment is built for each call and replaces the old one. It gets either a
     * pushed call or a fetched top item, plus the room. commitAllowingStateLoss lets this run from
     * broadcasts and async callbacks after state has been saved.
     */
    private void updateCallViews(CallTop callTop, Call call) {
        Logger.i(TAG, "updateCallViews");
        Bundle args = new Bundle();
        if (call != null) {
            args.putParcelable("call", call);
        }
        if (callTop != null) {
            args.putParcelable("top", callTop);
        }

        if (currentPosition == 0) {
            callView.setVisibility(View.VISIBLE);
        }

        args.putParcelable("room", room);
        topFragment = (RoomTopFragment) Fragment.instantiate(
                getContext(), RoomTopFragment.class.getName(), args);
        FragmentManager manager = getChildFragmentManager();
        manager.beginTransaction().replace(R.id.room_main_call, topFragment, "RoomTopFragment").commitAllowingStateLoss();
    }


    /**
     * On an io thread, the per-room file is cleared and every String field of Call is written
     * under its field name. The CallTeacher field is flattened to uid, head_portrait and nickname,
     * and the save time in ms is added last. restoreCallPreference reads the same keys back.
     */
    private void saveCallPreference(final Call call) {
        Logger.i(TAG, "saveRoomCallPreference call:" + call);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    Logger.i(TAG, "saveRoomCallPreference start");
                    SharedPreferences sharedPreferences = getContext()
                            .getSharedPreferences("RoomCall" + roomId,
                                    Context.MODE_APPEND);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    Class<Call> clazz = Call.class;
                    Field[] fields = clazz.getDeclaredFields();
                    if (fields != null) {
                        for (Field field : fields) {
                            field.setAccessible(true);
                            if (field.getType() == String.class) {
                                try {
                                    editor.putString(field.getName(),
                                            (String) field.get(call));
                                } catch (IllegalAccessException e) {
                                    Logger.e(TAG, "e:" + e);
                                    // If a field cannot be read, the partly written file is
                                    // cleared and committed empty, so no half-saved call is
                                    // restored later.
                                    editor.clear();
                                    editor.commit();
                                    return;
                                }
                            } else if (field.getType() == CallTeacher.class) {
                                try {
                                    CallTeacher teacher = (CallTeacher) field
                                            .get(call);
                                    if (teacher != null) {
                                        editor.putString("uid",
                                                teacher.getUid());
                                        editor.putString("head_portrait",
                                                teacher.getHead_portrait());
                                        editor.putString("nickname",
                                                teacher.getNickname());
                                    }
                                } catch (IllegalAccessException e) {
                                    Logger.e(TAG, "e:" + e);
                                    editor.clear();
                                    editor.commit();
                                    return;
                                }
                            }
                        }
                        // The save time is written only after all fields, so a file without it
                        // counts as having no saved call.
                        editor.putString("room_call_save_time", ""
                                + System.currentTimeMillis());
                        editor.commit();
                        Logger.i(TAG, "saveRoomCallPreference over");
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * Reads the saved call on an io thread and delivers it on the main thread. A saved call shows
     * the banner; a missing or expired one causes a server query through getCallNow.
     */
    private void restoreCallPreference() {
        Logger.i(TAG, "getRoomCallFromPreference");
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    Logger.i(TAG, "getRoomCallFromPreference start");
                    SharedPreferences sharedPreferences = getContext()
                            .getSharedPreferences("RoomCall" + roomId,
                                    Context.MODE_APPEND);
                    String time = sharedPreferences.getString("room_call_save_time", null);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // With no saved time, the file is cleared and null is sent, so onNext falls
                    // back to getCallNow.
                    if (TextUtils.isEmpty(time)) {
                        editor.clear();
                        editor.apply();
                        Logger.i(TAG, "getRoomCallFromPreference time isEmpty return");
                        subscriber.onNext(null);
                        return;
                    }
                    // A non-numeric time throws NumberFormatException, which the
                    // IllegalArgumentException catch below handles. No onNext is sent then, so
                    // neither the banner nor getCallNow runs.
                    long tmpTime = Long.parseLong(time);
                    long present = System.currentTimeMillis();
                    // a saved call is only restored within 15 minutes
                    if (present <= tmpTime
                            || (present - tmpTime) > 15 * 60 * 1000) {
                        editor.clear();
                        editor.apply();
                        subscriber.onNext(null);
                        return;
                    }
                    // The Call is rebuilt by reflection from the same keys saveCallPreference
                    // wrote; a String field with no stored value stays null.
                    Class<Call> clazz = Call.class;
                    Field[] fields = clazz.getDeclaredFields();
                    if (fields != null) {
                        Call call = new Call();
                        for (Field field : fields) {
                            field.setAccessible(true);
                            if (field.getType() == String.class) {
                                try {
                                    field.set(
                                            call,
                                            sharedPreferences.getString(
                                                    field.getName(), null));
                                } catch (IllegalAccessException e) {
                                    Logger.e(TAG, "e:" + e);
                                    editor.clear();
                                    editor.apply();
                                    subscriber.onNext(null);
                                    return;
                                }
                            } else if (field.getType() == CallTeacher.class) {
                                try {
                                    CallTeacher teacher = new CallTeacher();
                                    teacher.setUid(sharedPreferences.getString(
                                            "uid", null));
                                    teacher.setHead_portrait(sharedPreferences
                                            .getString("head_portrait", null));
                                    teacher.setNickname(sharedPreferences
                                            .getString("nickname", null));
                                    field.set(call, teacher);
                                } catch (IllegalAccessException e) {
                                    Logger.e(TAG, "e:" + e);
                                    editor.clear();
                                    editor.apply();
                                    subscriber.onNext(null);
                                    return;
                                }
                            }
                        }
                        subscriber.onNext(call);
                        Logger.i(TAG, "getRoomCallFromPreference over call:"
                                + call);
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
                // The main-thread branch: a restored call goes straight to the banner, and null
                // asks the server for the current top item.
                Call call = (Call) object;
                Logger.i(TAG, "onNext call:" + call);
                if (call != null) {
                    updateCallViews(null, call);
                } else {
                    getCallNow();
                }
            }
        });
    }


    /**
     * Removes every saved key for the current room on an io thread; dismissCallView calls it when
     * the banner is closed.
     */
    private void clearCallPreference() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                SharedPreferences sharedPreferences = getContext()
                        .getSharedPreferences("RoomCall" + roomId,
                                Context.MODE_APPEND);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 键盘状态
     *
     * @param isShow 是否显示键盘
     */
    protected void setBottomVisibility(boolean isShow) {
        // Only category "2" rooms react. With the keyboard up, the bottom area loses its BELOW
        // anchor and the tab strip is hidden; without it, the bottom area sits below room_main_top
        // and the tabs return.
        if (getActivity() != null && room != null && "2".equals(room.getCategory())) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.room_main_bottom);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            if (isShow) {
                params.addRule(RelativeLayout.BELOW, 0);
                findViewById(android.R.id.tabs).setVisibility(View.GONE);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.room_main_top);
                findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
            }
            frameLayout.setLayoutParams(params);
        }
    }

    /**
     * Inflated without a parent so it can be used as a tab indicator; the layout also holds the
     * red-dot image used by setTabRedDot.
     */
    private View createTabView(String label) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_room_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.textview_room_tab_text);
        textView.setText(label);
        return view;
    }

    protected void setTabRedDot(int pos, boolean visible) {
        // An index past the last tab is ignored, and a dot is never shown on the selected tab. For
        // example, a call push while tab 2 is open leaves its dot INVISIBLE, which keeps the dot's
        // space in the layout.
        if (pos < tabHost.getTabWidget().getTabCount()) {
            ImageView imageView = (ImageView) tabHost.getTabWidget().getChildTabViewAt(pos)
                    .findViewById(R.id.imageview_room_tab_red);
            imageView.setVisibility(visible && tabHost.getCurrentTab() != pos ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Full mode fills the parent. Otherwise the height is the screen width times 9/16 in integer
     * maths, minus one dp. For example, 1080 px wide at density 3 gives 9720/16 = 607, then 607 -
     * 3.0 = 604 px.
     */
    public void setVideoLayout(View room_main_video, boolean isFull) {
        if (isFull) {
            room_main_video.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            param.width = dm.widthPixels;
            param.height = (int) (dm.widthPixels * 9 / 16 - dm.density * 1);
            room_main_video.setLayoutParams(param);
        }
    }

    // *****************************报价面板*****************************

    protected void updateQuotePanel(Map<String, SpannableString> values) {
        // The map keys match the view id names. The click listeners are set again on every update,
        // which replaces the earlier ones.
        LinearLayout lay_title = (LinearLayout) findViewById(R.id.lay_title);
        TextView tv_title = (TextView) findViewById(com.teldetra.R.id.tv_title);
        ImageView iv_up_arrow = (ImageView) findViewById(R.id.iv_up_arrow);
        TextView tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        TextView tv_zde = (TextView) findViewById(R.id.tv_zde);
        TextView tv_zdf = (TextView) findViewById(R.id.tv_zdf);

        tv_title.setText(values.get("tv_title"));
        tv_new_price.setText(values.get("tv_new_price"));
        tv_zde.setText(values.get("tv_zde"));
        tv_zdf.setText(values.get("tv_zdf"));

        lay_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the title calls setQuotePanelVisible without animation, which opens the
                // contract selector rather than hiding the panel.
                setQuotePanelVisible(View.GONE, false);
            }

        });

        iv_up_arrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (quoteLayout.getVisibility() == View.GONE) {
                    // Before the panel opens, the current tab handles a back press so it can close
                    // its own overlays, and the keyboard is hidden.
                    if (pagerAdapter.getCurrentFragment() != null) {
                        ((BaseFragment) pagerAdapter.getCurrentFragment()).onBackPressed();
                    }
                    hideKeyboard();
                    setQuotePanelVisible(View.VISIBLE, true);
                } else {
                    setQuotePanelVisible(View.GONE, true);
                }

            }
        });

    }

    // 报价面板
    protected void setQuotePanelVisible(int visibility, boolean animate) {

        // There are three cases: fade in a hidden panel, fade out a visible one, or, when animate
        // is false, open the contract selector whatever the visibility. A call with animate true
        // that matches the panel's current visibility does nothing.
        if (visibility == View.VISIBLE && quoteLayout.getVisibility() != View.VISIBLE && animate) {
            Animation viewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.my_alpha_0_1_200);
            // The panel is made visible before the fade-in so the animation has something to draw;
            // it is hidden only after the fade-out ends.
            quoteLayout.setVisibility(View.VISIBLE);
            viewAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quoteLayout.clearAnimation();
                    // The quote fragment's trade tip and report run only after the fade-in ends.
                    quoteFragment.maybeShowTradeTip(true);
                    quoteFragment.reportEvent("解盘室");
                }
            });
            quoteLayout.startAnimation(viewAnimation);
        } else if (visibility == View.GONE && quoteLayout.getVisibility() != View.GONE && animate) {// 解盘室收起合约报价面板
            MobclickAgent.onEvent(getActivity(), "010411");
            Animation viewAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.my_alpha_1_0_200);
            viewAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quoteLayout.clearAnimation();
                    quoteLayout.setVisibility(View.GONE);
                }
            });

            quoteLayout.startAnimation(viewAnimation);
        } else if (!animate) {
            quoteFragment.showContractSelector(null, room);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only category "2" rooms, which have the video area, switch the layout. Landscape shows
        // the video full screen without the bottom area or reward gift, and portrait goes back to
        // the 16:9 size.
        if (room != null && "2".equals(room.getCategory())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.i("orientation=LANDSCAPE");
                findViewById(R.id.room_main_bottom).setVisibility(View.GONE);
                setVideoLayout(findViewById(R.id.room_main_video), true);
                isLandscape = true;
                setRewardGiftVisible(false);

            } else {
                Logger.i("orientation=PORTRAIT");
                findViewById(R.id.room_main_bottom).setVisibility(View.VISIBLE);
                setVideoLayout(findViewById(R.id.room_main_video), false);
                isLandscape = false;
                setRewardGiftVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        setUserVisibleHint(true);

        // A gift dialog that was put off until login opens here; the flag is then cleared whether
        // or not it was used, so a later resume does not open it again.
        if (userManager.isLoggedIn() && pendingRewardDialog) {
            showRewardDialog();
        }

        // The wake lock follows the resumed state; onPause releases it.
        acquireWakeLock();
        pendingRewardDialog = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    /**
     * Returns null before initViews has found the TabHost.
     */
    protected String getCurrentTabTag() {
        String result;

        if (tabHost != null) {
            result = tabHost.getCurrentTabTag();
        } else {
            result = null;
        }

        return result;
    }

    private synchronized void showRewardDialog() {
        Logger.i(TAG, "showRewardDialog");

        // The dialog is created once per fragment, with the room as it was at that time, and the
        // static teacher and gift selections are cleared only then. isAdded stops a second show
        // while the dialog is already up.
        if (giftDialog == null) {
            giftDialog = new RoomGiftFragmentDialog();
            Bundle args = new Bundle();
            args.putParcelable("room", room);
            giftDialog.setArguments(args);
            RoomGiftFragment.setSelectedTeacher((RoomTeacher) null);
            RoomGiftFragment.setSelectedGift((RoomGift) null);
            RoomTeacherFragment.setSelectedTeacher((RoomTeacher) null);
        }

        if (!giftDialog.isAdded() && getActivity() != null) {
            Logger.d(TAG, "rewardDialog showNext!!!");
            giftDialog.show(getChildFragmentManager(), "reward");
        }
    }

    private void showLoginForGiftDialog() {
        CommonAlertDialog.create(getContext())
                .setMessage((CharSequence) "登录后，即可使用礼物打赏功能")
                .setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setRightButton("登录", new CommonAlertDialog.ButtonClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    protected synchronized void showNoteLoginDialog() {
        Logger.i(TAG, "showNoteDialog");

        // While the previous login prompt is still showing, no second one is created, because
        // switching tabs can ask repeatedly.
        if (loginDialog != null && loginDialog.isShowing()) {
            Logger.i(TAG, "showNoteDialog noteDialog isShowing!!!");
            return;
        }

        loginDialog = CommonAlertDialog.create(getContext());
        loginDialog.setMessage((CharSequence) "登录后，即可向老师发送纸条")
                .setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setRightButton("登录", new CommonAlertDialog.ButtonClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void showLoginRequiredDialog() {
        final CommonAlertDialog dialog = CommonAlertDialog.create(getContext());
        dialog.setMessage((CharSequence) "您需要登录才能继续此操作.")
                .setRightButton("确认", new CommonAlertDialog.ButtonClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }).setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showRoomClosedDialog() {
        final CommonAlertDialog dialog = CommonAlertDialog.create(getContext());
        dialog.setMessage((CharSequence) "当前解盘室已关闭")
                .setCenterButton("确认", new CommonAlertDialog.ButtonClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming the closed-room dialog leaves the screen through the
                        // activity's back handling.
                        getActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The room is left on the server, both receivers are unregistered and the chat room is
        // quit before the view is destroyed.
        logoutRoom(roomId);
        if (liveReceiver != null) {
            getActivity().unregisterReceiver(liveReceiver);
        }

        if (connectivityReceiver != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }

        roomStorage.quitChatRoom(roomId, room);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {

        // Before setupRoom has run there are no tabs, so back goes to the base handling.
        if (pagerAdapter == null || pagerAdapter.getCurrentFragment() == null) {
            return super.onBackPressed();
        }
        Logger.i(TAG, "onBackPressed " + pagerAdapter.getCurrentFragment());

        // In landscape with the bottom area hidden (full-screen video), back returns to portrait
        // instead of leaving.
        if (findViewById(R.id.room_main_bottom).getVisibility() != View.VISIBLE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.i(TAG, "changeConfigurations : ORIENTATION_LANDSCAPE");
            switchScreen();
            return true;
        }

        // Next the open tab may consume back, then an open quote panel is faded out; only after
        // that does the base class handle it.
        if (pagerAdapter.getCurrentFragment() != null
                && pagerAdapter.getCurrentFragment().isAdded()
                && ((BaseFragment) pagerAdapter.getCurrentFragment()).onBackPressed()) {
            return true;
        }

        if (quoteLayout.getVisibility() == View.VISIBLE) {
            setQuotePanelVisible(View.GONE, true);
            return true;
        }

        return super.onBackPressed();

    }


    private void loginRoom(String roomId) {

        RoomApi roomApi = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        // The entry request sends the token, room id, the value "1" and appVersion; failures are
        // only logged.
        addSubscription(roomApi.enterRoom(userManager.getToken(), roomId, "1", appVersion).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.i(TAG, "loginRoom onError message=" + e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                Logger.i(TAG, "loginRoom onSuccess");
            }
        }));
    }

    private void logoutRoom(String roomid) {
        RoomApi roomApi = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        // This call is subscribed directly rather than through addSubscription, with the same
        // parameters as loginRoom.
        roomApi.leaveRoom(userManager.getToken(), roomid, "1", appVersion).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.i(TAG, "logoutRoom onError message=" + e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                Logger.i(TAG, "logoutRoom onSuccess");
            }
        });

    }

    /**
     * Stores the teacher list on the current room when the code is 1; any exception, such as a
     * missing result, is printed and ignored. After a fetch by id it runs twice, once from
     * setupRoom and once from getRoomInfo.
     */
    private void getTeacherList(String roomId) {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getRoomTeachers(roomId).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.i(TAG, "getTeacherList onError message=" + e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<RoomTeacherInfo> webGsonResult = (WebGsonResult<RoomTeacherInfo>) object;
                try {
                    if (webGsonResult.getCode() == 1) {
                        Logger.i(TAG, "getTeacherList onSuccess");
                        room.setRoom_teacher(webGsonResult.getResult().getTeachers());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 加载打赏礼物的开关
     */
    private void loadGiftSwitch() {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getGiftSwitch().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Logger.i(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.i(TAG, "onCompleted e:" + e);
            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<GiftSwitch> giftSwitchWebGsonResult = (WebGsonResult<GiftSwitch>) object;
                Logger.i(TAG, "onCompleted giftSwitchWebGsonResult:" + giftSwitchWebGsonResult);
                if (giftSwitchWebGsonResult != null && giftSwitchWebGsonResult.getCode() == 1) {
                    GiftSwitch giftSwitch = giftSwitchWebGsonResult.getResult();
                    if (giftSwitch != null && TextUtils.equals("1", giftSwitch.getAndroid())) {
                        loadRoomGifts();
                    }
                }
            }
        }));
    }

    private void loadRoomGifts() {
        // Uses the room's own id when the room is known, and the stored roomId otherwise.
        String id = room == null ? roomId : room.getId();

        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getRoomTeacherGifts(id).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<RoomTeacherGift> webGsonResult = (WebGsonResult<RoomTeacherGift>) object;

                try {
                    if (webGsonResult.getCode() == 1) {
                        // On success, gifts are turned on, stored on the room and their images
                        // cached. The reward entry is then asked to show no matter which tab is
                        // open, subject only to orientation.
                        roomGiftSwitch = true;
                        room.setRoomTeacherGiftGift(webGsonResult.getResult());
                        showRoomGiftImages(webGsonResult.getResult().getRoomGifts());
                        setRewardGiftVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void getRoomInfo(String roomId) {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getRoomInfo(roomId).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            // onStart runs before the request is made, so the loading prompt covers the screen
            // until onNext or onError.
            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error with an empty message leaves the loading prompt showing.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.i(TAG, "getRoomInfo onError message=" + e.getMessage());
                    if (getActivity() != null) {
                        promptView.showErrorWithText(e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<Room> webGsonResult = (WebGsonResult<Room>) object;
                if (webGsonResult.getCode() == 1) {
                    Logger.i(TAG, "getRoomInfo onSuccess " + webGsonResult.getResult());
                    // The result is applied only while attached: the prompt is hidden and
                    // setupRoom builds the screen from the fetched room.
                    if (getActivity() != null) {
                        promptView.hidePrompt();
                        setupRoom(webGsonResult.getResult());
                        getTeacherList(RoomMainFragment.this.roomId);
                    }
                }
            }
        }));
    }

    /**
     * Asks the server for the room's current top item; room must be set, since its id is read
     * directly. A missing result or a top item without an id leaves no banner.
     */
    private void getCallNow() {
        RoomApi api = (RoomApi) new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.mergeRoomInter(userManager.getToken(),
                room.getId(), appVersion).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.i(TAG, "getCallNow onError message=" + e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                WebGsonResult<CallNow> webGsonResult = (WebGsonResult<CallNow>) object;
                Logger.i(TAG, "getCallNow onSuccess");
                if (getActivity() != null) {
                    CallNow callNow = webGsonResult.getResult();
                    if (callNow == null || callNow.getTop() == null || callNow.getTop().getId() == null) {
                        return;
                    }
                    callActive = true;
                    updateCallViews(callNow.getTop(), null);
                }
            }
        }));
    }


    /**
     * RoomMessage events from the bus drive gift animations. A matching UserEvent rejoins the chat
     * room and may create the room-change dialog, which needs a logged-in user.
     */
    private void subscribeRxEvents() {
        addSubscription(RxBus.getInstance()
                .toObservable(RoomMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RoomMessage>() {
                    @Override
                    public void call(RoomMessage roomMessage) {
                        showGiftAnimation(roomMessage);
                    }
                }));
        addSubscription(RxBus.getInstance()
                .toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<UserEvent>() {
                    @Override
                    public void call(UserEvent o) {
                        if (o.matchesEvent(24577)) {
                            Logger.i(TAG, "login");
                            roomStorage.joinChatRoom(roomId);
                            showRoomPromptDialog();
                        }
                    }
                }));
    }

    private void showGiftAnimation(final RoomMessage roomMessage) {
        Logger.i(TAG, "showGift roomMessage:" + roomMessage);
        if (getActivity() == null) {
            return;
        }
        // A remote gift message from the logged-in user is skipped here.
        if (roomMessage.isGiftFromRemote() && userManager.isLoggedIn()) {
            if (roomMessage.getUser_id().equals(userManager.getUserId())) {
                return;
            }
        }
        // The message goes to the reward layout before the animation file is checked, so a gift
        // without a stored file still shows in that layout.
        rewardLayout.addMessage(roomMessage);
        String url = roomMessage.getGift_gif_pic();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The animation plays only from a file already stored in the app's files directory, under
        // the name ToastUtils derives from the URL; otherwise nothing more happens.
        String fileName = ToastUtils.getInstance().getFileName(url);
        String path = RaltaRelApplication.getInstance().getFilesDir()
                + File.separator + fileName;
        final File file = new File(path);

        if (!file.exists()) {
            return;
        }

        // When the user's own gift animates while the gift dialog is open, the dialog closes. It
        // reopens 3000 ms later if the chat or word tab is still current, or waits for onResume if
        // the fragment is not visible.
        if (giftDialog != null && giftDialog.isVisible() && !roomMessage.isGiftFromRemote()) {
            giftDialog.dismiss();
            if (handler != null) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger.i(TAG, "delay finish next show roomGiftFragmentDialog");
                        String tag = tabHost.getCurrentTabTag();
                        if (TextUtils.equals("RoomChatFragment", tag) || TextUtils.equals("RoomWordFragment", tag)) {
                            if (getUserVisibleHint()) {
                                showRewardDialog();
                            } else {
                                pendingRewardDialog = true;
                            }
                        }
                    }
                }, 3000);
            }
        }


        // Each gift moves the reset of the big image to 3200 ms after this one, so gifts in quick
        // succession are not cut short.
        if (handler != null) {
            handler.removeCallbacks(loadGiftRunnable);
            handler.postDelayed(loadGiftRunnable, 3200);
        }

        giftImage.clearAnimation();

        Uri uri = Uri.parse("file://" + file);
        DraweeController controller = giftImage.getController();

        // the same gift as last time: restart its animation instead of reloading
        if ((controller != null) && uri.equals(giftImage.getTag())) {
            Logger.i(TAG, "big gift webp the same with last gift");
            Animatable animatable = controller.getAnimatable();

            if (animatable != null) {
                if (animatable.isRunning()) {
                    Logger.i(TAG, "big gift isRunning next restart");
                    animatable.stop();
                    animatable.start();
                } else {
                    Logger.i(TAG, "big gift isn't running next start it");
                    animatable.start();
                }
                return;
            }
        }

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    // app-specific logic to enable animation starting
                    animatable.start();
                }
            }
        };

        DraweeController controller2 = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener).build();
        giftImage.setController(controller2);
        giftImage.setTag(uri);
    }

    public void showNetworkError() {
        long currentTime = System.currentTimeMillis();
        // At most one toast every 3000 ms; for example, errors at 0, 1,000 and 3,000 ms give
        // toasts at 0 and 3,000.
        if (currentTime - lastNetworkErrorTime < 3000) {
            return;
        }

        showToast("网络连接失败，请检查您的网络");

        lastNetworkErrorTime = currentTime;
    }

    private void showRoomGiftImages(List<RoomGift> gifts) {
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            // Each gift is cached with its list index.
            GestureDetectorHelper.cacheGift(getActivity(), gifts.get(i), i);
        }
    }

    public void setRewardGiftVisible(boolean show) {
        Logger.i(TAG, "show :" + show + " mIsLandscape:" + isLandscape + " mRoomGiftSwitch:" + roomGiftSwitch);
        // Landscape or gifts being off always hide the entry; otherwise show decides.
        rewardGiftView.setVisibility(isLandscape || !roomGiftSwitch ? View.GONE : (show ? View.VISIBLE : View.GONE));
    }

    public void switchScreen() {
        Logger.i(TAG, "switchScreen");
        screenSwitcher.toggle();
    }

    private void acquireWakeLock() {
        // A new lock is taken only when none is held and the fragment is attached;
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the room is open.
        if (wakeLock == null && getActivity() != null) {
            Logger.i("acquireWakeLock");
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The field is cleared after release so that the next onResume can take a new lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            Logger.i("releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
}
