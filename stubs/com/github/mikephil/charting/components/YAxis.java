// Stand-in for MPAndroidChart's YAxis: range, label count and position, formatter, base line and spaces.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.h.c;

public class YAxis extends Axis {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { INSIDE_CHART }

    public final AxisDependency side;
    public YAxisLabelPosition position;
    public c formatter = new c(2);
    public boolean enabled = true, force, minMax = true, baseLine;
    public int count = 6;
    public Float min, max;
    public float baseValue, spaceTop = 10f, spaceBottom = 10f;
    /** The range shown, worked out by the chart on each draw. */
    public float lo, hi;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Keeps the count exactly as given; MPAndroidChart's YAxis clamps a label count to the range 2
     * to 25 before storing it.
     */
    public void a(int count, boolean force) {
        this.count = count;
        this.force = force;
    }

    public void a(YAxisLabelPosition position) {
        this.position = position;
    }

    public void a(c formatter) {
        this.formatter = formatter;
    }

    public void f(boolean draw) {
        baseLine = draw;
    }

    public void f(float value) {
        baseValue = value;
    }

    public void g(float value) {
        min = value;
    }

    public void h(float value) {
        max = value;
    }

    public void h(boolean line) {
        this.line = line;
    }

    public void i(float percent) {
        spaceTop = percent;
    }

    public void j(float percent) {
        spaceBottom = percent;
    }

    /** Draws the lowest and highest labels. */
    public void j(boolean draw) {
        minMax = draw;
    }
}
