/*
 * Computes Bollinger-style bands for each candle and draws them on the main price pane. The middle
 * line is the mean close over param[0] candles, and the upper and lower lines sit param[1]
 * standard deviations from it. setKlineData has to run first, because updateRange, drawIndicator,
 * drawLabels and buildTitle all read the BOLL value it stores on each KLineData. updateRange fills
 * the ChartSettings price range and extreme candles, and drawIndicator maps values to y through
 * that range. initParams sets parameter bounds and defaults and returns the settings layout.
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

public class BollIndicator extends IndexRenderer {

    public BollIndicator(IndexTypeBean indexType) {
        super(indexType);
        // drawIndicator and buildTitle use index 0 for the upper line, 1 for the middle line and 2
        // for the lower line.
        this.colors = RaltaRelApplication.dataManager.bollColors;
    }

    @Override
    public void setKlineData(List<KLineData> klineDatas) {
        super.setKlineData(klineDatas);

        // These stay NaN until the first full window, so candles before index param[0] - 1 store
        // NaN bands.
        double M = Double.NaN;
        double U = Double.NaN;
        double L = Double.NaN;

        // Running sum of closes for the current window; once the window is full it holds param[0]
        // closes when M is taken.
        double CS = 0;

        for (int i = 0; i < klineDatas.size(); i++) {
            KLineData candle = klineDatas.get(i);
            CS += candle.getClose();
            // Example with param {3, 2} and closes 10, 11, 12: at i = 2 the sum is 33 and M is 11;
            // the squared deviations add to 2, so sd is sqrt(2 / 2) = 1, U = 13 and L = 9, and the
            // sum then drops close 10 to become 23.
            if (i >= indexType.param[0] - 1) {
                M = CS / indexType.param[0];
                double sd = calcStdDev(klineDatas.subList(i - indexType.param[0] + 1, i + 1), M);
                U = M + indexType.param[1] * sd;
                L = M - indexType.param[1] * sd;
                // The oldest close is removed only after M is taken, so the next pass adds its own
                // close to a window that is one short.
                CS -= klineDatas.get(i - indexType.param[0] + 1).getClose();
            }
            candle.setBoll(new KLineData.BOLL(U, M, L));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineDatas, ChartSettings setting, int lastVisibleIndex, int priceDigits) {
        // Values appear only once lastVisibleIndex reaches param[0]; earlier positions show "--",
        // and the trailing spaces separate the labels.
        labels = new String[]{
                "MID:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getmID(), priceDigits) : "--") + "  ",
                "UPPER:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getUpper(), priceDigits) : "--") + "  ",
                "LOWER:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getLower(), priceDigits) : "--"),
        };
        super.drawLabels(canvas, klineDatas, setting, lastVisibleIndex, priceDigits);
    }

    /**
     * Sample standard deviation of the window's closes around M. It divides the squared sum by
     * param[0] - 1 rather than by the list size, and the only caller passes exactly param[0]
     * candles, so the two agree.
     */
    private double calcStdDev(List<KLineData> klineDatas, double M) {
        double SQ_SUM = 0;
        for (int i = 0; i < klineDatas.size(); i++) {
            SQ_SUM += Math.pow(klineDatas.get(i).getClose() - M, 2);
        }
        // A sum of squares is never negative, so the sign flip applies only to a zero sum; the
        // result is then zero either way, and U and L equal M.
        boolean f = SQ_SUM > 0;
        double r = Math.sqrt(Math.abs(SQ_SUM) / (indexType.param[0] - 1));
        return f ? r : -1 * r;
    }

    @Override
    public void updateRange(List<KLineData> klineDatas, ChartSettings chartSetting) {
        super.updateRange(klineDatas, chartSetting);

        // The scan is seeded from the first visible candle, so startIndex must be a valid index,
        // and an empty list throws here.
        chartSetting.highExtreme = klineDatas.get(chartSetting.startIndex);
        chartSetting.lowExtreme = klineDatas.get(chartSetting.startIndex);
        chartSetting.mainMaxValue = (float) chartSetting.highExtreme.getHighPrice();
        chartSetting.mainMinValue = (float) chartSetting.lowExtreme.getLowPrice();
        chartSetting.highExtremeIndex = chartSetting.startIndex;
        chartSetting.lowExtremeIndex = chartSetting.startIndex;
        float high = (float) klineDatas.get(chartSetting.startIndex).getHighPrice();
        float low = (float) klineDatas.get(chartSetting.startIndex).getLowPrice();
        // Walks the visible window: up to visibleCount candles from startIndex, cut short at the
        // end of the list.
        for (int i = chartSetting.startIndex; i < klineDatas.size() && i < chartSetting.visibleCount + chartSetting.startIndex; i++) {
            KLineData klineData = klineDatas.get(i);
            chartSetting.mainMaxValue = (float) Math.max(chartSetting.mainMaxValue, klineData.getHighPrice());
            chartSetting.mainMinValue = (float) Math.min(chartSetting.mainMinValue, klineData.getLowPrice());
            float nowHigh = (float) Math.max(high, klineData.getHighPrice());
            // A candle becomes the high extreme only when it strictly raises the running high, so
            // the earliest of equal highs keeps the mark. For highs 5, 7, 7 the first 7 is
            // recorded. The low side below works the same way.
            if (nowHigh == (float) klineData.getHighPrice() && high != nowHigh) {
                chartSetting.highExtreme = klineData;
                chartSetting.highExtremeIndex = i;
            }
            high = nowHigh;
            float nowLow = (float) Math.min(low, klineData.getLowPrice());
            if (nowLow == (float) klineData.getLowPrice() && low != nowLow) {
                chartSetting.lowExtreme = klineData;
                chartSetting.lowExtremeIndex = i;
            }
            low = nowLow;
            // Once bands exist, the range widens to include them, so band lines above the highest
            // high or below the lowest low still fit.
            if (i >= indexType.param[0] - 1) {
                chartSetting.mainMaxValue = Math.max(chartSetting.mainMaxValue, (float) klineData.getBoll().getUpper());
                chartSetting.mainMinValue = Math.min(chartSetting.mainMinValue, (float) klineData.getBoll().getLower());
            }
        }
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> klineDatas, ChartSettings chartSetting) {
        super.drawIndicator(canvas, klineDatas, chartSetting);
        chartSetting.paint.setStyle(Paint.Style.FILL);
        chartSetting.paint.setStrokeWidth(2);
        // Despite its name, lastUY holds the upper-band y of the next candle.
        float lastUY;
        float y;
        chartSetting.indicatorColors = this.colors;
        // lastXIndex counts screen slots from startIndex and grows on every pass, including
        // skipped ones, so x stays aligned with each candle's place on screen.
        for (int i = chartSetting.startIndex,lastXIndex=0; i < klineDatas.size() && i < chartSetting.visibleCount + chartSetting.startIndex; i++) {
            KLineData klineData = klineDatas.get(i);
            // Each pass draws a segment from candle i to candle i + 1. The last candle of the list
            // and of the window therefore serve only as end points, and segments start only where
            // bands have been computed.
            if ((i < klineDatas.size() - 1) && (i < chartSetting.visibleCount + chartSetting.startIndex - 1) && (i >= indexType.param[0] - 1)) {
                // Value to y: mainBottom minus the distance above mainMinValue times the scale.
                // With mainBottom 500, min 100, scale 2 and a value of 150, y is 400, so higher
                // prices are drawn higher.
                y = chartSetting.mainBottom - ((float) klineData.getBoll().getUpper() - chartSetting.mainMinValue) * chartSetting.mainValueScale;
                lastUY = chartSetting.mainBottom - ((float) klineDatas.get(i + 1).getBoll().getUpper() - chartSetting.mainMinValue) * chartSetting.mainValueScale;

                // Both ends sit half of 0.75 candle widths into their slots, the same x formula
                // the CCI and CR lines use.
                float leftUX = chartSetting.strokeLeft + chartSetting.strokeWidth + chartSetting.candleWidth * lastXIndex + chartSetting.candleWidth * 0.75F / 2;
                float rightUX = chartSetting.strokeLeft + chartSetting.strokeWidth + chartSetting.candleWidth * (lastXIndex + 1) + chartSetting.candleWidth * 0.75F / 2;

                chartSetting.paint.setColor(this.colors[0]);
                canvas.drawLine(leftUX, y, rightUX, lastUY, chartSetting.paint);

                float lastMid = chartSetting.mainBottom - ((float) klineDatas.get(i + 1).getBoll().getmID() - chartSetting.mainMinValue) * chartSetting.mainValueScale;
                float nowMid = chartSetting.mainBottom - ((float) klineData.getBoll().getmID() - chartSetting.mainMinValue) * chartSetting.mainValueScale;

                chartSetting.paint.setColor(this.colors[1]);
                canvas.drawLine(leftUX, nowMid, rightUX, lastMid, chartSetting.paint);

                float lastLowY = chartSetting.mainBottom - ((float) klineDatas.get(i + 1).getBoll().getLower() - chartSetting.mainMinValue) * chartSetting.mainValueScale;
                float nowLowY = chartSetting.mainBottom - ((float) klineData.getBoll().getLower() - chartSetting.mainMinValue) * chartSetting.mainValueScale;

                chartSetting.paint.setColor(this.colors[2]);
                canvas.drawLine(leftUX, nowLowY, rightUX, lastLowY, chartSetting.paint);
            }
            lastXIndex ++;
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineDatas, int lastVisibleIndex, int priceDigits) {
        String[] labels = {
                indexType.toParamString(),
                "MID:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getmID(), priceDigits) : "--") + "  ",
                "UPPER:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getUpper(), priceDigits) : "--") + "  ",
                "LOWER:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatNumber(klineDatas.get(lastVisibleIndex).getBoll().getLower(), priceDigits) : "--"),
        };
        // Colors pair with labels: the parameter text and UPPER use colors[0], MID uses colors[1]
        // and LOWER uses colors[2], matching the drawn lines.
        int[] labelColors = {
                this.colors[0], this.colors[1], this.colors[0], this.colors[2]
        };
        return ToastUtils.getInstance().buildSpannable(labels, labelColors);
    }

    @Override
    public int initParams() {
        // Bounds and defaults are set on every call. param is replaced by a copy of the defaults
        // only when it is missing or not two long, and the copy keeps later edits from changing
        // the defaults.
        indexType.setParamMax(new int[]{300, 10});
        indexType.setParamMin(new int[]{5, 1});
        indexType.setDefaultParam(new int[]{26, 2});
        if (null == indexType.param || indexType.param.length != 2) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_boll;
    }
}
