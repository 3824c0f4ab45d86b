/*
 * Generates or enriches lists of K-line bars and turns them into data for a CombinedChart.
 * fillMockData fills a list with 500 random-walk bars, and computeIndicators works on a list the
 * caller supplies. Both compute MA5/10/20/60 from closes and then run IndexCalculator for a series
 * of index types, storing the results on each KLineData. Two style methods configure a chart, and
 * updateChart and updateIndexChart rebuild its data on each refresh through the private create
 * methods, which turn stored values into candle, bar and line sets keyed by list index. Most
 * create methods read indicator objects without a null check, so indicators must be computed
 * before a chart is updated.
 */
package com.raltarel.quote.init;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.alrevel.quote2.model.KLineData;
import com.raltarel.quote.theme.ChartTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Static methods only and no fields, so the class keeps no state between calls.
 */
public class KLineChartHelper {

    /**
     * Clears the given list and refills it with 500 generated bars, then runs the same
     * moving-average pass as computeIndicators and calls IndexCalculator for each type listed
     * below; unlike computeIndicators, it does not compute CR or RSI.
     */
    public static void fillMockData(ArrayList<KLineData> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        // currentPrice drives the walk, and lastClose holds the previous bar's close for the
        // change ratio; both start at 230, the lower limit tested in the loop.
        double currentPrice = 230;
        double lastClose = 230;
        // signal is the walk's direction, +1 for up and -1 for down.
        int signal = 1;
        Random random = new Random();

        for (int i = 0; i < 500; i++) {
            final KLineData mockData = new KLineData();
            double changep;
            double high;
            double low;
            double open;
            double close;
            double cjl;

            // The direction flips on each step where the price is above 1000 or below 230. A start
            // of exactly 230 is not below 230, so the first steps rise.
            if (currentPrice > 1000 || currentPrice < 230) {
                signal *= -1;
            }

            // Each step moves the price by a random 0 to 2 percent of itself in the current
            // direction; for example, 500 with Math.random() at 0.5 and signal 1 becomes 505.
            currentPrice += currentPrice * 0.02 * Math.random() * signal;

            // Bar shape from the new price p: high is p, low is 2 percent below it, open sits 1
            // percent of p above low, and close is open moved 1.5 percent up or down by a coin
            // flip (pow(-1, 0 or 1)). For p = 500, high is 500, low 490, open 495, and close
            // 502.425 or 487.575.
            changep = 0.02 * currentPrice;
            high = currentPrice;
            low = currentPrice - changep;
            open = 0.01 * currentPrice + low;
            close = Math.pow(-1, random.nextInt(2)) * open * 0.015 + open;
            cjl = close;

            // Change ratio against the previous close. The first bar compares against the starting
            // 230, so a close of 234.6 gives (234.6 - 230) / 230 = 0.02.
            mockData.setChangep((close - lastClose) / lastClose);
            mockData.setHighPrice(high);
            mockData.setLowPrice(low);
            mockData.setOpen(open);
            mockData.setClose(close);
            mockData.setCjl(cjl);

            dataList.add(mockData);
            lastClose = close;
        }

        // One running sum per window. Each sum adds the current close and, once its window is
        // full, drops the oldest close right after the average is taken, so from then on it enters
        // the next step holding the last N-1 closes.
        double sum5 = 0, sum10 = 0, sum20 = 0, sum60 = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // MA5/MA10/MA20/MA60 from running sums of the close price
            double ma5, ma10, ma20, ma60;
            sum5 += dataList.get(i).getClose();
            sum10 += dataList.get(i).getClose();
            sum20 += dataList.get(i).getClose();
            sum60 += dataList.get(i).getClose();

            // The checks nest, which works because a larger window always needs a larger i. Until
            // a window is full its average is NaN, so bars 0 to 3 have no MA5, 0 to 8 no MA10, 0
            // to 18 no MA20 and 0 to 58 no MA60. At i = 4 the sum holds closes 0 to 4, ma5 is
            // their mean, and close 0 is removed.
            if (i >= 4) {
                ma5 = sum5 / 5;
                sum5 -= dataList.get(i - 4).getClose();

                if (i >= 9) {
                    ma10 = sum10 / 10;
                    sum10 -= dataList.get(i - 9).getClose();

                    if (i >= 19) {
                        ma20 = sum20 / 20;
                        sum20 -= dataList.get(i - 19).getClose();

                        if (i >= 59) {
                            ma60 = sum60 / 60;
                            sum60 -= dataList.get(i - 59).getClose();
                        } else {
                            ma60 = Float.NaN;
                        }
                    } else {
                        ma20 = Float.NaN;
                        ma60 = Float.NaN;
                    }
                } else {
                    ma10 = Float.NaN;
                    ma20 = Float.NaN;
                    ma60 = Float.NaN;
                }
            } else {
                ma5 = Float.NaN;
                ma10 = Float.NaN;
                ma20 = Float.NaN;
                ma60 = Float.NaN;
            }

            // Float.NaN widens to a double NaN here, and the create methods later read these four
            // values back through getDayMovingAverage.
            KLineData.DayMovingAverage dayMA = new KLineData.DayMovingAverage(ma5, ma10, ma20, ma60);
            dataList.get(i).setDayMovingAverage(dayMA);
        }

