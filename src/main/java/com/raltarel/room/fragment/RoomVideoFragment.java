/*
 * Hosts a live webcast player for one room and keeps its UI in step with the player, the device
 * orientation and the network. The room arrives in the arguments and must be present, because the
 * listener setup and the join both read it. onResume joins, on Wi-Fi directly and otherwise
 * through a video-or-audio dialog, and onPause leaves. Player callbacks are turned into message
 * codes on the shared handler, which switches the loading, tips, not-started and control layouts.
 * A connectivity receiver, registered in loadData and removed in onDestroyView, leaves or rejoins
 * as the network changes, and the online count is fetched at most once a minute.
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.activity.SubmitFeedbackActivity;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.model.WebGsonResult;
import com.raltarel.home.model.Room;
import com.dormelia.jindashi.R;

import java.util.List;

import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Observable;
import rx.Subscriber;

public class RoomVideoFragment extends BaseFragment implements OnPlayListener {

    /**
     * Message code for the delayed auto-hide of the control bar, kept well below the 100+ join
     * range so handleMessage never confuses the two.
     */
    private static final int HIDE_CONTROL_WHAT = 1;
    /**
     * onJoin results are posted as 100 + result, so result 6 arrives as 106 and result 11 as 111.
     */
    private static final int JOIN_CODE_OFFSET = 100;
    /**
     * onErr codes are posted as 400 + code, so a code of 3 arrives as 403 and a code of -104
     * arrives as 296; every posted value above 200 also takes the shared error path at the end of
     * handleMessage.
     */
    private static final int ERROR_CODE_OFFSET = 400;
    private static final String NOT_STARTED_TIP = "解盘室未开始";
    private static final String NETWORK_ERROR_TIP = "网络错误，请检查网络后重试";
    private static final String VIDEO_ERROR_TIP = "视频解盘出错";

    /**
     * Read from the "room" argument; it must not be null, because initListeners, updateOnlineNum,
     * joinRoom and the feedback button all dereference it.
     */
    private Room room;
    private boolean isLandscape;// 是否横屏
    /**
     * Time of the last online-count request, 0 until the first one, so the first call always
     * passes the one-minute throttle.
     */
    private long lastOnlineUpdateTime;
    private final long onlineUpdateIntervalMs = 60 * 1000;// 更新间隔，1分钟
    /**
     * Created by registerNetworkReceiver and unregistered in onDestroyView, so those two calls
     * must stay paired.
     */
    private BroadcastReceiver connectivityReceiver;// 网络监听

    private RelativeLayout rootLayout;
    private GSVideoView videoView;
    private RelativeLayout controlLayout;
    private FrameLayout noStartLayout;
    private LinearLayout loadingLayout;
    private TextView tipsText;
    private ImageView backButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView  roomNameText;
    private TextView onlineCountText;
    private ImageView feedbackImage;
    /**
     * 解盘播放器
     */
    private Player player;

    /**
     * 参数包
     */
    private InitParam initParam;

    /**
     * Remembered by joinRoom so that onJoin, on result 6, can pass the chosen mode to
     * player.videoSet.
     */
    private boolean audioOnly;

    public RoomVideoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            room = getArguments().getParcelable("room");
        }
        // Restores the orientation flag across recreation, and initListeners uses it to choose
        // which zoom button is visible.
        if (savedInstanceState != null) {
            isLandscape = savedInstanceState.getBoolean("isLandscape");
        }
        Logger.info("instance=" + this);
        Logger.info("mIsLandscape=" + isLandscape);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_room_video1, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated has bound the views; initListeners needs both the views and
        // room, and loadData registers the network receiver.
        super.onActivityCreated(savedInstanceState);
        initListeners(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.room_video_root);
        videoView = rootView.findViewById(R.id.room_video_view);
        controlLayout = rootView.findViewById(R.id.room_video_control);
        noStartLayout = rootView.findViewById(R.id.room_video_no_start);
        loadingLayout = rootView.findViewById(R.id.room_video_loading);
        tipsText = rootView.findViewById(R.id.room_video_tips);
        backButton = rootView.findViewById(R.id.room_video_back);
        zoomInButton = rootView.findViewById(R.id.room_video_zoom_in);
        zoomOutButton = rootView.findViewById(R.id.room_video_zoom_out);
        roomNameText = (TextView) findViewById(R.id.tv_room_video_name);
        onlineCountText = (TextView) findViewById(R.id.tv_room_video_count);
        feedbackImage = (ImageView) findViewById(R.id.img_to_feedback);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

        // In landscape the back arrow only switches the screen mode, so the first press leaves
        // full screen instead of closing the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*
            if正在横屏，则实际上按下的 模式缩放；
            else(即正在竖屏)按下模拟返回按钮的真实返回
             */
                if (isLandscape) {
                    toggleScreenMode();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScreenMode();
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScreenMode();
            }
        });

        // Tapping the not-started overlay toggles the control bar in the same way as tapping the
        // video.
        noStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    controlLayout.setVisibility(View.GONE);
                    // Dropping the pending hide message means the next time the bar is shown it
                    // gets a fresh five-second timer, rather than being hidden early by an older
                    // message.
                    handler.removeMessages(HIDE_CONTROL_WHAT);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    updateOnlineNum();
                    // Shows the bar for five seconds, and the online count is refreshed only if
                    // the one-minute throttle allows it.
                    handler.sendEmptyMessageDelayed(HIDE_CONTROL_WHAT, 5 * 1000);
                }
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    controlLayout.setVisibility(View.GONE);
                    handler.removeMessages(HIDE_CONTROL_WHAT);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    updateOnlineNum();
                    handler.sendEmptyMessageDelayed(HIDE_CONTROL_WHAT, 5 * 1000);
                }
            }
        });

        // A tap on the bar itself hides it right away and cancels its timer.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlLayout.setVisibility(View.GONE);
                handler.removeMessages(HIDE_CONTROL_WHAT);
            }
        });

        feedbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SubmitFeedbackActivity.class);
                intent.putExtra("from","1");
                // The feedback screen is told the source type "1" and the id of this room.
                intent.putExtra("from_id",room.getId());
                startActivity(intent);
            }
        });
        // Sets the initial UI: landscape shows the zoom-in button and portrait the zoom-out one,
        // and the spinner stays until the handler reacts to a join result.
        roomNameText.setText(room.getRoom_name());
        if (isLandscape) {//缩小
            zoomOutButton.setVisibility(View.GONE);
            zoomInButton.setVisibility(View.VISIBLE);
        } else {//放大
            zoomOutButton.setVisibility(View.VISIBLE);
            zoomInButton.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        noStartLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // 监听网络
        registerNetworkReceiver();
        // 更新房间人数
        updateOnlineNum();
    }

    /**
     * Throttled to one request per minute: with the last request at t = 0 ms, a call at 30 000 ms
     * returns early and a call at 61 000 ms goes out, since 61 000 - 0 > 60 000.
     */
    private void updateOnlineNum() {
        Logger.info(TAG, "updateRoomOnLineNum");
        long now = System.currentTimeMillis();
        if (now - lastOnlineUpdateTime <= onlineUpdateIntervalMs) {
            Logger.info(TAG, "time don't allow to update OnlineNum");
            return;
        }
        // The time is stored before the request is made, so a request that fails still blocks the
        // next one for a full minute.
        lastOnlineUpdateTime = now;

        RetrofitProxy proxy = new RetrofitProxy();
        RoomApi roomApi = proxy.createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        Observable<WebGsonResult<String>> observable = roomApi.getRoomNumber(room.getId());
        // The subscription is handed to addSubscription, and onError only logs it, so a failed
        // fetch leaves the old count on screen.
        addSubscription(observable.subscribe(new Subscriber<WebGsonResult<String>>() {
            @Override
            public void onCompleted() {
                Logger.info(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.info(TAG, "onError e:", e);
            }

            @Override
            public void onNext(WebGsonResult<String> s) {
                Logger.info(TAG, "onNext s:" + s);
                // The count is replaced only when the response code is 1 and the result is a
                // non-empty string.
                if (s.getCode() == 1) {
                    String num = s.getResult();
                    if (!TextUtils.isEmpty(num)) {
                        onlineCountText.setText(num);
                    }
                }
            }
        }));
    }

    @SuppressWarnings("deprecation")
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The connectivity-change broadcast fires every time the network state changes, and the
        // receiver sorts each one by the current Wi-Fi and mobile states.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new BroadcastReceiver() {
            // Kept per receiver instance, so only the first broadcast after each registration is
            // skipped.
            private boolean firstEvent = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info(TAG, "CONNECTIVITY_CHANGE");
                // 网络广播的注册后首次接收到消息会执行onReceive方法，忽略首次事件
                if (firstEvent) {
                    Logger.info(TAG, "isFirst CONNECTIVITY_CHANGE");
                    firstEvent = false;
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifiState = null;
                NetworkInfo.State mobileState = null;
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A missing NetworkInfo leaves that state null, which lets only the
                // Wi-Fi-connected branch below match.
                if (networkInfo != null) {
                    wifiState = networkInfo.getState();
                }
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    mobileState = networkInfo.getState();
                }
                // When wifi is down and mobile is up, playback stops and the user chooses again.
                // When both are down, playback is left as is. Regaining wifi while resumed rejoins
                // with video. If either state is null, only the wifi branch can match.
                if (wifiState != null && mobileState != null
                        && NetworkInfo.State.CONNECTED != wifiState
                        && NetworkInfo.State.CONNECTED == mobileState) {
                    // The activity check keeps leaveRoom and the dialog from running after the
                    // fragment has been detached.
                    if (getActivity() != null) {
                        leaveRoom();
                        showWifiDialog();
                    }
                } else if (wifiState != null && mobileState != null
                        && NetworkInfo.State.CONNECTED != wifiState
                        && NetworkInfo.State.CONNECTED != mobileState) {
                    Logger.info(TAG, "network enable");
                } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState && isResumed()) {
                    // Rejoins on every wifi-connected broadcast after the first while resumed,
                    // leaving the player it held before building a new one.
                    leaveRoom();
                    joinRoom(false);
                }
            }
        };
        // Registered on the fragment's context; onDestroyView must unregister this same instance
        // on the same context.
        getContext().registerReceiver(connectivityReceiver, intentFilter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the orientation flag after the fragment is recreated.
        outState.putBoolean("isLandscape", isLandscape);
    }

    /**
     * Builds the join parameters from the room's video home id and auth code, then hands a fresh
     * Player the video view and this fragment as its listener. The result comes back later through
     * onJoin or onErr.
     */
    private void joinRoom(boolean audioOnly) {
        this.audioOnly = audioOnly;
        initParam = new InitParam();
        initParam.setNumber(room.getVideo_home_id());
        initParam.setJoinPwd(room.getAuth_code());
        initParam.setDomain("webcast-room.example");
        initParam.setServiceType(ServiceType.WEBCAST);
        String userName = AccountManager.getInstance(getContext()).getUserId();
        // An empty user id falls back to the nickname "android", so the nickname is never empty.
        userName = TextUtils.isEmpty(userName) ? "android" : userName;
        initParam.setNickName(userName);

        // A new Player is made on each join; the player is given the view before join is called so
        // it has a surface to render into.
        player = new Player();
        player.setGSVideoView(videoView);
        // Fill-XY rendering stretches the video to the full size of the view, whatever the
        // stream's aspect ratio.
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        player.join(getContext(), initParam, this);
    }

    private void leaveRoom() {
        // Does nothing when no join has happened yet; otherwise it leaves the session and then
        // releases the player against the fragment's context.
        if (player != null) {
            player.leave();
            player.release(getContext());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the zoom buttons and the flag are updated here; the layout is not re-inflated, so
        // the bound views stay valid.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.info("orientation=" + "LANDSCAPE");
            //全屏-----------------------------------------------
            zoomOutButton.setVisibility(View.GONE);
            zoomInButton.setVisibility(View.VISIBLE);
            isLandscape = true;
        } else {
            Logger.info("orientation=" + "PORTRAIT");
            //半屏-----------------------------------------------
            zoomOutButton.setVisibility(View.VISIBLE);
            zoomInButton.setVisibility(View.GONE);
            isLandscape = false;
        }
    }

    private void showWifiDialog() {
        // Sets up the network-choice dialog: each button dismisses it and then joins, the left one
        // with video and the right one with audio only.
        final CommonAlertDialog alertDialog = CommonAlertDialog.create(getContext());
        alertDialog.setMessage("非Wi-Fi网络下，请选择看解盘方式")
                .setLeftButton("看视频", new CommonAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        joinRoom(false);
                    }
                }).setRightButton("仅音频", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                joinRoom(true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume joins again, directly with video on Wi-Fi, or else after the user picks a
        // mode in the dialog.
        if (DeviceInfo.isWifiConnection(getContext())) {// wifi
            joinRoom(false);
        } else {// 手机流量
            showWifiDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves and releases the player whenever the fragment pauses, so onResume always starts
        // from a new join.
        leaveRoom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in loadData.
        getContext().unregisterReceiver(connectivityReceiver);
    }

    /*----------------GenSee的 OnPlayListener接口中的方法---从onJoin到onIdcList--------------------------------------*/
    @Override
    public void onJoin(int result) {
        Logger.info(TAG, "onJoin " + result);
        // The result is posted as a message so that handleMessage, not the player callback,
        // applies the UI changes.
        if (handler != null) {
            handler.sendEmptyMessage(JOIN_CODE_OFFSET + result);
        }
        // Result 6 is the only join result that applies the audio-only choice, through videoSet.
        if (result == 6) {// videoset
            player.videoSet(audioOnly);
        }
    }

    @Override
    public void onRosterTotal(int i) {
        Logger.info(TAG, "onRosterTotal i:" + i);
    }

    @Override
    public void onReconnecting() {
        Logger.info(TAG, "onReconnecting ");
    }

    @Override
    public void onLeave(int i) {
        Logger.info(TAG, "onLeave i:" + i);
    }

    @Override
    public void onCaching(boolean b) {
        Logger.info(TAG, "onCaching b:" + b);
    }

    @Override
    public void onErr(int code) {
        Logger.warn(TAG, "onErr " + code);
        // For example, a code of 12 becomes message 412, which handleMessage shows with the shared
        // video-error tip.
        if (handler != null) {
            handler.sendEmptyMessage(ERROR_CODE_OFFSET + code);
        }
    }

    @Override
    public void onDocSwitch(int i, String s) {
        Logger.info(TAG, "onDocSwitch i:" + i + "s:" + s);
    }

    @Override
    public void onVideoBegin() {
        Logger.info(TAG, "onVideoBegin ");
    }

    @Override
    public void onVideoEnd() {
        Logger.info(TAG, "onVideoEnd ");
    }


    @Override
    public void onVideoSize(int w, int h, boolean b) {
        Logger.info(TAG, "onVideoSize i:" + w + "i1:" + h + "b:" + b);
    }

    @Override
    public void onPublish(boolean b) {
        Logger.info(TAG, "onPublish b:" + b);
    }

    @Override
    public void onSubject(String s) {
        Logger.info(TAG, "onSubject s:" + s);
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onPageSize(int w, int h, int i2) {
        Logger.info(TAG, "onPageSize i:" + h + "i2:" + i2);
    }

    @Override
    public void onPublicMsg(long l, String s) {
        Logger.info(TAG, "onPublicMsg l:" + l + "s:" + s);
    }

    @Override
    public void onLiveText(String s, String s1) {
        Logger.info(TAG, "onLiveText s:" + s + "s1:" + s1);
    }


    @Override
    public void onRollcall(int i) {
        Logger.info(TAG, "onRollcall i:" + i);

    }

    @Override
    public void onLottery(int i, String s) {
        Logger.info(TAG, "onLottery i:" + i + "s:" + s);
    }

    @Override
    public void onFileShare(int i, String s, String s1) {
        Logger.info(TAG, "onFileShare i:" + i + "s:" + s + "s1:" + s1);
    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {
        Logger.info(TAG, "onFileShareDl i:" + i + "s:" + s + "s1:" + s1);
    }

    @Override
    public void onInvite(int i, boolean b) {
        Logger.info(TAG, "onInvite i:" + i + "b:" + b);
    }

    @Override
    public void onMicNotify(int i) {
        Logger.info(TAG, "onMicNotify i:" + i);
    }

    @Override
    public void onScreenStatus(boolean b) {
        Logger.info(TAG, "onScreenStatus b:" + b);
    }

    @Override
    public void onModuleFocus(int i) {
        Logger.info(TAG, "onModuleFocus i:" + i);
    }

    @Override
    public void onIdcList(List<PingEntity> list) {
        Logger.info(TAG, "onIdcList list:" + list);
    }
    /*------------------------GenSee的 OnPlayListener接口中的空方法----------------------------------*/

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onThirdVote(String s) {

    }

    /**
     * Receives three kinds of message: the auto-hide code 1, join results at 100 + result, and
     * player errors at 400 + code. Each case picks a tip for tracking and a desc for the on-screen
     * text, then every value above 200 goes through the shared error block.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // tip goes to the error tracker and desc to the on-screen text; desc stays null unless
            // a case sets it.
            String tip = "";
            String desc = null;
            switch (msg.what) {
                // Value 1 hides the bar and is under 200, so it never reaches the error block.
                case HIDE_CONTROL_WHAT:  //隐藏控制栏
                    controlLayout.setVisibility(View.GONE);
                    break;
                /*-----------------处理Join结果（100+）和错误（400+）-----------------------*/
                case 106:
                    // 停止loading，更新在线人数，隐藏提示
                    tip = "加入成功";
                    // Join result 6: the spinner goes, the bar shows for five seconds, the count
                    // is refreshed and any earlier error tip is hidden.
                    loadingLayout.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.VISIBLE);
                    updateOnlineNum();
                    tipsText.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(HIDE_CONTROL_WHAT, 5 * 1000);
                    break;
                // Join result 7 changes nothing.
                case 107:
                    break;
                case 108:
                    // Join results 8, 9 and 10 all show the network error text by hand, because
                    // values under 200 do not reach the shared error block.
                    tip = "连接失败";
                    desc = NETWORK_ERROR_TIP;
                    loadingLayout.setVisibility(View.GONE);
                    tipsText.setText(NETWORK_ERROR_TIP);
                    tipsText.setVisibility(View.VISIBLE);
                    break;
                case 109:
                    tip = "连接服务器超时";
                    desc = NETWORK_ERROR_TIP;
                    loadingLayout.setVisibility(View.GONE);
                    tipsText.setText(NETWORK_ERROR_TIP);
                    tipsText.setVisibility(View.VISIBLE);
                    break;
                case 110:
                    tip = "连接服务器失败";
                    desc = NETWORK_ERROR_TIP;
                    loadingLayout.setVisibility(View.GONE);
                    tipsText.setText(NETWORK_ERROR_TIP);
                    tipsText.setVisibility(View.VISIBLE);
                    break;
                case 111:
                    // 课堂未开始
                    desc = NOT_STARTED_TIP;
                    tip = NOT_STARTED_TIP;
                    noStartLayout.setVisibility(View.VISIBLE);
                    controlLayout.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.GONE);
                    updateOnlineNum();
                    handler.sendEmptyMessageDelayed(HIDE_CONTROL_WHAT, 5 * 1000);
                    break;
                case 112:
                    // Join result 12 is only logged and tracked in tip; nothing on screen changes.
                    Logger.error(TAG, "******** 人数已满？不可能！找服务器问 ********");
                    tip = "人数已满";
                    break;
                // From here on the values come from onErr: 291 to 300 and 399 from negative codes,
                // and 400 to 413 from codes 0 to 13.
                case 291:
                    tip = "无法连接 请检查网络";
                    desc = NETWORK_ERROR_TIP;
                    break;
                case 292:
                    tip = "第三方认证（ 用户权限校验） 失败";
                    break;
                case 293:
                    tip = "参数不正确（ 域名、 编号或 id 不正确）";
                    break;
                case 294:
                    tip = "服务不正确（ training or webcast）";
                    break;
                case 296:
                    tip = "无网络";
                    desc = NETWORK_ERROR_TIP;
                    break;
                case 297:
                    tip = "站点不可用";
                    break;
                case 298:
                    tip = "未知错误";
                    break;
                case 299:
                    tip = "超时";
                    break;
                case 300:
                    tip = "domain 不正确";
                    break;
                case 399:
                    tip = "响应的数据格式不正确，检查网络或参数";
                    break;
                case 400:
                    tip = "解盘间不存在";
                    break;
                case 403:
                    tip = "解盘 id 不正确";
                    break;
                case 404:
                    tip = "口令错误";
                    break;
                case 405:
                    tip = "用户名或密码错误";
                    break;
                case 406:
                    tip = "解盘未开始或课堂过期";
                    break;
                case 407:
                    tip = "只支持 web";
                    break;
                case 408:
                    tip = "解盘间不可用";
                    break;
                case 411:
                    tip = "解盘过期";
                    break;
                case 412:
                    tip = "授权不够";
                    break;
                case 413:
                    tip = "太早";
                    break;
                // Any other value lands here; if it is 200 or less, such as a join result of 1
                // arriving as 101, only the warning is logged.
                default:
                    Logger.warn(TAG, "解盘室 未知错误类型");
                    tip = "未知错误";
                    break;
            }
            // Shared error path: 296, for example, keeps its network desc, while 404 has no desc
            // and shows VIDEO_ERROR_TIP. Both hide the spinner, show the text and report the tip.
            if (msg.what > 200) {// 视频解盘报错
                if (TextUtils.isEmpty(desc)) {
                    desc = VIDEO_ERROR_TIP;
                }
                Logger.error(TAG, "视频解盘出错！" + "sendSensorsMessage:" + tip);
                loadingLayout.setVisibility(View.GONE);
                tipsText.setText(desc);
                tipsText.setVisibility(View.VISIBLE);
                String finalTip = tip;
                EventTracker.getInstance(RaltaRelApplication.getInstance())
                        .trackLiveError(finalTip);
            }
        }
    };

    /**
     * Requires a parent fragment of type RoomMainFragment, which owns the screen switcher; the
     * cast fails when the fragment is hosted anywhere else.
     */
    public void toggleScreenMode() {
        ((RoomMainFragment) getParentFragment()).getScreenSwitcher().toggle();
    }
}
