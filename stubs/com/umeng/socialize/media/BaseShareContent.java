// Stand-in for the Umeng share SDK 4.x share content (not served): nothing is shared, so nothing is kept.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    public void setTitle(String title) {}

    public void setTargetUrl(String url) {}

    public void setShareContent(String text) {}

    public void setShareImage(UMImage image) {}

    public void setShareMedia(UMImage media) {}

    public void setAppWebSite(String url) {}
}
