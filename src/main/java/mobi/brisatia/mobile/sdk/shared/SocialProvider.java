/*
 * Keeps one process-wide entry point to the social SDK. A single static UMSocialService controller
 * is shared by the login and share providers, which are created lazily, and the latest Activity is
 * kept for building platform handlers. Callers get the object through getInstance and choose
 * platforms with configPlatforms or setPlatforms. They register WeChat and QQ credentials with the
 * add methods before logging in or sharing.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SocialProvider {
    /**
     * Integer platform ids, separate from SHARE_MEDIA, which SocialLoginProvider uses as switch
     * keys.
     */
    public static final int SINA = 4;
    public static final int QQ = 6;
    public static final int WEIXIN = 8;
    public static final int WEIXIN_CIRCLE = 9;
    private static SocialProvider mSocialProvider;
    /**
     * Static, so the single instance and both providers work through the same controller.
     */
    private static final UMSocialService mController= UMServiceFactory.getUMSocialService("com.umeng.share");
    private SocialLoginProvider mSocialLoginProvider;
    private SocialSharedProvider mSocialSharedProvider;
    private Activity mActivity;
    /**
     * Read by SocialLoginProvider to decide whether to log.
     */
    protected static boolean DEBUG = true;

    /**
     * Not synchronized. The most recent Activity passed in is kept and used for later platform
     * handlers.
     */
    public static SocialProvider getInstance(Activity activity) {
        if (mSocialProvider == null)
            mSocialProvider = new SocialProvider(activity);
        else
            mSocialProvider.mActivity = activity;
        return mSocialProvider;
    }
    /**
     * Created on the first request and reused afterwards.
     */
    public SocialLoginProvider getSocialLoginProvider(){
        if (mSocialLoginProvider == null) {
            mSocialLoginProvider = new SocialLoginProvider(mController);
        }
        return mSocialLoginProvider;
    }
    public SocialSharedProvider getSocialSharedProvider(){
        if (mSocialSharedProvider == null) {
            mSocialSharedProvider = new SocialSharedProvider(mController);
        }
        return mSocialSharedProvider;
    }

    private SocialProvider(Activity activity) {
        mActivity = activity;
    }

    /**
     *
     * @param debug If turn on debug mode
     */
    public void configPlatforms(boolean debug){
        // Switches the SDK's own logging on or off globally.
        Log.LOG=debug;
        mController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Replaces any earlier platform list, as setPlatforms does too; the order given is WeChat,
        // WeChat circle, QQ, Sina.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
    }

    public void setPlatforms(SHARE_MEDIA... platforms){
        mController.getConfig().setPlatforms(platforms);
    }

    public void addWXPlatform(String appID,String appSecret) {
        // Both handlers capture mActivity at call time, so getInstance should have been given the
        // current Activity first.
        UMWXHandler wxHandler=new UMWXHandler(mActivity,appID,appSecret);
        wxHandler.addToSocialSDK();
        // A second handler with the same credentials, flagged for the circle, registers that
        // sharing target separately.
        UMWXHandler wxCircleHandler=new UMWXHandler(mActivity,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    public void addQQQZonePlatform(String appID,String appKey,String targetUrl) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,appID,appKey);
        // The target URL is set only on the QQ handler; the QZone handler gets the same appID and
        // key but no URL.
        qqSsoHandler.setTargetUrl(targetUrl);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,appID,appKey);
        qZoneSsoHandler.addToSocialSDK();

    }



}
