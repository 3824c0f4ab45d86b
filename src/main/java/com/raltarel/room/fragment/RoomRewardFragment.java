/*
 * Shows a room's reward ranking and its reward history in one pull-to-refresh list, switching
 * between them with a radio group. Both lists are fetched as Retrofit observables from RoomApi.
 * The isWeekRank flag swaps the adapter and decides which loader the header-refresh and
 * footer-load listeners call. History is paged: the id of the last loaded item is sent as a
 * cursor, and pageIndex and pageCount decide when loading more stops. PromptView covers the list
 * with loading, empty or error states, and the parent RoomMainFragment's bottom menu and quote
 * panel are hidden from here.
 */
package com.raltarel.room.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.vo.PageInfo;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.RewardHistoryAdapter;
import com.raltarel.room.adapter.RewardRankAdapter;
import com.raltarel.room.model.RewardHistory;
import com.raltarel.room.model.RewardHistoryInfo;
import com.raltarel.room.model.RewardRank;
import com.raltarel.home.model.Room;
import com.raltarel.room.view.PromptView;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RoomRewardFragment extends BaseFragment {

    private RadioGroup rankTabs; // 切换排行周榜和打赏记录
    private XjPullToRefreshView refreshView;
    private ListView listView;
    private PromptView promptView;

    private CustomerImClient dataCache;
    private AccountManager sessionManager;

    private RewardRankAdapter rankAdapter;
    private RewardHistoryAdapter historyAdapter;
    private boolean isWeekRank = true; // 区分周榜和历史打赏记录
    /**
     * pageIndex counts history pages requested since the last reset to 1, and pageCount holds the
     * server's page_sum; a footer load that pushes pageIndex past pageCount only stops the footer.
     */
    private int pageIndex;
    private int pageCount;

    /**
     * Read from the "room" argument; every loader calls room.getId(), so the fragment needs that
     * argument before any load.
     */
    private Room room = null;
    private String appVersion = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = AccountManager.getInstance(getActivity());
        dataCache = CustomerImClient.getInstance(getActivity());
        if (getArguments() != null)
            room = getArguments().getParcelable("room");

        // Sent as the version argument of both the ranking and the history request.
        appVersion = "2.0.5.415";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_reward_rank, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData uses the views found by initViews, and loadData needs the adapters and
        // listeners set by initData, so this order must hold.
        initViews(getView());
        initData(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        rankTabs = (RadioGroup) view.findViewById(R.id.rank_radiogroup);
        refreshView = (XjPullToRefreshView) view.findViewById(R.id.rank_list_pullrefreshview);
        listView = (ListView) view.findViewById(R.id.rank_list_listview);

        promptView = (PromptView) view.findViewById(R.id.rank_list_promptview);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rankAdapter = new RewardRankAdapter(getActivity());
        historyAdapter = new RewardHistoryAdapter(getActivity());

        // The ranking adapter goes in first to match isWeekRank's initial true and the ranking
        // load in loadData.
        listView.setAdapter(rankAdapter);
        // Universal Image Loader pauses image loading while the list scrolls and while it flings,
        // which the two true flags request.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        refreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                if (!isWeekRank) { // 历史打赏
                    // Example: with pageCount 3 and pageIndex 3, this makes 4, which fails the
                    // check, so the footer just stops.
                    pageIndex++;
                    if (pageIndex <= pageCount) {
                        // The last row's id is the cursor for the next page, and a non-empty id is
                        // how the callbacks know a request is a load-more.
                        RewardHistory m = (RewardHistory) historyAdapter.getItem(historyAdapter.size() - 1);
                        loadRewardHistory(false, room.getId(), m.getId());
                    } else {
                        refreshView.stopLoadMore();
                    }
                } else { // 周榜没有加载更多
                    refreshView.stopLoadMore();
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                if (!isWeekRank) { // 历史打赏
                    // A null id marks a first-page request, so showHistoryList clears the adapter
                    // before adding the fresh rows.
                    pageIndex = 1;
                    loadRewardHistory(true, room.getId(), null);
                } else { // 周榜
                    loadRewardRank(true, room.getId());
                }
            }
        });
        rankTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter is swapped before the load so the results land in the list now
                // shown; confirm is false here, so a loading prompt is shown.
                switch (checkedId) {
                    case R.id.rank_week:
                        listView.setAdapter(rankAdapter);
                        isWeekRank = true;
                        loadRewardRank(false, room.getId());
                        MobclickAgent.onEvent(getActivity(), "010431");
                        break;

                    case R.id.rank_history:
                        Logger.log("rank_history");
                        listView.setAdapter(historyAdapter);
                        isWeekRank = false;
                        pageIndex = 1;
                        loadRewardHistory(false, room.getId(), null);
                        MobclickAgent.onEvent(getActivity(), "010432");
                        break;
                }
            }
        });

        // A touch on this layout collapses the parent's quote panel; returning false leaves the
        // touch to other handlers.
        View emptyView = findViewById(R.id.rank_list_temp_layout);
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getParentFragment() instanceof RoomMainFragment) {
                    ((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        loadRewardRank(false, room.getId());

        //隐藏底部菜单
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof RoomMainFragment) {
                ((RoomMainFragment) getParentFragment()).setBottomVisibility(false);
            }
        }
    }


    private void showRankList(List<RewardRank> resultList) {
        // An empty or null result shows the empty prompt and leaves the adapter's old rows
        // untouched.
        if (resultList == null || resultList.size() <= 0) {
            promptView.showEmptyWithTextAndImage("没有记录", R.drawable.no_reward);
        } else {
            rankAdapter.clear();
            rankAdapter.addAll(resultList);
            promptView.hidePrompt();
        }
    }

    private void showHistoryList(List<RewardHistory> resultList, String id) {
        // The empty prompt appears for a null list, or for an empty first page; an empty load-more
        // page adds nothing and hides the prompt.
        if (resultList == null || (resultList.size() == 0 && TextUtils.isEmpty(id))) {
            promptView.showEmptyWithTextAndImage("没有记录", R.drawable.no_reward);
        } else {
            if (TextUtils.isEmpty(id)) { // 下拉刷新
                historyAdapter.clear();
            } // 上拉加载更多
            historyAdapter.addAll(resultList);
            promptView.hidePrompt();
        }
    }


    /**
     * 加载打赏排行榜
     */
    private void loadRewardRank(final boolean confirm, String roomId) {
        // confirm is true only for pull-to-refresh, where the header already shows progress, so
        // onStart skips the loading prompt.
        Observable<WebGsonResult<List<RewardRank>>> observable = new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .getRewardRank(roomId, appVersion);

        Subscription subscription = observable.subscribe(new Subscriber<WebGsonResult<List<RewardRank>>>() {

            @Override
            public void onNext(WebGsonResult<List<RewardRank>> webResult) {
                // Only code 1 updates the list; any other code just ends the header refresh and
                // keeps the current rows and prompt.
                if (webResult.getCode() == 1) {
                    Logger.log(TAG, "getRewardRank onSuccess");
                    List<RewardRank> ranks = webResult.getResult();
                    showRankList(ranks);
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Logger.log(TAG, "getRewardRank onStart");
                // The activity check skips the prompt once the fragment is detached.
                if (getActivity() != null && !confirm) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error without a message leaves the prompt as it was, but the header refresh
                // is always ended.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.log(TAG, "getRewardRank onError message=" + e.getMessage());
                    promptView.showErrorWithText(e.getMessage());
                }

                refreshView.onHeaderRefreshComplete();
            }
        });
        addSubscription(subscription);
    }

    /**
     * 加载房间的打赏记录
     */
    private void loadRewardHistory(final boolean confirm, String roomId, final String id) {
        // id is null for a first page and the last row's id for a load-more.
        Observable<WebGsonResult<RewardHistoryInfo>> observable = new RetrofitProxy()
                    .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                    .getRewardHistory(roomId, id, "10", appVersion);

        Subscription subscription = observable.subscribe(new Subscriber<WebGsonResult<RewardHistoryInfo>>() {

            @Override
            public void onNext(WebGsonResult<RewardHistoryInfo> webResult) {
                // Exceptions while unpacking the result are caught and printed here, so they never
                // reach onError.
                try {
                    Logger.log(TAG, "getRewardHistory onSuccess");
                    if (webResult.getCode() == 1) {
                        RewardHistoryInfo resultInfo = webResult.getResult();
                        PageInfo info = resultInfo.getPageinfo();
                        // Without page info, pageCount keeps its earlier value.
                        if (info != null)
                            pageCount = info.getPage_sum();
                        List<RewardHistory> list = resultInfo.getList();
                        showHistoryList(list, id);
                        // Only the indicator that started this request is stopped: the header for
                        // a first page, the footer for a load-more.
                        if (TextUtils.isEmpty(id)) {
                            refreshView.onHeaderRefreshComplete();
                        } else {
                            refreshView.stopLoadMore();
                        }
                    } else {
                        if (TextUtils.isEmpty(id)) {
                            refreshView.onHeaderRefreshComplete();
                        } else {
                            // A rejected load-more rolls pageIndex back, so the next footer pull
                            // asks for the same page again.
                            pageIndex--;
                            refreshView.stopLoadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.log(TAG, "onFailure onError message=" + e.getMessage());
                    // The full-screen error is shown only for a first page, so rows already loaded
                    // stay visible when a load-more fails.
                    showToast(e.getMessage());
                    if (TextUtils.isEmpty(id)) {
                        promptView.showErrorWithText(e.getMessage());
                    }
                }

                // pageIndex is rolled back for a failed load-more, as on a rejected response in
                // onNext.
                if (TextUtils.isEmpty(id)) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    pageIndex--;
                    refreshView.stopLoadMore();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Logger.log(TAG, "getRewardHistory onStart");
                // The loading prompt is shown only for a first page that did not come from
                // pull-to-refresh.
                if (TextUtils.isEmpty(id) && !confirm) {
                    promptView.showLoading();
                }
            }
        });
        addSubscription(subscription);
    }

}
