/*
 * An empty View whose three-argument constructor hides it below API 19. The one- and two-argument
 * constructors, including the one layout inflation calls, leave visibility unchanged.
 */
package com.raltarel.home.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class VirtualStatusBarView extends View {

    public VirtualStatusBarView(Context context) {
        super(context);
    }

    public VirtualStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualStatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT < 19) {
            setVisibility(GONE);
        }
    }
}
