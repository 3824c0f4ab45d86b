/*
 * An ImageView that draws through its own matrix. fit() scales the drawable to fill the view,
 * centred. Pinch and double-tap scale around the fingers, and drags move the image only while it
 * is zoomed. scale tracks the zoom relative to the fitted size and is clamped to 1..4. After each
 * change apply() shifts the image so it covers the view or is centred in it. canScrollHorizontally
 * reports whether an image edge lies outside the view, so a parent pager can tell whether a drag
 * should pan the image.
 */
package com.raltarel.customer.view.touchgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that fits the view and can be pinched (1x to 4x), dragged and double-tapped to zoom. */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, where 1 means fitted; fit() resets it.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the result stays within 1..4. At scale 3 a pinch factor of 2
                // is cut to 4/3, giving exactly 4. At scale 1 a factor of 0.5 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // When not zoomed, the drag is consumed but the image does not move.
                if (isZoomed()) {
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    fit();
                } else {
                    // Here scale is at or near 1, so it is set to 2 while the matrix doubles
                    // around the tap point.
                    scale = 2f;
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    apply();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps become clicks, so the view's click listener fires. Being confirmed
                // means the tap was not the first half of a double tap.
                return performClick();
            }
        });
    }

    public boolean isZoomed() {
        // The 1.01 margin treats a scale left just above 1 by float rounding as not zoomed.
        return scale > 1.01f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so both detectors receive the whole gesture from the first
        // touch.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = bounds();
        if (r == null) {
            return false;
        }
        // One pixel of slack on each side. A negative direction asks whether part of the image is
        // hidden past the left edge; a positive one asks the same for the right edge.
        return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // During the superclass constructor this class's field initialisers have not run yet, so
        // matrix can be null here and fitting must wait.
        if (matrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a drawable or known sizes, the matrix stays at identity; onSizeChanged fits
        // again once the view has a size.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /** Keeps the zoomed image covering the view (or centred where it is smaller). */
    private void apply() {
        RectF r = bounds();
        if (r != null) {
            // Per axis: an image no larger than the view is centred, otherwise any gap at an edge
            // is closed. With view width 100 and the image spanning 20..220, left > 0 so dx = -20,
            // moving it to 0..200.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                    : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                    : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    /**
     * The drawable's intrinsic rectangle mapped through the matrix, giving where the image lies in
     * view coordinates; null when there is no drawable.
     */
    private RectF bounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }
}
