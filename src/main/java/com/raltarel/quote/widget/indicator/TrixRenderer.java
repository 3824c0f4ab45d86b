/*
 * Computes TRIX for each candle and stores it on each KLineData, together with TRMA, a
 * param[1]-period simple average of TRIX. TRIX is the percent change of a triple exponential
 * moving average of closes over param[0] periods. The labels, title, range and lines all read the
 * values that setKlineData stores. updateRange fixes the sub-chart range, and drawIndicator draws
 * both lines scaled into it. initParams supplies the parameter bounds and defaults.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 三重指数平均数：Triple Exponentially Smoothed Moving Average
 */

public class TrixRenderer extends IndexRenderer {

    public TrixRenderer(IndexTypeBean indexType) {
        super(indexType);
        colors = RaltaRelApplication.dataManager.trixColors;
    }

    @Override
    public void setKlineData(List<KLineData> kLineData) {
        super.setKlineData(kLineData);
        // length is the EMA period, param[0]; cc is a running sum of closes used only to seed the
        // averages.
        int length = indexType.param[0];
        double cc = 0;
        double e1 = 0;
        double e2 = 0;
        double e3 = 0;
        double e3L = 0;
        double trix = 0;
        List<Double> list = new ArrayList<>();
        double sum = 0;
        double ma = 0;
        for (int i = 0; i < kLineData.size(); i++) {
            KLineData kLine = kLineData.get(i);
            cc += kLine.getClose();
            // At index length - 1, all three EMAs and the previous e3 are seeded with the simple
            // average of the first length closes; TRIX and TRMA stay 0 up to and including this
            // candle.
            if (i == length - 1) {
                e1 = cc / length;
                e2 = e1;
                e3 = e2;
                e3L = e3;
            } else if (i > length - 1) {
                // Each EMA uses weight 2/(length+1): with length 12, e1 = (2 * close + 11 * e1) /
                // 13, and e2 and e3 smooth the level before them in the same way.
                e1 = (2 * kLine.getClose() + (length - 1) * e1) / (length + 1);
                e2 = (2 * e1 + (length - 1) * e2) / (length + 1);
                e3 = (2 * e2 + (length - 1) * e3) / (length + 1);
                // TRIX is the percent change of e3 from the previous candle's e3.
                trix = (e3 - e3L) / e3L * 100;
                list.add(trix);
                sum += trix;
                // list index i - length holds this candle's TRIX. While fewer than param[1] values
                // exist, sum only grows, and TRMA is first set once param[1] values are in; after
                // that, the value leaving the window is subtracted. With length 12 and param[1]
                // 20, TRIX starts at i = 12, TRMA at i = 31, and at i = 32 list.get(0) drops out.
                if (i - length < indexType.param[1]) {
                    if (i - length == indexType.param[1] - 1) {
                        ma = sum / indexType.param[1];
                    }
                } else {
                    sum -= list.get(i - length - indexType.param[1]);
                    ma = indexType.param[1] > 0 ? sum / indexType.param[1] : 0;
                }
                e3L = e3;
            }
            kLine.setTrix(new KLineData.TRIX(trix, ma));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings settings,
                           int start, int number) {
        // The TRIX label shows from index param[0] - 1 and the TRMA label from param[0] - 1 +
        // param[1]; earlier indices show --.
        labels = new String[]{"TRIX:" + (start >= indexType.param[0] - 1 ? formatter.format(data.get(start).getTrix().getTrix()) : "--") + "  ",
                "TRMA:" + (start >= indexType.param[0] - 1 + indexType.param[1] ? formatter.format(data.get(start).getTrix().getMaTrix()) : "--")};

        super.drawLabels(canvas, data, settings, start, number);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> kLineData, ChartSettings settings) {
        super.drawIndicator(canvas, kLineData, settings);
        settings.indicatorColors = colors;
        settings.paint.setStrokeWidth(2f);
        // Each step draws a segment from candle i to i + 1, so the loop stops one short of both
        // the data end and the visible window; j is the slot offset from startIndex.
        for (int i = settings.startIndex, j = 0; i < kLineData.size() - 1 && i < settings.visibleCount + settings.startIndex - 1; i++, j++) {
            KLineData kLine = kLineData.get(i);
            float startX = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * j + settings.candleWidth * 0.75f / 2f;
            float stopX = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * (j + 1) + settings.candleWidth * 0.75f / 2f;
            if (i >= indexType.param[0] - 1) {
                float startY = (float) (settings.subBottom - (kLine.getTrix().getTrix() - settings.subMinValue) * settings.subValueScale);
                float stopY = (float) (settings.subBottom - (kLineData.get(i + 1).getTrix().getTrix() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, stopX, stopY, settings.paint);
            }
            if (i >= indexType.param[0] - 1 + indexType.param[1]) {
                float startY = (float) (settings.subBottom - (kLine.getTrix().getMaTrix() - settings.subMinValue) * settings.subValueScale);
                float stopY = (float) (settings.subBottom - (kLineData.get(i + 1).getTrix().getMaTrix() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[1]);
                canvas.drawLine(startX, startY, stopX, stopY, settings.paint);
            }

        }
    }

    @Override
    public void updateRange(List<KLineData> kLineData, ChartSettings settings) {
        super.updateRange(kLineData, settings);

        // The range is seeded with the first visible TRIX and widened by each visible candle's
        // getMax and getMin.
        settings.subMaxValue = (float) kLineData.get(settings.startIndex).getTrix().getTrix();
        settings.subMinValue = settings.subMaxValue;
        for (int i = settings.startIndex; i < kLineData.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData kLine = kLineData.get(i);
            settings.subMaxValue = (float) Math.max(settings.subMaxValue, kLine.getTrix().getMax());
            settings.subMinValue = (float) Math.min(settings.subMinValue, kLine.getTrix().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int start, int number) {
        // Values are formatted to number decimals; the parameter string and TRIX share the first
        // color, and TRMA takes the second.
        String[] titles = new String[]{indexType.toParamString(), "TRIX:" + (start >= indexType.param[0] - 1 ? NumberFormatter.getInstance().formatFixed(data.get(start).getTrix().getTrix(), number) : "--") + "  ",
                "TRMA:" + (start >= indexType.param[0] - 1 + indexType.param[1] ? NumberFormatter.getInstance().formatFixed(data.get(start).getTrix().getMaTrix(), number) : "--")};
        int[] colors = new int[]{this.colors[0], this.colors[0], this.colors[1]};
        return ToastUtils.getInstance().buildSpannable(titles, colors);
    }

    @Override
    public int initParams() {
        // The period may range from 2 to 100 and the TRMA length from 1 to 100. A stored param is
        // kept only if it has exactly two entries; otherwise the defaults 12 and 20 are copied in.
        // Returns the settings layout for these parameters.
        indexType.setParamMax(new int[]{100, 100});
        indexType.setParamMin(new int[]{2, 1});
        indexType.defaultParam = new int[]{12, 20};
        if (indexType.param == null || indexType.param.length != 2) {
            indexType.param = ((int[]) indexType.defaultParam.clone());
        }
        return R.layout.fragment_setting_trix;
    }
}
