// Stand-in for the Umeng share SDK (not served). GOOGLEPLUS..EMAIL and RENREN keep the SDK's ordinals (SINA 4, QQ 6, WEIXIN 8, WEIXIN_CIRCLE 9).
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GOOGLEPLUS, GENERIC, SMS, EMAIL, SINA, QZONE, QQ, RENREN, WEIXIN, WEIXIN_CIRCLE, TUMBLR;

    /**
     * Leaves mShowWord and mIcon unset, while the SDK fills both for the share board.
     */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        platform.mKeyword = name();
        return platform;
    }
}
