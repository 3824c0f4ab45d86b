// Stand-in for MPAndroidChart's Entry: one y value at an x index.
package com.github.mikephil.charting.data;

public class Entry {
    public final float val;
    public final int x;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.x = xIndex;
    }

    /**
     * The data object is dropped here; the library's Entry keeps it for getData().
     */
    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
    }
}
