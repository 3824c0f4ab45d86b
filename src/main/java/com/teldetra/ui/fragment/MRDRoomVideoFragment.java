/*
 * Plays a live webcast inside a fragment through the player SDK and shows a loading layout until a
 * join result arrives. initData reads the room from the arguments and prepares a screen wake lock.
 * onResume builds and joins the player on first use, or calls videoSet on the existing player, and
 * takes the wake lock; onPause calls videoSet the other way and gives the lock back. onDestroyView
 * leaves and releases the player. Join results come back through onJoin, which forwards them as
 * messages to messageHandler so the loading layout is hidden on the handler's thread; the other
 * player callbacks only log their arguments or are empty.
 */
package com.teldetra.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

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
import com.alrevel.common.core.base.BaseRxFragment;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.utils.Logger;
import com.teldetra.R;
import com.teldetra.holder.BooleanFlag;
import com.teldetra.model.MRDRoomHomeInfo;

import java.util.List;

/**
 * 视频播放器
 */

public class MRDRoomVideoFragment extends BaseRxFragment implements OnPlayListener {

    /**
     * Used both as the log tag and as the wake lock tag.
     */
    private final String logTag = MRDRoomVideoFragment.class.getSimpleName();
    @BindView(R.id.room_video)
    GSVideoView roomVideo;

    /**
     * Made visible by showLoading and hidden by messageHandler once a join result or an error code
     * arrives.
     */
    @BindView(R.id.room_video_loading)
    LinearLayout mLoadingLayout;

    /**
     * Supplies the layout id; that layout must contain the ids room_video and room_video_loading
     * that are bound here.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mrd_fragment_room_video;
    }

    @Override
    protected void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Room read from the "Room" argument; while it is null, initPlayer returns without creating a
     * player, so every onResume tries again and no video plays.
     */
    private MRDRoomHomeInfo roomInfo = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments roomInfo stays null.
        if (getArguments() != null) {
            roomInfo = (MRDRoomHomeInfo) getArguments().getSerializable("Room");
        }

        // getActivity() must be non-null here; the full wake lock keeps the screen on and bright,
        // and it is taken and given back in onResume and onPause.
        powerManager = (PowerManager) getActivity().getSystemService(getActivity().POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, logTag);

