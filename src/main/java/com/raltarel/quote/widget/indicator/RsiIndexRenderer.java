/*
 * Computes three smoothed RSI lines with periods param[0], param[1] and param[2], storing them on
 * every KLineData when the data is set. It then draws them as line segments in the sub-chart,
 * scales the sub-chart to their range, and shows their values in the labels and title. Before a
 * line's period is reached, its value stays 0 and the text shows "--". initParams sets the allowed
 * period bounds and defaults, and returns the settings layout.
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

public class RsiIndexRenderer extends IndexRenderer {

    public RsiIndexRenderer(IndexTypeBean indicatorType) {
        super(indicatorType);
        this.colors = RaltaRelApplication.dataManager.rsiColors;
    }


    @Override
    public void setKlineData(List<KLineData> list) {
        /*
         * 三条RSI的周期分别为 param[0]、param[1]、param[2]；
         * RSI = 上涨平均数 / 涨跌幅绝对值平均数 * 100
         */
        super.setKlineData(list);
        // The first bar has no earlier close, so its RSI values are 0. The list must hold at least
        // one bar, because this line runs before the size check.
        list.get(0).setRsi(new KLineData.RSI(0, 0, 0));
        if (list.size() < 2) {
            return;
        }

        // amount1 sums the positive changes and amount2 sums the zero or negative ones. They are
        // read only at the seed step, where i equals a period.
        double amount1 = 0, amount2 = 0;// 连续上涨下跌幅度累计

        double u1 = 0, d1 = 0;// rsi1 的当前上涨平均数 ，当前涨跌幅绝对值平均数
        double rsi1 = 0;
        double u2 = 0, d2 = 0;// rsi2 的当前上涨平均数 ，当前涨跌幅绝对值平均数
        double rsi2 = 0;
        double u3 = 0, d3 = 0;// rsi3 的当前上涨平均数 ，当前涨跌幅绝对值平均数
        double rsi3 = 0;

        for (int i = 1; i < list.size(); i++) {
            KLineData kline = list.get(i);
            KLineData lastKline = list.get(i - 1);

            double change = kline.getClose() - lastKline.getClose();
            if (change > 0) {
                amount1 += (change);
            } else {
                amount2 += (change);
            }

            // down takes the absolute value of every change, gains included. d is therefore the
            // average total move, and RSI = u / d * 100 stays between 0 and 100.
            double up = change > 0 ? change : 0;
            double down = Math.abs(change);

            // rsi1
            if (i >= (indexType.param[0])) {
                // The seed averages the first param[0] changes. After that, each bar is smoothed
                // as ((p - 1) * old + new) / p. For example, with p = 6, gains of 3 and losses of
                // -1.5: u = 0.5, d = 0.75, RSI = 66.67. A next change of +0.6 gives u = 0.5167, d
                // = 0.725, RSI = 71.26.
                if (i == (indexType.param[0])) {
                    u1 = amount1 / indexType.param[0];
                    d1 = (amount1 + Math.abs(amount2)) / indexType.param[0];
                } else {
                    u1 = ((indexType.param[0] - 1) * u1 + up) / indexType.param[0];
                    d1 = ((indexType.param[0] - 1) * d1 + down) / indexType.param[0];
                }
                // If every change so far is zero, d1 is 0 and the value is kept at 0.
                rsi1 = d1 == 0 ? 0 : u1 / d1 * 100;
            }

            // rsi2
            if (i >= indexType.param[1]) {
                // rsi2 is updated on its own, so its seed at i == param[1] runs for any
                // order of the periods.
                if (i == indexType.param[1]) {
                    u2 = amount1 / indexType.param[1];
                    d2 = (amount1 + Math.abs(amount2)) / indexType.param[1];
                } else {
                    u2 = ((indexType.param[1] - 1) * u2 + up) / indexType.param[1];
                    d2 = ((indexType.param[1] - 1) * d2 + down) / indexType.param[1];
                }
                rsi2 = d2 == 0 ? 0 : u2 / d2 * 100;
            }

            // The same applies here: rsi3 is seeded for any order of the periods.
            if (i >= indexType.param[2]) {
                if (i == indexType.param[2]) {
                    u3 = amount1 / indexType.param[2];
                    d3 = (amount1 + Math.abs(amount2)) / indexType.param[2];
                } else {
                    u3 = ((indexType.param[2] - 1) * u3 + up) / indexType.param[2];
                    d3 = ((indexType.param[2] - 1) * d3 + down) / indexType.param[2];
                }
                rsi3 = d3 == 0 ? 0 : u3 / d3 * 100;
            }

            // A fresh RSI object is stored on every bar. A line whose period is not yet reached
            // carries 0.
            kline.setRsi(new KLineData.RSI(rsi1, rsi2, rsi3));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> list, ChartSettings chart, int left, int top) {

        // A value is shown only once the bar index has reached that line's period. Earlier bars
        // show "--" instead of their stored 0.
        labels = new String[]{
                "RSI1:" + (left >= indexType.param[0] ? formatter.format(list.get(left).getRsi().getRsi6()) : "--") + "  ",
                "RSI2:" + (left >= indexType.param[1] ? formatter.format(list.get(left).getRsi().getRsi12()) : "--") + "  ",
                "RSI3:" + (left >= indexType.param[2] ? formatter.format(list.get(left).getRsi().getRsi24()) : "--")};

        super.drawLabels(canvas, list, chart, left, top);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> list, ChartSettings chart) {
        super.drawIndicator(canvas, list, chart);
        chart.indicatorColors = colors;
        chart.paint.setStrokeWidth(2f);
        // Each step draws a segment from bar i to bar i + 1, so the loop stops one bar before the
        // end of the list and one slot before the end of the view.
        for (int j = 0, i = chart.startIndex; i < list.size() - 1 && i < chart.startIndex + chart.visibleCount - 1; i++, j++) {
            KLineData kLineData = list.get(i);
            // x is the centre of a candle body taking 75% of the slot, counted from the first
            // visible slot j. For example, with candleWidth 20 and j = 2, startx = strokeLeft +
            // strokeWidth + 47.5.
            float startx = chart.strokeLeft + chart.strokeWidth + (chart.candleWidth) * j + chart.candleWidth * 0.75f / 2;
            float stopx = chart.strokeLeft + chart.strokeWidth + (chart.candleWidth) * (j + 1) + chart.candleWidth * 0.75f / 2;
            //这里判断是否绘制RSI1
            if (i >= indexType.param[0]) {
                // y is measured up from subBottom by the value above subMinValue times
                // subValueScale.
                float starty = (float) (chart.subBottom - (kLineData.getRsi().getRsi6() - chart.subMinValue)
                        * chart.subValueScale);
                float stopy = (float) (chart.subBottom - (list.get(i + 1).getRsi().getRsi6() - chart.subMinValue)
                        * chart.subValueScale);
                chart.paint.setColor(colors[0]);
                canvas.drawLine(startx, starty, stopx, stopy, chart.paint);
                // The checks are nested, so the second line is drawn only where both the first and
                // second periods are reached. The third line needs all three.
                if (i >= indexType.param[1]) {
                    float starty2 = (float) (chart.subBottom - (kLineData.getRsi().getRsi12() - chart.subMinValue)
                            * chart.subValueScale);
                    float stopy2 = (float) (chart.subBottom - (list.get(i + 1).getRsi().getRsi12() - chart.subMinValue)
                            * chart.subValueScale);
                    chart.paint.setColor(colors[1]);
                    canvas.drawLine(startx, starty2, stopx, stopy2, chart.paint);
                    if (i >= indexType.param[2]) {
                        //这里判断下是否绘制最后一条线
                        float starty3 = (float) (chart.subBottom - (kLineData.getRsi().getRsi24() - chart.subMinValue)
                                * chart.subValueScale);
                        float stopy3 = (float) (chart.subBottom - (list.get(i + 1).getRsi().getRsi24()
                                - chart.subMinValue) * chart.subValueScale);
                        chart.paint.setColor(colors[2]);
                        canvas.drawLine(startx, starty3, stopx, stopy3, chart.paint);
                    }
                }
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> list, ChartSettings chart) {
        super.updateRange(list, chart);
        // The range starts from the first visible bar's first RSI value and widens by each visible
        // bar's RSI maximum and minimum. Bars before a period add their 0. startIndex must be a
        // valid index.
        chart.subMaxValue = chart.subMinValue = (float) list.get(chart.startIndex).getRsi().getRsi6();

        for (int i = chart.startIndex; i < list.size() && i < chart.startIndex + chart.visibleCount; i++) {
            KLineData item = list.get(i);
            chart.subMaxValue = (float) Math.max(chart.subMaxValue, item.getRsi().getMax());
            chart.subMinValue = (float) Math.min(chart.subMinValue, item.getRsi().getMin());

        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> list, int mCrosshairIndex, int priceScale) {
        String[] texts = new String[]{
                indexType.toParamString(),
                "RSI1:" + (mCrosshairIndex >= indexType.param[0] ? NumberFormatter.getInstance().formatFixed(list.get(mCrosshairIndex).getRsi().getRsi6(), priceScale) : "--") + "  ",
                "RSI2:" + (mCrosshairIndex >= indexType.param[1] ? NumberFormatter.getInstance().formatFixed(list.get(mCrosshairIndex).getRsi().getRsi12(), priceScale) : "--") + "  ",
                "RSI3:" + (mCrosshairIndex >= indexType.param[2] ? NumberFormatter.getInstance().formatFixed(list.get(mCrosshairIndex).getRsi().getRsi24(), priceScale) : "--")
        };

        // There are four texts, so there are four colours. The parameter string shares the first
        // line's colour.
        int[] photeColor = new int[]{
                colors[0],//INDEX
                colors[0],
                colors[1],
                colors[2]
        };


        return ToastUtils.getInstance().buildSpannable(texts, photeColor);
    }

    @Override
    public int initParams() {
        // Every period may range from 2 to 100, and the defaults are 6, 12 and 24.
        indexType.setParamMax(new int[]{100, 100, 100});
        indexType.setParamMin(new int[]{2, 2, 2});
        indexType.setDefaultParam(new int[]{6, 12, 24});
        // Missing or wrong-length parameters fall back to a copy of the defaults, so later edits
        // to param leave defaultParam unchanged.
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_rsi;
    }
}
