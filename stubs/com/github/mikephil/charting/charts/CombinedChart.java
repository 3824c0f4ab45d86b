// Stand-in for MPAndroidChart's CombinedChart: a chart view of CombinedData that draws its bar, candle and line sets in a set order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.o;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends Chart<CombinedData> {
    public enum DrawOrder { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    /**
     * Candle sets draw before line sets by default here, while MPAndroidChart's default order puts
     * LINE ahead of CANDLE.
     */
    private DrawOrder[] order = DrawOrder.values();

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        this.order = order;
    }

    @Override
    protected List<o<?>> ordered() {
        List<o<?>> sets = new ArrayList<>();
        for (DrawOrder kind : order)
            for (o<?> s : data.n())
                if (kind == (s instanceof BarDataSet ? DrawOrder.BAR : s instanceof CandleDataSet ? DrawOrder.CANDLE : DrawOrder.LINE)) sets.add(s);
        return sets;
    }
}