        // Each BooleanFlag event from the RxBus is cast and passed to handleFlag, and the
        // subscription is handed to the base fragment through addSubscription.
        addSubscription(RxBus.getInstance().toObservable(BooleanFlag.class).subscribe(new SimpleSubscriber() {
            @Override
            public void call(Object obj) {
                handleFlag((BooleanFlag) obj);
            }

            public void handleFlag(BooleanFlag b) {
                boolean enable = b.enabled;
            }
        }));
    }

    /**
     * Player join codes are shifted by this offset before they are sent to messageHandler, so join
     * code 6 arrives as 106 and join codes up to 100 stay at or below the 200 threshold the
     * handler uses for error codes.
     */
    private static final int JOIN_MSG_OFFSET = 100;
    private static final String messageNotStarted = "直播尚未开始";
    private static final String messageNetworkError =  "网络错误，请检查网络后重试";
    private static final String messageAnalysisError = "视频解盘出错";
    private static final int ERROR_MSG_CODE = 400;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; view visibility changes therefore run there and not inside the
     * player callback. The null checks on mLoadingLayout matter because the binding's unbind sets
     * that field to null, and a message can still arrive afterwards.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = null;
            switch (msg.what) {
                // Join code 6 (what 106) hides the loading layout; onJoin also calls
                // videoSet(false) for this code.
                case JOIN_MSG_OFFSET + 6: {
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case JOIN_MSG_OFFSET + 7:
                    break;
                // Join codes 8, 9 and 10 each pick the network error text and hide the loading
                // layout, while code 7 falls through with no action.
                case JOIN_MSG_OFFSET + 8: {
                    message = messageNetworkError;
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case JOIN_MSG_OFFSET + 9: {
                    message = messageNetworkError;
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case JOIN_MSG_OFFSET + 10: {
                    message = messageNetworkError;
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
                // Join code 11 picks the not-started text but leaves the loading layout as it is.
                case JOIN_MSG_OFFSET + 11: {
                    message = messageNotStarted;
                }
                break;
                // Join code 12 is only logged.
                case JOIN_MSG_OFFSET + 12: {
                    Logger.e(logTag, "******** 人数已满？不可能！找服务器问 ********");
                }
                break;
                // Codes 291 and 296 pick the network error text; the loading layout is hidden for
                // them by the check after the switch.
                case 291: {
                    message = messageNetworkError;
                }
                break;
                case 296: {
                    message = messageNetworkError;
                }
                break;
                // 已知的错误码，不做额外处理
                case 292:
                case 293:
                case 294:
                case 297:
                case 298:
                case 299:
                case 300:
                case 399:
                case ERROR_MSG_CODE:
                case 403:
                case 404:
                case 405:
                case 406:
                case 407:
                case 408:
                case 411:
                case 412:
                case 413:
                    break;
                // Any unlisted code, for example join code 3 arriving as 103, is logged at debug
                // level and then still passes through the check below.
                default:
                    Logger.d(logTag, "解盘室 未知错误类型");
                    break;
            }

            // 错误码：记录日志并隐藏加载界面
            if (msg.what > 200) {
                String showMsg = "";
                Logger.e(logTag, "视频解盘出错！sendSensorsMessage:" + showMsg);

                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private InitParam initParam;
    private Player player;

    /**
     * Does nothing without roomInfo. The join number and password come from the room. The nickname
     * falls back to "android" when the room has no user info or its uid is null or empty, so a uid
     * of "" also joins as "android". The view is attached before join so the player renders into
     * roomVideo with center-crop fill, and join results come back through this fragment's onJoin.
     */
    private void initPlayer() {
        if (roomInfo == null) {
            return;
        }
        initParam = new InitParam();
        initParam.setNumber(roomInfo.getVideo_id());
        initParam.setJoinPwd(roomInfo.getVideo_auth_code());
        initParam.setDomain("webcast.example");
        initParam.setServiceType(ServiceType.WEBCAST);
        String uId = roomInfo.getUser_info() == null ? "android" : roomInfo.getUser_info().getUid();
        if (TextUtils.isEmpty(uId)) uId = "android";
        initParam.setNickName(uId);

        player = new Player();
        player.setGSVideoView(roomVideo);
        roomVideo.setRenderMode(GSVideoView.RenderMode.RM_FILL_CENTER_CROP);
        player.join(getActivity(), initParam, this);
    }

    private void releasePlayer() {
        // The player field is cleared after release, so a later onResume on the same instance
        // re-creates it instead of taking the videoSet branch.
        if (player != null) {
            player.leave();
            player.release(getActivity());
            player = null;
        }
    }

    // 播放期间保持屏幕常亮
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * The first resume builds and joins the player; later resumes, while the player still exists,
     * call videoSet(false), the reverse of the videoSet(true) made in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.videoSet(false);
        } else {
            initPlayer();
        }

        // The lock is taken on every resume and given back on every pause, so the calls stay
        // paired for the reference-counted lock.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.videoSet(true);
        }

        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * The player is released before super.onDestroyView(), while the fragment is still attached
     * and getActivity() can be passed to release.
     */
    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }

    /**************************
     * Player
     *************************/

    @Override
    public void onErr(int i) {

    }

    /**
     * Forwards every join code to messageHandler as JOIN_MSG_OFFSET plus the code; for code 6 it
     * also calls videoSet(false) on the player directly from this callback.
     */
    @Override
    public void onJoin(int i) {
        Logger.i(logTag, "onJoin " + i);
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(JOIN_MSG_OFFSET + i);
        }
        if (6 == i && player != null) {
            player.videoSet(false);
        }
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onCaching(boolean b) {
        Logger.i(logTag, "onCaching b:" + b);
    }

    @Override
    public void onLiveText(String s, String s1) {
    }

    @Override
    public void onDocSwitch(int i, String s) {
        Logger.i(logTag, "onDocSwitch i:" + i + "s:" + s);
    }

    @Override
    public void onPageSize(int i, int i1, int i2) {
    }

    @Override
    public void onRosterTotal(int i) {
        Logger.i(logTag, "onRosterTotal i:" + i);
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onReconnecting() {
        Logger.i(logTag, "onReconnecting ");
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
    }

    @Override
    public void onPublicMsg(long l, String s) {

    }

    @Override
    public void onLeave(int i) {
        Logger.i(logTag, "onLeave i:" + i);
    }

    @Override
    public void onModuleFocus(int i) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    @Override
    public void onScreenStatus(boolean b) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onInvite(int i, boolean b) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {
        Logger.i(logTag, "onVideoSize i:" + i + "i1:" + i1 + "b:" + b);
    }

    @Override
    public void onVideoBegin() {
        Logger.i(logTag, "onVideoBegin ");
    }

    @Override
    public void onVideoEnd() {
        Logger.i(logTag, "onVideoEnd ");
    }

    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onSubject(String s) {
        Logger.i(logTag, "onSubject s:" + s);
    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onVideoDataNotify() {
    }
}
