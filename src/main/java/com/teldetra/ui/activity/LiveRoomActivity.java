/*
 * Screen that joins a live webcast through the Player SDK while visible and leaves it when paused.
 * onResume builds fresh join parameters and a new Player bound to the layout's video view;
 * joinRoom records whether video should be on, and the join callback applies that choice once the
 * player reports code 6. onPause leaves and releases the current player. Most other player
 * callbacks are empty.
 */
package com.teldetra.ui.activity;

import android.os.Bundle;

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
import com.alrevel.common.core.base.BaseActivity;
import com.teldetra.R;

import java.util.List;

public class LiveRoomActivity extends BaseActivity implements OnPlayListener {
    private InitParam initParam;
    private Player player;
    private GSVideoView videoView;
    /**
     * Video choice saved by joinRoom so that onJoin, which runs later, can apply it to the player.
     */
    private boolean videoOn;

    @Override
    public void onJoin(int code) {
        // Only join result 6 triggers videoSet; any other code makes no video call at all.
        if (code == 6) {
            this.player.videoSet(this.videoOn);
        }
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onLeave(int arg0) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onPublish(boolean isPublish) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int width, int height, boolean fullSize) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onMicNotify(int state) {

    }

    @Override
    public void onCameraNotify(int state) {

    }

    @Override
    public void onIdcList(List<PingEntity> arg0) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo p0) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onFileShare(int p0, String p1, String p2) {

    }

    @Override
    public void onFileShareDl(int p0, String p1, String p2) {

    }

    @Override
    public void onGotoPay(PayInfo p0) {

    }

    @Override
    public void onLottery(int p0, String p1) {

    }

    @Override
    public void onInvite(int p0, boolean p1) {

    }

    @Override
    public void onRollcall(int p0) {

    }

    @Override
    public void onScreenStatus(boolean p0) {

    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onModuleFocus(int i) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] p0) {

    }

    @Override
    public void onErr(int arg0) {

    }

    @Override
    public void onLiveInfo(LiveInfo p0) {

    }

    @Override
    public void onLiveText(String p0, String p1) {

    }

    @Override
    public void onThirdVote(String p0) {

    }

    @Override
    public void onRewordEnable(boolean p0, boolean p1) {

    }

    @Override
    public void onDocSwitch(int pageId, String url) {

    }

    @Override
    public void onPublicMsg(long senderId, String msg) {

    }

    @Override
    public void onRedBagTip(RewardResult p0) {

    }

    @Override
    protected int initLayout() {
        return R.layout.test_room;
    }

    @Override
    protected void initEventData(Bundle bundle) {
        // joinRoom passes this field to the player, so it must be set before the first join.
        this.videoView = (GSVideoView) findViewById(R.id.video_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Joins with video off each time the screen comes back to the foreground, creating a new
        // Player every time.
        joinRoom(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving on every pause ends the session while the screen is hidden; the next onResume
        // joins again.
        leaveRoom();
    }

    private void joinRoom(boolean openVideo) {
        this.videoOn = openVideo;
        // A new InitParam is built for each join; the room number, password, domain, service type
        // and nickname below are fixed values.
        this.initParam = new InitParam();
        //直播id
        initParam.setNumber("YOUR_WEBCAST_NUMBER");
        //密码
        initParam.setJoinPwd("YOUR_JOIN_PASSWORD");
        //域名
        initParam.setDomain("webcast.example");
        //直播方式
        initParam.setServiceType(ServiceType.WEBCAST);
        //用户 id
        initParam.setNickName("100000001");
        //创建 player 对象
        this.player = new Player();
        player.setGSVideoView(this.videoView);
        // The render mode is set on the view before join is called; this activity serves as both
        // the context and the play listener in join.
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        this.player.join(this, this.initParam, this);
    }

    private void leaveRoom() {
        // Guards a pause that arrives before any join; afterwards the field still holds the
        // released player until the next resume replaces it.
        if (this.player != null) {
            this.player.leave();
            this.player.release(this);
        }
    }

    /**
     * No presenter is used here.
     */
    @Override
    protected void initPresenter() {

    }
}
