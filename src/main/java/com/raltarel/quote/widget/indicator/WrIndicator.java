/*
 * Computes, for each bar, how far its close lies below the highest high of a trailing window, as a
 * percentage of that window's high-low range, and draws the result as a line sub-chart.
 * setKlineData stores this value as wr2 in each bar's WR object and stores wr1 as 0. It uses
 * highestHigh and lowestLow over a window set by the single period in indexType.param. The label,
 * title, range and drawing methods read wr2 back, and ChartSettings' subMinValue and subValueScale
 * map it to pixels.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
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
 * 威廉
 */
public class WrIndicator extends IndexRenderer {

    public WrIndicator(IndexTypeBean indexType) {
        super(indexType);
        // A two-entry param array is cut down to its first entry, because every method here reads
        // only param[0].
        if (indexType.param != null && indexType.param.length == 2) {
            indexType.param = new int[]{indexType.param[0]};
        }
        this.colors = RaltaRelApplication.dataManager.wrColors;
    }

    @Override
    public void setKlineData(List<KLineData> KLineData_s) {
        super.setKlineData(KLineData_s);
        for (int i = 0; i < KLineData_s.size(); i++) {
            double close = KLineData_s.get(i).getClose();
            double wr1 = 0;
            double wr2 = 0;

            // The window covers period+1 bars. With period 14 at i=14, subList(0, 15) takes bars
            // 0..14. Bars before that keep wr2 at 0.
            if (i >= indexType.param[0]) {
                double lowestLow = lowestLow(KLineData_s.subList(i - indexType.param[0], i + 1));
                double highestHigh = highestHigh(KLineData_s.subList(i - indexType.param[0], i + 1));
                // With highest high 12, lowest low 8 and close 11, the result is
                // (12-11)/(12-8)*100 = 25. A close at the high gives 0, and a close at the low
                // gives 100.
                wr2 = (highestHigh - close) / (highestHigh - lowestLow) * 100;
            }
            // wr1 is stored as 0 for every bar, and updateRange seeds the range from it.
            KLineData_s.get(i).setWr(new KLineData.WR(wr1, wr2));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> KLineData_s, ChartSettings chartSettings, int position,
                              int num) {
        labels = new String[]{
                "WR:" + (position >= indexType.param[0] ? formatter.format(KLineData_s.get(position).getWr().getWr2())
                        : "--") + "  ",
        };
        super.drawLabels(canvas, KLineData_s, chartSettings, position, num);
    }

    public double highestHigh(List<KLineData> KLineData_s) {
        double value;
        // A null or empty list yields 0; otherwise the result is the largest high price in the
        // list.
        if (KLineData_s == null || KLineData_s.isEmpty()) {
            value = 0;
        } else {
            value = KLineData_s.get(0).getHighPrice();
            for (int i = 1; i < KLineData_s.size(); i++) {
                value = Math.max(value, KLineData_s.get(i).getHighPrice());
            }
        }
        return value;
    }

    public double lowestLow(List<KLineData> KLineData_s) {
        double value;
        // A null or empty list yields 0; otherwise the result is the smallest low price in the
        // list.
        if (KLineData_s == null || KLineData_s.isEmpty()) {
            value = 0;
        } else {
            value = KLineData_s.get(0).getLowPrice();
            for (int i = 1; i < KLineData_s.size(); i++) {
                value = Math.min(value, KLineData_s.get(i).getLowPrice());
            }
        }

        return value;
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> KLineData_s, ChartSettings chartSettings) {
        super.drawIndicator(canvas, KLineData_s, chartSettings);

        int j = 0;
        KLineData KLineData;
        float startX, startY, stopX, stopY;
        chartSettings.indicatorColors = colors;

        chartSettings.paint.setStrokeWidth(2);
        // Each step joins bar i to bar i+1. The loop stops one short of both the list end and the
        // visible end so that i+1 stays valid and on screen.
        for (int i = chartSettings.startIndex; i < KLineData_s.size() - 1; i++) {
            if (i >= chartSettings.visibleCount + chartSettings.startIndex - 1) {
                break;
            }
            KLineData = KLineData_s.get(i);

            startX = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * j + chartSettings.candleWidth *
                    0.75f / 2;
            stopX = chartSettings.strokeLeft + chartSettings.strokeWidth + chartSettings.candleWidth * (j + 1) + chartSettings
                    .candleWidth * 0.75f / 2;

            // Segments start only at bars that have a computed value, and the x positions match
            // the centres of the volume bars.
            if (i >= indexType.param[0]) {
                startY = (float) (chartSettings.subBottom - (KLineData.getWr().getWr2() - chartSettings.subMinValue) *
                        chartSettings.subValueScale);
                stopY = (float) (chartSettings.subBottom - (KLineData_s.get(i + 1).getWr().getWr2() -
                        chartSettings.subMinValue) * chartSettings.subValueScale);
                chartSettings.paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, stopX, stopY, chartSettings.paint);
            }
            j++;
        }

    }

    @Override
    public void updateRange(List<KLineData> KLineData_s, ChartSettings chartSettings) {
        super.updateRange(KLineData_s, chartSettings);
        // startIndex must be a valid index. Both bounds start at the first visible bar's wr1,
        // which is 0 here, so the range always includes 0. Each visible bar's WR.getMax() and
        // getMin() then widen it.
        chartSettings.subMaxValue = (float) KLineData_s.get(chartSettings.startIndex).getWr().getWr1();
        chartSettings.subMinValue = chartSettings.subMaxValue;
        for (int i = chartSettings.startIndex; i < KLineData_s.size(); i++) {
            if (i >= chartSettings.visibleCount + chartSettings.startIndex) {
                break;
            }
            chartSettings.subMaxValue = (float) Math.max(chartSettings.subMaxValue, KLineData_s.get(i).getWr().getMax());
            chartSettings.subMinValue = (float) Math.min(chartSettings.subMinValue, KLineData_s.get(i).getWr().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> KLineData_s, int position, int num) {
        String[] sTitle = new String[]{
                indexType.toParamString(),
                indexType.param[0] + ":" + (position >= indexType.param[0] ? NumberFormatter.getInstance().formatFixed(KLineData_s.get(position).getWr().getWr2(), num) :
                        "--"),
        };
        int[] colorArr = new int[]{
                colors[0], colors[0], colors[1]
        };
        return ToastUtils.getInstance().buildSpannable(sTitle, colorArr);
    }

    @Override
    public int initParams() {
        // The single period is limited to 2..100 and defaults to 14. Any param array that does not
        // have exactly one entry is replaced with a copy of the default.
        indexType.setParamMax(new int[]{100});
        indexType.setParamMin(new int[]{2});
        indexType.defaultParam = new int[]{14};
        if (indexType.param == null || indexType.param.length != 1) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_wr;
    }
}
