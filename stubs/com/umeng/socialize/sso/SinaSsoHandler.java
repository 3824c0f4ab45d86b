// Stand-in for the Umeng share SDK 4.x Weibo sign-on (not served).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5668);
    }
}
