// Stand-in for the Umeng share/sign-in SDK 4.x (not served): no platform client is here, so every share and sign-in ends cancelled (status 40000).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private static final int CANCELLED = 40000;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {}

    /**
     * Does nothing here, whereas the SDK opens its share panel.
     */
    public void openShare(Activity activity, boolean closeAfterShare) {}

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        postShare(activity, null, listener);
    }

    /**
     * Nothing is posted: the listener gets start, then status 40000 and a null entity, whereas the
     * SDK sends the content.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, CANCELLED, null);
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onCancel(platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(CANCELLED, null);
        }
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(CANCELLED, null);
        }
    }
}
