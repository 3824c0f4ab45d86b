// Stand-in for MPAndroidChart's data set base (obfuscated data.o): entries, label, colour, axis, value formatter, highlight style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.h.c;

import java.util.List;

public abstract class o<T extends Entry> {
    public final List<T> entries;
    public String label;
    public YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
    public int color = 0xFF3F7FBF, hlColor = 0xFFFFBB73;
    public float hlWidth = 0.5f;
    public c formatter = new c(2);
    /**
     * Value text starts off in this stub; the library draws values unless turned off.
     */
    public boolean values, legend = true, highlight = true, indicators = true, area = true, vertical = true, horizontal = true, dashed;

    public o(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public String D() {
        return label;
    }

    public c L() {
        return formatter;
    }

    public List<T> x() {
        return entries;
    }

    public float f(int index) {
        return entries.get(index).val;
    }

    public void a(YAxis.AxisDependency dependency) {
        axis = dependency;
    }

    public void m(int color) {
        this.color = color;
    }

    public void a(c formatter) {
        this.formatter = formatter;
    }

    /** Draws each value's text. */
    public void b(boolean draw) {
        values = draw;
    }

    /** Draws the highlight's indicator lines. */
    public void d(boolean draw) {
        indicators = draw;
    }

    /** Shows in the legend. */
    public void e(boolean show) {
        legend = show;
    }

    /** Shades the highlighted entry's column. */
    public void g(boolean shade) {
        area = shade;
    }

    /** Takes part in highlighting. */
    public void h(boolean enabled) {
        highlight = enabled;
    }

    /** Dashes the highlight lines. */
    public void j(boolean dash) {
        dashed = dash;
    }

    public void n(boolean draw) {
        vertical = draw;
    }

    public void a(boolean draw) {
        horizontal = draw;
    }

    public void e(int color) {
        hlColor = color;
    }

    public void c(float width) {
        hlWidth = width;
    }
}
