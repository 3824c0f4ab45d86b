/*
 * Draws a two-day intraday chart with an upper panel for the price line and mean line over dashed
 * grid lines, and an optional lower panel of per-point volume bars, plus axis labels and a
 * long-press crosshair with value boxes. New data goes through setTimesList, which posts one
 * reusable TimeListThread runnable to the view's handler. That runnable computes the price and
 * volume ranges, centres the price range on the previous close, measures a label width, and only
 * then copies everything into the view's fields and asks for a redraw. On each pass onDraw derives
 * all layout metrics (row height, panel bottoms, point spacing, scale ratios) from the view size
 * and those fields, then draws grid, lines, labels, bars, crosshair and cover in that order.
 * onTouchEvent turns a press held 200 ms without moving into crosshair tracking through
 * viewCrossLineSimple, and reports short taps to the click listener. Every x-coordinate depends on
 * maxDate, which starts at 1440 and is replaced by setLongitudesTheme.
 */
package com.talranix.widget.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltarel.RaltaRelApplication;
import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;
import com.talranix.thread.ThreadPools;

import java.util.List;
import java.util.concurrent.ExecutorService;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.NumberFormatter;

/**
 * 用于分时界面，显示分时数据的view
 */
public class TimeChartView2Day extends GridChartView {

    /**
     * Used only as the tag for log output in TimeListThread.run.
     */
    private String TAG = TimeChartView2Day.class.getSimpleName();
    //默认文字尺寸
    protected final float DEFAULT_textSize = 9;
    //默认线个数
    private final int DEFAULT_LONGITUDE_NUM = 3;
    //默认主题
    private final int DEFAULT_THEME = 1;
    /**
     * The default split is 4 rows in the price panel and 2 in the volume panel, so the usable
     * height is divided 4:2 until setIsDrawVol(false) switches it to 6:0.
     */
    private final int DEFAULT_LATITUDE_UP_NUM = 4;
    private final int DEFAULT_LATITUDE_DOWN_NUM = 2;
    /**
     * These grid colour defaults are replaced in init by the colours of the application theme.
     */
    private final int DEFAULT_LONGITUDE_COLOR = 0xFF343B4A;
    private final int DEFAULT_LATITUDE_COLOR = 0xFF343B4A;
    private final float DEFAULT_LATITUDE_LONGITUDE_WIDTH = 1f;

    //经线条数
    private int longitudesNum = DEFAULT_LONGITUDE_NUM;
    //经线主题
    private int longitudesTheme = DEFAULT_THEME;
    //维线条数
    protected int latitudesUpNum = DEFAULT_LATITUDE_UP_NUM;
    protected int latitudesDownNum = DEFAULT_LATITUDE_DOWN_NUM;
    //经线颜色
    private int longitudesColor = DEFAULT_LONGITUDE_COLOR;
    //维线颜色
    private int latitudesColor = DEFAULT_LATITUDE_COLOR;
    //经纬线宽度
    private float latLongWidth = DEFAULT_LATITUDE_LONGITUDE_WIDTH;
    /**
     * The first two flags switch the grid lines on or off; drawLongitudes also draws the time
     * labels, so turning longitudes off hides those labels as well.
     */
    private boolean isDrawLongitudes;
    private boolean isDrawLatitudes;
    /**
     * When true, price and volume labels and the crosshair boxes are drawn in the margins outside
     * the plot, whose width comes from setDrawOutside, instead of inside it.
     */
    private boolean isDrawOutside;
    /**
     * The dash pattern shared by every grid line: 5 px drawn, then 5 px gap.
     */
    private DashPathEffect mDashPathEffect;
    /**
     * Long-press detector: it is posted 200 ms after ACTION_DOWN and enables crosshair tracking
     * only if the finger has neither drifted nor lifted by then.
     */
    private Runnable mRunnable;
    /**
     * When false, onDraw skips the volume bars, volume labels, mean line and the volume parts of
     * the crosshair, and TimeListThread zeroes the volume range.
     */
    private boolean isDrawVol = true;

    /**
     * 文字显示高度
     */
    protected float textSize;
    /**
     * 经度文字显示高度
     */
    protected float spacing;
    /**
     * 两条经线距离
     */
    protected float longitudesSpacing;
    /**
     * 两条维线距离,面积图的每一个div = latitudesSpacing
     */
    protected float latitudesSpacing;
    /**
     * 上面绘制面积折线部分的高度
     */
    protected float upChartHeight;
    /**
     * 上面绘制面积折线部分的底部坐标(下方对齐的边界值)
     */
    protected float upChartBottom;
    /**
     * 下面绘制柱状图部分的高度
     */
    protected float downChartHeight;
    /**
     * 下面绘制柱状图部分的底部坐标(下方对齐的边界值)
     */
    protected float downChartBottom;
    //柱状图的宽度
    private float columnWidth;
    /**
     * The volume range of the lower panel: the caller supplies the minimum, and TimeListThread
     * computes the maximum from the data.
     */
    private float downMaxData;
    private float downMinData;

    /**
     * The last finger position; viewCrossLineSimple converts its x into a data index.
     */
    private float movedX;
    private float movedY;
    /**
     * The crosshair centre in pixels, always snapped onto a plotted point rather than the raw
     * finger position.
     */
    private float crossX, crossY;
    /**
     * True while the crosshair is visible; it also holds back the redraw that newly arrived data
     * would otherwise trigger.
     */
    boolean isShowCross;
    private OnTimeListener timeListener;
    TextPaint tp;
    /**
     * The points being drawn, replaced only at the end of TimeListThread.run; the list reference
     * is stored as given, so later changes to it show up at the next draw.
     */
    private List<TimeData> data;
    private float upMaxData;
    private float upMinData;
    /**
     * leftData and bottomData hold the close and volume of the crosshair point; preclose is the
     * previous close used to centre the scale and to colour the first bar and the percent labels.
     */
    private float leftData, bottomData, preclose;
    /**
     * The percent change (getZdf) of the crosshair point, shown in the right-hand box with a "+"
     * prefix when positive.
     */
    private float rightData;
    /**
     * The number of horizontal slots across the plot width; points at or beyond this index are
     * neither drawn nor counted in the ranges.
     */
    private int maxDate = 1440;
    /**
     * Pixels per price unit and per volume unit, recomputed in every onDraw from the panel heights
     * and the current ranges.
     */
    private float upRatio;
    private float downRatio;
    private OnTimeChartClickListener mOnTimeChartClickListener;
    /**
     * The ACTION_DOWN position; later events compare against it for the tap and drift thresholds,
     * and to leave gestures that began in the side margins to the superclass.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Gesture state: isReleased is set on ACTION_UP, isMoved when the finger drifts more than 50
     * px before the long press fires, and isStartMoved when the long press has fired.
     */
    boolean isReleased;
    boolean isMoved;
    boolean isStartMoved;
    /**
     * A single runnable reused across updates, so at most one range computation is pending on the
     * handler.
     */
    private TimeListThread mTimeListThread;
    /**
     * The crosshair point's time as HH:mm, shown in the box at the bottom of the price panel.
     */
    private String bottomTimeData;
    /**
     * Crosshair text colours: [0] for the close (from TimeData.getColor), [1] for the percent, [2]
     * for the time and volume; it is filled in whenever the crosshair is turned on.
     */
    private int[] leftRightDataColor;
    /**
     * The horizontal pixel distance between adjacent data points, set in onDraw.
     */
    private float dataSpacing;
    /**
     * The time labels drawn across the band between the panels, set through setLongitudesTime.
     */
    List<String> dateList;
    private final int MAX_DATE = 1440;
    /**
     * When true, drawDownCoverChart paints over the whole volume panel.
     */
    private boolean isShowDownCover;