        // Each type listed is computed over the whole list after the averages; the create methods
        // later read the VOL, BOLL, MACD and KDJ results from each bar.
        IndexCalculator.calculate(dataList, IndexType.VOL);
        IndexCalculator.calculate(dataList, IndexType.BOLL);
        IndexCalculator.calculate(dataList, IndexType.MACD);
        IndexCalculator.calculate(dataList, IndexType.KDJ);
        IndexCalculator.calculate(dataList, IndexType.BIAS);
        IndexCalculator.calculate(dataList, IndexType.ARBR);
        IndexCalculator.calculate(dataList, IndexType.CCI);
        IndexCalculator.calculate(dataList, IndexType.DMA);
        IndexCalculator.calculate(dataList, IndexType.OBV);
        IndexCalculator.calculate(dataList, IndexType.DMI);
        IndexCalculator.calculate(dataList, IndexType.PSY);
        IndexCalculator.calculate(dataList, IndexType.SAR);
        IndexCalculator.calculate(dataList, IndexType.TRIX);
    }


    /**
     * Runs the same moving-average pass as fillMockData on a caller-supplied list, then calls
     * IndexCalculator for each listed type, including CR and RSI. The list is changed in place and
     * the same reference is returned. An empty list skips the loop and is passed on as is; a null
     * list throws NullPointerException at dataList.size().
     */
    public static ArrayList<KLineData> computeIndicators(ArrayList<KLineData> dataList) {

        // Example: for closes 10, 11, 12, 13 and 14, at i = 4 the sum is 60 and ma5 is 12; the 10
        // is then removed, leaving 50 for the next step.
        double sum5 = 0, sum10 = 0, sum20 = 0, sum60 = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // MA5/MA10/MA20/MA60 from running sums of the close price
            double ma5, ma10, ma20, ma60;
            sum5 += dataList.get(i).getClose();
            sum10 += dataList.get(i).getClose();
            sum20 += dataList.get(i).getClose();
            sum60 += dataList.get(i).getClose();

            if (i >= 4) {
                ma5 = sum5 / 5;
                sum5 -= dataList.get(i - 4).getClose();

                if (i >= 9) {
                    ma10 = sum10 / 10;
                    sum10 -= dataList.get(i - 9).getClose();

                    if (i >= 19) {
                        ma20 = sum20 / 20;
                        sum20 -= dataList.get(i - 19).getClose();

                        if (i >= 59) {
                            ma60 = sum60 / 60;
                            sum60 -= dataList.get(i - 59).getClose();
                        } else {
                            ma60 = Float.NaN;
                        }
                    } else {
                        ma20 = Float.NaN;
                        ma60 = Float.NaN;
                    }
                } else {
                    ma10 = Float.NaN;
                    ma20 = Float.NaN;
                    ma60 = Float.NaN;
                }
            } else {
                ma5 = Float.NaN;
                ma10 = Float.NaN;
                ma20 = Float.NaN;
                ma60 = Float.NaN;
            }

            KLineData.DayMovingAverage dayMA = new KLineData.DayMovingAverage(ma5, ma10, ma20, ma60);
            dataList.get(i).setDayMovingAverage(dayMA);
        }

        // The same sequence as in fillMockData, with CR and RSI added, run in the order shown.
        IndexCalculator.calculate(dataList, IndexType.VOL);
        IndexCalculator.calculate(dataList, IndexType.BOLL);
        IndexCalculator.calculate(dataList, IndexType.MACD);
        IndexCalculator.calculate(dataList, IndexType.KDJ);
        IndexCalculator.calculate(dataList, IndexType.BIAS);
        IndexCalculator.calculate(dataList, IndexType.ARBR);
        IndexCalculator.calculate(dataList, IndexType.CCI);
        IndexCalculator.calculate(dataList, IndexType.CR);
        IndexCalculator.calculate(dataList, IndexType.DMA);
        IndexCalculator.calculate(dataList, IndexType.OBV);
        IndexCalculator.calculate(dataList, IndexType.DMI);
        IndexCalculator.calculate(dataList, IndexType.PSY);
        IndexCalculator.calculate(dataList, IndexType.RSI);
        IndexCalculator.calculate(dataList, IndexType.SAR);
        IndexCalculator.calculate(dataList, IndexType.TRIX);
        return dataList;
    }

    /**
     * Styles a chart and loads the OpenSans-Regular.ttf asset through the Context.
     * Typeface.createFromAsset runs on every call and throws if the asset cannot be loaded.
     */
    public static void applyChartStyle(Context context, CombinedChart mChart) {
        // With Y scaling and double-tap zoom off, pinch and drag only zoom and pan horizontally.
        // Auto-scaling lets the Y range follow the visible bars, and the highlight follows a drag.
        mChart.setDescription("");
        mChart.setPinchZoom(true);
        mChart.setDragEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setHighlightPerDragEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.getLegend().e(false);
        Typeface typeface_regular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        // Both Y axes take the loaded typeface and draw their labels inside the chart area; the
        // two axes are otherwise set up with different calls and values.
        YAxis leftYAxis = mChart.getAxisLeft();
        leftYAxis.a(typeface_regular);
        leftYAxis.a(5, true);
        leftYAxis.a(true);
        leftYAxis.b(true);
        leftYAxis.i(10f);
        leftYAxis.j(10f);
        leftYAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.j(false);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.a(typeface_regular);
        rightYAxis.b(true);
        rightYAxis.h(true);
        rightYAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.a(2, true);
        rightYAxis.i(10f);
        rightYAxis.j(10f);
        rightYAxis.a(false);
        rightYAxis.j(false);

        // The X axis is placed at the bottom of the chart.
        XAxis xAxis = mChart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.c(false);
    }

    /**
     * Lighter variant that needs no Context. It loads no typeface, makes no highlight-per-drag
     * call and, unlike applyChartStyle, sets the draw order.
     */
    public static void applyBaseChartStyle(CombinedChart mChart) {
        mChart.setDescription("");
        mChart.setPinchZoom(true);
        mChart.setDragEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().e(false);
        // CombinedChart paints data types in the order of this array, so bars and candles are
        // drawn first and lines last. MA, BOLL, DEA/DIFF and volume-average lines therefore appear
        // on top.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // Both Y axes again keep their labels inside the chart, and the X axis is again at the
        // bottom.
        YAxis leftYAxis = mChart.getAxisLeft();
        leftYAxis.b(true);
        leftYAxis.a(true);
        leftYAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.a(3, true);
        leftYAxis.j(true);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.b(true);
        rightYAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.j(true);
        rightYAxis.a(false);
        rightYAxis.a(0, false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.c(false);
        xAxis.a(false);
        xAxis.b(true);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * 更新主图数据
     *
     * @param mChart        主图布局
     * @param datas         数据
     * @param colorIndex    为BOLL时叠加布林线，否则叠加均线
     */
    public static void updateChart(CombinedChart mChart, ArrayList<KLineData> datas, boolean isNeedAni, IndexType colorIndex) {
        mChart.f();
        // The comparison is written constant-first with ==, so a null colorIndex picks the
        // moving-average branch instead of throwing. IndexType.BOLL overlays the three BOLL lines
        // on the candles; any other value overlays the four averages.
        if (IndexType.BOLL == colorIndex) {
            mChart.setData(createBollOverlayData(datas));

        } else {
            mChart.setData(createCandleMaData(datas));
        }

        // The same two numbers are passed to the index chart in updateIndexChart, so both charts
        // get matching settings.
        mChart.c(32f, 480f);
        // The two extra calls run only when isNeedAni is true; the second gets the index of the
        // last bar, for example 499 for the 500 generated bars, or -1 for an empty list.
        if (isNeedAni) {
            mChart.t();
            mChart.a((float) (datas.size() - 1));
        }

        // invalidate asks for a redraw directly and must run on the UI thread, whereas
        // updateIndexChart uses postInvalidate.
        mChart.invalidate();
    }
    /**
     * 更新指标布局
     *
     * @param mChart2       指标布局
     * @param datas         数据
     * @param mCurrentState 指标类型
     */
    public static void updateIndexChart(CombinedChart mChart2, ArrayList<KLineData> datas, boolean isNeedAni, IndexType mCurrentState) {
        // Only VOL, BOLL, MACD and KDJ are handled. Any other IndexType keeps the chart's current
        // data but still runs the calls after the switch, and a null mCurrentState throws
        // NullPointerException at the switch.
        switch (mCurrentState) {
            case VOL:
                YAxis rightYAxis = mChart2.getAxisRight();
                rightYAxis.j(true);
                rightYAxis.f(false);

                YAxis leftYAxis = mChart2.getAxisLeft();
                leftYAxis.j(true);
                leftYAxis.f(false);
                // Volume bars with their volume averages; the VOL case passes true to both axes' j
                // call, while BOLL, MACD and KDJ pass false.
                mChart2.setData(createVolumeData(datas));
                break;
            case BOLL:
                YAxis rightYAxis_BOLL = mChart2.getAxisRight();
                rightYAxis_BOLL.j(false);
                rightYAxis_BOLL.f(false);

                YAxis leftYAxis_BOLL = mChart2.getAxisLeft();
                leftYAxis_BOLL.j(false);
                leftYAxis_BOLL.f(false);
                mChart2.setData(createBollData(datas));
                break;
            case MACD:
                YAxis rightYAxis_MACD = mChart2.getAxisRight();
                rightYAxis_MACD.j(false);
                rightYAxis_MACD.f(false);

                YAxis leftYAxis_MACD = mChart2.getAxisLeft();
                leftYAxis_MACD.j(false);
                leftYAxis_MACD.f(false);
                mChart2.setData(createMacdData(datas));
                break;
            case KDJ:
                YAxis rightYAxis_KDJ = mChart2.getAxisRight();
                rightYAxis_KDJ.j(false);
                rightYAxis_KDJ.f(true);
                rightYAxis_KDJ.f(50f);
                rightYAxis_KDJ.h(110f);
                rightYAxis_KDJ.g(-10f);

                YAxis leftYAxis_KDJ = mChart2.getAxisLeft();
                leftYAxis_KDJ.j(false);
                leftYAxis_KDJ.f(true);
                leftYAxis_KDJ.f(50f);
                leftYAxis_KDJ.h(110f);
                leftYAxis_KDJ.g(-10f);
                // Only KDJ turns auto-scaling off, and no other case here turns it back on. After
                // KDJ has been shown, the chart keeps it off until one of the style methods runs
                // again.
                mChart2.setAutoScaleMinMaxEnabled(false);
                mChart2.setData(createKdjData(datas));

                break;
        }
        // The same values as the main chart in updateChart.
        mChart2.c(32f, 480f);
        if (isNeedAni) {
            mChart2.t();
            mChart2.a((float) (datas.size() - 1));
        }

        // postInvalidate queues the redraw on the view's UI thread instead of requesting it
        // directly.
        mChart2.postInvalidate();
    }
    /**
     * K线与MA5/10/20/60均线的数据
     *
     * @param dataList 数据源
     */
    private static CombinedData createCandleMaData(ArrayList<KLineData> dataList) {
        // There is one candle per bar, and each moving-average list gets a point at x index i for
        // each bar whose DayMovingAverage is set. The NaN warm-up averages are added as points
        // too.
        ArrayList<CandleEntry> colseVals = new ArrayList<CandleEntry>();//开高低收数据
        ArrayList<Entry> ma5Vals = new ArrayList<Entry>();
        ArrayList<Entry> ma10Vals = new ArrayList<Entry>();
        ArrayList<Entry> ma20Vals = new ArrayList<Entry>();
        ArrayList<Entry> ma60Vals = new ArrayList<Entry>();

        for (int i = 0; i < dataList.size(); i++) {
            KLineData kItemEntity = dataList.get(i);
            // The KLineData is attached to each candle as its entry data, so a highlighted candle
            // leads back to its bar.
            colseVals.add(new CandleEntry(i, (float) kItemEntity.getHighPrice(), (float) kItemEntity.getLowPrice(), //
                    (float) kItemEntity.getOpen(), (float) kItemEntity.getClose(), kItemEntity));
            KLineData.DayMovingAverage dayLine = kItemEntity.getDayMovingAverage();
            if (dayLine != null) {
                // Entry takes the value first and then the x index, the reverse of the CandleEntry
                // above, which takes the x index first.
                ma5Vals.add(new Entry((float) dayLine.getMa5(), i));
                ma10Vals.add(new Entry((float) dayLine.getMa10(), i));
                ma20Vals.add(new Entry((float) dayLine.getMa20(), i));
                ma60Vals.add(new Entry((float) dayLine.getMa60(), i));
            }
        }

        // One blank label per bar: CombinedData and its data sets all share this list, and its
        // size sets the number of x positions, so it must match dataList. Blank labels leave the
        // main chart's x axis without text, while the index charts use numbers.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            //设置X轴数值
            xValues.add("");
        }

        CombinedData combinedData = new CombinedData(xValues);
        /**K线部分**/
        CandleDataSet set = new CandleDataSet(colseVals, "DataSet K线数据");

        set.a(true);
        set.a(YAxis.AxisDependency.LEFT);
        set.b(ChartTheme.scaleZ);
        set.a(ChartTheme.colorFall);
        set.a(Paint.Style.FILL);
        set.b(ChartTheme.colorRise);
        set.b(Paint.Style.STROKE);
        set.g(false);
        set.e(ChartTheme.colorLine1);
        set.c(ChartTheme.scaleY);
        set.n(true);

        /**MA部分**/
        LineDataSet lineDataSet5 = new LineDataSet(ma5Vals, "DataSet 5日均线数据");
        lineDataSet5.a(YAxis.AxisDependency.LEFT);
        lineDataSet5.m(ChartTheme.colorLine2);
        lineDataSet5.e(ChartTheme.scaleX);
        lineDataSet5.k(false);
        lineDataSet5.i(true);
        lineDataSet5.h(false);
        lineDataSet5.j(false);
        lineDataSet5.a(false);
        lineDataSet5.g(false);

        LineDataSet lineDataSet10 = new LineDataSet(ma10Vals, "DataSet 10日均线数据");
        lineDataSet10.a(YAxis.AxisDependency.LEFT);
        lineDataSet10.m(ChartTheme.colorLine3);
        lineDataSet10.e(ChartTheme.scaleX);
        lineDataSet10.k(false);
        lineDataSet10.i(true);
        lineDataSet10.j(false);
        lineDataSet10.a(false);
        lineDataSet10.g(false);
        lineDataSet10.h(false);

        LineDataSet lineDataSet20 = new LineDataSet(ma20Vals, "DataSet 20日均线数据");
        lineDataSet20.a(YAxis.AxisDependency.LEFT);
        lineDataSet20.m(ChartTheme.colorLine4);
        lineDataSet20.e(ChartTheme.scaleX);
        lineDataSet20.k(false);
        lineDataSet20.i(true);
        lineDataSet20.j(false);
        lineDataSet20.a(false);
        lineDataSet20.g(false);
        lineDataSet20.h(false);

        LineDataSet lineDataSet60 = new LineDataSet(ma60Vals, "DataSet 60日均线数据");
        lineDataSet60.a(YAxis.AxisDependency.LEFT);
        lineDataSet60.m(ChartTheme.colorHighlight);
        lineDataSet60.e(ChartTheme.scaleX);
        lineDataSet60.k(false);
        lineDataSet60.j(false);
        lineDataSet60.i(true);
        lineDataSet60.a(false);
        lineDataSet60.g(false);
        lineDataSet60.h(false);

        // The lines stay in MA5, MA10, MA20, MA60 order inside the LineData.
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet5);
        lineDataSets.add(lineDataSet10);
        lineDataSets.add(lineDataSet20);
        lineDataSets.add(lineDataSet60);
        LineData mLineData = new LineData(xValues, lineDataSets);
        // Candles and lines go into the same CombinedData; when applyBaseChartStyle has set a draw
        // order, that order decides what is painted on top.
        combinedData.a(new CandleData(xValues, set));
        combinedData.a(mLineData);
        return combinedData;
    }

    /**
     * BOLL布局的初始数据
     *
     * @param dataList 数据源
     */
    public static CombinedData createBollOverlayData(ArrayList<KLineData> dataList) {
        // Bars without a BOLL object add no point to any of the three lines. The lines can then
        // have fewer points than there are candles, while each point keeps its own x index.
        ArrayList<CandleEntry> colseVals = new ArrayList<CandleEntry>();
        ArrayList<Entry> upVals = new ArrayList<Entry>();
        ArrayList<Entry> midVals = new ArrayList<Entry>();
        ArrayList<Entry> lowVals = new ArrayList<Entry>();

        for (int i = 0; i < dataList.size(); i++) {
            KLineData kItemEntity = dataList.get(i);
            colseVals.add(new CandleEntry(i, (float) kItemEntity.getHighPrice(), (float) kItemEntity.getLowPrice(), //
                    (float) kItemEntity.getOpen(), (float) kItemEntity.getClose(), kItemEntity));
            KLineData.BOLL boll = kItemEntity.getBoll();
            if (boll != null) {
                upVals.add(new Entry((float) boll.getUpper(), i));
                // getmID supplies the middle band.
                midVals.add(new Entry((float) boll.getmID(), i));
                lowVals.add(new Entry((float) boll.getLower(), i));
            }
        }

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            xValues.add("");
        }

        CombinedData combinedData = new CombinedData(xValues);
        //数据
        CandleDataSet set = new CandleDataSet(colseVals, "DataSet K线数据");
        set.a(true);
        set.a(YAxis.AxisDependency.LEFT);
        set.b(ChartTheme.scaleZ);
        set.a(ChartTheme.colorFall);
        set.a(Paint.Style.FILL);
        set.b(ChartTheme.colorRise);
        set.b(Paint.Style.STROKE);
        set.g(false);
        set.e(ChartTheme.colorLine1);
        set.c(ChartTheme.scaleY);
        set.n(true);
        //第一条线
        LineDataSet upLine = new LineDataSet(upVals, "DataSet boll upper");
        upLine.a(YAxis.AxisDependency.LEFT);
        upLine.m(ChartTheme.colorLine2);
        upLine.e(ChartTheme.scaleX);
        upLine.k(false);
        upLine.i(true);
        upLine.h(false);
        upLine.j(false);
        upLine.a(false);
        upLine.g(false);
        //第二条线
        LineDataSet midLine = new LineDataSet(midVals, "DataSet boll middle");
        midLine.a(YAxis.AxisDependency.LEFT);
        midLine.m(ChartTheme.colorLine3);
        midLine.e(ChartTheme.scaleX);
        midLine.k(false);
        midLine.i(true);
        midLine.j(false);
        midLine.a(false);
        midLine.g(false);
        midLine.h(false);
        // 第三条线
        LineDataSet lowLine = new LineDataSet(lowVals, "DataSet boll lower");
        lowLine.a(YAxis.AxisDependency.LEFT);
        lowLine.m(ChartTheme.colorLine4);
        lowLine.e(ChartTheme.scaleX);
        lowLine.k(false);
        lowLine.i(true);
        lowLine.j(false);
        lowLine.a(false);
        lowLine.g(false);
        lowLine.h(false);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(upLine);
        lineDataSets.add(midLine);
        lineDataSets.add(lowLine);
        LineData mLineData = new LineData(xValues, lineDataSets);
        combinedData.a(new CandleData(xValues, set));
        combinedData.a(mLineData);
        return combinedData;
    }

    /**
     * 创建成交量柱状图数据
     *
     * @param dataList 数据源
     */
    private static CombinedData createVolumeData(ArrayList<KLineData> dataList) {
        // Index charts label each x position with its index as text ("0", "1", ...); the count
        // still equals dataList's size, so the index chart lines up with the main chart.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            xValues.add(i + "");
        }

        ArrayList<BarEntry> colseVals = new ArrayList<BarEntry>();
        List<Integer> valColors = new ArrayList<Integer>();
        ArrayList<Entry> ma5Vals = new ArrayList<Entry>();
        ArrayList<Entry> ma10Vals = new ArrayList<Entry>();
        ArrayList<Entry> ma20Vals = new ArrayList<Entry>();
        for (int i = 0; i < dataList.size(); i++) {
            // getVolume is used without a null check, so VOL must already be computed for every
            // bar, or getNum throws NullPointerException.
            KLineData.Volume volume = dataList.get(i).getVolume();
            float mEntryValue;
            // A negative volume is drawn as a zero-height bar; for example, -3 becomes 0.
            if (volume.getNum() >= 0) {
                mEntryValue = (float) volume.getNum();
            } else {
                mEntryValue = 0;
            }
            double changePercent = dataList.get(i).getChangep();
            int colorValue = ChartTheme.colorFlat;
            // 按涨、跌、平选择柱子颜色
            if (changePercent > 0) {
                colorValue = ChartTheme.colorRise;
            } else if (changePercent < 0) {
                colorValue = ChartTheme.colorFall;
            }
            colseVals.add(new BarEntry(mEntryValue, i, dataList.get(i)));
            // valColors gets one colour per bar in the same order as colseVals, so index k in both
            // lists refers to the same bar.
            valColors.add(colorValue);
            // Volume averages come from the Volume object and are added for every bar, whatever
            // their value.
            ma5Vals.add(new Entry((float) volume.getMa5(), i));
            ma10Vals.add(new Entry((float) volume.getMa10(), i));
            ma20Vals.add(new Entry((float) volume.getMa20(), i));
        }

        /**柱状图部分**/
        BarDataSet barDataSet = new BarDataSet(colseVals, "Bar DataSet");
        barDataSet.a(YAxis.AxisDependency.LEFT);
        barDataSet.a(valColors);
        barDataSet.g(false);
        barDataSet.a(30f);
        barDataSet.e(ChartTheme.colorLine1);
        barDataSet.c(ChartTheme.scaleY);
        barDataSet.b(true);
        barDataSet.d(false);
        barDataSet.c(ChartTheme.colorRise);
        barDataSet.a(Paint.Style.STROKE);
        barDataSet.d(ChartTheme.colorFall);
        barDataSet.b(Paint.Style.FILL);
        barDataSet.b(ChartTheme.scaleZ);

        /**MA部分**/
        LineDataSet lineDataSet5 = new LineDataSet(ma5Vals, "DataSet 5日均线数据");
        lineDataSet5.a(YAxis.AxisDependency.LEFT);
        lineDataSet5.m(ChartTheme.colorLine2);
        lineDataSet5.e(ChartTheme.scaleX);
        lineDataSet5.k(false);
        lineDataSet5.i(true);
        lineDataSet5.h(false);
        lineDataSet5.j(false);
        lineDataSet5.a(false);
        lineDataSet5.g(false);

        LineDataSet lineDataSet10 = new LineDataSet(ma10Vals, "DataSet 10日均线数据");
        lineDataSet10.a(YAxis.AxisDependency.LEFT);
        lineDataSet10.m(ChartTheme.colorLine3);
        lineDataSet10.e(ChartTheme.scaleX);
        lineDataSet10.k(false);
        lineDataSet10.i(true);
        lineDataSet10.j(false);
        lineDataSet10.a(false);
        lineDataSet10.g(false);
        lineDataSet10.h(false);

        LineDataSet lineDataSet20 = new LineDataSet(ma20Vals, "DataSet 20日均线数据");
        lineDataSet20.a(YAxis.AxisDependency.LEFT);
        lineDataSet20.m(ChartTheme.colorLine4);
        lineDataSet20.e(ChartTheme.scaleX);
        lineDataSet20.k(false);
        lineDataSet20.i(true);
        lineDataSet20.j(false);
        lineDataSet20.a(false);
        lineDataSet20.g(false);
        lineDataSet20.h(false);

        // BarData and LineData are created empty and filled set by set here, while the main
        // chart's builders pass xValues to them.
        CombinedData combinedData = new CombinedData(xValues);
        BarData barData = new BarData();
        barData.a(barDataSet);
        LineData mLineData = new LineData();
        mLineData.a(lineDataSet5);
        mLineData.a(lineDataSet10);
        mLineData.a(lineDataSet20);
        combinedData.a(barData);
        combinedData.a(mLineData);
        return combinedData;
    }

    /**
     * 创建MACD柱状图数据
     *
     * @param dataList 数据源
     */
    private static CombinedData createMacdData(ArrayList<KLineData> dataList) {
        //X轴数据源
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            //设置X轴数值
            xValues.add(i + "");
        }
        //MACD柱值
        ArrayList<BarEntry> colseMacdVals = new ArrayList<BarEntry>();
        //DEA
        ArrayList<Entry> deaVals = new ArrayList<Entry>();
        //DIFF
        ArrayList<Entry> diffVals = new ArrayList<Entry>();

        for (int i = 0; i < dataList.size(); i++) {
            // getMacd is used without a null check, so MACD must be computed for every bar first.
            KLineData.MACD macd = dataList.get(i).getMacd();
            // The bar height is the MACD value itself, which can be negative, and there is no
            // per-bar colour list here.
            colseMacdVals.add(new BarEntry((float) macd.getMacd(), i));
            deaVals.add(new Entry((float) macd.getDea(), i));
            diffVals.add(new Entry((float) macd.getDiff(), i));
        }
        /**MACD部分**/
        BarDataSet barDataSet = new BarDataSet(colseMacdVals, "DataSet bar macd");
        barDataSet.a(YAxis.AxisDependency.LEFT);
        barDataSet.g(false);
        barDataSet.a(30f);
        barDataSet.e(ChartTheme.colorLine1);
        barDataSet.c(ChartTheme.scaleY);
        barDataSet.b(true);
        barDataSet.d(false);
        barDataSet.c(ChartTheme.colorRise);
        barDataSet.a(Paint.Style.STROKE);
        barDataSet.d(ChartTheme.colorFall);
        barDataSet.b(Paint.Style.FILL);
        barDataSet.b(ChartTheme.scaleZ);
        barDataSet.a(true);

        /**DEA部分**/
        LineDataSet lineDataSetDea = new LineDataSet(deaVals, "DataSet dea");
        lineDataSetDea.a(YAxis.AxisDependency.LEFT);
        lineDataSetDea.m(ChartTheme.colorLine2);
        lineDataSetDea.e(ChartTheme.scaleX);
        lineDataSetDea.k(false);
        lineDataSetDea.i(true);
        lineDataSetDea.h(false);
        lineDataSetDea.j(false);
        lineDataSetDea.a(false);
        lineDataSetDea.g(false);

        /**DIFF部分**/
        LineDataSet lineDataSetDif = new LineDataSet(diffVals, "DataSet diff");
        lineDataSetDif.a(YAxis.AxisDependency.LEFT);
        lineDataSetDif.m(ChartTheme.colorLine3);
        lineDataSetDif.e(ChartTheme.scaleX);
        lineDataSetDif.k(false);
        lineDataSetDif.i(true);
        lineDataSetDif.j(false);
        lineDataSetDif.a(false);
        lineDataSetDif.g(false);
        lineDataSetDif.h(false);

        // One bar set plus the DEA and DIFF lines, all on the left axis.
        CombinedData combinedData = new CombinedData(xValues);
        BarData barData = new BarData();
        barData.a(barDataSet);
        LineData mLineData = new LineData();
        mLineData.a(lineDataSetDea);
        mLineData.a(lineDataSetDif);
        combinedData.a(barData);
        combinedData.a(mLineData);
        return combinedData;
    }

    /**
     * 创建KDJ曲线数据
     *
     * @param dataList 数据源
     */
    private static CombinedData createKdjData(ArrayList<KLineData> dataList) {
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            xValues.add(i + "");
        }
        ArrayList<Entry> kValues = new ArrayList<>();
        ArrayList<Entry> dValues = new ArrayList<>();
        ArrayList<Entry> jValues = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            // getKdj is used without a null check, so KDJ must be computed for every bar first.
            KLineData.KDJ kdj = dataList.get(i).getKdj();
            // Only the K points carry their KLineData; the D and J points carry none.
            kValues.add(new Entry((float) kdj.getK(), i, dataList.get(i)));
            dValues.add(new Entry((float) kdj.getD(), i));
            jValues.add(new Entry((float) kdj.getJ(), i));
        }
        /**K值部分**/
        LineDataSet lineDataSetK = new LineDataSet(kValues, "DataSet kdj k");
        lineDataSetK.a(YAxis.AxisDependency.LEFT);
        lineDataSetK.m(ChartTheme.colorLine2);
        lineDataSetK.e(ChartTheme.scaleX);
        lineDataSetK.k(false);
        lineDataSetK.i(true);
        lineDataSetK.a(IndexType.KDJ);
        lineDataSetK.h(true);
        lineDataSetK.e(ChartTheme.colorLine1);
        lineDataSetK.c(ChartTheme.scaleY);
        lineDataSetK.c(true);
        lineDataSetK.l(false);
        lineDataSetK.j(false);
        lineDataSetK.a(false);
        lineDataSetK.g(false);

        /**D值部分**/
        LineDataSet lineDataSetD = new LineDataSet(dValues, "DataSet kdj d");
        lineDataSetD.a(YAxis.AxisDependency.LEFT);
        lineDataSetD.m(ChartTheme.colorLine3);
        lineDataSetD.e(ChartTheme.scaleX);
        lineDataSetD.k(false);
        lineDataSetD.i(true);
        lineDataSetD.j(false);
        lineDataSetD.a(false);
        lineDataSetD.g(false);
        lineDataSetD.h(false);

        /**J值部分**/
        LineDataSet lineDataSetJ = new LineDataSet(jValues, "DataSet kdj j");
        lineDataSetJ.a(YAxis.AxisDependency.LEFT);
        lineDataSetJ.m(ChartTheme.colorLine4);
        lineDataSetJ.e(ChartTheme.scaleX);
        lineDataSetJ.k(false);
        lineDataSetJ.i(true);
        lineDataSetJ.j(false);
        lineDataSetJ.a(false);
        lineDataSetJ.g(false);
        lineDataSetJ.h(false);

        // KDJ holds only line data, with no bar or candle set.
        CombinedData combinedData = new CombinedData(xValues);
        LineData mLineData = new LineData();
        mLineData.a(lineDataSetK);
        mLineData.a(lineDataSetD);
        mLineData.a(lineDataSetJ);
        combinedData.a(mLineData);
        return combinedData;
    }

    /**
     * 创建BOLL曲线数据
     *
     * @param dataList 数据源
     */
    private static CombinedData createBollData(ArrayList<KLineData> dataList) {
        //X轴数据源
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            //设置X轴数值
            xValues.add(i + "");
        }

        ArrayList<Entry> upVals = new ArrayList<Entry>();
        ArrayList<Entry> midVals = new ArrayList<Entry>();
        ArrayList<Entry> lowVals = new ArrayList<Entry>();
        for (int i = 0; i < dataList.size(); i++) {
            // Unlike createBollOverlayData, there is no null check here, so BOLL must be computed
            // for every bar first.
            KLineData.BOLL boll = dataList.get(i).getBoll();
            upVals.add(new Entry((float) boll.getUpper(), i));
            midVals.add(new Entry((float) boll.getmID(), i));
            lowVals.add(new Entry((float) boll.getLower(), i));
        }
        /**UP部分**/
        LineDataSet lineDataSetUp = new LineDataSet(upVals, "DataSet boll up");
        lineDataSetUp.a(YAxis.AxisDependency.LEFT);
        lineDataSetUp.m(ChartTheme.colorLine2);
        lineDataSetUp.e(ChartTheme.scaleX);
        lineDataSetUp.k(false);
        lineDataSetUp.i(true);
        lineDataSetUp.h(false);
        lineDataSetUp.j(false);
        lineDataSetUp.a(false);
        lineDataSetUp.g(false);

        /**MID部分**/
        LineDataSet lineDataSetMid = new LineDataSet(midVals, "DataSet boll middle");
        lineDataSetMid.a(YAxis.AxisDependency.LEFT);
        lineDataSetMid.m(ChartTheme.colorLine3);
        lineDataSetMid.e(ChartTheme.scaleX);
        lineDataSetMid.k(false);
        lineDataSetMid.i(true);
        lineDataSetMid.j(false);
        lineDataSetMid.a(false);
        lineDataSetMid.g(false);
        lineDataSetMid.h(false);

        /**LOW部分**/
        LineDataSet lineDataSetLow = new LineDataSet(lowVals, "DataSet boll down");
        lineDataSetLow.a(YAxis.AxisDependency.LEFT);
        lineDataSetLow.m(ChartTheme.colorLine4);
        lineDataSetLow.e(ChartTheme.scaleX);
        lineDataSetLow.k(false);
        lineDataSetLow.i(true);
        lineDataSetLow.j(false);
        lineDataSetLow.a(false);
        lineDataSetLow.g(false);
        lineDataSetLow.h(false);

        // BOLL in the index chart holds only line data.
        CombinedData combinedData = new CombinedData(xValues);
        LineData mLineData = new LineData();
        mLineData.a(lineDataSetUp);
        mLineData.a(lineDataSetMid);
        mLineData.a(lineDataSetLow);
        combinedData.a(mLineData);
        return combinedData;
    }
}
