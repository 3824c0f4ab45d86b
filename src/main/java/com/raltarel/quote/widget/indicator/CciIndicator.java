/*
 * Computes a commodity channel index for each candle and draws it as one line in the sub pane.
 * Each value uses the typical price (high + low + close) / 3 over a window of param[0] candles.
 * setKlineData stores the value on each KLineData, and updateRange, drawIndicator, drawLabels and
 * buildTitle read those stored values, so setKlineData has to run first. updateRange sets the sub
 * pane's min and max, which drawIndicator uses to map values to y.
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

public class CciIndicator extends IndexRenderer {

    public CciIndicator(IndexTypeBean indexType) {
        super(indexType);
        this.colors = RaltaRelApplication.dataManager.cciColors;
    }

    @Override
    public void setKlineData(List<KLineData> klineDatas) {
        super.setKlineData(klineDatas);
        // Starts at 0 and is never reset, so candles before the first full window store 0 rather
        // than NaN.
        double cci = 0;
        // Running sum of typical prices for the current window.
        double RHLC3 = 0;
        for (int i = 0; i < klineDatas.size(); i++) {
            KLineData candle = klineDatas.get(i);
            double hlc3 = (candle.getHighPrice() + candle.getLowPrice() + candle.getClose()) / 3;
            RHLC3 += hlc3;
            // Example with param[0] = 2 and typical prices 10 and 12: at i = 1 avg is 11, the mean
            // absolute deviation is (1 + 1) / 2 = 1, and cci is 200 * (12 - 11) / 3 / 1, about
            // 66.67.
            if ((i >= indexType.param[0] - 1)) {
                double avg = RHLC3 / indexType.param[0];
                // The oldest typical price leaves the sum only after avg is taken, so the next
                // pass adds its own price to a window that is one short.
                RHLC3 -= (klineDatas.get(i - indexType.param[0] + 1).getHighPrice()
                        + klineDatas.get(i - indexType.param[0] + 1).getLowPrice()
                        + klineDatas.get(i - indexType.param[0] + 1).getClose()) / 3;
                // Mean absolute deviation of the window's typical prices around avg, recomputed
                // from scratch for each candle.
                double MD = 0;
                for (int x = i - indexType.param[0] + 1; x < i + 1; x++) {
                    double cx = (klineDatas.get(x).getHighPrice() + klineDatas.get(x).getLowPrice() + klineDatas.get(x).getClose()) / 3;
                    MD += Math.abs(cx - avg);
                }
                MD /= indexType.param[0];
                // 200 / 3 equals 1 / 0.015, so this is (price - avg) / (0.015 * MD). A flat window
                // with MD of 0 stores 0 instead of dividing by zero.
                cci = Double.compare(MD, 0) == 0 ? 0 : 200D * (hlc3 - avg) / 3 / MD;
            }
            candle.setCci(new KLineData.CCI(cci));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineDatas, ChartSettings setting, int lastVisibleIndex, int priceDigits) {
        // The value is shown from index param[0] - 1, the first candle with a computed value.
        labels = new String[]{
                "CCI:" + ((lastVisibleIndex >= indexType.param[0] - 1) ? formatter.format(klineDatas.get(lastVisibleIndex).getCci().getCci()) : "--"),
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

            if (i >= indexType.param[0] - 1) {
                // Value to y in the sub pane, measured up from subBottom, so higher values are
                // drawn higher.
                lastY = (float) (chartSetting.subBottom - (klineData.getCci().getCci() - chartSetting.subMinValue) * chartSetting.subValueScale);
                y = (float) (chartSetting.subBottom - (klineDatas.get(i + 1).getCci().getCci() - chartSetting.subMinValue) * chartSetting.subValueScale);
                chartSetting.paint.setColor(this.colors[0]);
                canvas.drawLine(lastx, lastY, nextx, y, chartSetting.paint);
            }
            lastIndex ++;
        }
    }

    @Override
    public void updateRange(List<KLineData> klineDatas, ChartSettings chartSetting) {
        super.updateRange(klineDatas, chartSetting);
        // Seeded from the first visible value, so startIndex must be a valid index; the leading
        // zeros stored before the first window count toward the range.
        chartSetting.subMaxValue = (float) klineDatas.get(chartSetting.startIndex).getCci().getCci();
        chartSetting.subMinValue = chartSetting.subMaxValue;
        for (int i = chartSetting.startIndex; i < klineDatas.size() && i < chartSetting.visibleCount + chartSetting.startIndex; i++) {
            KLineData.CCI volume = klineDatas.get(i).getCci();
            chartSetting.subMaxValue = (float) Math.max(chartSetting.subMaxValue, volume.getCci());
            chartSetting.subMinValue = (float) Math.min(chartSetting.subMinValue, volume.getCci());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineDatas, int lastVisibleIndex, int priceDigits) {
        String[] labels = {
                indexType.toParamString(),
                "CCI:" + ((lastVisibleIndex >= indexType.param[0] - 1) ? NumberFormatter.getInstance().formatFixed(Double.valueOf(klineDatas.get(lastVisibleIndex).getCci().getCci()), priceDigits) : "--")
        };
        // The parameter text and the value share colors[0].
        int[] labelColors = {
                this.colors[0], this.colors[0]
        };
        return ToastUtils.getInstance().buildSpannable(labels, labelColors);
    }

    @Override
    public int initParams() {
        indexType.setParamMax(new int[]{100});
        indexType.setParamMin(new int[]{2});
        // Bounds and default are set on every call; param is replaced by a copy of the default
        // only when it is missing or not one long.
        indexType.defaultParam = new int[]{14};
        if (null == indexType.param || indexType.param.length!=1) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_cci;
    }
}
