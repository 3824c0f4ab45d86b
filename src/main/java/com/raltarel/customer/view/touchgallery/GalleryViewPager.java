package com.raltarel.customer.view.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable images: while the image in front is zoomed in and can still move the way the
 * finger goes, the image gets the drag instead of the pager.
 */
public class GalleryViewPager extends ViewPager {
    /**
     * Set from outside to the image in front. null turns off the zoom check and lets the pager
     * page normally.
     */
    public TouchImageView mCurrentView;
    private float lastX;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets the reference point, so dx never spans two gestures.
            lastX = event.getX();
        }
        if (mCurrentView != null && mCurrentView.isZoomed()) {
            // A positive dx means the finger moves right, so the question is whether the image can
            // still move that way (direction -1).
            float dx = event.getX() - lastX;
            lastX = event.getX();
            // A pinch with two or more fingers also stays with the image.
            if (event.getPointerCount() > 1 || mCurrentView.canScrollHorizontally(dx > 0 ? -1 : 1)) {
                return false;
            }
        }
        // super can throw IllegalArgumentException for a pointer index during multi-touch; such an
        // event is left to the child.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
