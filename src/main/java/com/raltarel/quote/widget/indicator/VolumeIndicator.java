/*
 * Computes and draws a volume sub-chart. setKlineData attaches a Volume to each bar, holding its
 * raw volume and three simple moving averages whose periods come from indexType.param. The
 * drawing, label and title methods read those stored values back. updateRange fixes the value
 * range in the shared ChartSettings, and drawIndicator and drawMovingAverages map values to pixels
 * through subBottom, subMinValue and subValueScale. Bars and average segments are laid out one
 * candleWidth apart, starting at chartSettings.startIndex.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.List;

/**
 * 量。
 */
public class VolumeIndicator extends IndexRenderer {

    public VolumeIndicator(IndexTypeBean indexType) {
        super(indexType);
        // Entries 0 to 2 of colors colour the three average lines in period order, and the same
        // array colours the title segments.
        this.colors = RaltaRelApplication.dataManager.maColors;
    }

    @Override
    public void setKlineData(List<KLineData> KLineData_s) {
        super.setKlineData(KLineData_s);
        // Holds one running window sum per period. The array is shared by every calcAverage call
        // in the loop, so between bars each slot carries the most recent period-1 volumes.
        double[] sums = new double[]{0, 0, 0};
        for (int i = 0; i < KLineData_s.size(); i++) {
            double num = KLineData_s.get(i).getCjl();

            // The three averages for bar i are computed in order 0, 1, 2, and each one only
            // touches its own slot of sums.
            KLineData_s.get(i).setVolume(new KLineData.Volume(num,
                    calcAverage(KLineData_s, 0, indexType.param[0], i, sums),
                    calcAverage(KLineData_s, 1, indexType.param[1], i, sums),
                    calcAverage(KLineData_s, 2, indexType.param[2], i, sums)));
        }
    }

