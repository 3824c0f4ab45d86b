/*
 * Hosts the home screen: a scrollable TabLayout and ViewPager whose tabs come from the entrance
 * list of a KHomeVo, plus an avatar button, a customer-service button with an unread badge, and a
 * black bar. On activity creation it shows cached or bundled home data, then requests fresh data,
 * caching and re-applying it on success. applyHomeData rebuilds tabs and pager, then the black
 * bar. RxBus events select tabs by title, refresh the avatar and update the unread count.
 * HomeJXFragment reads currentPage and calls bindBlackBar.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.collect.Lists;
import com.alrevel.common.api.HomeApi;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.adapter.HomePagerAdapter;
import com.raltarel.home.model.BlackBar;
import com.raltarel.home.model.KHomeVo;
import com.raltarel.home.model.KTabVo;
import com.raltarel.home.model.RedPoint;
import com.raltarel.home.views.BlackBarView;
import com.raltarel.home.views.SmallGiftViewHolder;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页：顶部Tab + ViewPager<br/>
 *
 * 默认要显示的视频Tab : CODE_SHOW_VIDEO_TAB
 * 默认要显示“精选”Tab : CODE_SHOW_SELECTED_TAB
 * 精选列表显示引导 : CODE_REFRESH_LIST
 */
@NBSInstrumented
public class HomeMainFragment extends BaseFragment implements View.OnClickListener {

    /**首页要显示的视频Tab*/
    public static final int CODE_SHOW_VIDEO_TAB = 0x5001;
    /**首页要显示“精选”Tab*/
    public static final int CODE_SHOW_SELECTED_TAB = 0x5002;
    /**精选列表显示引导*/
    public static final int CODE_REFRESH_LIST = 0x5003;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SimpleDraweeView headerView;
    private ImageView customerView;
    private TextView msgNumView;
    private BlackBarView blackBarView;

    /**
     * Built with the activity in initViews; its callbacks are empty, and fetchGift starts in
     * onActivityCreated using this fragment's composite subscription.
     */
    private SmallGiftViewHolder tabNavigator;

    private AccountManager userManager;
    private HomePagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page, changed only in onPageSelected; starts at 0, and
     * HomeJXFragment reads it to decide on auto-scroll.
     */
    private int currentPage;

