/*
 * Shows the home feed as a pull-to-refresh list. showHomeList filters the sections of a KHomeVo,
 * interleaves type-"18" items and hands the result to HomeListAdapter. Data is first read from the
 * preference cache, or failing that from the bundled home/new_home.json asset. A network fetch
 * runs only on pull-to-refresh or on three UserEvent ids; on success it caches the result under
 * the key HomeMainFragment also uses and passes it to the parent's bindBlackBar. RxBus
 * subscriptions push ChatTextMessage quotes into the adapter and trigger a scroll guide, while
 * lifecycle callbacks drive the adapter's auto-scroll, hidden state and release.
 */
package com.raltarel.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.alrevel.common.api.HomeApi;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.smoothlistview.SmoothListView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.adapter2.HomeListAdapter;
import com.raltarel.home.guide.GuideHighlighter;
import com.raltarel.home.model.KDataVo;
import com.raltarel.home.model.KHomeVo;
import com.raltarel.home.model.KeyQuotation;
import com.raltarel.mine.activity.FeedbackActivity;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.image.ImageLoader2;
import com.teldetra.model.ChatTextMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 精选列表
 */
public class HomeJXFragment extends BaseFragment implements SmoothListView.SmoothListViewListener {

    private SmoothListView listView;
    /**
     * Footer row that opens FeedbackActivity; it is inflated with listView as parent only for
     * layout params and attached later by addFooterView in initListeners.
     */
    private View footerView;

    private HomeListAdapter adapter;
    private AccountManager userManager;

    /**
     * Initial backing list given to the adapter in initData; showHomeList builds a new list for
     * setItems instead of filling this one.
     */
    private List<KDataVo> dataList = new ArrayList<>();

