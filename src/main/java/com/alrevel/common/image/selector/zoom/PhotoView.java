/*
 * Holds one zoom factor relative to the fit-center image, kept between 1 and 4. Pinch and double
 * tap both go through zoom, which switches to a matrix scale type on the first zoom and back to
 * fit-center when the scale returns to 1. While zoomed, drags and flings translate the same
 * matrix. computeScroll advances a fling frame by frame, and a new touch-down stops it.
 */
package com.alrevel.common.image.selector.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch or a double tap and pans and flings while zoomed.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    private final FlingScroller scroller;

    /**
     * Zoom relative to fit-center; 1 means unzoomed, and then panning and flinging are ignored.
     */
    private float scale = 1f;

    /**
     * Scroller position already applied to the matrix, so computeScroll adds only the change since
     * the last frame.
     */
    private int lastFlingX;

    private int lastFlingY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scroller = FlingScroller.create(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, a factor of 1/scale lands exactly on 1 and resets. At 1, the image
                // zooms to 2x around the tap.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The detector reports distance as previous minus current position, so
                    // negating it moves the image with the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (scale > 1f) {
                    lastFlingX = 0;
                    lastFlingY = 0;
                    // Fling bounds grow with zoom: a 1080x1920 view at scale 2 may travel up to
                    // 3840 px either way.
                    int range = (int) (Math.max(getWidth(), getHeight()) * scale);
                    scroller.fling(0, 0, (int) vx, (int) vy, -range, range, -range, range, 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float px, float py) {
        // Clamps first, then recomputes the step so the matrix moves only as far as the clamp
        // allows. For example, scale 3 times 2 gives target 4 and a step of 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        if (scale == 1f) {
            matrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Seeds the matrix from the current fit-center matrix so the image does not jump when
            // the scale type switches.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, px, py);
        setImageMatrix(matrix);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            matrix.postTranslate(scroller.getCurrX() - lastFlingX, scroller.getCurrY() - lastFlingY);
            lastFlingX = scroller.getCurrX();
            lastFlingY = scroller.getCurrY();
            setImageMatrix(matrix);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch-down stops a running fling so the finger takes over.
            scroller.forceFinished(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
