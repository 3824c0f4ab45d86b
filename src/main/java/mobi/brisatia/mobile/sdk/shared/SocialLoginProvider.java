/*
 * Wraps the social SDK controller for third-party login. It maps the integer platform constants to
 * SHARE_MEDIA values, runs OAuth, then fetches the user's profile and flattens it into a string
 * array for the caller. deleteOauth removes an authorization, and authorizeCallBack forwards
 * activity results to the matching SSO handler so single-sign-on flows can finish. Each call into
 * the caller's listener is null-checked, so the listener may be null.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class SocialLoginProvider{
    private static final String TAG = "SocialLoginProvider";
    /**
     * The controller passed in by SocialProvider; the same instance also serves sharing.
     */
    private UMSocialService mController;


    protected SocialLoginProvider(UMSocialService controller) {
        this.mController = controller;
    }

    public void deleteOauth(Context context,final int sns,final OnDeleteOauthListener listener){
        SHARE_MEDIA platform=null;
        // Only SINA, QQ and WEIXIN are mapped; any other value leaves platform null.
        switch (sns){
            case SocialProvider.SINA:
                platform= SHARE_MEDIA.SINA;
                break;
            case SocialProvider.QQ:
                platform= SHARE_MEDIA.QQ;
                break;
            case SocialProvider.WEIXIN:
                platform= SHARE_MEDIA.WEIXIN;
                break;
        }
        mController.deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
                if(listener!=null){
                    listener.onStart(sns);
                }
            }
            @Override
            public void onComplete(int status, SocializeEntity entity) {
                // Only status 200 counts as success. Both outcomes report the sns constant the
                // caller passed in.
                if (status == 200) {
                    if(listener!=null){
                        listener.onSuccess(sns);
                    }
                } else {
                    if(listener!=null){
                        listener.onError(sns);
                    }
                }
            }
        });
    }

    /**
     * Meant to be called with the hosting Activity's result; the request code selects which SSO
     * handler, if any, consumes it.
     */
    public void authorizeCallBack(int requestCode,int resultCode,Intent data){
        UMSsoHandler ssoHandler=mController.getConfig().getSsoHandler(requestCode);
        if(ssoHandler!=null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void thirdLogin(final Context context, final int sns,final OnAuthListener listener){
        // Looks up the SSO handler for sns before login starts, only to log whether its client app
        // is installed.
        Log.d(TAG, "isClientInstalled="+isClientInstalled(sns));
        SHARE_MEDIA platform=null;
        switch (sns){
            case SocialProvider.SINA:
                platform= SHARE_MEDIA.SINA;
                break;
            case SocialProvider.QQ:
                platform= SHARE_MEDIA.QQ;
                break;
            case SocialProvider.WEIXIN:
                platform= SHARE_MEDIA.WEIXIN;
                break;
        }
        mController.doOauthVerify(context, platform,new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "doOauthVerify onStart");
				}
                if(listener!=null){
                    // Unlike deleteOauth, these callbacks report platform.ordinal(), the SDK enum
                    // position, rather than the sns constant given to thirdLogin.
                    listener.onStart(platform.ordinal());
                }
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "onError=" + e.getMessage());
				}
                if(listener!=null){
                    listener.onError(platform.ordinal(),e.getMessage());
                }
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "doOauthVerify onComplete");
				}
				// A non-empty uid moves on to the profile fetch. An empty or missing one ends in
				// onError with the text user_thirdlogin_auth_fail.
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getPlatformInfo(context, platform, uid, listener, value);
				} else {
                    if(listener!=null){
                        listener.onError(platform.ordinal(),"user_thirdlogin_auth_fail");
                    }
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "doOauthVerify onCancel");
				}
                if(listener!=null){
                    listener.onCancel(platform.ordinal());
                }
			}
		});
    }

    /**
     * The second step of login: it merges the uid and raw OAuth bundle from doOauthVerify with the
     * profile map returned here.
     */
    final void getPlatformInfo(Context context,final SHARE_MEDIA platform, final String uid,
			final OnAuthListener listener, final Bundle value) {
        mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "getPlatformInfo onStart");
				}
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "getPlatformInfo onComplete");
				}
				if (SocialProvider.DEBUG) {
					Log.d(TAG, "status=" + status);
				}
				if (status == 200) {
					if (SocialProvider.DEBUG) {
						Log.d(TAG, "getPlatformInfo=" + info.toString());
					}
					// Slots are 0 uid, 1 openid, 2 unionid, 3 display name, 4 avatar URL and 5
					// gender code "1" or "2". Fields a platform lacks are empty strings. Slot 6 is
					// never filled, and for any platform other than these three, all seven slots
					// stay null.
					String[] thirdUser = new String[7];
					if (SHARE_MEDIA.QQ == platform) {
						thirdUser[0] = uid;
						// For QQ the openid comes from the OAuth bundle, not from the profile map.
						thirdUser[1] = value.getString("openid");
						thirdUser[2] = "";
						thirdUser[3] = info.get("screen_name").toString();
						thirdUser[4] = info.get("profile_image_url").toString();
						// QQ gives gender as text: exactly 男 becomes "1", and any other value
						// becomes "2".
						thirdUser[5] = "男".equals(info.get("gender").toString()) ?  "1" : "2";
					} else if (SHARE_MEDIA.WEIXIN == platform) {
						thirdUser[0] = uid;
						thirdUser[1] = info.get("openid").toString();
						thirdUser[2] = info.get("unionid").toString();
						thirdUser[3] = info.get("nickname").toString();
						thirdUser[4] = info.get("headimgurl").toString();
						// WeChat here and Sina below use a numeric flag: "1" stays "1", and any
						// other value, such as "0", becomes "2".
						thirdUser[5] = "1".equals(info.get("sex").toString()) ?  "1" : "2";
					} else if (SHARE_MEDIA.SINA == platform) {
						thirdUser[0] = uid;
						thirdUser[1] = "";
						thirdUser[2] = "";
						thirdUser[3] = info.get("screen_name").toString();
						thirdUser[4] = info.get("profile_image_url").toString();
						thirdUser[5] = "1".equals(info.get("gender").toString()) ?  "1" : "2";
					}
                    if(listener!=null){
                        listener.onSuccess(platform.ordinal(), thirdUser);
                    }
				} else {
                    if(listener!=null){
                        listener.onError(platform.ordinal(),"user thirdlogin getuser fail");
                    }
				}
			}
		});
	}

    // Maps the SNS constant to the SSO handler's request code
    protected UMSsoHandler getSsoHandler(int sns){
        // A value outside the three mapped constants keeps code 0, which is passed to
        // getSsoHandler unchanged.
        int code=0;
        switch (sns){
            case SocialProvider.SINA:
                code= 5668;
                break;
            case SocialProvider.QQ:
                code= 5658;
                break;
            case SocialProvider.WEIXIN:
                code= 10086;
                break;
        }
        return mController.getConfig().getSsoHandler(code);
    }

    public boolean isClientInstalled(int sns){
        UMSsoHandler ssoHandler = getSsoHandler(sns);
        return ssoHandler.isClientInstalled();
    }
    public interface OnAuthListener{
        void onStart(int sns);
        void onError(int sns,String msg);
        void onSuccess(int sns,String[] values);
        void onCancel(int sns);
    }
    public interface OnDeleteOauthListener{
        void onStart(int sns);
        void onError(int sns);
        void onSuccess(int sns);
    }
}