    /**
     * Set in onCreate; null when there is no parent fragment, and used only to forward the black
     * bar after a successful fetch.
     */
    private HomeMainFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userManager = AccountManager.getInstance(getActivity());
        // The parent must be a HomeMainFragment or absent; any other parent type makes this cast
        // throw ClassCastException.
        mainFragment = (HomeMainFragment) getParentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_gx, container, false);
        // initViews ignores its argument and reads rootView, set just above; the order matters
        // because initListeners needs footerView and initData needs listView.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        listView = (SmoothListView) rootView.findViewById(R.id.smooth_list_view);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_home_footer, listView, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FeedbackActivity.class);
                statsHelper.trackClickWithModule("意见反馈", "意见反馈");
            }
        });
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        listView.setSmoothListViewListener(this);
        // The footer is attached here, before initData sets the adapter.
        listView.addFooterView(footerView);
        listView.setRefreshEnable(true);
        // Only pull-to-refresh is enabled; load-more is switched off, and onLoadMore is left
        // empty.
        listView.setLoadMoreEnable(false);
        listView.setOnScrollListener(new SmoothListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Image loading is paused on a fling and resumed once scrolling stops; a
                    // finger-drag scroll changes nothing, so loading paused by a fling stays
                    // paused until idle.
                    case SCROLL_STATE_IDLE: {
                        ImageLoader2.resume2();
                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        break;
                    }
                    case SCROLL_STATE_FLING: {
                        ImageLoader2.pause2();
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollCompleted(View view) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before onActivityCreated, because loadCachedHomeData there
        // reaches showHomeList, which calls adapter.setItems without a null check.
        adapter = new HomeListAdapter(hostActivity, dataList);
        listView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh always goes to the network; the spinner is stopped in requestHomePage's
        // callbacks.
        requestHomePage();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        subscribeQuotation();
        subscribeEvents();
        // Shows cached or bundled data at once; no network request is made here, so the list
        // changes from the network only on refresh or the user events below.
        loadCachedHomeData();
    }

    private void subscribeEvents() {

        // All three UserEvent ids below trigger the same refetch; observeOn moves delivery to the
        // main thread before any view is touched.
        addSubscription(RxBus.getInstance().toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleUserEvent((UserEvent) event);
                    }

                    public void handleUserEvent(UserEvent event) {

                        if (event.matchesEvent(24577)) {
                            requestHomePage();
                        } else if (event.matchesEvent(24578)) {
                            requestHomePage();
                        } else if (event.matchesEvent(24593)) {
                            requestHomePage();
                        }
                    }
                }));

        addSubscription(RxBus.getInstance().toObservable(ValueEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleValueEvent((ValueEvent) event);
                    }

                    public void handleValueEvent(ValueEvent event) {

                        // CODE_REFRESH_LIST is HomeMainFragment's constant 0x5003; on it the
                        // scroll guide is shown against this list.
                        if (event.getEventId() == HomeMainFragment.CODE_REFRESH_LIST) {
                            GuideHighlighter.getInstance().showGuideAfterScroll(getActivity(), listView);
                        }
                    }
                }));
    }

    public void subscribeQuotation() {
        addSubscription(RxBus.getInstance().toObservable(ChatTextMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object event) {
                        handleMessage((ChatTextMessage) event);
                    }

                    public void handleMessage(ChatTextMessage message) {
                        try {
                            // Each message result is parsed as KeyQuotation JSON; a parse or
                            // update failure is caught and printed here, so it never reaches the
                            // subscriber and the subscription stays alive.
                            String result = message.getResult();
                            Gson gson = new Gson();
                            KeyQuotation quotation = gson.fromJson(result, KeyQuotation.class);
                            // adapter is null only until initData has run.
                            if (adapter != null) {
                                adapter.updateQuotation(quotation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void loadCachedHomeData() {
        try {
            // The cache key is shared with HomeMainFragment, so whichever fragment fetched last
            // decides what is read here; the bundled asset is used only when nothing is cached.
            KHomeVo localData = (KHomeVo) PreferenceStore.getInstance().get("key_cache_jx_data", KHomeVo.class);
            if (localData == null) {
                String dataStr = FileUtils.readAsset(hostActivity, "home/new_home.json");
                localData = JsonUtils2.fromJson(dataStr, KHomeVo.class);
            }
            // If both sources give null nothing is shown; any read or parse exception, including
            // one thrown inside showHomeList, is caught and printed.
            if (localData != null) {
                showHomeList(localData.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheHomeData(KHomeVo data) {

        // A null result is ignored, so it never overwrites the stored copy.
        if (data == null) return;
        PreferenceStore.getInstance().put("key_cache_jx_data", data);
    }

    public void showHomeList(List<KDataVo> data) {

        Logger.debug(TAG, "data has load success,now is setAdapter");
        if (null != data) {
            // every shown section is followed by an item of type "18"; a trailing one is dropped below
            List<KDataVo> list2 = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                KDataVo homeVo = data.get(i);
                // item_type must be a numeric string: parseInt throws NumberFormatException on
                // null or non-digits, leaving the method before setItems. Types outside 0 to 6
                // match no case and are dropped.
                switch (Integer.parseInt(homeVo.getItem_type())) {
                    // Type 0 is kept unconditionally; every other type is kept only when its
                    // payload is non-null and, for lists, non-empty.
                    case 0: {
                        list2.add(homeVo);
                        list2.add(new KDataVo("18"));
                        break;
                    }
                    case 1:
                        if (homeVo.getKey_quotation() != null) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                    case 2://banner
                        if (homeVo.getBanner() != null) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                    case 3:
                        List<KDataVo.HArtVo> article_list = homeVo.getArticle_list();
                        if (article_list != null && article_list.size() > 0) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                    case 4:
                        List<KDataVo.HVideoVo> video_list = homeVo.getVideo_list();//video
                        if (video_list != null && video_list.size() > 0) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                    case 5: {
                        List<KDataVo.HDVo> advertising_icon = homeVo.getAdvertising_icon();
                        if (advertising_icon != null && advertising_icon.size() > 0) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                    }
                    case 6:
                        video_list = homeVo.getVideo_list();
                        if (video_list != null && video_list.size() > 0) {
                            list2.add(homeVo);
                            list2.add(new KDataVo("18"));
                        }
                        break;
                }
            }

            // Example: types [0, 2 with null banner, 3 with two articles] give [0, 18, 3, 18]
            // after the loop; the trailing 18 is removed, leaving [0, 18, 3].
            if (list2.size() > 0) {
                int position = list2.size() - 1;
                KDataVo lastItem = list2.get(position);
                if (18 == NumberFormatter.getInstance().toInt(lastItem.getItem_type())) {
                    list2.remove(position);
                }
            }
            adapter.setItems(list2);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Auto-scroll starts only while the activity's current fragment is HomeMainFragment and
        // its pager is on page 0; onPause applies the same test before stopping it.
        if (HomeActivity.getCurrentFragment() instanceof HomeMainFragment
                && ((HomeMainFragment) HomeActivity.getCurrentFragment()).getCurrentPage() == 0
                && adapter != null) {
            adapter.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (HomeActivity.getCurrentFragment() instanceof HomeMainFragment
                && ((HomeMainFragment) HomeActivity.getCurrentFragment()).getCurrentPage() == 0
                && adapter != null) {
            adapter.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (adapter != null) {
            // Forwards show/hide state to the adapter; skipped before initData has created it.
            adapter.setHidden(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adapter != null) {
            // Releases the adapter together with the view; the field still references it
            // afterwards.
            adapter.release();
        }
    }

    private void requestHomePage() {

        // An empty token is sent when no AccountManager is available.
        String token = userManager != null ? userManager.getToken() : "";
        RetrofitProxy proxy = new RetrofitProxy();
        HomeApi api = proxy.createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl());
        // Same endpoint and arguments as HomeMainFragment.requestHomePage; the two fragments fetch
        // independently and write the same cache key.
        addSubscription(api.getHomePage(token, "1").subscribe(new Subscriber<WebGsonResult<KHomeVo>>() {
            @Override
            public void onCompleted() {
                listView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "getHomePage onError", e);

                // On failure the spinner stops and the list falls back to the cache or asset
                // again.
                listView.stopRefresh();
                loadCachedHomeData();
            }

            @Override
            public void onNext(WebGsonResult<KHomeVo> homeResult) {

                try {
                    // Code 1 is the only success value; the list is shown first, then cached, then
                    // the parent's black bar is updated.
                    if (homeResult.getCode() == 1) {
                        showHomeList(homeResult.getResult().getData());
                        cacheHomeData(homeResult.getResult());

                        if (homeResult.getResult() != null && mainFragment != null) {
                            mainFragment.bindBlackBar(homeResult.getResult());
                        }
                    } else {
                        // Any other code shows local data again instead of leaving the list as it
                        // was.
                        loadCachedHomeData();
                    }
                    // Skipped if anything above throws; onCompleted also calls stopRefresh.
                    listView.stopRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
