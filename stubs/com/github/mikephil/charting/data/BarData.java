// Stand-in for MPAndroidChart's BarData: x labels and bar data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData extends m<BarDataSet> {
    public BarData() {
        super(new ArrayList<String>());
    }

    public BarData(List<String> xVals) {
        super(xVals);
    }
}
