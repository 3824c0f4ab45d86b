/*
 * Base class for indicator renderers that draw on a candlestick chart described by ChartSettings.
 * It keeps the indicator's type, label strings, colours and time-stamped points, and offers hooks
 * for loading data, setting the range, drawing and titling. Each hook does nothing, or returns
 * null or -1, unless a subclass overrides it. Only drawLabels has shared behaviour: it writes the
 * parameter string and the labels in the header of the main chart or of the sub-chart, whichever
 * shows this indicator.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
import android.text.SpannableString;

import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.KlineIndicatData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.talranix.utils.ToastUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class IndexRenderer {

    /**
     * Event id for the pair of latest buy/sell points posted on the bus.
     */
    public static final int EVENT_LAST_TWO_POINTS = 86;

    /**
     * Indexed by label position in drawLabels, so it needs at least as many entries as labels.
     */
    protected int[] colors;

    /**
     * Shared by all renderers: always two decimals and no grouping separator, e.g. 1234.5 gets two
     * decimals and no thousands mark. NumberFormat is not synchronized, so it must not be used
     * from several threads at once.
     */
    protected static NumberFormat formatter = NumberFormat.getNumberInstance();

    static {
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setGroupingUsed(false);
    }

    public static NumberFormat getFormatter() {
        return formatter;
    }


    protected IndexTypeBean indexType;
    protected String[] labels;

    /**
     * Starts empty so subclasses can iterate over it before any data is loaded.
     */
    protected List<KlineIndicatData> points = new ArrayList<>();

    public IndexRenderer(IndexTypeBean indexType) {
        this.indexType = indexType;
    }

    /**
     * 更新X轴和Y轴范围
     */
    public void updateRange(List<KLineData> datas, ChartSettings widget) {

    }

    public void drawIndicator(Canvas canvas, List<KLineData> datas, ChartSettings widget) {

    }

    /**
     * 绘制指标参数和名称
     */
    public void drawLabels(Canvas canvas, List<KLineData> datas, ChartSettings widget, int i, int j) {
        // A reference comparison with the settings' main and sub-chart types decides where, if
        // anywhere, the labels are drawn.
        if (widget.mainIndexType == indexType) {
            float x;
            float y;
            // The header baseline sits above the plot top, by 6 dp in full screen and by 3 dp
            // otherwise.
            if (widget.isFullScreen) {
                x = widget.strokeLeft + widget.strokeWidth + 2;
                y = widget.strokeWidth + widget.topOffset - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 6);
            } else {
                x = widget.strokeLeft + widget.strokeWidth + 2;
                y = widget.strokeWidth + widget.topOffset - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 3);
            }
            widget.textPaint.setColor(RaltaRelApplication.dataManager.axisTextColor);
            canvas.drawText(indexType.toParamString(), x, y, widget.textPaint);
            x += widget.textPaint.measureText(indexType.toParamString());

            for (int k = 0; k < labels.length; k++) {
                widget.textPaint.setColor(colors[k]);
                canvas.drawText(labels[k], x, y, widget.textPaint);
                x += widget.textPaint.measureText(labels[k]);
            }
            return;
        }

        if (widget.indexType == indexType) {
            float x = widget.strokeLeft + widget.strokeWidth + 2;
            float y = (widget.midY + widget.gap) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 4);
            // Type 1 draws the parameter string, then the labels with the first two colours
            // swapped: label 0 uses colors[1], label 1 colors[0] and label 2 colors[2], so it
            // needs three colours. Type 17 draws nothing, and other types draw the labels without
            // the parameter string.
            if (indexType.type == 1) {
                widget.textPaint.setColor(RaltaRelApplication.dataManager.axisTextColor);
                canvas.drawText(indexType.toParamString(), x, y, widget.textPaint);
                x += widget.textPaint.measureText(indexType.toParamString());

                int[] colors2 = new int[]{colors[1], colors[0], colors[2]};
                for (int k = 0; k < labels.length; k++) {
                    widget.textPaint.setColor(colors2[k]);
                    canvas.drawText(labels[k], x, y, widget.textPaint);
                    x += widget.textPaint.measureText(labels[k]);
                }
                return;
            } else if (indexType.type != 17) {
                for (int k = 0; k < labels.length; k++) {
                    widget.textPaint.setColor(colors[k]);
                    canvas.drawText(labels[k], x, y, widget.textPaint);
                    x += widget.textPaint.measureText(labels[k]);
                }
            }
        }
    }

    /**
     * 设置k线数据
     */
    public void setKlineData(List<KLineData> newKLineData) {
    }

    /**
     * 取得指标的标题信息
     */
    public SpannableString buildTitle(List<KLineData> datas, int i, int j) {
        // Callers get null unless a subclass builds a title.
        return null;
    }

    /**
     * 初始化指标参数，子类可复写该方法
     */
    public int initParams() {
        // -1 is the default result; DyIndexRenderer returns 0 after setting its parameters.
        return -1;
    }

    public void setShowPriceLine(Boolean showPriceLine) {

    }

    public void loadIndicatorData(ChartSettings ws) {

    }
}
