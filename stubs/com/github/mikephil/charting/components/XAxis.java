// Stand-in for MPAndroidChart's XAxis: label position, text colour and size, label spacing and custom labels by x index.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.aa;

import java.util.HashMap;
import java.util.Map;

public class XAxis extends Axis {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position;
    public int space;
    private final Map<Integer, aa> custom = new HashMap<>();

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public void c(boolean line) {
        this.line = line;
    }

    public void c(int color) {
        textColor = color;
    }

    public void e(float size) {
        textSize = size;
    }

    /** Extra space between labels, in characters. */
    public void h(int characters) {
        space = characters;
    }

    public Map<Integer, aa> F() {
        return custom;
    }
}
