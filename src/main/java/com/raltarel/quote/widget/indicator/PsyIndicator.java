/*
 * Computes the psychological line: for each bar, the percentage of the last param[0]
 * close-to-close changes that were rises, stored on the bar as a PSY value. updateRange sets the
 * sub-chart range from the visible values, and drawIndicator joins consecutive bars with line
 * segments. drawLabels and buildTitle show the value at one position. setKlineData has to run
 * before the others read getPsy.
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
 * 副图-心理线(PSY)
 */
public class PsyIndicator extends IndexRenderer {

    public PsyIndicator(IndexTypeBean indexType) {
        super(indexType);
        colors = RaltaRelApplication.dataManager.psyColors;
    }

    @Override
    public void setKlineData(List<KLineData> klineData) {
        super.setKlineData(klineData);
        // psyRate keeps its last value and stays 0 until the first full window, so early bars are
        // stored as 0.
        double psyRate = 0;
        double increase = 0.0;
        for (int i = 0; i < klineData.size(); i++) {
            if (i > 0) {
                double priceChange = klineData.get(i).getClose() - klineData.get(i - 1).getClose();
                // increase counts rises in the window, where the change of bar i compares its
                // close with bar i-1.
                increase += (priceChange > 0 ? 1 : 0);
                if (i >= indexType.param[0]) {
                    // At i >= n the window holds the changes of bars i-n+1..i. With n=12 and 7
                    // rises, psy = 7/12*100 ≈ 58.33. The oldest change, bar i-n+1 against bar i-n,
                    // is then removed so the next bar refills the window.
                    psyRate = increase / indexType.param[0] * 100;
                    double priceChange1 = klineData.get(i - indexType.param[0] + 1).getClose() - klineData.get(i - indexType.param[0]).getClose();
                    increase -= (priceChange1 > 0 ? 1 : 0);
                }
            }
            KLineData.PSY psy = new KLineData.PSY(psyRate);
            klineData.get(i).setPsy(psy);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineData, ChartSettings settings, int pos, int coordinateDecimals) {
        // The value shows from pos >= param[0], the first bar with a full window; earlier
        // positions show "--".
        labels = new String[]{
                "PSY:" + (pos >= indexType.param[0] ? formatter.format(klineData.get(pos).getPsy().getPsy()) : "--")
        };
        super.drawLabels(canvas, klineData, settings, pos, coordinateDecimals);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> klineData, ChartSettings settings) {
        super.drawIndicator(canvas, klineData, settings);
        settings.indicatorColors = colors;

        Paint paint = settings.paint;
        paint.setStrokeWidth(2);

        // This loop stops one bar early because each segment joins bar i to bar i+1.
        for (int i = settings.startIndex, x = 0; i < klineData.size() - 1 && i < settings.visibleCount + settings.startIndex - 1; i++, x++) {
            KLineData klineData1 = klineData.get(i);

            //x点坐标
            float startX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * x) + settings.candleWidth * 0.75f / 2;
            float endX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * (x + 1)) + settings.candleWidth * 0.75f / 2;

            // PSY
            if (i > indexType.param[0]) {
                // Segments start only after index param[0], so with n=12 the first one starts at
                // bar 13; y maps as subBottom - (v - subMinValue)*subValueScale.
                float startY = (float) (settings.subBottom - (klineData1.getPsy().getPsy() - settings.subMinValue) * settings.subValueScale);
                float endY = (float) (settings.subBottom - (klineData.get(i + 1).getPsy().getPsy() - settings.subMinValue) * settings.subValueScale);
                paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> klineData, ChartSettings settings) {
        super.updateRange(klineData, settings);
        // The range is seeded with the first visible value and widened over the visible window, so
        // it stays within 0..100.
        settings.subMaxValue = (float) klineData.get(settings.startIndex).getPsy().getPsy();
        settings.subMinValue = settings.subMaxValue;
        for (int i = settings.startIndex; i < klineData.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData kLineData = klineData.get(i);
            settings.subMaxValue = (float) Math.max(settings.subMaxValue, kLineData.getPsy().getPsy());
            settings.subMinValue = (float) Math.min(settings.subMinValue, kLineData.getPsy().getPsy());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineData, int pos, int coordinateDecimals) {
        // The title value appears only for pos > param[0] and is formatted to coordinateDecimals
        // places.
        String[] title = new String[]{
                indexType.toParamString(),
                "PSY:" + (pos > indexType.param[0] ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineData.get(pos).getPsy().getPsy()), coordinateDecimals) : "--")
        };
        int[] color = new int[]{colors[0], colors[0]};
        return ToastUtils.getInstance().buildSpannable(title, color);
    }

    @Override
    public int initParams() {
        // The single period is limited to 1..100 with a default of 12, and a missing or wrongly
        // sized param is replaced by a clone of the default.
        indexType.setParamMax(new int[]{100});
        indexType.setParamMin(new int[]{1});
        indexType.defaultParam = new int[]{12};
        if (indexType.param == null || indexType.param.length != 1) {
            indexType.param = indexType.defaultParam.clone();
        }

        return R.layout.fragment_setting_psy;
    }
}
