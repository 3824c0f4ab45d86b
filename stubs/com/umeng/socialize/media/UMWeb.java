// Stand-in for the Umeng share SDK 6.x media (not served).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
