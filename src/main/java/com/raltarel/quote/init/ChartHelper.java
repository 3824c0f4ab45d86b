/*
 * Builds and feeds the intraday price line chart and the volume bar chart of a quote screen with
 * MPAndroidChart. generateMinuteData fills a TimeData list with random-walk sample points.
 * setupLineChart and setupBarChart set each chart's look, touch behaviour, font and fixed X-axis
 * time labels. bindLineData and bindBarData turn a TimeData list into chart entries, hand them to
 * the chart and call postInvalidate so it redraws. All methods are static and keep no state
 * between calls; the previous close passed to the bind methods sets the line chart's axis range
 * and the bars' colours.
 */
package com.raltarel.quote.init;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.aa;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.h.i;
import com.raltarel.quote.theme.ChartTheme;
import com.alrevel.quote2.model.TimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChartHelper {
    /**
     * 生成分时图测试数据
     */
    public static void generateMinuteData(List<TimeData> data, float xuhao) {

        if (data == null)
            data = new ArrayList<TimeData>();

        // The list is emptied first, so calling this again replaces earlier points instead of
        // appending to them.
        data.clear();
        double minValue = 230d;
        double maxValue = 300d;
        double cjlMax = 1000d;
        int size = 500;

        Random random = new Random();

        // sign is the walk direction, +1 rising and -1 falling; since max starts exactly at 230,
        // neither bound is crossed on the first pass and the walk starts upward.
        double sign = 1d;
        double max = minValue;
        for (int i = 0; i < size; i++) {
            TimeData oneData = new TimeData();
            // 超出区间时反转走势
            if (max > maxValue || max < minValue) {
                // The bound test runs before each step, so the direction flips only after a value
                // has already left the band, and values can end slightly below 230 or above 300
                // before turning back.
                sign *= -1d;
            }
            //返回 0.0 到 1.0 之间的随机数
            max = max + sign * max * 0.0015 * Math.random();
            // The stored close is the value after a step of at most 0.15% of the previous value,
            // so from 230 a single step moves at most 0.345; the volume field gets that price plus
            // 1000.
            oneData.setClose(max);
            oneData.setCjl(max + cjlMax);
            data.add(oneData);
        }

        int count = 0;
        double total = 0;

        // Second pass: total is a running sum and count is incremented before dividing, so point k
        // (0-based) gets the mean of the first k+1 closes, e.g. closes 230 and 232 give means 230
        // then 231.
        while (count < data.size()) {
            total += data.get(count).getClose();
            count++;
            data.get(count - 1).setStockMeanLine(total / count);

            double close = data.get(count - 1).getClose();
            // zde is the change from xuhao and zdf is that change as a percentage of xuhao: close
            // 231 with xuhao 230 gives 1 and about 0.435; with xuhao 0 the double division yields
            // infinity or NaN instead of throwing.
            double zde = close - xuhao;//涨跌额
            data.get(count - 1).setZde(zde);//数据放入集合

            double zdf = (zde / xuhao) * 100; //涨跌幅
            data.get(count - 1).setZdf(zdf);//数据放入集合
        }
    }

    /**
     * 配置分时图的呈现形式
     */
    public static void setupLineChart(Context mContext, LineChart chart) {

        // Sets appearance and interaction only; the entries and the Y-axis ranges are supplied
        // later by bindLineData.
        chart.setDescription("");
        chart.setNoDataTextDescription("无分时数据");
        chart.setHighlightEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setAutoScaleMinMaxEnabled(false);
        chart.setPinchZoom(false);

        // The font is read from the app's assets on every call and applied to the X axis and both
        // Y axes below.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");

        // 禁用图标说明(可收缩)
        chart.getLegend().e(false);

        // X 坐标轴参数初始化
        XAxis xAxis = chart.getXAxis();
        // 设定 X 坐标轴的字体
        xAxis.a(tf);
        xAxis.a(true);
        xAxis.b(true);
        xAxis.h(0);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.g(true);
        // 设置 X 坐标轴的自定义刻度和索引标记
        Map<Integer, aa> xValue = xAxis.F();
        // The custom label map is cleared before the fixed time marks are added, so repeated setup
        // does not leave stale entries; its keys are integer X positions.
        xValue.clear();
        xValue.put(1, new aa("    20:00", 0, true, false));
        xValue.put(240, new aa("00:00", 0, true, true));
        xValue.put(390, new aa("02:30", 0, true, true));
        xValue.put(540, new aa("11:30", 0, true, true));
        xValue.put(660, new aa("15:30", 0, true, true));

        // Y 坐标轴参数初始化 (左)
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.a(tf);
        axisLeft.a(true);
        axisLeft.f(true);
        // 显示两位小数
        axisLeft.a(new com.github.mikephil.charting.h.c(2));
        // 坐标轴绘制到图表内部
        axisLeft.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // 设置要绘制的标签数
        axisLeft.a(5, true);
        axisLeft.j(false);

        // The right axis gets its own label formatter; bindLineData later gives it a range
        // expressed as a percentage of the previous close.
        YAxis axisRight = chart.getAxisRight();
        axisRight.a(tf);
        // 设置要绘制的标签数
        axisRight.a(5, true);
        // 坐标轴绘制到图表内部
        axisRight.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRight.f(true);
        axisRight.f(0f);
        // 设置标签显示带百分号
        axisRight.a(new i());
        axisRight.j(false);
        // 禁用绘制 Y 轴最上及最下端轴线值与网格线
        axisRight.a(false);
    }

    /**
     * 给分时折线图设定数据
     */
    public static void bindLineData(LineChart lineChart, int ZQSL, ArrayList<TimeData> timeDatas, float preClose) {

        // X labels are just the indexes 0 to ZQSL-1 as strings, so ZQSL sets how many slots the
        // axis has, however many points timeDatas holds.
        ArrayList<String> xValue = new ArrayList<String>();

        for (int i = 0; i < ZQSL; i++) {
            xValue.add("" + i);
        }

        // Y 轴对应的坐标数据集合
        ArrayList<Entry> valueCurMinute = new ArrayList<Entry>();
        ArrayList<Entry> valueAvgMinute = new ArrayList<Entry>();

        // timeDatas must be non-null; with zero or one element only the previous-close point is
        // added to the price line and the average line stays empty.
        int size = timeDatas.size();

        float curMinute;
        float mean;
        // last and lastMean carry the most recent positive price and average forward, starting
        // from preClose.
        float last = preClose;
        float lastMean = last;

        // 首个点为昨收价
        valueCurMinute.add(new Entry(last, 0));

        //组成图表点数据
        for (int i = 1; i < size; i++) {
            //当前价格点
            curMinute = (float) timeDatas.get(i).getClose();
            // A close of 0 or below repeats the previous positive price, or preClose if none has
            // appeared yet, so the line never drops to zero.
            if(curMinute>0) last = curMinute;
            //分时均线点
            mean = (float) timeDatas.get(i).getStockMeanLine();
            if(mean>0) lastMean = mean;
            // Entries start at x index 1 because index 0 holds preClose, so element 0 of timeDatas
            // is never read; each entry also carries its TimeData object.
            valueCurMinute.add(new Entry(last, i,timeDatas.get(i)));
            valueAvgMinute.add(new Entry(lastMean, i,timeDatas.get(i)));
        }

        // 设定折线1 数据
        LineDataSet setValue = new LineDataSet(valueCurMinute, "DataSet 分时线数据");
        setValue.a(YAxis.AxisDependency.LEFT);

        setValue.m(ChartTheme.colorLabel);
        setValue.e(ChartTheme.scaleX);
        setValue.k(true);
        setValue.q(50);
        setValue.p(ChartTheme.colorLabel);

        setValue.e(false);
        setValue.i(true);

        setValue.e(ChartTheme.colorLine1);
        setValue.c(ChartTheme.scaleY);

        // 设定高亮线的配置
        setValue.n(true);  //竖线
        setValue.j(false);
        setValue.a(false); //横线
        setValue.g(false); // 取消区域高亮

        setValue.b(true);
        setValue.a(new com.github.mikephil.charting.h.c(2));

        // 设定折线2 数据（均线）
        LineDataSet avgSetValue = new LineDataSet(valueAvgMinute,
                "DataSet 分时线均线数据");
        avgSetValue.a(YAxis.AxisDependency.LEFT);
        avgSetValue.m(ChartTheme.colorMarker);
        avgSetValue.e(ChartTheme.scaleX);

        avgSetValue.k(false);
        avgSetValue.e(false);
        avgSetValue.n(false);
        avgSetValue.j(false);
        avgSetValue.a(false);
        avgSetValue.g(false); // 取消区域高亮
        avgSetValue.h(false);

        // 折线数据的集合
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        // data set 0
        dataSets.add(setValue);

        // data set 1
        dataSets.add(avgSetValue);

        // 定义图表数据
        LineData lineChartData = new LineData(xValue, dataSets);

        // yuzhi1 is the smallest half-range allowed, 0.5% of preClose.
        float yuzhi1 = 0.005f;

        // 相对昨收的最大偏离比例
        float high = Math.abs((lineChartData.i() - preClose) / preClose);
        float low =Math.abs((preClose-lineChartData.h()) / preClose);
        if (!(high > low)) high = low;  //哪个大用哪个

        // 最小偏离比例
        if (high < yuzhi1) {
            high = yuzhi1;
        }

        YAxis leftY = lineChart.getAxisLeft();
        // Both axes get bounds symmetric around preClose: with preClose 100 and high 0.005 the
        // left axis receives 100.5 and 99.5 and the right axis 0.5 and -0.5; a preClose of 0 makes
        // the deviations divide by zero and yields infinite or NaN bounds.
        leftY.h((1f + high) * preClose);
        leftY.g((1f - high) * preClose);

        YAxis rightY = lineChart.getAxisRight();
        rightY.h(high * 100f);
        rightY.g(-1f * high * 100f);
        lineChart.getAxisLeft().f(preClose);

        lineChart.setData(lineChartData);
        // postInvalidate requests a redraw and may be called from a thread other than the UI
        // thread.
        lineChart.postInvalidate();

    }

    /**
     * 配置条状图的呈现形式
     */
    public static void setupBarChart(Context mContext, BarChart chart) {
        // Unlike the line chart, touch is disabled here, so the bar chart cannot be dragged or
        // tapped.
        chart.setDescription("");
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawValueAboveBar(false);

        /** 禁用图标说明(可收缩) */
        chart.getLegend().e(false);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "OpenSans-Regular.ttf");
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.a(tf);
        axisLeft.a(true);
        // 允许绘制最小和最大刻度线
        axisLeft.j(true);
        // 设置要绘制的标签数
        axisLeft.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.a(3, true);

        YAxis axisRight = chart.getAxisRight();
        axisRight.a(tf);
        axisRight.j(true);
        // 禁止绘制 Y 轴的轴线
        axisRight.a(false);
        // 禁用绘制 Y 轴的轴线 (坐标轴 - 线)
        axisRight.h(false);
        // 设置要绘制的标签数
        axisRight.a(0, false);

        XAxis xAxis = chart.getXAxis();
        xAxis.a(tf);
        xAxis.c(false);
        xAxis.e(10f);
        xAxis.c(Color.GRAY);

        xAxis.a(true);
        xAxis.b(true);

        xAxis.h(0);

        xAxis.g(true);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        // 设置 X 坐标轴的自定义刻度和索引标记
        Map<Integer, aa> xValue = xAxis.F();
        // The same time positions as the line chart's X axis are used, and earlier entries are
        // cleared first.
        xValue.clear();
        xValue.put(1, new aa("    20:00", 0, false, false));
        xValue.put(240, new aa("00:00", 0, false, true));
        xValue.put(390, new aa("02:30", 0, false, true));
        xValue.put(540, new aa("11:30", 0, false, true));
        xValue.put(660, new aa("15:30    ", 0, false, true));
    }

    /**
     * 给条状图设定数据
     */
    public static void bindBarData(BarChart barChart, int ZQSL,
                                   ArrayList<TimeData> timeDatas, float preClose) {
        // These X labels match the ones bindLineData builds, so the bars use the same 0 to ZQSL-1
        // slots as the price line.
        ArrayList<String> xValue = new ArrayList<String>();
        for (int i = 0; i < ZQSL; i++) {
            xValue.add("" + i);
        }

        ArrayList<BarEntry> arrayList = new ArrayList<BarEntry>();
        List<Integer> colors = new ArrayList<Integer>();

        int size = timeDatas.size();
        // The loop runs once, adding a zero-height bar at index 0 in the rise colour, matching the
        // preClose point at index 0 of the line chart.
        for (int i = 0; i < 1; i++) {
            arrayList.add(new BarEntry(0f, i));
            colors.add(ChartTheme.colorRise);
        }

        float curMinuteValue = 0;
        float last = preClose;
        int currentColor;

        // Element 0 of timeDatas is skipped as in bindLineData, and one colour is added per bar in
        // the same order, keeping colors in step with arrayList.
        for (int i = 1; i < size; i++) {

            currentColor = ChartTheme.colorRise;
            curMinuteValue = (float) timeDatas.get(i).getCjl();

            last = (float) timeDatas.get(i).getClose();
            // Close above preClose picks colorFall, below picks colorAxis and equal keeps
            // colorRise; with preClose 100, a close of 101 gets colorFall.
            if (last > preClose) {
                currentColor = ChartTheme.colorFall;
            } else if (last < preClose) {
                currentColor = ChartTheme.colorAxis;
            }

            // The negated test also catches NaN, so a negative or NaN volume is drawn as a zero
            // bar.
            if (!(curMinuteValue >= 0f)) {
                curMinuteValue = 0f;
            }
            //后续用到 将结构体过去
            arrayList.add(new BarEntry(curMinuteValue, i,timeDatas.get(i)));

            colors.add(currentColor);
        }

        // The data set is built with the per-bar colour list and attached before the chart is
        // asked to redraw.
        BarData newData = new BarData(xValue);
        BarDataSet colorChartData = new BarDataSet(arrayList,
                "DataSet 条状表数据");
        colorChartData.a(YAxis.AxisDependency.LEFT);
        colorChartData.m(ChartTheme.colorFall);
        colorChartData.a(colors);
        colorChartData.g(false);
        colorChartData.a(40f);
        colorChartData.e(false);
        colorChartData.e(ChartTheme.colorLine1);
        colorChartData.c(ChartTheme.scaleY);
        colorChartData.d(false);
        colorChartData
                .a(new com.github.mikephil.charting.h.c(0));
        colorChartData.a(true);
        colorChartData.b(0.5f);

        newData.a(colorChartData);
        barChart.setData(newData);
        barChart.postInvalidate();
    }
}
