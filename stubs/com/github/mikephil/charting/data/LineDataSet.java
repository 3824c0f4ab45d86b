// Stand-in for MPAndroidChart's LineDataSet: line width, fill, smoothing and circles of one line.
package com.github.mikephil.charting.data;

import com.raltarel.quote.init.IndexType;

import java.util.List;

public class LineDataSet extends o<Entry> {
    public float width = 1f, radius = 3f;
    public int fillColor = 0xFF3F7FBF, fillAlpha = 85;
    public boolean fill, cubic, circles, hole = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Stores the width unchanged; MPAndroidChart clamps it to 0.2 to 10 and converts it from dp to
     * pixels.
     */
    public void e(float width) {
        this.width = width;
    }

    /** Same as m(int), under the name JinYinBiFragmentActivity calls. */
    public void d(int color) {
        this.color = color;
    }

    public void a(float radius) {
        this.radius = radius;
    }

    public void k(boolean fill) {
        this.fill = fill;
    }

    public void p(int color) {
        fillColor = color;
    }

    public void q(int alpha) {
        fillAlpha = alpha;
    }

    public void i(boolean cubic) {
        this.cubic = cubic;
    }

    public void c(boolean circles) {
        this.circles = circles;
    }

    public void l(boolean hole) {
        this.hole = hole;
    }

    public void a(IndexType type) {
        label = type.name();
    }
}
