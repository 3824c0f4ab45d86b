// Stand-in for MPAndroidChart's BarChart: a chart view of BarData, with optional bar shadows and value text above or inside the bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean draw) {
        barShadow = draw;
    }

    public void setDrawValueAboveBar(boolean above) {
        valueAboveBar = above;
    }
}
