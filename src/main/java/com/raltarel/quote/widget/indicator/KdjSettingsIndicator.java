/*
 * Computes KDJ over a list of candles, draws it in the sub-chart and supplies its parameter
 * bounds. setKlineData writes a KDJ value onto every candle, and updateRange, drawIndicator,
 * drawLabels and buildTitle read those stored values, so it must run first on the same list.
 * updateRange sets the vertical range that drawIndicator uses to map values to pixels. Labels and
 * title show K, D and J, while the J line is drawn only when the type is 4. initParams sets
 * parameter limits and defaults and names the settings layout.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
import android.text.SpannableString;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;

import java.util.List;

public class KdjSettingsIndicator extends IndexRenderer {
    public KdjSettingsIndicator(IndexTypeBean indexTypeBean) {
        super(indexTypeBean);
        this.colors = RaltaRelApplication.dataManager.kdjColors;
    }
    @Override
    public void setKlineData(List<KLineData> data) {
        super.setKlineData(data);
        // KDJ = 9, 3, 3
        double k, d, j, priceNow, priceLow, priceHign;
        k = d = j = 0;
        for (int i = 0; i < data.size(); i++) {
            KLineData kline = data.get(i);
            // With param[0] = 9 the first computed candle is i = 8; earlier candles keep K = D = J
            // = 0.
            if (i >= indexType.param[0] - 1) {
                priceNow = kline.getClose();
                priceLow = minLow(data.subList(i - indexType.param[0] + 1, i + 1));
                priceHign = maxHigh(data.subList(i - indexType.param[0] + 1, i + 1));
                // RSV is the close's position within the window's low-high range in percent; close
                // 12, low 10, high 15 gives 40. A flat window uses divisor 1 instead of zero.
                double rsv = (priceNow - priceLow) / (Double.compare(priceHign, priceLow) == 0 ? 1 : (priceHign - priceLow)) * 100 * 1.0;
                // the first computed point starts from 50
                k = ((indexType.param[1] - 1) * (i == indexType.param[0] - 1 ? 50 : data.get(i - 1).getKdj().getK()) + rsv * 1.0) / indexType.param[1];
                // D smooths K with param[2]; with 3 and previous 50 it is (100 + 46.67) / 3 =
                // 48.89.
                d = ((indexType.param[2] - 1) * (i == indexType.param[0] - 1 ? 50 : data.get(i - 1).getKdj().getD()) + k * 1.0) / indexType.param[2];
                // J = 3K - 2D, here 42.22; it may fall outside 0..100.
                j = 3 * k - 2 * d;
            }
            // Warm-up candles also get a KDJ object, so later reads on this list find one.
            kline.setKdj(new KLineData.KDJ(k, d, j));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings settings, int position, int left) {
        // Each label shows "--" before the first full window rather than the stored zeros.
        labels = new String[]{"K:" + (position >= indexType.param[0] - 1 ? formatter.format(data.get(position).getKdj().getK()) : "--") + "  ",
                "D:" + (position >= indexType.param[0] - 1 ? formatter.format(data.get(position).getKdj().getD()) : "--") + "  ",
                "J:" + (position >= indexType.param[0] - 1 ? formatter.format(data.get(position).getKdj().getJ()) : "--")};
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
        settings.indicatorColors = colors;
        settings.paint.setStrokeWidth(2.0F);
        int start = settings.startIndex;
        // Segments join candle i to i + 1, so the loop ends one before the data end and one before
        // the last visible slot; x lies 0.375 of a candle width into each slot.
        for (int i = start, selected = 0; i < data.size() - 1 && i < settings.visibleCount + settings.startIndex - 1; i++, selected++) {
            KLineData lastKLine = data.get(i);
            float startx = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * selected + settings.candleWidth * 0.75F / 2f;
            float stopx = settings.strokeLeft + settings.strokeWidth + settings.candleWidth * (selected + 1) + settings.candleWidth * 0.75F / 2f;
            if (i >= indexType.param[0] - 1) {
                float starty, stopy;
                // y = subBottom - (value - subMinValue) * subValueScale, so the range minimum sits
                // on subBottom and higher values rise.
                starty = (float) (settings.subBottom - (lastKLine.getKdj().getK() - settings.subMinValue) * settings.subValueScale);
                stopy = (float) (settings.subBottom - (data.get(i + 1).getKdj().getK() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[0]);
                canvas.drawLine(startx, starty, stopx, stopy, settings.paint);
                starty = (float) (settings.subBottom - (lastKLine.getKdj().getD() - settings.subMinValue) * settings.subValueScale);
                stopy = (float) (settings.subBottom - (data.get(i + 1).getKdj().getD() - settings.subMinValue) * settings.subValueScale);
                settings.paint.setColor(colors[1]);
                canvas.drawLine(startx, starty, stopx, stopy, settings.paint);
                // The J line is added only for type 4.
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
        // Seeded with K at startIndex, then widened by visible K and D, and by J unless the type
        // is 15.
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
        // Unlike labels, entries here start with the parameter string from toParamString.
        String[] valueArray = new String[]{ indexType.toParamString(),
                "K:" + (position >= indexType.param[0] - 1 ?
                        formatter.format(data.get(position).getKdj().getK()) : "--") + "  ",
                "D:" + (position >= indexType.param[0] - 1 ?
                        formatter.format(data.get(position).getKdj().getD()) : "--") + "  ",
                "J:" + (position >= indexType.param[0] - 1 ?
                        formatter.format(data.get(position).getKdj().getJ()) : "--")};
        // One color per valueArray entry: parameter text and K use colors[0], D colors[1], J
        // colors[2].
        int[] colorsArray = new int[]{colors[0], colors[0], colors[1], colors[2]};
        SpannableString spannableString = ToastUtils.getInstance().buildSpannable(valueArray, colorsArray);
        return spannableString;
    }

    @Override
    public int initParams() {
        // Limits are the window length at 1..100 and each smoothing period at 2..40; a minimum of
        // 2 keeps the previous value's weight n - 1 at least 1.
        indexType.setParamMax(new int[]{100, 40, 40});
        indexType.setParamMin(new int[]{1, 2, 2});
        indexType.setDefaultParam(new int[]{9, 3, 3});
        // A missing or wrong-length parameter array is replaced by a copy of the defaults 9, 3, 3,
        // so edits to param leave defaultParam unchanged.
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
        // The returned layout resource is the settings screen for these three parameters.
        return R.layout.fragment_setting_kdj;
    }
}
