/*
 * Computes a DMA (difference of moving averages) line pair for a candle list and renders it in a
 * sub-chart. setKlineData must run before any drawing, because it stores a DMA(dif, ama) on every
 * KLineData and the label, title, range and drawing methods all read those stored values back.
 * updateRange fills subMaxValue and subMinValue on the shared ChartSettings, and drawIndicator
 * turns values into pixels with them. Parameters are short period, long period and DIFMA period,
 * in that order, and initParams sets their limits and defaults.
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

public class DmaIndicator extends IndexRenderer {

    public DmaIndicator(IndexTypeBean indexTypeBean) {
        super(indexTypeBean);
        // The DIF line is drawn in colors[0] and DIFMA in colors[1], so the shared color array
        // needs at least two entries.
        colors = RaltaRelApplication.dataManager.dmaColors;
    }

    @Override
    public void setKlineData(List<KLineData> data) {
        super.setKlineData(data);
        double sum1 = 0; // 短期MA和
        double sum2 = 0; // 长期MA和
        double sum3 = 0; // DIFMA和
        double dma = 0; // 每个周期的DIF值
        double ama = 0; // 下标为i处的数据的ama指标输出值
        // sum1 and sum2 are running sums over sliding windows: each close is added first, and the
        // close leaving the window is subtracted after use. With defaults {10, 50, 10}, sum1 holds
        // closes 40..49 when i = 49.
        for (int i = 0; i < data.size(); i++) {
            KLineData entry = data.get(i);
            sum1 += entry.getClose();
            sum2 += entry.getClose();
            if (i >= indexType.param[1] - 1) {
                // DIF is the short average minus the long average. It is first computed at i =
                // param[1]-1 (49 with defaults), so earlier bars keep dma = 0.
                dma = (sum1 / indexType.param[0]) - sum2 / indexType.param[1];
                sum3 += dma;
                // DIFMA starts param[2]-1 bars after the first DIF, at index 58 with the defaults
                // (9 + 49), and is divided by param[2].
                if (i >= indexType.param[2] - 1 + indexType.param[1] - 1) {
                    ama = sum3 / indexType.param[2];
                    sum3 -= data.get(i - indexType.param[2] + 1).getDma().getDif();
                }
                sum2 -= data.get(i - indexType.param[1] + 1).getClose();
            }
            if (i >= indexType.param[0] - 1) {
                sum1 -= data.get(i - indexType.param[0] + 1).getClose();
            }
            // Bars before the thresholds get DIF and DIFMA of 0, and after that each bar stores
            // the running values. The labels and title show "--" for these early bars instead of
            // the zeros.
            data.get(i).setDma(new KLineData.DMA(dma, ama));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings childRect, int position, int fixPosition) {
        labels = new String[]{
                "DIF:" + (position >= indexType.param[1] - 1 ? formatter.format(data.get(position).getDma().getDif()) : "--") + "  ",
                "DIFMA:" + (position >= indexType.param[2] - 1 + indexType.param[1] - 1 ? formatter.format(data.get(position).getDma().getAma()) : "--")
        };
        super.drawLabels(canvas, data, childRect, position, fixPosition);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> data, ChartSettings childSetting) {
        super.drawIndicator(canvas, data, childSetting);
        childSetting.indicatorColors = colors;
        childSetting.paint.setStrokeWidth(2);
        // Each pass draws one segment from bar i to bar i+1. Stopping at data.size()-1 keeps i+1
        // in range, and the second bound limits drawing to visibleCount-1 segments.
        for (int i = childSetting.startIndex, j = 0;
             i < data.size() - 1 && i < childSetting.visibleCount + childSetting.startIndex - 1;
             i++, j++) {
            KLineData entry = data.get(i);
            // Segments join points placed 0.375 of a candle width into each slot. With candleWidth
            // 20, j = 0 runs from offset 7.5 to offset 27.5.
            float startX = childSetting.strokeLeft + childSetting.strokeWidth + j * childSetting.candleWidth + childSetting.candleWidth * 0.75f / 2;
            float stopX = childSetting.strokeLeft + childSetting.strokeWidth + (j + 1) * childSetting.candleWidth + childSetting.candleWidth * 0.75f / 2;
            if (i >= indexType.param[1] - 1) {
                {//画DMA的DIF
                    // Maps a value to pixels: a value equal to subMinValue lands on subBottom, and
                    // higher values rise by subValueScale pixels per unit.
                    float startY = (float) ((childSetting.subBottom - (entry.getDma().getDif() - childSetting.subMinValue) * childSetting.subValueScale));
                    float stopY = (float) ((childSetting.subBottom - (data.get(i + 1).getDma().getDif() - childSetting.subMinValue) * childSetting.subValueScale));
                    childSetting.paint.setColor(colors[0]);
                    canvas.drawLine(startX, startY, stopX, stopY, childSetting.paint);
                }
                if (i >= indexType.param[2] - 1 + indexType.param[1] - 1) {//画DMA的DIFMA
                    float startY = (float) ((childSetting.subBottom - (entry.getDma().getAma() - childSetting.subMinValue) * childSetting.subValueScale));
                    float stopY = (float) ((childSetting.subBottom - (data.get(i + 1).getDma().getAma() - childSetting.subMinValue) * childSetting.subValueScale));
                    childSetting.paint.setColor(colors[1]);
                    canvas.drawLine(startX, startY, stopX, stopY, childSetting.paint);
                }
            }
        }

    }

    @Override
    public void updateRange(List<KLineData> data, ChartSettings ks) {
        super.updateRange(data, ks);
        // Seeds the range with the first visible DIF, then widens it over at most visibleCount
        // bars. startIndex must be a valid index.
        ks.subMaxValue = (float) data.get(ks.startIndex).getDma().getDif();
        ks.subMinValue = ks.subMaxValue;
        for (int i = ks.startIndex; i < data.size() && i < ks.visibleCount + ks.startIndex; i++) {
            ks.subMaxValue = (float) Math.max(ks.subMaxValue, data.get(i).getDma().getMax());
            ks.subMinValue = (float) Math.min(ks.subMinValue, data.get(i).getDma().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int postion, int fixPosition) {
        String stringHints[] = new String[]{
                indexType.toParamString(),
                "DIF:" + (postion >= indexType.param[1] - 1 ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDma().getDif(), fixPosition) : "--") + "  ",
                "MA:" + (postion >= indexType.param[2] - 1 + indexType.param[1] - 1 ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDma().getAma(), fixPosition) : "--"),
        };
        // One color per hint. The parameter string and DIF share colors[0], and MA uses colors[1].
        int stringColors[] = new int[]{
                colors[0],
                colors[0],
                colors[1]
        };
        SpannableString hintString = ToastUtils.getInstance().buildSpannable(stringHints, stringColors);
        return hintString;
    }

    @Override
    public int initParams() {
        indexType.setParamMax(new int[]{200, 200, 200});
        indexType.setParamMin(new int[]{2, 2, 2});
        indexType.defaultParam = new int[]{10, 50, 10};//短期，长期，移动平均周期
        // Falls back to a copy of the defaults when stored params are missing or not exactly three
        // long. clone keeps later edits to param from changing defaultParam.
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_dma;
    }
}