    ExecutorService executorService = ThreadPools.executor;

    /**
     * Message 1 always redraws; message 2 redraws only while the crosshair is hidden, so a refresh
     * does not disturb a point the user is inspecting. setTimesList also posts its work to this
     * handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
                case 2:
                    if (!isShowCross) {
                        invalidate();
                    }
                    break;

            }

        }

    };

    /**
     * Reused on every frame; path carries the price line and is then reset and reused for the mean
     * line.
     */
    Path path = new Path();
    Path fillpath = new Path();

    /**
     * All three constructors end in init, so each one sets the same text size, colours and
     * long-press runnable.
     */
    public TimeChartView2Day(Context context) {
        super(context);
        init();
    }

    public TimeChartView2Day(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeChartView2Day(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * The number of decimal places for price labels and the crosshair close value, changed through
     * setNum.
     */
    private int num = 2;

    /**
     * Sets up per-instance drawing state; the layout metrics themselves are computed later, in
     * onDraw.
     */
    private void init() {
        upMaxData = 0;
        downMaxData = 0;
        isShowCross = false;
        // Converts the 9 dp default into pixels; spacing, the height of the label band between the
        // panels, is set to twice this value.
        textSize = ToastUtils.getInstance().dp2px(getContext(), DEFAULT_textSize);
        spacing = textSize * 2;
        isDrawLongitudes = true;
        isDrawLatitudes = true;
        isDrawOutside = false;
        longitudesColor = RaltaRelApplication.themeColors.longitudeColor;
        latitudesColor = RaltaRelApplication.themeColors.latitudeColor;
        // A new dash effect is created once here and shared by drawLatitudes and drawLongitudes.
        mDashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        // The runnable only sets a flag; the crosshair itself first appears on the next
        // ACTION_MOVE, when viewCrossLineSimple runs.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                //判断是否松开或者移动了手指，如果没有
                if (!isMoved && !isReleased) {
                    // 认为是长按事件
                    isStartMoved = true;
                }
            }
        };
        // tp draws the axis and time labels and measures dataWidth; its size is fixed here, so
        // later changes through settextSize or setSpacing do not reach it.
        tp = new TextPaint();
        tp.setTextSize(textSize);
        tp.setTypeface(Typeface.DEFAULT_BOLD);
        dataWidth = 0;
    }


    /**
     * 数据最多占的宽度
     */
    float dataWidth = 0;

    /**
     * Layout example: height 600, stroke width 1, top and bottom strokes 0, spacing 54, 4+2 rows
     * give latitudesSpacing (600-2-54)/6 = 90.67, upChartBottom 363.67 and downChartBottom 599;
     * the volume panel starts at 599-181.33 = 417.67, leaving exactly the 54 px spacing band
     * between the panels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        // A spacing of 0 means there is no band for the time labels, so space of one text height
        // is reserved at the bottom; drawTime then places the labels at the bottom edge.
        if (spacing == 0) {
            setStrokeBottom(textSize);
        }

        //上面绘制面积折线部分的高度
        latitudesSpacing = (h - getStrokeWidth() * 2 - spacing - getStrokeTop() - getStrokeBottom()) / (latitudesUpNum + latitudesDownNum);//根据纬线个数计算面积图每一个div的高度
        upChartHeight = latitudesSpacing * latitudesUpNum;
        upChartBottom = latitudesSpacing * latitudesUpNum + getStrokeTop() + getStrokeWidth();

        //下面绘制柱状图部分的高度
        downChartHeight = latitudesSpacing * latitudesDownNum;//柱状图部分的高度
        downChartBottom = h - getStrokeBottom() - getStrokeWidth();//柱状图部分的底部坐标(下方对齐的边界值)

        //柱状图的宽度，最大为2
        columnWidth = (w - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / maxDate;
        if (columnWidth > 2) {
            columnWidth = 2;
        }
        // This divides by maxDate-1 gaps after taking 2 px of padding, so index 0 lands at
        // strokeWidth+left+1 and index maxDate-1 at width-right-strokeWidth-1; with the numbers
        // above that is (1080-4)/2879 = 0.3737 px per point.
        dataSpacing = (w - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (maxDate - 1);

        // If upMaxData == upMinData (for example before data arrives, both 0) the ratio is set
        // to 0, so the line coordinates stay finite.
        upRatio = upMaxData == upMinData ? 0 : (float) upChartHeight / (upMaxData - upMinData);
        // A bar of volume v rises v*downRatio pixels from downChartBottom; with a volume range of
        // 0..5000 and a panel height of 180 the ratio is 0.036, so a volume of 2500 draws 90 px.
        if (isDrawVol)
            downRatio = (float) downChartHeight / (downMaxData - downMinData);

        // The paint is shared by every draw step and reset before the price line, so the dash
        // effect from the grid does not carry over onto the data lines.
        Paint paint = new Paint();

        if (isDrawLatitudes) {
            drawLatitudes(canvas, paint);//画纬线
        }
        if (isDrawLongitudes) {
            drawLongitudes(canvas, paint, tp);

        }
        paint.reset();
        drawUpLine(canvas, paint);

        drawUpAxisXTitle(canvas, tp, dataWidth);
        if (isDrawVol) {
            drawDownColumnChart(canvas, paint);
            drawDownAxisXTitle(canvas, tp, dataWidth);
        }
        // The crosshair is drawn after the data so it stays on top, and the cover last so it hides
        // the whole volume panel, including the crosshair parts in it.
        drawCrossLine(canvas, paint);
        drawDownCoverChart(canvas, paint);
    }

    /**
     * 画纬线(基于面积图)，水平方向的线
     *
     * @param canvas
     * @param paint
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        // Price rows are counted down from the top for i = 1..latitudesUpNum, so the last line
        // sits on upChartBottom; volume rows are counted up from the bottom, so the last one marks
        // the top of the volume panel.
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(mDashPathEffect);
        for (int i = 1; i <= latitudesUpNum; i++) {
            canvas.drawLine(getStrokeLeft(), getStrokeTop() + latitudesSpacing * i + getStrokeWidth(),
                    getWidth() - getStrokeRight(),
                    getStrokeTop() + latitudesSpacing * i + getStrokeWidth(), paint);

        }
        if (isDrawVol) {
            for (int i = 1; i <= latitudesDownNum; i++) {
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i,
                        getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, paint);
            }
        }
    }

    /**
     * 画经线，竖直方向的线
     *
     * @param canvas
     * @param paint
     */
    private void drawLongitudes(Canvas canvas, Paint paint, TextPaint mPainText) {
        // The inner width is split into longitudesNum+1 columns; only the first vertical line is
        // drawn, which is the middle of the plot once setLongitudesTheme has forced longitudesNum
        // to 1.
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(mDashPathEffect);
        longitudesSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (longitudesNum + 1);
        // The vertical line is drawn once in each panel, leaving the label band between the panels
        // clear for drawTime.
        canvas.drawLine(getStrokeLeft() + longitudesSpacing * 1 + getStrokeWidth(), getStrokeTop() + getStrokeWidth(),
                getStrokeLeft() + longitudesSpacing * 1 + getStrokeWidth(),
                getStrokeTop() + latitudesSpacing * latitudesUpNum + getStrokeWidth(), paint);
        canvas.drawLine(getStrokeLeft() + longitudesSpacing * 1 + getStrokeWidth(),
                getHeight() - getStrokeWidth() - getStrokeBottom(),
                getStrokeLeft() + longitudesSpacing * 1 + getStrokeWidth(),
                getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * latitudesDownNum, paint);

        drawTime(canvas, mPainText, dateList);
    }

