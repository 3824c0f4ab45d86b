// Stand-in for MPAndroidChart's axis base: typeface, text size and colour, grid lines, labels and axis line.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class Axis {
    public Typeface typeface;
    public float textSize = 10f;
    /**
     * Grey by default in this stub; the library's default text colour is black.
     */
    public int textColor = 0xFF888888;
    public boolean grid = true, labels = true, line = true, inside;

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public void a(boolean grid) {
        this.grid = grid;
    }

    public void b(boolean labels) {
        this.labels = labels;
    }

    /** Keeps the outermost labels inside the chart instead of clipping them. */
    public void g(boolean inside) {
        this.inside = inside;
    }
}
