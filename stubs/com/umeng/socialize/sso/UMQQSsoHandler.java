// Stand-in for the Umeng share SDK 4.x QQ sign-on (not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }

    public void setTargetUrl(String url) {}
}
