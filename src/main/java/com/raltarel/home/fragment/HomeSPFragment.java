/*
 * Shows the home video tab as a pull-to-refresh list whose rows are built from one video-home
 * request. onCreateView inflates the layout, then runs initViews, initListeners and initData in
 * that order, because the listeners and the adapter both need the list view found first. initData
 * binds the adapter and starts the first load, and a pull-down repeats it through onRefresh. Each
 * successful response becomes a new row list, a banner row followed by category rows, which is
 * handed to HomeListVideoAdapter, so a refresh replaces the rows instead of appending to them.
 */
package com.raltarel.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alrevel.common.api.HomeApi;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.smoothlistview.SmoothListView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.adapter2.HomeListVideoAdapter;
import com.raltarel.home.model.HSPVo;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 首页navbar视频栏目
 */
public class HomeSPFragment extends BaseFragment implements SmoothListView.SmoothListViewListener {

    private SmoothListView listView;
    private List<HSPVo.HSPItem> items = new ArrayList<>();
    private HomeListVideoAdapter adapter;
    private AccountManager userSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is fetched here, before any view exists, so loadVideos can read the token
        // from it; while it is null the request goes out with an empty token.
        userSession = AccountManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_home_gx, container, false);
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        listView = (SmoothListView) rootView.findViewById(R.id.smooth_list_view);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        listView.setSmoothListViewListener(this);
        listView.setRefreshEnable(true);
        // Only pull-to-refresh is enabled, so onRefresh is the sole path that reloads the rows
        // after the first load.
        listView.setLoadMoreEnable(false);
        listView.setOnScrollListener(new SmoothListView.ScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed once scrolling stops; a touch
                // scroll falls to default and leaves the loader as it was.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑动中
                        ImageLoader2.pause2();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滑动
                        ImageLoader2.resume2();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStart(View view) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The adapter starts on the empty items list, so rows appear only after loadVideos
        // delivers a result.
        adapter = new HomeListVideoAdapter(hostActivity, items);
        listView.setAdapter(adapter);

        loadVideos();

    }

    @Override
    public void onRefresh() {
        loadVideos();
    }

    @Override
    public void onLoadMore() {

    }

    private void loadVideos() {
        // The token defaults to empty so the request can still be made without a session.
        String token = "";
        if (userSession != null) {
            token = userSession.getToken();
        }

        HomeApi request = (HomeApi) new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getHdApiBaseUrl());
        // The subscriber is raw, so onNext receives an Object and casts it to the expected result
        // type; onError and onCompleted both stop the refresh spinner so it does not stay open
        // after a failure or a finish.
        Subscription subscription = request.getVideoHome(token, "1", "jindashi").subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                listView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(TAG, "get article list onError", e);
                listView.stopRefresh();
            }

            @Override
            public void onNext(Object o) {
                WebGsonResult<HSPVo> result = (WebGsonResult<HSPVo>) o;
                handleResult(result);
            }

            public void handleResult(WebGsonResult<HSPVo> result) {
                Logger.log(TAG, "获取视频成功 :" + JsonUtils2.toJson(result));
                // Only code 1 with a non-null body updates the list; any other answer leaves the
                // rows already shown untouched.
                if (result.getCode() == 1 && result.getResult() != null) {

                    // A new list is built on each load, so the adapter gets a full replacement.
                    // Example: 2 banners and 3 categories, one of them with an empty video list,
                    // give three rows: one banner row and two category rows.
                    List<HSPVo.HSPItem> videoItems = new ArrayList<>();

                    List<HSPVo.HBannerItem> banners = result.getResult().getBanner();
                    if (banners != null && banners.size() > 0) {
                        HSPVo.HSPItem item = new HSPVo.HSPItem();
                        // 1: 轮播图
                        item.setItemType(1);
                        // The banner row has no title, and all banners share this single row.
                        item.setItemName("");
                        item.setBannerList(banners);
                        videoItems.add(item);
                    }

                    List<HSPVo.HCatItem> cats = result.getResult().getCats();

                    if (cats != null && cats.size() > 0) {
                        for (HSPVo.HCatItem catItem : cats) {
                            // Categories without videos are dropped so no empty section is shown.
                            if (catItem.getList() == null || catItem.getList().size() == 0) {
                                continue;
                            }
                            HSPVo.HSPItem vItem = new HSPVo.HSPItem();
                            // 2: 视频分类
                            vItem.setItemType(2);
                            vItem.setItemName(catItem.getCat_name());
                            vItem.setMoreUrl(catItem.getMore_url());
                            vItem.setCatList(catItem.getList());
                            videoItems.add(vItem);
                        }
                    }

                    if (adapter != null) {
                        adapter.setItems(videoItems);
                    }

                }

                // Stopping the refresh here also covers a non-success code, where no row update
                // happens.
                listView.stopRefresh();
            }
        });

        addSubscription(subscription);
    }
}
