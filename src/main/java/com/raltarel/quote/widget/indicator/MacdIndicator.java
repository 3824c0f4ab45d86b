/*
 * Computes MACD values for every bar and draws them in the sub-chart. setKlineData walks all bars
 * once. It builds two exponential averages of the close, with periods param[0] and param[1], then
 * their difference DIF, a DEA that smooths DIF over param[2], and the histogram value, and stores
 * all of them on each KLineData. updateRange scans the visible bars to set the sub-chart value
 * range, and drawIndicator maps DIF, DEA and the histogram to screen y with that range. drawLabels
 * and buildTitle read one bar's stored values and show "--" until enough bars exist, so
 * setKlineData must run before anything reads getMacd.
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
import com.talranix.utils.ToastUtils;

import java.util.List;

/**
 * 指标-平滑异同平均(MACD)
 */
public class MacdIndicator extends IndexRenderer {

    /**
     * Both color arrays come from the application's data manager: colors drives the DIF and DEA
     * lines and the title, and colors5 drives the histogram bars.
     */
    public MacdIndicator(IndexTypeBean indexType) {
        super(indexType);
        colors = RaltaRelApplication.dataManager.macdColors;
        colors5 = RaltaRelApplication.dataManager.macdColors;
    }

    /**
     * Histogram colors: index 0 for bars above the zero line, index 1 for bars at or below it.
     */
    int[] colors5;

    @Override
    public void setKlineData(List<KLineData> klineData) {
        super.setKlineData(klineData);
        // Running state for one pass. The ...Prev values carry the previous bar's averages so each
        // new EMA is derived from them. dif, dea and macd keep their last values and stay 0.0
        // until their seed bar, so early bars are stored with zeros.
        double dif = 0.0, dea = 0.0, macd = 0.0, emaShort = 0.0, emaLong = 0.0, emaShortPrev = 0.0, emaLongPrev = 0.0;
        double curDifCount = 0;
        double deaPrev = 0;

        double totalClose = 0;
        for (int i = 0; i < klineData.size(); i++) {
            KLineData klineData1 = klineData.get(i);
            // totalClose sums every close seen so far and is read only at the two seed bars, where
            // it equals the sum of the first n closes.
            totalClose += klineData1.getClose();
            //计算DIF
            if (i == indexType.param[0] - 1) {
                // The short EMA is seeded at index param[0]-1 with the plain average of the first
                // param[0] closes. After that it updates as (2*close + (n-1)*prev)/(n+1); with
                // n=12 the seed is at index 11 and each later close weighs 2/13.
                emaShortPrev = totalClose / indexType.param[0];
                emaShort = emaShortPrev;
            } else if (i > indexType.param[0] - 1) {
                emaShort = (2 * klineData1.getClose() + (indexType.param[0] - 1) * emaShortPrev) / (indexType.param[0] + 1);
                emaShortPrev = emaShort;
            }

            if (i == indexType.param[1] - 1) {
                // The long EMA follows the same scheme with param[1]; with the default 26 it is
                // seeded at index 25.
                emaLongPrev = totalClose / indexType.param[1];
                emaLong = emaLongPrev;
            } else if (i > indexType.param[1] - 1) {
                emaLong = (2 * klineData1.getClose() + (indexType.param[1] - 1) * emaLongPrev) / (indexType.param[1] + 1);
                emaLongPrev = emaLong;
            }

            if (i >= indexType.param[1] - 1) {
                // DIF exists from the long seed onward, and curDifCount sums every DIF so the DEA
                // seed can average the first param[2] of them.
                dif = emaShort - emaLong;
                curDifCount += dif;
                //计算DEA
                if (i == indexType.param[1] - 1 + indexType.param[2] - 1) {
                    // The DEA seed index is param[1]-1+param[2]-1, which is 33 for 26 and 9, and
                    // the DIFs at indexes 25..33 are exactly nine values. Later DEA is an EMA of
                    // DIF with weight 2/(param[2]+1), and the histogram is twice DIF minus DEA.
                    dea = curDifCount / indexType.param[2];
                    deaPrev = dea;
                    macd = (dif - dea) * 2;
                } else if (i > indexType.param[1] - 1 + indexType.param[2] - 1) {
                    dea = (2 * dif + (indexType.param[2] - 1) * deaPrev) / (indexType.param[2] + 1);
                    macd = (dif - dea) * 2;
                    deaPrev = dea;
                }
            }

            // A fresh MACD object is stored on every bar, including early bars that still carry
            // zeros.
            KLineData.MACD macd1 = new KLineData.MACD(dif, dea, macd);
            klineData1.setMacd(macd1);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineData, ChartSettings settings, int pos, int coordinateDecimals) {
        // DIF shows from index param[1]-1, and DEA and MACD from param[1]+param[2]-2, the same
        // indexes where setKlineData first computes them; earlier positions show "--".
        labels = new String[]{
                "DIFF:" + (pos >= indexType.param[1] - 1 ? formatter.format(klineData.get(pos).getMacd().getDiff()) : "--") + "  ",
                "DEA:" + (pos >= (indexType.param[1] - 1 + indexType.param[2] - 1) ? formatter.format(klineData.get(pos).getMacd().getDea()) : "--") + "  ",
                "MACD:" + (pos >= (indexType.param[1] - 1 + indexType.param[2] - 1) ? formatter.format(klineData.get(pos).getMacd().getMacd()) : "--")
        };
        super.drawLabels(canvas, klineData, settings, pos, coordinateDecimals);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> klineData, ChartSettings settings) {
        super.drawIndicator(canvas, klineData, settings);
        settings.indicatorColors = colors;

        Paint paint = settings.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        //柱状图
        for (int i = settings.startIndex, x = 0; i < klineData.size() && i < settings.visibleCount + settings.startIndex; i++, x++) {
            // Only the visible window is walked, from startIndex for up to visibleCount bars, with
            // x as the slot offset. Each bar sits at its slot start plus half of 0.75 of
            // candleWidth.
            KLineData klineData1 = klineData.get(i);

            //x点坐标
            float candleX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * x) + settings.candleWidth * 0.75f / 2;

            // MACD
            if (i >= (indexType.param[1] - 1 + indexType.param[2] - 1)) {
                // Screen y grows downward: value v maps to subBottom - (v -
                // subMinValue)*subValueScale. bottom is the y of value 0, so each bar runs from
                // the zero line to its value.
                float top = (float) (settings.subBottom - (klineData1.getMacd().getMacd() - settings.subMinValue) * settings.subValueScale);
                float bottom = settings.subBottom - (0 - settings.subMinValue) * settings.subValueScale;
                // top lying above bottom on screen means a positive histogram value.
                if (top < bottom) {
                    settings.paint.setColor(colors5[0]);
                } else {
                    settings.paint.setColor(colors5[1]);
                }
                canvas.drawLine(candleX, bottom, candleX, top, settings.paint);
            }
        }

        // This loop stops one bar early because each segment joins bar i to bar i+1.
        for (int i = settings.startIndex, x = 0; i < klineData.size() - 1 && i < settings.visibleCount + settings.startIndex - 1; i++, x++) {
            KLineData klineData1 = klineData.get(i);

            //x点坐标
            float startX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * x) + settings.candleWidth * 0.75f / 2;
            float endX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * (x + 1)) + settings.candleWidth * 0.75f / 2;

