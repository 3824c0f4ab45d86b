/*
 * Draws an intraday price chart with a volume chart beneath it on a shared time axis, plus a
 * touch-driven crosshair with value boxes. Callers pass data to setTimesList, which posts a
 * TimeListThread runnable to the view's handler. That runnable derives a price range centred on
 * the reference close and a volume maximum, copies them into the view's fields, and requests a
 * redraw. onDraw then derives row height, point spacing and pixel-per-unit scales from the view
 * size and those fields, and paints grid, time labels, lines, axis labels, volume bars and the
 * crosshair. onTouchEvent turns a held press into crosshair updates through viewCrossLineSimple
 * and reports each position to an OnTimeListener.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.NumberFormatter;

/**
 * Extends GridChartView, whose stroke margins (getStrokeLeft, getStrokeTop, getStrokeRight,
 * getStrokeBottom) and getStrokeWidth bound the plot area; every x and y computed in this class is
 * measured from them.
 */
public class TimeChartView extends GridChartView {
    /**
     * Price-axis range (up) and volume-axis range (down). Apart from the zeroing in init, they are
     * written only at the end of TimeListThread.run, so onDraw sees the symmetric range computed
     * there.
     */
    private float upMaxData, upMinData, downMaxData, downMinData;
    /**
     * Reference price for the percent labels and for centring the price range; TimeListThread.run
     * replaces 0 with the midpoint of the price range before storing it here.
     */
    private float preclose;

    /**
     * Stroke width of each volume bar: the usable width divided by maxDate, capped at 2 px in
     * onDraw.
     */
    private float columnWidth;//柱宽
    /**
     * Horizontal pixels between neighbouring data indices; index i is drawn at strokeWidth +
     * strokeLeft + 1 + dataSpacing * i by the line, bar and crosshair code alike.
     */
    private float dataSpacing;//数据间距
    /**
     * Text colours for the crosshair boxes, rebuilt on each crosshair move: [0] the point's own
     * colour for the price, [1] the rise or fall colour for the percent, [2] the neutral cursor
     * colour. It stays null until the crosshair first lands on a point, and drawCrossLine reads it
     * only while isShowCross is true, which is set together with it.
     */
    private int[] leftRightDataColor;
    /**
     * Volume and HH:mm time of the point under the crosshair, shown in the boxes at the bottom of
     * each chart.
     */
    private float bottomData;
    private String bottomTimeData;

    /**
     * Pixels per unit of price (upRatio) and of volume (downRatio), recomputed in every onDraw
     * from the chart heights and the ranges.
     */
    private float upRatio, downRatio;
    /**
     * Pixel position of the crosshair centre; it is snapped to a data point, not left at the
     * finger position.
     */
    private float crossX, crossY;
    /**
     * Close price and change percent of the point under the crosshair, shown in the left and right
     * boxes.
     */
    private float leftData, rightData;

    /**
     * Touch state: isStartMoved turns true when the 200 ms press runnable fires, isMoved marks a
     * drag of more than 50 px before that, and isReleased is set on ACTION_UP.
     */
    boolean isStartMoved, isMoved, isReleased;


    /**
     * Series being drawn; it is replaced as a whole by TimeListThread.run and is null until the
     * first load, a case the drawing and crosshair methods check for.
     */
    List<TimeData> data;
    /**
     * Vertical gap between the price and volume charts where the time labels sit; 0 moves the time
     * labels to the bottom edge of the view instead.
     */
    protected float spacing;
    protected float textSize;//字体大小
    protected float upChartHeight;
    protected float upChartBottom;
    protected float downChartHeight;
    protected float downChartBottom;
    /**
     * Default label size in dp, passed through dp2px in init to get the pixel size.
     */
    protected final float DEFAULT_textSize = 9f;//默认字体大小

    /**
     * Grid defaults: theme 1 with 3 vertical lines, and 4 price rows over 2 volume rows; these
     * match what setLongitudesTheme sets for theme 1.
     */
    private final int DEFAULT_LONGITUDE_NUM = 3;//经线 竖线
    private final int DEFAULT_THEME = 1;//默认主题是外汇
    private final int DEFAULT_LATITUDE_UP_NUM = 4;//纬线 上半部
    private final int DEFAULT_LATITUDE_DOWN_NUM = 2;//纬线 下半部
    private final int DEFAULT_LONGITUDE_COLOR = 0xFF343B4A;//经线 颜色
    private final int DEFAULT_LATITUDE_COLOR = 0xFF343B4A;//纬线 颜色
    private final float DEFAULT_LATITUDE_LONGITUDE_WIDTH = 1f;//经纬线的默认宽度
    /**
     * Height of one grid row, shared by both charts so their rows have equal height; set in onDraw
     * before any drawing method reads it.
     */
    protected float latitudesSpacing;//纬线 间隔
    /**
     * Gap between evenly spaced vertical lines; only themes 1 and 3 set it, and drawTime reads it
     * to place their middle labels.
     */
    protected float longitudesSpacing;//经线 间隔

    private int longitudesNum = DEFAULT_LONGITUDE_NUM;
    private int longitudesTheme = DEFAULT_THEME;//经线 主题
    protected int latitudesUpNum = DEFAULT_LATITUDE_UP_NUM;
    protected int latitudesDownNum = DEFAULT_LATITUDE_DOWN_NUM;
    private int longitudesColor = DEFAULT_LONGITUDE_COLOR;
    private int latitudesColor = DEFAULT_LATITUDE_COLOR;
    private float latLongWidth = DEFAULT_LATITUDE_LONGITUDE_WIDTH;

    /**
     * When false, the volume bars, their labels and the mean line are skipped, and
     * TimeListThread.run zeroes the volume range.
     */
    private boolean isDrawVol = true;//是否绘制底部成交量
    /**
     * isDrawOutside moves the axis labels and the price and percent crosshair boxes out of the
     * chart into the left and right margins.
     */
    private boolean isDrawLongitudes, isDrawLatitudes, isDrawOutside;//是否绘制内部纵横线，是否绘制外部纵横线
    /**
     * Slot count used by theme 1. maxDate splits the usable width into that many slots, so it
     * bounds how many points are drawn and fixes where each index lands.
     */
    private final int MAX_DATE = 1440;//最大时间跨度（即数据源的时间跨度）
    private int maxDate = MAX_DATE;//经线主题时用到的数组长度
    OnTimeListener timeListener;
    private Runnable mRunnable;
    private String TAG = "TimeChartView";
    private DashPathEffect mDashPathEffect;
    private OnTimeChartClickListener mOnTimeChartClickListener;

    /**
     * True while the crosshair is drawn; while it is true, TimeListThread.run does not request a
     * redraw.
     */
    boolean isShowCross;// 是否显示十字线
    /**
     * Latest finger position, used to pick the data point under the crosshair.
     */
    private float movedX;
    private float movedY;
    /**
     * Where the current gesture began; move, up and pointer-down events test this start position,
     * not the current one, against the chart margins.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Single reusable runnable for data loads; setTimesList refills it rather than creating a new
     * one each time.
     */
    private TimeListThread mTimeListThread;


    ExecutorService executorService = ThreadPools.executor;
    /**
     * Number of decimals for prices in the axis labels, the crosshair box and the label-width
     * measurement.
     */
    private int num = 2;

    /**
     * Theme ids accepted by setLongitudesTheme; each selects a vertical-line layout, a set of time
     * labels and a maxDate slot count.
     */
    public static class LongitudesTheme {
        public static final int theme1 = 1;//外汇主题
        public static final int theme2 = 2;//上证所
        public static final int theme3 = 3;
        public static final int theme4 = 4;
        public static final int theme5 = 5;
        public static final int theme6 = 6;
        public static final int theme7 = 7;
        public static final int theme8 = 8;


        /**
         * Maps a market code to a theme id; any other code, including null, gives 0, which
         * setLongitudesTheme then turns into theme 1.
         */
        public static int getLongitudesThemeByCode(String code) {
            int longitudesTheme = 0;
            if ("SGE".equals(code))
                longitudesTheme = LongitudesTheme.theme2;
            else if ("GOLD".equals(code))
                longitudesTheme = LongitudesTheme.theme1;
            else if ("FOREX".equals(code))
                longitudesTheme = LongitudesTheme.theme1;
            else if ("PG".equals(code))
                longitudesTheme = LongitudesTheme.theme1;
            return longitudesTheme;
        }

    }

    /**
     * Receives a short tap on the chart, as detected in onTouchEvent.
     */
    public interface OnTimeChartClickListener {
        public void click(View v);
    }

    /**
     * listener receives the whole list and the index under the crosshair on every crosshair move;
     * isMove receives whether the crosshair is shown and its x, and is also called with false on a
     * release that is not a tap.
     */
    public interface OnTimeListener {
        public void listener(View v, List<TimeData> datas, int position);

        public void isMove(View v, boolean show, float x);
    }

    /**
     * 设置价格显示的位数
     *
     * @param num 价格显示的位数
     */
    public void setNum(int num) {
        // The label width reserved from num is only remeasured on the next setTimesList load; the
        // labels themselves use the new digit count at once.
        this.num = num;
        invalidate();
    }

