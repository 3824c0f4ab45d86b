/*
 * Computes two ratio lines over a rolling window of indexType.param[0] candles, stores them on
 * each KLineData as an ARBR value, and draws them in the sub chart. setKlineData fills the values
 * for the whole list. updateRange, drawIndicator, drawLabels and buildTitle only read them back,
 * so setKlineData must run first for the same list. Early indices without a full window show "--"
 * in labels and titles and are skipped when drawing.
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

public class ArbrIndicator extends IndexRenderer {
    public ArbrIndicator(IndexTypeBean baseTypeBean) {
        super(baseTypeBean);
        // colors[0] draws AR and colors[1] draws BR, so the shared array needs at least two
        // entries.
        colors = RaltaRelApplication.dataManager.arbrColors;
    }

    @Override
    public void setKlineData(List<KLineData> data) {
        super.setKlineData(data);
        // br is 100 times the window sum of high minus open, divided by the window sum of open
        // minus low. ar is 100 times the window sum of the positive part of high minus previous
        // close, divided by the same sum for previous close minus low. A zero denominator with a
        // non-zero numerator gives an infinite value, which updateRange leaves out of the range.
        double highSum = 0;
        double lowSum = 0;
        double preSum = 0;
        double nextSum = 0;
        double ar = 0;
        double br = 0;

        for (int i = 0; i < data.size(); i++) {
            KLineData klineData = data.get(i);
            highSum += (klineData.getHighPrice() - klineData.getOpen());
            lowSum += (klineData.getOpen() - klineData.getLowPrice());

            // The first candle has no previous close, so it adds only to the br sums and stores
            // (0, 0).
            if (i > 0) {
                final double preClose = data.get(i - 1).getClose();
                final double preSubHigh = klineData.getHighPrice() - preClose;
                final double lowSubPre = preClose - klineData.getLowPrice();
                preSum += (preSubHigh > 0) ? preSubHigh : 0;
                nextSum += (lowSubPre > 0) ? lowSubPre : 0;
                // With n = param[0] = 3, at i = 2 the br sums cover candles 0 to 2; br is taken
                // and candle 0 is removed, so once i = 3 adds its own term the window covers
                // candles 1 to 3.
                if (i >= indexType.param[0] - 1) {
                    br = highSum / lowSum * 100;
                    highSum = highSum - (data.get(i - indexType.param[0] + 1).getHighPrice() - data.get(i - indexType.param[0] + 1).getOpen());
                    lowSum = lowSum - (data.get(i - indexType.param[0] + 1).getOpen() - data.get(i - indexType.param[0] + 1).getLowPrice());
                    // The ar sums start at candle 1, so they hold n terms only from i = n; the
                    // term removed belongs to candle i - n + 1 and is recomputed from the close of
                    // candle i - n.
                    if (i >= indexType.param[0]) {
                        ar = preSum / nextSum * 100;
                        double close = data.get(i - indexType.param[0]).getClose();
                        preSum = preSum - ((data.get(i - indexType.param[0] + 1).getHighPrice() - close) > 0 ?
                                (data.get(i - indexType.param[0] + 1).getHighPrice() - close) : 0);
                        nextSum = nextSum - ((close - data.get(i - indexType.param[0] + 1).getLowPrice()) > 0 ?
                                (close - data.get(i - indexType.param[0] + 1).getLowPrice()) : 0);
                    }
                }
            }
            // Before a window fills, the stored values are still 0; after that each candle gets
            // the latest ar and br.
            klineData.setArbr(new KLineData.ARBR(ar, br));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings settings, int pos, int decimalCount) {
        // AR shows "--" before index n - 1 and BR before index n; buildTitle and the drawn lines
        // use the same thresholds.
        String ar = (pos < indexType.param[0] - 1) ? "--" : formatter.format(data.get(pos).getArbr().getAr());
        String br = (pos < indexType.param[0]) ? "--" : formatter.format(data.get(pos).getArbr().getBr());
        labels = new String[]{"AR:" + ar + "  ", "BR:" + br};
        super.drawLabels(canvas, data, settings, pos, decimalCount);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> data, ChartSettings settings) {
        super.drawIndicator(canvas, data, settings);
        settings.indicatorColors = colors;
        int pos = 0;
        // The width of 2 stays on the shared paint for whatever draws next.
        settings.paint.setStrokeWidth(2);
        // Each pass draws a segment from candle i to candle i + 1, so the loop stops one short of
        // both the data end and the visible end.
        for (int i = settings.startIndex;
             i < data.size() - 1 && i < settings.visibleCount + settings.startIndex - 1;
             i++) {
            KLineData kLineData = data.get(i);
            // Points sit 0.375 of a candle width into each slot; with strokeWidth 1.5, strokeLeft
            // 0 and candleWidth 8, the segment from pos 0 to pos 1 runs from x 4.5 to x 12.5.
            float startX = settings.strokeWidth + settings.strokeLeft + pos * settings.candleWidth + settings.candleWidth * 0.75F / 2;
            float endX = settings.strokeWidth + settings.strokeLeft + ++pos * settings.candleWidth + settings.candleWidth * 0.75F / 2;
            if (i >= indexType.param[0] - 1) {
                float startY = (float) (settings.subBottom - (kLineData.getArbr().getAr() - settings.subMinValue) * settings.subValueScale);
                float endY = (float) (settings.subBottom - (data.get(i + 1).getArbr().getAr() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[0]);
                canvas.drawLine(startX, startY, endX, endY, settings.paint);
                if (i >= indexType.param[0]) {
                    startY = (float) (settings.subBottom - (kLineData.getArbr().getBr() - settings.subMinValue) * settings.subValueScale);
                    endY = (float) (settings.subBottom - (data.get(i + 1).getArbr().getBr() - settings.subMinValue) * settings.subValueScale);
                    settings.paint.setColor(colors[1]);
                    canvas.drawLine(startX, startY, endX, endY, settings.paint);
                }
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> data, ChartSettings settings) {
        super.updateRange(data, settings);
        // Starting both at 0 keeps zero inside the range; for example, visible values from 80 to
        // 150 give a range of 0 to 150.
        settings.subMaxValue = 0;
        settings.subMinValue = 0;
        for (int i = settings.startIndex; i < data.size() && i < settings.visibleCount + settings.startIndex; i++) {
            if (!Double.isInfinite(data.get(i).getArbr().getMax()))
                settings.subMaxValue = (float) Math.max(settings.subMaxValue, data.get(i).getArbr().getMax());
            if (!Double.isInfinite(data.get(i).getArbr().getMin()))
                settings.subMinValue = (float) Math.min(settings.subMinValue, data.get(i).getArbr().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int i, int count) {
        String ar;
        String br;
        if (i < indexType.param[0] - 1) {
            ar = "--";
        } else {
            ar = NumberFormatter.getInstance().formatFixed(data.get(i).getArbr().getAr(), count);
        }
        if (i < indexType.param[0]) {
            br = "--";
        } else {
            br = NumberFormatter.getInstance().formatFixed(data.get(i).getArbr().getBr(), count);
        }
        String labels[] = new String[]{indexType.toParamString(), "AR:" + ar + "  ", "BR:" + br};
        // One color per label: the parameter text and AR share colors[0], and BR uses colors[1].
        int colors[] = new int[]{this.colors[0], this.colors[0], this.colors[1]};
        return ToastUtils.getInstance().buildSpannable(labels, colors);
    }

    @Override
    public int initParams() {
        indexType.setParamMax(new int[]{300});
        indexType.setParamMin(new int[]{1});
        indexType.defaultParam = new int[]{26};
        // A missing or wrong-length param is replaced by a copy of the default, so later edits to
        // param leave defaultParam unchanged; the other methods read param[0] as the window
        // length.
        if (indexType.param == null || indexType.param.length != 1) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_arbr;
    }
}
