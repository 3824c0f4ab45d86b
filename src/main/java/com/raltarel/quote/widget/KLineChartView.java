/*
 * Draws a candlestick price chart above a lower sub-chart, with dashed grids, axis labels,
 * high/low markers, pluggable main and sub indicator renderers, and a crosshair placed through
 * showCrosshairAt. Everything is positioned through the shared ChartSettings object state. On
 * every frame onDraw recomputes its geometry from the view size, the renderers fill in the value
 * ranges, and each draw step then reads those fields. The visible window is startIndex plus
 * visibleCount; updateData, setCandleNum and the scroll, fling and pinch methods move it and
 * request a redraw. Both index types must be set through setIndexTypes before data is loaded or
 * drawn, since updateData and onDraw call their renderers directly.
 */
package com.raltarel.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.quote2.data.IntBox;
import com.alrevel.quote2.model.AvgLineIndicatData;
import com.alrevel.quote2.model.HLIndicatData;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.KlineIndicatData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.indicator.IndexRenderer;
import com.raltarel.quote.widget.indicator.PermissionTouchListener;
import com.raltarel.quote.widget.indicator.Resettable;
import com.raltarel.quote.widget.indicator.TjxhIndexRenderer;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.List;

import quote.Service;

/**
 * K线图表View
 */
public class KLineChartView extends GridChartView {
    private static final String TAG = "KLineChartView";
    /**
     * Shared chart state: layout sizes, scales, value ranges, the visible window and the
     * renderers. The indicator renderers receive this same object, so the values onDraw writes
     * here are the ones they draw with.
     */
    public ChartSettings state;
    /**
     * Raw touch position from showCrosshairAt; drawCrosshair turns its x into a candle index on
     * the next frame.
     */
    private PointF touchPoint = new PointF(0, 0);
    /**
     * Candle index under the pinch focus, from getCandleIndexAt. It stays -1 until
     * recordPinchStart runs, and while it is -1 zoomCandles leaves startIndex unchanged.
     */
    private int pinchStartIndex = -1;
    /**
     * Window size and start captured together with pinchStartIndex, so each pinch event scales
     * from the gesture's baseline instead of compounding on the previous event's result.
     */
    private int pinchStartCount = 15;
    private int pinchStartOffset = 0;
    private boolean drawVol = true;
    /**
     * Fraction digits for prices in the axis labels, extreme markers, crosshair label and
     * indicator labels; changed through setNum.
     */
    private int decimalPlaces = 2;
    private KLineListener klineListener;
    private OnKLineChartClickListener clickListener;
    /**
     * Holds the value requestHistory returned. While it is true, reaching index 0 does not request
     * again, so the owner must clear it with setLoadingHistory(false) once history arrives.
     */
    private boolean loadingHistory;