    /*
     * 经线主题
     */
    public void setLongitudesTheme(int longitudesTheme) {
        // Out-of-range handling for the theme value. Any value that matches none of the branches
        // below leaves longitudesNum and maxDate at their previous values but still stores the
        // value. Values outside 1..8 fall back to theme 1 first, so they never reach that path.
        if (longitudesTheme < 1 || longitudesTheme > 8)
            longitudesTheme = 1;
        // Each theme fixes the vertical-line count and maxDate. A larger maxDate packs points
        // tighter: 1000 px of usable width gives about 0.69 px per point at 1440 slots but about
        // 1.5 px at 660.
        if (longitudesTheme == LongitudesTheme.theme1) {
            longitudesNum = 3;
            maxDate = MAX_DATE;
        } else if (longitudesTheme == LongitudesTheme.theme2) {
            longitudesNum = 2;
            maxDate = 660;
        } else if (longitudesTheme == LongitudesTheme.theme3) {
            longitudesNum = 2;
            maxDate = 1080;
        } else if (longitudesTheme == LongitudesTheme.theme4) {
            longitudesNum = 3;
            maxDate = 540;
        } else if (longitudesTheme == LongitudesTheme.theme5) {
            longitudesNum = 2;
            maxDate = 225;
        } else if (longitudesTheme == LongitudesTheme.theme6) {
            longitudesNum = 3;
            maxDate = 375;
        } else if (longitudesTheme == LongitudesTheme.theme7) {
            longitudesNum = 3;
            maxDate = 345;
        } else if (longitudesTheme == LongitudesTheme.theme8) {
            longitudesNum = 3;
            maxDate = 465;
        }

        // No redraw is requested here; the new layout appears on the next onDraw.
        this.longitudesTheme = longitudesTheme;
    }

    /**
     * All three constructors run init after the parent setup, so defaults and theme colours are
     * the same however the view is created.
     */
    public TimeChartView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeChartView(Context context) {
        super(context);
        init();
    }

