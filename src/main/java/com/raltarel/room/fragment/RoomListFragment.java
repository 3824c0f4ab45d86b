/*
 * Shows the live room list grouped under sticky section headers. The title bar, timetable button
 * and footer can be hidden by calling setShowTitleBar before the views are built. Room data is
 * fetched from RoomApi.getRoomData with the account token, kept in roomData, rendered into
 * RoomListAdapter by renderRooms, and saved to the instance state so a recreated fragment can
 * render without a request. After each render, a second request fetches change-room access for
 * logged-in users and passes it to the adapter. Reloads come from pull-to-refresh, from matching
 * UserEvent posts on RxBus, and from a broadcast receiver registered in onActivityCreated and
 * unregistered in onDestroyView.
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeNavigator;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.raltarel.room.ReplaceRoomActivity;
import com.raltarel.room.adapter.RoomListAdapter;
import com.raltarel.room.model.ChangeRoomData;
import com.raltarel.home.model.Room;
import com.raltarel.home.model.RoomData;
import com.dormelia.jindashi.R;
import com.talranix.widget.LoadingLayout;
import com.talranix.widget.StickHeaderSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RoomListFragment extends BaseFragment {
    private AccountManager loginManager;
    private StickyListHeadersListView listView;
    private View footerView;
    private StickHeaderSwipeRefreshLayout refreshLayout;
    private ImageView backButton;
    private HomeNavigator navigator;
    private TextView titleView;
    private ImageView timeTableButton;
    private RoomListAdapter roomAdapter;
    private LoadingLayout loadingView;
    private RoomData roomData;
    /**
     * Never changed in this class. It is read only in the item click handler, where true selects
     * the section-aware handling.
     */
    private boolean isSectioned = true;
    /**
     * Set true by the first successful render. From then on, the receiver ignores connectivity
     * broadcasts.
     */
    private boolean dataLoaded = false;

    /**
     * Connectivity broadcasts trigger a non-silent reload only while no data has rendered, the
     * refresh layout is hidden, and the active Wi-Fi or mobile network is connected. The system
     * action reloads silently in every case.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // 连接变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (dataLoaded) {
                    Logger.debug(TAG, "ignore first");
                    return;
                }
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // renderRooms is the only code here that makes the refresh layout
                            // visible, so this check also skips reloading once rooms are shown.
                            if (refreshLayout != null && refreshLayout.getVisibility() == View.GONE) {
                                loadRoomList(false);
                            }
                        }
                    }
                }
            }
            // This is checked separately from the connectivity branch, so the dataLoaded early
            // return above does not block it.
            if ("com.raltarel.action.system".equals(intent.getAction())) {
                loadRoomList(true);
            }
        }
    };
    private boolean showTitleBar = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account manager supplies the token for both requests and the login state used in
        // header labels.
        loginManager = AccountManager.getInstance(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_room_list, container, false);

        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found before listeners attach to them, and the adapter created in
        // initListeners must exist before initData renders anything. The receiver is registered
        // last, after data loading has started.
        View view = getView();
        initViews(view);
        initListeners(savedInstanceState);
        initData(savedInstanceState);

        // 收听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raltarel.action.system");
        // The connectivity actions are added only when NetworkUtil.isNetworkAvailable returns
        // false. The system action is always added.
        if (!NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        // The receiver is registered on the activity, not the fragment, so onDestroyView must
        // unregister it.
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void initViews(View view) {
        backButton = (ImageView) findViewById(R.id.left_back);
        // showTitleBar is read only here and when the footer is added, so changing it after the
        // views exist has no effect.
        if (!showTitleBar) {
            backButton.setVisibility(View.GONE);
            view.findViewById(R.id.headlay).setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.middle_title);
        timeTableButton = (ImageView) findViewById(R.id.imgTimeTable);
        refreshLayout = (StickHeaderSwipeRefreshLayout) view.findViewById(R.id.room_list_refreshlistview);
        listView = (StickyListHeadersListView) view.findViewById(R.id.room_list_listview);
        loadingView = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        refreshLayout.setStickyListHeadersListView(listView);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        titleView.setText(R.string.room_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "010210");
            }
        });
        timeTableButton.setVisibility(View.VISIBLE);
        timeTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the timetable page in WebActivity with the title, controller and share
                // options turned on.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("page_url", "https://www.goldroom.example/html/curriculum.html");
                intent.putExtra("has_title", true);
                intent.putExtra("show_controller", true);
                intent.putExtra("is_share", true);
                getActivity().startActivity(intent);
            }
        });

        // The footer is inflated without a parent and added only when the title bar is shown. Its
        // click opens PastVideoFragment through the navigator with the pastVideo flag set.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.listview_item_room_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle savedState = new Bundle();
                savedState.putBoolean("pastVideo", true);
                navigator.openPage(PastVideoFragment.class.getName(), savedState);
                MobclickAgent.onEvent(getActivity(), "010209");
            }
        });
        // The adapter is created once per fragment instance and reused if the view is rebuilt.
        // renderRooms clears it before refilling.
        if (roomAdapter == null) {
            roomAdapter = new RoomListAdapter(getActivity());
        }
        if (showTitleBar) {
            listView.addFooterView(footerView);
        }
        listView.setAreHeadersSticky(true);
        listView.setAdapter(roomAdapter);
        // Image loading pauses both while scrolling and while flinging.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Room room = (Room) parent.getItemAtPosition(position);
                final Bundle savedState = new Bundle();
                savedState.putString("roomId", room.getId());
                savedState.putParcelable("room", room);
                Logger.debug(TAG, "-1".equals(room.getIs_common()) + ":" + roomAdapter.getHeaderPosition(position) + "," + (roomAdapter.getHeaderStarts().size() - 1));
                if (isSectioned) {
                    // A room with is_common "-1" whose section index equals the last index in
                    // getHeaderStarts() opens its intro URL in a web page instead of the room.
                    // Example: with three sections added, headerStarts has size 3, so only rooms
                    // in section index 2 qualify.
                    if ("-1".equals(room.getIs_common()) && roomAdapter.getHeaderPosition(position) == roomAdapter.getHeaderStarts().size() - 1) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title_name", room.getRoom_name());
                        intent.putExtra("page_url", room.getIntro_url());
                        intent.putExtra("has_title", true);
                        intent.putExtra("show_controller", false);
                        intent.putExtra("is_share", false);
                        intent.putExtra("stat_code", "010302");
                        startActivity(intent);
                    } else {
                        // Only status "1" opens the room page; any other status shows a toast and
                        // stays on the list.
                        if ("1".equals(room.getStatus())) {
                            if (navigator != null) {
                                navigator.openPage(RoomMainFragment.class.getName(), savedState);
                            }
                        } else {
                            showToast("市场精彩纷呈，解盘尚未开始");
                        }
                    }
                } else {
                    if (navigator != null) {
                        navigator.openPage(RoomMainFragment.class.getName(), savedState);
                    }
                }
            }
        });

        roomAdapter.setClickListener(new RoomListAdapter.ChangeRoomListener() {
            @Override
            public void onChangeRoomClick(ChangeRoomData data) {
                if (data != null) {
                    statsHelper.trackLiveChangeClick("更换解盘室");
                    // Changeable data opens ReplaceRoomActivity. Otherwise a dialog explains why,
                    // and a null payload is ignored.
                    if (data.isChangeable()) {
                        Intent intent = new Intent(getActivity(), ReplaceRoomActivity.class);
                        startActivity(intent);
                    } else {
                        showUnchangeableDialog(data);
                    }
                }
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadRoomList(true);
            }
        });
    }

    private void showUnchangeableDialog(final ChangeRoomData data) {
        // The dialog appears only when a reason text is present; with no reason, the click shows
        // nothing.
        if (!TextUtils.isEmpty(data.getUnchangeable_reason())) {
            CommonAlertDialog dialog = CommonAlertDialog.create(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage(data.getUnchangeable_reason());
            dialog.setLeftButton("确定", new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(View v) {
                    statsHelper.trackLiveChangeClick("提示确认");
                }
            });
            dialog.show();
        }
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Logger.debug("initData savedInstanceState=" + savedInstanceState);
        // Rooms come from one of three sources: saved state first, then the cached roomData field,
        // then the network. A saved state without a "Rooms" entry passes null to renderRooms,
        // which shows the empty view.
        if (savedInstanceState == null) {
            if (roomData != null) {
                renderRooms(roomData);
            } else {
                loadRoomList(false);
            }
        } else {
            renderRooms((RoomData) savedInstanceState.getParcelable("Rooms"));
        }

        // Events are observed on the main thread because the handler touches views. Both matched
        // event codes reload silently, so the current list stays until new data arrives.
        Observable observable = RxBus.getInstance().toObservable(UserEvent.class);
        Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleUserEvent((UserEvent) o);
                    }

                    public void handleUserEvent(UserEvent userEvent) {
                        if (userEvent.matchesEvent(24577)) {
                            Logger.debug(TAG, "login");
                            loadRoomList(true);
                        } else if (userEvent.matchesEvent(24578)) {
                            Logger.debug(TAG, "logout");
                            loadRoomList(true);
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Rooms are saved once they have been loaded. Otherwise a restored fragment finds no
        // "Rooms" entry.
        if (roomData != null) {
            outState.putParcelable("Rooms", roomData);
        }
    }

    /**
     * Each header's start position is the running total of the rows added before it. Example: 2
     * VIP rooms, 3 common rooms and 4 other rooms put headers at 0, 2 and 5. The first header is
     * selected only when VIP rooms exist, and the third header's label depends on login state.
     */
    private void renderRooms(RoomData roomData) {
        if (roomData != null) {
            roomAdapter.clear();
            roomAdapter.clearHeaders();
            List<Room> vipRooms = roomData.getUser_spec_room();
            if (vipRooms.size() > 0) {
                roomAdapter.setSelectedHeader(0);
                roomAdapter.addHeader("我的VIP频道", 0);
                roomAdapter.addAll(roomData.getUser_spec_room());
            } else {
                roomAdapter.setSelectedHeader(-1);
            }
            if (roomData.getCommon_room().size() > 0) {
                roomAdapter.addHeader("公共频道", roomData.getUser_spec_room().size());
                roomAdapter.addAll(roomData.getCommon_room());
            }


            if (roomData.getSpec_room().size() > 0) {
                roomAdapter.addHeader(loginManager.isLoggedIn() ? "其他VIP频道" : "VIP频道", roomData.getUser_spec_room().size() + roomData
                        .getCommon_room().size());
                roomAdapter.addAll(roomData.getSpec_room());
            }

            // A non-null result shows the list and marks the data as loaded; a null result shows
            // the empty view. In both cases the refresh spinner stops and the change-room request
            // is sent.
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.showLoadingSuccess();
            dataLoaded = true;
        } else {
            loadingView.showLoadingEmpty();
        }
        refreshLayout.setRefreshing(false);
        loadReplaceRoomData();
    }

    private void loadReplaceRoomData() {
        // The request is sent only for a logged-in user with a non-empty token; otherwise the
        // adapter keeps whatever change-room data it had.
        if (loginManager != null && loginManager.isLoggedIn() && !TextUtils.isEmpty
                (loginManager.getToken())) {
            addSubscription(new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl()).changeRoomAccess(loginManager.getToken())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(TAG, "getReplaceRoomData onError");
                        }

                        @Override
                        public void onNext(Object o) {
                            handleReplaceResult((WebGsonResult<ChangeRoomData>) o);
                        }

                        public void handleReplaceResult(WebGsonResult<ChangeRoomData> changeRoomDataWebGsonResult) {
                            try {
                                Logger.debug(TAG, "getReplaceRoomData onNext");
                                // Only code 1 updates the adapter. Other codes, request errors and
                                // exceptions leave the earlier change-room data in place.
                                if (changeRoomDataWebGsonResult.getCode() == 1) {
                                    ChangeRoomData changeRoomData = changeRoomDataWebGsonResult.getResult();
                                    roomAdapter.setChangeRoomData(changeRoomData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * silent decides whether a failure replaces the screen with the error view. The first load and
     * connectivity reloads pass false; pull-to-refresh, the system action and user events pass
     * true, which keeps the current list on failure.
     */
    private void loadRoomList(final boolean silent) {
        addSubscription(new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl()).getRoomData(loginManager.getToken()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Logger.debug(TAG, "onFailure onError message=" + e.getMessage());
                }
                // The spinner is stopped on every error, so a failed pull-to-refresh does not keep
                // spinning.
                refreshLayout.setRefreshing(false);
                if (!silent) {
                    loadingView.showLoadingError();
                }
            }

            @Override
            public void onNext(Object o) {
                handleRoomListResult((WebGsonResult<RoomData>) o);
            }

            public void handleRoomListResult(WebGsonResult<RoomData> roomDataWebGsonResult) {
                try {
                    Logger.debug(TAG, "getRoomList onSuccess");
                    if (roomDataWebGsonResult.getCode() == 1) {
                        RoomData roomData = roomDataWebGsonResult.getResult();
                        // The field is updated before rendering so that onSaveInstanceState and a
                        // later initData can reuse the same data.
                        RoomListFragment.this.roomData = roomData;
                        renderRooms(roomData);
                    } else if (!silent) {
                        loadingView.showLoadingError();
                    }
                } catch (Exception e) {
                    // Exceptions while handling the result are caught and printed, so a malformed
                    // response leaves the screen as it was.
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example on a second
            // call, so the exception is caught and printed.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNavigator(HomeNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            // Every resume scrolls the list back to its first row.
            listView.setSelection(0);
        }
    }
}
