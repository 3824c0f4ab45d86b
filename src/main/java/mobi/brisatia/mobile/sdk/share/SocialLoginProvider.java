/*
 * Wraps UMShareAPI for third-party login. verifyOauth first checks that the platform's app is
 * installed, then runs authorization; on completion it chains into getPlatformInfo, which flattens
 * the returned user profile into a seven-slot string array for OnVerifyOauthListener.onSuccess.
 * deleteOauth revokes a platform's authorization and reports the outcome through
 * OnDeleteOauthListener. Every call gets UMShareAPI from the Activity held since construction, and
 * the callbacks check each listener for null before use.
 */
package mobi.brisatia.mobile.sdk.share;

import android.app.Activity;

import com.talranix.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import static com.umeng.socialize.bean.SHARE_MEDIA.QQ;
import static com.umeng.socialize.bean.SHARE_MEDIA.SINA;
import static com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;

public class SocialLoginProvider {
    private static final String TAG = SocialLoginProvider.class.getSimpleName();
    /**
     * Passed both as the SDK context and as the activity in which the SDK runs authorization.
     */
    private Activity context;

    public SocialLoginProvider(Activity context) {
        this.context = context;
    }

    public void verifyOauth(final SHARE_MEDIA platform, final OnVerifyOauthListener onVerifyOauthListener) {
        // Only WeChat and QQ stop here, with a toast and no listener callback; any other platform
        // that is not installed still goes on to authorization.
        if (!isInstall(platform)) {
            if (platform == WEIXIN) {
                ToastUtils.showToast(context, "您尚未安装微信");
                return;
            } else if (platform == QQ) {
                ToastUtils.showToast(context, "您尚未安装QQ");
                return;
            }
        }
        UMShareAPI.get(context).doOauthVerify(context, platform, new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                if (UMConfigure.isDebugLog()) {
                    MLog.d(TAG, "doOauthVerify onShareCancel");
                }
                if (onVerifyOauthListener != null) {
                    onVerifyOauthListener.onCancel(shareMedia);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                if (UMConfigure.isDebugLog()) {
                    // only the keys, the values hold access tokens
                    MLog.d(TAG, "doOauthVerify onComplete " + (map == null ? null : map.keySet()));
                }
                // Authorization success is not reported yet; the listener receives onSuccess only
                // after the profile fetch succeeds, with the platform value the SDK reports here.
                getPlatformInfo(platform, onVerifyOauthListener);
            }

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action,
                                Throwable throwable) {
                if (UMConfigure.isDebugLog()) {
                    MLog.d(TAG, "onError=" + throwable.getMessage());
                }
                if (onVerifyOauthListener != null) {
                    onVerifyOauthListener.onError(shareMedia, throwable.getMessage());
                }
            }
        });
    }

    /**
     * Unlike verifyOauth, this makes no install check before revoking.
     */
    public void deleteOauth(SHARE_MEDIA platform, final OnDeleteOauthListener onDeleteOauthListener) {
        UMShareAPI.get(context).deleteOauth(context, platform, new UMAuthListener() {
            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                if (UMConfigure.isDebugLog()) {
                    MLog.d(TAG, "deleteOauth failed：" + throwable.getMessage());
                }
                if (onDeleteOauthListener != null) {
                    onDeleteOauthListener.onError(shareMedia);
                }
            }

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                if (onDeleteOauthListener != null) {
                    onDeleteOauthListener.onSuccess(platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                if (onDeleteOauthListener != null) {
                    onDeleteOauthListener.onCancel(shareMedia);
                }
            }
        });
    }

    /**
     * Called only from verifyOauth's onComplete, so it runs only after a successful authorization.
     */
    private void getPlatformInfo(final SHARE_MEDIA platform, final OnVerifyOauthListener onVerifyOauthListener) {
        UMShareAPI.get(context).getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                // A null map makes map.get throw for the three handled platforms, and the catch
                // below turns that into onError with a fixed message.
                try {
                    if (UMConfigure.isDebugLog()) {
                        // only the keys, the values hold access tokens
                        MLog.d(TAG, "getPlatformInfo=" + map.keySet().toString());
                    }
                    // Slots: 0 uid, 1 openid, 2 unionid, 3 screen_name, 4 profile_image_url, 5
                    // gender as "1" or "2". Slot 6 is never filled and stays null, and every slot
                    // stays null for a platform other than QQ, WeChat or Sina.
                    String[] loginUserInfo = new String[7];
                    if (QQ == platform) {
                        loginUserInfo[0] = map.get("uid");
                        loginUserInfo[1] = map.get("openid");
                        loginUserInfo[2] = "";
                        loginUserInfo[3] = map.get("screen_name");
                        loginUserInfo[4] = map.get("profile_image_url");
                        // "1" only when the value equals the literal compared; any other value,
                        // including a missing key, gives "2". WeChat and Sina compare their own
                        // key against "1".
                        loginUserInfo[5] = ("男".equals(map.get("gender")) ? "1" : "2");
                    } else if (WEIXIN == platform) {
                        loginUserInfo[0] = map.get("uid");
                        loginUserInfo[1] = map.get("openid");
                        loginUserInfo[2] = map.get("unionid");
                        loginUserInfo[3] = map.get("screen_name");
                        loginUserInfo[4] = map.get("profile_image_url");
                        loginUserInfo[5] = ("1".equals(map.get("sex")) ? "1" : "2");
                    } else if (SINA == platform) {
                        loginUserInfo[0] = map.get("uid");
                        loginUserInfo[1] = "";
                        loginUserInfo[2] = "";
                        loginUserInfo[3] = map.get("screen_name");
                        loginUserInfo[4] = map.get("profile_image_url");
                        loginUserInfo[5] = ("1".equals(map.get("gender")) ? "1" : "2");
                    }
                    // Called inside the try, so an exception thrown by the listener's own
                    // onSuccess is also caught and sent to the same listener as onError.
                    if (onVerifyOauthListener != null) {
                        onVerifyOauthListener.onSuccess(platform, loginUserInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onVerifyOauthListener != null) {
                        onVerifyOauthListener.onError(platform, "UM parse login user info failed.");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action,
                                Throwable throwable) {
                if (onVerifyOauthListener != null) {
                    // The SDK's throwable is dropped, and the listener receives a fixed message.
                    onVerifyOauthListener.onError(shareMedia, "UM get login user info failed.");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                if (onVerifyOauthListener != null) {
                    onVerifyOauthListener.onCancel(shareMedia);
                }
            }
        });
    }

    public boolean isInstall(SHARE_MEDIA shareMedia) {
        return UMShareAPI.get(context).isInstall(context, shareMedia);
    }

    public boolean isAuthorize(SHARE_MEDIA shareMedia) {
        return UMShareAPI.get(context).isAuthorize(context, shareMedia);
    }


    public interface OnVerifyOauthListener {

        /**
         * data is the seven-slot array built in getPlatformInfo.
         */
        void onSuccess(SHARE_MEDIA share_media, String[] data);

        void onStart(SHARE_MEDIA share_media);

        void onCancel(SHARE_MEDIA share_media);

        void onError(SHARE_MEDIA share_media, String msg);
    }

    public interface OnDeleteOauthListener {

        void onStart(SHARE_MEDIA share_media);

        void onSuccess(SHARE_MEDIA share_media);

        void onCancel(SHARE_MEDIA share_media);

        void onError(SHARE_MEDIA share_media);
    }
}
