/*
 * Computes DMI directional-movement values (PDI, MDI, ADX, ADXR) for each candle and draws them as
 * up to four lines in a sub-chart. setKlineData walks the candles once, keeping rolling windows in
 * lists, and stores a DMI on every KLineData. drawLabels, buildTitle, updateRange and
 * drawIndicator only read those stored values, so setKlineData must run first. Parameters are the
 * directional period param[0] and the smoothing period param[1]. The same index thresholds decide,
 * in every method, when a value shows as "--" or is left undrawn.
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

public class DmiIndicator extends IndexRenderer {

    public DmiIndicator(IndexTypeBean indexTypeBean) {
        super(indexTypeBean);
        colors = RaltaRelApplication.dataManager.dmiColors;
    }

    @Override
    public void setKlineData(List<KLineData> data) {
        super.setKlineData(data);
        // These lists act as FIFO windows: values are appended at the end, and index 0 is removed
        // once a window's sum has been used.
        List<Double> trList = new ArrayList();//真实波幅
        List<Double> pdList = new ArrayList();//上升方向线
        List<Double> mdList = new ArrayList();//下降方向线
        List<Double> dxList = new ArrayList<>();//动向
        List<Double> adxList = new ArrayList<>();//dx平均值
        //上升方向线：当日的最高价减去前一日的最高价，
        //下降方向线：前一日的最低价减去当日的最低价
        double dx = 0;
        // These carry over between iterations, so each bar stores the latest computed value, or 0
        // before its threshold is reached.
        double adx = 0;
        double adxr = 0;
        double mdi = 0;
        double pdi = 0;
        for (int i = 0; i < data.size(); i++) {
            KLineData entry = data.get(i);
            // Bar 0 has no previous candle, so it adds nothing to the windows and stores DMI(0, 0,
            // 0, 0).
            if (i > 0) {
                double preC = data.get(i - 1).getClose();//前一日的收盘价
                double hd = entry.getHighPrice() - data.get(i - 1).getHighPrice();//上升方向线
                double ld = data.get(i - 1).getLowPrice() - entry.getLowPrice();//下降方向线
                // True range is the largest of today's high minus low, the absolute gap from
                // today's high to the previous close, and the previous close's absolute value less
                // today's low.
                double tr = Math.max(Math.max(entry.getHighPrice() - entry.getLowPrice(), Math.abs(entry.getHighPrice() - preC)), Math.abs(preC) - entry.getLowPrice());//真实波幅
                trList.add(tr);
                // Only the larger positive move counts. If hd = ld, both PD and MD get 0; if hd =
                // 3 and ld = -1, PD gets 3 and MD gets 0.
                if (hd > 0 && hd > ld) {
                    pdList.add(hd);
                } else {
                    pdList.add((double) 0);
                }
                if (ld > 0 && ld > hd) {
                    mdList.add(ld);
                } else {
                    mdList.add((double) 0);
                }
                // At i = param[0] the windows hold param[0] entries (bars 1..14 with default 14).
                // Summing and then removing index 0 keeps each window at param[0] entries on every
                // later bar.
                if (i >= indexType.param[0]) {
                    double trSum = 0;
                    double pdSum = 0;
                    double mdSum = 0;
                    for (int j = 0; j < trList.size(); j++) {
                        trSum += trList.get(j);
                        pdSum += pdList.get(j);
                        mdSum += mdList.get(j);
                    }
                    trList.remove(0);
                    pdList.remove(0);
                    mdList.remove(0);
                    // PDI and MDI are directional sums as percentages of the true-range sum over
                    // the same window.
                    pdi = (pdSum * 100 / trSum);//上升指标
                    mdi = (mdSum * 100 / trSum);//下降指标
                    dx = (Math.abs(mdi - pdi) / (mdi + pdi)) * 100;
                    dx = Double.isNaN(dx) ? 0 : dx;
                    dxList.add(dx);
                    // ADX is the mean of the last param[1] DX values. With defaults {14, 6} it
                    // first appears at i = 19, averaging the DX of bars 14..19.
                    if (i >= indexType.param[0] + indexType.param[1] - 1) {
                        double dxSum = 0;
                        for (int j = 0; j < dxList.size(); j++) {
                            dxSum += dxList.get(j);
                        }
                        adx = dxSum / indexType.param[1];//adx平均值
                        dxList.remove(0);
                        adxList.add(adx);
                        // With defaults ADXR first appears at i = 25, when adxList holds the ADX
                        // of bars 19..25. It averages the first and last of these, meaning the
                        // current ADX and the one param[1] bars earlier. Removing index 0 keeps
                        // that gap on later bars.
                        if (i >= indexType.param[0] + indexType.param[1] - 1 + indexType.param[1]) {
                            adxr = (adxList.get(0) + adxList.get(adxList.size() - 1)) / 2;//adxr平均值
                            adxList.remove(0);
                        }
                    }
                }
            }
            data.get(i).setDmi(new KLineData.DMI(pdi, mdi, adx, adxr));
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings childRect, int position, int fixPosition) {
        // Each label uses the same threshold as the value it shows: PDI and MDI from param[0], ADX
        // from param[0]+param[1]-1, and ADXR param[1] bars later.
        labels = new String[]{
                "PDI:" + (position >= indexType.param[0] ? formatter.format(data.get(position).getDmi().getPdi()) : "--") + "  ",
                "MDI:" + (position >= indexType.param[0] ? formatter.format(data.get(position).getDmi().getMdi()) : "--") + "  ",
                "ADX:" + (position >= indexType.param[0] + indexType.param[1] - 1 ? formatter.format(data.get(position).getDmi().getAdx()) : "--") + "  ",
                "ADXR:" + (position >= indexType.param[0] + indexType.param[1] - 1 + indexType.param[1] ? formatter.format(data.get(position).getDmi().getAdxr()) : "--")
        };
        super.drawLabels(canvas, data, childRect, position, fixPosition);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> data, ChartSettings childSetting) {
        super.drawIndicator(canvas, data, childSetting);
        childSetting.indicatorColors = colors;
        childSetting.paint.setStrokeWidth(2);
        // Draws one segment per pair of neighbouring visible bars. Stopping before data.size()-1
        // keeps data.get(i + 1) in range.
        for (int i = childSetting.startIndex, j = 0;
             i < data.size() - 1 && i < childSetting.visibleCount + childSetting.startIndex - 1;
             i++, j++) {
            KLineData entry = data.get(i);
            float startX = childSetting.strokeLeft + childSetting.strokeWidth + j * childSetting.candleWidth + childSetting.candleWidth * 0.75f / 2;
            float stopX = childSetting.strokeLeft + childSetting.strokeWidth + (j + 1) * childSetting.candleWidth + childSetting.candleWidth * 0.75f / 2;
            // PDI and MDI start at the same bar, so they share this check. The ADX and ADXR checks
            // are nested inside because their thresholds come later.
            if (i >= indexType.param[0]) {
                {//画DMI的PDI
                    float startY = (float) ((childSetting.subBottom - (entry.getDmi().getPdi() - childSetting.subMinValue) * childSetting.subValueScale));
                    float stopY = (float) ((childSetting.subBottom - (data.get(i + 1).getDmi().getPdi() - childSetting.subMinValue) * childSetting.subValueScale));
                    childSetting.paint.setColor(colors[0]);
                    canvas.drawLine(startX, startY, stopX, stopY, childSetting.paint);
                }
                {//画DMI的MDI
                    float startY = (float) ((childSetting.subBottom - (entry.getDmi().getMdi() - childSetting.subMinValue) * childSetting.subValueScale));
                    float stopY = (float) ((childSetting.subBottom - (data.get(i + 1).getDmi().getMdi() - childSetting.subMinValue) * childSetting.subValueScale));
                    childSetting.paint.setColor(colors[1]);
                    canvas.drawLine(startX, startY, stopX, stopY, childSetting.paint);
                }
                if (i >= indexType.param[0] + indexType.param[1] - 1) {//画DMI的ADX
                    float startY = (float) ((childSetting.subBottom - (entry.getDmi().getAdx() - childSetting.subMinValue) * childSetting.subValueScale));
                    float stopY = (float) ((childSetting.subBottom - (data.get(i + 1).getDmi().getAdx() - childSetting.subMinValue) * childSetting.subValueScale));
                    childSetting.paint.setColor(colors[2]);
                    canvas.drawLine(startX, startY, stopX, stopY, childSetting.paint);
                    // ADXR gets its own y variables because startY and stopY for ADX are already
                    // declared in this block.
                    if (i >= indexType.param[0] + indexType.param[1] - 1 + indexType.param[1]) {
                        //画DMI的ADXR
                        float startY1 = (float) ((childSetting.subBottom - (entry.getDmi().getAdxr() - childSetting.subMinValue) * childSetting.subValueScale));
                        float stopY1 = (float) ((childSetting.subBottom - (data.get(i + 1).getDmi().getAdxr() - childSetting.subMinValue) * childSetting.subValueScale));
                        childSetting.paint.setColor(colors[3]);
                        canvas.drawLine(startX, startY1, stopX, stopY1, childSetting.paint);
                    }
                }
            }
        }

    }

    @Override
    public void updateRange(List<KLineData> data, ChartSettings ks) {
        super.updateRange(data, ks);
        // Seeds the range with the first visible PDI, then widens it with each visible bar's
        // stored max and min. startIndex must be inside the list.
        ks.subMaxValue = (float) data.get(ks.startIndex).getDmi().getPdi();
        ks.subMinValue = ks.subMaxValue;
        for (int i = ks.startIndex; i < data.size() && i < ks.visibleCount + ks.startIndex; i++) {
            ks.subMaxValue = (float) Math.max(ks.subMaxValue, data.get(i).getDmi().getMax());
            ks.subMinValue = (float) Math.min(ks.subMinValue, data.get(i).getDmi().getMin());
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int postion, int fixPosition) {
        String stringHints[] = new String[]{
                indexType.toParamString(),
                "PDI:" + (postion >= indexType.param[0] ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDmi().getPdi(), fixPosition) : "--") + "  ",
                "MDI:" + (postion >= indexType.param[0] ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDmi().getMdi(), fixPosition) : "--") + "  ",
                "ADX:" + (postion >= indexType.param[0] + indexType.param[1] - 1 ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDmi().getAdx(), fixPosition) : "--") + "  ",
                "ADXR:" + (postion >= indexType.param[0] + indexType.param[1] - 1 + indexType.param[1] ? NumberFormatter.getInstance().formatFixed(data.get(postion).getDmi().getAdxr(), fixPosition) : "--"),
        };
        // The five colors line up with the five hints. The parameter string shares colors[0] with
        // PDI, and ADX and ADXR use colors[2] and colors[3], so the color array needs at least
        // four entries.
        int stringColors[] = new int[]{
                colors[0],
                colors[0],
                colors[1],
                colors[2],
                colors[3]
        };
        SpannableString hintString = ToastUtils.getInstance().buildSpannable(stringHints, stringColors);
        return hintString;
    }

    @Override
    public int initParams() {
        // param[0] may range from 2 to 90 and param[1] from 2 to 60.
        indexType.setParamMax(new int[]{90, 60});
        indexType.setParamMin(new int[]{2, 2});
        indexType.defaultParam = new int[]{14, 6};//动向周期数，行动参数
        // Stored params that are null or not exactly two long are replaced by a copy of {14, 6}.
        // The copy keeps defaultParam unchanged when param is edited.
        if (indexType.param == null || indexType.param.length != 2) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_dmi;
    }
}
