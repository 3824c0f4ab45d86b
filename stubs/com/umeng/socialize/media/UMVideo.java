// Stand-in for the Umeng share SDK 6.x media (not served).
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
