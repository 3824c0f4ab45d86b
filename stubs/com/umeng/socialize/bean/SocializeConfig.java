// Stand-in for the Umeng share SDK 4.x configuration (not served): keeps the platforms and SSO handlers set on it.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig CONFIG = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<>();
    private final Map<String, SnsPlatform> platforms = new LinkedHashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    /**
     * The URL is ignored in this stub, whereas the SDK keeps it for Weibo authorization.
     */
    public void setSinaCallbackUrl(String url) {}

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        for (SHARE_MEDIA m : media) {
            SnsPlatform platform = new SnsPlatform();
            platform.mPlatform = m;
            platform.mShowWord = m.name();
            platforms.put(m.name(), platform);
        }
    }

    public Map<String, SnsPlatform> getPlatformMap() {
        return platforms;
    }
}
