// Stand-in for the Gensee live SDK video renderer (not served): an empty view, as no stream is played.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    public enum RenderMode {
        RM_FILL_XY, RM_FILL_CENTER_CROP
    }

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode mode) {}
}
