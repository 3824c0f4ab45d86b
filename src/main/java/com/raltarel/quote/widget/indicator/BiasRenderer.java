/*
 * Computes three BIAS series, each being how far a bar's close sits from the simple moving average
 * of its last N closes, as a percentage, and draws them in the sub-chart. setKlineData stores a
 * KLineData.BIAS on every bar, and the drawing and range methods then read those values back, so
 * it must run before updateRange, drawIndicator, drawLabels and buildTitle. The three window
 * lengths come from indexType.param, which initParams fills with defaults {6, 12, 24} when it is
 * missing or does not have three entries.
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

public class BiasRenderer extends IndexRenderer {

    public BiasRenderer(IndexTypeBean indexType) {
        super(indexType);
        // The three line colours come from the shared data manager; indices 0, 1 and 2 colour
        // BIAS1, BIAS2 and BIAS3 here and in buildTitle.
        colors = RaltaRelApplication.dataManager.biasColors;
    }

    @Override
    public void setKlineData(List<KLineData> kLineDataList) {
        super.setKlineData(kLineDataList);
        // ma1..ma3 are running sums of closes, one per window, and bar is a scratch mean reused by
        // all three windows.
        double ma1 = 0, ma2 = 0, ma3 = 0, bias1 = 0, bias2 = 0, bias3 = 0, bar = 0;
        for (int i = 0; i < kLineDataList.size(); i++) {
            KLineData r = kLineDataList.get(i);
            ma1 += r.getClose();
            ma2 += r.getClose();
            ma3 += r.getClose();
            // Once i reaches N-1 the sum holds exactly the last N closes, so the mean is taken
            // first and the oldest close (index i-N+1) is then removed, leaving N-1 closes for the
            // next bar to add to.
            if (i >= indexType.param[0] - 1) {
                bar = ma1 / indexType.param[0];
                ma1 -= kLineDataList.get(i - indexType.param[0] + 1).getClose();
                // Example with N=6 and closes 10,10,10,10,10,13: at i=5 the sum is 63, the mean is
                // 10.5, and the bias is (13-10.5)/10.5*100 ≈ 23.81.
                bias1 = (r.getClose() - bar) / bar * 100;
            }
            if (i >= indexType.param[1] - 1) {
                bar = ma2 / indexType.param[1];
                ma2 -= kLineDataList.get(i - indexType.param[1] + 1).getClose();
                bias2 = (r.getClose() - bar) / bar * 100;
            }
            if (i >= indexType.param[2] - 1) {
                bar = ma3 / indexType.param[2];
                ma3 -= kLineDataList.get(i - indexType.param[2] + 1).getClose();
                bias3 = (r.getClose() - bar) / bar * 100;
            }
            // Before a window fills, its bias keeps its initial 0, so early bars store 0 rather
            // than a missing value; the labels and lines hide those bars by checking the same
            // index condition.
            r.setBias(new KLineData.BIAS(bias1, bias2, bias3));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings cs, int index, int independentColor) {
        // A bar whose index is still inside the first window shows "--" instead of the stored 0.
        labels = new String[]{
                "BIAS1:" + (index >= indexType.param[0] - 1 ?
                        formatter.format(data.get(index).getBias().getBias1()) : "--") + "  ",
                "BIAS2:" + (index >= indexType.param[1] - 1 ?
                        formatter.format(data.get(index).getBias().getBias2()) : "--") + "  ",
                "BIAS3:" + (index >= indexType.param[2] - 1 ?
                        formatter.format(data.get(index).getBias().getBias3()) : "--")
        };
        super.drawLabels(canvas, data, cs, index, independentColor);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> list, ChartSettings cs) {
        super.drawIndicator(canvas, list, cs);
        // The loop stops one bar before the list end and before the last visible slot, because
        // each step draws a segment from bar i to bar i+1.
        cs.indicatorColors = colors;
        cs.paint.setStrokeWidth(2f);
        for (int i = cs.startIndex, k = 0; i < list.size() - 1 && i < cs.visibleCount + cs.startIndex - 1; i++, k++) {
            KLineData kData = list.get(i);
            // The segment runs from the centre of slot k to the centre of slot k+1; the centre
            // lies 0.375 of a candle width from the slot's left edge.
            float startX = cs.strokeLeft + cs.strokeWidth + cs.candleWidth * k + cs.candleWidth * 0.75f / 2;
            float x = cs.strokeLeft + cs.strokeWidth + cs.candleWidth * (k + 1) + cs.candleWidth * 0.75f / 2;
            if (i >= indexType.param[0] - 1) {
                // Values are mapped linearly into the sub-chart: subMinValue lands on subBottom,
                // and larger values move upward by subValueScale pixels per unit.
                float yBias1 = (float) (cs.subBottom - (kData.getBias().getBias1() - cs.subMinValue) * cs.subValueScale);
                float yBias12 = (float) (cs.subBottom - (list.get(i + 1).getBias().getBias1() - cs.subMinValue) * cs.subValueScale);
                cs.paint.setColor(colors[0]);
                canvas.drawLine(startX, yBias1, x, yBias12, cs.paint);
            }
            if (i >= indexType.param[1] - 1) {
                float yBias2 = (float) (cs.subBottom - (kData.getBias().getBias2() - cs.subMinValue) * cs.subValueScale);
                float yBias22 = (float) (cs.subBottom - (list.get(i + 1).getBias().getBias2() - cs.subMinValue) * cs.subValueScale);
                cs.paint.setColor(colors[1]);
                canvas.drawLine(startX, yBias2, x, yBias22, cs.paint);
            }
            if (i >= indexType.param[2] - 1) {
                float yBias3 = (float) (cs.subBottom - (kData.getBias().getBias3() - cs.subMinValue) * cs.subValueScale);
                float yBias32 = (float) (cs.subBottom - (list.get(i + 1).getBias().getBias3() - cs.subMinValue) * cs.subValueScale);
                cs.paint.setColor(colors[2]);
                canvas.drawLine(startX, yBias3, x, yBias32, cs.paint);
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> kLineDataList, ChartSettings cs) {
        super.updateRange(kLineDataList, cs);
        // Seeding with the first visible bar's BIAS1 keeps the range from including 0 unless the
        // data does; this needs startIndex to be a valid index.
        cs.subMaxValue = (float) kLineDataList.get(cs.startIndex).getBias().getBias1();
        cs.subMinValue = cs.subMaxValue;
        for (int i = cs.startIndex; i < kLineDataList.size() && i < cs.visibleCount + cs.startIndex; i++) {
            // The BIAS getMax and getMin values widen the range over every visible bar, including
            // bars still inside a window whose stored value is 0.
            cs.subMaxValue = (float) Math.max(cs.subMaxValue, kLineDataList.get(i).getBias().getMax());
            cs.subMinValue = (float) Math.min(cs.subMinValue, kLineDataList.get(i).getBias().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> list, int position, int independentColor) {
        String[] value = new String[]{
                indexType.toParamString(),
                "BIAS1:" + (position >= indexType.param[0] - 1 ?
                        NumberFormatter.getInstance().formatFixed(list.get(position).getBias().getBias1(), independentColor) : "--") + "  ",
                "BIAS2:" + (position >= indexType.param[1] - 1 ?
                        NumberFormatter.getInstance().formatFixed(list.get(position).getBias().getBias2(), independentColor) : "--") + "  ",
                "BIAS3:" + (position >= indexType.param[2] - 1 ?
                        NumberFormatter.getInstance().formatFixed(list.get(position).getBias().getBias3(), independentColor) : "--")
        };
        // The parameter string takes the first line colour, so the four texts line up with colours
        // 0, 0, 1 and 2.
        int color[] = new int[]{
                colors[0],
                colors[0],
                colors[1],
                colors[2]
        };
        return ToastUtils.getInstance().buildSpannable(value, color);
    }

    @Override
    public int initParams() {
        indexType.setParamMax(new int[]{250, 250, 250});
        indexType.setParamMin(new int[]{2, 2, 2});
        indexType.defaultParam = new int[]{6, 12, 24};
        // Saved parameters are kept only when exactly three exist; otherwise a copy of the
        // defaults is used so that later edits leave defaultParam unchanged.
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
        // The returned layout resource is the settings screen used for these parameters.
        return R.layout.fragment_setting_bias;
    }
}
