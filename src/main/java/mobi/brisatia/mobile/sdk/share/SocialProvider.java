/*
 * Static entry points that start the Umeng common and share SDKs and register per-platform app
 * credentials through PlatformConfig.
 */
package mobi.brisatia.mobile.sdk.share;

import android.content.Context;

import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.utils.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class SocialProvider {
    private static final String TAG = SocialProvider.class.getSimpleName();

    /**
     * A null context falls back to AppConfig's context. Logging is switched before
     * UMConfigure.init so the flag already applies during initialization.
     */
    public static void init(Context context, boolean debugEnable) {
        if (context==null){
            context = AppConfig.getContext();
        }
        UMConfigure.setLogEnabled(debugEnable);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Called only for its side effect of creating the share API instance; the return value is
        // discarded.
        UMShareAPI.get(context);
        Logger.log(TAG, "initUMengShare Success......");
    }

    public static void addWeiXinPlatform(String appId, String appSecret){
        PlatformConfig.setWeixin(appId, appSecret);
    }
    public static void addQQZonePlatform(String appId, String appSecret){
        PlatformConfig.setQQZone(appId, appSecret);
    }
    public static void addWeiBoPlatform(String appId, String appSecret, String redirectUrl){
        PlatformConfig.setSinaWeibo(appId, appSecret,redirectUrl);
    }
}