    /**
     * 画面积折线图的折线部分
     *
     * @param canvas
     * @param paint
     */
    private void drawUpLine(Canvas canvas, Paint paint) {
        // Nothing is drawn until the first data set has been processed.
        if (data == null)
            return;
        double cf = 0;
        float startX = 0;
        float stopX;
        float stopY;
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(RaltaRelApplication.themeColors.priceLineColor);
        int size = data.size();
        // A single point cannot form a line, so it is marked by a dot of radius 3 at the left
        // edge.
        if (size == 1) {
            canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1, (float) (upChartBottom - (this.data.get(0).getClose() - upMinData) * upRatio), 3f, paint);
        } else {
            path.reset();//轮廓
            for (int i = 0; i < size && i < maxDate; i++) {

                // Only even indexes are plotted, halving the path segments, but the last point and
                // the end of the first day are always included.
                if (i % 2 == 1 && i != size - 1 && i != maxDate / 2 - 1) {
                    continue;
                }

                cf = this.data.get(i)
                        .getClose();
                stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                // y is measured up from the panel bottom: with a range of 10..12 and upChartHeight
                // 360 the ratio is 180, so a close of 11 sits 180 px above upChartBottom, on the
                // middle row.
                stopY = (float) (upChartBottom - (cf - upMinData) * upRatio);
                if (path.isEmpty()) {
                    path.moveTo(stopX, stopY);
                } else {
                    path.lineTo(stopX, stopY);
                }
                // Index maxDate/2-1 is the last slot of the first day (1439 when maxDate is 2880);
                // drawing and resetting there makes the second day start a new subpath with
                // moveTo, so no segment joins the two days.
                if (i == maxDate / 2 - 1) {
                    canvas.drawPath(path, paint);
                    path.reset();//轮廓
                }
            }
            // Draws whatever follows the split: the second day, or the whole line if the data ends
            // within day one.
            canvas.drawPath(path, paint);
        }
        if (isDrawVol) {
            paint.setColor(RaltaRelApplication.themeColors.meanLineColor);
            if (size == 1) {
                // A NaN mean value is left out; the path then joins the nearest valid points on
                // either side of it.
                if (!Double.isNaN(this.data.get(0).getStockMeanLine()))
                    canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1, (float) (upChartBottom - (this.data.get(0).getStockMeanLine() - upMinData) * upRatio), 2f, paint);
            } else {
                path.reset();
                for (int i = 0; i < size && i < maxDate; i++) {
                    if (i % 2 == 1 && i != size - 1 && i != maxDate / 2 - 1) {
                        continue;
                    }
                    // Uses the same even-index thinning and day split as the price line, so both
                    // lines break at the same x.
                    if (!Double.isNaN(this.data.get(i).getStockMeanLine())) {
                        startX = getStrokeWidth() + getStrokeLeft() + 1;
                        stopX = startX + dataSpacing * i;
                        stopY = (float) (upChartBottom - (this.data.get(i).getStockMeanLine() - upMinData) * upRatio);

                        if (path.isEmpty()) {
                            path.moveTo(stopX, stopY);
                        } else {
                            path.lineTo(stopX, stopY);
                        }
                        if (i == maxDate / 2 - 1) {
                            canvas.drawPath(path, paint);
                            path.reset();//轮廓
                        }
                    }
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * 画面积折线图的折线部分
     *
     * @param canvas
     * @param paint
     */
    private void drawCubicUpLine(Canvas canvas, Paint paint) {
        // A smoothed variant of the price line with a shaded area under it, drawn in the line_blue
        // and line_yellow colour resources instead of the theme colours.
        if (data == null)
            return;
        double cf = 0;
        float startX = 0;
        float startY = 0;
        float stopX = 0;
        float stopY = 0;
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        // The first point is read before the size checks, so this method expects a non-empty list.
        startY = (float) (upChartBottom - (this.data.get(0).getClose() - upMinData) * upRatio);
        startX = getStrokeWidth() + getStrokeLeft() + 1;
        paint.setColor(getContext().getResources().getColor(R.color.line_blue));
        int size = data.size();
        if (size == 1) {
            canvas.drawCircle(startX, startY, 3f, paint);
        } else {
            path.reset();//轮廓
            path.moveTo(startX, startY);
            float startXD = startX;
            float startYD = startY;
            for (int i = 1; i < this.data.size() && i < maxDate; i++) {

                stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                cf = this.data.get(i)
                        .getClose();
                stopY = (float) (upChartBottom - (cf - upMinData) * upRatio);

                // The first control point continues the previous segment's direction by 20 percent
                // of the previous step, and the second sits 80 percent of the way to the new
                // point, which smooths the joints between segments.
                path.cubicTo(startX + 0.2f * (startX - startXD), startY + (startY - startYD) * 0.2f, stopX - (stopX - startX) * 0.2f, stopY - (stopY - startY) * 0.2f, stopX, stopY);

                startXD = startX;
                startYD = startY;
                startX = stopX;
                startY = stopY;
            }
            fillpath.reset();

            // drawFill closes the path it receives, so the fill works on this copy and the open
            // outline in path can still be stroked afterwards.
            fillpath.addPath(path);
            drawFill(canvas, paint, fillpath, getStrokeWidth() + getStrokeLeft() + 1, stopX, upChartBottom);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setColor(getContext().getResources().getColor(R.color.line_yellow));
        startX = getStrokeWidth() + getStrokeLeft() + 1;
        // The mean line is drawn as straight segments between consecutive points, without NaN
        // checks.
        startY = (float) (upChartBottom - (this.data.get(0).getStockMeanLine() - upMinData) * upRatio);
        if (size == 1) {
            canvas.drawCircle(startX, startY, 2f, paint);
        } else
            for (int i = 1; i < this.data.size() && i < maxDate; i++) {

                stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                stopY = (float) (upChartBottom - (this.data.get(i).getStockMeanLine() - upMinData) * upRatio);

                canvas.drawLine(startX, startY, stopX, stopY, paint);

                startX = stopX;
                startY = stopY;
            }
    }

    /**
     * This adds two edges down to currentBottom, closes the shape and fills it at alpha 50 of 255,
     * then restores full alpha; the path passed in is changed.
     */
    protected void drawFill(Canvas canvas, Paint paint, Path path, float startX, float stopX, float currentBottom) {//面积图的阴影部分（折线下方的部分）
        path.lineTo(stopX, currentBottom);
        path.lineTo(startX, currentBottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);//阴影
        paint.setAlpha(50);
        canvas.drawPath(path, paint);
        paint.setAlpha(255);
    }

    /**
     * 画面积折线图纬线一侧的文字
     *
     * @param canvas
     * @param paint
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint paint, float dataWidth) {

        // Draws latitudesUpNum+1 labels from upMaxData down in equal steps. Because TimeListThread
        // centres the range on preclose, the middle label equals preclose: with 10..12 and
        // preclose 11 the labels read 12, 11.5, 11, 10.5, 10 with about 9.09%, 4.55%, 0.00%,
        // -4.55%, -9.09%.
        paint.setColor(RaltaRelApplication.themeColors.normalColor);
        paint.setAntiAlias(true);
        if (!isDrawOutside) {

            float note = upMaxData;
            float notePercent = note;//涨跌百分比
            // A zero preclose leaves every percent at 0; after TimeListThread has run, preclose is
            // zero only when the midpoint of the range is zero.
            if (preclose != 0) {
                notePercent = ((note - preclose) / preclose) * 100;
            } else {
                notePercent = 0;
            }
            float tmp = (upMaxData - upMinData) / latitudesUpNum;//平均值，各个纬线直接的数字间隔
            for (int i = 0; i < latitudesUpNum + 1; i++) {

                String percentStr = NumberFormatter.getInstance().formatFixed(notePercent, 2) + "%";

                // A small negative value can format as "-0.00%", which is shown as "0.00%"
                // instead.
                if ("-0.00%".equals(percentStr)) {
                    percentStr = "0.00%";
                }
                // Labels above index 2 use the fall colour and those below it the rise colour;
                // index 2 is the middle label when latitudesUpNum is 4.
                if (i > 2) {
                    paint.setColor(RaltaRelApplication.themeColors.fallColor);
                } else if (i < 2) {
                    paint.setColor(RaltaRelApplication.themeColors.riseColor);
                } else {
                    paint.setColor(RaltaRelApplication.themeColors.normalColor);
                }
                // The top label's baseline is one text height below the top edge and the bottom
                // label sits 2 px above its line, so both stay inside the panel; the labels in
                // between are centred on their grid lines.
                if (i == 0) {//第一个
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + textSize, paint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + textSize + latitudesSpacing * i, paint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(upMinData), num), getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * latitudesUpNum - 2, paint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num), getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, paint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - paint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, paint);
                }
                note = note - tmp;
                if (preclose != 0) {
                    notePercent = ((note - preclose) / preclose) * 100;
                }
            }
        } else {
            // Outside mode: prices are right-aligned 12 px left of the plot's left edge and
            // percents start 12 px right of its right edge, in the margins given to
            // setDrawOutside.
            float note = upMaxData;
            float notePercent = note;//涨跌百分比
            if (preclose != 0) {
                notePercent = ((note - preclose) / preclose) * 100;
            } else {
                notePercent = 0;
            }
            float tmp = (upMaxData - upMinData) / latitudesUpNum;//平均值，各个纬线直接的数字间隔
            for (int i = 0; i < latitudesUpNum + 1; i++) {

                String percentStr = NumberFormatter.getInstance().formatFixed(notePercent, 2) + "%";

                if ("-0.00%".equals(percentStr)) {
                    percentStr = "0.00%";
                }
                if (i > 2) {
                    paint.setColor(RaltaRelApplication.themeColors.fallColor);
                } else if (i < 2) {
                    paint.setColor(RaltaRelApplication.themeColors.riseColor);
                } else {
                    paint.setColor(RaltaRelApplication.themeColors.normalColor);
                }
                if (i == 0) {//第一个
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num)), getStrokeWidth() + getStrokeTop() + textSize + latitudesSpacing * i, paint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize + latitudesSpacing * i, paint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num)),
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, paint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, paint);
                } else {

                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(note), num))
                            , getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, paint);

                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, paint);
                }
                note = note - tmp;
                if (preclose != 0) {
                    notePercent = ((note - preclose) / preclose) * 100;
                }
            }
        }
    }

    /**
     * 画下方的柱状图
     *
     * @param canvas
     * @param paint
     */
    private void drawDownColumnChart(Canvas canvas, Paint paint) {

        // Each bar sits at the same x as its price point and is coloured by comparing its close
        // with the previous point's close; the first point compares with preclose.
        if (data == null)
            return;
        paint.setStrokeWidth(columnWidth);
        paint.setAntiAlias(true);
        float startX = 0;
        float startY = 0;
        float stopX;
        for (int i = 0; i < data.size() && i < maxDate; i++) {
            float cj = (float) data.get(i).getCjl();
            // Zero or negative volumes draw no bar but still use their slot, so the following bars
            // stay aligned with the price line.
            if (cj <= 0) {//当成交量不大于0，就不画
                continue;
            }
            double preClose = 0;
            if (i > 0) {
                preClose = data.get(i - 1).getClose();
            } else {
                preClose = this.preclose;
            }

            if (data.get(i).getClose() > preClose) {
                paint.setColor(RaltaRelApplication.themeColors.riseColor);
            } else if (data.get(i).getClose() < preClose) {
                paint.setColor(RaltaRelApplication.themeColors.fallColor);
            } else {
                paint.setColor(RaltaRelApplication.themeColors.normalColor);
            }
            startX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            stopX = startX;
            startY = downChartBottom;
            // Bar height is cj*downRatio measured from the panel bottom and is not offset by
            // downMinData.
            canvas.drawLine(startX, startY, stopX, downChartBottom - cj * downRatio, paint);
        }
    }

    /**
     * 画下面柱状图纬线一侧的文字
     *
     * @param canvas
     * @param paint
     */
    private void drawDownAxisXTitle(Canvas canvas, TextPaint paint, float dataWidth) {

        // Volume labels go upward from downMinData in (max-min)/latitudesDownNum steps; the bottom
        // label always reads "0", and the top label hangs one text height below its line so it
        // stays inside the panel.
        paint.setColor(RaltaRelApplication.themeColors.normalColor);
        paint.setAntiAlias(true);
        if (!isDrawOutside) {
            float note = downMinData;
            float tmp = (downMaxData - downMinData) / latitudesDownNum;//各个纬线直接的数字间隔
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                if (i == latitudesDownNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false), getStrokeWidth() + getStrokeLeft() + 2, downChartBottom + textSize - latitudesSpacing * i, paint);
                } else if (i == 0) {
                    canvas.drawText("0", getStrokeWidth() + getStrokeLeft() + 2, downChartBottom - latitudesSpacing * i - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false), getStrokeWidth() + getStrokeLeft() + 2,
                            downChartBottom + textSize / 2 - latitudesSpacing * i, paint);
                }
                note = note + tmp;
            }
        } else {
            // Outside mode places the same labels right-aligned 12 px left of the plot's left
            // edge.
            float note = downMinData;
            float tmp = (downMaxData - downMinData) / latitudesDownNum;//各个纬线直接的数字间隔
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                if (i == latitudesDownNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false)), downChartBottom + textSize - latitudesSpacing * i, paint);
                } else if (i == 0) {
                    canvas.drawText("0", getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText("0")
                            , downChartBottom - latitudesSpacing * i - 2, paint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false), getStrokeLeft() - getStrokeWidth() / 2 - 12 - paint.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(note), 2, false))
                            , downChartBottom + textSize / 2 - latitudesSpacing * i, paint);

                }
                note = note + tmp;
            }
        }
    }

    /**
     * The first label is left-aligned at the plot edge; label i is centred on x =
     * left+stroke+longitudesSpacing*i, the position of the i-th vertical grid line.
     */
    private void drawTime(Canvas canvas, TextPaint paint, List<String> times) {
        paint.setColor(RaltaRelApplication.themeColors.normalColor);
        paint.setAntiAlias(true);
        float tmp = 0;
        // With a non-zero spacing the labels sit one text height below upChartBottom, in the band
        // between the panels; otherwise they sit at the bottom of the view.
        if (spacing != 0) {//绘制经线上面的文字
            tmp = upChartBottom + textSize;
        } else {
            tmp = getHeight();
        }
        if (dateList == null)
            return;
        for (int i = 0; i < times.size(); i++) {
            if (i == 0) {
                canvas.drawText(times.get(i), getStrokeLeft() + getStrokeWidth() + 2, tmp, paint);
            } else {
                canvas.drawText(times.get(i),
                        getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i - paint.measureText(times.get(i)) / 2,
                        tmp, paint);
            }
        }

    }

    /**
     * Draws the crosshair lines, the dot at the point, and the value boxes; it relies on
     * leftRightDataColor and bottomTimeData, which viewCrossLineSimple sets before turning
     * isShowCross on.
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {
        if (isShowCross) {
            paint.setStrokeWidth(1f);
            paint.setColor(RaltaRelApplication.themeColors.crossLineColor);
            paint.setAntiAlias(true);
            /***********画两边不连续的线段********************/
            canvas.drawLine(getStrokeLeft() + getStrokeWidth(), crossY, this.crossX - 12 >= getStrokeLeft() + getStrokeWidth() ? this.crossX - 12 : getStrokeLeft() + getStrokeWidth(), crossY, paint);
            canvas.drawLine(
                    this.crossX + 12 <= getWidth() - getStrokeWidth() - getStrokeRight() ?
                            this.crossX + 12 :
                            getWidth() - getStrokeWidth() - getStrokeRight(),
                    this.crossY, getWidth() - getStrokeWidth() - getStrokeRight(), this.crossY, paint);
            // The vertical line in the price panel leaves the same 12 px gap around the point and
            // ends at upChartBottom; in the volume panel it spans the full panel height.
            canvas.drawLine(this.crossX, getStrokeWidth() + getStrokeTop(), this.crossX,
                    this.crossY - 12 >= getStrokeWidth() + getStrokeTop() ?
                            this.crossY - 12 :
                            getStrokeWidth() + getStrokeTop(), paint);
            canvas.drawLine(this.crossX, this.crossY + 12 <= upChartBottom
                            ? this.crossY + 12 :
                            upChartBottom,
                    this.crossX, upChartBottom, paint);
            if (isDrawVol) {
                canvas.drawLine(this.crossX, getHeight() - getStrokeWidth() - getStrokeBottom(),
                        this.crossX, (downChartBottom - downChartHeight), paint);
            }
            Paint bluePoint = new Paint();
            bluePoint.setColor(RaltaRelApplication.themeColors.crossPointColor);
            bluePoint.setAntiAlias(true);
            bluePoint.setAlpha(255);
            canvas.drawCircle(crossX, crossY, 6, bluePoint);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(RaltaRelApplication.themeColors.crossTextColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            String leftDataStr = NumberFormatter.getInstance().formatFixed(Float.valueOf(leftData), num);
            String rightDataStr = NumberFormatter.getInstance().formatFixed(rightData, 2) + "%";
            float crossY1;
            if (!isDrawOutside) {
                // Each box is textSize+6 high and centred on crossY1, which is clamped so the box
                // stays inside the price panel: with textSize 27 and a top edge of 1, a crossY of
                // 5 becomes 1+16.5 = 17.5.
                if (crossY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
                    crossY1 = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
                } else {
                    crossY1 = crossY;
                }
                if (crossY1 + (textSize + 6) / 2 >= upChartBottom) {
                    crossY1 = upChartBottom - (textSize + 6) / 2;
                }
                // additional is 10 dp of horizontal padding; the text starts half of it inside the
                // box.
                float additional = ToastUtils.getInstance().dp2px(getContext(), 10);
                float leftDataWidth = textPaint.measureText(leftDataStr);
                RectF rectLeft = new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, crossY1 - (textSize + 6) / 2, getStrokeLeft() + getStrokeWidth() / 2 + leftDataWidth + additional, crossY1 + (textSize + 6) / 2);
                // Each box is drawn twice, first with the white and then with the black round-rect
                // paint from GridChartView, both derived from the shared paint.
                canvas.drawRoundRect(rectLeft, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rectLeft, 5, 5, getBlackRoundRectPaint(paint));
                textPaint.setColor(leftRightDataColor[0]);
                canvas.drawText((leftDataStr), getStrokeLeft() + getStrokeWidth() / 2 + additional / 2, crossY1 + textSize / 2 - 3, textPaint);
                textPaint.setColor(leftRightDataColor[2]);
                if (rightData > 0) {//涨
                    rightDataStr = "+" + rightDataStr;
                }
                float rightDataWidth = textPaint.measureText(rightDataStr);
                RectF rectRight = new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                        rightDataWidth - additional, crossY1 - (textSize + 6) / 2,
                        getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, +crossY1 + (textSize + 6) / 2);
                canvas.drawRoundRect(rectRight, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rectRight, 5, 5, getBlackRoundRectPaint(paint));
                textPaint.setColor(leftRightDataColor[1]);
                float rightStartX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                        rightDataWidth - additional / 2;
                canvas.drawText((rightDataStr), rightStartX,
                        crossY1 + textSize / 2 - 3, textPaint);
                textPaint.setColor(leftRightDataColor[2]);
                float bottomDataWidth = textPaint.measureText(bottomTimeData);
                float startY = upChartBottom - textSize / 2 - 3;

                // The time box is centred on crossX and then clamped between the plot edges: with
                // crossX 10 and a box 90 px wide, startX = 10-45 = -35, which is moved to the left
                // edge.
                float startX = crossX - (bottomDataWidth + additional) / 2;
                if (startX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    startX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (startX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                        bottomDataWidth - additional) {
                    startX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                            bottomDataWidth - additional;
                }
                RectF rightBottom = new RectF(startX, startY - textSize / 2
                        - 3, bottomDataWidth + startX + additional, upChartBottom);
                canvas.drawRoundRect(rightBottom, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rightBottom, 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText((bottomTimeData), startX + additional / 2, startY + textSize / 2, textPaint);
                // The volume box is placed the same way, sitting on the bottom of the volume panel
                // instead of the price panel.
                if (isDrawVol) {
                    startY = downChartBottom - textSize / 2 - 3;
                    String bottomDataStr = NumberFormatter.getInstance().formatCompact(Float.valueOf(bottomData), 2, false);
                    bottomDataWidth = textPaint.measureText(bottomDataStr);

                    startX = crossX - (bottomDataWidth + additional) / 2;
                    if (startX <= getStrokeLeft() + getStrokeWidth() / 2) {
                        startX = getStrokeLeft() + getStrokeWidth() / 2;
                    } else if (startX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                            bottomDataWidth - additional) {
                        startX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                                bottomDataWidth - additional;
                    }
                    RectF rbRect = new RectF(startX, startY - textSize / 2 - 3,
                            bottomDataWidth + startX + additional, downChartBottom);
                    canvas.drawRoundRect(rbRect, 5, 5, getWhiteRoundRectPaint(paint));
                    canvas.drawRoundRect(rbRect, 5, 5, getBlackRoundRectPaint(paint));
                    canvas.drawText((bottomDataStr), startX + additional / 2, startY + textSize / 2, textPaint);
                }
            } else {

                // Outside mode puts the close box in the left margin and the percent box in the
                // right margin; all of its text uses crossTextColor, since leftRightDataColor is
                // not applied in this branch.
                if (crossY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
                    crossY1 = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
                } else {
                    crossY1 = crossY;
                }
                if (crossY1 + (textSize + 6) / 2 >= upChartBottom) {
                    crossY1 = upChartBottom - (textSize + 6) / 2;
                }
                float additional = ToastUtils.getInstance().dp2px(getContext(), 10);
                float leftDataWidth = textPaint.measureText(leftDataStr);
                RectF rectLeft = new RectF(getStrokeLeft() - getStrokeWidth() / 2 - leftDataWidth - additional + 1, crossY1 - (textSize + 6) / 2, getStrokeLeft() - getStrokeWidth() / 2, crossY1 + (textSize + 6) / 2);
                canvas.drawRoundRect(rectLeft, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rectLeft, 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText((leftDataStr), getStrokeLeft() - getStrokeWidth() / 2 - leftDataWidth - additional / 2, crossY1 + textSize / 2 - 3, textPaint);


                if (rightData > 0) {//涨
                    rightDataStr = "+" + rightDataStr;
                }
                float rightDataWidth = textPaint.measureText(rightDataStr);
                RectF rectRight = new RectF(getWidth() - getStrokeRight(), crossY1 - (textSize + 6) / 2, getWidth() - getStrokeRight() + rightDataWidth + additional, crossY1 + (textSize + 6) / 2 - 1);
                canvas.drawRoundRect(rectRight, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rectRight, 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText((rightDataStr), getWidth() - getStrokeRight() + additional / 2, crossY1 + textSize / 2 - 3, textPaint);
                float bottomDataWidth = textPaint.measureText(bottomTimeData);
                float startY = upChartBottom - textSize / 2 - 3;

                float startX = crossX - (bottomDataWidth + additional) / 2;
                if (startX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    startX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (startX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                        bottomDataWidth - additional) {
                    startX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                            bottomDataWidth - additional;
                }
                RectF rightBottom = new RectF(startX, startY - textSize / 2
                        - 3, bottomDataWidth + startX + additional, upChartBottom);
                canvas.drawRoundRect(rightBottom, 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(rightBottom, 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText((bottomTimeData), startX + additional / 2, startY + textSize / 2, textPaint);
                if (isDrawVol) {

                    String bottomDataStr = NumberFormatter.getInstance().formatCompact(Float.valueOf(bottomData), 2, false);
                    bottomDataWidth = textPaint.measureText(bottomDataStr);
                    startY = downChartBottom - textSize / 2 - 3;
                    startX = crossX - (bottomDataWidth + additional) / 2;
                    if (startX <= getStrokeLeft() + getStrokeWidth() / 2) {
                        startX = getStrokeLeft() + getStrokeWidth() / 2;
                    } else if (startX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                            bottomDataWidth - additional) {
                        startX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 -
                                bottomDataWidth - additional;
                    }
                    RectF rbRect = new RectF(startX, startY - textSize / 2 - 3, bottomDataWidth + startX + additional, downChartBottom);
                    canvas.drawRoundRect(rbRect, 5, 5, getWhiteRoundRectPaint(paint));
                    canvas.drawRoundRect(rbRect, 5, 5, getBlackRoundRectPaint(paint));
                    canvas.drawText((bottomDataStr), startX + additional / 2, textSize / 2 + startY, textPaint);
                }
            }
        }
    }

    /**
     * Draws a divider line in the stroke colour 4 px above the volume panel, then a white
     * rectangle starting 1 px below it that covers the panel down past the bottom edge, hiding its
     * bars, labels and crosshair parts.
     */
    public void drawDownCoverChart(Canvas canvas, Paint paint) {
        if (isShowDownCover) {
            paint.reset();
            //        下板块背景
            paint.setStrokeWidth(getStrokeWidth());
            paint.setColor(getStrokeColor());
            paint.setAntiAlias(true);
            canvas.drawLine(getStrokeLeft(), getHeight() - downChartHeight - getStrokeWidth() - 4,
                    getWidth() - getStrokeRight(), getHeight() - downChartHeight - getStrokeWidth() - 4, paint);
            paint.reset();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, getHeight() - downChartHeight - getStrokeWidth()
                            - 3,
                    getWidth() - getStrokeRight(), getHeight() + getStrokeWidth(), paint);
        }
    }

    /**
     * Gestures that begin in the left or right margin are passed to the superclass; inside the
     * plot the view consumes the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchDownX = event.getX();
                touchDownY = event.getY();
                //按在左右距离外
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // Each new press clears the gesture flags and reschedules the long-press runnable,
                // so a runnable left over from an earlier press cannot fire for this one.
                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;
                if (null != mRunnable) {
                    //移除之前的runnable
                    removeCallbacks(mRunnable);
                    //开启runnable
                    postDelayed(mRunnable, 200);
                }
                // Keeps scrolling parents from taking over the gesture while the user drags the
                // crosshair.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // Before the long press fires, a drift of more than 50 px on either axis marks the
                // gesture as moved, and the runnable will then not start tracking.
                if ((!isStartMoved && !isMoved
                        && (Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 50
                        || Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 50))) {//判断是否移动了手指
                    isMoved = true;
                }
                // After the long press, isMoved can no longer be set, so the crosshair follows the
                // finger for any distance.
                if (isStartMoved) {
                    if (!isMoved) {
                        movedX = event.getX();
                        movedY = event.getY();
                        viewCrossLineSimple();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // A tap means no long press, no drift, and less than 30 px of travel on both axes,
                // with a click listener set; it fires click and hides the crosshair.
                if (!isStartMoved && !isMoved && (Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) < 30
                        && Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) < 30)
                        && null != mOnTimeChartClickListener) {
                    mOnTimeChartClickListener.click(this);
                    isReleased = true;
                    isShowCross = false;
                    isStartMoved = false;
                    invalidate();
                    return true;
                }
                // Every other release hides the crosshair and reports isMove with false; setting
                // isReleased also stops a pending long-press runnable from starting tracking.
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                if (null != timeListener) {
                    timeListener.isMove(this, isShowCross, crossX);
                }
                invalidate();
                return true;
            // Extra fingers are consumed, so a second pointer is not passed on.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);

                }
                return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Removing the pending runnable before posting means rapid updates collapse into one
     * computation that uses the latest arguments. The work runs later on the handler's thread, not
     * inside this call. With isHighLow false the supplied high and low are ignored and the range
     * is taken from the data.
     */
    public void setTimesList(List<TimeData> data, float upMaxData, float upMinData, float downMinData, float preclose, boolean isHighLow) {
        handler.removeCallbacks(mTimeListThread);
        if (null == mTimeListThread)
            mTimeListThread = new TimeListThread(data, upMaxData, upMinData, downMinData, preclose, isHighLow);
        else
            mTimeListThread.setData(data, upMaxData, upMinData, downMinData, preclose, isHighLow);
        handler.post(mTimeListThread);
    }


    /**
     * Only the field changes: tp keeps its size from init, while the crosshair text and label
     * offsets use the new value on the next draw.
     */
    public GridChartView settextSize(float dim) {
        textSize = dim;
        return this;
    }

    public float gettextSize() {
        return textSize;
    }

    /**
     * Values below 3 become 3; setLongitudesTheme later overwrites this with 1.
     */
    public GridChartView setLongitudesNum(int longitudesNum) {
        this.longitudesNum = longitudesNum < DEFAULT_LONGITUDE_NUM ? DEFAULT_LONGITUDE_NUM : longitudesNum;
        return this;
    }

    /**
     * Values below 3 fall back to 4 rows.
     */
    public GridChartView setLatitudesUpNum(int latitudesNum) {
        this.latitudesUpNum = latitudesNum < 3 ? DEFAULT_LATITUDE_UP_NUM : latitudesNum;
        return this;
    }

    public GridChartView setLongitudesColor(int longiColor) {
        this.longitudesColor = longiColor;
        return this;
    }


    /**
     * Widths below 1 are raised to 1.
     */
    public GridChartView setLatLongWidth(float width) {
        latLongWidth = width < DEFAULT_LATITUDE_LONGITUDE_WIDTH ? DEFAULT_LATITUDE_LONGITUDE_WIDTH : width;
        return this;
    }

    public boolean isDrawLongitudes() {
        return isDrawLongitudes;
    }

    public GridChartView setDrawLongitudes(boolean drawLongitudes) {
        isDrawLongitudes = drawLongitudes;
        return this;
    }

    public boolean isDrawLatitudes() {
        return isDrawLatitudes;
    }

    public boolean isDrawVol() {
        return isDrawVol;
    }

    /**
     * Turning volume off moves all 6 rows into the price panel; turning it back on does not
     * restore the 4/2 split.
     */
    public void setIsDrawVol(boolean isDrawVol) {
        this.isDrawVol = isDrawVol;
        if (!isDrawVol) {
            latitudesDownNum = 0;
            latitudesUpNum = 6;
        }
    }

    public GridChartView setDrawLatitudes(boolean drawLatitudes) {
        isDrawLatitudes = drawLatitudes;
        return this;
    }

    /**
     * @param spacing 大于0且小于9时忽略；大于18时文字尺寸取其一半
     */
    public void setSpacing(float spacing) {
        // The limits are compared with the 9 and 18 constants directly, with no dp conversion; for
        // example 30 gives a spacing of 30 and a text size of 15, while 0 is stored and makes
        // onDraw reserve the bottom edge for the time labels.
        if (spacing < DEFAULT_textSize && spacing > 0) {
        } else if (spacing > DEFAULT_textSize * 2) {
            this.spacing = spacing;
            this.textSize = spacing / 2;
        } else {
            this.spacing = spacing;
        }
    }

    /**
     * @param lt 1为默认主题
     */
    public void setLongitudesTheme(int lt) {
        // Each theme sets the number of slots per day: 1440, 660, 1080, 540, 225, 375, 345 or 465
        // for themes 1 to 8; values outside 1..8 use theme 1.
        if (lt < 1 || lt > 8) {
            lt = DEFAULT_THEME;//默认1
        }

        if (lt == 1) {
            longitudesNum = 3;//经线条数
            maxDate = 60 * 4 * 6;//数据量，即横坐标刻度
        } else if (lt == 2) {
            longitudesNum = 2;
            maxDate = 660;
        } else if (lt == 3) {
            longitudesNum = 2;
            maxDate = 60 * 3 * 6;
        } else if (lt == 4) {
            longitudesNum = 3;
            maxDate = 60 * 3 * 3;
        } else if (lt == 5) {
            longitudesNum = 2;
            maxDate = 15 * 3 * 5;
        } else if (lt == 6) {
            longitudesNum = 3;
            maxDate = 15 * 5 * 5;
        } else if (lt == 7) {
            longitudesNum = 3;
            maxDate = 345;
        } else if (lt == 8) {
            longitudesNum = 3;
            maxDate = 465;
        }

        longitudesTheme = lt;
        // Doubling for two days makes maxDate/2 the day boundary (theme 1 gives 2880, split after
        // index 1439); the grid is always reduced to the single middle line, whatever the theme
        // set above. Nothing is redrawn until the next invalidate.
        maxDate = maxDate * 2;//两日数据，数据量翻倍
        longitudesNum = 1;//只画中间一条经线
    }

    /**
     * 设置经线上面的时间
     *
     * @param longitudesTime
     */
    public void setLongitudesTime(List<String> longitudesTime) {
        // Stored only; it appears on the next draw, and only while longitudes are drawn.
        dateList = longitudesTime;
    }

    /**
     * 数据从坐标轴外边沿绘制
     */
    public void setDrawOutside(boolean isDrawOutside, float left, float right) {
        // The left and right margins become the plot edges through GridChartView's stroke setters,
        // and the labels move into them.
        this.isDrawOutside = isDrawOutside;
        setStrokeLeft(left);
        setStrokeRight(right);
        invalidate();
    }

    /**
     * Also changes the price label width that TimeListThread measures for the next data set.
     */
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        timeListener = onTimeListener;
    }


    /**
     * 当前选中某个点，在x轴显示数据的十字星线
     */
    @SuppressWarnings("unused")
    private void viewCrossLine() {

        // Walks the segments between points i and i+1 until it finds the one that contains movedX,
        // then snaps to whichever end is nearer: with points at 10.0 and 10.5, an x of 10.3 is
        // past the 0.25 midpoint and snaps to 10.5. Positions left of the first point do not show
        // the crosshair.
        if (data == null || data.size() <= 0)
            return;
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float moveX = movedX;
        for (int i = 0; i < data.size() - 1 && i < maxDate - 1; i++) {
            TimeData timeData = data.get(i);

            float startY = (float) (upChartBottom - (timeData.getClose() - upMinData) * upRatio);
            float stopY = (float) (upChartBottom - (data.get(i + 1).getClose() - upMinData) * upRatio);
            float startX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            float stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * (i + 1);
            float cf = stopX - startX;

            if (moveX < startX) continue;
            if (moveX < stopX) {
                isShowCross = true;
                if (moveX - startX <= cf / 2) {

                    crossX = startX;
                    crossY = startY;
                    leftData = (float) timeData.getClose();
                    rightData = (float) timeData.getZdf();
                    bottomData = (float) timeData.getCjl();
                    bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", timeData.getTime() * 1000L);
                    int rightPer = RaltaRelApplication.themeColors.labelTextColor;
                    if (rightData > 0) {//涨
                        rightPer = RaltaRelApplication.themeColors.percentRiseColor;
                    } else {
                        rightPer = RaltaRelApplication.themeColors.percentFallColor;
                    }
                    leftRightDataColor = new int[]{timeData.getColor(), rightPer, RaltaRelApplication.themeColors.labelTextColor};
                    if (null != timeListener) {
                        timeListener.listener(this, data, i);
                        timeListener.isMove(this, isShowCross, crossX);
                    }
                    invalidate();
                    return;
                } else {
                    crossX = stopX;
                    crossY = stopY;
                    leftData = (float) timeData.getClose();
                    rightData = (float) timeData.getZdf();
                    bottomData = (float) timeData.getCjl();
                    bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", timeData.getTime() * 1000L);
                    int rightPer = RaltaRelApplication.themeColors.labelTextColor;
                    if (rightData > 0) {//涨
                        rightPer = RaltaRelApplication.themeColors.percentRiseColor;
                    } else {
                        rightPer = RaltaRelApplication.themeColors.percentFallColor;
                    }
                    leftRightDataColor = new int[]{timeData.getColor(), rightPer, RaltaRelApplication.themeColors.labelTextColor};
                    if (null != timeListener) {
                        timeListener.listener(this, data, i + 1);
                        timeListener.isMove(this, isShowCross, crossX);
                    }
                    invalidate();
                    return;
                }
            } else if (i + 1 == data.size() - 1 || i + 1 == maxDate - 1) {
                isShowCross = true;
                crossX = stopX;
                crossY = stopY;
                leftData = (float) timeData.getClose();
                rightData = (float) timeData.getZdf();
                bottomData = (float) timeData.getCjl();
                bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", timeData.getTime() * 1000L);
                int rightPer = RaltaRelApplication.themeColors.labelTextColor;
                if (rightData > 0) {//涨
                    rightPer = RaltaRelApplication.themeColors.percentRiseColor;
                } else {
                    rightPer = RaltaRelApplication.themeColors.percentFallColor;
                }
                leftRightDataColor = new int[]{timeData.getColor(), rightPer, RaltaRelApplication.themeColors.labelTextColor};
                if (null != timeListener) {
                    timeListener.listener(this, data, i + 1);
                    timeListener.isMove(this, isShowCross, crossX);
                }
                invalidate();
                return;
            }
        }
    }

    private void viewCrossLineSimple() {
        if (data == null || data.size() <= 0)
            return;
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // Maps the finger x straight to an index: with the first point at x 2 and a spacing of
        // 0.3737, an x of 100 gives 98/0.3737 = 262.2, which rounds to 262 and is drawn at
        // 2+0.3737*262 = 99.9.
        int position = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);
        // Clamped to the available points, so dragging past either end holds the crosshair on the
        // first or last point.
        if (position >= data.size() - 1) {
            position = data.size() - 1;
        } else if (position <= 0) {
            position = 0;
        }
        // Indexes beyond maxDate hide the crosshair, because those points are not plotted.
        if (position > maxDate) {
            isShowCross = false;
            return;
        }
        TimeData timeData = data.get(position);
        isShowCross = true;
        crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * position;
        crossY = (float) (upChartBottom - (timeData.getClose() - upMinData) * upRatio);
        leftData = (float) timeData.getClose();
        rightData = (float) timeData.getZdf();
        bottomData = (float) timeData.getCjl();
        bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", timeData.getTime() * 1000L);
        // A positive percent uses the rise colour; zero and negative values use the fall colour.
        int rightPer = RaltaRelApplication.themeColors.labelTextColor;
        if (rightData > 0) {//涨
            rightPer = RaltaRelApplication.themeColors.percentRiseColor;
        } else {
            rightPer = RaltaRelApplication.themeColors.percentFallColor;
        }
        leftRightDataColor = new int[]{timeData.getColor(), rightPer, RaltaRelApplication.themeColors.labelTextColor};
        // Listeners receive the selected index and the snapped x on every move.
        if (null != timeListener) {
            timeListener.listener(this, data, position);
            timeListener.isMove(this, isShowCross, crossX);
        }
        invalidate();

    }

    /**
     * The values accepted by setLongitudesTheme.
     */
    public static class LongitudesTheme {
        public static final int theme1 = 1;
        public static final int theme2 = 2;
        public static final int theme3 = 3;
        public static final int theme4 = 4;
        public static final int theme5 = 5;
        public static final int theme6 = 6;
        public static final int theme7 = 7;
        public static final int theme8 = 8;
    }


    /**
     * A Runnable, not a thread: setTimesList posts it to the view's handler, and setData replaces
     * its inputs between runs.
     */
    class TimeListThread implements Runnable {
        private List<TimeData> data;
        private float upMaxData, upMinData, downMinData, preclose;
        private boolean isHighLow;
        private float downMaxData;

        public TimeListThread(List<TimeData> data, float upMaxData, float upMinData, float downMinData, float preclose, boolean isHighLow) {
            this.data = data;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.downMinData = downMinData;
            this.preclose = preclose;
            this.isHighLow = isHighLow;
        }

        public void setData(List<TimeData> data, float upMaxData, float upMinData, float downMinData, float preclose, boolean isHighLow) {
            this.data = data;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.downMinData = downMinData;
            this.preclose = preclose;
            this.isHighLow = isHighLow;
        }

        @Override
        public void run() {

            if (data != null && data.size() > 0) {
                // The range scan starts from the first close.
                float tmpMax = (float) data.get(0).getClose(), tmpMin = 0;
                Logger.debug(TAG, "first close" + tmpMax);
                // Without isHighLow the supplied bounds are ignored; a zero bound is also treated
                // as unset and replaced by the first close.
                if (!isHighLow) {
                    upMaxData = tmpMax;
                    upMinData = upMaxData;
                }

                if (upMaxData == 0) {
                    upMaxData = tmpMax;
                }
                if (upMinData == 0) {
                    upMinData = tmpMax;
                }
                downMaxData = (float) data.get(0).getCjl();
                // Only indexes below maxDate are scanned, so the range covers just the points that
                // will be drawn; closes of zero or below are skipped.
                for (int i = 1; i < data.size() && i < maxDate; i++) {


                    tmpMax = (float) data.get(i)
                            .getClose();
                    if (tmpMax > 0) {//忽略收盘价为0的数据
                        upMaxData = (tmpMax < upMaxData ? upMaxData : tmpMax);
                        tmpMin = (tmpMax > upMinData ? upMinData : tmpMax);
                        upMinData = tmpMin;
                    }


                    // Volume is included in the range only while the volume panel is shown;
                    // otherwise downMaxData stays at the first point's volume and is zeroed below.
                    if (isDrawVol)
                        downMaxData = (float) (data.get(i).getCjl() < downMaxData ? downMaxData : data.get(i)
                                .getCjl());
                }

            } else {
                downMaxData = 0;
            }
            if (!isDrawVol) {
                downMinData = 0;
                downMaxData = 0;
            }
            Logger.info(TAG, upMaxData + "upMaxData");
            Logger.info(TAG, upMinData + "upMinData");
            Logger.info(TAG, preclose + "preclose");
            // Without a previous close, the midpoint of the range takes its place, so the range is
            // already symmetric around it.
            if (preclose == 0) {
                preclose = (upMaxData + upMinData) / 2;

            }
            // The range is widened to be symmetric around preclose so that it sits on the middle
            // grid line: with preclose 10, max 10.6 and min 9.8 the larger side is 0.6, so min
            // becomes 9.4.
            if (upMaxData >= preclose && upMinData <= preclose) {
                if (upMaxData - preclose >= preclose - upMinData) {
                    upMinData = preclose - (upMaxData - preclose);
                } else {
                    upMaxData = preclose + (preclose - upMinData);
                }
                Logger.info(TAG, upMaxData + "upMaxData1");
                Logger.info(TAG, upMinData + "upMinData1");
            } else if (upMaxData >= preclose && upMinData >= preclose) {
                upMinData = preclose - (upMaxData - preclose);
                Logger.info(TAG, upMaxData + "upMaxData2");
                Logger.info(TAG, upMinData + "upMinData2");
            } else {
                // The remaining case mirrors the range upward: a min of 9 with preclose 10 gives a
                // max of 11.
                upMaxData = preclose + (preclose - upMinData);
                Logger.info(TAG, upMaxData + "upMaxData3");
                Logger.info(TAG, upMinData + "upMinData3");
            }

            // dataWidth is the pixel width of the longer of the formatted price maximum and volume
            // maximum, but never narrower than the seven-character sample "0000.00"; for example
            // lengths of 5 and 6 pick the volume string, and 7 > 6 selects the sample.
            int maxLength = NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num).length();
            int cjlLength = NumberFormatter.getInstance().formatCompact(downMaxData, 2, false).length();
            String momeStr = "0000.00";
            int momeStrlength = momeStr.length();
            dataWidth = 0;
            if (maxLength > cjlLength) {
                if (momeStrlength > maxLength) {
                    dataWidth = tp.measureText(momeStr);
                } else {
                    dataWidth = tp.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num));
                }
            } else {
                if (momeStrlength > cjlLength) {
                    dataWidth = tp.measureText(momeStr);
                } else {
                    dataWidth = tp.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(downMaxData), 2, false));
                }
            }
            // The results are copied into the view all at once at the end, so a draw never sees
            // half-computed ranges.
            TimeChartView2Day.this.data = data;
            TimeChartView2Day.this.upMaxData = upMaxData;
            TimeChartView2Day.this.upMinData = upMinData;
            TimeChartView2Day.this.downMinData = downMinData;
            TimeChartView2Day.this.downMaxData = downMaxData;
            TimeChartView2Day.this.preclose = preclose;
            // While the crosshair is shown the redraw is skipped; the new data appears on the next
            // move or release, since both invalidate.
            if (!isShowCross) {
                postInvalidate();
            }
        }
    }

    public void setOnTimeChartClickListener(OnTimeChartClickListener mOnTimeChartClickListener) {
        this.mOnTimeChartClickListener = mOnTimeChartClickListener;
    }

    /**
     * Returns true only for a non-null thread that has started and not yet finished.
     */
    private boolean isAlive(Thread thread) {
        return null != thread && thread.isAlive();
    }

    /**
     * listener receives the data list and selected index each time the crosshair moves; isMove
     * reports whether the crosshair is visible and its x, with false on release.
     */
    public interface OnTimeListener {
        void listener(View v, List<TimeData> data, int tmp);

        void isMove(View v, boolean b, float crossX);
    }

    /**
     * Called once for a short tap inside the plot; the crosshair is hidden when it fires.
     */
    public interface OnTimeChartClickListener {
        void click(View v);
    }

    /**
     * Only stores the flag; the cover appears or disappears on the next draw.
     */
    public void setIsShowDownCover(boolean isShowDownCover) {
        this.isShowDownCover = isShowDownCover;
    }
}
