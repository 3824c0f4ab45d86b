// Stand-in for the Gensee live SDK player callbacks (not served). The app implements two SDK versions of this interface:
// the callbacks both share are abstract; the later version's extra ones and the older version's UserInfo ones are defaults.
package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    int JOIN_OK = 6;
    int LEAVE_NORMAL = 1;

    void onJoin(int result);
    void onLeave(int reason);
    void onReconnecting();
    void onRosterTotal(int total);
    void onCaching(boolean caching);
    void onErr(int code);
    void onDocSwitch(int docType, String docName);
    void onVideoBegin();
    void onVideoEnd();
    void onPublish(boolean publish);
    void onSubject(String subject);
    void onAudioLevel(int level);
    void onPageSize(int pos, int width, int height);
    void onPublicMsg(long userId, String msg);

    /**
     * In Gensee's SDK the user callbacks are abstract and must be written. Here they are empty
     * defaults, so a listener that overrides neither overload drops user join, leave and update
     * events without any notice.
     */
    default void onUserJoin(com.gensee.entity.UserInfo user) {}
    default void onUserLeave(com.gensee.entity.UserInfo user) {}
    default void onUserUpdate(com.gensee.entity.UserInfo user) {}

    default void onUserJoin(UserInfo user) {}
    default void onUserLeave(UserInfo user) {}
    default void onUserUpdate(UserInfo user) {}
    default void onVideoSize(int width, int height, boolean fullSize) {}
    default void onLiveText(String language, String text) {}
    default void onRollcall(int timeout) {}
    default void onLottery(int cmd, String info) {}
    default void onFileShare(int cmd, String fileName, String fileUrl) {}
    default void onFileShareDl(int ret, String fileUrl, String fileSavePath) {}
    default void onInvite(int type, boolean open) {}
    default void onMicNotify(int notify) {}
    default void onCameraNotify(int notify) {}
    default void onScreenStatus(boolean open) {}
    default void onModuleFocus(int focus) {}
    default void onIdcList(List<PingEntity> idcs) {}
    default void onVideoDataNotify() {}
    default void onLiveInfo(LiveInfo info) {}
    default void onGetUserInfo(UserInfo[] users) {}
    default void onRewordEnable(boolean enable, boolean tipEnable) {}
    default void onRedBagTip(RewardResult result) {}
    default void onGotoPay(PayInfo payInfo) {}
    default void onThirdVote(String url) {}
}
