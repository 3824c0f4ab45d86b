// Stand-in for MPAndroidChart's LineData: x labels and line data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineData extends m<LineDataSet> {
    public LineData() {
        super(new ArrayList<String>());
    }

    public LineData(List<String> xVals, List<LineDataSet> sets) {
        super(xVals, sets);
    }

    public LineData(List<String> xVals, LineDataSet set) {
        super(xVals, Collections.singletonList(set));
    }
}
