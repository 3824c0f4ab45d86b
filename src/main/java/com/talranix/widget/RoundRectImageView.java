/*
 * Clips the image, but not the background, to rounded corners of a fixed 4dp radius before
 * ImageView draws it.
 */
package com.talranix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is clipped to a rectangle with rounded corners. */
public class RoundRectImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once; at density 3 this is 12px.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so resizing needs no extra handling. The
        // clip is set before super.onDraw so the picture is drawn inside it.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
