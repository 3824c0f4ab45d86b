/*
 * Shows a paged list of messages of one type, loaded from the server ten at a time into a
 * MessageAdapter-backed list with pull-to-refresh. Callers set the type and title with the chained
 * setters before the fragment's activity is created. onActivityCreated then finds the views, wires
 * the listeners and loads page 1, in that order. Every load goes through loadMessages, which
 * builds a signed parameter map; its subscriber replaces the adapter contents on page 1 or appends
 * on later pages, then switches between the list and the empty view. currentPage and hasMore are
 * shared by the refresh, load-more and re-show paths.
 */
package com.raltarel.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.time.ServerClock;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.adapter.MessageAdapter;
import com.raltarel.mine.vo.MessageList;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.talranix.utils.Md5Hasher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import rx.Subscriber;
import rx.Subscription;

public class MessageDetailFragment extends BaseFragment {

    private TextView backView;
    private TextView titleView;
    private XjPullToRefreshView refreshView;
    private ListView contentListView;
    private View emptyView;

    /**
     * Starts true and is set false only when a response reports no more pages; once false, footer
     * loads stop requesting.
     */
    private boolean hasMore = true;
    private MessageAdapter adapter;

    private String msgType;
    private String title;
    /**
     * 1-based number of the page last requested; refresh, initData and re-showing the fragment all
     * reset it to 1.
     */
    private int currentPage = 1;

    private final String pageName = "查看消息详情";

    public MessageDetailFragment() {
    }

    /**
     * Returns this for chaining; it must be called before onActivityCreated, because initData
     * reads msgType for the first load.
     */
    public MessageDetailFragment setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public MessageDetailFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before listeners attach to them, and initData needs the list view to
        // set the adapter before it starts the first load.
        initViews(rootView);
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in the base-class rootView field so onActivityCreated can hand it to initViews.
        rootView = inflater.inflate(R.layout.fragment_message_detail, container, false);
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        backView = (TextView) findViewById(R.id.tv_actionbar_back);
        titleView = (TextView) findViewById(R.id.actionbar_title);

        emptyView = rootView.findViewById(R.id.llay_empty);
        contentListView = (ListView) rootView.findViewById(R.id.content_view);
        refreshView = (XjPullToRefreshView) rootView.findViewById(R.id.refreshlistview);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(false);
        refreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                currentPage = 1;
                loadMessages(currentPage, msgType);
            }
        });
        refreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                // With no more pages, the footer gesture is ended without a request; for example,
                // after a response with isMore false, further pulls never raise currentPage.
                if (hasMore) {
                    currentPage++;
                    loadMessages(currentPage, msgType);
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new MessageAdapter(getActivity());
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
            }
        });
        contentListView.setAdapter(adapter);
        // A null or empty title falls back to the default heading text.
        titleView.setText(TextUtils.isEmpty(title) ? "消息" : title);

        currentPage = 1;
        loadMessages(currentPage, msgType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "onHiddenChanged hidden " + hidden);
        // Each time the fragment becomes visible again, page 1 is reloaded, which replaces the
        // adapter contents instead of appending.
        if (!hidden) {
            currentPage = 1;
            loadMessages(currentPage, msgType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics; it is paired with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Requests one page of up to ten messages of the given type; the result is applied in the
     * subscriber below, where page 1 clears the adapter first and any other page appends.
     */
    public void loadMessages(final int page, String msgType) {
        AccountManager userAccountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
        // Stays empty when logged out, and the token key is only added when it is non-empty, so it
        // takes part in the sign only for logged-in users.
        String token = "";
        if (userAccountManager.isLoggedIn()) {
            token = userAccountManager.getToken();
        }
        // A TreeMap keeps keys in sorted String order, so the sign string below is built in a
        // fixed key order on every call.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uid", userAccountManager.getUserId());
        map.put("msgType", msgType);
        map.put("currentPage", String.valueOf(page));
        map.put("maxPerPage", String.valueOf(10));
        map.put("msgType", String.valueOf(msgType));
        map.put("timestamp", String.valueOf(ServerClock.now().getTimeInMillis()));
        map.put("version", String.valueOf(415));
        map.put("device", DeviceConfig.getDeviceId(RaltaRelApplication.getInstance()));
        map.put("appType", "1");
        if (!token.equals(""))
            map.put("token", token);
        // The sign is computed over the sorted parameters joined as "&key=value"
        Iterator iterator = map.keySet().iterator();
        // Example: with only appType=1 and uid=7, the loop yields "&appType=1&uid=7"; the signing
        // key is appended, substring(1) drops the leading "&", and the MD5 hash is taken over the
        // bytes of that string.
        String sign = "";
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            sign += "&" + key + "=" + map.get(key);
        }
        Logger.debug(TAG, "getMsgHeader: " + map.keySet());
        sign = Md5Hasher.hash((sign + AccountUrls.getSignKey()).substring(1).getBytes());
        // Added after hashing, so the sign is not part of its own input.
        map.put("sign", sign);
        RetrofitProxy httpProxy = new RetrofitProxy();
        UserApi userApi = httpProxy.createWithBaseUrl(UserApi.class, AccountUrls.getPassportBackupUrl());

        Subscription subscription = userApi.getMessageInfos(map)
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResult((WebGsonResult<MessageList>) response);
                    }

                    public void handleResult(WebGsonResult<MessageList> systemMessageWebGsonResult) {
                        if (systemMessageWebGsonResult.getCode() != 0) {
                            final String message = systemMessageWebGsonResult.getMessage();
                            if (!TextUtils.isEmpty(message))
                                showToast(message);
                            return;
                        }
                        if (!systemMessageWebGsonResult.getResult().isMore())
                            hasMore = false;
                        List<MessageList.MessageDetail> data = systemMessageWebGsonResult.getResult().getList();
                        // A null list is treated as empty, so a page-1 response with no list still
                        // clears the adapter.
                        if (data == null)
                            data = new ArrayList<MessageList.MessageDetail>();
                        if (page == 1) {
                            adapter.clear();
                            adapter.addAll(data);
                        } else {
                            adapter.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                        // Stops whichever indicator is running; this is reached after onNext on a
                        // normal completion and from onError.
                        if (refreshView.isRefreshing()) {
                            refreshView.onHeaderRefreshComplete();
                        } else if (refreshView.isLoadingMore()) {
                            refreshView.stopLoadMore();
                        }

                        // Checks the adapter's total count, not just this page, so an empty later
                        // page keeps the list visible.
                        if (adapter.getCount() == 0) {
                            //数据为空
                            emptyView.setVisibility(View.VISIBLE);
                            contentListView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            contentListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onCompleted after onError, so it is called here to
                        // stop the indicators and update the empty view.
                        onCompleted();

                        // A timeout gets its own message; every other error shows the general
                        // network failure text.
                        if (!(e instanceof SocketTimeoutException)) {
                            showToast(getString(R.string.network_fail));
                        } else {
                            showToast(getString(R.string.network_timeout));
                        }
                    }
                });
        // The subscription is handed to the base fragment through addSubscription.
        addSubscription(subscription);
    }
}
