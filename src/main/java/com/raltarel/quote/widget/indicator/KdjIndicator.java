/*
 * Computes the KDJ stochastic oscillator for a list of candles and draws it in the chart's
 * sub-area. setKlineData walks the candles once and stores a KDJ value on every candle.
 * updateRange, drawIndicator, drawLabels and buildTitle only read those stored values, so
 * setKlineData must run on the same list first. updateRange fills settings.subMinValue and
 * subMaxValue, which drawIndicator then uses with subBottom and subValueScale to map values to
 * pixels. Labels and title show K and D only, and the J line is drawn only when the index type is
 * 4.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
import android.text.SpannableString;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.List;

public class KdjIndicator extends IndexRenderer {
    public KdjIndicator(IndexTypeBean indexTypeBean) {
        super(indexTypeBean);
        // Colors are read by index 0 for K, 1 for D and 2 for J, so the shared array needs three
        // entries whenever J is drawn.
        this.colors = RaltaRelApplication.dataManager.kdjColors;
    }
    @Override
    public void setKlineData(List<KLineData> data) {
        super.setKlineData(data);
        // k, d and j start at 0 and change only once a full window exists, so warm-up candles are
        // stored as K = D = J = 0.
        double k, d, j, priceNow, priceLow, priceHign;
        k = d = j = 0;
        for (int i = 0; i < data.size(); i++) {
            KLineData kline = data.get(i);
            // The window is the param[0] candles ending at i; with param[0] = 9 the first value is
            // computed at i = 8 over indices 0..8.
            if (i >= indexType.param[0] - 1) {
                priceNow = kline.getClose();
                priceLow = minLow(data.subList(i - indexType.param[0] + 1, i + 1));
                priceHign = maxHigh(data.subList(i - indexType.param[0] + 1, i + 1));
                // RSV places the close within the window's low-high range as a percentage; close
                // 12, low 10, high 15 gives 2 / 5 * 100 = 40. When high equals low the divisor
                // becomes 1 to avoid dividing by zero.
                double rsv = (priceNow - priceLow) / (Double.compare(priceHign, priceLow) == 0 ? 1 : (priceHign - priceLow)) * 100 * 1.0;
                // the first computed point starts from 50
                k = ((indexType.param[1] - 1) * (i == indexType.param[0] - 1 ? 50 : data.get(i - 1).getKdj().getK()) + rsv * 1.0) / indexType.param[1];
                // D smooths K the same way with param[2]; with 3, previous 50 and K 46.67 it is
                // (100 + 46.67) / 3 = 48.89.
                d = ((indexType.param[2] - 1) * (i == indexType.param[0] - 1 ? 50 : data.get(i - 1).getKdj().getD()) + k * 1.0) / indexType.param[2];
                // J = 3K - 2D, here 140 - 97.78 = 42.22, and it can leave the 0..100 range.
                j = 3 * k - 2 * d;
            }
            // Every candle gets a KDJ object, including warm-up ones, so later getKdj reads on
            // this list find a value.
            kline.setKdj(new KLineData.KDJ(k, d, j));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings settings, int position, int left) {
        // Positions before the first full window show "--" instead of the stored zeros.
        labels = new String[]{"K:" + (position >= indexType.param[0] - 1 ? formatter.format(data.get(position).getKdj().getK()) : "--") + "  ",
                "D:" + (position >= indexType.param[0] - 1 ? formatter.format(data.get(position).getKdj().getD()) : "--") + "  "};
        super.drawLabels(canvas, data, settings, position, left);
    }
    //计算最高价
    private static double maxHigh(List<KLineData> klineList) {
        double max;
        // A null or empty list yields 0 rather than throwing.
        if (klineList == null || klineList.isEmpty()) {
            max = 0;
        } else {
            max = klineList.get(0).getHighPrice();
            for (int i = 1; i < klineList.size(); i++) {
                max = Math.max(max, klineList.get(i).getHighPrice());
            }
        }

        return max;
    }
    //计算最低价
    private static double minLow(List<KLineData> klineList) {
        double min;
        // A null or empty list yields 0 rather than throwing.
        if (klineList == null || klineList.isEmpty()) {
            min = 0;
        } else {
            min = klineList.get(0).getLowPrice();
            for (int i = 1; i < klineList.size(); i++) {
                min = Math.min(min, klineList.get(i).getLowPrice());
            }
        }

        return min;
    }
    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> data, ChartSettings settings) {
        super.drawIndicator(canvas, data, settings);
        settings.indicatorColors = this.colors;
        settings.paint.setStrokeWidth(2.0F);
        int start = settings.startIndex;
        // Each step draws a segment from candle i to i + 1, so the loop stops one short of both
        // the data end and the last visible slot. Each x sits at 0.375 of a candle width into its
        // slot.
        for (int i = start, selected = 0; i < data.size() - 1 && i < settings.visibleCount + settings.startIndex - 1; i++, selected++) {
            KLineData lastKLine = data.get(i);
            float startx = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * selected + settings.candleWidth * 0.75F / 2f;
            float stopx = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * (selected + 1) + settings.candleWidth * 0.75F / 2f;
            // Drawing starts at the first full window, index param[0] - 1.
            if (i >= indexType.param[0] - 1) {
                float starty, stopy;
                // y is subBottom minus the value's distance above subMinValue times subValueScale,
                // so a value equal to subMinValue lands on subBottom and larger values rise.
                starty = (float) (settings.subBottom - (lastKLine.getKdj().getK() - settings.subMinValue) * settings.subValueScale);
                stopy = (float) (settings.subBottom - (data.get(i + 1).getKdj().getK() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[0]);
                canvas.drawLine(startx, starty, stopx, stopy, settings.paint);
                starty = (float) (settings.subBottom - (lastKLine.getKdj().getD() - settings.subMinValue) * settings.subValueScale);
                stopy = (float) (settings.subBottom - (data.get(i + 1).getKdj().getD() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[1]);
                canvas.drawLine(startx, starty, stopx, stopy, settings.paint);
                if (indexType.type == 4) {
                    starty = (float) (settings.subBottom - (lastKLine.getKdj().getJ() - settings.subMinValue) * settings.subValueScale);
                    stopy = (float) (settings.subBottom - (data.get(i + 1).getKdj().getJ() - settings.subMinValue) * settings.subValueScale);
                    settings.paint.setColor(colors[2]);
                    canvas.drawLine(startx, starty, stopx, stopy, settings.paint);
                }
            }

        }
    }

    @Override
    public void updateRange(List<KLineData> data, ChartSettings settings) {
        super.updateRange(data, settings);
        // The range is seeded with K at startIndex, then widened by K and D of each visible
        // candle; J also widens it unless the type is 15.
        settings.subMaxValue = (float) data.get(settings.startIndex).getKdj().getK();
        settings.subMinValue = settings.subMaxValue;
        for (int i = settings.startIndex; i < data.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData.KDJ kdj = data.get(i).getKdj();
            settings.subMaxValue = (float) Math.max(settings.subMaxValue, Math.max(kdj.getK(), kdj.getD()));
            settings.subMinValue = (float) Math.min(settings.subMinValue, Math.min(kdj.getK(), kdj.getD()));
            if (indexType.type != 15) {
                settings.subMaxValue = (float) Math.max(settings.subMaxValue, kdj.getJ());
                settings.subMinValue = (float) Math.min(settings.subMinValue, kdj.getJ());
            }
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int position, int decimalDigits) {
        // The title uses formatFixed with decimalDigits, unlike the labels.
        String[] valueArray = new String[]{ indexType.toParamString(),
                "K:" + (position >= indexType.param[0] - 1 ?
                        NumberFormatter.getInstance().formatFixed(data.get(position).getKdj().getK(), decimalDigits) : "--") + "  ",
                "D:" + (position >= indexType.param[0] - 1 ?
                        NumberFormatter.getInstance().formatFixed(data.get(position).getKdj().getD(), decimalDigits) : "--")};
        // One color per valueArray entry: the parameter text and K share colors[0], D uses
        // colors[1].
        int[] colorsArray = new int[]{colors[0], colors[0], colors[1]};
        SpannableString spannableString = ToastUtils.getInstance().buildSpannable(valueArray, colorsArray);
        return spannableString;
    }
}
