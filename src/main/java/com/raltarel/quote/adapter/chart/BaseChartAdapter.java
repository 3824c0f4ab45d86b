/*
 * Abstract base for chart adapters that hold one chart data object and, like a list adapter,
 * report a count and build or reuse a view for each position; setChartData returns the adapter so
 * calls can be chained.
 */
package com.raltarel.quote.adapter.chart;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.m;

public abstract class BaseChartAdapter {
    protected static final int TYPE_ONE = 0;
    protected static final int TYPE_TWO = 1;
    protected static final int TYPE_THREE = 2;


    protected m<?> chartData;

    public BaseChartAdapter(m<?> chartData) {
        this.chartData = chartData;
    }

    public m<?> getChartData() {
        return chartData;
    }

    public BaseChartAdapter setChartData(m<?> chartData) {
        this.chartData = chartData;
        return this;
    }

    public abstract int getCount();

    public abstract View getView(int position, View convertView, Context context);
}
