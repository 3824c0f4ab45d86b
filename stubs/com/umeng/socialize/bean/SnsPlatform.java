// Stand-in for the Umeng share SDK 4.x platform entry (not served).
package com.umeng.socialize.bean;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    public String mShowWord;
    public int mIcon;
}
