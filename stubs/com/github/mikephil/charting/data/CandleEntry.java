// Stand-in for MPAndroidChart's CandleEntry: high, low, open and close at an x index (its value is the close).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public final float high, low, open;

    /**
     * The data object is dropped here; the library's CandleEntry keeps it.
     */
    public CandleEntry(int xIndex, float high, float low, float open, float close, Object data) {
        super(close, xIndex);
        this.high = high;
        this.low = low;
        this.open = open;
    }
}
