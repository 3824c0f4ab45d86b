/*
 * Computes three simple moving averages of the close, with periods param[0], param[1] and
 * param[2], stores them on each bar and draws them as lines on the main chart. The getMa5, getMa10
 * and getMa20 slots hold those three averages whatever the periods are. setKlineData fills each
 * bar's DayMovingAverage and uses NaN until a window is full. updateRange sets the main price
 * range and the highest and lowest visible bars, and drawIndicator maps the averages to screen y
 * with that range. When settings.tjxhEnabled is set, drawing and labels are skipped and
 * updateRange widens the range with the bars' up/down and average-line values instead.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.List;

/**
 * 主图-移动平均指标(MA)
 */
public class MovingAverageIndicator extends IndexRenderer {

    public MovingAverageIndicator(IndexTypeBean indexType) {
        super(indexType);
        colors = RaltaRelApplication.dataManager.maColors;
    }

    @Override
    public void setKlineData(List<KLineData> klineData) {
        super.setKlineData(klineData);
        // For a null list only the base class call runs and no averages are computed.
        if (klineData == null) {
            return;
        }
        // Between bars each sum holds the last n-1 closes: the current close is added, the average
        // is taken over n, then the oldest close in the window is removed. With n=5, at i=4 the
        // sum covers closes 0..4, ma = sum/5, and close 0 is dropped, so at i=5 close 5 joins
        // closes 1..4.
        double ma5sum = 0, ma10sum = 0, ma20sum = 0;
        double ma5 = 0, ma10 = 0, ma20 = 0;
        for (int i = 0; i < klineData.size(); i++) {
            KLineData k = klineData.get(i);
            ma5sum += k.getClose();
            ma10sum += k.getClose();
            ma20sum += k.getClose();

            // Before index n-1 fewer than n closes exist, so the slot stays NaN.
            if (i >= indexType.param[0] - 1) {
                ma5 = ma5sum / indexType.param[0];
                ma5sum = ma5sum - klineData.get(i - indexType.param[0] + 1).getClose();
            } else {
                ma5 = Double.NaN;
            }

            // The second average follows the same window scheme with param[1].
            if (i >= indexType.param[1] - 1) {
                ma10 = ma10sum / indexType.param[1];
                ma10sum = ma10sum - klineData.get(i - indexType.param[1] + 1).getClose();
            } else {
                ma10 = Float.NaN;
            }

            // The third average follows the same window scheme with param[2].
            if (i >= indexType.param[2] - 1) {
                ma20 = ma20sum / indexType.param[2];
                ma20sum = ma20sum - klineData.get(i - indexType.param[2] + 1).getClose();
            } else {
                ma20 = Float.NaN;
            }
            // A fresh DayMovingAverage is stored on every bar, NaN slots included.
            KLineData.DayMovingAverage dayMovingAverage = new KLineData.DayMovingAverage(ma5, ma10, ma20);
            k.setDayMovingAverage(dayMovingAverage);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> klineData, ChartSettings settings, int pos, int coordinateDecimals) {
        // With tjxhEnabled nothing is drawn here, not even the base class labels.
        if (settings.tjxhEnabled) {
            return;
        }
        // Values are formatted to coordinateDecimals places, and positions before a window fills
        // show "--".
        labels = new String[]{
                "MA" + indexType.param[0] + ":" + (pos >= indexType.param[0] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa5(), coordinateDecimals) : "--") + "  ",
                "MA" + indexType.param[1] + ":" + (pos >= indexType.param[1] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa10(), coordinateDecimals) : "--") + "  ",
                "MA" + indexType.param[2] + ":" + (pos >= indexType.param[2] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa20(), coordinateDecimals) : "--")
        };
        super.drawLabels(canvas, klineData, settings, pos, coordinateDecimals);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> klineData, ChartSettings settings) {
        // With tjxhEnabled neither the base class part nor the average lines are drawn.
        if (settings.tjxhEnabled) {
            return;
        }
        super.drawIndicator(canvas, klineData, settings);

        // Solid strokes two pixels wide, with the color switched per line below.
        Paint paint = settings.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        settings.indicatorColors = colors;

        // Walks the visible window from startIndex for up to visibleCount bars, with x as the slot
        // offset from the left edge.
        for (int i = settings.startIndex, x = 0; i < klineData.size() && i < settings.visibleCount + settings.startIndex; i++, x++) {
            KLineData klineData1 = klineData.get(i);

            // Neither the last visible bar nor the list's last bar starts a segment, because each
            // segment joins bar i to bar i+1. Both ends sit at their slot start plus half of 0.75
            // of candleWidth.
            if (i < klineData.size() - 1 && i < settings.visibleCount + settings.startIndex - 1) {
                //x点坐标
                float startX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * x) + settings.candleWidth * 0.75f / 2;
                float endX = settings.strokeLeft + settings.strokeWidth + (settings.candleWidth * (x + 1)) + settings.candleWidth * 0.75f / 2;

                float startY, endY;
                //ma5 线
                if (i >= indexType.param[0] - 1) {
                    // Screen y grows downward: value v maps to mainBottom - (v -
                    // mainMinValue)*mainValueScale.
                    startY = settings.mainBottom - ((float) klineData1.getDayMovingAverage().getMa5() - settings.mainMinValue) * settings.mainValueScale;
                    endY = settings.mainBottom - ((float) klineData.get(i + 1).getDayMovingAverage().getMa5() - settings.mainMinValue) * settings.mainValueScale;
                    paint.setColor(colors[0]);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                }

                //ma10 线
                if (i >= indexType.param[1] - 1) {
                    startY = settings.mainBottom - ((float) klineData1.getDayMovingAverage().getMa10() - settings.mainMinValue) * settings.mainValueScale;
                    endY = settings.mainBottom - ((float) klineData.get(i + 1).getDayMovingAverage().getMa10() - settings.mainMinValue) * settings.mainValueScale;
                    paint.setColor(colors[1]);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                }

                //ma20 线
                if (i >= indexType.param[2] - 1) {
                    startY = settings.mainBottom - ((float) klineData1.getDayMovingAverage().getMa20() - settings.mainMinValue) * settings.mainValueScale;
                    endY = settings.mainBottom - ((float) klineData.get(i + 1).getDayMovingAverage().getMa20() - settings.mainMinValue) * settings.mainValueScale;
                    paint.setColor(colors[2]);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                }

            }
        }
    }

    @Override
    public void updateRange(List<KLineData> klineData, ChartSettings settings) {
        super.updateRange(klineData, settings);
        // Both extremes start at the first visible bar with its high and low, and the scan below
        // then updates them.
        settings.highExtreme = klineData.get(settings.startIndex);
        settings.lowExtreme = klineData.get(settings.startIndex);
        settings.mainMaxValue = (float) settings.highExtreme.getHighPrice();
        settings.mainMinValue = (float) settings.lowExtreme.getLowPrice();
        settings.highExtremeIndex = settings.startIndex;
        settings.lowExtremeIndex = settings.startIndex;
        // oldMax and oldMin track the running price-only extremes. mainMaxValue and mainMinValue
        // later also take in indicator values, so the extreme bars are chosen by price alone.
        float oldMax = settings.mainMaxValue;
        float oldMin = settings.mainMinValue;
        for (int i = settings.startIndex; i < klineData.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData kLineData = klineData.get(i);
            settings.mainMaxValue = (float) Math.max(settings.mainMaxValue, kLineData.getHighPrice());
            settings.mainMinValue = (float) Math.min(settings.mainMinValue, kLineData.getLowPrice());

            //更新最大最小
            float newMax = (float) Math.max(oldMax, kLineData.getHighPrice());
            // A bar becomes the high extreme only when its high strictly raises the running max,
            // so on ties the earlier bar stays. For visible highs 10.5, 10.5, 10.6 the third bar
            // is marked, and comparisons are done in float.
            if (newMax == (float) kLineData.getHighPrice() && oldMax != newMax) {
                settings.highExtreme = kLineData;
                settings.highExtremeIndex = i;
            }

            float newMin = (float) Math.min(oldMin, kLineData.getLowPrice());
            // The low extreme uses the same rule: only a strictly lower low moves it.
            if (newMin == (float) kLineData.getLowPrice() && oldMin != newMin) {
                settings.lowExtreme = kLineData;
                settings.lowExtremeIndex = i;
            }
            oldMax = newMax;
            oldMin = newMin;

            if (!settings.tjxhEnabled) {
                // Each average widens the range only from the bar where it has a value, so the NaN
                // slots of early bars are never fed to max or min.
                if (i >= indexType.param[0] - 1) {
                    settings.mainMaxValue = Math.max(settings.mainMaxValue, (float) kLineData.getDayMovingAverage().getMa5());
                    settings.mainMinValue = Math.min(settings.mainMinValue, (float) kLineData.getDayMovingAverage().getMa5());
                }

                if (i >= indexType.param[1] - 1) {
                    settings.mainMaxValue = Math.max(settings.mainMaxValue, (float) kLineData.getDayMovingAverage().getMa10());
                    settings.mainMinValue = Math.min(settings.mainMinValue, (float) kLineData.getDayMovingAverage().getMa10());
                }

                if (i >= indexType.param[2] - 1) {
                    settings.mainMaxValue = Math.max(settings.mainMaxValue, (float) kLineData.getDayMovingAverage().getMa20());
                    settings.mainMinValue = Math.min(settings.mainMinValue, (float) kLineData.getDayMovingAverage().getMa20());
                }
            } else {
                // Up/down values widen the range only on bars where they are present.
                if (kLineData.getUpdown() != null) {
                    settings.mainMaxValue = Math.max(settings.mainMaxValue, (float) kLineData.getUpdown().getUp());
                    settings.mainMinValue = Math.min(settings.mainMinValue, (float) kLineData.getUpdown().getDown());
                }
                // The average-line value is ignored when NaN or zero; a zero would otherwise drag
                // the minimum down to 0.
                if (kLineData.getAvgLine() != null && !Double.valueOf(kLineData.getAvgLine().getValue()).isNaN() && kLineData.getAvgLine().getValue() != 0) {
                    settings.mainMaxValue = Math.max(settings.mainMaxValue, (float) kLineData.getAvgLine().getValue());
                    settings.mainMinValue = Math.min(settings.mainMinValue, (float) kLineData.getAvgLine().getValue());
                }
            }

        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> klineData, int pos, int coordinateDecimals) {
        String[] title = new String[]{
                "MA" + indexType.param[0] + ":" + (pos >= indexType.param[0] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa5(), coordinateDecimals) : "--") + "  ",
                "MA" + indexType.param[1] + ":" + (pos >= indexType.param[1] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa10(), coordinateDecimals) : "--") + "  ",
                "MA" + indexType.param[2] + ":" + (pos >= indexType.param[2] - 1 ? NumberFormatter.getInstance().formatFixed(klineData.get(pos).getDayMovingAverage().getMa20(), coordinateDecimals) : "--")
        };
        // Three pieces with no parameter prefix, colored with the colors array as is.
        return ToastUtils.getInstance().buildSpannable(title, colors);
    }

    @Override
    public int initParams() {
        // The base defaults run first. Then each period is limited to 1..250 with defaults 5, 10,
        // 20, and a missing or wrong-length param is replaced by a clone of the defaults.
        super.initParams();
        indexType.setParamMax(new int[]{250, 250, 250});
        indexType.setParamMin(new int[]{1, 1, 1});
        indexType.setDefaultParam(new int[]{5, 10, 20});
        if (indexType.param == null || indexType.param.length != 3) {
            indexType.param = indexType.defaultParam.clone();
        }
        return R.layout.fragment_setting_ma;
    }
}
