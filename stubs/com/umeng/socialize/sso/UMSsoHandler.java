// Stand-in for the Umeng share SDK 4.x single sign-on handler (not served): no platform client is installed.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * Ignores the result here, while the SDK finishes the sign-in from it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}

    public boolean isClientInstalled() {
        return false;
    }
}
