/*
 * Fetches the user's special rooms with the account token and lists them through RoomListAdapter.
 * The adapter also gets the "money" extra, which is 0 when the intent lacks it. onCreate runs
 * findViews, initViews and initData in that order, because the reply callback writes to listView.
 * onRoomJoined shows a toast and runs the same request again, and a good reply replaces the
 * adapter with a fresh list.
 */
package com.raltarel.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.home.adapter.RoomListAdapter;
import com.raltarel.home.model.RoomData;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;

import rx.Subscriber;

/**
 * 辅导班: the paid rooms the user can join for "money" (intent extra); joining reloads the list.
 */
public class RoomListActivity extends BaseActivity {

    private TextView titleView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.middle_title);
        listView = (ListView) findViewById(R.id.lvRoomList);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.room_list_title);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call builds a new proxy and sends a new request; nothing here cancels an earlier one
     * that is still pending.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        String ukey = AccountManager.getInstance(this).getToken();
        addSubscription(new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).getSpecRoom(ukey)
                .subscribe(new Subscriber<WebGsonResult<RoomData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the same timeout toast, whatever caused it.
                        showToast(R.string.network_timeout);
                    }

                    @Override
                    public void onNext(WebGsonResult<RoomData> result) {
                        // The list changes only when code is 1 and both result and spec_room are
                        // non-null. Any other reply keeps the current list and shows nothing.
                        if (result.getCode() == 1 && result.getResult() != null && result.getResult().getSpec_room() != null) {
                            listView.setAdapter(new RoomListAdapter(RoomListActivity.this, result.getResult().getSpec_room(),
                                    getIntent().getIntExtra("money", 0)));
                        }
                    }
                }));
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    /**
     * Passing null is enough, since initData never reads its bundle.
     */
    public void onRoomJoined(String roomName) {
        showToast(getString(R.string.room_joined, roomName));
        initData(null);
    }
}
