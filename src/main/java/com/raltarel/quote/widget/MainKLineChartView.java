/*
 * Draws a candlestick price chart from a list of KLineData, together with a dashed grid, the first
 * and last visible dates, a price scale, a touch crosshair with price and time labels, and
 * indicators delegated to the two IndexRenderer objects held on renderState. Each onDraw
 * recomputes the layout into the shared ChartSettings, lets both renderers widen its value ranges,
 * and then paints the layers in a fixed order. The visible window is renderState.startIndex plus
 * renderState.visibleCount. setData, the scroll and zoom methods, and setCandleNum move that
 * window. Most drawing and setData read mainIndexType and indexType, so setIndexTypes has to run
 * before data arrives.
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
import com.alrevel.quote2.model.KLineData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.indicator.IndexRenderer;
import com.raltarel.quote.widget.indicator.PermissionTouchListener;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.List;

import quote.Service;

/**
 * Inherits crosshairShown, the stroke insets (getStrokeLeft, getStrokeTop, and so on), and the
 * label paints from GridChartView.
 */
public class MainKLineChartView extends GridChartView {
    private static final String TAG = "MainKLineChartView";

    /**
     * Shared with both index renderers, which receive it in every call. It holds the per-frame
     * layout, the value ranges, the extremes and the visible window.
     */
    public ChartSettings renderState;

    /**
     * Set by showCrosshairAt. drawCrosshair reads only its x to choose the candle.
     */
    private PointF touchPoint = new PointF(0, 0);
    /**
     * Receives touches when indexTouchListener is null, and is driven by computeScroll for
     * flinging.
     */
    private MainKLineTouchListener touchListener;

    private List<KLineData> data;
    /**
     * Candle under the pinch centre, recorded by saveTouchState. At -1, zoomByScale leaves
     * startIndex unchanged.
     */
    private int touchIndex = -1;
    /**
     * visibleCount at the start of the pinch. zoomByScale divides this fixed value by the current
     * scale rather than compounding the scale on each move.
     */
    private int touchCandleNum = 15;
    private int touchStartIndex = 0;
    /**
     * Dash and gap are each dp2px(1.5), set in init and applied to both grid directions.
     */
    private DashPathEffect dashEffect;
    private boolean drawVolume = true;
    private boolean showTime;

    /**
     * 最新成交价格
     */
    private float lastPrice;
    /**
     * 成交量
     */
    private float volume;
    /**
     * 显示坐标值的精度
     */
    private int precision = 2;
    /**
     * 当前K线时间
     */
    private String timeText;
    /**
     * Rebuilt in every crosshair draw. Index 0 is the price label colour (rise, fall or neutral)
     * and index 1 is the time label colour.
     */
    private int[] colors;

    /**
     * 最近一次touch point 对应的 x,y坐标
     */
    private float pointX;
    private float pointY;

    /**
     * Receives the crosshair candle from drawCrosshair and the last visible candle from
     * notifyListener. It is also asked to load more data when scrolling reaches index 0.
     */
    private KLineListener klineListener;
    private OnChartClickListener clickListener;
    /**
     * Holds the value returned by onLoadMore. While it is true, further scrolls to the left edge
     * do not call onLoadMore again, until setLoadingMore(false) clears it.
     */
    private boolean loadingMore;

    /**
     * rectPaint, textPaint and linePaint are used only by drawExtremeLabel, which keeps them apart
     * from the paints shared on renderState.
     */
    private Paint rectPaint = new Paint();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();

    /**
     * When set, it takes every touch event ahead of touchListener.
     */
    private PermissionTouchListener indexTouchListener;

    public interface KLineListener {
        /**
         * 请求加载更多数据，返回值保存为加载中标记。
         */
        boolean onLoadMore();

        void onKLineUpdate(View view, boolean touching, float pointX, List<KLineData> data, int index, IndexTypeBean indexType);
    }

    public interface OnChartClickListener {
        void onClick(View view);
    }

    public MainKLineChartView(Context context) {
        super(context);
        init();
    }

