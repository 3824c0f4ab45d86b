/*
 * Computes a CR-style indicator for each candle and draws it, with three shifted moving averages,
 * in the sub pane. For each candle, the rise of its high above the previous candle's typical price
 * and the fall of its low below that price are each summed over param[0] candles. CR is the ratio
 * of the two sums times 100. MA1 to MA3 average param[1] to param[3] CR values taken further back
 * by the offsets held in ma1Len to ma3Len. setKlineData stores all four values on each KLineData,
 * and the range, drawing and label methods use the same offsets as thresholds.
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

public class CrIndicator extends IndexRenderer {

    /**
     * Recomputed in the constructor and on each setKlineData, so changed parameters reach the
     * thresholds only after the next data load.
     */
    int ma1Len, ma2Len, ma3Len;

    public CrIndicator(IndexTypeBean indexType) {
        super(indexType);
        // Colors are taken from the data manager's dmiColors array, and four entries are used.
        this.colors = RaltaRelApplication.dataManager.dmiColors;

        // The offsets are computed before any data arrives, so param must already hold four values
        // when the constructor runs.
        computeOffsets();
    }

    // Offsets after the CR start at which each moving average becomes available
    public void computeOffsets() {
        // Each offset works out to p / 2.5 + p, truncated to an int: p = 5 gives 2 + 1 + 4 = 7, p
        // = 10 gives 14 and p = 20 gives 28.
        ma1Len =(int) (indexType.param[1] / 2.5 + 1 + indexType.param[1] - 1);
        ma2Len =(int) ((indexType.param[2] / 2.5 + 1) + indexType.param[2] - 1);
        ma3Len =(int) ((indexType.param[3] / 2.5 + 1)+ indexType.param[3] - 1);
    }

    @Override
    public void setKlineData(List<KLineData> klineDatas) {
        super.setKlineData(klineDatas);
        // Refreshed here so the loop below uses the current average periods.
        computeOffsets();

        // All four values start as NaN, so candles before each threshold store NaN.
        double MA1 = Double.NaN;
        double MA2 = Double.NaN;
        double MA3 = Double.NaN;
        double cr = Double.NaN;

        double MA1Sum = 0;
        double MA2Sum = 0;
        double MA3Sum = 0;
        // Running sums of the up moves and down moves for the current window of param[0] candles.
        double AAMAX = 0;
        double AABMAX = 0;

        for (int i1 = 0; i1 < klineDatas.size(); i1++) {
            KLineData klineData = klineDatas.get(i1);
            // The first candle has no previous candle, so it only stores the NaN values.
            if (i1 > 0) {
                int i = i1 - 1;
                double YM = (klineDatas.get(i).getHighPrice() + klineDatas.get(i).getLowPrice() + klineDatas.get(i).getClose()) / 3;
                double AA = Math.max(0, klineData.getHighPrice() - YM);
                double AB = Math.max(0, YM - klineData.getLowPrice());
                AAMAX += AA;
                AABMAX += AB;
                // From index param[0] on, the sums hold the moves of candles i1 - param[0] + 1 to
                // i1, which is param[0] terms.
                if (i1 >= indexType.param[0]) {
                    cr = AAMAX / AABMAX * 100;


                    // An AABMAX of 0 with a positive AAMAX gives infinity, which is stored as 0.
                    // Both sums at 0 give NaN, which is also stored as 0.
                    if (Double.isInfinite(cr) || Double.isNaN(cr)) {
                        cr = 0;
                    }

                    // These sums take every CR from index param[0] on; each average below
                    // subtracts the values that fall outside its window.
                    MA1Sum += cr;
                    MA2Sum += cr;
                    MA3Sum += cr;

                    // Recomputes the move of the oldest candle in the window against its own
                    // previous candle and removes it, so the next pass adds one move and keeps
                    // param[0] terms.
                    double ss = (klineDatas.get(i1 - indexType.param[0]).getHighPrice() + klineDatas.get(i1 - indexType.param[0]).getLowPrice() + klineDatas.get(i1 - indexType.param[0]).getClose()) / 3;
                    double AA2 = Math.max(0, klineDatas.get(i1 - indexType.param[0] + 1).getHighPrice() - ss);
                    double AB2 = Math.max(0, ss - klineDatas.get(i1 - indexType.param[0] + 1).getLowPrice());
                    AAMAX -= AA2;
                    AABMAX -= AB2;

                    // MA1Sum holds CR from i1 - ma1Len to i1. Subtracting the newest ma1Len -
                    // param[1] stored values and the current cr leaves the param[1] values
                    // starting at i1 - ma1Len. With param[1] = 5 and ma1Len = 7, MA1 at i1
                    // averages CR at i1 - 7 to i1 - 3.
                    if (i1 >= indexType.param[0] + ma1Len) {
                        int sum = (ma1Len - indexType.param[1]);
                        // The current cr is added separately because this candle's CR is stored
                        // only at the end of the pass, while earlier candles already hold theirs.
                        MA1 = (MA1Sum - (sumCr(klineDatas.subList(i1 - sum, i1)) + cr)) / indexType.param[1];
                        // Drops the oldest CR, so on the next pass the sum starts at i1 + 1 -
                        // ma1Len.
                        MA1Sum -= klineDatas.get(i1 - ma1Len).getCr().getCr();
                    }


                    // MA2 and MA3 follow the same scheme, each with its own period and offset.
                    if (i1 >= indexType.param[0] + ma2Len) {
                        int sum = (ma2Len - indexType.param[2]);
                        MA2 = (MA2Sum - (sumCr(klineDatas.subList(i1 - sum, i1)) + cr)) / indexType.param[2];
                        MA2Sum -= klineDatas.get(i1 - ma2Len).getCr().getCr();
                    }


                    if (i1 >= indexType.param[0] + ma3Len) {
                        int sum = (ma3Len - indexType.param[3]);
                        MA3 = (MA3Sum - (sumCr(klineDatas.subList(i1 - sum, i1)) + cr)) / indexType.param[3];
                        MA3Sum -= klineDatas.get(i1 - ma3Len).getCr().getCr();
                    }
                }
            }
            // Storing the values at the end of each pass is what lets later passes read earlier CR
            // values through getCr.
            klineData.setCr(new KLineData.CR(cr, MA1, MA2, MA3));
        }
    }

    /**
     * Adds up the CR of each candle in the list; a null or empty list gives 0.
     */
    public double sumCr(List<KLineData> klineDatas) {
        double sum = 0;
        if (klineDatas != null && !klineDatas.isEmpty()) {
            for (int i = 0; i < klineDatas.size(); i++) {
                sum += klineDatas.get(i).getCr().getCr();
            }
        }
        return sum;
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineDatas, ChartSettings setting, int lastVisibleIndex, int priceDigits) {
        // Each label shows "--" until its own threshold: param[0] for CR, and param[0] plus the
        // matching offset for each average.
        labels = new String[]{
                "CR:" + ((lastVisibleIndex >= indexType.param[0]) ? formatter.format(klineDatas.get(lastVisibleIndex).getCr().getCr()) : "--") + "  ",
                "MA1:" + ((lastVisibleIndex >= indexType.param[0] + ma1Len) ? formatter.format(klineDatas.get(lastVisibleIndex).getCr().getMa1()) : "--") + "  ",
                "MA2:" + ((lastVisibleIndex >= indexType.param[0] + ma2Len) ? formatter.format(klineDatas.get(lastVisibleIndex).getCr().getMa2()) : "--") + "  ",
                "MA3:" + ((lastVisibleIndex >= indexType.param[0] + ma3Len) ? formatter.format(klineDatas.get(lastVisibleIndex).getCr().getMa3()) : "--"),
        };
        super.drawLabels(canvas, klineDatas, setting, lastVisibleIndex, priceDigits);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> klineDatas, ChartSettings chartSetting) {
        super.drawIndicator(canvas, klineDatas, chartSetting);
        chartSetting.indicatorColors = this.colors;
        chartSetting.paint.setStrokeWidth(2);
        float lastx;
        float nextx;
        float lastY;
        float y;
        // Stops one short of both the list end and the window end, because each segment reaches
        // candle i + 1; lastIndex counts screen slots from startIndex.
        for (int i = chartSetting.startIndex,lastIndex = 0; i < klineDatas.size() - 1 && i < chartSetting.visibleCount + chartSetting.startIndex - 1; i++) {
            KLineData klineData = klineDatas.get(i);

            lastx = chartSetting.strokeLeft + chartSetting.strokeWidth + chartSetting.candleWidth * lastIndex + chartSetting.candleWidth * 0.75F / 2;
            nextx = chartSetting.strokeLeft + chartSetting.strokeWidth + chartSetting.candleWidth * (lastIndex + 1) + chartSetting.candleWidth * 0.75F / 2;

            // CR and the three averages are drawn in colors[0] to colors[3], each starting only at
            // its own first valid index.
            if (i >= indexType.param[0]) {
                lastY = (float) (chartSetting.subBottom - (klineData.getCr().getCr() - chartSetting.subMinValue) * chartSetting.subValueScale);
                y = (float) (chartSetting.subBottom - (klineDatas.get(i + 1).getCr().getCr() - chartSetting.subMinValue) * chartSetting.subValueScale);
                chartSetting.paint.setColor(this.colors[0]);
                canvas.drawLine(lastx, lastY, nextx, y, chartSetting.paint);
            }

            if (i >= indexType.param[0] + ma1Len) {
                lastY = (float) (chartSetting.subBottom - (klineData.getCr().getMa1() - chartSetting.subMinValue) * chartSetting.subValueScale);
                y = (float) (chartSetting.subBottom - (klineDatas.get(i + 1).getCr().getMa1() - chartSetting.subMinValue) * chartSetting.subValueScale);
                chartSetting.paint.setColor(this.colors[1]);
                canvas.drawLine(lastx, lastY, nextx, y, chartSetting.paint);
            }

            if (i >= indexType.param[0] + ma2Len) {
                lastY = (float) (chartSetting.subBottom - (klineData.getCr().getMa2() - chartSetting.subMinValue) * chartSetting.subValueScale);
                y = (float) (chartSetting.subBottom - (klineDatas.get(i + 1).getCr().getMa2() - chartSetting.subMinValue) * chartSetting.subValueScale);
                chartSetting.paint.setColor(this.colors[2]);
                canvas.drawLine(lastx, lastY, nextx, y, chartSetting.paint);
            }

            if (i >= indexType.param[0] + ma3Len) {
                lastY = (float) (chartSetting.subBottom - (klineData.getCr().getMa3() - chartSetting.subMinValue) * chartSetting.subValueScale);
                y = (float) (chartSetting.subBottom - (klineDatas.get(i + 1).getCr().getMa3() - chartSetting.subMinValue) * chartSetting.subValueScale);
                chartSetting.paint.setColor(this.colors[3]);
                canvas.drawLine(lastx, lastY, nextx, y, chartSetting.paint);
            }
            lastIndex ++ ;
        }
    }

    @Override
    public void updateRange(List<KLineData> klineDatas, ChartSettings chartSetting) {
        super.updateRange(klineDatas, chartSetting);
        // Seeded from the first visible CR, which is NaN when startIndex is below param[0].
        chartSetting.subMaxValue = (float) klineDatas.get(chartSetting.startIndex).getCr().getCr();
        chartSetting.subMinValue = chartSetting.subMaxValue;
        for (int i = chartSetting.startIndex; i < klineDatas.size() && i < chartSetting.visibleCount + chartSetting.startIndex; i++) {
            KLineData.CR volume = klineDatas.get(i).getCr();
            // Each candle contributes through its getMax and getMin, combined by KLineData.CR.max
            // and KLineData.CR.min.
            chartSetting.subMaxValue = (float) KLineData.CR.max(chartSetting.subMaxValue, volume.getMax());
            chartSetting.subMinValue = (float) KLineData.CR.min(chartSetting.subMinValue, volume.getMin());
        }

        // A bound that is still NaN after the scan is set to 0, so the pane receives a number.
        if (Double.isNaN(chartSetting.subMinValue)) {
            chartSetting.subMinValue = 0;
        }

        if (Double.isNaN(chartSetting.subMaxValue)) {
            chartSetting.subMaxValue = 0;
        }

    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineDatas, int lastVisibleIndex, int priceDigits) {
        String[] labels = {
                indexType.toParamString(),
                "CR:" + ((lastVisibleIndex >= indexType.param[0]) ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineDatas.get(lastVisibleIndex).getCr().getCr()), priceDigits) : "--") + "  ",
                "MA1:" + ((lastVisibleIndex >= indexType.param[0] + ma1Len) ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineDatas.get(lastVisibleIndex).getCr().getMa1()), priceDigits) : "--") + "  ",
                "MA2:" + ((lastVisibleIndex >= indexType.param[0] + ma2Len) ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineDatas.get(lastVisibleIndex).getCr().getMa2()), priceDigits) : "--") + "  ",
                "MA3:" + ((lastVisibleIndex >= indexType.param[0] + ma3Len) ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineDatas.get(lastVisibleIndex).getCr().getMa3()), priceDigits) : "--"),
        };
        // The parameter text and CR share colors[0], and MA1 to MA3 take colors[1] to colors[3],
        // matching the drawn lines.
        int[] labelColors = {
                this.colors[0], this.colors[0], this.colors[1],this.colors[2],this.colors[3]
        };
        return ToastUtils.getInstance().buildSpannable(labels, labelColors);
    }

    @Override
    public int initParams() {
        // Bounds and defaults are set on every call, and param is replaced by a copy of the
        // defaults only when it is missing or not four long. The offsets are not recomputed here;
        // that happens on the next setKlineData.
        indexType.setParamMax(new int[]{300, 300, 300, 300});
        indexType.setParamMin(new int[]{2, 1, 1, 1});
        indexType.defaultParam = new int[]{26, 5, 10, 20};
        if (null == indexType.param || indexType.param.length != 4) {
            indexType.param = indexType.defaultParam.clone();
        }

        return R.layout.fragment_setting_cr;
    }

}
