// Stand-in for MPAndroidChart's CandleDataSet: rising and falling candle colours and styles, wick width.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends o<CandleEntry> {
    public int rise = 0xFFE64560, fall = 0xFF1EBF61;
    /**
     * Rising candles start as FILL here, whereas MPAndroidChart's CandleDataSet starts them as
     * STROKE.
     */
    public Paint.Style riseStyle = Paint.Style.FILL, fallStyle = Paint.Style.FILL;
    public float shadow = 1f;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void b(float width) {
        shadow = width;
    }

    public void a(int color) {
        fall = color;
    }

    public void a(Paint.Style style) {
        fallStyle = style;
    }

    public void b(int color) {
        rise = color;
    }

    public void b(Paint.Style style) {
        riseStyle = style;
    }
}
