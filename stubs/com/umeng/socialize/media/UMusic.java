// Stand-in for the Umeng share SDK 6.x media (not served).
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }
}