            float startY, endY;
            // DIF
            if (i >= (indexType.param[1] - 1)) {
                // DIF segments start at param[1]-1, where DIF is first computed.
                startY = (float) (settings.subBottom - (klineData1.getMacd().getDiff() - settings.subMinValue) * settings.subValueScale);
                endY = (float) (settings.subBottom - (klineData.get(i + 1).getMacd().getDiff() - settings.subMinValue) * settings.subValueScale);
                paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }

            // DEA
            if (i >= (indexType.param[1] - 1 + indexType.param[2] - 1)) {
                // DEA segments start at the DEA seed index.
                startY = (float) (settings.subBottom - (klineData1.getMacd().getDea() - settings.subMinValue) * settings.subValueScale);
                endY = (float) (settings.subBottom - (klineData.get(i + 1).getMacd().getDea() - settings.subMinValue) * settings.subValueScale);
                paint.setColor(colors[1]);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> klineData, ChartSettings settings) {
        super.updateRange(klineData, settings);
        // The range is seeded with the first visible bar's DIF, then widened by each visible bar's
        // MACD max and min. startIndex must be a valid index, or get throws.
        settings.subMaxValue = (float) klineData.get(settings.startIndex).getMacd().getDiff();
        settings.subMinValue = settings.subMaxValue;
        for (int i = settings.startIndex; i < klineData.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData kLineData = klineData.get(i);
            settings.subMaxValue = (float) Math.max(settings.subMaxValue, kLineData.getMacd().getMax());
            settings.subMinValue = (float) Math.min(settings.subMinValue, kLineData.getMacd().getMin());

        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineData, int pos, int coordinateDecimals) {
        String[] title = new String[]{
                indexType.toParamString(),
                "DIFF:" + (pos >= indexType.param[1] - 1 ? formatter.format(klineData.get(pos).getMacd().getDiff()) : "--") + "  ",
                "DEA:" + (pos >= (indexType.param[1] - 1 + indexType.param[2] - 1) ? formatter.format(klineData.get(pos).getMacd().getDea()) : "--") + "  ",
                "MACD:" + (pos >= (indexType.param[1] - 1 + indexType.param[2] - 1) ? formatter.format(klineData.get(pos).getMacd().getMacd()) : "--")
        };
        // Four title pieces, parameter text plus three values, with one color entry per piece.
        int[] color = new int[]{colors[0], colors[0], colors[1], colors[2]};
        return ToastUtils.getInstance().buildSpannable(title, color);
    }

    @Override
    public int initParams() {
        // Each of the three periods is limited to 2..200, with defaults 12, 26, 9. A missing or
        // wrongly sized param array is replaced by a clone of the defaults, so later edits to
        // param leave defaultParam unchanged. The method returns a layout resource id.
        indexType.setParamMax(new int[]{200, 200, 200});
        indexType.setParamMin(new int[]{2, 2, 2});
        indexType.setDefaultParam(new int[]{12, 26, 9});
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }

        return R.layout.fragment_setting_macd;
    }
}
