// Stand-in for the Umeng share SDK watermark (not served): no image is sent, so no mark is drawn.
package com.umeng.social.tool;

import android.graphics.Bitmap;

public class UMImageMark {
    public void setGravity(int gravity) {}

    public void setMarkBitmap(Bitmap bitmap) {}
}
