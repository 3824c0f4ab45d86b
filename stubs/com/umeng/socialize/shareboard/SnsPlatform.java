// Stand-in for the Umeng share SDK 6.x share-board entry (not served).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public int mIndex;
}