    public MainKLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainKLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. It builds renderState, converts the spacing constants with
     * dp2px, creates the paints, and installs the gesture callbacks.
     */
    private void init() {
        renderState = new ChartSettings();
        renderState.view = this;

        // axisWidth also serves as the axis text size (set on the next paints), as the date label
        // offset below midY, and as the basis of the crosshair label box height.
        renderState.axisWidth = ToastUtils.getInstance().dp2px(getContext(), 10);
        // mAreaPercent is used as the text size of the high and low extreme labels in
        // drawExtremeLabel.
        renderState.mAreaPercent = ToastUtils.getInstance().dp2px(getContext(), 9);
        renderState.gap = ToastUtils.getInstance().dp2px(getContext(), 27);
        renderState.topOffset = ToastUtils.getInstance().dp2px(getContext(), 19);
        renderState.chartPadding = ToastUtils.getInstance().dp2px(getContext(), 8);

        renderState.startIndex = 0;

        renderState.paint = new Paint();
        renderState.textPaint = new TextPaint();
        renderState.textPaint.setTextSize(renderState.axisWidth);
        renderState.textPaint.setAntiAlias(true);
        renderState.lineColor = RaltaRelApplication.dataManager.gridColor;
        crosshairShown = false;
        // With leftAxis false, price labels and the crosshair price box are drawn inside the plot
        // at its left edge, not outside it.
        renderState.leftAxis = false;
        dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(getContext(), 1.5F), ToastUtils.getInstance().dp2px(getContext(), 1.5F)}, 0);
        touchListener = new MainKLineTouchListener(this);
        // Of these callbacks, only the one logging a double tap and the one logging a single tap
        // do any work beyond logging.
        setGestureListener(new com.github.mikephil.charting.e.c() {
            @Override
            public void a(MotionEvent motionEvent) {
                Log.d(TAG, "onChartLongPressed");
            }

            @Override
            public void b(MotionEvent motionEvent, float paramFloat1, float paramFloat2) {

            }

            @Override
            public void a(MotionEvent motionEvent, MotionEvent motionEvent1, float paramFloat1, float paramFloat2) {

            }

            @Override
            public void b(MotionEvent motionEvent) {
                Log.d(TAG, "onChartDoubleTapped");
                // A double tap always hides the crosshair, restores the price line, notifies the
                // listener and posts IntBox(1) on RxBus.
                resetSelection();
            }

            @Override
            public void c(MotionEvent motionEvent) {
                Log.d(TAG, "onChartSingleTapped");
                // A single tap changes state and redraws only when a crosshair is showing.
                // Otherwise it does nothing.
                if (MainKLineChartView.this.crosshairShown) {
                    MainKLineChartView.this.crosshairShown = false;
                    MainKLineChartView.this.renderState.mainIndexType.getIndexRenderer().setShowPriceLine(true);
                    invalidate();
                }
            }

            @Override
            public void a(MotionEvent motionEvent, float paramFloat1, float paramFloat2) {

            }
        });
    }

    /**
     * Only stores the point and requests a draw. Snapping to a candle and clamping to the window
     * happen in drawCrosshair.
     */
    @Override
    public void showCrosshairAt(float x, float y) {
        touchPoint.set(x, y);
        crosshairShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

     try {
         // topValue holds the view height and bottomValue the width. Every later layout value is
         // derived from these two and the stroke insets.
         renderState.topValue = getHeight();
         renderState.bottomValue = getWidth();
         renderState.strokeWidth = getStrokeWidth();
         renderState.strokeRight = getStrokeRight();
         renderState.strokeLeft = getStrokeLeft();
         // Example: height 600, strokeWidth 1, strokeTop and strokeBottom 0, gap 50, topOffset 30
         // and chartPadding 10 give 600 - 2 - 50 - 30 - 20 = 498 px for prices.
         renderState.upChartHeight = renderState.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - renderState.gap - renderState.topOffset - renderState.chartPadding * 2; // Main visible height
         // The same area before the two chartPadding bands are removed. In the example this is
         // 518.
         renderState.upChartInner = renderState.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - renderState.gap - renderState.topOffset;
         // This is the y of mainMinValue. In the example it is 498 + 1 + 0 + 30 + 10 = 539. Prices
         // map upward from it.
         renderState.mainBottom = renderState.upChartHeight + getStrokeWidth() + getStrokeTop() + renderState.topOffset + renderState.chartPadding;
         // This is the bottom of the main border, used as the baseline for the date labels. In the
         // example it is 518 + 1 + 30 = 549.
         renderState.midY = renderState.upChartInner + getStrokeWidth() + getStrokeTop() + renderState.topOffset;
         // This is the spacing of pageSize vertical grid columns. A width of 1080, strokes 1 and
         // insets 0 give 1078 / 4 = 269.5 when pageSize is 5.
         renderState.scaleX = (renderState.bottomValue - (getStrokeWidth() * 2 + getStrokeLeft() + getStrokeRight())) / (renderState.pageSize - 1);
         // This is the spacing of pageStart horizontal rows across the price area. With pageStart
         // 5 and 498 px, rows fall every 124.5 px.
         renderState.scaleY = renderState.upChartHeight / (renderState.pageStart - 1);
         // The inner height is scaled by (1 - mainRatio) to give the lower area's height.
         renderState.downChartHeight = (renderState.topValue - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - renderState.gap - renderState.topOffset) * (1 - renderState.mainRatio);
         renderState.subBottom = renderState.topValue - getStrokeWidth() - getStrokeBottom(); // 底部坐标
         // This is the vertical step between pageOffset labels in the lower area.
         renderState.padding = renderState.downChartHeight / (renderState.pageOffset - 1);
         // Each candle gets an equal slot. 1078 px for 60 candles gives about 17.97 px.
         renderState.candleWidth = (renderState.bottomValue - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / renderState.visibleCount;

         // The ranges are zeroed so that updateRange can rebuild them from the current window.
         // subMinValue is not reset here.
         renderState.mainMaxValue = 0f;
         renderState.mainMinValue = 0f;
         renderState.subMaxValue = 0f;

         //生成指标数据
         if (data != null && data.size() > 0) {
             // Both renderers get the list, and then updateRange lets each one write its max, min
             // and extremes into renderState. With no data the range stays 0.
             renderState.mainIndexType.getIndexRenderer().setKlineData(data);
             renderState.indexType.getIndexRenderer().setKlineData(data);
             renderState.mainIndexType.getIndexRenderer().updateRange(data, renderState);
             renderState.indexType.getIndexRenderer().updateRange(data, renderState);
         }

         float textSize = renderState.textPaint.measureText("19990909");
         float highPrice = renderState.mainMaxValue - renderState.mainMinValue; // Maximum value minus minimum value

         // 主图Y轴坐标
         if (highPrice == 0) {
             renderState.mainValueScale = renderState.upChartHeight;
         } else {
             renderState.mainValueScale = renderState.upChartHeight / highPrice;
         }
         if (highPrice == 0) {
             renderState.mainScaleInner = renderState.upChartInner;
         } else {
             renderState.mainScaleInner = renderState.upChartInner / highPrice;
         }
         // The lower area gets the same divide-by-zero guard.
         if (renderState.subMaxValue - renderState.subMinValue == 0) {
             renderState.subValueScale = renderState.downChartHeight;
         } else {
             renderState.subValueScale = renderState.downChartHeight / (renderState.subMaxValue - renderState.subMinValue);
         }

         renderState.paint.setAntiAlias(true);
         // For the horizontal grid auxiliary line
         drawHorizontalGrid(canvas, renderState.paint);
         // Vertical grid
         drawVerticalGrid(canvas, renderState.paint);
         // Border
         drawBorder(canvas, renderState.paint);
         // The shared paint carried the dash effect for the grid. Clearing it keeps the candle
         // bodies, wicks and crosshair lines solid.
         renderState.paint.setPathEffect(null);
         // Date Title
         drawDateLabels(canvas, renderState.textPaint);
         // The candles use mainValueScale and candleWidth as computed above, so they must follow
         // the scale step.
         drawCandles(canvas, renderState.paint, renderState.textPaint);
         // left graphic scale
         drawLeftAxisLabels(canvas, renderState.textPaint, textSize, highPrice);
         // Drag the line
         drawCrosshair(canvas, renderState.paint, renderState.textPaint);

           //绘制主图指标
          drawMainIndex(canvas,renderState.paint );
           if (!crosshairShown && data != null) {
               int end = renderState.startIndex + renderState.visibleCount;
               if (end >= data.size()) {
                   end = data.size() - 1;
               }
            }
           // With no crosshair, every frame reports the last visible candle. While the crosshair
           // shows, drawCrosshair reports the touched candle instead.
           if (!crosshairShown) {
               notifyListener();
           }
        } catch (Exception e) {
         // Any exception stops the rest of this frame's drawing and is printed.
         e.printStackTrace();
        }
    }

    /**
     * Draws the pageStart - 2 inner dashed rows. With pageStart 5 that is three lines, at i = 1, 2
     * and 3. Row 0 and the last row would fall on the price area's top and on mainBottom.
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint) {
        paint.setColor(renderState.lineColor);
        paint.setStrokeWidth(renderState.lineWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        // 主图横向辅助线
        for(int i = 1; i < renderState.pageStart -1; ++i) {
            canvas.drawLine(this.getStrokeLeft(), renderState.scaleY * (float)i + this.getStrokeWidth() + this.getStrokeTop() + renderState.topOffset + renderState.chartPadding, (float)this.getWidth() - this.getStrokeRight(), renderState.scaleY * (float)i + this.getStrokeWidth() + this.getStrokeTop() + renderState.topOffset + renderState.chartPadding, paint);
        }
    }

    /**
     * Draws pageSize - 2 inner dashed columns from the top of the border down to midY, so the
     * lower area gets no vertical grid.
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint) {
        paint.setColor(renderState.lineColor);
        paint.setStrokeWidth(renderState.lineWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        for(int i = 1; i < renderState.pageSize - 1; ++i) {
            float x = this.getStrokeLeft() + renderState.scaleX * (float)i;
            canvas.drawLine(x, this.getStrokeTop() + this.getStrokeWidth() / 2.0F + renderState.topOffset, x, renderState.midY, paint);
        }
    }

    /**
     * Outlines the main area from just below topOffset to midY. It leaves the paint in STROKE
     * style, which is why drawCandles sets the style in each branch.
     */
    private void drawBorder(Canvas canvas, Paint paint) {
        paint.setColor(renderState.lineColor);
        paint.setStrokeWidth(renderState.borderWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.getStrokeLeft(), this.getStrokeTop() + this.getStrokeWidth() / 2.0F + renderState.topOffset, (float)this.getWidth() - this.getStrokeRight(), renderState.midY, paint);
    }

    public void setContext(Context context) {
        // The value is stored only on renderState. This view's own drawing keeps using
        // getContext().
        renderState.context = context;
    }

    /**
     * Labels the first and last visible candles. Times are in seconds, so they are multiplied by
     * 1000. "00:00" stays when there is no data or startIndex is past the end.
     */
    private void drawDateLabels(Canvas canvas, TextPaint paint) {
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        String startTime = "00:00";
        String endTime = "00:00";
        if (this.data != null && this.data.size() > renderState.startIndex) {
            if (this.showTime) {
                startTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", this.data.get(renderState.startIndex).getTime() * 1000L);
                // When the window runs past the data, the last element is used instead of
                // startIndex + visibleCount - 1. For example, start 250, count 60 and size 300
                // give element 299.
                if (renderState.startIndex + renderState.visibleCount >= this.data.size()) {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", this.data.get(this.data.size() - 1).getTime() * 1000L);
                } else {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", this.data.get(renderState.startIndex + renderState.visibleCount - 1).getTime() * 1000L);
                }
            } else {
                startTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", this.data.get(renderState.startIndex).getTime() * 1000L);
                if (renderState.startIndex + renderState.visibleCount >= this.data.size()) {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", this.data.get(this.data.size() - 1).getTime() * 1000L);
                } else {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", this.data.get(renderState.startIndex + renderState.visibleCount - 1).getTime() * 1000L);
                }
            }
        }
        // Both dates sit axisWidth below midY, with a 2 px inset. The end date is right-aligned
        // using its measured width.
        canvas.drawText(startTime, this.getStrokeLeft() + this.getStrokeWidth() + 2.0F, (float)renderState.midY + renderState.axisWidth, paint);
        canvas.drawText(endTime, (float)this.getWidth() - this.getStrokeRight() - this.getStrokeWidth() - paint.measureText(endTime) - 2.0F, (float)renderState.midY + renderState.axisWidth, paint);
    }

    /**
     * Draws one candle per slot of the window. Prices map to y as mainBottom - (price -
     * mainMinValue) * mainValueScale.
     */
    private void drawCandles(Canvas canvas, Paint gridPaint, TextPaint labelPaint) {
        if (data == null) return;
        gridPaint.setStrokeWidth(2.0F);
        // xi is the left edge of the current slot. It is recomputed after each candle from the
        // count, not accumulated.
        float xi = this.getStrokeWidth() + this.getStrokeLeft();

        float lastClose = Float.NaN;
        for (int ix = renderState.startIndex, count = 0; ix < this.data.size() && ix < renderState.visibleCount + renderState.startIndex; ++ix) {
            KLineData d = this.data.get(ix);
            float openY = renderState.mainBottom - (float) (d.getOpen() - renderState.mainMinValue) * renderState.mainValueScale;
            float closeY = renderState.mainBottom - (float) (d.getClose() - renderState.mainMinValue) * renderState.mainValueScale;
            float highY = renderState.mainBottom - (float) (d.getHighPrice() - renderState.mainMinValue) * renderState.mainValueScale;
            float lowY = renderState.mainBottom - (float) (d.getLowPrice() - renderState.mainMinValue) * renderState.mainValueScale;
            // The body spans from the slot's left edge to 0.75 of its width. With candleWidth 20
            // and count 2, xi is base + 40, xc is base + 55, and the wick sits at base + 47.5.
            float xc = this.getStrokeWidth() + this.getStrokeLeft() + (renderState.candleWidth * ((float) count + 1) - renderState.candleWidth * 0.25F);
            // Screen y grows downward, so openY < closeY means the close is below the open.
            if (openY < closeY) { // 收盘小于开盘，为跌
                gridPaint.setStyle(Paint.Style.FILL);
                gridPaint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);
                canvas.drawRect(xi, openY, xc, closeY, gridPaint);
                float startXX = xi + (xc - xi) / 2;
                float stopXX = startXX;
                float startYY = highY;
                float stopYY = lowY;
                canvas.drawLine(startXX, startYY, stopXX, stopYY, gridPaint);
            } else if (openY > closeY) { // 开盘小于收盘, 为涨
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                canvas.drawRect(xi, closeY, xc, openY, gridPaint);
                gridPaint.setStyle(Paint.Style.FILL);
                float startXX = xi + (xc - xi) / 2;
                float stopXX = startXX;
                float startYY = highY;
                float stopYY = closeY;
                canvas.drawLine(startXX, startYY, stopXX, stopYY, gridPaint);
                startXX = xi + (xc - xi) / 2;
                stopXX = startXX;
                startYY = lowY;
                stopYY = openY;
                canvas.drawLine(startXX, startYY, stopXX, stopYY, gridPaint);
            } else  // 开盘价等于收盘价
            {
                // Candles whose open equals their close take their colour from the previous
                // candle's close. The first candle in the window has no predecessor and counts as
                // not lower.
                if (Float.isNaN(lastClose)) {
                    gridPaint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                    lastClose = closeY;
                }
                // A smaller or equal y means a close at or above the previous one, which gets
                // volumeColors[0]. A larger y gets volumeColors[1].
                if (closeY <= lastClose) {
                    gridPaint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                } else if (closeY > lastClose) {
                    gridPaint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);
                }
                gridPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(xi, openY, xc, openY, gridPaint);
                float startXX = xi + (xc - xi) / 2;
                float stopXX = startXX;
                float startYY = highY;
                float stopYY = lowY;
                canvas.drawLine(startXX, startYY, stopXX, stopYY, gridPaint);
            }


            xi = this.getStrokeWidth() + this.getStrokeLeft() + renderState.candleWidth * ((float) count + 1);

            // The close y is remembered for the next flat candle's colour comparison.
            lastClose = closeY;
            count++;
        }
    }

    private void drawMainIndex(Canvas canvas, Paint gridPaint) {
        // Skips drawing when there is no data or the window starts past the end of the list.
        if (data == null || data.size() <= renderState.startIndex) return;
        renderState.mainIndexType.getIndexRenderer().drawIndicator(canvas, data,renderState);
    }

     //绘制子图指标
    private void drawSubIndex(Canvas canvas, Paint gridPaint) {
        if (data == null) return;
        // Hands the whole list and renderState to the lower-area renderer, which reads the window
        // and scale from renderState.
        renderState.indexType.getIndexRenderer().drawIndicator(canvas, data,renderState);
    }

    /**
     * 绘制最高值和最低值
     */
    private void drawMarkers(Canvas canvas, Paint paint) {
        if (renderState.highExtreme != null) {
            drawExtremeLabel(canvas, renderState.highExtreme,true);
        }
        if (renderState.lowExtreme != null) {
            drawExtremeLabel(canvas, renderState.lowExtreme,false);
        }
    }

    /**
     * Draws a dark box holding the formatted high or low price, joined by a horizontal leader line
     * to the extreme candle at that price's y. The box is placed on whichever side of the candle
     * has room.
     */
    private void drawExtremeLabel(Canvas canvas, KLineData k, boolean isHigh) {
        textPaint.setTextSize(renderState.mAreaPercent);
        float mWidth;
        if (isHigh){
            mWidth = textPaint.measureText(NumberFormatter.getInstance().formatFixed(k.getHighPrice(), precision));
        }else{
            mWidth = textPaint.measureText(NumberFormatter.getInstance().formatFixed(k.getLowPrice(), precision));
        }
        float mHeight =  textPaint.getTextSize();
        float minPadding = ToastUtils.getInstance().dp2px(getContext(), 8) * 2;
        // The box width is the text plus 8 dp of margin on each side.
        int mEdge = (int) (minPadding + mWidth); //文字占用的实际宽度，左右要各加上8的间距
        float marginHorizontal = ToastUtils.getInstance().dp2px(getContext(), 16); //水平边距
        //水平垂直坐标
        float yy, ystart, ystop, xx, xstart, xstop, ttx, tty;
        if (isHigh)
            yy = renderState.mainBottom - (float) (renderState.highExtreme.getHighPrice() - renderState.mainMinValue) * renderState.mainValueScale;
        else
            yy = renderState.mainBottom - (float) (renderState.lowExtreme.getLowPrice() - renderState.mainMinValue) * renderState.mainValueScale;

        // The extreme's index is made relative to the window. xstart is the body centre, 0.375 of
        // the slot past its left edge.
        int i = (isHigh ? renderState.highExtremeIndex : renderState.lowExtremeIndex) - renderState.startIndex;
        float candlex = renderState.strokeWidth +  renderState.strokeLeft + renderState.candleWidth * i;

        xstart = renderState.candleWidth * 0.75F / 2 + candlex;
        // 引线终点的横坐标
        float lineEndX;
        float ww = getWidth() - getStrokeRight() - xstart;
        // Example: width 1080, strokeRight 0 and xstart 1000 leave 80 px. With a 48 px margin and
        // mEdge 100, 80 < 148, so the else branch puts the line end at 952 and the box from 852 to
        // 952.
        if(ww > marginHorizontal + mEdge){
            lineEndX = marginHorizontal + xstart;
            if (isHigh) {
                // The box spans from chartPadding minus 2 dp above the price y to the same
                // distance below it. This is the same for highs and lows.
                ystart = yy - renderState.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                xstop = lineEndX + mEdge;
                ystop = renderState.chartPadding + yy - ToastUtils.getInstance().dp2px(getContext(), 2);
            } else {
                ystart = yy - renderState.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                xstop = lineEndX + mEdge;
                ystop = renderState.chartPadding + yy - ToastUtils.getInstance().dp2px(getContext(), 2);
            }
            ttx = (mEdge - mWidth) / 2 + lineEndX;
            // The text baseline is placed from the box top using the gap between chartPadding and
            // the text height.
            tty = renderState.chartPadding + ystart + Math.abs(renderState.chartPadding - mHeight);
            xx = lineEndX;
        }else {
            lineEndX = xstart - marginHorizontal;
            if (isHigh) {
                xx = lineEndX - mEdge;
                ystart = yy - renderState.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                ystop = renderState.chartPadding + yy - ToastUtils.getInstance().dp2px(getContext(), 2);
            } else {
                xx = lineEndX - mEdge;
                ystart = yy - renderState.chartPadding + ToastUtils.getInstance().dp2px(getContext(), 2);
                ystop = renderState.chartPadding + yy - ToastUtils.getInstance().dp2px(getContext(), 2);
            }
            ttx = (mEdge - mWidth) / 2 + xx;
            tty = renderState.chartPadding + ystart + Math.abs(renderState.chartPadding - mHeight);
            xstop = lineEndX;
        }
        linePaint.setColor(Color.parseColor("#072243"));
        linePaint.setStrokeWidth(2f);
        // The leader runs horizontally at the price y, from the candle centre to the near edge of
        // the box.
        canvas.drawLine(xstart, yy, lineEndX, yy, linePaint);

        rectPaint.setColor(Color.parseColor("#072243"));
        RectF rectF = new RectF(xx, ystart, xstop, ystop);
        canvas.drawRoundRect(rectF,1,1,rectPaint);

        textPaint.setColor(Color.WHITE);
        if (isHigh) {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(k.getHighPrice(),precision), ttx, tty, textPaint); //high
        } else {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(k.getLowPrice(),precision), ttx, tty, textPaint);
        }
    }

    /**
     * 主图价格刻度
     */
    private void drawLeftAxisLabels(Canvas canvas, TextPaint paint, float measureText, float highPrice) {
        if (highPrice == 0) return;
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);

        if (!renderState.leftAxis) {
            float idx = renderState.mainMaxValue;//左标签初始值
            float vBet = highPrice / (renderState.pageStart - 1);
            for (int i = 0; i < renderState.pageStart; ++i) {
                //主图坐标点
                canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(idx), precision), this.getStrokeWidth() + this.getStrokeLeft() + 2.0F, this.getStrokeWidth() + this.getStrokeTop() + renderState.axisWidth / 2.0F + renderState.scaleY * (float) i + renderState.topOffset + renderState.chartPadding, paint);
                idx -= vBet;//刻度标尺值从上至下
            }
        } else {
            float idx = renderState.mainMaxValue;
            float vBet = highPrice / (renderState.pageStart - 1);

            for (int i = 0; i < renderState.pageStart; ++i) {
                //主图坐标点
                canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(idx), precision), this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - 12.0F - paint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(idx),precision)), this.getStrokeWidth() + this.getStrokeTop() + renderState.axisWidth / 2.0F + renderState.scaleY * (float) i + renderState.chartPadding, paint);
                idx -= vBet;//刻度标尺值从上至下
            }
        }


    }

    /**
     * 副图刻度
     */
    private void drawRightAxisLabels(Canvas canvas, TextPaint paint, float measureText) {
        paint.setColor(RaltaRelApplication.dataManager.axisTextColor);
        float idx = renderState.subMinValue;//标签初始值
        float vBet = (renderState.subMaxValue - renderState.subMinValue) / (renderState.pageOffset - 1);
        String ve;
        if (!renderState.leftAxis) {
            for(int i = 0; i < renderState.pageOffset; ++i) {
                if (renderState.indexType.type == 2) {
                    ve = NumberFormatter.getInstance().formatWan(Float.valueOf(idx), 2,false);
                } else {
                    ve = IndexRenderer.getFormatter().format(idx);
                }
                // The top label is pushed down by axisWidth and the bottom one lifted 2 px, which
                // keeps both inside the area. Middle labels are centred on their rows.
                if (i == renderState.pageOffset - 1) {
                    //副图第一个坐标点
                    canvas.drawText(ve, this.getStrokeWidth() + this.getStrokeLeft() + 2.0F, (float) renderState.subBottom + renderState.axisWidth - renderState.padding * (float) i, paint);
                } else if (i == 0) {
                    //副图最后一个坐标点
                    canvas.drawText(ve, this.getStrokeWidth() + this.getStrokeLeft() + 2.0F, (float) renderState.subBottom - renderState.padding * (float) i - 2F, paint);
                } else {
                    //副图中间坐标点
                    canvas.drawText(ve, this.getStrokeWidth() + this.getStrokeLeft() + 2.0F, (float) renderState.subBottom + renderState.axisWidth / 2.0F - renderState.padding * (float) i, paint);
                }
                idx += vBet;// 刻度标尺值从下至上
            }
        } else {
            for (int i = 0; i < renderState.pageOffset; ++i) {
                if (renderState.indexType.type == 2) {
                    ve = NumberFormatter.getInstance().formatWan(Float.valueOf(idx), 2,false);
                } else {
                    ve = IndexRenderer.getFormatter().format(idx);
                }
                if (i == renderState.pageOffset - 1) {
                    //副图第一个坐标点
                    canvas.drawText(ve, this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - 12.0F - paint.measureText(ve), (float) renderState.subBottom + renderState.axisWidth - renderState.padding * (float) i, paint);
                } else if (i == 0) {
                    //副图最后一个坐标点
                    canvas.drawText(ve, this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - 12.0F - paint.measureText(ve), (float) renderState.subBottom - renderState.padding * (float) i - 2F, paint);
                } else if (i == 1 && renderState.indexType.type == 3) {
                    //副图中间坐标点
                    String wr0 = NumberFormatter.getInstance().formatFixed(Integer.valueOf(0), this.precision);
                    float y = renderState.subBottom - (0 - renderState.subMinValue) * renderState.subValueScale;
                    canvas.drawText(wr0, this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - 12.0F - paint.measureText(wr0), y, paint);

                } else {
                    //副图中间坐标点
                    canvas.drawText(ve, this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - 12.0F - paint.measureText(ve), (float) renderState.subBottom + renderState.axisWidth / 2.0F - renderState.padding * (float) i, paint);
                }
                idx += vBet;// 刻度标尺值从下至上
            }
        }
    }

    /**
     * Maps touchPoint.x to a candle, clamps it to the data and then to the window, and then draws
     * the cross lines, a dot at the close, and the price and time boxes. It also reports the
     * candle to the listener.
     */
    private void drawCrosshair(Canvas canvas, Paint paint, TextPaint labelPaint) {
        if (!crosshairShown) {
            return;
        }
        // With no data, the crosshair is turned off and the price line restored, so later frames
        // skip it.
        if (this.data == null || this.data.size() == 0) {
            renderState.mainIndexType.getIndexRenderer().setShowPriceLine(true);
            crosshairShown = false;
            return;
        }
        // Example: startIndex 100, strokeWidth plus strokeLeft 1, candleWidth 18 and x 370 give
        // 100 + 369 / 18 = 120.5, which floors to 120.
        int i = (int) Math.floor((double) ((float) renderState.startIndex + (touchPoint.x - (this.getStrokeWidth() + this.getStrokeLeft())) / renderState.candleWidth));
        if (i >= this.data.size() - 1) {
            i = this.data.size() - 1;
        } else if (i <= 0) {
            i = 0;
        }
        // A touch left or right of the visible candles is clamped to the first or last candle in
        // the window.
        if (i < renderState.startIndex) {
            i = renderState.startIndex;
        }
        if (i >= renderState.visibleCount + renderState.startIndex) {
            i = renderState.visibleCount + renderState.startIndex - 1;
        }
        KLineData last = this.data.get(i);
        double lastY = Double.NaN;
        // Colour is judged against the previous candle's close. For index 0 it falls back to the
        // candle's own open, and an equal value keeps the neutral colour.
        if (i - 1 >= 0) {
            lastY = this.data.get(i - 1).getClose();
        }
        float closeY = renderState.mainBottom - ((float) last.getClose() - renderState.mainMinValue) * renderState.mainValueScale;

        float lastY1 = renderState.mainBottom;
        last.getOpen();
        float lastY3 = renderState.mainMinValue;
        float lastY4 = renderState.mainValueScale;

        // The vertical line sits 0.4 of a slot into the candle's slot, and the horizontal line
        // sits at its close.
        pointX = this.getStrokeWidth() + this.getStrokeLeft() + (renderState.candleWidth * (float) (i - renderState.startIndex) + renderState.candleWidth * 0.4F);
        pointY = closeY;
        crosshairShown = true;
        int color = RaltaRelApplication.dataManager.secondaryTextColor;
        if (Double.isNaN(lastY)) {
           lastY = last.getOpen();
        }
        if (last.getClose() > lastY) {
           color = RaltaRelApplication.dataManager.riseColor;
        } else if (last.getClose() < lastY) {
           color = RaltaRelApplication.dataManager.fallColor;
        }
       // Formatting to the precision and parsing back rounds the close, and likewise the volume,
       // to the shown number of decimals.
       lastPrice = NumberFormatter.getInstance().toFloat(NumberFormatter.getInstance().formatFixed(last.getClose(),precision));
       volume = NumberFormatter.getInstance().toFloat(NumberFormatter.getInstance().formatFixed(last.getVolume().getNum(),precision));

        if (showTime) {
            timeText = ToastUtils.getInstance().formatTime("MM/dd HH:mm", 1000L * last.getTime());
        } else {
            timeText = ToastUtils.getInstance().formatTime("yyyy/MM/dd", 1000L * last.getTime());
        }
        colors = new int[]{color, RaltaRelApplication.dataManager.axisTextColor};
        // touching is true and i is the absolute index into data. Listener exceptions are printed
        // so that drawing continues.
        if (klineListener != null) {
            try {
                klineListener.onKLineUpdate(this, true, pointX, data, i, renderState.indexType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //画主图label
        renderState.mainIndexType.getIndexRenderer().drawLabels(canvas,data,renderState,i,precision);
        // The renderer's price line stays hidden while the crosshair shows. It is restored by a
        // single tap, resetSelection, dismissCrosshair, or an empty data list.
        renderState.mainIndexType.getIndexRenderer().setShowPriceLine(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        paint.setStrokeWidth(1.0F);
        //十字线
        canvas.drawLine(this.getStrokeWidth() + this.getStrokeLeft(), pointY, (float) renderState.bottomValue - this.getStrokeWidth() - this.getStrokeRight(), pointY, paint);
        canvas.drawLine(pointX, this.getStrokeWidth() + this.getStrokeTop() + renderState.topOffset, pointX, renderState.midY, paint);
        canvas.drawLine(pointX, renderState.midY + renderState.gap, pointX, renderState.subBottom, paint);

        Paint mPaint = new Paint();
        mPaint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(255);
        canvas.drawCircle(pointX, pointY, 6f, mPaint);


        labelPaint.setColor(RaltaRelApplication.dataManager.secondaryTextColor);
        float paintW = ToastUtils.getInstance().dp2px(getContext(), 10);
        String price = NumberFormatter.getInstance().formatFixed(Float.valueOf(lastPrice), precision);
        // 价格标签不超出主图上下边界
        float labelY;
        // The box is axisWidth + 6 tall and is kept between the top stroke and mainBottom. With
        // axisWidth 30 the half-height is 18, so a pointY of 10 with a top of 1 moves labelY to
        // 19.
        if(pointY - (renderState.axisWidth + 6F) / 2 <= getStrokeTop() + getStrokeWidth()){
            labelY = getStrokeTop() + getStrokeWidth() + (renderState.axisWidth + 6F) / 2;
        } else {
            labelY = pointY;
        }
        if (labelY + (renderState.axisWidth + 6F) / 2 >= renderState.mainBottom){
            labelY = renderState.mainBottom - (renderState.axisWidth + 6F) / 2;
        }
        float textWidth = labelPaint.measureText(price);
        // The same rectangle is drawn twice, first filled with the background paint and then
        // outlined with the border paint. Without leftAxis it sits inside the plot, and with
        // leftAxis it sits to the left of strokeLeft.
        if (!renderState.leftAxis) {

            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2, labelY - (renderState.axisWidth + 6F) / 2, getStrokeLeft() + getStrokeWidth() / 2 + textWidth + paintW, labelY + (renderState.axisWidth + 6F) / 2), 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2, labelY - (renderState.axisWidth + 6F) / 2, getStrokeLeft() + getStrokeWidth() / 2 + textWidth + paintW, labelY + (renderState.axisWidth + 6F) / 2), 5, 5, getLabelBorderPaint(paint));
            labelPaint.setColor(colors[0]);
            canvas.drawText(price, this.getStrokeLeft() + this.getStrokeWidth() / 2.0F + paintW/2, labelY + renderState.axisWidth / 2.0F - 3, labelPaint);
        } else {
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - textWidth - paintW, labelY - (renderState.axisWidth + 6F) / 2, getStrokeLeft() - getStrokeWidth() / 2, labelY + (renderState.axisWidth + 6F) / 2), 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - textWidth - paintW, labelY - (renderState.axisWidth + 6F) / 2, getStrokeLeft() - getStrokeWidth() / 2, labelY + (renderState.axisWidth + 6F) / 2), 5, 5, getLabelBorderPaint(paint));
            labelPaint.setColor(colors[0]);
            canvas.drawText(price, this.getStrokeLeft() - this.getStrokeWidth() / 2.0F - textWidth - paintW/2, labelY + renderState.axisWidth / 2.0F - 3, labelPaint);
        }

        // 时间标签居中于当前点，并限制在图表左右边界内
        textWidth = labelPaint.measureText(timeText);
        // The time box ends at midY and is centred on pointX, then shifted so that it stays
        // between the left and right plot edges.
        float timeY = renderState.midY - renderState.axisWidth / 2.0F  - 3;
        float timeX = pointX - (textWidth + paintW) / 2;
        if(timeX <= getStrokeLeft() + getStrokeWidth() / 2){
            timeX = getStrokeLeft() + getStrokeWidth() / 2;
        }else if(timeX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textWidth - paintW){
            timeX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textWidth - paintW;
        }

        canvas.drawRoundRect(new RectF(timeX, timeY - renderState.axisWidth / 2 - 3, timeX + textWidth + paintW, renderState.midY), 5, 5, getLabelBackgroundPaint(paint));
        canvas.drawRoundRect(new RectF(timeX, timeY - renderState.axisWidth / 2 - 3, timeX + textWidth + paintW, renderState.midY), 5, 5, getLabelBorderPaint(paint));
        labelPaint.setColor(colors[1]);
        canvas.drawText(timeText, timeX + paintW/2, timeY + renderState.axisWidth / 2.0F, labelPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For every event, the parent is asked not to intercept, so that drags inside a scrolling
        // container stay with the chart.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // indexTouchListener takes priority. The default handler runs only when no listener is
        // set.
        if (indexTouchListener != null) {
            return indexTouchListener.onTouch(this, event);
        } else if (touchListener != null) {
            return touchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Called during each scroll computation. It lets the touch listener advance any fling it
        // keeps.
        touchListener.continueFling();
    }

    /**
     * @param event     Touch events
     * @param baseline  Touch point horizontal coordinate X-Axis
     * @return whether to consume the event
     *
     * Move the K-line graph based on touching and sliding event
     */
    public boolean scrollHorizontally(MotionEvent event, float baseline) {

        if (data == null) {
            return false;
        }
        int len = data.size();

        // The drag from the baseline is converted into whole candles, with a minimum of one. No
        // move happens within half a candle of the baseline. Example: candleWidth 18 and a drag of
        // -60 px move 3 candles toward newer data.
        float movedDistX = event.getRawX() - baseline;
        int moveCandleNum = (int) Math.abs(movedDistX / renderState.candleWidth);
        if (moveCandleNum == 0) moveCandleNum = 1;
        // Moving to the right
        if (movedDistX < 0 - renderState.candleWidth / 2) {
            // When the data is shorter than one window, startIndex stays put, but the event is
            // still consumed and redrawn.
            if(len >= renderState.visibleCount) {
                renderState.startIndex += moveCandleNum;
                // The window is never moved past the newest full page, len - visibleCount.
                if (renderState.startIndex >= len - renderState.visibleCount) {
                    renderState.startIndex = len - renderState.visibleCount;
                }
                if (renderState.startIndex >= len) {
                    renderState.startIndex = len - 1;
                }
            }
            invalidate();
            return true;
        } else if (movedDistX > renderState.candleWidth / 2) {// Moving to the left
            if(len >= renderState.visibleCount) {
                renderState.startIndex -= moveCandleNum;
            }
            // Reaching index 0 asks for older data once. loadingMore then blocks repeat requests
            // until it is cleared.
            if (renderState.startIndex <= 0) {
                renderState.startIndex = 0;
                if(klineListener != null && !loadingMore){
                    loadingMore = klineListener.onLoadMore();
                }
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Advances the window for flings in steps of one candle, and only when the delta exceeds one
     * candle width. Example: delta -75 with candleWidth 18 steps 4 candles forward, stopping early
     * at the newest page.
     */
    public void scrollByDistance(float delta, float currentX) {
        if (data == null) {
            return;
        }
        int len = data.size();
        if (len < renderState.visibleCount) return;
        if (Math.abs(delta) <= renderState.candleWidth) return;
        // The drag baseline moves to currentX, so the next delta is measured from here.
        touchListener.setDragBaseline(currentX);
        int moveIndexCount = (int) Math.abs(delta / renderState.candleWidth);
        if (delta < 0) {
            while (--moveIndexCount >= 0) {
                renderState.startIndex++;
                if (renderState.startIndex >= len - renderState.visibleCount) {
                    renderState.startIndex = len - renderState.visibleCount;
                    // Because len >= visibleCount was checked above, this clamp never makes
                    // startIndex negative.
                    if (renderState.startIndex >= len) renderState.startIndex = len - 1;
                    invalidate();
                    return;
                }
                invalidate();
            }
        } else {
            while (--moveIndexCount >= 0) {
                renderState.startIndex--;
                if (renderState.startIndex <= 0) {
                    // At the oldest candle, stepping stops and more data is requested unless a
                    // load is already pending.
                    renderState.startIndex = 0;
                    invalidate();
                    if(klineListener != null && !loadingMore){
                        loadingMore = klineListener.onLoadMore();
                    }
                    return;
                }
                invalidate();
            }
        }
    }

    /**
     * Save the state before zooming
     * @param center The point of the center of the two fingers
     */
    public void saveTouchState(PointF center) {
        // Records the anchor candle, count and start once per pinch. zoomByScale always scales
        // from these values, not from the current ones.
        touchIndex = indexAt(center);
        touchCandleNum = renderState.visibleCount;
        touchStartIndex = renderState.startIndex;
    }

    /**
     * @param event            event
     * @param pinchTouchDistance Original two-finger spacing
     * Realize the scale of the K-line image with the two-finger spacing changes
     */
    public boolean zoomByScale(MotionEvent event, float pinchTouchDistance) {
        if (event.getPointerCount() >= 2) {

            float coefficient = PinchDistance.spacing(event);
            // Fingers closer than 10 px are ignored, but the event still reports as consumed.
            if (coefficient > 10f) {
                float newPinchTouchDistance = PinchDistance.spacing(event);

                float scale = newPinchTouchDistance / pinchTouchDistance;
                boolean isZoomOut = scale < 1;
                if (isZoomOut) {
                    if (renderState.visibleCount >= renderState.maxCount) {
                        return false;
                    }
                } else {
                    if (renderState.visibleCount <= renderState.minCount) {
                        return false;
                    }
                }
                if (touchIndex != -1) {
                    // This keeps the anchor candle at the same fraction of the screen, because its
                    // distance from the left edge shrinks or grows by the scale.
                    renderState.startIndex = (int) (touchIndex - (touchIndex - touchStartIndex) / (scale));
                }
                if (data != null && renderState.startIndex >= data.size()) {
                    renderState.startIndex = data.size() - 1;
                }
                if (renderState.startIndex < 0) {
                    renderState.startIndex = 0;
                }
                renderState.visibleCount = (int) (touchCandleNum / (scale));
                invalidate();
            }
        }
        return true;
    }

    /**
     * Index of the candle under the given point.
     */
    public int indexAt(PointF pf) {
        if (this.data == null) return 0;
        float x = pf.x;
        int touchIndex = 0;
        touchIndex = (int) Math.floor((double) ((float) renderState.startIndex + (x - (this.getStrokeWidth() + this.getStrokeLeft())) / renderState.candleWidth));
        if (touchIndex >= this.data.size() - 1) {
            touchIndex = this.data.size() - 1;
        } else if (touchIndex > 0) {
            // continue
        } else {
            touchIndex = 0;
        }
        return touchIndex;
    }

    public float getTextSize() {
        // axisWidth doubles as the axis text size, the date offset, and the base of the crosshair
        // label height.
        return renderState.axisWidth;
    }

    public void setTextSize(float textSize) {
        renderState.axisWidth = textSize;
    }

    public float getSpacing() {
        return renderState.gap;
    }

    public void setSpacing(float spacing) {
        // Spacing below dp2px(10) is replaced by twice that amount, not by the minimum itself.
        if (spacing < ToastUtils.getInstance().dp2px(getContext(), 10)) {
            renderState.gap = ToastUtils.getInstance().dp2px(getContext(), 10) * 2;
        } else {
            renderState.gap = spacing;
        }
    }

    public float getUpChartBottom() {
        return renderState.mainBottom;
    }

    public float getDownChartHeight() {
        return renderState.downChartHeight;
    }

    /**
     * Decides where the window starts for the new list. len is the start of the newest full page,
     * and oldLen is the same for the old list.
     */
    public void setData(List<KLineData> data, boolean isForceScroll) {
        int len = data == null ? 0 : data.size();
        len = len - renderState.visibleCount;
        int oldLen  = this.data == null ? 0 : this.data.size() - renderState.visibleCount;

        // The first data jumps to the newest page, or to 0 when there are fewer candles than one
        // page.
        if(this.data == null){
            if(len <= 0){
                renderState.startIndex = 0;
            }else{
                renderState.startIndex = len;
            }
        }else {
            if (len <= 0) {
                renderState.startIndex = 0;
            } else {
                // 起始位置仍在旧数据范围内时保持位置，必要时按新增条数后移
                if (renderState.startIndex < len && renderState.startIndex < oldLen) {
                    if (isForceScroll) {
                        renderState.startIndex += (data.size() - this.data.size() > 0) ? (data.size() - this.data.size()) : 0;
                    }
                } else {
                    renderState.startIndex = len;
                }
            }
        }
        this.data = data;
        // Both renderers reload their indicator series before the draw is queued. postInvalidate
        // can be called from any thread.
        updateIndexRenderers();
        postInvalidate();
    }

    public List<KLineData> getData(){
        return data;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * The next draw shows no candles and the "00:00" dates, and the crosshair is off.
     */
    public void clear() {
        data = null;
        crosshairShown = false;
        invalidate();
    }

    public boolean isLeftAxis() {
        return renderState.leftAxis;
    }

    /**
     * topOffset is set to a fixed 20 px, and each call lowers gap by another 10 before the new
     * left and right insets are applied.
     */
    public void applyOffsets(boolean leftAxis, float ot, float ou) {
        renderState.topOffset = 20f;
        renderState.gap = renderState.gap - 10f;
        setStrokeLeft(ot);
        setStrokeRight(ou);
        invalidate();
    }

    /**
     * Sets the window size and jumps to the newest full page, or to 0 when the data is shorter. It
     * does not request a redraw.
     */
    public void setCandleNum(int candleNum) {
        renderState.visibleCount = candleNum;
        if(data != null && data.size() >= candleNum) {
            renderState.startIndex = data.size() - candleNum;
        }else{
            renderState.startIndex = 0;
        }
    }

    public void setMaxCandleNum(int maxCandleNum) {
        renderState.maxCount = maxCandleNum;
    }

    public void setMinCandleNum(int minCandleNum) {
        renderState.minCount = minCandleNum;
    }

    /**
     * Number of decimal places shown, 2 by default
     */
    public void setNum(int num) {
        // The new decimal count applies to the axis, crosshair and extreme labels on the next
        // draw.
        this.precision = num;
        invalidate();
    }

    public boolean isDrawVolume(){
        return drawVolume;
    }

    public void setPeriod(String symbol, String market, Service.PeriodType period) {
        // These values are stored only on renderState, where the renderers receive them.
        renderState.quoteCode = symbol;
        renderState.market = market;
        renderState.periodType = period;
    }

    public void setIndexTypes(IndexTypeBean indexType, IndexTypeBean mainIndexType) {
        // Both types must be set before setData, drawing, or any tap, because those paths call
        // getIndexRenderer on them.
        renderState.indexType = indexType;
        renderState.mainIndexType = mainIndexType;
    }

    public IndexTypeBean getIndexType(){
        return renderState.indexType;
    }

    public IndexTypeBean getMainIndexType(){
        return renderState.mainIndexType;
    }

    public void setIsDrawVol(boolean showVol) {
        this.drawVolume = showVol;
    }

    public void setKLineListener(KLineListener listener){
        this.klineListener = listener;
    }

    public void setOnKLineChartClickListener(OnChartClickListener listener){
        this.clickListener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Returns the view for chaining. Passing false lets the next scroll to the left edge call
     * onLoadMore again.
     */
    public MainKLineChartView setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        return this;
    }

    public MainKLineTouchListener getTouchListener(){
        return touchListener;
    }

    public void setTouchListener(MainKLineTouchListener touchListener){
        this.touchListener = touchListener;
    }

    public PermissionTouchListener getIndexTouchListener() {
        return indexTouchListener;
    }

    public void setIndexTouchListener(PermissionTouchListener indexTouchListener) {
        this.indexTouchListener = indexTouchListener;
    }

    public void resetSelection() {
        // Unlike dismissCrosshair, this runs even when no crosshair is showing, and it also posts
        // IntBox(1) on RxBus.
        renderState.mainIndexType.getIndexRenderer().setShowPriceLine(true);
        crosshairShown = false;
        notifyListener();
        RxBus.getInstance().post(new IntBox(1));
    }

    public void dismissCrosshair() {
        // Does nothing when the crosshair is already hidden, so the listener is not notified
        // twice.
        if (crosshairShown) {
            renderState.mainIndexType.getIndexRenderer().setShowPriceLine(true);
            crosshairShown = false;
            notifyListener();
        }
    }

    /**
     * Called from onDraw whenever the crosshair is hidden, and from both dismiss paths, to report
     * the window's last candle.
     */
    public void notifyListener(){
        try {
            if (klineListener != null) {
                if(data != null) {
                    // With data, the index passed is startIndex + candleCount - 1 clamped to size - 1,
                    // and pointX is 0. For example, start 100, count 60 and size 300 pass 159.
                    // Listener exceptions are printed.
                    klineListener.onKLineUpdate(this, crosshairShown, 0, data, renderState.startIndex + renderState.visibleCount >= data.size() ? data.size() - 1 : renderState.startIndex + renderState.visibleCount - 1, renderState.indexType);
                }else{
                    // Without data, the index is 0 and the last crosshair x is passed along with
                    // the null list.
                    klineListener.onKLineUpdate(this, crosshairShown, pointX, data, 0, renderState.indexType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes both indicator series from renderState. setData calls it after installing a new
     * list.
     */
    public void updateIndexRenderers() {
        renderState.mainIndexType.getIndexRenderer().loadIndicatorData(renderState);
        renderState.indexType.getIndexRenderer().loadIndicatorData(renderState);
    }
}
