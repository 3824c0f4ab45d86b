/*
 * Wraps the platform fling scrollers behind one abstract API so callers can start a fling and read
 * positions without checking the API level. create picks the implementation once. A caller then
 * calls fling, polls computeScrollOffset on each animation frame while it returns true, reads
 * getCurrX and getCurrY for the new position, and can stop early with forceFinished. Each subclass
 * owns its own scroller and forwards every call to it.
 */
package com.alrevel.common.image.selector.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class FlingScroller {

    public static FlingScroller create(Context context) {
        // OverScroller exists only from API 9, so older devices get the plain Scroller; for
        // example, on API 8 this returns the legacy wrapper.
        if (Build.VERSION.SDK_INT < 9) {
            return new FlingScroller.LegacyFlingScroller(context);
        } else {
            return new FlingScroller.OverFlingScroller(context);
        }
    }

    /**
     * Advances the animation to the current time; true means it is still running and getCurrX and
     * getCurrY hold fresh values.
     */
    public abstract boolean computeScrollOffset();

    /**
     * The min and max values clamp where the fling may come to rest; overX and overY give how far
     * past those bounds it may travel.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    @TargetApi(9)
    private static class OverFlingScroller extends FlingScroller {
        private OverScroller overScroller;

        public OverFlingScroller(Context context) {
            this.overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return this.overScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            this.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            this.overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return this.overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return this.overScroller.getCurrY();
        }
    }

    private static class LegacyFlingScroller extends FlingScroller {
        private Scroller scroller;

        public LegacyFlingScroller(Context context) {
            this.scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return this.scroller.computeScrollOffset();
        }

        // Scroller has no overscroll, so overX and overY are ignored
        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            this.scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return this.scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return this.scroller.getCurrY();
        }
    }
}
