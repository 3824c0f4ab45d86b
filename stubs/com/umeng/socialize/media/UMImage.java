// Stand-in for the Umeng share SDK image (not served).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.social.tool.UMImageMark;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        super(url);
    }

    /**
     * The SDK loads this resource; this stub ignores it.
     */
    public UMImage(Context context, int resId) {
        super(null);
    }

    public UMImage(Context context, int resId, UMImageMark mark) {
        super(null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
    }

    public UMImage(Context context, Bitmap bitmap, UMImageMark mark) {
        super(null);
    }
}
