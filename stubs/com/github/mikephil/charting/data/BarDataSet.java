// Stand-in for MPAndroidChart's BarDataSet: bar colours (per bar or by sign), styles, gap and border width.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class BarDataSet extends o<BarEntry> {
    public List<Integer> colors;
    public Integer rise, fall;
    public Paint.Style riseStyle = Paint.Style.FILL, fallStyle = Paint.Style.FILL;
    public float space = 15f, border = 1f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** Gap between bars, in percent of a bar's slot. */
    public void a(float percent) {
        space = percent;
    }

    public void b(float width) {
        border = width;
    }

    public void c(int color) {
        rise = color;
    }

    public void a(Paint.Style style) {
        riseStyle = style;
    }

    public void d(int color) {
        fall = color;
    }

    public void b(Paint.Style style) {
        fallStyle = style;
    }
}
