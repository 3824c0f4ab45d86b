/*
 * Draws an intraday price chart on a canvas: a price line and mean line in the upper area, bars in
 * the lower area, a dashed grid, session dividers with time labels, price and percent labels, and
 * an optional crosshair with value boxes. setTimesList supplies the points and their extremes, and
 * setTheme supplies session start and end times; onDraw derives the whole layout from these fields
 * and the view size on every pass. onDraw then calls the drawing helpers in a fixed order, ending
 * with the optional bottom cover. Session parsing in computeSessionDurations also fills
 * sessionMinutes, and the session length in minutes becomes pointLimit, which sets the horizontal
 * step. A crosshair point stored by showCrosshairAt is mapped to the nearest data index on the
 * next draw and reported through OnTimeListener.
 */
package com.raltarel.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.quote2.data.IntBox;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.model.TimeData;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeChartView extends GridChartView {
    private String tag = "TimeChartView";
    /**
     * 默认文字大小(dp)
     */
    protected final float defaultTextSize = 9;
    /**
     * 默认列数，即时分图竖线条数
     */
    private final int minColumnCount = 3;
    /**
     * 最小行数
     */
    private final int minRowCount = 1;
    /**
     * 默认行数，即时分图横线条数
     */
    private final int defaultRowCount = 4;
    /**
     * 默认量图行数，即量图横线条数
     */
    private final int defaultVolumeRowCount = 2;
    /**
     * 默认线条颜色，十六进制ARGB
     */
    private final int defaultLineColor = 0xff343b4a;
    /**
     * 默认网格线颜色
     */
    private final int defaultGridColor = 0xff343b4a;
    /**
     * 默认网格线宽度，单位像素
     */
    private final float defaultGridStrokeWidth = 1.0f;
    /**
     * Points in draw order: point i sits at x = strokeLeft + strokeWidth + 1 + stepX * i.
     * setTimesList sets it and clearData nulls it, and each drawing helper checks for null before
     * reading it.
     */
    private List<TimeData> dataList;
    /**
     * 列数
     */
    private int columnCount = minColumnCount;
    private int defaultLabelStep = 1;
    /**
     * 列宽
     */
    protected float columnWidth;
    /**
     * Copied from TimeShareData in setTimesList. highPrice and lowPrice map to the top and bottom
     * of the price area, and prevClose is the base for the percent labels and for the first bar's
     * color.
     */
    private float prevClose;
    private float highPrice;
    private float lowPrice;
    /**
     * Volume extremes: lowVolume sits at chartBottom and highVolume at the top of the volume area.
     */
    private float highVolume;
    private float lowVolume;
    /**
     * 行数
     */
    protected int rowCount = defaultRowCount;
    /**
     * 量图行数
     */
    protected int volumeRowCount = defaultVolumeRowCount;
    private int lineColor = defaultLineColor;
    private int gridColor = defaultGridColor;
    /**
     * 网格线宽度
     */
    private float gridStrokeWidth = defaultGridStrokeWidth;
    private float borderStrokeWidth = 1.5f;
    private float barWidth;
    /**
     * Horizontal distance between consecutive points, recomputed in every onDraw from the width
     * and pointLimit.
     */
    private float stepX;
    /**
     * Pixels per price unit. It is zero when highPrice equals lowPrice, so every point is then
     * drawn on priceAreaBottom.
     */
    private float scaleY;
    /**
     * Pixels per volume unit, recomputed only while showVolume is true.
     */
    private float volumeScale;
    private boolean showPriceLabels;
    private boolean showGridLines;
    private boolean percentAxis;// 是否使用百分比坐标轴
    private boolean showVolume = true;
    /**
     * 绘制的数据点个数，每分钟一个点
     */
    private final int defaultPointLimit = 1440;
    /**
     * Number of x slots. onDraw and drawPriceLabels replace it with the total session minutes, so
     * it keeps 1440 only when no sessions are set. Points at or past this index are not drawn.
     */
    private int pointLimit = defaultPointLimit;

    // 交互相关
    private int[] selectedColors;
    /**
     * Last point given to showCrosshairAt; drawCrosshair turns its x into a data index and ignores
     * its y.
     */
    private PointF touchPoint = new PointF(0, 0);
    /**
     * Values of the point picked on the last crosshair draw. selectedX is also passed to
     * onSelectionChanged when the selection is cleared.
     */
    private float selectedX;
    private float selectedY;
    private float selectedClose;
    private float selectedChange;
    private float selectedVolume;
    private String selectedTime;
    private OnTimeListener timeListener;
    private OnTimeChartClickListener clickListener;
    private TimeChartTouchListener touchListener;
    private boolean showDownCover;

    /**
     * 绘图相关
     */
    private DashPathEffect dashEffect;
    protected float textSize;
    /**
     * Fraction digits passed to formatFixed for price text; setNum changes it.
     */
    private int decimalDigits = 2;//精度
    protected float spacing;
    protected float rowHeight;
    protected float priceAreaBottom;
    protected float priceAreaHeight;
    protected float volumeAreaHeight;
    protected float chartBottom;
    TextPaint labelPaint;
    /**
     * Width of the widest axis figure, set in setTimesList and passed to the label helpers.
     */
    float timeTextWidth = (float) 0.0;
    /**
     * Filled by setTheme; entries pair up as start and end, and each pair is one session.
     */
    private int[] sessionTimes = {};// 交易时间(hhmm，负数表示前一日)
    /**
     * Rewritten by every computeSessionDurations call from Calendar fields, so its entries are
     * never negative; drawPriceLabels reads it only after calling that method.
     */
    private int[] sessionMinutes = {};// 交易时段起止时间(hhmm)

    // 绘制用
    Path linePath = new Path();
    /**
     * Fill outline used only by drawPriceCurve; it gets a copy of linePath, which fillArea then
     * closes.
     */
    Path fillPath = new Path();

    public TimeChartView(Context context) {
        super(context);
        initPaints();
    }

    public TimeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Replaces the sessions used for dividers, time labels and pointLimit. A null or empty list is
     * ignored.
     */
    public void setTheme(List<Long> times) {
        if (times == null || times.size() == 0) {
            return;
        }
        // An odd count leaves the previous sessions in place, since every start needs an end.
        if (times.size() % 2 == 1) {
            // 交易时间须成对出现
            return;
        }
        sessionTimes = new int[times.size()];

        for (int i = 0; i < times.size(); i++) {
            long time = times.get(i).longValue();
            // Each value is narrowed to int and keeps its hhmm form and sign, e.g. 930 or -2100.
            sessionTimes[i] = (int) time;
        }
    }

    /**
     * Shared setup for all three constructors. It reads colors from
     * RaltaRelApplication.dataManager, so that object is read at construction.
     */
    private void initPaints() {
        highPrice = 0f;
        highVolume = 0f;
        crosshairShown = false;
        // Converts the 9dp default to pixels. At density 2 that gives textSize 18 and spacing 36,
        // the gap between the price box and the volume box.
        textSize = ToastUtils.getInstance().dp2px(getContext(), defaultTextSize);
        spacing = 2 * textSize;
        showPriceLabels = true;
        showGridLines = true;
        percentAxis = false;
        lineColor = RaltaRelApplication.dataManager.priceLineColor;
        gridColor = RaltaRelApplication.dataManager.gridColor;
        // Dashes of 1.5dp on and 1.5dp off, used by the grid and the session dividers.
        dashEffect = new DashPathEffect(new float[]{
                ToastUtils.getInstance().dp2px(getContext(), 1.5f),
                ToastUtils.getInstance().dp2px(getContext(), 1.5f)
        }, 0);
        labelPaint = new TextPaint();
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        timeTextWidth = 0;

        // onTouchEvent forwards every event to this object.
        touchListener = new TimeChartTouchListener(this);
        // Most overrides in this anonymous handler only log; the two with a single MotionEvent
        // named b and c act on the crosshair.
        setGestureListener(new com.github.mikephil.charting.e.c() {
            @Override
            public void a(MotionEvent me, MotionEvent anotherMe, float x1, float x2) {
                Log.d(tag, "onChartFling");
            }

            @Override
            public void a(MotionEvent me, float x, float y) {
                Log.d(tag, "onChartScale");
            }

            @Override
            public void b(MotionEvent me, float x, float y) {
                Log.d(tag, "onChartLongPressed");
            }

            @Override
            public void a(MotionEvent me) {
                Log.d(tag, "onChartLongPressed");
            }

            @Override
            public void b(MotionEvent me) {
                Log.d(tag, "onChartDoubleTapped");
                // Clears the selection flag, notifies the listener and posts the bus event through
                // notifyDoubleTap.
                notifyDoubleTap();
            }

            @Override
            public void c(MotionEvent me) {
                Log.d(tag, "onChartSingleTapped");
                // 如果当前点有十字架绘制，就关闭交互
                if (crosshairShown) {
                    crosshairShown = false;
                    TimeChartView.this.invalidate();
                    if (timeListener != null) {
                        timeListener.onSelectionChanged(TimeChartView.this, crosshairShown, selectedX);
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout fields are recomputed here before any helper runs, because the helpers read
        // rowHeight, priceAreaBottom, chartBottom, stepX and scaleY rather than computing them.
        super.onDraw(canvas);
        // 定义视图宽高
        final float h = getHeight();
        final float w = getWidth();

        // With zero spacing, the bottom margin takes one text height, and the time labels are
        // drawn at the view bottom instead of in the gap.
        if (spacing == 0) {
            setStrokeBottom(textSize);
        }

        // Space left after strokes, gap and margins, split evenly over all rows. Example: h 600,
        // strokeWidth 1, spacing 36, no margins, 4 + 2 rows gives (600 - 2 - 36) / 6 ≈ 93.7.
        rowHeight = (h - 2 * getStrokeWidth() - spacing - getStrokeTop() - getStrokeBottom()) / (rowCount + volumeRowCount);
        priceAreaHeight = rowHeight * rowCount;
        // Bottom edge of the price box; the gap of `spacing` pixels lies below it, then the volume
        // box.
        priceAreaBottom = rowHeight * rowCount + getStrokeTop() + getStrokeWidth();
        volumeAreaHeight = rowHeight * volumeRowCount;


        // Baseline for the bars: each bar grows upward from here.
        chartBottom = h - getStrokeBottom() - getStrokeWidth();

        // pointLimit must be known before barWidth and stepX below. Example: sessions of 2h and 2h
        // give 4 * 60 = 240 slots.
        if (showPriceLabels && sessionTimes != null && sessionTimes.length > 0) {
            float sessionTotal = 0;
            for (float hours : computeSessionDurations(sessionTimes)) {
                sessionTotal += hours;
            }
            pointLimit = (int) (sessionTotal * 60);
        }

        // 初始化绘图数据
        barWidth = (w - 2 * getStrokeWidth() - getStrokeLeft() - getStrokeRight()) / pointLimit;

        // 成交柱宽度最大为2
        if (barWidth > 2) {
            barWidth = 2;
        }
        // Spreads pointLimit points so the first sits 1px inside the left stroke and the last 1px
        // inside the right. Example: 720px inner width with 240 slots gives 718 / 239 ≈ 3.0.
        stepX = (w - 2 * getStrokeWidth() - getStrokeLeft() - getStrokeRight() - 2) / (pointLimit - 1);
        scaleY = highPrice == lowPrice ? 0 : priceAreaHeight / (highPrice - lowPrice);
        if (showVolume) { // 绘制量图需要初始化量图的高度
            // Division by the volume range; it is recomputed here, so a new setTimesList takes
            // effect on the next draw.
            volumeScale = volumeAreaHeight / (highVolume - lowVolume);
        }

        // One Paint passes through all helpers; each helper sets the attributes it needs before
        // drawing.
        Paint paint = new Paint();

        // 绘制基本元素
        if (showGridLines) {
            drawHorizontalGrid(canvas, paint);
        }

        if (showPriceLabels) {
            drawPriceLabels(canvas, paint, labelPaint);
        }
        drawBorder(canvas, paint);

        // Clears the dash effect, color and stroke left by the grid, divider and border helpers,
        // so they do not carry into the line and bars.
        paint.reset();
        // 绘制分时线
        drawPriceLine(canvas, paint);
        // 价格坐标轴
        drawYAxisLabels(canvas, labelPaint, timeTextWidth);

        //绘制成交柱
        if (showVolume) {
            // Bars and volume labels are skipped when showVolume is false, which setIsDrawVol
            // pairs with 0 volume rows.
            drawVolumeBars(canvas, paint);
            drawVolumeLabels(canvas, labelPaint, timeTextWidth);
        }
        // 绘制十字线
        drawCrosshair(canvas, paint);

        // 最后绘制底部遮罩
        drawDownCover(canvas, paint);
    }

    /**
     * 绘制水平网格线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint) {
        // Dashed lines at each row boundary of the price box; the last one, i == rowCount, lies on
        // priceAreaBottom.
        paint.setColor(gridColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        // 绘制水平网格线
        for (int i = 1; i <= rowCount; i++) {
            canvas.drawLine(getStrokeLeft(),
                    getStrokeTop() + (rowHeight * i + getStrokeWidth()), getWidth() - getStrokeRight(), rowHeight * i + getStrokeWidth() + getStrokeTop(), paint);
        }

        // 量图行数可能是0
        if (showVolume) {
            for (int i = 1; i <= volumeRowCount; i++) {
                // Volume rows are measured up from the bottom, so they stay aligned to chartBottom
                // no matter how large the gap is.
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - rowHeight * i, getWidth() - getStrokeRight(),
                        getHeight() - getStrokeWidth() - getStrokeBottom() - rowHeight * i, paint);
            }
        }
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawBorder(Canvas canvas, Paint paint) {
        // Solid stroke; the dash effect from the grid must be cleared here or the border would be
        // dashed.
        paint.setColor(gridColor);
        paint.setStrokeWidth(borderStrokeWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);

        // Y坐标多走半个描边宽度
        canvas.drawRect(getStrokeLeft(), getStrokeTop() + getStrokeWidth() / 2,
                getWidth() - getStrokeRight(), priceAreaBottom, paint);
        // The volume box starts `spacing` below the price box and ends at chartBottom.
        canvas.drawRect(getStrokeLeft(), priceAreaBottom + spacing,
                getWidth() - getStrokeRight(), chartBottom, paint);
    }

    /**
     * 绘制交易时段的竖向分割线和时间刻度
     *
     * @param canvas
     * @param paint
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, TextPaint textPaint) {
        // Draws session dividers and time labels, and also recomputes columnCount and pointLimit
        // from the sessions on every call.
        paint.setColor(lineColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        // Inner width with the same 2px trim that stepX uses, so divider positions match point
        // positions.
        float labelWidth = getWidth() - 2 * getStrokeWidth() - getStrokeLeft() - getStrokeRight() - 2;

        if (sessionTimes == null || sessionTimes.length == 0) {
            return;
        }

        float totalHours;
        // 只有一个交易时段
        if (sessionTimes.length == 2) {
            // Recomputes the durations, which also refreshes sessionMinutes for the labels below.
            float[] sessionHours = computeSessionDurations(sessionTimes);
            // 每6小时绘制一个竖线
            if (sessionHours[0] > 6) {
                // One divider per full 6 hours, minus one for the right border. Example: a 23h
                // session gives (int)(23 / 6) - 1 = 2 dividers and 3 equal columns.
                columnCount = (int) (sessionHours[0] / 6) - 1;
            } else {
                columnCount = 0;
            }
            totalHours = sessionHours[0];

            // 绘制竖线
            columnWidth = labelWidth / (columnCount + 1);
            // Each divider is drawn twice, once in the price box and once over the volume rows.
            for (int i = 1; i <= columnCount; i++) {

                // 上方
                // Y轴多一个描边的起始位置
                canvas.drawLine(getStrokeLeft() + (columnWidth * i + getStrokeWidth()), getStrokeTop() + getStrokeWidth(),
                        getStrokeLeft() + (columnWidth * i + getStrokeWidth()), priceAreaBottom, paint);
                // 下方的成交量
                canvas.drawLine(getStrokeLeft() + (columnWidth * i + getStrokeWidth()), chartBottom,
                        getStrokeLeft() + (columnWidth * i + getStrokeWidth()), chartBottom - rowHeight * volumeRowCount, paint);
            }

            // 绘制时间
            ArrayList<String> times = new ArrayList<>();
            DecimalFormat df = new DecimalFormat("00");
            // Builds a label at the session start and then one every 6 hours, wrapping past 24.
            // Example: start 18:00 with 2 columns gives 18:00, 00:00, 06:00, then the end time is
            // added.
            int minute = Math.abs(sessionMinutes[0] % 100);
            int hour = Math.abs(sessionMinutes[0] / 100);
            times.add(df.format(hour) + ":" + df.format(minute));
            for (int i = 0; i < columnCount; i++) {
                hour += 6;
                if (hour >= 24) {
                    hour -= 24;
                }
                times.add(df.format(hour) + ":" + df.format(minute));
            }
            minute = Math.abs(sessionMinutes[1] % 100);
            hour = Math.abs(sessionMinutes[1] / 100);
            times.add(df.format(hour) + ":" + df.format(minute));
            // drawTimeLabels draws only the first and last entries of this list.
            drawTimeLabels(canvas, textPaint, times);
        } else {
            // 有多个交易时段时，计算每一段时间点的起点坐标
            float[] sessionHours = computeSessionDurations(sessionTimes);

            // 交易时间一共多少小时
            totalHours = 0;
            // Total trading hours; the divider positions and pointLimit are proportional to it.
            for (int i = 0; i < sessionHours.length; i++) {
                totalHours += sessionHours[i];
            }

            // One divider between each pair of adjacent sessions.
            columnCount = sessionHours.length - 1;
            // 每一段交易时间的结束位置
            float[] startPoints = new float[sessionHours.length - 1];
            // Each divider sits at the share of cumulative hours across labelWidth. Example:
            // sessions of 2h and 2h give labelWidth / 4 * 2, the midpoint.
            for (int i = 0; i < sessionHours.length - 1; i++) {
                float timeLength = 0;
                for (int t = 0; t < i + 1; t++) {
                    timeLength += sessionHours[t];
                }
                startPoints[i] = labelWidth / totalHours * timeLength;
            }

            // 画出每段交易时间的分隔线
            for (int i = 0; i < columnCount; i++) {
                float point = startPoints[i];

                // Y轴多一个描边的起始位置
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point, getStrokeTop() + getStrokeWidth(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point, priceAreaBottom, paint);
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point, chartBottom,
                        getStrokeLeft() + getStrokeWidth() / 2 + point, chartBottom - rowHeight * volumeRowCount, paint);
            }

            // 绘制X坐标时间
            textPaint.setColor(RaltaRelApplication.dataManager.axisTextColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> times = new ArrayList<>();
            DecimalFormat df = new DecimalFormat("00");
            // Joins each inner end time and the next start time into one label. Example: 930,
            // 1130, 1300, 1500 gives 09:30, 11:30/13:00, 15:00; an equal end and start gives a
            // single time.
            for (int i = 0; i < sessionMinutes.length; i++) {
                int minute = Math.abs(sessionMinutes[i] % 100);
                int hour = Math.abs(sessionMinutes[i] / 100);
                if (i == 0 || i == sessionMinutes.length - 1) {
                    times.add(df.format(hour) + ":" + df.format(minute));
                } else {
                    // 本段结束时间与下一段开始时间合为一个标签
                    int current = sessionMinutes[i];
                    // Consumes the next session's start so it is not labeled again.
                    i++;
                    if (current == sessionMinutes[i]) {
                        times.add(df.format(hour) + ":" + df.format(minute));
                    } else {
                        times.add(df.format(hour) + ":" + df.format(minute) + "/" + df.format(sessionMinutes[i] / 100) + ":" +
                                df.format(sessionMinutes[i] % 100));
                    }
                }
            }
            float timeBaseline;
            // The baseline sits one text height below the price box, inside the gap, unless
            // spacing is zero.
            if (spacing != 0) {
                timeBaseline = priceAreaBottom + textSize;
            } else {
                timeBaseline = getHeight();
            }
            // Only the first label (left-aligned) and the last label (right-aligned) are drawn.
            for (int i = 0; i < times.size(); i++) {
                if (i == times.size() - 1) {
                    canvas.drawText(times.get(i), getWidth() - getStrokeWidth() - getStrokeRight() - 2 -
                            textPaint.measureText(times.get(i)), timeBaseline, textPaint);
                } else if (i == 0) {
                    canvas.drawText(times.get(i), getStrokeLeft() + getStrokeWidth() + 2, timeBaseline, textPaint);
                }
            }
        }
        // Minute slots for this session layout, e.g. 4h gives 240.
        pointLimit = (int) (totalHours * 60);
    }

    /**
     * 从交易时间数据中解析出各交易时段的时长
     *
     * @return 交易时间转换为小时的值
     */
    private float[] computeSessionDurations(int[] sessionTimes) {
        // Returns the hours of each start/end pair and, as a side effect, rewrites sessionMinutes
        // with hhmm values built from the same Calendar fields.
        float[] tempSessionHours = new float[sessionTimes.length / 2];
        this.sessionMinutes = new int[sessionTimes.length];
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        for (int i = 0, j = 0; i < sessionTimes.length - 1; i += 2, j += 1) {
            // Both calendars restart from the current date for each pair, so only the relative day
            // matters.
            start.setTime(new Date());
            end.setTime(new Date());

            // A negative value puts that time on the previous day. Example: -2100 to 230 runs from
            // 21:00 yesterday to 02:30 today.
            if (sessionTimes[i] < 0) {
                start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) - 1);
            }

            start.set(Calendar.HOUR_OF_DAY, Math.abs(sessionTimes[i]) / 100);
            start.set(Calendar.MINUTE, Math.abs(sessionTimes[i]) % 100);


            if (sessionTimes[i + 1] < 0) {
                end.set(Calendar.DAY_OF_MONTH, end.get(Calendar.DAY_OF_MONTH) - 1);
            }

            end.set(Calendar.HOUR_OF_DAY, Math.abs(sessionTimes[i + 1]) / 100);
            end.set(Calendar.MINUTE, Math.abs(sessionTimes[i + 1]) % 100);


            // Milliseconds to whole minutes, then hours. Example: the pair -2100, 230 gives 330
            // minutes, 5.5 hours.
            Long duration = ((end.getTimeInMillis() - start.getTimeInMillis()) / 1000) / 60;
            tempSessionHours[j] = duration.intValue() / 60f;

            // The Calendar hour and minute are used here, so the day offset and the minus sign are
            // dropped.
            sessionMinutes[i] = start.getTime().getHours() * 100 + start.getTime().getMinutes();
            sessionMinutes[i + 1] = end.getTime().getHours() * 100 + end.getTime().getMinutes();
        }

        return tempSessionHours;
    }

    /**
     * 绘制价格分时线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawPriceLine(Canvas canvas, Paint paint) {
        // Draws nothing for a null or empty list.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
        final int size = dataList.size();
        // A single point cannot form a path, so a small circle marks it.
        if (size == 1) {// 此时只画一个点
            canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1,
                    (float) (priceAreaBottom - (dataList.get(0).getClose() - lowPrice) * scaleY), 3f, paint);
        } else {
            linePath.reset();
            // Stops at pointLimit, so data beyond the session length is not drawn.
            for (int i = 0; i < Math.min(size, pointLimit); i++) {
                // Despite its name this is a y value: prices above lowPrice rise from
                // priceAreaBottom by scaleY per unit. Example: low 10, scaleY 800, close 10.25
                // gives 200px up.
                final float scaleX1 = (float) (priceAreaBottom - (dataList.get(i).getClose() - lowPrice) * scaleY);
                float moveX = getStrokeWidth() + getStrokeLeft() + (float) 1;
                moveX += stepX * i;
                // The first point starts the path and every later point extends it.
                if (linePath.isEmpty()) {
                    linePath.moveTo(moveX, scaleX1);
                } else {
                    linePath.lineTo(moveX, scaleX1);
                }
            }
            canvas.drawPath(linePath, paint);
        }

        // The mean line is drawn only together with the volume area.
        if (!showVolume) {
            return;
        }

        // 画均价线
        paint.setColor(RaltaRelApplication.dataManager.averageLineColor);
        if (size == 1) {// 此时只画一个点
            // A NaN mean value is skipped, and the path then joins the neighbours on either side
            // of the gap.
            if (!Double.isNaN(dataList.get(0).getStockMeanLine())) {
                canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1,
                        (float) (priceAreaBottom - (dataList.get(0).getStockMeanLine() - lowPrice) * scaleY), 2f, paint);
            }
        } else {
            linePath.reset();
            for (int i = 0; i < size; i++) {
                if (i >= pointLimit) {
                    break;
                }
                if (!Double.isNaN(dataList.get(i).getStockMeanLine())) {
                    final float scaleX1 = (float) (priceAreaBottom - (dataList.get(i).getStockMeanLine() - lowPrice) * scaleY);
                    float moveX = getStrokeWidth() + getStrokeLeft() + (float) 1;
                    moveX += stepX * i;
                    if (linePath.isEmpty()) {
                        linePath.moveTo(moveX, scaleX1);
                    } else {
                        linePath.lineTo(moveX, scaleX1);
                    }
                }
            }

            canvas.drawPath(linePath, paint);
        }
    }

    /**
     * 绘制价格曲线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawPriceCurve(Canvas canvas, Paint paint) {
        // Smoothed version of the price line with a translucent fill, plus a mean line drawn as
        // straight segments.
        if (dataList == null) {
            return;
        }
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);

        // 初始坐标
        float scaleX1 = getStrokeWidth() + getStrokeLeft() + (float) 1;
        // First point, used both as the path start and as the single-point circle.
        float scaleY1 = (float) (priceAreaBottom - (dataList.get(0).getClose() - lowPrice) * scaleY);
        paint.setColor(getContext().getResources().getColor(R.color.line_blue));
        final int size = dataList.size();
        if (size == 1) {// 此时只画一个点
            canvas.drawCircle(scaleX1, scaleY1, 3f, paint);
        } else {
            linePath.reset();
            linePath.moveTo(scaleX1, scaleY1);

            float preScx = scaleX1;
            float preScy = scaleY1;
            float scaleX2 = 0;
            float scaleY2 = 0;
            for (int i = 1; i < dataList.size(); i++) {
                if (i >= pointLimit) {
                    break;
                }
                // 缓冲曲线
                scaleX2 = getStrokeWidth() + getStrokeLeft() + (float) 1 + stepX * i;
                scaleY2 = (float) (priceAreaBottom - (dataList.get(i).getClose() - lowPrice) * scaleY);

                // Control points: the first continues 20% of the previous segment's direction, and
                // the second sits 20% back from the new point along this segment, which rounds the
                // corners.
                float offsetCx = (scaleX1 - preScx) * 0.2f;
                float offsetCy = (scaleY1 - preScy) * 0.2f;
                float bsx = scaleX1 + offsetCx;
                float bsy = scaleY1 + offsetCy;
                float csx = scaleX2 - (scaleX2 - scaleX1) * 0.2f;
                float csy = scaleY2 - (scaleY2 - scaleY1) * 0.2f;
                linePath.cubicTo(bsx, bsy, csx, csy, scaleX2, scaleY2);

                preScx = scaleX1;
                preScy = scaleY1;
                scaleX1 = scaleX2;
                scaleY1 = scaleY2;
            }

            // The fill works on a copy, so closing it down to the bottom does not change the
            // stroked line.
            fillPath.reset();
            fillPath.addPath(linePath);
            // Fills from the first x to the last drawn x down to priceAreaBottom.
            fillArea(canvas, paint, fillPath, getStrokeWidth() + getStrokeLeft() + (float) 1, scaleX2, priceAreaBottom);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(linePath, paint);
        }

        // 均价线
        paint.setColor(getContext().getResources().getColor(R.color.line_yellow));
        scaleX1 = getStrokeWidth() + getStrokeLeft() + (float) 1;
        scaleY1 = (float) (priceAreaBottom - (dataList.get(0).getStockMeanLine() - lowPrice) * scaleY);
        if (size == 1) {// 此时只画一个点
            canvas.drawCircle(scaleX1, scaleY1, 2f, paint);
        } else {
            // Straight segments from point to point, stopping at pointLimit.
            for (int i = 1; i < dataList.size(); i++) {
                if (i >= pointLimit) {
                    break;
                }
                float scaleY2 = (float) (priceAreaBottom - (dataList.get(i).getStockMeanLine() - lowPrice) * scaleY);
                float scaleX2 = getStrokeWidth() + getStrokeLeft() + (float) 1 + stepX * i;
                canvas.drawLine(scaleX1, scaleY1, scaleX2, scaleY2, paint);
                scaleX1 = scaleX2;
                scaleY1 = scaleY2;
            }
        }
    }

    /**
     * Closes the given path in place down to `bottom` at ex and sx, fills it at alpha 50, then
     * restores full alpha for later strokes on the same paint.
     */
    protected void fillArea(Canvas canvas, Paint paint, Path path, float sx, float ex, float bottom) {
        path.lineTo(ex, bottom);
        path.lineTo(sx, bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);
        canvas.drawPath(path, paint);
        paint.setAlpha(255);
    }

    /**
     * 绘制Y轴的标签
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawYAxisLabels(Canvas canvas, TextPaint paint, float timeTextWidth) {
        // Labels rowCount + 1 rows from highPrice down to lowPrice, with the change against
        // prevClose on the right. In this mode the labels sit inside the price box.
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        paint.setAntiAlias(true);
        if (!percentAxis) {
            // 绘制Y坐标轴价格刻度
            float price = this.highPrice;
            // slp为当前刻度相对昨收的涨跌幅
            float slp = 0;
            // With no previous close the percent stays 0.
            if (prevClose != 0) {
                slp = (price - prevClose) / prevClose * 100;
            }

            //价格差值
            float sdif = (this.highPrice - lowPrice) / rowCount;

            // Example: high 10.5, low 10, prevClose 10, 4 rows gives prices 10.5 down to 10 in
            // steps of 0.125 and 5.00% down to 0.00%.
            for (int i = 0; i < rowCount + 1; i++) {
                String s = NumberFormatter.getInstance().formatPrice(slp) + "%";
                // A rounded small negative change would print as -0.00%, so it is shown as 0.00%.
                if ("-0.00%".equals(s)) {
                    // 保证不出现-0.00%
                    s = "0.00%";
                }

                // Color by row, not by sign: with 4 rows, rows 0 and 1 use riseColor, row 2 uses
                // axisTextColor, and rows 3 and 4 use fallColor.
                if (i > rowCount / 2) {
                    paint.setColor(RaltaRelApplication.dataManager.fallColor);
                } else if (i < rowCount / 2) {
                    paint.setColor(RaltaRelApplication.dataManager.riseColor);
                } else {
                    paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
                }

                // The top row hangs below the top edge by one text height, and the bottom row sits
                // 2px above priceAreaBottom, so neither leaves the box.
                if (i == 0) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(highPrice, decimalDigits), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop()
                            + textSize, paint);
                    // 百分比显示 多走半个描边
                    canvas.drawText(s, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(s) - 2, getStrokeWidth() + getStrokeTop() + textSize + rowHeight * i, paint);
                } else if (i == rowCount) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(lowPrice, decimalDigits), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop()
                            + rowHeight * rowCount - 2, paint);
                    // 预留textheight高度画最底部的分时图x轴坐标
                    canvas.drawText(s, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(s) - 2, getStrokeWidth() + getStrokeTop() + rowHeight * i - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(price, decimalDigits), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + textSize / 2
                            + rowHeight * i, paint);
                    canvas.drawText(s, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(s) - 2, getStrokeWidth() + getStrokeTop() + textSize / 2 + rowHeight * i,
                            paint);
                }

                // Walks the price down one row and recomputes the percent for the next row.
                price -= sdif;
                if (prevClose != 0) {
                    slp = (price - prevClose) / prevClose * 100;
                }
            }
        } else {
            // slp为当前刻度相对昨收的涨跌幅
            float slp = 0;
            // 绘制Y坐标轴价格刻度
            float price = this.highPrice;
            // Same values as above; this mode places prices to the left of strokeLeft and percents
            // to the right of the right margin, 12px out.
            if (prevClose != 0) {
                slp = (price - prevClose) / prevClose * 100;
            }

            // 计算刻度的差值
            float sdif = (this.highPrice - lowPrice) / rowCount;
            // setAxisMode must have set margins wide enough to hold these labels.
            for (int i = 0; i < rowCount + 1; i++) {
                // 计算百分比
                String s = NumberFormatter.getInstance().formatPrice(slp) + "%";// 百分比显示
                if ("-0.00%".equals(s)) {
                    // 保证不出现-0.00%
                    s = "0.00%";
                }

                if (i > rowCount / 2) {
                    paint.setColor(RaltaRelApplication.dataManager.fallColor);
                } else if (i < rowCount / 2) {
                    paint.setColor(RaltaRelApplication.dataManager.riseColor);
                } else {
                    paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
                }

                if (i == 0) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(price, decimalDigits), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance()
                            .formatFixed(price, decimalDigits)), getStrokeWidth() + getStrokeTop() + textSize + rowHeight * i, paint);
                    // 百分比显示,头顶平齐
                    canvas.drawText(s, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize + rowHeight * i, paint);
                } else if (i == rowCount) {
                    // 绘制最底部的价格和百分比
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(price, decimalDigits), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter
                            .getInstance().formatFixed(price, decimalDigits)), getStrokeWidth() + getStrokeTop() + rowHeight * i - 2, paint);
                    canvas.drawText(s, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + rowHeight * i - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(price, decimalDigits), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance()
                            .formatFixed(price, decimalDigits)), getStrokeWidth() + getStrokeTop() + textSize / 2 + rowHeight * i, paint);
                    canvas.drawText(s, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize / 2 + rowHeight * i, paint);
                }

                price -= sdif;
                if (prevClose != 0) {
                    slp = (price - prevClose) / prevClose * 100;
                }
            }
        }

    }

    /**
     * 绘制量图
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawVolumeBars(Canvas canvas, Paint paint) {
        // Each bar is a vertical line of width barWidth at the same x as its price point.
        if (dataList == null) {
            return;
        }
        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);
        for (int i = 0; i < dataList.size(); i++) {
            // 最多绘制这么多分钟的量
            if (i >= pointLimit) {
                break;
            }
            float vol = (float) dataList.get(i).getCjl();
            // Non-positive values draw no bar.
            if (vol <= 0) {
                continue;
            }

            double fClose = dataList.get(i).getClose();
            // 前一条数据
            double sClose = i > 0 ? dataList.get(i - 1).getClose() : prevClose;
            if (fClose > sClose) {
                paint.setColor(RaltaRelApplication.dataManager.riseColor);
            } else if (fClose < sClose) {
                paint.setColor(RaltaRelApplication.dataManager.fallColor);
            } else {
                paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
            }

            float scaleX = getStrokeWidth() + getStrokeLeft() + (float) 1;
            scaleX += stepX * i;

            // Height above chartBottom is (vol - lowVolume) * volumeScale. Example: low 0, high
            // 5000, area 200px gives 0.04, so 2500 draws 100px.
            canvas.drawLine(scaleX, chartBottom, scaleX, chartBottom - (vol - lowVolume) * volumeScale, paint);
        }
    }

    /**
     * 绘制量刻度
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawVolumeLabels(Canvas canvas, TextPaint paint, float timeTextWidth) {
        // Labels volumeRowCount + 1 rows upward from chartBottom, with the bottom row written as
        // "0".
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        paint.setAntiAlias(true);
        if (!percentAxis) {
            // 绘制Y坐标轴量刻度
            float volume = this.lowVolume;
            for (int i = 0; i < volumeRowCount + 1; i++) {
                // The top label hangs one text height below the top line so it stays inside the
                // box.
                if (i == volumeRowCount) {//顶部的量值写上
                    canvas.drawText(NumberFormatter.getInstance().formatWan(volume, 2, false), getStrokeWidth() + getStrokeLeft() + 2,
                            chartBottom + textSize - rowHeight * i, paint);
                } else if (i == 0) {
                    //底部绘制0
                    canvas.drawText("0", getStrokeWidth() + getStrokeLeft() + 2, chartBottom - rowHeight * i
                            - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatWan(volume, 2, false), getStrokeWidth() + getStrokeLeft() + 2,
                            chartBottom + textSize / 2 - rowHeight * i, paint);
                }
                // Steps by an equal share of the range per row. Example: 0 to 5000 over 2 rows
                // gives 2500 and 5000.
                volume += (highVolume - lowVolume) / volumeRowCount;
            }
        } else {
            float volume = this.lowVolume;
            for (int i = 0; i < volumeRowCount + 1; i++) {
                if (i == volumeRowCount) {//顶部的量值写上
                    canvas.drawText(NumberFormatter.getInstance().formatWan(volume, 2, false), getStrokeLeft() - getStrokeWidth() / 2 - 12
                                    - paint.measureText(NumberFormatter.getInstance().formatWan(volume, 2, false)), chartBottom + textSize - rowHeight * i,
                            paint);
                } else if (i == 0) {
                    //底部绘制0
                    canvas.drawText("0", getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText("0"), chartBottom - rowHeight * i
                            - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatWan(volume, 2, false), getStrokeLeft() - getStrokeWidth() / 2 - 12
                                    - paint.measureText(NumberFormatter.getInstance().formatWan(volume, 2, false)), chartBottom + textSize / 2 - rowHeight * i,
                            paint);
                }
                volume += (highVolume - lowVolume) / volumeRowCount;
            }
        }
    }

    /**
     * 绘制时间线
     *
     * @param canvas
     * @param paint
     * @param times
     */
    private void drawTimeLabels(Canvas canvas, TextPaint paint, ArrayList<String> times) {
        // Draws the first time left-aligned and the last one right-aligned on one baseline;
        // entries in between are not drawn.
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        paint.setAntiAlias(true);
        float timeBaseline;
        // Same baseline rule as the multi-session branch of drawPriceLabels.
        if (spacing != 0) {
            timeBaseline = priceAreaBottom + textSize;
        } else {
            timeBaseline = getHeight();
        }
        for (int i = 0; i < times.size(); i++) {
            if (i == times.size() - 1) {
                canvas.drawText(times.get(i), getWidth() - getStrokeWidth() - getStrokeRight() - 2 -
                        paint.measureText(times.get(i)), timeBaseline, paint);
            } else if (i == 0) {
                canvas.drawText(times.get(i), getStrokeLeft() + getStrokeWidth() + 2, timeBaseline, paint);
            }
        }
    }

    /**
     * 绘制十字线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawCrosshair(Canvas canvas, Paint paint) {
        // Runs on every draw while the crosshair flag is set. It picks the data point nearest
        // touchPoint.x, reports it, then draws lines and value boxes.
        if (!crosshairShown) {
            return;
        }
        // With no data the flag is cleared, so the crosshair will not reappear on its own when
        // data arrives.
        if (dataList == null || dataList.size() == 0) {
            crosshairShown = false;
            return;
        }
        // Rounds the touch offset to the nearest slot. Example: origin 11, stepX 4, x 53 gives 42
        // / 4 = 10.5, and rint rounds it to 10; the result is clamped to [0, size - 1].
        int index = (int) Math.rint((touchPoint.x - (getStrokeWidth() + getStrokeLeft() + (float) 1)) / stepX);
        if (index >= dataList.size() - 1) {
            index = dataList.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }
        // An index past pointLimit hides the crosshair instead of drawing it.
        if (index > pointLimit) {
            crosshairShown = false;
            return;
        }

        // 选中数据
        TimeData item = dataList.get(index);

        crosshairShown = true;

        // Snaps the crosshair to the point's position rather than the raw touch.
        selectedX = getStrokeWidth() + getStrokeLeft() + (float) 1 + stepX * index;
        selectedY = (float) (priceAreaBottom - (item.getClose() - lowPrice) * scaleY);
        selectedClose = (float) item.getClose();
        selectedChange = (float) item.getZdf();
        selectedVolume = (float) item.getCjl();
        // The point time is multiplied by 1000 before formatting, so it is treated as seconds.
        selectedTime = ToastUtils.getInstance().formatTime("HH:mm", item.getTime() * 1000L);
        // The change sign picks the text color; zero keeps secondaryTextColor.
        int change = RaltaRelApplication.dataManager.secondaryTextColor;
        if (selectedChange > 0) {
            change = RaltaRelApplication.dataManager.riseTextColor;
        } else if (selectedChange < 0) {
            change = RaltaRelApplication.dataManager.fallTextColor;
        }

        selectedColors = new int[]{change, change, RaltaRelApplication.dataManager.secondaryTextColor};

        // Both callbacks fire on each draw, not only when the index changes.
        if (timeListener != null) {
            timeListener.onTimeChanged(this, dataList, index);
            timeListener.onSelectionChanged(this, crosshairShown, selectedX);
        }

        // 绘制十字线
        paint.setStrokeWidth(1f);
        paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        paint.setAntiAlias(true);
        // 水平线
        canvas.drawLine(getStrokeLeft() + getStrokeWidth(), selectedY, selectedX - 12 >= getStrokeLeft() + getStrokeWidth() ? selectedX - 12 : getStrokeLeft() + getStrokeWidth(), selectedY, paint);
        canvas.drawLine(selectedX + 12 <= getWidth() - getStrokeWidth() - getStrokeRight() ? selectedX + 12 : getWidth() - getStrokeWidth() - getStrokeRight(), selectedY, getWidth() - getStrokeWidth() - getStrokeRight(), selectedY, paint);
        // 垂直线
        canvas.drawLine(selectedX, getStrokeTop() + getStrokeWidth(), selectedX, selectedY - 12 >= getStrokeWidth() + getStrokeTop() ? selectedY - 12 : getStrokeWidth() + getStrokeTop(), paint);
        canvas.drawLine(selectedX, selectedY + 12 <= priceAreaBottom ? selectedY + 12 : priceAreaBottom, selectedX, priceAreaBottom, paint);
        // 量图部分只画竖线
        if (showVolume) {
            // In the volume area only the vertical line is drawn, across the full height.
            canvas.drawLine(selectedX, getHeight() - getStrokeWidth() - getStrokeBottom(), selectedX, chartBottom - volumeAreaHeight, paint);
        }
        // 绘制十字线中心点
        Paint cpaint = new Paint();
        cpaint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        cpaint.setAntiAlias(true);
        cpaint.setAlpha(255);
        canvas.drawCircle(selectedX, selectedY, 6, cpaint);

        // 绘制选择框
        TextPaint tPaint = new TextPaint();
        tPaint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        tPaint.setTextSize(textSize);
        tPaint.setAntiAlias(true);
        tPaint.setTypeface(Typeface.DEFAULT_BOLD);

        String sprice = NumberFormatter.getInstance().formatFixed(selectedClose, decimalDigits);
        String sc = NumberFormatter.getInstance().formatPrice(selectedChange) + "%";

        if (!percentAxis) {
            // Box height is one text height plus 6px. The box is centered on the point but pushed
            // inside the top and bottom of the price box.
            float tch = textSize + 6;

            float sy = selectedY;
            if (selectedY - tch / 2 <= getStrokeTop() + getStrokeWidth()) {
                sy = getStrokeTop() + getStrokeWidth() + tch / 2;
            }
            if (sy + tch / 2 >= priceAreaBottom) {
                sy = priceAreaBottom - tch / 2;
            }

            // 10dp of horizontal padding, split evenly on both sides of each box's text.
            float priceLeftSpacing = ToastUtils.getInstance().dp2px(getContext(), 10);
            //绘制左边价格
            float tb = tPaint.measureText(sprice);
            // Price box against the left border, inside the chart.
            RectF rect = new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, sy - tch / 2, getStrokeLeft() + getStrokeWidth() / 2 + tb + priceLeftSpacing, sy + tch / 2);
            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            tPaint.setColor(selectedColors[0]);
            canvas.drawText(sprice, getStrokeLeft() + getStrokeWidth() / 2 + priceLeftSpacing / 2, sy + textSize / 2 - 3, tPaint);

            //绘制右边百分比
            tPaint.setColor(selectedColors[2]);
            // Positive changes get an explicit plus sign; negative ones already carry the minus.
            if (selectedChange > 0) {
                sc = "+" + sc;
            }
            float tc = tPaint.measureText(sc);
            rect = new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tc - priceLeftSpacing, sy - tch / 2, getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, sy + tch / 2);
            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            tPaint.setColor(selectedColors[1]);
            canvas.drawText(sc, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tc - priceLeftSpacing / 2, sy + textSize / 2 - 3, tPaint);


            //绘制底部时间
            tPaint.setColor(selectedColors[2]);
            float tt = tPaint.measureText(selectedTime);
            // Time box centered on selectedX, shifted to stay between the borders, and resting on
            // priceAreaBottom.
            float sx = selectedX - (tt + priceLeftSpacing) / 2;
            if (sx <= getStrokeLeft() + getStrokeWidth() / 2) {
                sx = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (sx >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tt - priceLeftSpacing) {
                sx = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tt - priceLeftSpacing;
            }
            float endX = sx + tt + priceLeftSpacing;
            float endY = priceAreaBottom;
            float timeY = endY - textSize / 2 - 3;
            rect = new RectF(sx, timeY - textSize / 2 - 3, endX, endY);
            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            canvas.drawText(selectedTime, sx + priceLeftSpacing / 2, timeY + textSize / 2, tPaint);

            // 绘制底部量图的当前量
            if (showVolume) {
                // Volume box, positioned the same way as the time box but resting on chartBottom.
                float y = chartBottom - textSize / 2 - 3;
                String vs = NumberFormatter.getInstance().formatWan(selectedVolume, 2, false);
                float labelX = selectedX - (tPaint.measureText(vs) + priceLeftSpacing) / 2;
                if (labelX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    labelX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (labelX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tPaint.measureText(vs) - priceLeftSpacing) {
                    labelX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tPaint.measureText(vs) - priceLeftSpacing;
                }
                float labelEndX = tPaint.measureText(vs) + labelX + priceLeftSpacing;
                float labelEndY = chartBottom;
                RectF labelRect = new RectF(labelX, y - textSize / 2 - 3, labelEndX, labelEndY);

                canvas.drawRoundRect(labelRect, 5, 5, getLabelBackgroundPaint(paint));
                canvas.drawRoundRect(labelRect, 5, 5, getLabelBorderPaint(paint));
                canvas.drawText(vs, labelX + priceLeftSpacing / 2, y + textSize / 2, tPaint);
            }
        } else {
            // Percent-axis layout: the same boxes, but the price and percent boxes sit outside the
            // borders, matching the labels of that mode.
            float priceLeftSpacing = ToastUtils.getInstance().dp2px(getContext(), 10);
            float tch = textSize + 6;
            // 价格选择框的纵向位置
            float sy = selectedY;
            if (selectedY - tch / 2 <= getStrokeTop() + getStrokeWidth()) {
                sy = getStrokeTop() + getStrokeWidth() + tch / 2;
            }
            if (sy + tch / 2 >= priceAreaBottom) {
                sy = priceAreaBottom - tch / 2;
            }

            // 绘制左边的价格
            float tb = tPaint.measureText(sprice);
            // The box ends at the left border and extends left by the text width plus padding.
            RectF rect = new RectF(getStrokeLeft() - getStrokeWidth() / 2 - tb - priceLeftSpacing + 1, sy - tch / 2, getStrokeLeft() - getStrokeWidth() / 2, sy + tch / 2);

            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            tPaint.setColor(selectedColors[0]);
            canvas.drawText(sprice, getStrokeLeft() - getStrokeWidth() / 2 - tb - priceLeftSpacing / 2, sy + textSize / 2 - 3, tPaint);

            // 绘制右侧的百分比
            tPaint.setColor(selectedColors[2]);
            if (selectedChange > 0) {
                sc = "+" + sc;
            }
            float tc = tPaint.measureText(sc);
            // The box starts at the right margin and extends right.
            rect = new RectF(getWidth() - getStrokeRight(), sy - tch / 2, getWidth() - getStrokeRight() + tc + priceLeftSpacing, sy + tch / 2 - 1);
            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            tPaint.setColor(selectedColors[1]);
            canvas.drawText(sc, getWidth() - getStrokeRight() + priceLeftSpacing / 2, sy + textSize / 2 - 3, tPaint);

            // 绘制底部时间
            tPaint.setColor(selectedColors[2]);
            float tt = tPaint.measureText(selectedTime);
            float sx = selectedX - (tt + priceLeftSpacing) / 2;
            if (sx <= getStrokeLeft() + getStrokeWidth() / 2) {
                sx = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (sx >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tt - priceLeftSpacing) {
                sx = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tt - priceLeftSpacing;
            }

            float endX = sx + tt + priceLeftSpacing;
            float endY = priceAreaBottom;
            float timeY = endY - textSize / 2 - 3;
            rect = new RectF(sx, timeY - textSize / 2 - 3, endX, endY);
            canvas.drawRoundRect(rect, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(rect, 5, 5, getLabelBorderPaint(paint));
            canvas.drawText(selectedTime, sx + priceLeftSpacing / 2, timeY + textSize / 2, tPaint);

            // 绘制底部量图的当前量
            if (showVolume) {
                String labelStr = NumberFormatter.getInstance().formatWan(selectedVolume, 2, false);
                float labelY = chartBottom - textSize / 2 - 3;
                float labelX = selectedX - (tPaint.measureText(labelStr) + priceLeftSpacing) / 2;
                if (labelX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    labelX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (labelX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tPaint.measureText(labelStr) - priceLeftSpacing) {
                    labelX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - tPaint.measureText(labelStr) - priceLeftSpacing;
                }

                float labelEndX = tPaint.measureText(labelStr) + labelX + priceLeftSpacing;
                float labelEndY = chartBottom;
                RectF labelRect = new RectF(labelX, labelY - textSize / 2 - 3, labelEndX, labelEndY);
                canvas.drawRoundRect(labelRect, 5, 5, getLabelBackgroundPaint(paint));
                canvas.drawRoundRect(labelRect, 5, 5, getLabelBorderPaint(paint));
                canvas.drawText(labelStr, labelX + priceLeftSpacing / 2, labelY + textSize / 2, tPaint);
            }
        }
    }

    /**
     * 绘制底部遮罩
     *
     * @param canvas
     * @param paint
     */
    public void drawDownCover(Canvas canvas, Paint paint) {
        // Drawn last so it covers the volume area and a few pixels above it.
        if (!showDownCover) {
            return;
        }

        // Starts from a reset paint so nothing from the crosshair carries over.
        paint.reset();
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(getStrokeColor());
        paint.setAntiAlias(true);
        // 分隔线的颜色与边框一致
        canvas.drawLine(getStrokeLeft(), getHeight() - volumeAreaHeight - getStrokeWidth() - 4,
                getWidth() - getStrokeRight(), getHeight() - volumeAreaHeight - getStrokeWidth() - 4, paint);

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // A white fill from the left edge to the right margin, from just under the separator to
        // past the bottom.
        canvas.drawRect(0, getHeight() - volumeAreaHeight - getStrokeWidth() - 3,
                getWidth() - getStrokeRight(), getHeight() + getStrokeWidth(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The constructors always set touchListener, so the superclass handler runs only if it
        // becomes null.
        if (touchListener != null) {
            return touchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置数据
     *
     * @param timeShareData
     */
    public void setTimesList(TimeShareData timeShareData) {
        // Sizes the axis figure width from the longer of the formatted max price and max volume,
        // measuring at least "0000.00". Example: price "12.35" (5) against volume "123456.0" (8)
        // measures the volume string.
        int maxPriceLength = NumberFormatter.getInstance().formatFixed(Float.valueOf(timeShareData.getMaxPrice()), decimalDigits).length();
        int maxVolumeLength = NumberFormatter.getInstance().formatOneDecimal(timeShareData.getMaxVolume()).length();
        timeTextWidth = 0;
        if (maxPriceLength > maxVolumeLength) {
            if ("0000.00".length() > maxPriceLength) {
                timeTextWidth = labelPaint.measureText("0000.00");
            } else {
                timeTextWidth = labelPaint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(timeShareData.getMaxPrice()), decimalDigits));
            }
        } else {
            if ("0000.00".length() > maxVolumeLength) {
                timeTextWidth = labelPaint.measureText("0000.00");
            } else {
                timeTextWidth = labelPaint.measureText(NumberFormatter.getInstance().formatOneDecimal(Float.valueOf(timeShareData.getMaxVolume())));
            }
        }
        // The list reference is stored, not copied; the extremes drive scaleY and volumeScale on
        // the next draw.
        dataList = timeShareData.getPriceTimes();
        highPrice = timeShareData.getMaxPrice();
        lowPrice = timeShareData.getMinPrice();
        lowVolume = timeShareData.getMinVolume();
        highVolume = timeShareData.getMaxVolume();
        prevClose = timeShareData.getPreClose();
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate();
    }


    /**
     * 设置文字大小，单位：像素
     *
     * @param textSize 文字大小，单位像素
     */
    public GridChartView setTextSize(float textSize) {
        // Stored for the offsets used by later draws; it takes effect on the next draw.
        this.textSize = textSize;
        return this;
    }

    public float gettextSize() {
        return this.textSize;
    }

    /**
     * 设置列数
     * <p>
     * 列数不能小于3，否者使用默认值3
     *
     * @param columns 列数
     */
    public GridChartView setColumnCount(int columns) {
        // drawPriceLabels recomputes columnCount from the sessions on each draw where labels are
        // shown.
        this.columnCount = columns < minColumnCount ? minColumnCount : columns;
        return this;
    }

    /**
     * 设置行数
     * <p>
     * 行数不能小于3，否者使用默认值4
     *
     * @param rows 行数
     */
    public GridChartView setRowCount(int rows) {
        // Values below 3 fall back to 4. setIsDrawVol later sets the row count again.
        this.rowCount = rows < 3 ? defaultRowCount : rows;
        return this;
    }

    /**
     * 设置线的颜色
     *
     * @param lineColor 线的颜色值
     */
    public GridChartView setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    /**
     * 设置网格线宽度
     * <p>
     * 网格线宽度小于1时，默认为1
     *
     * @param width 网格线宽度，单位像素
     */
    public GridChartView setGridStrokeWidth(float width) {
        // Widths below 1px are raised to 1.
        this.gridStrokeWidth = width < 1.0f ? 1.0f : width;
        return this;
    }


    /**
     * 是否显示时间刻度
     *
     * @return 如果显示返回true，否只返回false
     */
    public boolean isShowPriceLabels() {
        return showPriceLabels;
    }

    /**
     * 设置是否显示时间刻度
     *
     * @param show true显示，false不显示
     */
    public GridChartView setShowPriceLabels(boolean show) {
        this.showPriceLabels = show;
        return this;
    }

    /**
     * 是否显示网格线
     *
     * @return 如果显示返回true，否只返回false
     */
    public boolean isShowGridLines() {
        return showGridLines;
    }

    /**
     * 是否需要画均价线和成交量
     *
     * @return
     */
    public boolean isDrawVol() {
        return showVolume;
    }

    /**
     * 设置绘制量
     *
     * @param showVolume showVolume
     */
    public void setIsDrawVol(boolean showVolume) {
        // Toggles the volume area and the mean line; drawPriceLine returns before the mean line
        // when it is off.
        this.showVolume = showVolume;
        // 不绘制量时主图占6行
        if (!showVolume) {
            // Without volume the price box takes 6 rows; with volume it takes 4 rows plus 2 volume
            // rows.
            this.volumeRowCount = 0;
            this.rowCount = 6;
        } else {
            this.volumeRowCount = 2;
            this.rowCount = 4;
        }
    }

    /**
     * 设置是否显示网格线
     *
     * @param show 是否显示网格线
     */
    public GridChartView setShowGridLines(boolean show) {
        this.showGridLines = show;
        return this;
    }

    /**
     * 设置下部header和量图header之间的距离
     *
     * @param spacing 0 < spacing < 9 时不进行距离设置.
     */
    public void setSpacing(float spacing) {
        // Values strictly between 0 and 9 are ignored. Zero moves the time labels to the view
        // bottom, as onDraw handles.
        if (spacing < 9 && spacing > 0) {
            return;
        }
        // A large gap also sets the text size to half of it. Example: spacing 36 gives textSize
        // 18; 9 to 18 keeps the text size.
        if (spacing > 18) {
            this.spacing = spacing;
            this.textSize = spacing / 2;
        } else {
            this.spacing = spacing;
        }
    }

    /**
     * 坐标系排列方式.
     */
    public void setAxisMode(boolean percentAxis, float startX, float endX) {
        // In percent mode the margins set here hold the price labels on the left and the percent
        // labels on the right.
        this.percentAxis = percentAxis;
        setStrokeLeft(startX);
        setStrokeRight(endX);
    }

    /**
     * 设置精度
     */
    /** Number of minute points one session spans on the x axis. */
    public int getPointCount() {
        // The value is set during drawing, so before the first draw with sessions it is the 1440
        // default.
        return pointLimit;
    }

    public void setNum(int num) {
        // Redraws so the price labels pick up the new digit count.
        this.decimalDigits = num;
        this.invalidate();
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.timeListener = listener;
    }

    /**
     * 供选择用的
     *
     * @param x
     * @param y
     */
    @Override
    public void showCrosshairAt(float x, float y) {
        // Only the x coordinate decides the selected point; the next draw picks it.
        touchPoint.set(x, y);
        crosshairShown = true;
        invalidate();
    }

    public void setOnTimeChartClickListener(OnTimeChartClickListener listener) {
        this.clickListener = listener;
    }

    public void setIsShowDownCover(boolean show) {
        this.showDownCover = show;
    }


    /**
     * 获取滑动事件监听
     *
     * @return
     */
    public TimeChartTouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * 触发双击操作
     */
    public void notifyDoubleTap() {
        // Clears the flag without redrawing, then notifies the listener and posts an IntBox
        // holding 1 on the RxBus instance.
        crosshairShown = false;
        if (timeListener != null) {
            timeListener.onSelectionChanged(this, crosshairShown, selectedX);
        }
        RxBus.getInstance().post(new IntBox(1));
    }

    public void clearCrosshair() {
        // Does nothing when no crosshair is showing, so the listener is not called twice.
        if (crosshairShown) {
            crosshairShown = false;
            this.invalidate();
            if (timeListener != null) {
                timeListener.onSelectionChanged(this, crosshairShown, selectedX);
            }
        }
    }

    public void clearData() {
        // Drops the data and the selection; the drawing helpers then skip the line, bars and
        // crosshair.
        dataList = null;
        crosshairShown = false;
        postInvalidate();
    }

    /**
     * 分时选中监听
     */
    public interface OnTimeListener {
        /**
         * Called from drawCrosshair on each redraw while a crosshair shows, with the list and the
         * clamped index of the selected point.
         */
        void onTimeChanged(View chart, List<TimeData> dataList, int position);

        /**
         * 选择事件改变
         *
         * @param view
         * @param isHighlight 是否在选择状态
         * @param xAxis       x轴上的位置
         */
        void onSelectionChanged(View view, boolean isHighlight, float xAxis);
    }

    /**
     * 图表点击事件
     */
    public interface OnTimeChartClickListener {
        /**
         * 监听到点击事件
         *
         * @param view
         */
        void onTimeChartClick(View view);
    }
}
