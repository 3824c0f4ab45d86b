// Stand-in for MPAndroidChart's custom x-axis label (obfuscated data.aa): text at an x index, its colour (0: the axis's), whether the text and a vertical line show.
package com.github.mikephil.charting.data;

public class aa {
    public final String text;
    public final int color;
    public final boolean label, line;

    public aa(String text, int color, boolean label, boolean line) {
        this.text = text;
        this.color = color;
        this.label = label;
        this.line = line;
    }
}
