// Stand-in for MPAndroidChart's CombinedData: the line, bar and candle data sets of one chart over shared x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends m<o<?>> {
    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    /**
     * Each call here appends its sets; the library replaces the earlier data of that type.
     */
    public void a(LineData data) {
        n().addAll(data.n());
    }

    public void a(BarData data) {
        n().addAll(data.n());
    }

    public void a(CandleData data) {
        n().addAll(data.n());
    }
}