    /**
     * Paints used only by drawExtremeLabel, for the marker box and its text.
     */
    private Paint labelPaint = new Paint();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);


    private Paint linePaint = new Paint();
    /**
     * Handles touch first in onTouchEvent and advances flings from computeScroll.
     */
    private KLineTouchListener touchListener;
    /**
     * Receives touch only when touchListener is null.
     */
    private PermissionTouchListener indexTouchListener;

    /**
     * Told to reset when the view height differs from the previous frame's height.
     */
    private Resettable heightChangeListener;

    /**
     * Candles being drawn. Index 0 is where backward scrolling stops and history is requested.
     */
    private List<KLineData> data;


    /**
     * 数据点提示高亮的颜色
     */
    private int[] highlightColors;
    /**
     * Values for the selected candle, refreshed in drawCrosshair and shown in its labels: the
     * close rounded to decimalPlaces, the volume and the formatted time.
     */
    private float closePrice;
    private float volumeValue;
    private String timeText;
    /**
     * Screen position of the crosshair: x sits 40% into the selected candle's slot and y at its
     * close.
     */
    private float crosshairY;
    private float crosshairX;
    /**
     * When true, time labels include hours and minutes; otherwise they show only the date.
     */
    private boolean showTime;

    /**
     * Dash pattern for grid lines, built in init once the density is known.
     */
    private DashPathEffect dashEffect;

    /**
     * Each constructor runs init, so state and the touch listener exist before any setter or draw.
     */
    public KLineChartView(Context context) {
        super(context);
        init();
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化数据
    private void init() {
        // Sizes are converted from dp through ToastUtils.dp2px so they scale with screen density.
        // A startIndex of 0 and a hidden crosshair are the starting window and selection.
        state = new ChartSettings();
        state.view = this;
        state.axisWidth = ToastUtils.getInstance().dp2px(getContext(), 10);
        state.mAreaPercent = ToastUtils.getInstance().dp2px(getContext(), 9);
        state.gap = ToastUtils.getInstance().dp2px(getContext(), 27);
        state.topOffset = ToastUtils.getInstance().dp2px(getContext(), 19);
        state.chartPadding = ToastUtils.getInstance().dp2px(getContext(), 8);
        state.startIndex = 0;
        state.paint = new Paint();
        state.textPaint = new TextPaint();
        // axisWidth also serves as the axis label text size.
        state.textPaint.setTextSize(state.axisWidth);
        state.textPaint.setAntiAlias(true);
        state.lineColor = RaltaRelApplication.dataManager.gridColor;
        crosshairShown = false;
        state.isFullScreen = false;
        // Dashes and gaps of equal 1.5dp length for the grid lines.
        dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(getContext(), 1.5f), ToastUtils.getInstance().dp2px(getContext(), 1.5f)}, 0);
        // Default touch handler bound to this view; it can be replaced through setTouchListener.
        touchListener = new KLineTouchListener<>(this);
        state.tjxhRenderer = new TjxhIndexRenderer();
        // Lets the tjxh renderer trigger a redraw when its own content changes.
        state.tjxhRenderer.setRefreshListener(new TjxhIndexRenderer.RedrawListener() {
            @Override
            public void onRefresh() {
                state.view.invalidate();
            }
        });

        // Only the callbacks that take one event do anything: one logs and calls onDoubleTapped,
        // and one hides a shown crosshair. The callbacks that take velocities or distances are
        // empty.
        setGestureListener(new com.github.mikephil.charting.e.c() {

            @Override
            public void a(MotionEvent event, float velocityX, float velocityY) {
            }

            @Override
            public void b(MotionEvent event, float velocityX, float velocityY) {
            }

            @Override
            public void a(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
            }

            @Override
            public void a(MotionEvent event) {
                Log.d(TAG, "onChartLongPressed");
            }

            @Override
            public void b(MotionEvent event) {
                Log.d(TAG, "onChartDoubleTapped");
                onDoubleTapped();
            }

            @Override
            public void c(MotionEvent event) {
                Log.d(TAG, "onChartSingleTapped");
                // 点击隐藏十字线
                if (crosshairShown) {
                    // Redraws only when a crosshair was showing.
                    crosshairShown = false;
                    invalidate();
                }
            }
        });
    }

    /**
     * Accessors for the listener that onDraw resets after a height change.
     */
    public Resettable getMklinechartheightchangelistener() {
        return heightChangeListener;
    }

    public void setMklinechartheightchangelistener(Resettable mKlinechartheightchangelistener) {
        this.heightChangeListener = mKlinechartheightchangelistener;
    }


    /**
     * Stores the point and raises the crosshair flag; the candle index is resolved and clamped in
     * drawCrosshair on the next frame.
     */
    @Override
    public void showCrosshairAt(float x, float y) {
        touchPoint.set(x, y);
        crosshairShown = true;
        invalidate();
    }

    /**
     * Height seen by the previous frame, compared after drawing to detect a resize.
     */
    private float lastHeight;

    /**
     * Recomputes all geometry from the current size on every frame, lets the renderers set the
     * value ranges, derives the price and sub scales, then draws the layers in a fixed order. Any
     * exception is printed and ends the frame early.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Save the old height before topValue is overwritten with the new one.
            lastHeight = state.topValue;

            // topValue holds the view height and bottomValue the width; later steps use them under
            // those names.
            state.topValue = getHeight();
            state.bottomValue = getWidth();
            state.strokeWidth = getStrokeWidth();
            state.strokeRight = getStrokeRight();
            state.strokeLeft = getStrokeLeft();

            // 上方K线图高度
            state.upChartHeight = (state.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - state.gap - state.topOffset) * state.mainRatio - state.chartPadding * 2;
            // The space left after strokes, gap and topOffset is split by mainRatio. upChartInner
            // is the main share, and upChartHeight is that share less chartPadding above and
            // below. Example with zero strokes, height 800, gap 81, topOffset 57 and mainRatio
            // 0.75: 662 px are left, inner is 496.5, and with a padding of 24 the height is 472.5.
            state.upChartInner = (state.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - state.gap - state.topOffset) * state.mainRatio;
            // mainBottom is the y of the lowest price in the main chart; prices map upward from
            // it.
            state.mainBottom = state.upChartHeight + getStrokeWidth() + getStrokeTop() + state.topOffset + state.chartPadding;
            // midY is the main chart's bottom border; the sub chart starts gap pixels below it.
            state.midY = state.upChartInner + getStrokeWidth() + getStrokeTop() + state.topOffset;

            //横向Spacing
            state.scaleX = (state.bottomValue - (getStrokeWidth() * 2 + getStrokeLeft() + getStrokeRight())) / (state.pageSize - 1);
            //纵向Spacing
            state.scaleY = state.upChartHeight / (state.pageStart - 1);
            // 下方量图表高度
            state.downChartHeight = (state.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - state.gap - state.topOffset) * (1f - state.mainRatio);
            // subBottom is the sub chart's bottom edge, the baseline that sub values count upward
            // from.
            state.subBottom = state.topValue - getStrokeWidth() - getStrokeBottom();

            //纵向Spacing
            state.padding = state.downChartHeight / (state.pageOffset - 1);

            // K 线宽度
            state.candleWidth = (state.bottomValue - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / state.visibleCount;

            // The ranges are reset so the renderers' updateRange can set them for this frame;
            // without data they stay 0 and the zero-range fallbacks below apply. candleWidth above
            // is the plot width over visibleCount, e.g. 1078 / 65 ≈ 16.6 px.
            state.mainMaxValue = 0;
            state.mainMinValue = 0;
            state.subMaxValue = 0;

            // Renderers get the data before updateRange so the ranges come from the current list.
            // When tjxh is enabled its renderer is refreshed first.
            if (data != null && data.size() > 0) {
                state.mainIndexType.getIndexRenderer().setKlineData(data);
                state.indexType.getIndexRenderer().setKlineData(data);
                if (state.tjxhEnabled) {
                    state.tjxhRenderer.onDataChanged(data, state);
                    state.tjxhRenderer.onViewUpdate(data, state);
                }
                state.mainIndexType.getIndexRenderer().updateRange(data, state);
                state.indexType.getIndexRenderer().updateRange(data, state);
            }
            //比例
            float textWidth = state.textPaint.measureText("19990909");
            float chartMaxMin = state.mainMaxValue - state.mainMinValue;

            // A zero range would divide by zero, so the scale falls back to the full height and
            // every value equal to the minimum maps to mainBottom. Example of the normal case: max
            // 12 and min 10 on a 472.5 px height give 236.25 px per unit.
            if (chartMaxMin == 0) {
                state.mainValueScale = state.upChartHeight;
            } else {
                state.mainValueScale = state.upChartHeight / chartMaxMin;
            }
            if (chartMaxMin == 0) {
                state.mainScaleInner = state.upChartInner;
            } else {
                state.mainScaleInner = state.upChartInner / chartMaxMin;
            }
            // The same zero-range fallback applies to the sub chart.
            if ((state.subMaxValue - state.subMinValue) == 0) {
                state.subValueScale = state.downChartHeight;
            } else {
                state.subValueScale = state.downChartHeight / (state.subMaxValue - state.subMinValue);
            }
            // Layer order matters. Grid and borders go first and candles over them. The crosshair
            // comes before the indicators, so indicator lines paint over it, and the tjxh layer is
            // drawn last.
            state.paint.setAntiAlias(true);
            drawGridLines(canvas, state.paint);                          // 背景表格线
            drawVerticalLines(canvas, state.paint);                      // 竖向虚线
            drawBorders(canvas, state.paint);                            // 图表边框
            // The paint is shared, so the dash pattern set by the grid is cleared before solid
            // drawing.
            state.paint.setPathEffect(null);

            drawTimeLabels(canvas, state.textPaint);                     // 时间显示

            // With tjxh on, plain candles and high/low markers are skipped, and drawTjxhIndex
            // draws its own layer instead.
            if (!state.tjxhEnabled) {
                drawCandles(canvas, state.paint, state.textPaint);           // 绘制实心方柱
            }
            drawIndexLabels(canvas, state.textPaint, textWidth, chartMaxMin);       // 主图纵轴刻度
            drawPriceLabels(canvas, state.textPaint, textWidth);         // 副图纵轴刻度
            drawCrosshair(canvas, state.paint, state.textPaint);         // 十字线
            drawMainIndex(canvas, state.paint);                          // 主图指标
            if (!state.tjxhEnabled) {
                drawHighLowMarkers(canvas, state.paint);                     // 最大、小值标记线
            }
            drawSubIndex(canvas, state.paint);                           // 副图指标
            // Without a crosshair the labels show the last visible candle; with one, drawCrosshair
            // has already drawn them for the selected candle.
            if (!crosshairShown) {
                if (data != null) {
                    // Uses index startIndex + visibleCount - 1, capped at the last item. Example: 100
                    // items, start 40, count 67 gives 99.
                    int position = (state.startIndex + state.visibleCount) >= data.size() ? (data.size() - 1) : (state.startIndex + state.visibleCount - 1);
                    state.mainIndexType.getIndexRenderer().drawLabels(canvas, data, state, position, decimalPlaces);
                    state.indexType.getIndexRenderer().drawLabels(canvas, data, state, position, decimalPlaces);
                } else {
                    // With no data the renderers are called with null data and index 0.
                    state.mainIndexType.getIndexRenderer().drawLabels(canvas, data, state, 0, decimalPlaces);
                    state.indexType.getIndexRenderer().drawLabels(canvas, data, state, 0, decimalPlaces);
                }
            }
            if (state.tjxhEnabled) {
                state.tjxhRenderer.drawTjxhIndex(canvas, data, state);
            }
            // Keeps the listener in step with the last visible candle on each frame while nothing
            // is selected.
            if (!crosshairShown) {
                notifyListener();
            }
            // Compares with the previous frame's height; a change resets the listener after
            // drawing.
            if (state.topValue != lastHeight) {
                if (heightChangeListener != null) {
                    heightChangeListener.reset();
                }
            }
        } catch (Exception e) {
            // A failure anywhere above is printed and the rest of this frame is skipped.
            e.printStackTrace();
        }
    }

    // 绘制背景表格线
    private void drawGridLines(Canvas canvas, Paint paint) {
        // Only interior lines are drawn: i runs from 1 to pageStart-2, and the borders drawn later
        // cover the edges. Example with pageStart 5: three lines at scaleY, 2·scaleY and 3·scaleY
        // below the top of the main plot.
        paint.setColor(state.lineColor);
        paint.setStrokeWidth(state.lineWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        // 主图中的横向网格
        for (int i = 1; i < state.pageStart - 1; i++) {
            canvas.drawLine(getStrokeLeft(), (state.scaleY * i) + getStrokeWidth() + getStrokeTop() + state.topOffset + state.chartPadding,
                    getWidth() - getStrokeRight(), (state.scaleY * i) + getStrokeWidth() + getStrokeTop() + state.topOffset + state.chartPadding, paint);
        }
        // 副图中的横向网格
        for (int i = 1; i < state.pageOffset - 1; i++) {
            // Sub chart lines are measured upward from subBottom in steps of padding.
            canvas.drawLine(getStrokeLeft(), state.subBottom - (state.padding * i),
                    getWidth() - getStrokeRight(), state.subBottom - (state.padding * i), paint);
        }
    }

    // 竖向虚线
    private void drawVerticalLines(Canvas canvas, Paint paint) {
        // The verticals split the width into pageSize-1 columns. Each is drawn as two pieces so it
        // skips the gap between the charts where the time labels sit.
        paint.setColor(state.lineColor);
        paint.setStrokeWidth(state.lineWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        for (int i = 1; i < state.pageSize - 1; i++) {
            canvas.drawLine(getStrokeLeft() + (i * state.scaleX), getStrokeTop() + getStrokeWidth() / 2 + state.topOffset,
                    getStrokeLeft() + (i * state.scaleX), state.midY, paint);
            canvas.drawLine(getStrokeLeft() + (i * state.scaleX), state.midY + state.gap, getStrokeLeft() + (i * state.scaleX),
                    state.subBottom, paint);
        }
    }

    private void drawBorders(Canvas canvas, Paint paint) {
        // Two stroked rectangles: the main chart from its top down to midY, and the sub chart from
        // midY plus gap down to subBottom.
        paint.setColor(state.lineColor);
        paint.setStrokeWidth(state.borderWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        // 主图区域
        canvas.drawRect(getStrokeLeft(), getStrokeTop() + getStrokeWidth() / 2 + state.topOffset,
                getWidth() - getStrokeRight(), state.midY, paint);
        // 副图区域
        canvas.drawRect(getStrokeLeft(), state.midY + state.gap, getWidth() - getStrokeRight(), state.subBottom, paint);
    }

    public void setContext(Context context) {
        state.context = context;
    }

    // 底部时间显示
    private void drawTimeLabels(Canvas canvas, TextPaint paint) {
        // Placeholder text stays when there is no data or startIndex is past the end. Times are
        // seconds and are multiplied by 1000 for milliseconds. The right label shows the last
        // visible candle or the last item: 100 items, start 10 and count 65 give index 74.
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        String left = "00:00";
        String right = "00:00";
        if (data != null && data.size() > state.startIndex) {
            if (showTime) {
                left = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(state.startIndex).getTime() * 1000L);
                if (state.startIndex + state.visibleCount >= data.size()) {
                    right = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(data.size() - 1).getTime() * 1000L);
                } else {
                    right = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(state.startIndex + state.visibleCount - 1).getTime() * 1000L);
                }
            } else {
                left = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(state.startIndex).getTime() * 1000L);
                if (state.startIndex + state.visibleCount >= data.size()) {
                    right = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(data.size() - 1).getTime() * 1000L);
                } else {
                    right = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(state.startIndex + state.visibleCount - 1).getTime() * 1000L);
                }
            }
        }
        // The left label starts at the plot's left edge, and the right one is measured so it ends
        // at the right edge. Both sit axisWidth below midY, inside the gap.
        canvas.drawText(left, getStrokeLeft() + getStrokeWidth() + 2,
                state.midY + state.axisWidth, paint);
        canvas.drawText(right, getWidth() - getStrokeRight() - getStrokeWidth() - paint.measureText(right) - 2,
                state.midY + state.axisWidth, paint);
    }

    // 绘制实心方柱
    private void drawCandles(Canvas canvas, Paint paint, TextPaint textPaint) {
        //用于判断当最开始或者最后一根k线时，无法取到前一个及后一个收盘价
        if (data == null) {
            return;
        }
        // The 2 px stroke covers wicks, flat-candle lines and hollow body outlines.
        paint.setStrokeWidth(2f);//实体线条宽度
        float startLeft = getStrokeWidth() + getStrokeLeft();
        // Holds the previous candle's close as a screen y, not a price; it is NaN until the first
        // candle.
        float preClosePrice = Float.NaN;
        for (int i = state.startIndex, count = 0; i < data.size() && i < (state.startIndex + state.visibleCount); i++) {
            //开盘
            KLineData point = data.get(i);
            // Price to y is y = mainBottom - (price - min) × scale, so higher prices sit higher on
            // screen. Example: min 10, scale 20, mainBottom 500 and price 12.5 give 450.
            float open = state.mainBottom - (float) (point.getOpen() - state.mainMinValue) * state.mainValueScale;
            float close = state.mainBottom - (float) (point.getClose() - state.mainMinValue) * state.mainValueScale;
            float high = state.mainBottom - (float) (point.getHighPrice() - state.mainMinValue) * state.mainValueScale;
            float low = state.mainBottom - (float) (point.getLowPrice() - state.mainMinValue) * state.mainValueScale;
            // The body's right edge leaves a quarter of candleWidth free as the gap to the next
            // candle; a width of 16 gives a 12 px body.
            float endLeft = getStrokeWidth() + getStrokeLeft() + (state.candleWidth * (count + 1) - state.candleWidth * 0.25f);

            // The comparisons are on screen y. An open above the close on screen marks a falling
            // candle, which is drawn filled in volumeColors[1].
            if (open < close) {
                // 跌，画实心
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);
                canvas.drawRect(startLeft, open, endLeft, close, paint);//画实心矩形
                canvas.drawLine((startLeft + endLeft) / 2, high, (startLeft + endLeft) / 2, low, paint);
            } else if (open > close) {
                // 涨，画空心
                paint.setStyle(Paint.Style.STROKE);
                // Rising candle: a hollow body, with two wicks drawn only from the body edges
                // outward so nothing crosses the hollow inside.
                paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                canvas.drawRect(startLeft, close, endLeft, open, paint);//画空心矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine((startLeft + endLeft) / 2, high, (startLeft + endLeft) / 2, close, paint);//上影线
                canvas.drawLine((startLeft + endLeft) / 2, low, (startLeft + endLeft) / 2, open, paint);//下影线
            } else {
                // A flat candle is colored by comparing its close y with the previous one. The
                // first visible candle compares with itself and so gets volumeColors[0]. A lower y
                // means a higher price, which also picks volumeColors[0].
                if (Float.isNaN(preClosePrice)) {
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                    preClosePrice = close;
                }
                if (close <= preClosePrice) {
                    // 涨
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                } else if (close > preClosePrice) {
                    // 跌
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);
                }
                paint.setStyle(Paint.Style.FILL);
                // A flat candle is a horizontal line at the open plus the full high-to-low wick.
                canvas.drawLine(startLeft, open, endLeft, open, paint);//画横线
                canvas.drawLine((startLeft + endLeft) / 2, high, (startLeft + endLeft) / 2, low, paint);
            }
            preClosePrice = close;
            // The next slot begins one candleWidth after this one.
            startLeft = getStrokeWidth() + getStrokeLeft() + state.candleWidth * (count + 1);
            count++;
        }
    }

    // 主图指标画曲线
    private void drawMainIndex(Canvas canvas, Paint paint) {
        // Skips when the window starts past the end of the data.
        if (data == null || data.size() <= state.startIndex) {
            return;
        }
        state.mainIndexType.getIndexRenderer().drawIndicator(canvas, data, state);
    }

    // 副图指标画曲线
    private void drawSubIndex(Canvas canvas, Paint paint) {
        // Unlike the main index, only null data is checked here.
        if (data == null) {
            return;
        }
        state.indexType.getIndexRenderer().drawIndicator(canvas, data, state);
    }

    // 主图绘制最大、小值标记线
    private void drawHighLowMarkers(Canvas canvas, Paint paint) {
        // The markers come from state.highExtreme and lowExtreme; each is drawn only when set.
        if (state.highExtreme != null) {
            drawExtremeLabel(canvas, state.highExtreme, true);
        }
        if (state.lowExtreme != null) {
            drawExtremeLabel(canvas, state.lowExtreme, false);
        }
    }

    // 绘制最大、小值标记线
    private void drawExtremeLabel(Canvas canvas, KLineData entity, boolean top) {
        // Text size uses mAreaPercent, the 9dp value from init.
        textPaint.setTextSize(state.mAreaPercent);
        float dataWidth;
        if (top) {
            dataWidth = textPaint.measureText(NumberFormatter.getInstance().formatFixed(entity.getHighPrice(), decimalPlaces));
        } else {
            dataWidth = textPaint.measureText(NumberFormatter.getInstance().formatFixed(entity.getLowPrice(), decimalPlaces));
        }
        float dataHeight = textPaint.getTextSize();
        // The box width is the text plus 8dp of padding on each side; the leader line is 16dp
        // long.
        int realWidth = (int) (ToastUtils.getInstance().dp2px(getContext(), 8) * 2 + dataWidth);
        float mOffsetLen = ToastUtils.getInstance().dp2px(getContext(), 16);
        float point;
        if (top) {
            // The marker y uses the same price-to-y mapping as the candles.
            point = state.mainBottom - (float) (state.highExtreme.getHighPrice() - state.mainMinValue) * state.mainValueScale;
        } else {
            point = state.mainBottom - (float) (state.lowExtreme.getLowPrice() - state.mainMinValue) * state.mainValueScale;
        }
        // The extreme's index is made relative to the window. The line starts at the center of the
        // candle body, which is three quarters of candleWidth wide.
        int idx = (top ? state.highExtremeIndex : state.lowExtremeIndex) - state.startIndex;
        float basePos = state.strokeWidth + state.strokeLeft + state.candleWidth * idx;
        float avgWidth = state.candleWidth * 0.75f;
        // 指示线水平起始点
        float lineLeft = basePos + avgWidth / 2;
        float lineRight;
        float rectStartX;
        float rectEndX;
        float rectStartY;
        float rectEndY;
        float dataX;
        float dataY;
        //判断正常显示是不是超出了右边
        if ((getWidth() - getStrokeRight() - lineLeft) > (mOffsetLen + realWidth)) {
            // There is room on the right when the space from the line start to the right edge
            // exceeds line plus box; otherwise the line and box flip to the left. Example: width
            // 1080, stroke 1 and a line start at 1000 leave 79 px, which is less than 48 + 108, so
            // the marker flips.
            lineRight = lineLeft + mOffsetLen;
            if (top) {
                // The box is centered on the price y, extending chartPadding less 2dp on each
                // side.
                rectStartY = point - state.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                rectEndX = lineRight + realWidth;
                rectEndY = point + state.chartPadding - ToastUtils.getInstance().dp2px(getContext(), 2);
            } else {
                rectStartY = point - state.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                rectEndX = lineRight + realWidth;
                rectEndY = point + state.chartPadding - ToastUtils.getInstance().dp2px(getContext(), 2);
            }
            dataX = lineRight + (realWidth - dataWidth) / 2;
            // The text baseline is measured from the box top: one chartPadding plus the difference
            // between the padding and the text size.
            dataY = rectStartY + state.chartPadding + Math.abs(state.chartPadding - dataHeight);
            rectStartX = lineRight;
        } else {
            lineRight = lineLeft - mOffsetLen;
            if (top) {
                rectStartX = lineRight - realWidth;
                rectStartY = point - state.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                rectEndY = point + state.chartPadding - ToastUtils.getInstance().dp2px(getContext(), 2);
            } else {
                rectStartX = lineRight - realWidth;
                rectStartY = point - state.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                rectEndY = point + state.chartPadding - ToastUtils.getInstance().dp2px(getContext(), 2);
            }
            dataX = rectStartX + (realWidth - dataWidth) / 2;
            dataY = rectStartY + state.chartPadding + Math.abs(state.chartPadding - dataHeight);
            rectEndX = lineRight;
        }
        // 画指示线
        linePaint.setColor(Color.parseColor("#072243"));
        // The leader line and the box share one fixed color; the value text is drawn in white on
        // top.
        linePaint.setStrokeWidth(2);
        canvas.drawLine(lineLeft, point, lineRight, point, linePaint);
        // 显示指示值的矩形框
        labelPaint.setColor(Color.parseColor("#072243"));
        RectF rectF = new RectF(rectStartX, rectStartY, rectEndX, rectEndY);
        canvas.drawRoundRect(rectF, 1, 1, labelPaint);
        // 画指示框的值
        textPaint.setColor(Color.WHITE);
        if (top) {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(entity.getHighPrice(), decimalPlaces), dataX, dataY, textPaint);

        } else {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(entity.getLowPrice(), decimalPlaces), dataX, dataY, textPaint);

        }
    }

    // 主图纵轴刻度
    private void drawIndexLabels(Canvas canvas, TextPaint textPaint, float textWidth, float chartMaxMin) {
        // A flat or empty range draws no price labels. Otherwise pageStart labels step down from
        // the max by range/(pageStart-1) at the grid-line y values: max 20, min 10 and pageStart 5
        // give 20, 17.5, 15, 12.5 and 10.
        if (chartMaxMin == 0) {
            return;
        }
        textPaint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        // Normal mode writes the labels inside the plot on the left. Full screen right-aligns them
        // 12 px left of the plot, in the left margin that setFullScreen sets.
        if (!state.isFullScreen) {
            float max = state.mainMaxValue;
            float range = chartMaxMin / (state.pageStart - 1);
            for (int i = 0; i < state.pageStart; i++) {
                String text = NumberFormatter.getInstance().formatFixed(max, decimalPlaces);
                float offsetX = getStrokeWidth() + getStrokeLeft() + 2;
                float offsetY = getStrokeWidth() + getStrokeTop() + state.axisWidth / 2 + state.scaleY * i + state.topOffset + state.chartPadding;
                canvas.drawText(text, offsetX, offsetY, textPaint);
                max -= range;
            }
        } else {
            float max = state.mainMaxValue;
            float range = chartMaxMin / (state.pageStart - 1);
            for (int i = 0; i < state.pageStart; i++) {
                String text = NumberFormatter.getInstance().formatFixed(max, decimalPlaces);
                float offsetX = getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.getInstance().formatFixed(max, decimalPlaces));
                float offsetY = getStrokeWidth() + getStrokeTop() + state.axisWidth / 2 + state.scaleY * i + state.chartPadding + state.topOffset;
                canvas.drawText(text, offsetX, offsetY, textPaint);
                max -= range;
            }
        }
    }

    // 副图纵轴刻度
    private void drawPriceLabels(Canvas canvas, TextPaint textPaint, float textWidth) {
        // Labels go from bottom to top: despite its name, max starts at subMinValue and grows by
        // range at each step.
        textPaint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        float max = state.subMinValue;
        float range = (state.subMaxValue - state.subMinValue) / (state.pageOffset - 1);
        if (!state.isFullScreen) {
            for (int i = 0; i < state.pageOffset; i++) {
                String text;
                // Sub index type 2 is formatted with formatWan to 2 digits; other types use the
                // renderer's formatter.
                if (state.indexType.type == 2) {
                    text = NumberFormatter.getInstance().formatWan(max, 2, false);
                } else {
                    text = IndexRenderer.getFormatter().format(max);
                }
                // The top label is pushed down a full text height so it stays inside the chart,
                // the bottom one is raised 2 px, and the rest are centered on their grid lines.
                if (i == (state.pageOffset - 1)) {
                    float offsetX = getStrokeWidth() + getStrokeLeft() + 2;
                    float offsetY = state.subBottom + state.axisWidth - state.padding * i;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                } else if (i == 0) {
                    float offsetX = getStrokeWidth() + getStrokeLeft() + 2;
                    float offsetY = state.subBottom - state.padding * i - 2;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                } else {
                    float offsetX = getStrokeWidth() + getStrokeLeft() + 2;
                    float offsetY = state.subBottom + state.axisWidth / 2 - state.padding * i;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                }
                max += range;
            }
        } else {
            for (int i = 0; i < state.pageOffset; i++) {
                String text;
                if (state.indexType.type == 2) {
                    text = NumberFormatter.getInstance().formatWan(max, 2, false);
                } else {
                    text = IndexRenderer.getFormatter().format(max);
                }
                if (i == (state.pageOffset - 1)) {
                    float offsetX = getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(text);
                    float offsetY = state.subBottom + state.axisWidth - state.padding * i;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                } else if (i == 0) {
                    float offsetX = getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(text);
                    float offsetY = state.subBottom - state.padding * i - 2;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                } else if (i == 1 && state.indexType.type == 3) {
                    // In full screen with type 3, the second label is replaced by a zero placed at
                    // zero's own y. Example: subMin -4, scale 10 and subBottom 900 give y 860.
                    text = NumberFormatter.getInstance().formatFixed(0, decimalPlaces);
                    float num = state.subMinValue;
                    float position = state.subBottom - (0f - num) * state.subValueScale;
                    float offsetX = getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(text);
                    canvas.drawText(text, offsetX, position, textPaint);
                } else {
                    float offsetX = getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(text);
                    float offsetY = state.subBottom + state.axisWidth / 2 - state.padding * i;
                    canvas.drawText(text, offsetX, offsetY, textPaint);
                }
                max += range;
            }
        }
    }

    // 绘制十字线
    private void drawCrosshair(Canvas canvas, Paint paint, TextPaint textPaint) {
        // Nothing is drawn unless showCrosshairAt raised the flag.
        if (!crosshairShown) {
            return;
        }
        // Empty data also clears the flag, so later frames skip this method.
        if (data == null || data.size() == 0) {
            crosshairShown = false;
            return;
        }
        // 点的相对位置
        int index = (int) Math.floor(state.startIndex + (touchPoint.x - (getStrokeWidth() + getStrokeLeft())) / state.candleWidth);
        // Touch x becomes an index: startIndex plus the number of whole candle widths from the
        // plot's left edge. Example: startIndex 40, left edge 1, width 16 and x 200 give 40 +
        // 12.4, floored to 52. The result is clamped to the data and then to the visible window.
        if (index >= data.size() - 1) {
            index = data.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }
        if (index < state.startIndex) {
            index = state.startIndex;
        }
        if (index >= (state.visibleCount + state.startIndex)) {
            index = state.visibleCount + state.startIndex - 1;
        }
        KLineData point = data.get(index);
        // preClose is the previous candle's close, or this candle's open at index 0; the label
        // color compares the close with it.
        double preClose = Float.NaN;
        if (index - 1 >= 0) {
            preClose = data.get(index - 1).getClose();
        }
        float price = state.mainBottom - (float) (point.getOpen() - state.mainMinValue) * state.mainValueScale;
        float closeY = state.mainBottom - ((float) point.getClose() - state.mainMinValue) * state.mainValueScale;
        // 竖线的位置
        crosshairX = getStrokeWidth() + getStrokeLeft() + (state.candleWidth * (index - state.startIndex) + state.candleWidth * 0.40f);
        // The horizontal line follows the close price's y.
        crosshairY = closeY;
        crosshairShown = true;
        int textcolor = RaltaRelApplication.dataManager.secondaryTextColor;
        if (Double.isNaN(preClose)) {
            preClose = point.getOpen();
        }
        if (point.getClose() > preClose) {
            //涨
            textcolor = RaltaRelApplication.dataManager.riseColor;
        } else if (point.getClose() < preClose) {
            //跌
            textcolor = RaltaRelApplication.dataManager.fallColor;
        }
        // 选中后更新显示的指标值
        closePrice = NumberFormatter.getInstance().toFloat(NumberFormatter.getInstance().formatFixed(point.getClose(), decimalPlaces));
        // Close and volume are rounded by formatting to decimalPlaces and parsing the result back.
        volumeValue = NumberFormatter.getInstance().toFloat(NumberFormatter.getInstance().formatFixed(point.getVolume().getNum(), decimalPlaces));
        if (showTime) {
            timeText = ToastUtils.getInstance().formatTime("MM/dd HH:mm", (long) point.getTime() * 1000);
        } else {
            timeText = ToastUtils.getInstance().formatTime("yyyy/MM/dd", (long) point.getTime() * 1000);
        }
        // Index 0 colors the price label by direction; index 1 is used for the volume and time
        // labels.
        highlightColors = new int[]{textcolor, RaltaRelApplication.dataManager.axisTextColor};
        // The listener gets the selected index and the crosshair x. Its exceptions are caught so
        // drawing continues.
        try {
            if (klineListener != null) {
                klineListener.onKLineUpdated(KLineChartView.this, true, crosshairX, data, index, state.indexType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新选中位置的指标数值
        state.mainIndexType.getIndexRenderer().drawLabels(canvas, data, state, index, decimalPlaces);
        state.indexType.getIndexRenderer().drawLabels(canvas, data, state, index, decimalPlaces);
        //绘制十字线
        paint.setStyle(Paint.Style.FILL);
        // One horizontal line crosses the main chart, and the vertical is drawn as two pieces that
        // skip the gap between the charts.
        paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        paint.setStrokeWidth(1f);
        // 水平线
        canvas.drawLine(getStrokeWidth() + getStrokeLeft(), crosshairY,
                state.bottomValue - getStrokeWidth() - getStrokeRight(), crosshairY, paint);
        // 垂直线
        canvas.drawLine(crosshairX, getStrokeTop() + getStrokeWidth() + state.topOffset,
                crosshairX, state.midY, paint);
        // 副图中的垂直指示线
        canvas.drawLine(crosshairX, state.midY + state.gap,
                crosshairX, state.subBottom, paint);
        // 交叉点的圆点
        Paint dotPaint = new Paint();
        // A 6 px dot marks the crossing.
        dotPaint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setAlpha(255);
        canvas.drawCircle(crosshairX, crosshairY, 6, dotPaint);
        textPaint.setColor(RaltaRelApplication.dataManager.secondaryTextColor);
        // textPos is the total horizontal padding in each label box, split half on each side of
        // the text.
        float textPos = ToastUtils.getInstance().dp2px(getContext(), 10);
        float textwidth;
        float rectRightx;
        float rectLeftx;
        float closePriceY = crosshairY;
        String closePriceText = NumberFormatter.getInstance().formatFixed(closePrice, decimalPlaces);
        // The price label box is axisWidth+6 tall and centered on the crosshair y, but pinned so
        // it stays between the top edge and mainBottom. Example: an axisWidth of 30 gives an 18 px
        // half height.
        float topY = crosshairY - (state.axisWidth + 6) / 2;
        if (topY <= getStrokeTop() + getStrokeWidth()) {
            closePriceY = getStrokeTop() + getStrokeWidth() + (state.axisWidth + 6) / 2;
        }
        float buttomY = closePriceY + (state.axisWidth + 6) / 2;
        if (buttomY >= state.mainBottom) {
            closePriceY = state.mainBottom - (state.axisWidth + 6) / 2;
        }
        rectLeftx = getStrokeLeft() + getStrokeWidth() / 2;
        textwidth = textPaint.measureText(closePriceText);
        rectRightx = getStrokeLeft() + getStrokeWidth() / 2 + textwidth + textPos;

        // Normal mode puts the box inside the plot's left edge; full screen right-aligns it into
        // the left margin. Each box is filled and then outlined.
        if (!state.isFullScreen) {
            rectLeftx = getStrokeLeft() + getStrokeWidth() / 2;
            textwidth = textPaint.measureText(closePriceText);
            rectRightx = getStrokeLeft() + getStrokeWidth() / 2 + textwidth + textPos;
            canvas.drawRoundRect(new RectF(rectLeftx, closePriceY - (state.axisWidth + 6) / 2,
                    rectRightx, closePriceY + (state.axisWidth + 6) / 2), 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(rectLeftx, closePriceY - (state.axisWidth + 6) / 2,
                    rectRightx, closePriceY + (state.axisWidth + 6) / 2), 5, 5, getLabelBorderPaint(paint));
            textPaint.setColor(highlightColors[0]);
            canvas.drawText(closePriceText,
                    getStrokeLeft() + getStrokeWidth() / 2 + textPos / 2,
                    closePriceY + state.axisWidth / 2 - 3,
                    textPaint);
        } else {
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - textwidth - textPos, closePriceY - (state.axisWidth + 6) / 2,
                    getStrokeLeft() - getStrokeWidth() / 2, closePriceY + (state.axisWidth + 6) / 2), 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - textwidth - textPos, closePriceY - (state.axisWidth + 6) / 2,
                    getStrokeLeft() - getStrokeWidth() / 2, closePriceY + (state.axisWidth + 6) / 2), 5, 5, getLabelBorderPaint(paint));
            textPaint.setColor(highlightColors[0]);
            canvas.drawText(closePriceText,
                    getStrokeLeft() - getStrokeWidth() / 2 - textwidth - textPos / 2,
                    closePriceY + state.axisWidth / 2 - 3,
                    textPaint);
        }
        // The volume label appears only for sub index types 1 and 2. It sits on subBottom,
        // centered on crosshairX and clamped to the plot width.
        if ((2 == state.indexType.type) || (1 == state.indexType.type)) {
            String volumeText = NumberFormatter.getInstance().formatWan(volumeValue, 2, false);
            textwidth = textPaint.measureText(volumeText);
            float volumeTextY = state.subBottom - state.axisWidth / 2 - 3;
            float leftx = crosshairX - (textwidth + textPos) / 2;
            if (leftx <= getStrokeLeft() + getStrokeWidth() / 2) {
                leftx = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (leftx >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textwidth - textPos) {
                leftx = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textwidth - textPos;
            }
            rectRightx = leftx + textwidth + textPos;
            canvas.drawRoundRect(new RectF(leftx, volumeTextY - state.axisWidth / 2 - 3, rectRightx, state.subBottom),
                    5, 5, getLabelBackgroundPaint(paint));

            canvas.drawRoundRect(new RectF(leftx, volumeTextY - state.axisWidth / 2 - 3, rectRightx, state.subBottom),
                    5, 5, getLabelBorderPaint(paint));
            textPaint.setColor(highlightColors[1]);
            canvas.drawText(volumeText,
                    leftx + textPos / 2,
                    volumeTextY + state.axisWidth / 2,
                    textPaint);
        }
        // The time label sits just above midY, centered on crosshairX and clamped to the plot's
        // left and right edges in the same way.
        textwidth = textPaint.measureText(timeText);
        float bottomTextY = state.midY - state.axisWidth / 2 - 3;
        float leftx = crosshairX - (textwidth + textPos) / 2;
        if (leftx <= getStrokeLeft() + getStrokeWidth() / 2) {
            leftx = getStrokeLeft() + getStrokeWidth() / 2;
        } else if (leftx >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textwidth - textPos) {
            leftx = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textwidth - textPos;
        }
        rectRightx = leftx + textwidth + textPos;
        canvas.drawRoundRect(new RectF(leftx,
                        bottomTextY - state.axisWidth / 2 - 3,
                        rectRightx,
                        state.midY),
                5, 5, getLabelBackgroundPaint(paint));
        canvas.drawRoundRect(new RectF(leftx,
                        bottomTextY - state.axisWidth / 2 - 3,
                        rectRightx,
                        state.midY),
                5, 5, getLabelBorderPaint(paint));
        textPaint.setColor(highlightColors[1]);
        canvas.drawText(timeText,
                leftx + textPos / 2,
                bottomTextY + state.axisWidth / 2,
                textPaint);
    }


    /**
     * Only one handler runs: touchListener, else indexTouchListener, else the base view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            return touchListener.onTouch(this, event);
        } else if (indexTouchListener != null) {
            return indexTouchListener.onTouch(this, event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Runs on each scroll frame and lets the touch listener continue a fling. It calls
     * touchListener without a check, so that field needs to stay set.
     */
    @Override
    public void computeScroll() {
        // 滚动时请求重绘
        touchListener.continueFling();
    }

    /**
     * 移动视图中的K线
     *
     * @param event MotionEvent
     * @return 重绘视图
     */
    public boolean scrollCandles(MotionEvent event, float currentPos) {
        // The drag distance from currentPos becomes a whole number of candles, at least 1, and the
        // window moves only once the drag exceeds half a candle. Example: width 16 and a drag of
        // -50 px give 3 candles toward later items. Returns false without a redraw when the drag
        // stays within half a candle.
        if (data == null) {
            return false;
        }
        float diff = event.getRawX() - currentPos;
        // 滑动的目标点数
        int offset = (int) Math.abs(diff / state.candleWidth);
        if (offset == 0) offset = 1;
        if (diff < 0 - state.candleWidth / 2) {
            // 向前滚动
            if (data.size() >= state.visibleCount) {
                // The window moves only when the data fills it. The clamps keep it from running
                // past the last full window and keep startIndex inside the list.
                state.startIndex += offset;
                if (state.startIndex >= data.size() - state.visibleCount) {
                    state.startIndex = data.size() - state.visibleCount;
                }
                if (state.startIndex >= data.size()) {
                    state.startIndex = data.size() - 1;
                }
            }
            invalidate();
            return true;

        } else if (diff > state.candleWidth / 2) {
            // 向后滚动
            if (data.size() >= state.visibleCount) {
                state.startIndex -= offset;
            }
            // Dragging right moves to earlier items. At 0, history is requested once, unless a
            // request is already marked as loading.
            if (state.startIndex <= 0) {
                state.startIndex = 0;
                //加载历史数据
                if (klineListener != null && !loadingHistory) {
                    loadingHistory = klineListener.requestHistory();
                }
            }
            invalidate();
            return true;
        }
        return false;
    }

    // 滚动图表
    public void flingChart(float currentSpeed, float currentPos) {
        // Fling speed in px becomes whole candles, applied one step at a time and stopping at
        // either end. Example: width 16 and speed 100 give 6 candles. Nothing happens at or below
        // one candle width, or when the data does not fill the window.
        if (data == null) {
            return;
        }
        int dataCount = data.size();
        if (dataCount < state.visibleCount) {
            return;
        }
        if (Math.abs(currentSpeed) > state.candleWidth) {
            touchListener.setDragBaseline(currentPos);
            int offsetCount = (int) Math.abs(currentSpeed / state.candleWidth);
            if (currentSpeed < 0) {
                for (int i = offsetCount - 1; i >= 0; i--) {
                    state.startIndex++;
                    if (state.startIndex >= dataCount - state.visibleCount) {
                        state.startIndex = dataCount - state.visibleCount;
                        if (state.startIndex >= dataCount) {
                            state.startIndex = dataCount - 1;
                        }
                        break;
                    }
                    invalidate();
                }

            } else {
                for (int i = offsetCount - 1; i >= 0; i--) {
                    state.startIndex--;
                    if (state.startIndex <= 0) {
                        state.startIndex = 0;
                        break;
                    }
                    invalidate();
                }
                // History is requested only when a backward fling ends at index 0.
                if (state.startIndex <= 0 && klineListener != null && !loadingHistory) {
                    loadingHistory = klineListener.requestHistory();
                }
            }
            invalidate();
        }
    }

    // 记录视图缩放初始位置
    public void recordPinchStart(PointF touch) {
        // Captures the candle under the touch and the window at the start of the gesture;
        // zoomCandles measures every later event against these.
        pinchStartIndex = getCandleIndexAt(touch);
        pinchStartCount = state.visibleCount;
        pinchStartOffset = state.startIndex;
    }

    // 缩放视图
    public boolean zoomCandles(MotionEvent event, float pinchStartDistance) {
        // Zoom is the current finger distance over the starting distance: above 1 shows fewer
        // candles, below 1 more. The start is scaled around the pinch candle so it keeps its
        // relative place. Example: start 100, count 60, pinch candle 130 and zoom 1.5 give start
        // 110 and count 40, and candle 130 stays in the middle.
        int touchPoints = event.getPointerCount();
        if (touchPoints >= 2) {
            float currentPinchDistance = PinchDistance.spacing(event);
            // 屏蔽触摸缩放
            if (currentPinchDistance <= 10) {
                return true;
            }
            float pinchZoom = PinchDistance.spacing(event) / pinchStartDistance;
            boolean zoomingOut = pinchZoom < 1;
            // Stops once the current count has reached maxCount when zooming out, or minCount when
            // zooming in.
            if (zoomingOut) {
                if (state.visibleCount >= state.maxCount) {
                    return false;
                }
            } else {
                if (state.visibleCount <= state.minCount) {
                    return false;
                }
            }
            if (pinchStartIndex != -1) {
                state.startIndex = (int) (pinchStartIndex - (pinchStartIndex - pinchStartOffset) / pinchZoom);
            }
            if (data != null && state.startIndex >= data.size()) {
                state.startIndex = data.size() - 1;
            }
            if (state.startIndex < 0) {
                state.startIndex = 0;
            }
            state.visibleCount = (int) (pinchStartCount / pinchZoom);
            invalidate();
        }
        return true;
    }

    // 获取当前触控点的K线位置
    public int getCandleIndexAt(PointF point) {
        // Uses the same x-to-index mapping as drawCrosshair, clamped to 0 and the last item but
        // not to the visible window. Returns 0 with no data.
        if (data == null) {
            return 0;
        }
        float posX = point.x;
        int index = (int) Math.floor(state.startIndex + (posX - (getStrokeWidth() + getStrokeLeft())) / state.candleWidth);
        if (index >= data.size() - 1) {
            index = data.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }
        return index;
    }

    // 获取字体大小
    public float getTextSize() {
        return state.axisWidth;
    }

    // 设置字体大小
    public void setTextSize(float textSize) {
        state.axisWidth = textSize;
    }

    public float getSpacing() {
        return state.gap;
    }

    public void setSpacing(float spacing) {
        // Spacing under 10dp is replaced by 20dp rather than raised to 10dp.
        if (spacing < ToastUtils.getInstance().dp2px(getContext(), 10)) {
            state.gap = ToastUtils.getInstance().dp2px(getContext(), 10) * 2;
        } else {
            state.gap = spacing;
        }
    }

    public float getUpChartBottom() {
        return state.mainBottom;
    }

    public float getDownChartHeight() {
        return state.downChartHeight;
    }

    // 更新数据
    public void updateData(List<KLineData> data, boolean resetPosition) {
        // newStart and oldStart are the starts that show the last visibleCount items of the new
        // and old lists. They go negative when a list is shorter than the window.
        int newStart = data == null ? 0 : data.size() - state.visibleCount;
        int oldStart = this.data == null ? 0 : this.data.size() - state.visibleCount;
        // The first load shows the newest window, or starts from 0 if everything fits.
        if (this.data == null) {
            // 首次加载数据，显示最新数据集
            if (newStart <= 0) {
                state.startIndex = 0;
            } else {
                state.startIndex = newStart;
            }
        } else if (newStart <= 0) {
            state.startIndex = 0;
        } else {
            // A window at or past the end of either list follows the newest data. Otherwise, with
            // resetPosition, startIndex shifts by the growth so the same candles stay in view: old
            // size 200, new size 300 and start 50 give 150. Without resetPosition the start stays
            // put.
            if (state.startIndex >= newStart || state.startIndex >= oldStart) {
                state.startIndex = newStart;
            } else if (resetPosition) {
                // 加载往日数据，自定位到之前的K线位置
                int newIncreased = data.size() - this.data.size() > 0 ? data.size() - this.data.size() : 0;
                state.startIndex += newIncreased;
            }
        }
        // Renderers reload and the tjxh data is refreshed after the new list is stored.
        // postInvalidate allows this method to be called off the UI thread.
        this.data = data;
        // updateRange
        updateIndexRenderers();
        updateIndicatorData();
        // redraw
        postInvalidate();
    }

    /**
     * 只设置数据不刷新显示
     */
    public void setData(List<KLineData> data) {
        // Stores the list without touching startIndex or the renderers and without a redraw.
        this.data = data;
    }

    /**
     * 获取K线数据
     */
    public List<KLineData> getData() {
        return data;
    }


    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * 清空K线数据
     */
    public void clearData() {
        // Drops the data and the selection, then redraws empty.
        data = null;
        crosshairShown = false;
        invalidate();
    }

    public boolean isFullScreen() {
        return state.isFullScreen;
    }

    /**
     * Reconfigures the window size limits, spacing and margins for the current screen width. In
     * full screen, x and y become the left and right stroke margins, and the left one holds the
     * outside labels. Each setCandleNum call jumps to the newest candles. Example: a width of 1080
     * less 12dp at 36 px gives 1044, which yields 65 candles, a max of 195 and a min of 17.
     */
    public void setFullScreen(boolean fullScreen, float x, float y) {
        // 获取屏幕尺寸
        int scrWidth = getResources().getDisplayMetrics().widthPixels;
        state.isFullScreen = fullScreen;
        if (!state.isFullScreen) {
            int windowWidth = scrWidth;
            float pageWidth = windowWidth - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 12);
            setCandleNum((int) (pageWidth / 16f));
            setMaxCandleNum((int) (pageWidth / 5.3333335f));
            setMinCandleNum((int) (pageWidth / 61.333332f));
            setSpacing(ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 27));
            // topOffset is 20dp in both modes.
            state.topOffset = ToastUtils.getInstance().dp2px(getContext(), 10) * 2;
            setStrokeLeft(1);
            setStrokeRight(1);
        } else {
            int windowWidth = scrWidth;
            float pageWidth = windowWidth;
            setCandleNum((int) (pageWidth / 16f));
            setMaxCandleNum((int) (pageWidth / 5.3333335f));
            setMinCandleNum((int) (pageWidth / 61.333332f));
            setSpacing(ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 38));
            state.topOffset = ToastUtils.getInstance().dp2px(getContext(), 10) * 2;
            state.strokeRight = 0;
            setStrokeLeft(x);
            setStrokeRight(y);
        }
        invalidate();
    }

    /**
     * Resets the window to show the last num items, or to start at 0 when there are fewer.
     */
    public void setCandleNum(int num) {
        state.visibleCount = num;
        if (data != null && data.size() >= num) {
            state.startIndex = data.size() - num;
        } else {
            state.startIndex = 0;
        }
    }

    public void setMaxCandleNum(int num) {
        state.maxCount = num;
    }

    public void setMinCandleNum(int num) {
        state.minCount = num;
    }


    public void setNum(int num) {
        // Redraws so prices pick up the new digit count.
        decimalPlaces = num;
        invalidate();
    }

    public boolean isDrawVol() {
        return drawVol;
    }

    public void setPeriodInfo(String name, String period, Service.PeriodType periodType) {
        state.quoteName = name;
        state.quoteCode = period;
        state.periodType = periodType;
    }


    /**
     * Must be called before data is loaded or drawn, since updateData and onDraw use both
     * renderers without null checks.
     */
    public void setIndexTypes(IndexTypeBean indexType, IndexTypeBean mainIndexType) {
        state.indexType = indexType;
        state.mainIndexType = mainIndexType;
    }

    public IndexTypeBean getIndexType() {
        return state.indexType;
    }

    public IndexTypeBean getMainIndexType() {
        return state.mainIndexType;
    }


    public void setIsDrawVol(boolean drawVol) {
        this.drawVol = drawVol;
    }

    public void setKLineListener(KLineListener klineListener) {
        this.klineListener = klineListener;
    }

    public void setOnKLineChartClickListener(OnKLineChartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isLoadingHistory() {
        return loadingHistory;
    }

    /**
     * Returns the view for chaining. Pass false after history arrives so the next scroll to index
     * 0 can request more.
     */
    public KLineChartView setLoadingHistory(boolean loadingHistory) {
        this.loadingHistory = loadingHistory;
        return this;
    }

    public KLineTouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(KLineTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public PermissionTouchListener getIndexTouchListener() {
        return indexTouchListener;
    }

    public void setIndexTouchListener(PermissionTouchListener indexTouchListener) {
        this.indexTouchListener = indexTouchListener;
    }

    // 处理双击事件
    public void onDoubleTapped() {
        // Hides the crosshair, notifies the listener, then posts IntBox(1) on RxBus; no redraw is
        // requested here.
        crosshairShown = false;
        notifyListener();
        RxBus.getInstance().post(new IntBox(1));
    }

    // 清除选中状态
    public void clearHighlight() {
        // Acts only when a crosshair was showing; it notifies the listener but does not redraw.
        if (crosshairShown) {
            crosshairShown = false;
            notifyListener();
        }
    }

    public void notifyListener() {
        // With data, the listener gets the last visible index and an x of 0. With no data it gets
        // crosshairX and index 0. Listener exceptions are printed and swallowed.
        try {
            if (klineListener != null) {
                if (data != null) {
                    klineListener.onKLineUpdated(KLineChartView.this, crosshairShown, 0, data, (state.startIndex + state.visibleCount) >= data.size() ? data.size() - 1 : (state.startIndex + state.visibleCount - 1), state.indexType);
                } else {
                    klineListener.onKLineUpdated(KLineChartView.this, crosshairShown, crosshairX, data, 0, state.indexType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * K线图回调监听
     */
    public interface KLineListener {
        /**
         * 更新数据回调
         *
         * @param chartView     KLineChartView
         * @param isLongPress   是否处于选中状态
         * @param selectedIndex 选中的数据
         * @param data          所有数据
         */
        void onKLineUpdated(View chartView, boolean isLongPress, float mPointOfContactX, List<KLineData> data, int selectedIndex, IndexTypeBean type);

        /**
         * 加载历史数据
         *
         * @return 是否正在获取历史数据
         */
        boolean requestHistory();
    }

    /**
     * K线图点击监听
     */
    public interface OnKLineChartClickListener {
        /**
         * 点击事件回调
         *
         * @param chartView KLineChartView
         */
        void onChartClick(View chartView);
    }

    public void updateIndexRenderers() {
        // Asks both renderers to reload their indicator data from state.
        state.mainIndexType.getIndexRenderer().loadIndicatorData(state);
        state.indexType.getIndexRenderer().loadIndicatorData(state);
    }

    public void updateIndicatorData() {
        // The tjxh data is refreshed only when tjxh is enabled.
        if (state.tjxhEnabled) {
            state.tjxhRenderer.updateData(state, data);
        }
    }

    public void setTJPointIndicatDataList(List<KlineIndicatData> tjPointIndicatDataList) {
        // These setters pass the currently stored data along with the new list, and each is
        // ignored unless tjxh is enabled.
        if (state.tjxhEnabled) {
            state.tjxhRenderer.setPointIndicatData(state, data, tjPointIndicatDataList);
        }
    }

    public void setTJHLIndicatDataList(List<HLIndicatData> tjHLIndicatDataList) {
        if (state.tjxhEnabled) {
            state.tjxhRenderer.setHLIndicatData(state, data, tjHLIndicatDataList);
        }
    }

    public void setTJAvgLineIndicatDataList(List<AvgLineIndicatData> tjAvgLineIndicatDataList) {
        if (state.tjxhEnabled) {
            state.tjxhRenderer.setAvgLineIndicatData(state, data, tjAvgLineIndicatDataList);
        }
    }

    public boolean onIndicatorTouch(MotionEvent event) {
        // Touch reaches the tjxh renderer only when tjxh is enabled; otherwise this returns false.
        return state.tjxhEnabled && state.tjxhRenderer.handleTouch(this, event);
    }

}
