/*
 * Lists live rooms in three expandable sections: public rooms, the user's own VIP rooms and other
 * exclusive rooms. A pull-to-refresh header calls loadRooms, which sends the user token to the
 * room index API through an HttpTask on the shared executor. The task replies through handler with
 * code 1001 or 1002, and onMessage treats 1002 as a failure. On 1001, onMessage parses the result,
 * builds an adapter for each non-empty section and makes that section visible. A broadcast
 * receiver, registered in initData and unregistered in onDestroy, reloads the rooms on login,
 * logout and system actions and closes the screen on the room-trade action.
 */
package com.raltarel.room.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.raltarel.room.adapter.RoomListAdapter;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.talranix.net.HttpTask;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.talranix.widget.ExpendListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import mobi.brisatia.mobile.utils.DeviceInfo;
import com.talranix.utils.ToastUtils;

public class RoomActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {
    private AccountManager userInfo;
    private RoomReceiver receiver;
    private RelativeLayout leftLayout,titleLayout;
    private RoomListAdapter publicAdapter, exclusiveAdapter,vipRoomAdapter;
    /**
     * All three lists are replaced on every 1001 response, and each non-empty list gets a new
     * adapter.
     */
    ArrayList<Map<String, Object>> publicRooms, exclusiveRooms,myVipRooms;
    private final String roomTag = "RoomFragment";
    String specFlag = "";
    private TextView titleView, otherVipText;
    private XjPrNoFooterView pullListView;
    private LinearLayout exclusiveChannelLay, myVipRoomLay;
    private ExpendListViewForScrollView publicChannelList,exclusiveChannelList,myVipRoomList;
    private LinearLayout pastVideoLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_room);
        userInfo = AccountManager.getInstance(this);
        // Of the four actions, roomtrade closes this screen and the other three trigger a reload;
        // see RoomReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raltarel.action.AppLoginSuccess");
        filter.addAction("com.raltarel.action.AppExitLogin");
        filter.addAction("com.raltarel.action.roomtrade");
        filter.addAction("com.raltarel.action.system");
        receiver = new RoomReceiver();
        // This registration is paired with unregisterReceiver in onDestroy, so the two must stay
        // together or the receiver outlives the activity.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.room_title_lay);
        titleView = (TextView) titleLayout.findViewById(R.id.home_title);
        leftLayout = (RelativeLayout) titleLayout.findViewById(R.id.left_rela);
        titleView.setText("直播室");

        otherVipText = (TextView) findViewById(R.id.other_vip_text);
        pullListView = (XjPrNoFooterView) findViewById(R.id.word_zbs_pullListView);
        pullListView.setOnHeaderRefreshListener(this);
        // enable or disable pull to refresh
        pullListView.setPullRefreshEnable(true);
        pullListView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // A refresh starts as soon as the views exist; room data only arrives through loadRooms,
        // which onHeaderRefresh and the receiver call.
        pullListView.startRefresh();
        publicChannelList = (ExpendListViewForScrollView) findViewById(R.id.public_channel_listview);
        exclusiveChannelLay = (LinearLayout) findViewById(R.id.exclusive_channel_lay);
        exclusiveChannelList = (ExpendListViewForScrollView) findViewById(R.id.exclusive_channel_listview);
        myVipRoomLay = (LinearLayout) findViewById(R.id.my_vip_room);
        myVipRoomList = (ExpendListViewForScrollView) findViewById(R.id.myvip_room_listview);

        // A null indicator removes the default expand and collapse arrows from each group row.
        publicChannelList.setGroupIndicator(null);
        exclusiveChannelList.setGroupIndicator(null);
        myVipRoomList.setGroupIndicator(null);

        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnTouchListener( new LeftTouchListener(this));
        publicChannelList.setOnGroupClickListener(new ChannelGroupClickListener(this));
        publicChannelList.setOnTouchListener( new ChannelTouchListener(this));
        pastVideoLayout = (LinearLayout) findViewById(R.id.past_video_lay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.past_video_lay:
                startActivity(new Intent(RoomActivity.this,PastVideoActivity.class));
                MobclickAgent.onEvent(RoomActivity.this,  "010209");
                break;
        }
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadInitialData() {

    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // msg.obj holds the response; the rooms sit in its nested "result" map under the
                // keys common_room, user_spec_room and spec_room.
                Map<String, Object> mapData = getDataParser().toMap(msg.obj);
                Map<String, Object> mapResult = getDataParser().toMap(mapData.get("result"));
                // A missing or empty result leaves every section as it was, but the refresh is
                // still marked complete below.
                if (mapResult != null && !mapResult.isEmpty()) {
                    // Login state decides whether the user's own VIP rooms are read at all;
                    // logged-out users only see the public and exclusive sections.
                    boolean isSpec = userInfo.isLoggedIn();
                    publicRooms = getDataParser().toList(mapResult.get("common_room"));
                    Log.e("public", String.valueOf(publicRooms));
                    if(publicRooms != null && !publicRooms.isEmpty()){
                        publicAdapter = new RoomListAdapter(publicChannelList, publicRooms, this);
                        publicChannelList.setAdapter(publicAdapter);

                        // The past-video entry only appears, and only gets its click listener,
                        // once public rooms have been returned; until then it cannot be tapped.
                        // The bindListeners step does not set this listener.
                        pastVideoLayout.setVisibility(View.VISIBLE);
                        pastVideoLayout.setOnClickListener(this);
                    }
                    if(isSpec){
                        Log.i(roomTag,"---是否游客---"+isSpec);
                        myVipRooms = getDataParser().toList(mapResult.get("user_spec_room"));
                        if(myVipRooms != null && !myVipRooms.isEmpty()){
                            myVipRoomLay.setVisibility(View.VISIBLE);
                            vipRoomAdapter = new RoomListAdapter(myVipRoomList, myVipRooms, this);
                            myVipRoomList.setAdapter(vipRoomAdapter);
                            myVipRoomList.setOnGroupClickListener(new VipGroupClickListener(this));
                            myVipRoomList.setOnTouchListener( new VipTouchListener(this));
                        }
                    }
                    // Exclusive rooms are read whatever the login state, and their section is
                    // shown only when the list is non-empty.
                    exclusiveRooms = getDataParser().toList(mapResult.get("spec_room"));
                    if(exclusiveRooms != null && !exclusiveRooms.isEmpty()){
                        exclusiveChannelLay.setVisibility(View.VISIBLE);
                        if ("0".equals(isSpec)) {
                            otherVipText.setText("其他vip频道");
                        } else {
                            otherVipText.setText("vip频道");
                        }
                        exclusiveAdapter = new RoomListAdapter(exclusiveChannelList, exclusiveRooms, this);
                        exclusiveChannelList.setAdapter(exclusiveAdapter);
                        exclusiveChannelList.setOnGroupClickListener(new SpecGroupClickListener(this));
                        exclusiveChannelList.setOnTouchListener( new SpecTouchListener(this));
                    }
                }

                // The refresh is completed after every 1001 response, including an empty result,
                // so the header never stays stuck on its spinner.
                pullListView.onHeaderRefreshComplete();
                break;

            case 1002:
                pullListView.onHeaderRefreshComplete();
                ToastUtils.showToast(RoomActivity.this, "数据获取失败");
                break;
        }
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView view) {
        loadRooms();

    }

    private void loadRooms() {
        // With no network the request is skipped, and the refresh is ended at once so the header
        // stops spinning.
        if (!DeviceInfo.isConnection(this)) {
            ToastUtils.showToast(this, "网络状态未连接");
            pullListView.onHeaderRefreshComplete();
        } else {
            Log.i(roomTag, "--直播室获取数据--");
            Map<String, String> map = new HashMap<String, String>();
            String user_key = userInfo.getToken();
            // A missing token is sent as an empty ukey, so logged-out users still send the
            // request.
            map.put("ukey", TextUtils.isEmpty(user_key) ? "" : user_key);
            // 1001 and 1002 are the message codes the task reports back with; they must match the
            // cases in onMessage.
            HttpTask task = new HttpTask(ApiUrls.buildApiUrl("/zbs/room/index"), map, handler, 1001, 1002);
            executor.execute(task);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    /**
     * 自定义广播接收器
     */
    public class RoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the roomtrade action closes the screen; every other action this receiver is
            // registered for reloads the rooms.
            if (intent.getAction().equals("com.raltarel.action.roomtrade")){
                RoomActivity.this.finish();
            } else {
                loadRooms();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(roomTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(roomTag);
    }
}