    /** tab data */
    private List<KTabVo> tabList = Lists.newArrayList();

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onResume, because updateHeaderAvatar dereferences it without a null
        // check.
        userManager = AccountManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        // initViews reads rootView, set just above; initListeners needs the views it finds, so the
        // three calls must keep this order.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        headerView = (SimpleDraweeView) rootView.findViewById(R.id.header_view);
        customerView = (ImageView) rootView.findViewById(R.id.customer_view);
        msgNumView = (TextView) rootView.findViewById(R.id.msg_num_tv);
        // BlackBarView works on views inside rootView, so it is built only after inflation.
        blackBarView = new BlackBarView(rootView);
        tabNavigator = new SmallGiftViewHolder(getActivity());
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        headerView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        msgNumView.setOnClickListener(this);
        // Both gift callbacks are no-ops; the listener is registered but changes nothing in this
        // fragment.
        tabNavigator.setListener(new SmallGiftViewHolder.GiftStateListener() {

            @Override
            public void onGiftShown() {

            }

            @Override
            public void onGiftDismissed() {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addSubscription(RxBus.getInstance().toObservable(ValueEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleValueEvent((ValueEvent) event);
                    }

                    public void handleValueEvent(ValueEvent event) {
                        int eventId = event.getEventId();
                        switch (eventId) {
                            // Selects the first of the first tabList.size() tabs titled 视频; the
                            // tab listener from bindTabs then moves the pager, and onPageSelected
                            // updates currentPage.
                            case CODE_SHOW_VIDEO_TAB :
                                for (int i = 0; i < tabList.size(); i++) {
                                    TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                                    if (tabAt != null && "视频".equals(tabAt.getText())) {
                                        tabAt.select();
                                        break;
                                    }
                                }
                                break;
                            // The 精选 tab is selected only when the pager is not on page 0; if no
                            // tab matches either title, nothing happens.
                            case CODE_SHOW_SELECTED_TAB :
                                for (int i = 0; i < tabList.size(); i++) {
                                    TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                                    if (tabAt != null && "精选".equals(tabAt.getText()) && currentPage != 0) {
                                        tabAt.select();
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }));

        addSubscription(RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleUserEvent((UserEvent) event);
                    }

                    public void handleUserEvent(UserEvent event) {

                        // Event 24577 reloads the avatar from AccountManager, 24578 resets it to
                        // the default drawable, and other ids are ignored.
                        if (event.matchesEvent(24577)) {
                            updateHeaderAvatar();
                        } else if (event.matchesEvent(24578)) {
                            ImageLoader2.displayResource(headerView, R.drawable.user_header_default_new);
                        }
                    }
                }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Local data is applied before the red-point subscription and gift fetch;
        // loadCachedHomeData also starts the network request.
        loadCachedHomeData();
        subscribeRedPoint();
        tabNavigator.fetchGift(getCompositeSubscription(), false);
    }

    private void bindTabs(KHomeVo homeVo) {

        // The field keeps the same list instance, cleared and refilled; a null entrance list makes
        // addAll throw, which both callers catch.
        tabList.clear();
        tabList.addAll(homeVo.getEntrance());

        // Hidden until the posted resize runs; the finally block below restores visibility even
        // when reflection fails.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (KTabVo tabVo : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(tabVo.getTitle()));
        }

        // bindTabs runs once for cached data and again after the fetch, so old listeners are
        // cleared first; otherwise each tab selection would be tracked once per rebuild.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // super moves the pager to the tab's position before the selection is tracked
                // under the tab title.
                super.onTabSelected(tab);
                statsHelper.trackClickWithModule("顶部导航", String.valueOf(tab.getText()));
            }
        });

