/*
 * Shows two recharge ranking lists for a room, weekly and overall, with a radio group choosing
 * which one is visible. The room comes from the "room" argument. Once the activity is created,
 * both lists are requested through RoomApi, and each response fills its own adapter and sets its
 * own loaded flag. updateRankList then reads which radio button is checked and shows that list. If
 * that list's adapter is empty, it shows a shared placeholder layout instead: the empty image when
 * the load succeeded, and the failed image otherwise. Switching tabs refetches the chosen list,
 * and refresh() from the parent refetches only while the failed image is showing.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.GoldBeanRankListAdapter;
import com.raltarel.room.model.GoldBeanReChargeRankInfo;
import com.raltarel.home.model.Room;
import com.dormelia.jindashi.R;

import java.util.List;

import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Subscriber;

public class RoomGoldbeanRechargeRankListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, RoomMainFragment.Refreshable {
    private ListView weekListView, wholeListView;
    private GoldBeanRankListAdapter weekAdapter, wholeAdapter;
    private Room room;
    private RadioGroup rankTypeGroup;
    private XjPullToRefreshView weekRefreshView, wholeRefreshView;
    private RadioButton weekRadio, wholeRadio;
    private LinearLayout nullLayout;
    private ImageView emptyImage, failedImage;
    /**
     * Each flag is set true only when a response with code 1 arrives and set false on a request
     * error; a response with another code leaves it unchanged. showWeekList and showWholeList read
     * it to choose between the empty image and the failed image when their adapter has no rows.
     */
    private boolean weekLoaded = false, wholeLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The room may stay null when no argument is given; the requests then pass a null id
            // and tab-click tracking is skipped.
            room = arguments.getParcelable("room");
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_goldbean_recharge_ranklist, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        // initViews must run before initListeners, which attaches adapters and listeners to the
        // found views. initData runs last because its callbacks call updateRankList, which reads
        // the radio buttons and adapters. The saved state is not passed on to initData.
        View view = getView();
        initViews(view);
        initListeners(savedInstanceState);
        initData(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    protected void initViews(View view) {
        Logger.debug(TAG, "findViews");
        rankTypeGroup = (RadioGroup) view.findViewById(R.id.rg_gold_bean_rank_list);
        weekRadio = (RadioButton) findViewById(R.id.rb_week_rank);
        wholeRadio = (RadioButton) findViewById(R.id.rb_whole_rank);
        weekRefreshView = (XjPullToRefreshView) view.findViewById(R.id.pull_to_refreshview_week_rank_list);
        wholeRefreshView = (XjPullToRefreshView) view.findViewById(R.id.pull_to_refreshview_whole_rank_list);
        weekListView = (ListView) view.findViewById(R.id.lv_gold_bean_week_rank_list);
        wholeListView = (ListView) view.findViewById(R.id.lv_gold_bean_whole_rank_list);
        nullLayout = (LinearLayout) view.findViewById(R.id.linear_null_rank_list);
        emptyImage = (ImageView) view.findViewById(R.id.img_gold_bean_rank_list_nothing);
        failedImage = (ImageView) view.findViewById(R.id.img_gold_bean_rank_list_failed);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        Logger.debug(TAG, "initViews");
        weekAdapter = new GoldBeanRankListAdapter(getContext());
        wholeAdapter = new GoldBeanRankListAdapter(getContext());
        weekListView.setAdapter(weekAdapter);
        wholeListView.setAdapter(wholeAdapter);
        rankTypeGroup.setOnCheckedChangeListener(this);

        // Pull-to-refresh and load-more are both turned off, so reloads come only from a tab
        // switch or from refresh().
        weekRefreshView.setPullRefreshEnable(false);
        wholeRefreshView.setPullRefreshEnable(false);
        weekRefreshView.setLoadMoreEnable(false);
        wholeRefreshView.setLoadMoreEnable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.debug(TAG, "initData");

        Bundle arguments = getArguments();

        if (arguments != null) {
            // The room is read again from the same argument as in onCreate, so the requests below
            // use the current argument value.
            room = arguments.getParcelable("room");
        }

        // Both lists are requested together. Whichever response arrives first, updateRankList only
        // displays the checked tab, so the other tab's data just sits in its adapter until that
        // tab is chosen.
        updateWeekGoldBeanRankList();
        updateWholeGoldBeanRankList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.debug(TAG, "onCheckedChanged checkedId:" + checkedId);
        selectRankTab(checkedId);
    }

    private void updateWeekGoldBeanRankList() {
        Logger.debug(TAG, "updateWeekGoldBeanRankList");
        RoomApi roomApi = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());

        // A new proxy is built for every request. The subscription goes to addSubscription, and a
        // null room sends a null id.
        addSubscription(roomApi.getWeeklyRechargeRank(room == null ? null : room.getId()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The Subscriber is raw, so each item is cast to the expected result type before
                // handling.
                handleWeekResult((WebGsonResult<List<GoldBeanReChargeRankInfo>>) o);
            }

            @Override
            public void onCompleted() {
                Logger.debug(TAG, "updateWeekGoldBeanRankList onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "updateWeekGoldBeanRankList onError e:" + e);
                // Clearing the flag makes an empty adapter show the failed image. If the adapter
                // still holds rows from an earlier load, those rows stay visible.
                weekLoaded = false;
                updateRankList();
            }

            public void handleWeekResult(WebGsonResult<List<GoldBeanReChargeRankInfo>> webGsonResult) {
                int code = webGsonResult.getCode();
                // Only code 1 counts as success. Any other code leaves the adapter, the flag and
                // the visible views as they were.
                if (code == 1) {
                    weekLoaded = true;
                    List<GoldBeanReChargeRankInfo> result = webGsonResult.getResult();
                    Logger.debug(TAG, "result:{}" + result);
                    // A null or empty result does not clear earlier rows. Example: the first load
                    // gives 5 rows and a reload returns 0; the adapter keeps its 5 rows and the
                    // list stays shown. If no rows were ever loaded, the flag is now true with a
                    // count of 0, so the empty image appears.
                    if (result != null && result.size() > 0) {
                        weekAdapter.replaceItems(result);
                    }
                    updateRankList();
                } else {
                    Logger.debug(TAG, "code!=1!!!");
                }
            }
        }));
    }

    private void updateWholeGoldBeanRankList() {
        Logger.debug(TAG, "updateWeekGoldBeanRankList");
        RoomApi roomApi = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(roomApi.getTotalRechargeRank(room == null ? null : room.getId()).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {
                handleWholeResult((WebGsonResult<List<GoldBeanReChargeRankInfo>>) o);
            }

            @Override
            public void onCompleted() {
                Logger.debug(TAG, "updateWeekGoldBeanRankList onCompleted");
                // Ends any header refresh on the overall list's view once the stream completes.
                // The error path below does the same.
                wholeRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "updateWeekGoldBeanRankList onError e:" + e);
                wholeLoaded = false;
                wholeRefreshView.onHeaderRefreshComplete();
                updateRankList();
            }

            public void handleWholeResult(WebGsonResult<List<GoldBeanReChargeRankInfo>> listWebGsonResult) {
                Logger.debug(TAG, "updateWeekGoldBeanRankList onNext listWebGsonResult:" + listWebGsonResult);
                int code = listWebGsonResult.getCode();
                if (code == 1) {
                    wholeLoaded = true;
                    List<GoldBeanReChargeRankInfo> result = listWebGsonResult.getResult();
                    Logger.debug(TAG, "result:{}" + result);
                    if (result != null && result.size() > 0) {
                        wholeAdapter.replaceItems(result);
                    }
                    updateRankList();
                } else {
                    Logger.debug(TAG, "code!=1!!!");
                }
            }
        }));

    }

    /**
     * Each tab click fetches that tab's list again rather than reusing loaded rows. An id matching
     * neither button does nothing, and the click is tracked only when a room is known.
     */
    private void selectRankTab(int checkedId) {
        switch (checkedId) {
            case R.id.rb_week_rank:
                updateWeekGoldBeanRankList();
                if (room != null) {
                    statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "贡献周榜");
                }
                break;
            case R.id.rb_whole_rank:
                updateWholeGoldBeanRankList();
                if (room != null) {
                    statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "贡献总榜");
                }
                break;
        }
    }

    private void updateRankList() {
        Logger.debug(TAG, "updateRankList");
        // The weekly tab wins if checked; if neither button is checked, visibility is not touched.
        if (weekRadio.isChecked()) {
            showWeekList();
        } else if (wholeRadio.isChecked()) {
            showWholeList();
        }
    }

    /**
     * Both placeholder states hide both list views, so only the placeholder layout remains on
     * screen.
     */
    private void showEmptyState() {
        nullLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        failedImage.setVisibility(View.GONE);
        weekRefreshView.setVisibility(View.GONE);
        wholeRefreshView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        nullLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        failedImage.setVisibility(View.VISIBLE);
        weekRefreshView.setVisibility(View.GONE);
        wholeRefreshView.setVisibility(View.GONE);
    }

    private void showWeekList() {
        // Example: weekLoaded is true and the count is 0, so the empty image shows; weekLoaded is
        // false and the count is 0, so the failed image shows. Any count above 0 shows the list,
        // whatever the flag.
        if (weekAdapter.getCount() <= 0) {
            if (weekLoaded) {
                showEmptyState();
            } else {
                showErrorState();
            }
        } else {
            weekRefreshView.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
            wholeRefreshView.setVisibility(View.GONE);
        }
    }

    private void showWholeList() {
        if (wholeAdapter.getCount() <= 0) {
            if (wholeLoaded) {
                showEmptyState();
            } else {
                showErrorState();
            }
        } else {
            wholeRefreshView.setVisibility(View.VISIBLE);
            weekRefreshView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // With no connection, the parent shows its network error and nothing is requested. The
        // cast requires the parent fragment to be a RoomMainFragment.
        if (!DeviceInfo.isConnection(getContext())) {
            ((RoomMainFragment) getParentFragment()).showNetworkError();
            return;
        }
        // Nothing is reloaded unless the placeholder is showing the failed image. The else branch
        // also covers the case where no button is checked, since getCheckedRadioButtonId then
        // returns -1.
        if (nullLayout.getVisibility() == View.VISIBLE && failedImage.getVisibility() == View.VISIBLE) {
            if (rankTypeGroup.getCheckedRadioButtonId() == R.id.rb_week_rank) {
                updateWeekGoldBeanRankList();
            } else {
                updateWholeGoldBeanRankList();
            }
        }
    }

}
