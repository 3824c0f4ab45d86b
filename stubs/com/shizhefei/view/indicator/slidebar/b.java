// Stand-in for the ViewPagerIndicator colour slide bar (obfuscated slidebar.b): a bar of one colour and height under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class b {
    private final Paint paint = new Paint();
    private final int height;

    public b(Context context, ScrollIndicatorView indicator, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void draw(Canvas canvas, float left, float right, int bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