        // after layout, size each tab to its text width via reflection and show the tabs again
        tabLayout.post(() -> {
            try {
                // mTabStrip and mTextView are private fields looked up by name; if one is missing
                // the exception is printed, tabs resized so far keep their new width and the rest
                // keep the default.
                Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                tabStripField.setAccessible(true);

                LinearLayout llTab = (LinearLayout) tabStripField.get(tabLayout);
                final int margin = ToastUtils.getInstance().dp2px(getContext(), 10.0F);

                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);

                    Field textViewField = child.getClass().getDeclaredField("mTextView");
                    textViewField.setAccessible(true);
                    TextView mTextView = (TextView) textViewField.get(child);

                    // Padding is cleared so the width set below is just the text width, with
                    // spacing coming only from the margins.
                    child.setPadding(0, 0, 0, 0);

                    int width = mTextView.getWidth();
                    // A text view not yet laid out reports width 0; measure(0, 0) passes
                    // UNSPECIFIED specs for both dimensions, giving the text's natural size.
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    //set child width
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.width = width;
                    // Each tab gets the dp2px-converted 10 on both sides, so neighbouring texts
                    // sit two margins apart.
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    child.setLayoutParams(lp);
                    child.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } finally {
                tabLayout.setVisibility(View.VISIBLE);
            }
        });

        // A new adapter over tabList replaces the previous one on every rebind.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), tabList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page alive on each side of the current page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Swiping updates currentPage and selects the matching tab, so the tab row follows
                // the pager.
                currentPage = position;
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void bindBlackBar(KHomeVo homeVo) {
        // Public so HomeJXFragment can push its own fetched data; a response without a black bar
        // sets it to GONE rather than leaving older content shown.
        BlackBar blackBar = homeVo.getBlackbar();
        if (blackBar != null) {
            blackBarView.show(blackBar);
        } else {
            blackBarView.setBarVisibility(View.GONE);
        }
    }

    private void updateHeaderAvatar() {
        // Logged-in users see their head image URL; otherwise the same default drawable that event
        // 24578 sets.
        if (userManager.isLoggedIn()) {
            ImageLoader2.displayUrl(headerView, userManager.getHeadImgUrl());
        } else {
            ImageLoader2.displayResource(headerView, R.drawable.user_header_default_new);
        }
    }


    public void subscribeRedPoint() {
        addSubscription(RxBus.getInstance().toObservable(RedPoint.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleRedPoint((RedPoint) event);
                    }

                    public void handleRedPoint(RedPoint point) {

                        if (point != null) {
                            // Badge rules: a count of 0 only hides the badge, a negative count
                            // also clears its text, above 99 shows "99+", otherwise the number;
                            // e.g. 150 gives "99+" and 7 gives "7".
                            int customerCount = point.getCustomerCount();

                            if (customerCount == 0) {
                                msgNumView.setVisibility(View.GONE);
                            } else if (customerCount <= 0) {
                                msgNumView.setText("");
                                msgNumView.setVisibility(View.GONE);
                            } else if (customerCount > 99) {
                                msgNumView.setText("99+");
                                msgNumView.setVisibility(View.VISIBLE);
                            } else {
                                msgNumView.setText(customerCount + "");
                                msgNumView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));
    }


    @Override
    public void onClick(View v) {

        // The badge and the customer icon open the same chat screen with the same animation and
        // tracking, so a tap on either counts as a 客服 click.
        switch (v.getId()) {
            case R.id.header_view: {
                Intent intent = new Intent(getActivity(), MyActivity.class);
                startActivity(intent);
                // overridePendingTransition follows startActivity so the profile screen slides in
                // from the left while this screen stays put.
                getActivity().overridePendingTransition(R.anim.left_in_100, R.anim.no_animation);
                statsHelper.trackClickWithModule("我的", "我的");
                break;
            }
            case R.id.customer_view: {
                startActivity(new Intent(getActivity(), CustomerChatActivity.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.no_animation);
                statsHelper.trackClickWithModule("客服", "客服");
                break;
            }
            case R.id.msg_num_tv:
                startActivity(new Intent(getActivity(), CustomerChatActivity.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.no_animation);
                statsHelper.trackClickWithModule("客服", "客服");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar matches the current login state whenever the
        // fragment returns.
        updateHeaderAvatar();
    }

    private void loadCachedHomeData() {
        try {
            // Same cache key as HomeJXFragment; the bundled asset is read only when nothing is
            // cached.
            KHomeVo localData = (KHomeVo) PreferenceStore.getInstance().get("key_cache_jx_data", KHomeVo.class);
            if (localData == null) {
                String dataStr = FileUtils.readAsset(hostActivity, "home/new_home.json");
                localData = JsonUtils2.fromJson(dataStr, KHomeVo.class);
            }
            if (localData != null) {
                applyHomeData(localData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the network request starts whether the local load succeeded, found
        // nothing or threw.
        requestHomePage();
    }

    private void applyHomeData(KHomeVo data) {
        // Tabs first, then black bar; if bindTabs throws, the black bar is not updated.
        bindTabs(data);
        bindBlackBar(data);
    }

    private void cacheHomeData(KHomeVo data) {

        if (data == null) return;
        // Null results are skipped, keeping the earlier cached copy.
        PreferenceStore.getInstance().put("key_cache_jx_data", data);
    }

    private void requestHomePage() {

        // An empty token is sent when no AccountManager is available.
        String token = userManager != null ? userManager.getToken() : "";
        RetrofitProxy proxy = new RetrofitProxy();
        HomeApi api = proxy.createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl());
        addSubscription(api.getHomePage(token, "1").subscribe(new Subscriber<WebGsonResult<KHomeVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the tabs built from local data stay on screen and
                // nothing is retried.
                Logger.debug(TAG, "getHomePage onError", e);
            }

            @Override
            public void onNext(WebGsonResult<KHomeVo> homeResult) {

                try {
                    // Caching comes before applying, so a fresh response is stored even if
                    // rebuilding the tabs throws.
                    if (homeResult.getCode() == 1) {
                        cacheHomeData(homeResult.getResult());
                        applyHomeData(homeResult.getResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
