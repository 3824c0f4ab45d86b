// Stand-in for the Umeng share SDK media base (not served): holds what the callers read back.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;
    private String targetUrl;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {}

    public void setDescription(String description) {}

    public void setThumb(UMImage thumb) {}
}
