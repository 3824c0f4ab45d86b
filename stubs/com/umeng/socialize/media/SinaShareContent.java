// Stand-in for the Umeng share SDK 4.x share content (not served).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