    /**
     * Sets the defaults onDraw relies on: textSize from the 9 dp default, spacing at twice that
     * for the time-label band, theme colours for the grid lines, and the shared label paint. With
     * a textSize of 18 px, spacing starts at 36 px.
     */
    private void init() {
        upMaxData = 0;
        downMaxData = 0;
        isShowCross = false;
        textSize = ToastUtils.getInstance().dp2px(getContext(), DEFAULT_textSize);
        spacing = 2 * textSize;
        isDrawLongitudes = true;
        isDrawLatitudes = true;
        isDrawOutside = false;
        longitudesColor = RaltaRelApplication.themeColors.longitudeColor;
        latitudesColor = RaltaRelApplication.themeColors.latitudeColor;
        // Dash of 5 px on and 5 px off, shared by all grid lines.
        mDashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        // Long-press trigger posted 200 ms after ACTION_DOWN; once it has run, finger moves update
        // the crosshair instead of counting as drags.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                isStartMoved = true;
                invalidate();
            }
        };
        // Shared bold paint for the axis and time labels, also measured in TimeListThread.run to
        // size the label area.
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dataWidth = 0f;
    }

    /**
     * Recomputes layout from the current size on every frame, then draws back to front: grid,
     * price and mean lines, price labels, volume bars and labels, crosshair, and last the optional
     * cover over the volume area. Each step paints over the previous ones, so the cover has to
     * come after the volume chart to hide it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // With no gap between the charts the time labels move to the bottom edge, so the bottom
        // margin is widened by one text height to make room for them.
        if (spacing == 0) {
            setStrokeBottom(textSize);
        }
        // 绘制内部框线
        latitudesSpacing = (height - 2 * getStrokeWidth() - spacing - getStrokeTop() - getStrokeBottom())
                / (latitudesUpNum + latitudesDownNum);

        // latitudesSpacing, computed above, splits the height left after the margins and the label
        // gap across all rows of both charts. Example: height 300, strokeWidth 1, top and bottom
        // 10, spacing 36 and 4 + 2 rows give (300 - 2 - 36 - 10 - 10) / 6 ≈ 40.3, so the price
        // chart is about 161 px tall and ends at about 172 px.
        upChartHeight = latitudesSpacing * latitudesUpNum;
        upChartBottom = latitudesSpacing * latitudesUpNum + getStrokeTop()
                + getStrokeWidth();

        // The volume chart is anchored to the bottom margin; with the numbers above it ends at 300
        // - 10 - 1 = 289 and is about 81 px tall, which leaves exactly the 36 px label gap between
        // the two charts.
        downChartHeight = latitudesSpacing * latitudesDownNum;
        downChartBottom = height - getStrokeBottom()
                - getStrokeWidth();

        // 柱宽，最大为2
        columnWidth = (width - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight())
                / (maxDate);

        // Bar width is the usable width per slot, never more than 2 px; with 1000 px and 1440
        // slots each bar is about 0.69 px wide.
        if (columnWidth > 2)
            columnWidth = 2;
        // 点跟点之间的间隔
        dataSpacing = (width - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()-2)
                / (maxDate-1);

        //数据除以系数  刻度间隔
        upRatio = (upMaxData - upMinData) == 0 ? 0 : upChartHeight / (upMaxData - upMinData);
        // dataSpacing spreads the usable width less 2 px over maxDate - 1 gaps, so index 0 sits 1
        // px inside the left edge and index maxDate - 1 sits 1 px inside the right edge: 998 /
        // 1439 ≈ 0.694 for 1000 px. upRatio falls back to 0 for a flat range, which puts every
        // price point on the chart bottom. downRatio is only needed when volume is drawn.
        if (isDrawVol) {
            downRatio = downChartHeight / (downMaxData - downMinData);
        }

        // One Paint is reused for all shapes; each drawing method sets its own colour and style,
        // and the reset after the grid keeps the dash effect off the price line.
        Paint paint = new Paint();
        if (isDrawLatitudes) {
            drawLatitudes(canvas, paint);
        }

        if (isDrawLongitudes) {
            drawLongitudes(canvas, paint, textPaint);
        }
        paint.reset();
        drawUpLine(canvas, paint);
        // Price labels are drawn after the price line so they stay on top of it.
        drawUpAxisXTitle(canvas, textPaint, dataWidth);
        if (isDrawVol) {
            drawDownColumnChart(canvas, paint);
            drawDownAxisXTitle(canvas, textPaint, dataWidth);
        }
        // The crosshair is drawn over both charts but before the cover, so with the cover shown
        // the volume part of the crosshair is hidden too.
        drawCrossLine(canvas, paint);

        //底部coaver
        drawDownCoverChart(canvas, paint);
    }

    /**
     * 绘制纬线
     *
     * @param canvas
     * @param paint
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        // Dashed horizontal lines at price rows 1 to latitudesUpNum, counted down from the top;
        // the last one lies on upChartBottom, and row 0 at the top edge is not drawn here.
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        // 设置画笔的效果  虚线
        paint.setPathEffect(mDashPathEffect);
        for (int i = 1; i <= latitudesUpNum; i++) {
            canvas.drawLine(getStrokeLeft(), i * latitudesSpacing
                            + getStrokeWidth() + getStrokeTop(), getWidth()
                            - getStrokeRight(), i * latitudesSpacing
                            + getStrokeWidth() + getStrokeTop(),
                    paint);
        }
        // Volume rows are counted up from the bottom margin, so the line for j = latitudesDownNum
        // marks the top of the volume chart; none are drawn when volume is off.
        if (isDrawVol) {
            for (int j = 1; j <= latitudesDownNum; j++) {
                canvas.drawLine(getStrokeLeft(),
                        getHeight() - getStrokeWidth() - getStrokeBottom() - j
                                * latitudesSpacing, getWidth()
                                - getStrokeRight(), getHeight() - getStrokeWidth()
                                - getStrokeBottom() - j * latitudesSpacing,
                        paint);
            }
        }
    }

    /**
     * 绘制经线
     * 整块图的纵向虚线
     *
     * @param canvas
     * @param paint
     * @param textPaint
     */
    private void drawLongitudes(Canvas canvas, Paint paint, TextPaint textPaint) {
        // Draws the vertical grid lines and time labels for the current theme. Each line is drawn
        // in two parts, one over the price chart and one over the volume chart, so the label gap
        // between them stays clear.
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(mDashPathEffect);
        // This is the same span that dataSpacing spreads the slots over, so the line positions are
        // measured on the same scale as the data points.
        float width = getWidth() - getStrokeWidth() * 2 - getStrokeLeft()
                - getStrokeRight() - 2;
        // Theme 1 spaces its lines evenly at width / (longitudesNum + 1): 3 lines over 1000 px
        // fall 250, 500 and 750 px past the left edge, and drawTime centres the three middle
        // labels on them.
        if (longitudesTheme == LongitudesTheme.theme1) {
            longitudesSpacing = width / (longitudesNum + 1);
            for (int i = 1; i <= longitudesNum; i++) {
                canvas.drawLine(longitudesSpacing * i + getStrokeWidth()
                                + getStrokeLeft(), getStrokeWidth()
                                + getStrokeTop(), longitudesSpacing * i + getStrokeWidth()
                                + getStrokeLeft(),
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        longitudesSpacing * i + getStrokeWidth()
                                + getStrokeLeft(),
                        getHeight() - getStrokeWidth() - getStrokeBottom(),
                        longitudesSpacing * i + getStrokeWidth()
                                + getStrokeLeft(),
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum, paint);
            }
            // Five labels for four equal gaps: the first is left-aligned, the last right-aligned,
            // and the middle three are centred on the lines.
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("06:00");
            itemTexts.add("12:00");
            itemTexts.add("18:00");
            itemTexts.add("00:00");
            itemTexts.add("06:00");
            //绘制时间刻度文字
            drawTime(canvas, textPaint, itemTexts);
        } else if (longitudesTheme == LongitudesTheme.theme2) {//上证主题
            // Theme 2 places its lines at fixed fractions of the width, 6.5/11 and 9/11; for 1100
            // px that is 650 and 900 px. Any line after the second reuses point2.
            float point1 = width / 11 * 6.5f;
            float point2 = width / 11 * 9f;
            for (int i = 0; i < longitudesNum; i++) {
                float point = point2;
                if (i == 0) {
                    point = point1;
                }
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            // Labels for fixed-fraction themes are placed inline because drawTime only handles
            // evenly spaced lines.
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("20:00");
            itemTexts.add("02:30/09:00");
            itemTexts.add("13:30");
            itemTexts.add("15:30");
            float textY;
            // The label row sits one text height below the price chart, or on the bottom edge of
            // the view when the gap is 0.
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            // First label left-aligned, last label right-aligned against the right margin, and
            // label 1 and 2 centred on point1 and point2.
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point2;
                    if (i == 1) {
                        point = point1;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        } else if (longitudesTheme == LongitudesTheme.theme3) {
            // Theme 3 spaces two lines evenly, at one third and two thirds of the width, and
            // passes four labels to drawTime.
            longitudesSpacing = width / (longitudesNum + 1);
            for (int i = 1; i <= longitudesNum; i++) {
                canvas.drawLine(
                        longitudesSpacing * i + getStrokeWidth() + getStrokeLeft(),
                        getStrokeWidth() + getStrokeTop(), longitudesSpacing
                                * i + getStrokeWidth() + getStrokeLeft(),
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(longitudesSpacing * i + getStrokeWidth()
                                + getStrokeLeft(), getHeight()
                                - getStrokeWidth() - getStrokeBottom(), longitudesSpacing
                                * i + getStrokeWidth() + getStrokeLeft(),
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum, paint);
            }
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("08:00");
            itemTexts.add("14:00");
            itemTexts.add("20:00");
            itemTexts.add("02:00");
            //绘制时间刻度文字
            drawTime(canvas, textPaint, itemTexts);
        } else if (longitudesTheme == LongitudesTheme.theme4) {
            // Theme 4 puts three lines at 1.5, 2.5 and 4 parts out of 9.5; for 950 px that is 150,
            // 250 and 400 px.
            float point1 = width / 9.5f * 1.5f;
            float point2 = width / 9.5f * 2.5f;
            float point3 = width / 9.5f * 4f;
            for (int i = 0; i < longitudesNum; i++) {
                float point;
                if (i == 0) {
                    point = point1;
                } else if (i == 1) {
                    point = point2;
                } else
                    point = point3;
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            // Five labels: the first and last at the edges, and labels 1, 2 and 3 centred on
            // point1, point2 and point3.
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("09:00");
            itemTexts.add("10:30");
            itemTexts.add("13:30");
            itemTexts.add("21:00");
            itemTexts.add("02:00");
            float textY;
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point3;
                    if (i == 1) {
                        point = point1;
                    } else if (i == 2) {
                        point = point2;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        } else if (longitudesTheme == 5) {
            // Theme 5 puts two lines at 1.25 and 2.25 parts out of 3.75, that is one third and
            // three fifths of the width; 750 px gives 250 and 450 px.
            float point1 = width / 3.75f * 1.25f;
            float point2 = width / 3.75f * 2.25f;
            for (int i = 0; i < longitudesNum; i++) {
                float point = point2;
                if (i == 0) {
                    point = point1;
                }
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            // Four labels: the two edges plus two centred on point1 and point2.
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("09:00");
            itemTexts.add("10:30");
            itemTexts.add("13:30");
            itemTexts.add("15:00");
            float textY;
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point2;
                    if (i == 1) {
                        point = point1;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        } else if (longitudesTheme == 6) {
            // Theme 6 puts three lines at 1.25, 2.25 and 3.75 parts out of 6.25; 625 px gives 125,
            // 225 and 375 px.
            float point1 = width / 6.25f * 1.25f;
            float point2 = width / 6.25f * 2.25f;
            float point3 = width / 6.25f * 3.75f;
            for (int i = 0; i < longitudesNum; i++) {
                float point;
                if (i == 0) {
                    point = point1;
                } else if (i == 1) {
                    point = point2;
                } else
                    point = point3;
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("09:00");
            itemTexts.add("10:30");
            itemTexts.add("13:30");
            itemTexts.add("21:00");
            itemTexts.add("23:30");
            float textY;
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point3;
                    if (i == 1) {
                        point = point1;
                    } else if (i == 2) {
                        point = point2;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        } else if (longitudesTheme == LongitudesTheme.theme7) {
            // Theme 7 uses the same 1.25, 2.25 and 3.75 offsets over 5.75 parts; 575 px gives 125,
            // 225 and 375 px.
            float point1 = width / 5.75f * 1.25f;
            float point2 = width / 5.75f * 2.25f;
            float point3 = width / 5.75f * 3.75f;
            for (int i = 0; i < longitudesNum; i++) {
                float point;
                if (i == 0) {
                    point = point1;
                } else if (i == 1) {
                    point = point2;
                } else
                    point = point3;
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("09:00");
            itemTexts.add("10:30");
            itemTexts.add("13:30");
            itemTexts.add("21:00");
            itemTexts.add("23:00");
            float textY;
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point3;
                    if (i == 1) {
                        point = point1;
                    } else if (i == 2) {
                        point = point2;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        } else if (longitudesTheme == 8) {
            // Theme 8 uses the same offsets over 7.75 parts; 775 px gives 125, 225 and 375 px.
            float point1 = width / 7.75f * 1.25f;
            float point2 = width / 7.75f * 2.25f;
            float point3 = width / 7.75f * 3.75f;
            for (int i = 0; i < longitudesNum; i++) {
                float point;
                if (i == 0) {
                    point = point1;
                } else if (i == 1) {
                    point = point2;
                } else
                    point = point3;
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        latitudesSpacing * latitudesUpNum + getStrokeWidth()
                                + getStrokeTop(), paint);

                canvas.drawLine(
                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom(),

                        getStrokeLeft() + getStrokeWidth() / 2 + point,
                        getHeight() - getStrokeWidth() - getStrokeBottom()
                                - latitudesSpacing * latitudesDownNum,
                        paint);
            }
            textPaint.setColor(RaltaRelApplication.themeColors.textColor);
            textPaint.setAntiAlias(true);
            ArrayList<String> itemTexts = new ArrayList<>();
            itemTexts.add("09:00");
            itemTexts.add("10:30");
            itemTexts.add("13:30");
            itemTexts.add("21:00");
            itemTexts.add("01:00");
            float textY;
            if (spacing != 0) {
                textY = upChartBottom + textSize;
            } else {
                textY = getHeight();
            }
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i == itemTexts.size() - 1) {
                    canvas.drawText(
                            itemTexts.get(i),
                            getWidth() - getStrokeWidth() - getStrokeRight()
                                    - 2 - textPaint.measureText(itemTexts.get(i)), textY,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemTexts.get(i), getStrokeLeft() + getStrokeWidth() + 2,
                            textY, textPaint);
                } else {
                    float point = point3;
                    if (i == 1) {
                        point = point1;
                    } else if (i == 2) {
                        point = point2;
                    }
                    canvas.drawText(
                            itemTexts.get(i),
                            getStrokeWidth() / 2 + getStrokeLeft() + point - textPaint.measureText(itemTexts.get(i)) / 2,
                            textY, textPaint);
                }
            }
        }
    }


    /**
     * 绘制上分区价格线与均线
     *
     * @param canvas
     * @param paint
     */
    private void drawUpLine(Canvas canvas, Paint paint) {
        // Draws the price line and, only while volume is drawn, the mean line. A value's y is
        // upChartBottom - (value - upMinData) * upRatio, so with a range of 9.5 to 10.5 over 161
        // px a close of 10 lands about 80 px above the chart bottom.
        if (data == null) {
            return;
        }
        paint.setStrokeWidth(2f);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(RaltaRelApplication.themeColors.priceLineColor);
        int size = data.size();
        // A single point can't form a path, so it is shown as a 3 px circle at the first slot.
        if (size == 1) {
            canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1, (float) (upChartBottom - (data.get(0).getClose() - upMinData)
                            * upRatio), 3.0f, paint);
        } else {

            // The shared path field is reset so no segments from an earlier frame or method
            // remain.
            path.reset();
            // Points past maxDate have no slot and are left out. With 6 points the loop joins
            // indices 0, 2, 4 and 5.
            for (int i = 0; i < size && i < maxDate; i++) {
                // 隔点取值，最后一个点总是绘制
                if (i % 2 == 1 && i != size - 1) {
                    continue;
                }
                float stopY = (float) (upChartBottom - (data.get(i).getClose() - upMinData)
                        * upRatio);
                float stopX = getStrokeWidth() + getStrokeLeft() + 1
                        + dataSpacing * i;
                // The first kept point starts the path; an empty list leaves the path empty and
                // nothing visible is drawn.
                if (path.isEmpty()) {
                    path.moveTo(stopX, stopY);
                } else {
                    path.lineTo(stopX, stopY);
                }
            }

            canvas.drawPath(path, paint);
        }
        if (isDrawVol) {
            paint.setColor(RaltaRelApplication.themeColors.meanLineColor);
            if (size == 1) {
                // NaN marks a point without a mean value; such points are skipped, so the mean
                // line joins the nearest kept points across the gap.
                if (!Double.isNaN(data.get(0).getStockMeanLine())) {
                    canvas.drawCircle(getStrokeWidth() + getStrokeLeft() + 1, (float) (upChartBottom - (data.get(0).getStockMeanLine() - upMinData)
                            * upRatio), 2.0f, paint);
                }
            } else {
                path.reset();
                for (int i = 0; i < size && i < maxDate; i++) {
                    if (Double.isNaN(data.get(i).getStockMeanLine())) {
                        continue;
                    }
                    // The same even-index thinning as the price line, applied after the NaN check,
                    // so an odd last index is kept only when it has a mean value.
                    if (i % 2 == 1 && i != size - 1) {
                        continue;
                    }
                    float stopY = (float) (upChartBottom - (data.get(i).getStockMeanLine() - upMinData)
                            * upRatio);
                    float stopX = getStrokeWidth() + getStrokeLeft() + 1
                            + dataSpacing * i;
                    if (path.isEmpty()) {
                        path.moveTo(stopX, stopY);
                    } else {
                        path.lineTo(stopX, stopY);
                    }
                }
                canvas.drawPath(path, paint);

            }
        }
    }

    /**
     * Alternative price renderer: a smoothed curve with a translucent fill beneath it, plus a mean
     * line of straight segments. Element 0 is read before the size check, so it expects a
     * non-empty list.
     */
    private void drawCubicUpLine(Canvas canvas, Paint paint) {
        if (data == null) {
            return;
        }

        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        float startX = getStrokeWidth() + getStrokeLeft() + 1;
        float startY = (float) (upChartBottom - (data.get(0).getClose() - upMinData)
                * upRatio);


        paint.setColor(getContext().getResources().getColor(R.color.line_blue));
        int size = data.size();
        //当只有一条数据时。绘制圆点
        if (size == 1) {
            canvas.drawCircle(startX, startY, 3.0f, paint);
        } else {
            path.reset();
            path.moveTo(startX, startY);
            float stopX = 0;
            float stopY = startY;
            float lastX = startX;
            float lastY = startY;
            for (int i = 1; i < data.size() && i < maxDate; i++) {
                stopX = getStrokeWidth() + getStrokeLeft() + 1
                        + dataSpacing * i;
                stopY = (float) (upChartBottom - (data.get(i).getClose() - upMinData)
                        * upRatio);
                // Each segment is a cubic Bezier: the first control point extends the previous
                // segment 20% past lastX, lastY, and the second sits 20% back from the new point
                // toward lastX, lastY. On the first segment startX equals lastX, so the first
                // control point is the start point itself.
                path.cubicTo(lastX + (lastX - startX) * 0.2f, lastY + (lastY - startY) * 0.2f, stopX - (stopX - lastX) * 0.2f,
                        stopY - (stopY - lastY) * 0.2f, stopX, stopY);
                // Slide the window: the old last point becomes the start used for the next control
                // point.
                startX = lastX;
                startY = lastY;
                lastX = stopX;
                lastY = stopY;
            }
            // The fill works on a copy because drawFill closes its path down to the baseline,
            // which would alter the stroke drawn next.
            fillpath.reset();
            fillpath.addPath(path);
            drawFill(canvas, paint, fillpath, getStrokeWidth() + getStrokeLeft() + 1, stopX, upChartBottom);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        // The mean line here is drawn as separate straight segments, with no NaN check and no
        // thinning.
        paint.setColor(getContext().getResources().getColor(R.color.line_yellow));
        startX = 1 + (getStrokeWidth() + getStrokeLeft());
        startY = (float) (upChartBottom - (data.get(0).getStockMeanLine() - upMinData)
                * upRatio);


        if (size == 1) {
            canvas.drawCircle(startX, startY, 2.0f, paint);
        } else {

            for (int i = 1; i < data.size() && i < maxDate; i++) {
                float stopY = (float) (upChartBottom - (data.get(i).getStockMeanLine() - upMinData)
                        * upRatio);
                float stopX = getStrokeWidth() + getStrokeLeft() + 1
                        + dataSpacing * i;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                startX = stopX;
                startY = stopY;
            }

        }

    }


    /**
     * 画上半部分填充背景
     *
     * @param canvas
     * @param paint
     * @param path
     */
    protected void drawFill(Canvas canvas, Paint paint, Path path, float startX, float stopX, float bottom) {
        // Closes the given path down to the baseline at stopX, along it to startX and back to the
        // start, fills it at alpha 50 of 255, then restores full opacity for later strokes. The
        // path passed in is changed by this.
        path.lineTo(stopX, bottom);
        path.lineTo(startX, bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);
        canvas.drawPath(path, paint);
        paint.setAlpha(255);
    }

    /**
     * 上半部分Y坐标标示
     *
     * @param canvas
     * @param textPaint
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint textPaint, float textWidth) {
        // Labels each of the latitudesUpNum + 1 price rows with a price on the left and its change
        // from preclose on the right, stepping down by (upMaxData - upMinData) / latitudesUpNum.
        // Example: range 9.5 to 10.5, 4 rows and preclose 10 give 10.5, 10.25, 10, 9.75, 9.5 with
        // 5.00%, 2.50%, 0.00%, -2.50%, -5.00%.
        textPaint.setColor(RaltaRelApplication.themeColors.textColor);
        textPaint.setAntiAlias(true);
        if (!isDrawOutside) {
            float tempUpMaxData = upMaxData;
            float percent = 0;
            // With no reference price the percent stays 0 for every row instead of dividing by
            // zero.
            if (preclose != 0) {
                percent = (tempUpMaxData - preclose) / preclose * 100;
            }
            float tempTextSize = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                String percentStr = NumberFormatter.getInstance().formatFixed(percent, 2) + "%";
                // Float steps can leave a tiny negative value on the reference row, which would
                // format as -0.00%; it is shown as 0.00% instead.
                if ("-0.00%".equals(percentStr)) {
                    percentStr = "0.00%";
                }
                // Rows after index 2 (lower prices) use the fall colour, rows before it the rise
                // colour, and row 2 the plain colour; with 4 rows, row 2 is the middle row, which
                // holds preclose once the range is centred.
                if (i > 2) {
                    textPaint.setColor(RaltaRelApplication.themeColors.fallColor);
                } else if (i < 2) {
                    textPaint.setColor(RaltaRelApplication.themeColors.riseColor);
                } else {
                    textPaint.setColor(RaltaRelApplication.themeColors.textColor);
                }

                // Baselines keep text inside the chart: the top row sits one text height below the
                // top line, the bottom row 2 px above the bottom line, and middle rows half a text
                // height below their line.
                if (i == 0) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + textSize, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + textSize + latitudesSpacing * i, textPaint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatFixed(Float.valueOf(upMinData), num), getStrokeWidth() + getStrokeLeft()
                                    + 2,
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing
                                    * latitudesUpNum - 2, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, textPaint);
                } else {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + textSize / 2
                                    + latitudesSpacing * i, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2,
                            getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, textPaint);
                }
                // Step down to the next row and recompute its percent from the new price.
                tempUpMaxData -= tempTextSize;
                if (preclose != 0) {
                    percent = (tempUpMaxData - preclose) / preclose * 100;
                }
            }
        } else {
            // Outside mode right-aligns prices 12 px left of the left margin and puts percents 12
            // px right of the right margin, so those margins set through setDrawOutside need room
            // for the text; row positions match inside mode.
            float tempUpMaxData = upMaxData;
            float percent = 0;
            if (preclose != 0) {
                percent = (tempUpMaxData - preclose) / preclose * 100;
            }
            float tempTextSize = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                String percentStr = NumberFormatter.getInstance().formatFixed(percent, 2) + "%";
                if ("-0.00%".equals(percentStr)) {
                    percentStr = "0.00%";
                }
                if (i > 2) {
                    textPaint.setColor(RaltaRelApplication.themeColors.fallColor);
                } else if (i < 2) {
                    textPaint.setColor(RaltaRelApplication.themeColors.riseColor);
                } else {
                    textPaint.setColor(RaltaRelApplication.themeColors.textColor);
                }

                if (i == 0) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num)),
                            getStrokeWidth() + getStrokeTop() + textSize
                                    + latitudesSpacing * i, textPaint);
                    canvas.drawText(
                            percentStr,
                            getWidth() - getStrokeRight() + 12,
                            getStrokeWidth() + getStrokeTop() + textSize
                                    + latitudesSpacing * i, textPaint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num)),
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, textPaint);
                    canvas.drawText(
                            percentStr,
                            getWidth() - getStrokeRight() + 12,
                            getStrokeWidth() + getStrokeTop() + latitudesSpacing * i - 2, textPaint);
                } else {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(tempUpMaxData), num)),
                            getStrokeWidth() + getStrokeTop() + textSize / 2
                                    + latitudesSpacing * i, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12,
                            getStrokeWidth() + getStrokeTop() + textSize / 2 + latitudesSpacing * i, textPaint);
                }
                tempUpMaxData -= tempTextSize;
                if (preclose != 0) {
                    percent = (tempUpMaxData - preclose) / preclose * 100;
                }
            }
        }

    }

    /**
     * 绘制下分区柱状交易量图
     *
     * @param canvas
     * @param paint
     */
    private void drawDownColumnChart(Canvas canvas, Paint paint) {
        // Draws one vertical bar per point up to maxDate, columnWidth wide, rising from
        // downChartBottom by volume * downRatio.
        if (data == null) {
            return;
        }

        paint.setStrokeWidth(columnWidth);
        paint.setAntiAlias(true);
        double openData;
        double closeData;
        for (int i = 0; i < data.size() && i < maxDate; i++) {
            float height = (float) data.get(i).getCjl();
            // Points with zero or negative volume get no bar.
            if (height <= 0) {
                continue;
            }
            closeData = data.get(i).getClose();
            // Bar colour compares the close with the previous point's close, or with preclose for
            // the first point: higher uses the rise colour, lower the fall colour, equal the plain
            // text colour.
            if (i > 0) {
                openData = data.get(i - 1).getClose();
            } else {
                openData = preclose;
            }
            if (closeData > openData) {
                paint.setColor(RaltaRelApplication.themeColors.riseColor);
            } else if (closeData < openData) {
                paint.setColor(RaltaRelApplication.themeColors.fallColor);
            } else {
                paint.setColor(RaltaRelApplication.themeColors.textColor);
            }
            // Bars share the x positions of the price points, so the crosshair lines up with both
            // charts.
            float posX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing
                    * i;
            canvas.drawLine(posX, downChartBottom, posX, downChartBottom
                    - height * downRatio, paint);

        }
    }

    /**
     * 绘制下分区X轴标示
     *
     * @param canvas
     * @param textPaint
     */
    private void drawDownAxisXTitle(Canvas canvas, TextPaint textPaint, float textWidth) {
        // Labels the latitudesDownNum + 1 volume rows from the bottom up, stepping by (downMaxData
        // - downMinData) / latitudesDownNum, and the bottom row always reads 0. Example: a range
        // of 0 to 5000 with 2 rows gives 0, 2500 and 5000 in compact form.
        textPaint.setColor(RaltaRelApplication.themeColors.textColor);
        textPaint.setAntiAlias(true);
        if (!isDrawOutside) {
            float tempDownMinWidth = downMinData;
            float tempTextSize = (downMaxData - downMinData)
                    / latitudesDownNum;
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                // The top label sits one text height below the volume chart's top line, the bottom
                // label 2 px above the bottom line, and middle labels half a text height below
                // their line.
                if (i == latitudesDownNum) {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float
                                    .valueOf(tempDownMinWidth), 2, false), getStrokeWidth()
                                    + getStrokeLeft() + 2,
                            downChartBottom + textSize - latitudesSpacing * i,
                            textPaint);
                } else if (i == 0) {
                    canvas.drawText("0", getStrokeWidth() + getStrokeLeft() + 2,
                            downChartBottom - latitudesSpacing * i - 2, textPaint);
                } else {
                    canvas.drawText(NumberFormatter.getInstance().formatCompact(Float
                                    .valueOf(tempDownMinWidth), 2, false), getStrokeWidth()
                                    + getStrokeLeft() + 2,
                            downChartBottom + textSize / 2 - latitudesSpacing
                                    * i, textPaint);
                }
                tempDownMinWidth += tempTextSize;
            }
        } else {
            // Outside mode right-aligns the same labels 12 px left of the left margin.
            float tempDownMinWidth = downMinData;
            float tempTextSize = (downMaxData - downMinData)
                    / latitudesDownNum;
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                if (i == latitudesDownNum) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatCompact(Float.valueOf(tempDownMinWidth), 2, false),
                            getStrokeLeft()
                                    - getStrokeWidth() / 2
                                    - 12
                                    - textPaint.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(tempDownMinWidth), 2, false)),
                            downChartBottom + textSize - latitudesSpacing * i, textPaint);
                } else if (i == 0) {
                    canvas.drawText("0", getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText("0"),
                            downChartBottom - latitudesSpacing * i - 2, textPaint);
                } else {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatCompact(Float.valueOf(tempDownMinWidth), 2, false),
                            getStrokeLeft()
                                    - getStrokeWidth() / 2
                                    - 12
                                    - textPaint.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(tempDownMinWidth), 2, false)),
                            downChartBottom + textSize / 2 - latitudesSpacing * i, textPaint);
                }
                tempDownMinWidth += tempTextSize;
            }
        }
    }

    /**
     * Draws time labels for evenly spaced themes: first left-aligned, last right-aligned, and
     * label i centred at longitudesSpacing * i, so the list needs longitudesNum + 2 entries to
     * label every line and both edges.
     */
    private void drawTime(Canvas canvas, TextPaint textPaint, ArrayList<String> items) {
        textPaint.setColor(RaltaRelApplication.themeColors.textColor);
        textPaint.setAntiAlias(true);
        float textY;
        if (spacing != 0) {
            textY = upChartBottom + textSize;
        } else {
            textY = getHeight();
        }

        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() - 1) {
                canvas.drawText(items.get(i), getWidth() - getStrokeWidth() - getStrokeRight() - 2 - textPaint.measureText(items.get(i)), textY, textPaint);
            } else if (i == 0) {
                canvas.drawText(items.get(i), getStrokeWidth() + getStrokeLeft() + 2, textY, textPaint);
            } else {
                canvas.drawText(items.get(i), getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i - textPaint.measureText(items.get(i)) / 2, textY, textPaint);
            }
        }
    }


    /**
     * 绘制十字线
     *
     * @param canvas
     * @param paint
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {
        // Draws the crosshair and its value boxes; it returns at once unless viewCrossLineSimple
        // or viewCrossLine has picked a point and set all the values read here.
        if (!isShowCross)
            return;

        // The horizontal line and the upper vertical line stop 12 px short of the point on each
        // side, clamped to the chart edges, leaving a gap around the 6 px dot; in the volume chart
        // the vertical line spans the full height.
        paint.setStrokeWidth(1f);
        paint.setColor(RaltaRelApplication.themeColors.crossLineColor);
        paint.setAntiAlias(true);
        //十字线横线向左
        canvas.drawLine(getStrokeLeft() + getStrokeWidth(), crossY, crossX - 12 < getStrokeLeft() + getStrokeWidth() ? getStrokeLeft() + getStrokeWidth() : crossX - 12, crossY, paint);
        //十字线横线向右
        canvas.drawLine(crossX + 12 > getWidth() - getStrokeWidth() - getStrokeRight() ? getWidth() - getStrokeWidth() - getStrokeRight() : 12 + crossX, crossY, getWidth() - getStrokeWidth() - getStrokeRight(), crossY, paint);

        //上方向的十字线
        canvas.drawLine(crossX, getStrokeWidth() + getStrokeTop(), crossX, crossY - 12 < getStrokeWidth() + getStrokeTop() ? getStrokeWidth() + getStrokeTop() : crossY - 12, paint);
        //下方向的十字线
        canvas.drawLine(crossX, crossY + 12 > upChartBottom ? upChartBottom : 12 + crossY, crossX, upChartBottom, paint);
        if (isDrawVol) {
            canvas.drawLine(crossX, getHeight()
                            - getStrokeWidth() - getStrokeBottom(), crossX,
                    downChartBottom - downChartHeight,
                    paint);
        }


        // A separate paint for the dot, so the shared paint's stroke settings don't apply to it.
        Paint pointPaint = new Paint();
        pointPaint.setColor(RaltaRelApplication.themeColors.crossPointColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setAlpha(255);

        canvas.drawCircle(crossX, crossY, 6, pointPaint);

        TextPaint cursorPaint = new TextPaint();
        cursorPaint.setColor(RaltaRelApplication.themeColors.cursorTextColor);
        cursorPaint.setTextSize(textSize);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The price uses num decimals; the percent always uses 2 decimals and a % sign.
        String leftCursorStr = NumberFormatter.getInstance().formatFixed(Float.valueOf(leftData), num);
        String rightCursorStr;
        String bottomCursorStr;


        rightCursorStr = NumberFormatter.getInstance().formatFixed(rightData, 2) + "%";

        // Inside mode: the price box hugs the left margin and the percent box the right margin,
        // both inside the chart at the crosshair height.
        if (!isDrawOutside) {
            //确定 y坐标
            float cursorY;
            // Boxes are textSize + 6 px tall and centred on cursorY. With textSize 18 the
            // half-height is 12, so a crosshair at y 15 with the top edge at 11 moves the box
            // centre down to 23; the next test likewise keeps the box above upChartBottom.
            if (crossY - (textSize + 6) / 2 > getStrokeTop() + getStrokeWidth()) {
                cursorY = crossY;//可以自由移动
            } else {//处理上边界效果
                cursorY = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
            }
            if (cursorY + (textSize + 6) / 2 >= upChartBottom) {//处理下边界效果
                cursorY = upChartBottom - (textSize + 6) / 2;
            }

            float cursorWidth = ToastUtils.getInstance().dp2px(getContext(), 10);//文字边框像素宽度

            // Each box is painted twice over the same rectangle, first with the parent's white
            // rounded-rect paint and then with its black one.
            float leftCursorW = cursorPaint.measureText(leftCursorStr);
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, cursorY - (textSize + 6) / 2,
                            getStrokeLeft() + getStrokeWidth() / 2 + leftCursorW + cursorWidth, cursorY + (textSize + 6) / 2),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, cursorY - (textSize + 6) / 2,
                            (getStrokeLeft() + getStrokeWidth() / 2) + leftCursorW + cursorWidth, cursorY + (textSize + 6) / 2),
                    5, 5, getBlackRoundRectPaint(paint));//中间黑色区域
            // The price text uses the point's own colour.
            cursorPaint.setColor(leftRightDataColor[0]);
            canvas.drawText(leftCursorStr, getStrokeLeft() + getStrokeWidth() / 2 + cursorWidth / 2, cursorY + textSize / 2 - 3, cursorPaint);

            cursorPaint.setColor(leftRightDataColor[2]);
            // Only a positive change gets a leading plus sign; zero and negative values keep the
            // formatter's text.
            if (rightData > 0f) {
                rightCursorStr = "+" + rightCursorStr;
            }

            float rightCursorW = cursorPaint.measureText(rightCursorStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - rightCursorW - cursorWidth,
                            cursorY - (textSize + 6) / 2,
                            getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1,
                            cursorY + (textSize + 6) / 2),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - rightCursorW - cursorWidth, cursorY - (textSize + 6) / 2,
                            getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, cursorY + (textSize + 6) / 2),
                    5, 5, getBlackRoundRectPaint(paint));
            cursorPaint.setColor(leftRightDataColor[1]);
            canvas.drawText(rightCursorStr,
                    (getWidth() - getStrokeRight() - getStrokeWidth() / 2 - rightCursorW - cursorWidth / 2),
                    cursorY + textSize / 2 - 3, cursorPaint);

            /*底部区域坐标*/
            cursorPaint.setColor(leftRightDataColor[2]);
            float bottomCursorX;
            float bottomCursorY;

            //上分区底部数据
            bottomCursorY = upChartBottom - textSize / 2 - 3;
            // The time box sits on the bottom edge of the price chart, centred on crossX and
            // clamped between the margins; near the left edge it starts at the margin instead.
            float bottomCursorW = cursorPaint.measureText(bottomTimeData);
            bottomCursorX = crossX - (bottomCursorW + cursorWidth) / 2;
            if (bottomCursorX <= getStrokeLeft() + getStrokeWidth() / 2) {
                bottomCursorX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (bottomCursorX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth) {
                bottomCursorX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth;
            }

            //矩形绘制
            canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, upChartBottom),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, upChartBottom),
                    5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, bottomCursorX + cursorWidth / 2, bottomCursorY + textSize / 2, cursorPaint);

            // The volume box is placed the same way on the bottom edge of the volume chart.
            if (isDrawVol) {
                bottomCursorY = downChartBottom - textSize / 2 - 3;
                bottomCursorStr = NumberFormatter.getInstance().formatCompact(Float.valueOf(bottomData), 2, false);
                bottomCursorW = cursorPaint.measureText(bottomCursorStr);
                bottomCursorX = crossX - (bottomCursorW + cursorWidth) / 2;
                if (bottomCursorX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    bottomCursorX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (bottomCursorX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth) {
                    bottomCursorX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth;
                }

                canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, downChartBottom),
                        5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, downChartBottom),
                        5, 5, getBlackRoundRectPaint(paint));

                canvas.drawText(bottomCursorStr, bottomCursorX + cursorWidth / 2, bottomCursorY + textSize / 2, cursorPaint);
            }

        } else {
            //确定 y坐标
            float cursorY;
            if (crossY - (textSize + 6) / 2 > getStrokeTop() + getStrokeWidth()) {
                cursorY = crossY;//可以自由移动
            } else {//处理上边界效果
                cursorY = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
            }
            if (cursorY + (textSize + 6) / 2 >= upChartBottom) {//处理下边界效果
                cursorY = upChartBottom - (textSize + 6) / 2;
            }

            float cursorWidth = ToastUtils.getInstance().dp2px(getContext(), 10);//文字边框像素宽度

            // Outside mode: the price box sits in the left margin ending at the chart edge, and
            // the percent box in the right margin starting at it. Text in this branch keeps the
            // cursor text colour, as leftRightDataColor is not applied here.
            float leftCursorW = cursorPaint.measureText(leftCursorStr);
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - leftCursorW - cursorWidth + 1, cursorY - (textSize + 6) / 2,
                            getStrokeLeft() - getStrokeWidth() / 2, cursorY + (textSize + 6) / 2),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - leftCursorW - cursorWidth + 1, cursorY - (textSize + 6) / 2,
                            getStrokeLeft() - getStrokeWidth() / 2, cursorY + (textSize + 6) / 2),
                    5, 5, getBlackRoundRectPaint(paint));//中间黑色区域
            canvas.drawText(leftCursorStr, getStrokeLeft() - getStrokeWidth() / 2 - leftCursorW - cursorWidth / 2, cursorY + textSize / 2 - 3, cursorPaint);

            if (rightData > 0f) {
                rightCursorStr = "+" + rightCursorStr;
            }

            float rightCursorW = cursorPaint.measureText(rightCursorStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), cursorY - (textSize + 6) / 2, getWidth() - getStrokeRight() + rightCursorW + cursorWidth, cursorY + (textSize + 6) / 2 - 1),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), cursorY - (textSize + 6) / 2, rightCursorW + (getWidth() - getStrokeRight()) + cursorWidth, cursorY + (textSize + 6) / 2 - 1),
                    5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(rightCursorStr,
                    (getWidth() - getStrokeRight() + cursorWidth / 2),
                    cursorY + textSize / 2 - 3, cursorPaint);

            float bottomCursorX;
            float bottomCursorY;

            //上分区底部数据
            float bottomCursorW = cursorPaint.measureText(bottomTimeData);
            // The time and volume boxes are placed as in inside mode.
            bottomCursorY = upChartBottom - textSize / 2 - 3;
            bottomCursorX = crossX - (bottomCursorW + cursorWidth) / 2;
            if (bottomCursorX <= getStrokeLeft() + getStrokeWidth() / 2) {
                bottomCursorX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (bottomCursorX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth) {
                bottomCursorX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth;
            }

            //矩形绘制
            canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, upChartBottom),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, upChartBottom),
                    5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, bottomCursorX + cursorWidth / 2, bottomCursorY + textSize / 2, cursorPaint);


            if (isDrawVol) {
                bottomCursorStr = NumberFormatter.getInstance().formatCompact(Float.valueOf(bottomData), 2, false);
                bottomCursorW = cursorPaint.measureText(bottomCursorStr);
                bottomCursorY = downChartBottom - textSize / 2 - 3;
                bottomCursorX = crossX - (bottomCursorW + cursorWidth) / 2;
                if (bottomCursorX <= getStrokeLeft() + getStrokeWidth() / 2) {
                    bottomCursorX = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (bottomCursorX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth) {
                    bottomCursorX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomCursorW - cursorWidth;
                }

                canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, downChartBottom),
                        5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(bottomCursorX, bottomCursorY - textSize / 2 - 3, bottomCursorX + bottomCursorW + cursorWidth, downChartBottom),
                        5, 5, getBlackRoundRectPaint(paint));

                canvas.drawText(bottomCursorStr, bottomCursorX + cursorWidth / 2, bottomCursorY + textSize / 2, cursorPaint);
            }
        }
    }


    public void drawDownCoverChart(Canvas canvas, Paint paint) {
        if (isShowDownCover) {
            // The reset clears any path effect, style or width left by earlier drawing.
            paint.reset();
            paint.setStrokeWidth(getStrokeWidth());
            paint.setColor(getStrokeColor());
            paint.setAntiAlias(true);
            canvas.drawLine(getStrokeLeft(), getHeight() - downChartHeight - getStrokeWidth() - 4, getWidth() - getStrokeRight(), getHeight() - downChartHeight - getStrokeWidth() - 4, paint);

            paint.reset();
            //填充白色
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, getHeight() - downChartHeight - getStrokeWidth() - 3, getWidth() - getStrokeRight(), getHeight() + getStrokeWidth(), paint);
        }
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // A press held 200 ms starts the crosshair, a move over 50 px before that counts as a drag
        // and keeps the crosshair off for the rest of the gesture, and a release within 30 px with
        // neither counts as a tap. Gestures that start outside the left and right margins go to
        // the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                //在可滑动区域手指落下才有效
                if ((touchDownX < getStrokeLeft()) || (touchDownX > (getWidth() - getStrokeRight()))) {
                    return super.onTouchEvent(event);
                }

                // The crosshair starts from the press point, flags are cleared for the new
                // gesture, and any pending long-press runnable is replaced by a fresh 200 ms one.
                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;
                if (mRunnable != null) {
                    removeCallbacks(mRunnable);
                    postDelayed(mRunnable, 200);
                }

                // The parent is kept from intercepting from the first touch, so a scrolling
                // container doesn't take the gesture before the long press fires.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The margin test uses touchDownX, the start of the gesture, not the current x.
                if ((touchDownX < getStrokeLeft()) || (touchDownX > (getWidth() - getStrokeRight()))) {
                    return super.onTouchEvent(event);
                }
                // Distance is measured per axis from the press point; a move from x 100 to x 160
                // before the long press marks a drag.
                if (((Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 50) || (Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 50)) && !isStartMoved) {//未开始十字线时滑动距离大于50视为滑动
                    isMoved = true;
                }
                // After the long press each move snaps the crosshair to the point nearest the
                // finger.
                if (isStartMoved && !isMoved) {
                    movedX = event.getX();
                    movedY = event.getY();

                    viewCrossLineSimple();
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((touchDownX < getStrokeLeft()) || (touchDownX > (getWidth() - getStrokeRight()))) {
                    return super.onTouchEvent(event);
                }
                // A tap goes to the click listener and hides the crosshair; isMove is not called
                // on this path.
                if (!isStartMoved
                        && !isMoved
                        && Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) < 30
                        && Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) < 30
                        && mOnTimeChartClickListener != null) {
                    mOnTimeChartClickListener.click(this);
                    isReleased = true;
                    isShowCross = false;
                    isStartMoved = false;
                    invalidate();
                    return true;
                }
                // Any other release hides the crosshair and tells the listener, passing false and
                // the last crosshair x.
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                if (timeListener != null) {
                    timeListener.isMove(this, isShowCross, crossX);
                }
                invalidate();
                return true;
            // A second finger that goes down while the gesture started inside the chart is
            // consumed here.
            case MotionEvent.ACTION_POINTER_DOWN:
                if ((touchDownX < getStrokeLeft()) || (touchDownX > (getWidth() - getStrokeRight()))) {
                    return super.onTouchEvent(event);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击事件
     *
     * @param mOnTimeChartClickListener
     */
    public void setOnTimeChartClickListener(OnTimeChartClickListener mOnTimeChartClickListener) {
        this.mOnTimeChartClickListener = mOnTimeChartClickListener;
    }


    /**
     * Loads new data: the pending load is removed, the single runnable is refilled or created, and
     * it is posted to the handler. downMaxData is not a parameter; run derives it from the
     * volumes.
     */
    public void setTimesList(List<TimeData> datas, float upMaxData, float upMinData, float downMinData,
                             float preclose, boolean isHighLow) {
        // Removing the pending post first means two calls in a row apply only the second set of
        // values.
        handler.removeCallbacks(mTimeListThread);
        if (mTimeListThread == null) {
            mTimeListThread = new TimeListThread(datas, upMaxData, upMinData, downMinData, preclose, isHighLow);
        } else {
            mTimeListThread.setData(datas, upMaxData, upMinData, downMinData, preclose, isHighLow);
        }
        handler.post(mTimeListThread);
    }

    public GridChartView settextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public float gettextSize() {
        return textSize;
    }

    /**
     * Values below 3 become 3; setLongitudesTheme later overwrites this count.
     */
    public GridChartView setLongitudesNum(int longitudesNum) {
        this.longitudesNum = longitudesNum < 3 ? 3 : longitudesNum;
        return this;
    }

    /**
     * Values below 3 become 4, not 3.
     */
    public GridChartView setLatitudesUpNum(int latitudesNum) {
        this.latitudesUpNum = latitudesNum < 3 ? 4 : latitudesNum;
        return this;
    }

    public GridChartView setLongitudesColor(int longitudesColor) {
        this.longitudesColor = longitudesColor;
        return this;
    }

    /**
     * 设置经纬线的宽度
     *
     * @param latLongWidth
     * @return
     */
    public GridChartView setLatLongWidth(float latLongWidth) {
        // Widths under 1 px are raised to 1.
        this.latLongWidth = latLongWidth < 1 ? 1 : latLongWidth;
        return this;
    }


    public boolean isDrawLongitudes() {
        return isDrawLongitudes;
    }

    public GridChartView setDrawLongitudes(boolean isDrawLongitudes) {
        this.isDrawLongitudes = isDrawLongitudes;
        return this;
    }

    public boolean isDrawLatitudes() {
        return isDrawLatitudes;
    }

    public boolean isDrawVol() {
        return isDrawVol;
    }

    /**
     * @param isDrawVol 是否绘制底部成交量
     */
    public void setIsDrawVol(boolean isDrawVol) {
        // Turning volume off hands its rows to the price chart, giving 0 volume rows and 6 price
        // rows; turning it back on does not restore the row counts.
        this.isDrawVol = isDrawVol;
        if (!isDrawVol) {
            latitudesDownNum = 0;
            latitudesUpNum = 3 + 3;
        }
    }


    public GridChartView setDrawLatitudes(boolean isDrawLatitudes) {
        this.isDrawLatitudes = isDrawLatitudes;
        return this;
    }

    /**
     * Values strictly between 0 and 9 are ignored; above 18 the text size becomes half the gap, so
     * 24 gives 12; 0, negative values and 9 to 18 are stored as given. A gap of 0 moves the time
     * labels to the bottom edge.
     */
    public void setSpacing(float spacing) {
        if (spacing < 9 && spacing > 0) {
            // 间隔过小时不作修改
        } else if (spacing > 18) {//间隔较大时字体取间隔的一半
            this.spacing = spacing;
            textSize = spacing / 2;
        } else {
            this.spacing = spacing;
        }
    }

    // 是否绘制内外部框架线
    public void setDrawOutside(boolean isDrawOutside, float left, float right) {
        // The margins become the label areas in outside mode; the view redraws at once.
        this.isDrawOutside = isDrawOutside;
        setStrokeLeft(left);
        setStrokeRight(right);
        invalidate();
    }

    /**
     * 设置回调
     */
    public void setOnTimeListener(OnTimeListener listener) {
        timeListener = listener;
    }

    /*** 绘制十字线 */
    private void viewCrossLine() {
        // Finds the segment between points i and i + 1 that contains movedX and snaps the
        // crosshair to whichever end is nearer, reporting that index; past the last point it snaps
        // to the last one. The box values are read from point i in both cases. A finger left of
        // the first point, or a one-point list, changes nothing.
        if ((data == null) || (data.size() <= 0)) {
            return;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        for (int i = 0; i < data.size() - 1 && i < maxDate - 1; i++) {
            TimeData startData = data.get(i);
            float startY = (float) (upChartBottom - (startData.getClose() - upMinData)
                    * upRatio);
            float stopY = (float) (upChartBottom - (data.get(i + 1)
                    .getClose() - upMinData) * upRatio);
            float startX = getStrokeWidth() + getStrokeLeft() + 1
                    + dataSpacing * i;
            float stopX = getStrokeWidth() + getStrokeLeft() + 1
                    + dataSpacing * (i + 1);
            float w = stopX - startX;
            float cw = movedX - startX;
            // Example: points at 10 and 12 px with movedX 11.5: cw 1.5 is more than half of w 2,
            // so the crosshair snaps to 12 and index i + 1 is reported.
            if (movedX >= startX && movedX < stopX) {
                isShowCross = true;
                if (cw <= w / 2) {
                    crossX = startX;
                    crossY = startY;

                    leftData = (float) startData.getClose();
                    rightData = (float) startData.getZdf();
                    bottomData = (float) startData.getCjl();
                    bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", startData.getTime() *1000L);
                    int rightColor = RaltaRelApplication.themeColors.cursorDataColor;
                    if (rightData > 0) // 判断涨跌颜色
                        rightColor = RaltaRelApplication.themeColors.cursorRiseColor;
                    else
                        rightColor = RaltaRelApplication.themeColors.cursorFallColor;

                    leftRightDataColor = new int[]{
                            startData.getColor(),
                            rightColor,
                            RaltaRelApplication.themeColors.cursorDataColor};

                    if (timeListener != null) {
                        timeListener.listener(this, data, i);
                        timeListener.isMove(this, isShowCross, crossX);
                    }
                } else {
                    crossX = stopX;
                    crossY = stopY;

                    leftData = (float) startData.getClose();
                    rightData = (float) startData.getZdf();
                    bottomData = (float) startData.getCjl();
                    bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", startData.getTime() *1000L);
                    int rightColor = RaltaRelApplication.themeColors.cursorDataColor;
                    if (rightData > 0) // 判断涨跌颜色
                        rightColor = RaltaRelApplication.themeColors.cursorRiseColor;
                    else
                        rightColor = RaltaRelApplication.themeColors.cursorFallColor;

                    leftRightDataColor = new int[]{
                            startData.getColor(),
                            rightColor,
                            RaltaRelApplication.themeColors.cursorDataColor};

                    if (timeListener != null) {
                        timeListener.listener(this, data, i + 1);
                        timeListener.isMove(this, isShowCross, crossX);
                    }
                }

                invalidate();
                return;
            } else if (movedX >= stopX
                    && (((i + 1) == data.size() - 1) || ((i + 1) == maxDate - 1))) {// 最后一组数据
                // Reached only on the last loop pass, when movedX lies beyond the last point
                // within maxDate; the crosshair sits on that point.
                isShowCross = true;
                crossX = stopX;
                crossY = stopY;

                leftData = (float) startData.getClose();
                rightData = (float) startData.getZdf();
                bottomData = (float) startData.getCjl();
                bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", startData.getTime() *1000L);
                int rightColor = RaltaRelApplication.themeColors.cursorDataColor;
                if (rightData > 0) // 判断涨跌颜色
                    rightColor = RaltaRelApplication.themeColors.cursorRiseColor;
                else
                    rightColor = RaltaRelApplication.themeColors.cursorFallColor;

                leftRightDataColor = new int[]{
                        startData.getColor(),
                        rightColor,
                        RaltaRelApplication.themeColors.cursorDataColor};

                if (timeListener != null) {
                    timeListener.listener(this, data, i + 1);
                    timeListener.isMove(this, isShowCross, crossX);
                }

                invalidate();
                return;
            }
        }

    }


    /**
     * Rounds the finger's offset over dataSpacing to the nearest index, clamps it to the list,
     * then stores the values shown in the boxes and notifies the listener. Example: left edge at
     * 11 px, dataSpacing 0.694 and the finger at 80 px give rint(69 / 0.694) = rint(99.4) = 99.
     */
    private void viewCrossLineSimple() {
        if (data == null || data.size() <= 0)
            return;

        getParent().requestDisallowInterceptTouchEvent(true);

        //得到触摸点在数据源的位置（索引）
        int site = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);

        //确定是否在范围
        if (site >= data.size() - 1) {
            site = data.size() - 1;
        } else if (site <= 0) {
            site = 0;
        }
        // After clamping the index is at most size - 1, so this hides the crosshair only when the
        // list is longer than maxDate + 1 and the finger is beyond slot maxDate.
        if (site > maxDate) {
            isShowCross = false;
        } else {
            TimeData startData = data.get(site);
            isShowCross = true;
            //得到其x坐标
            crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * site;
            crossY = (float) (upChartBottom - (startData.getClose() - upMinData) * upRatio);

            leftData = (float) startData.getClose();
            rightData = (float) startData.getZdf();
            bottomData = (float) startData.getCjl();
            bottomTimeData = ToastUtils.getInstance().formatTime("HH:mm", startData.getTime()*1000L);
            // The int named data shadows the list field here, which is why the listener call below
            // reaches the list through this.data.
            int data = RaltaRelApplication.themeColors.cursorDataColor;

            // Only a positive change gets the rise colour; zero uses the fall colour.
            if (rightData > 0) // 判断涨跌颜色
                data = RaltaRelApplication.themeColors.cursorRiseColor;
            else
                data = RaltaRelApplication.themeColors.cursorFallColor;

            leftRightDataColor = new int[]{
                    startData.getColor(),
                    data,
                    RaltaRelApplication.themeColors.cursorDataColor};

            if (timeListener != null) {
                timeListener.listener(this, this.data, site);
                timeListener.isMove(this, isShowCross, crossX);
            }

            invalidate();
        }
    }

    /**
     * A Runnable posted to the view's handler, so its range work and the field update run on that
     * handler's looper thread; when the view is built on the UI thread this is the thread that
     * runs onDraw.
     */
    class TimeListThread implements Runnable {
        private List<TimeData> data;
        private float upMinData;
        private float downMinData;
        private boolean isHighLow;//是否是高低点
        private float upMaxData;
        /**
         * downMaxData is computed in run rather than passed in.
         */
        private float downMaxData;
        private float preclose;

        public TimeListThread(List<TimeData> datas, float upMaxData,
                              float upMinData, float downMinData, float preclose,
                              boolean isHighLow) {
            this.data = datas;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.downMinData = downMinData;
            this.preclose = preclose;
            this.isHighLow = isHighLow;
        }

        /**
         * Overwrites the stored inputs; setTimesList calls it after removing the previous post.
         */
        public void setData(List<TimeData> datas, float upMaxData,
                     float upMinData, float downMinData, float preclose,
                     boolean isHighLow) {
            this.data = datas;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.downMinData = downMinData;
            this.preclose = preclose;
            this.isHighLow = isHighLow;
        }

        @Override
        public void run() {

            // Builds the price range from the closes and the volume maximum from the volumes, both
            // limited to the first maxDate points.
            if (data != null && data.size() > 0) {
                float firstClose = 0;//第一个数据
                firstClose = (float) data.get(0).getClose();
                Logger.debug(TAG, "first close" + firstClose);
                //判断是走高低点还是走趋势
                if (!isHighLow) {
                    // Without the high-low flag the passed bounds are dropped and the scan starts
                    // from the first close.
                    upMaxData = firstClose;
                    upMinData = firstClose;
                }
                // A bound of 0 counts as unset and is replaced by the first close.
                if (upMaxData == 0) {
                    upMaxData = firstClose;
                }

                if (upMinData == 0) {
                    upMinData = firstClose;
                }

                // When the passed bounds are kept, element 0's close enters only through them,
                // since the scan starts at index 1; closes of 0 or less are skipped. The volume
                // maximum starts at element 0 and is only updated while volume is drawn.
                downMaxData = (float) data.get(0).getCjl();
                for (int i = 1; i < data.size() && i < maxDate; i++) {
                    float tempMaxData = (float) data.get(i).getClose();
                    if (tempMaxData > 0) {
                        upMaxData = (tempMaxData < upMaxData) ? upMaxData
                                : tempMaxData;// 上半部最大值
                        upMinData = (tempMaxData > upMinData) ? upMinData
                                : tempMaxData;// 上半部最小值
                    }

                    if (isDrawVol) {
                        downMaxData = (float) ((data.get(i).getCjl() < downMaxData) ? downMaxData
                                : data.get(i).getCjl());// 下半部最大值
                    }
                }
            } else {
                // Null or empty data leaves the price bounds as passed and the volume maximum at
                // 0.
                downMaxData = 0;
            }

            /**
             * 这个标志位主要是用于分时图的成交量不画坐标和不显示的
             * false为不作图 true为作图
             */
            if (!isDrawVol) {
                downMaxData = 0;
                downMinData = 0;
            }
            Logger.log(TAG, upMaxData + "upMaxData");
            Logger.log(TAG, upMinData + "upMinData");
            Logger.log(TAG, preclose + "preclose");
            //处理upMaxData与upMinData与preclose极端情况下难以对称
            if (preclose == 0) {
                // With no reference price the midpoint of the range is used, which already sits
                // evenly between the bounds; 8 to 12 gives 10 and the steps below change nothing.
                float middle = (upMaxData + upMinData) / 2f;
                preclose = middle;
            }
            if (upMaxData >= preclose
                    && upMinData <= preclose) {//处于上下方就取左右最大值
                // 处理预收线（preclose）与upMaxData、upMinData之间
                // 发生的上下极端距离，如果distance((preClose,upMaxData/upMinData))大，
                // 另一边就（preClose-distance）
                float disMaxprevious = upMaxData - preclose;
                float disMinPrevious = preclose - upMinData;
                // The farther bound is mirrored across preclose. Example: preclose 10, max 10.5,
                // min 9.8 give distances 0.5 and 0.2, so min becomes 9.5 and the range is 9.5 to
                // 10.5.
                if (disMaxprevious >= disMinPrevious) {
                    upMinData = preclose - disMaxprevious;
                } else {
                    upMaxData = preclose + disMinPrevious;
                }
                Logger.log(TAG, upMaxData + "upMaxData1");
                Logger.log(TAG, upMinData + "upMinData1");
            } else if (upMaxData >= preclose
                    && upMinData >= preclose) {//全部处于预收价上方
                // All prices above the reference: the minimum mirrors the maximum, so preclose 10
                // and max 11 give min 9.
                upMinData = preclose - (upMaxData - preclose);
                Logger.log(TAG, upMaxData + "upMaxData2");
                Logger.log(TAG, upMinData + "upMinData2");
            } else {//处于预收价下方
                // All prices below the reference: the maximum mirrors the minimum, so preclose 10
                // and min 9 give max 11; either way preclose ends up in the middle of the range.
                upMaxData = preclose + (preclose - upMinData);
                Logger.log(TAG, upMaxData + "upMaxData3");
                Logger.log(TAG, upMinData + "upMinData3");
            }
            // Label width for the axes: the longer of the formatted price maximum and formatted
            // volume maximum is measured, with the width of 0000.00 as the floor when that string
            // is under 7 characters. upMinWidth holds the length of the volume string.
            int upMaxWidth = NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num).length();
            int upMinWidth = NumberFormatter.getInstance().formatCompact(downMaxData, 2, false).length();
            int big = "0000.00".length();
            dataWidth = 0f;
            if (upMaxWidth > upMinWidth) {
                if (big > upMaxWidth) {
                    dataWidth = textPaint.measureText("0000.00");
                } else {
                    dataWidth = textPaint.measureText(NumberFormatter.getInstance().formatFixed(Float.valueOf(upMaxData), num));
                }
            } else {
                if (big > upMinWidth) {
                    dataWidth = textPaint.measureText("0000.00");
                } else {
                    dataWidth = textPaint.measureText(NumberFormatter.getInstance().formatCompact(Float.valueOf(downMaxData), 2, false));
                }
            }
            // All results are copied to the view together at the end, so onDraw on the same thread
            // sees either the old set or the new one.
            TimeChartView.this.data = this.data;
            TimeChartView.this.upMaxData = upMaxData;
            TimeChartView.this.upMinData = upMinData;
            TimeChartView.this.downMinData = downMinData;
            TimeChartView.this.downMaxData = downMaxData;
            TimeChartView.this.preclose = preclose;

            // While the crosshair is shown no redraw is requested; the new data appears on the
            // next invalidate, such as the one from the next crosshair move.
            if (!isShowCross) {
                postInvalidate();
            }

        }

    }

    /**
     * Width reserved for axis labels, set in TimeListThread.run and passed to the axis-title
     * methods.
     */
    float dataWidth;
    TextPaint textPaint;

    /**
     * Plain handler used as a queue for posted runnables; the no-argument constructor binds it to
     * the looper of the thread that creates the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setIsShowDownCover(boolean isShowDownCover) {
        this.isShowDownCover = isShowDownCover;
    }

    /**
     * True only for a non-null thread that is still running.
     */
    private boolean isAlive(Thread thread) {
        if (thread == null || !thread.isAlive()) {
            return false;
        }
        return true;
    }

    /**
     * Paths reused by the line drawing methods; each method resets them before adding segments.
     */
    Path path = new Path();
    Path fillpath = new Path();
    private boolean isShowDownCover;

    /**
     * Schedules a redraw 500 ms later through the handler.
     */
    public void notifyMa() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 500);
    }
}
