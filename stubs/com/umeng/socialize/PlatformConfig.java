// Stand-in for the Umeng share SDK 6.x platform keys (not served).
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Secrets and redirect URLs are never stored; each listed platform's entry, replacing any earlier
 * one, holds only the shared id.
 */
public class PlatformConfig {
    public static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static class Platform {
        private final SHARE_MEDIA name;
        private final String appId;

        Platform(SHARE_MEDIA name, String appId) {
            this.name = name;
            this.appId = appId;
        }

        public SHARE_MEDIA getName() {
            return name;
        }

        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId);
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        put(appId, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        put(appId, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put(appKey, SHARE_MEDIA.SINA);
    }

    private static void put(String appId, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            configs.put(platform, new Platform(platform, appId));
        }
    }
}