    /**
     * Adds the current bar's volume to its slot and returns the average once the window is full.
     * Before the return, it removes the oldest volume of the window from the slot.
     */
    private double calcAverage(List<KLineData> KLineData_s, int sumIndex, int maDay, int currentIndex,
                               double[] sums) {
        double num = KLineData_s.get(currentIndex).getCjl();
        sums[sumIndex] = sums[sumIndex] + num;
        double sum = sums[sumIndex];

        double ma = 0;
        // Until the window holds maDay bars, the average stays 0. This is why labels, the title
        // and the lines all skip positions below period-1.
        if (currentIndex >= maDay - 1) {
            ma = sum / maDay;
            // Removing the oldest bar leaves maDay-1 volumes, so adding the next bar restores a
            // full window. With maDay=5, at index 4 the sum covers bars 0..4 and the average is
            // sum/5; bar 0 is then removed, and index 5 adds bar 5 to give bars 1..5.
            sums[sumIndex] = sums[sumIndex] - KLineData_s.get(currentIndex - maDay + 1).getCjl();
        }
        return ma;
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> KLineData_s, ChartSettings chartSettings) {
        super.drawIndicator(canvas, KLineData_s, chartSettings);

        int j = 0;
        KLineData KLineData;

        double last = Double.NaN;
        int[] v = RaltaRelApplication.dataManager.volumeColors;

        // Nothing is drawn when there is no bar at or after the first visible index.
        if (KLineData_s == null || KLineData_s.size() <= chartSettings.startIndex) {
            return;
        }
        for (int i = chartSettings.startIndex; i < KLineData_s.size(); i++) {
            // At most visibleCount bars are drawn. j counts the drawn bars from 0 and picks each
            // bar's horizontal slot.
            if (i >= chartSettings.visibleCount + chartSettings.startIndex) {
                break;
            }
            KLineData = KLineData_s.get(i);

            double open = KLineData.getOpen();
            double close = KLineData.getClose();

            // A rising bar is drawn hollow in v[0] and a falling bar filled in v[1].
            if (close > open) {
                chartSettings.paint.setStyle(Paint.Style.STROKE);
                chartSettings.paint.setColor(v[0]);
            } else if (close < open) {
                chartSettings.paint.setStyle(Paint.Style.FILL);
                chartSettings.paint.setColor(v[1]);
            } else {
                // Flat bar: compare with the previous close
                if (Double.isNaN(last)) {
                    chartSettings.paint.setStyle(Paint.Style.STROKE);
                    chartSettings.paint.setColor(v[0]);
                    last = close;
                }
                // The first flat bar on screen has no previous close, so last takes its own close
                // and the bar is drawn like a rising one. Later flat bars are hollow unless their
                // close is below the previous bar's close.
                if (close >= last) {
                    chartSettings.paint.setStyle(Paint.Style.STROKE);
                    chartSettings.paint.setColor(v[0]);
                } else {
                    chartSettings.paint.setStyle(Paint.Style.FILL);
                    chartSettings.paint.setColor(v[1]);
                }
            }

            // Each bar fills the first three quarters of its candleWidth slot. With candleWidth
            // 20, the bar at j=2 spans base+40 to base+55, leaving a 5-pixel gap before the next
            // bar.
            float left = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * j;
            float right = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * (j + 1) -
                    chartSettings.candleWidth * 0.25f;
            // bottom is the y of volume 0. Because updateRange sets subMinValue to 0, it equals
            // subBottom, and the bar's top lies num*subValueScale above it.
            float bottom = chartSettings.subBottom - (0 - chartSettings.subMinValue) * chartSettings.subValueScale;
            canvas.drawRect(left, chartSettings.subBottom - ((float)KLineData.getVolume().getNum() - chartSettings.subMinValue) * chartSettings.subValueScale, right, bottom, chartSettings.paint);

            // last is updated after every bar, not only flat ones, so the flat-bar check always
            // compares with the bar drawn just before.
            last = close;
            j++;
        }

        // The averages are drawn after the bars so that the lines lie on top of them.
        drawMovingAverages(canvas, KLineData_s, chartSettings);
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> KLineData_s, ChartSettings chartSettings, int position,
                              int num) {
        // Each reading shows "--" until the position has a full window, which matches the 0
        // placeholder from calcAverage. Values are formatted by formatWan with 2 decimals.
        labels = new String[]{
                "MA" + indexType.param[0] + ":" + (position >= indexType.param[0] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa5(), 2, false)
                        : "--") + "  ",
                "MA" + indexType.param[1] + ":" + (position >= indexType.param[1] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa10(), 2, false)
                        : "--") + "  ",
                "MA" + indexType.param[2] + ":" + (position >= indexType.param[2] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa20(), 2, false)
                        : "--"),
        };

        super.drawLabels(canvas, KLineData_s, chartSettings, position, num);
    }

    private void drawMovingAverages(Canvas canvas, List<KLineData> KLineData_s, ChartSettings chartSettings) {
        int j = 0;
        KLineData KLineData;
        float startX, startY, stopX, stopY;
        chartSettings.indicatorColors = colors;

        chartSettings.paint.setStyle(Paint.Style.FILL);
        chartSettings.paint.setStrokeWidth(2);
        // Each step draws a segment from bar i to bar i+1. The loop therefore stops one bar before
        // the list end and one before the visible end, keeping i+1 a valid and visible index.
        for (int i = chartSettings.startIndex; i < KLineData_s.size() - 1; i++) {
            if (i >= chartSettings.visibleCount + chartSettings.startIndex - 1) {
                break;
            }
            KLineData = KLineData_s.get(i);

            // The x offset candleWidth * 0.75 / 2 is the centre of a bar's drawn width. With
            // candleWidth = 20 that is 7.5.
            startX = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * j + chartSettings.candleWidth *
                    0.75f / 2;
            stopX = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * (j + 1) + chartSettings
                    .candleWidth * 0.75f / 2;

            // A segment is drawn only when bar i already has a full window. Bar i+1 then has one
            // too, so both ends are real averages rather than the 0 placeholder.
            if (i >= indexType.param[0] - 1) {
                startY = (float) (chartSettings.subBottom - (KLineData.getVolume().getMa5() - chartSettings.subMinValue) *
                        chartSettings.subValueScale);
                stopY = (float) (chartSettings.subBottom - (KLineData_s.get(i + 1).getVolume().getMa5() -
                        chartSettings.subMinValue) * chartSettings.subValueScale);
                chartSettings.paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, stopX, stopY, chartSettings.paint);
            }
            if (i >= indexType.param[1] - 1) {
                // Draw Line from i to i +1
                startY = (float) (chartSettings.subBottom - (KLineData.getVolume().getMa10() - chartSettings.subMinValue) *
                        chartSettings.subValueScale);
                stopY = (float) (chartSettings.subBottom - (KLineData_s.get(i + 1).getVolume().getMa10() -
                        chartSettings.subMinValue) * chartSettings.subValueScale);

                chartSettings.paint.setColor(colors[1]);
                canvas.drawLine(startX, startY, stopX, stopY, chartSettings.paint);
            }
            if (i >= indexType.param[2] - 1) {
                // Draw Line from i to i +1
                startY = (float) (chartSettings.subBottom - (KLineData.getVolume().getMa20() - chartSettings.subMinValue) *
                        chartSettings.subValueScale);
                stopY = (float) (chartSettings.subBottom - (KLineData_s.get(i + 1).getVolume().getMa20() -
                        chartSettings.subMinValue) * chartSettings.subValueScale);

                chartSettings.paint.setColor(colors[2]);
                canvas.drawLine(startX, startY, stopX, stopY, chartSettings.paint);
            }
            j++;
        }
    }

    @Override
    public void updateRange(List<KLineData> KLineData_s, ChartSettings chartSettings) {
        super.updateRange(KLineData_s, chartSettings);
        // startIndex must be a valid index here. The floor is fixed at 0 so bars rise from the
        // axis. The ceiling starts at the first visible bar's volume and grows with each visible
        // bar's Volume.getMax().
        chartSettings.subMaxValue = (float) KLineData_s.get(chartSettings.startIndex).getVolume().getNum();
        chartSettings.subMinValue = 0;
        for (int i = chartSettings.startIndex; i < KLineData_s.size(); i++) {
            if (i >= chartSettings.visibleCount + chartSettings.startIndex) {
                break;
            }
            chartSettings.subMaxValue = (float) Math.max(KLineData_s.get(i).getVolume().getMax(), chartSettings.subMaxValue);
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> KLineData_s, int position, int num) {
        // The title is the parameter string followed by the three average readings, using the same
        // "--" rule as the labels.
        String[] sTitle = new String[]{
                indexType.toParamString(),
                "MA" + indexType.param[0] + ":" + (position >= indexType.param[0] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa5(), 2, false)
                        : "--") + "  ",
                "MA" + indexType.param[1] + ":" + (position >= indexType.param[1] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa10(), 2, false)
                        : "--") + "  ",
                "MA" + indexType.param[2] + ":" + (position >= indexType.param[2] - 1 ? NumberFormatter.getInstance().formatWan(KLineData_s.get(position).getVolume().getMa20(), 2, false)
                        : "--"),
        };
        return ToastUtils.getInstance().buildSpannable(sTitle, colors);
    }

    @Override
    public int initParams() {
        // Each period is limited to 1..250, and the defaults are 5, 10 and 20.
        indexType.setParamMax(new int[]{250, 250, 250});
        indexType.setParamMin(new int[]{1, 1, 1});
        indexType.setDefaultParam(new int[]{5, 10, 20});
        // A missing or wrongly sized param array is replaced with a copy of the defaults. This
        // keeps reads of param[0..2] in range, and later edits to param leave defaultParam
        // unchanged.
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
    return R.layout.fragment_setting_vol;
    }
}
