/*
 * Shows the user's gold bean charge history as a paged list with pull-to-refresh and load-more.
 * Views are found in onViewCreated. onActivityCreated then sets up the adapter and listeners
 * before it requests page 1. Each loadHistory call sends the page number and account token to
 * RoomApi. Its subscriber either replaces the list (page 1) or appends to it, toggles between the
 * list and the empty layout, and ends the matching refresh indicator. The listeners and the result
 * handler share currentPage, which advances only when a page returns items.
 */
package com.raltarel.room.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.GoldBeanHistoryAdapter;
import com.raltarel.room.model.GoldBeanChargeHistory;
import com.dormelia.jindashi.R;

import java.util.List;

import rx.Subscriber;

/**
 * 用户金豆充值历史
 * BillFragment
 */
public class RoomGoldBeanChargeHistoryFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "RoomGoldBeanChargeHistoryFragment";

    private ImageView backButton;
    private XjPullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private GoldBeanHistoryAdapter historyAdapter;
    /**
     * Last page that returned items; 0 means none has. A footer load asks for currentPage + 1, so
     * after pages 1 and 2 succeed it is 2 and the next request is page 3.
     */
    private int currentPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_my_gold_bean_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(TAG, "onViewCreated");
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated");
        // initListeners must run first because it creates historyAdapter, which the result handler
        // started by initData writes into.
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        Logger.d(TAG, "findViews");
        backButton = (ImageView) findViewById(R.id.img_back);
        refreshView = (XjPullToRefreshView) findViewById(R.id.my_gold_bean_history_refresh_view);
        listView = (ListView) findViewById(R.id.lv_my_gold_bean);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_null_gold_bean_history);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        Logger.d(TAG, "initViews");
        backButton.setOnClickListener(this);
        historyAdapter = new GoldBeanHistoryAdapter(getContext());
        listView.setAdapter(historyAdapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        refreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                Logger.d(TAG, "onHeaderRefresh view:" + view);
                // Reset before reloading, so that if page 1 comes back empty the next footer load
                // still asks for page 1.
                currentPage = 0;
                loadHistory(1);
            }
        });
        refreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                Logger.d(TAG, "onFooterLoad view:" + view);
                loadHistory(currentPage + 1);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.d(TAG, "initData page=" + currentPage);
        currentPage = 0;
        loadHistory(1);
    }

    private void loadHistory(final int page) {
        Logger.d(TAG, "getGoldBeanHistory integerPage:" + page);
        // Every request builds a new proxy and sends the page as a decimal string along with the
        // current account token.
        addSubscription(new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .getGoldBeanBill("" + page,
                        AccountManager.getInstance(getContext()).getToken())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "onCompleted");
                        // Closes the header indicator for page 1 and the footer indicator for
                        // later pages.
                        finishRefresh(page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError e:" + e);
                        // A failed first page hides the list even if it held items. A failed later
                        // page leaves the loaded items in place.
                        if (page == 1) {
                            showEmptyView();
                        }
                        finishRefresh(page);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleHistoryResult((WebGsonResult<List<GoldBeanChargeHistory>>) o);
                    }

                    public void handleHistoryResult(WebGsonResult<List<GoldBeanChargeHistory>> listWebGsonResult) {
                        Logger.d(TAG, "onNext listWebGsonResult:" + listWebGsonResult);

                        // A code other than 1 changes neither the list nor currentPage. The
                        // indicator is still closed by onCompleted or onError.
                        if (listWebGsonResult.getCode() != 1) {
                            Logger.d(TAG, "code!=1!!!");
                            return;
                        }

                        List<GoldBeanChargeHistory> result = listWebGsonResult.getResult();
                        Logger.d(TAG, "result:" + result);

                        if (result != null && result.size() > 0) {
                            showListView();

                            if (page == 1) {
                                // Clearing before adding makes a pull refresh replace the list
                                // instead of duplicating it. This also removes any end marker
                                // added earlier.
                                historyAdapter.getAllItems().clear();
                                historyAdapter.addAll(result);
                            } else {
                                historyAdapter.addAll(result);
                            }
                            // Recorded only for a non-empty page, so an empty later page does not
                            // move the next request forward.
                            currentPage = page;
                        } else if (page == 1) {
                            showEmptyView();
                        }

                        // Page 1 always leaves load-more on, even when empty. Any later page that
                        // returns no items turns it off. For example, page 3 returning an empty
                        // list gives loadMore = false.
                        boolean loadMore = page == 1 || (result != null && result.size() > 0);
                        refreshView.setLoadMoreEnable(loadMore);
                        // Reached only after an empty later page, so at most one marker is added
                        // until a page 1 reload clears the list.
                        if (!loadMore) {
                            // a type of "-1" marks the end of the list
                            GoldBeanChargeHistory goldBeanChargeHistory = new GoldBeanChargeHistory();
                            goldBeanChargeHistory.setType("-1");
                            historyAdapter.add(goldBeanChargeHistory);
                        }
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG, "onClick v:" + v);
        // The back image is the only view registered with this listener.
        if (v == backButton) {
            getActivity().onBackPressed();
        }
    }

    private void showEmptyView() {
        Logger.d(TAG, "showNullChargeListView");
        emptyLayout.setVisibility(View.VISIBLE);
        // Hiding the whole refresh view also removes its pull and load gestures until showListView
        // runs.
        refreshView.setVisibility(View.GONE);
    }

    private void showListView() {
        Logger.d(TAG, "showChargeListView");
        emptyLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    private void finishRefresh(int page) {
        Logger.d(TAG, "refreshViewFinish page:" + page);
        // Chooses the indicator by page number alone, matching how each listener started the
        // request.
        if (page == 1) {
            refreshView.onHeaderRefreshComplete();
        } else {
            refreshView.stopLoadMore();
        }
    }

}
