/*
 * Shows a room's calls in one ListView under two tabs: a single current call whose row offers a
 * trade button, and a weekly history fetched ten rows per page through the footer load-more. The
 * RadioGroup swaps adapters and flips nowTab, which decides what the footer, the broadcast
 * receiver and refresh() request. Both requests go through RetrofitProxy with the session token
 * and appVersion, and their subscribers drive PromptView (loading, empty, error, hidden) and close
 * the footer. pageIndex and pageCount are shared by the footer, the history subscriber and
 * showHistoryCalls, and pageIndex is stepped back when a later page cannot be sent or fails.
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.vo.PageInfo;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.CallAdapter;
import com.raltarel.room.model.Call;
import com.raltarel.room.model.CallInfo;
import com.raltarel.room.model.CallNow;
import com.raltarel.home.model.Room;
import com.raltarel.room.view.PromptView;
import com.dormelia.jindashi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Subscriber;

/**
 * Call list for a room with two tabs sharing one ListView: the current call, which can be traded,
 * and a paged weekly history. Both tabs reload when a "com.raltarel.action.call" broadcast arrives.
 */
public class RoomCallFragment extends BaseFragment implements RoomMainFragment.Refreshable {
    private RadioGroup tabGroup;
    private XjPullToRefreshView refreshView;
    private ListView listView;
    private PromptView promptView;
    private CallAdapter nowAdapter;
    private CallAdapter historyAdapter;
    /**
     * 1-based history page last asked for; reset to 1 by a tab switch, broadcast or refresh, and
     * advanced only by the footer.
     */
    private int pageIndex;
    /**
     * Total history pages from the last successful response; while it is 0 the footer's pageIndex
     * <= pageCount check closes the footer without a request.
     */
    private int pageCount;
    private AccountManager userSession;
    /**
     * True while the current-call tab is selected; routes footer loads, broadcasts and refresh()
     * to the matching request.
     */
    private boolean nowTab = true;
    private Room room = null;
    /**
     * Passed to the history request as its variety argument; nothing in this class assigns it, so
     * it is sent as null.
     */
    private String varietyCode = null;
    private String appVersion = null;
    private BroadcastReceiver callReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AccountManager.getInstance(getActivity());
        if(getArguments() != null) {
            room = getArguments().getParcelable("room");
        }
        // Fixed version string sent as the appVersion parameter of every request.
        appVersion = "2.0.5.415";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_call, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views must be found before adapters and listeners are attached, and adapters must exist
        // before loadData's reply reaches showNowCall; the receiver is registered last and removed
        // in onDestroyView.
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
        initListeners(savedInstanceState);
        loadData(savedInstanceState);
        registerCallReceiver();
    }

    @Override
    protected void initViews(View view) {
        tabGroup = (RadioGroup)view.findViewById(R.id.call_radiogroup);
        refreshView = (XjPullToRefreshView)view.findViewById(R.id.call_list_pullrefreshview);
        listView = (ListView)view.findViewById(R.id.call_list_listview);
        promptView = (PromptView)view.findViewById(R.id.call_list_promptview);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // Each tab owns its adapter and switching swaps adapters rather than clearing rows, so an
        // offline switch still shows that tab's last list; only the current-call adapter shows
        // trade buttons.
        nowAdapter = new CallAdapter(getActivity());
        nowAdapter.setTradeEnabled(true);
        historyAdapter = new CallAdapter(getActivity());
        historyAdapter.setTradeEnabled(false);
        listView.setAdapter(nowAdapter);
        // Pull-down refresh is off; only the footer is used, and it pages just the history tab.
        refreshView.setPullRefreshEnable(false);
        refreshView.setLoadMoreEnable(true);
        refreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                // Example: with pageCount 3 and pageIndex 3, a pull makes pageIndex 4, fails the
                // check and only closes the footer. Offline, the increment is undone so the same
                // page is asked for next time. When a request is sent, its subscriber closes the
                // footer.
                if(!nowTab) {
                    pageIndex++;
                    if (pageIndex <= pageCount) {
                        if (DeviceInfo.isConnection(getContext())) {
                            requestCallHistory(false, room.getId(), varietyCode, pageIndex);
                        } else {
                            pageIndex--;
                            ((RoomMainFragment)getParentFragment()).showNetworkError();
                            refreshView.stopLoadMore();
                        }
                    } else {
                        refreshView.stopLoadMore();
                    }
                } else {
                    refreshView.stopLoadMore();
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch reloads the chosen tab from scratch, history from page 1. Offline,
                // the tab keeps its old rows and shows the failure image only when it has none.
                switch (checkedId) {
                    case R.id.call_now:
                        nowTab = true;
                        listView.setAdapter(nowAdapter);
                        if(room != null) {
                            // Tracks the tab click with the room's category and name plus a fixed
                            // label for this tab.
                            statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "最近策略");
                        }
                        if (DeviceInfo.isConnection(getContext())) {
                            // Unlike the tracking call, room is read here without a null check, so
                            // a "room" argument is required, as in loadData.
                            requestCallNow(false, room.getId());
                        } else {
                            ((RoomMainFragment)getParentFragment()).showNetworkError();
                            if(nowAdapter.getCount() <= 0) {
                                promptView.showError(R.drawable.img_connect_failed);
                            } else {
                                promptView.hidePrompt();
                            }
                        }
                        MobclickAgent.onEvent(getActivity(), "010404");
                        break;
                    case R.id.call_history:
                        nowTab = false;
                        listView.setAdapter(historyAdapter);
                        if(room != null) {
                            statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "本周策略");
                        }
                        if (DeviceInfo.isConnection(getContext())) {
                            pageIndex = 1;
                            requestCallHistory(false, room.getId(), varietyCode, pageIndex);
                        } else {
                            ((RoomMainFragment)getParentFragment()).showNetworkError();
                            if(historyAdapter.getCount() <= 0) {
                                promptView.showError(R.drawable.img_connect_failed);
                            } else {
                                promptView.hidePrompt();
                            }
                        }
                        MobclickAgent.onEvent(getActivity(), "010405");
                        break;
                    default:
                        break;
                }
            }
        });

        nowAdapter.setClickListener(new CallAdapter.OnTradeClickListener() {
            @Override
            public void onClick(int position) {
                Call call = nowAdapter.getItem(position);
                // Tracking errors are caught so they cannot stop the trade broadcast below.
                try {
                    if(room != null) {
                        // Example: category "1" with close price "0" gives the buy label alone;
                        // any other category gives the sell label, and a close price other than
                        // "0" appends the close suffix. The time is the close time, or the
                        // creation time when that is empty.
                        String type = ("1".equals(call.getCategory()) ? "买多" : "卖空") + ("0".equals(call.getClose_price()) ? "" : "（平仓）");
                        String time = TextUtils.isEmpty(call.getClose_time()) ? call.getCreate_time() : call.getClose_time();
                        statsHelper.trackFollowStrategy(time, room.getCategory(), room.getRoom_name(), call.getDeal_variety_name(), call.getId(), type, "喊单");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                returnTradeResult(call);
            }
        });

        // Any touch in this layout asks the parent to hide its quote panel; returning false lets
        // the touch carry on to the list.
        findViewById(R.id.call_list_temp_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getParentFragment() instanceof RoomMainFragment){
                    ((RoomMainFragment)getParentFragment()).setQuotePanelVisible(View.GONE, true);
                }
                return false;
            }
        });
    }

    /**
     * Broadcasts the call's close flag, variety code and position under the roomtrade action, then
     * finishes the host activity; the broadcast is sent before the finish.
     */
    private void returnTradeResult(Call call) {
        Intent tradeIntent = new Intent("com.raltarel.action.roomtrade");
        tradeIntent.putExtra("type", call.getIf_close());
        tradeIntent.putExtra("treatycode", call.getDeal_variety_code());
        tradeIntent.putExtra("position", call.getPosition());
        getActivity().sendBroadcast(tradeIntent);
        getActivity().finish();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Only the current-call tab is fetched at start, matching nowTab's initial true; history
        // waits until its tab is chosen.
        if(DeviceInfo.isConnection(getContext())) {
            requestCallNow(false, room.getId());
        } else {
            promptView.showError(R.drawable.img_connect_failed);
        }
        // Hides the parent's bottom bar while this tab is shown.
        if(getParentFragment() != null && getParentFragment() instanceof RoomMainFragment){
            ((RoomMainFragment)getParentFragment()).setBottomVisibility(false);
        }
    }

    private void showNowCall(CallNow callNow) {
        // The adapter holds at most one row: it is cleared and given a one-element array. A null
        // result or a call without a price shows the empty state and leaves any earlier row in the
        // adapter.
        if (callNow == null || callNow.getCall().getPrice() == null) {
            promptView.showEmpty(R.drawable.ic_history_nothing);
        }
        else {
            nowAdapter.clear();
            Call[] calls =  new Call[1];
            calls[0] = callNow.getCall();
            nowAdapter.addAll(calls);
            promptView.hidePrompt();
        }
    }

    private void showHistoryCalls(List<Call> calls) {
        // Page 1 replaces the list and later pages append. Example: page 1 with zero rows shows
        // the empty state, while page 2 with zero rows appends nothing and hides the prompt. A
        // null list shows the empty state on any page and keeps earlier rows.
        if (calls == null || (calls.size() == 0 && pageIndex == 1)) {
            promptView.showEmpty(R.drawable.ic_history_nothing);
        }
        else {
            if (pageIndex == 1) {
                historyAdapter.clear();
            }
            historyAdapter.addAll(calls);
            promptView.hidePrompt();
        }
    }

    private void registerCallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raltarel.action.call");
        callReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads whichever tab is showing, silently so the loading prompt is skipped;
                // history restarts at page 1, and that reply replaces all loaded pages.
                if("com.raltarel.action.call".equals(intent.getAction())) {
                    if(!nowTab) {
                        pageIndex = 1;
                        requestCallHistory(true, room.getId(), varietyCode, pageIndex);
                    } else {
                        requestCallNow(true, room.getId());
                    }
                }
            }
        };
        // Registered on the activity, so it outlives the view unless onDestroyView removes it.
        getActivity().registerReceiver(callReceiver, filter);
    }

    private void requestCallNow(final boolean silent, String id) {
        // The raw Subscriber receives untyped items, which onNext casts to WebGsonResult<CallNow>;
        // the subscription is handed to addSubscription.
        addSubscription(new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .mergeRoomInter(userSession.getToken(), id, appVersion)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Logger.debug(TAG, "getCallNow onError message=" + e.getMessage());
                        }

                        // getActivity() is null once the fragment is detached; the check keeps a
                        // late error from touching the views.
                        if (getActivity()!=null) {
                            promptView.showError(R.drawable.img_connect_failed);
                            refreshView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.debug(TAG, "getCallNow onStart");
                        // Silent requests from the broadcast or refresh() skip the loading prompt
                        // so the current rows stay on screen.
                        if(getActivity() != null && !silent) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((WebGsonResult<CallNow>)o);
                    }

                    public void handleResult(WebGsonResult<CallNow> response) {
                        try {
                            // Code 1 means success; any other code shows the failure image. The
                            // footer is closed in both branches, and a null result goes to
                            // showNowCall's empty branch.
                            if (response.getCode() == 1) {
                                Logger.debug(TAG, "getCallNow onSuccess");
                                if(getActivity() != null) {
                                    CallNow callNow = response.getResult();
                                    showNowCall(callNow);
                                    refreshView.stopLoadMore();
                                }
                            } else {
                                promptView.showError(R.drawable.img_connect_failed);
                                refreshView.stopLoadMore();
                            }
                        } catch (Exception e) {
                            // Errors while showing the result are printed and dropped, leaving the
                            // prompt in whatever state it had.
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    private void requestCallHistory(final boolean silent, String roomId, String varietyCode, final int page) {
        // The page number is sent as a string with a fixed page size of "10".
        addSubscription(new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .getCallHistory(userSession.getToken(), roomId, varietyCode, "" + page, "10", appVersion)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Logger.debug(TAG, "getCallHistory onError");
                        }
                        // A failed first page replaces the list with the failure image. A failed
                        // later page keeps the loaded rows, closes the footer and steps the page
                        // back so the next pull retries it.
                        if (page == 1) {
                            promptView.showError(R.drawable.img_connect_failed);
                        }
                        if(page > 1) {
                            // Steps back only if no newer request has moved pageIndex; a reset to
                            // 1 by a tab switch or broadcast is kept.
                            if (pageIndex == page) {
                                pageIndex--;
                            }
                            refreshView.stopLoadMore();
                        } else {
                            // First-page requests close the header refresh instead of the footer.
                            refreshView.onHeaderRefreshComplete();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.debug(TAG, "getCallHistory onStart");
                        // Only an unsilenced first page shows the loading prompt; later pages show
                        // only the footer.
                        if(page == 1 && !silent) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((WebGsonResult<CallInfo>)o);
                    }

                    public void handleResult(WebGsonResult<CallInfo> response) {
                        try {
                            if (response.getCode() == 1) {
                                Logger.debug(TAG, "getCallHistory onNext");
                                // pageCount is taken from each successful response's page info and
                                // caps how far the footer can page.
                                PageInfo pageInfo = response.getResult().getPageinfo();
                                if (pageInfo != null) {
                                    pageCount = pageInfo.getPage_sum();
                                }
                                List<Call> calls = response.getResult().getList();
                                showHistoryCalls(calls);
                            } else {
                                // A failed later page keeps its loaded rows and steps back only if
                                // pageIndex still points at it, as in onError.
                                if (page == 1) {
                                    promptView.showError(R.drawable.img_connect_failed);
                                } else if (pageIndex == page) {
                                    pageIndex--;
                                }
                            }
                            if(page > 1) {
                                refreshView.stopLoadMore();
                            } else {
                                refreshView.onHeaderRefreshComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    @Override
    public void refresh() {
        // Reloads only when the prompt view reports state 3; in any other state the tab is left
        // alone. The reload is silent and history restarts at page 1.
        if (!DeviceInfo.isConnection(getContext())) {
            ((RoomMainFragment)getParentFragment()).showNetworkError();
            return;
        }
        if(promptView.getPromptCurrentState() == 3) {
            if(!nowTab) {
                pageIndex = 1;
                requestCallHistory(true, room.getId(), varietyCode, pageIndex);
            } else {
                requestCallNow(true, room.getId());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception here is printed so teardown continues.
            getActivity().unregisterReceiver(callReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
