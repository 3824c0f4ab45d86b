/*
 * Builds the single line chart view for its chart data, with x-axis labels taken from a
 * position-keyed map and axis text set in an OpenSans font loaded from the app's assets. getView
 * inflates the item layout once and keeps its views in a holder stored as the view's tag. It
 * configures the chart and fills the title and code text only when the chart's F() is true and the
 * data's n() is a non-empty list.
 */
package com.raltarel.quote.adapter.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.aa;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.h.c;
import com.dormelia.jindashi.R;

import java.util.Map;

public class LineChartAdapter extends BaseChartAdapter {
    /**
     * Labels keyed by x position. getView copies all of them into the x axis each time it
     * configures the chart, so a replaced map takes effect on the next getView.
     */
    Map<Integer,aa> xLabelMap;

    public Map<Integer, aa> getXLabelMap() {
        return xLabelMap;
    }

    public LineChartAdapter setXLabelMap(Map<Integer,aa> m) {
        xLabelMap = m;
        return this;
    }


    private Typeface typeface;

    public LineChartAdapter(m<?> chartData, Context context, Map<Integer,aa> xLabelMap) {
        super(chartData);
        this.xLabelMap = xLabelMap;
        // The font is read from assets on every construction, so OpenSans-Regular.ttf must be
        // present in the app's assets.
        typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public int getCount() {
        // There is always exactly one item: the whole data object is shown as one chart.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, Context context) {
        ChartViewHolder holder = null;
        if (convertView == null){
            holder = new ChartViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jinyinbi_linechart,null);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);
            holder.titleView = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            convertView.setTag(holder);
        } else {
            holder = (ChartViewHolder) convertView.getTag();
        }
        // If any of these checks fails, the new or recycled view is returned without configuring
        // the chart.
        if (holder.chart.F() && chartData.n()!=null && chartData.n().size()>0){
            holder.chart.setDescription(" ");
            holder.chart.setDrawGridBackground(false);
            holder.chart.getLegend().e(false);
            holder.chart.setNoDataText(" ");

            XAxis xAxis = holder.chart.getXAxis();
            xAxis.a(XAxis.XAxisPosition.BOTTOM);
            xAxis.a(typeface);
            xAxis.a(false);
            xAxis.b(true);
            xAxis.h(0);
            xAxis.F().putAll(xLabelMap);

            YAxis leftAxis = holder.chart.getAxisLeft();
            leftAxis.a(typeface);
            leftAxis.a(6, true);// no more than 6
            leftAxis.b(true);
            leftAxis.g(true);
            leftAxis.a(false);
            leftAxis.j(false);
            leftAxis.a(new c(2));

            YAxis rightAxis = holder.chart.getAxisRight();
            rightAxis.e(false);

            holder.chart.setDragEnabled(true);
            holder.chart.setScaleEnabled(true);

            holder.chart.setDrawGridBackground(false);

            holder.chart.setAutoScaleMinMaxEnabled(true);
            holder.chart.setPinchZoom(false);

            // This later setScaleEnabled(false) overrides the earlier true, so scaling stays off
            // while dragging stays on.
            holder.chart.setScaleEnabled(false);
            // chartData must be a LineData here, or the cast throws ClassCastException.
            holder.chart.setData((LineData)chartData);
            // 可见范围最少为 350
            if (chartData.l() < 350 ){
                holder.chart.c(350,350);
            } else {
                holder.chart.c(chartData.l(),chartData.l());
            }
        // draw points over time
            holder.chart.b(750);
            // Only the first entry of n() is read for the title and code text.
            o dataSet = (o)chartData.n().get(0);
            if (!TextUtils.isEmpty(dataSet.D())) {
                holder.titleView.setText(dataSet.D());
                // The code text comes from the entry at the last index of x(): with ten entries,
                // f(9) is passed to L().a.
                holder.codeView.setText(dataSet.L().a(dataSet.f(dataSet.x().size() - 1)));
            }
        }
        return convertView;
    }

    private static class ChartViewHolder{
        LineChart chart;
        TextView titleView;
        TextView codeView;
    }
}
