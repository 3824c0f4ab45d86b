// Stand-in for MPAndroidChart's CandleData: x labels and a candle data set.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class CandleData extends m<CandleDataSet> {
    public CandleData(List<String> xVals, CandleDataSet set) {
        super(xVals, Collections.singletonList(set));
    }
}
