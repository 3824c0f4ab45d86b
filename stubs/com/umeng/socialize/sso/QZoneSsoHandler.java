// Stand-in for the Umeng share SDK 4.x QZone sign-on (not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
