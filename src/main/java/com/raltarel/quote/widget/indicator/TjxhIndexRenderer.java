/*
 * Draws a candlestick overlay with an average line, up and down lines, gradient fills between the
 * average and one of those lines, high/low price labels and tappable signal icons, and computes
 * 6/12/24-period RSI values for the bars. updateData debounces RSI work through a 300 ms post on
 * the chart view, and the runnable publishes the newest RSI12 on RxBus. drawTjxhIndex does every
 * drawing step in one pass and rebuilds the markers list that handleTouch tests against. A hit
 * sets selectedMarker, invalidates the view and starts a two-second Timer whose task clears the
 * selection and calls the RedrawListener on the main thread. All positions come from ChartSettings
 * fields, so a draw uses whatever startIndex, visibleCount and value scale the caller set
 * beforehand.
 */
package com.raltarel.quote.widget.indicator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.image.bitmap.BitmapUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.model.AvgLineIndicatData;
import com.alrevel.quote2.model.HLIndicatData;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.KlineIndicatData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.controller.TJXHIndexHelper;
import com.raltarel.quote.value.FloatValue;
import com.raltarel.quote.widget.ChartSettings;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import quote.Klineindicat;
import quote.Service;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 太极循环指标渲染器
 */
@NBSInstrumented
public class TjxhIndexRenderer {

    /**
     * RSI window lengths; calculateRsi starts each RSI at the bar whose index equals its length,
     * and the nested checks rely on the order 6 < 12 < 24.
     */
    private int[] periods = {6, 12, 24};
    /**
     * Weights of the previous average in the smoothing step, each one less than its period, so avg
     * = (current + (n-1)*previous)/n; they are computed once from the initial periods at field
     * initialisation.
     */
    private int[] periodMinusOne = {periods[0] - 1, periods[1] - 1, periods[2] - 1};

    // 上一个rsi12值
    private double lastRsi12 = 50d;

    /**
     * Height of the gradients' own coordinate space; fillBetween scales this span onto the pixel
     * height of each filled area.
     */
    private static final float GRADIENT_HEIGHT = 100F;
    /**
     * Visible first and last bar indices from the previous draw; a change in either clears the
     * selected marker.
     */
    private int lastStartIndex;
    private int lastEndIndex;
    /**
     * Matched by bar time while drawing, so it survives redraws of the same range; set by
     * hitTestMarker and cleared by RedrawTask or by a change of the visible range.
     */
    private SignalMarker selectedMarker; // 当前选中的信号标记
    /**
     * Called on the main thread after RedrawTask clears the selection; while null, the selection
     * is cleared without a refresh.
     */
    private RedrawListener refreshListener;

    /**
     * Start and end colours of the up-side gradient; RED_START_COLOR also tags SignalPoints, and
     * drawSegmentFill compares against it to choose which line to fill against.
     */
    private static final int RED_START_COLOR = Color.parseColor("#ccFFABAD");
    private static final int RED_END_COLOR = Color.parseColor("#88FFE7E7");
    /**
     * GREEN_START_COLOR tags the other fill side; drawSegmentFill treats any colour other than
     * RED_START_COLOR this way.
     */
    private static final int GREEN_START_COLOR = Color.parseColor("#88ECFFF1");
    private static final int GREEN_END_COLOR = Color.parseColor("#cc8FE5A7");
    private static final int YELLOW_START_COLOR = Color.parseColor("#ccE4DC84");
    private static final int YELLOW_END_COLOR = Color.parseColor("#88E4DC84");

    /**
     * Shared by the price label boxes and by the marker label bitmaps drawn in drawMarker.
     */
    Paint labelBgPaint = new Paint(); // 端点label背景色
    /**
     * Rebuilt on every drawTjxhIndex pass that reaches the signal step, so it only holds icons
     * drawn in that pass.
     */
    private List<SignalMarker> markers = new ArrayList<>(); // 信号标记点,用于记录信号标记在视图上显示的坐标位置，以用于触摸交互
    private Paint labelLinePaint = new Paint(); // 画label引导线和画买入卖出信号的画笔
    private TextPaint labelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 端点label文字画笔
    /**
     * Line colour per marker type, read in drawMarker; all four types have an entry, so the lookup
     * never returns null for a MarkerType.
     */
    private static ImmutableMap<MarkerType, Integer> MARKER_COLORS = new ImmutableMap.Builder<MarkerType, Integer>()
            .put(MarkerType.OPENMORE, Color.parseColor("#FF0000"))
            .put(MarkerType.OPENNULL, Color.parseColor("#00BF1D"))
            .put(MarkerType.BUYMORE, Color.parseColor("#F3BD0B"))
            .put(MarkerType.BUYNULL, Color.parseColor("#F3BD0B"))
            .build();
    /**
     * Bars whose average lies fully above or below the candle body, in visible order; cleared at
     * the start of each draw and then grouped into contiguous runs for filling.
     */
    List<SignalPoint> fillPoints = new ArrayList<>();
    /**
     * One shared runnable, so updateData can remove a pending run before posting the next one.
     */
    RsiUpdater rsiUpdater = new RsiUpdater();

    // 未点中图标的宽高
    private int iconWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 22);
    /**
     * Converted from dp once at construction; the height also sets how far each marker centre sits
     * from the high or low price.
     */
    private int iconHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 22);
    // 选中状态图标的宽高
    private int clickedIconWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 22);
    private int clickedIconHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 22);
    /**
     * Decoded once in the constructor and scaled to the icon size each time one is drawn.
     */
    private Bitmap taijiRedIcon;
    private Bitmap taijiGreenIcon;
    private Bitmap taijiYellowUpIcon;
    private Bitmap taijiYellowDownIcon;
    private Bitmap clickedRedIcon;
    private Bitmap clickedGreenIcon;
    private Bitmap clickedYellowDownIcon;
    private Bitmap clickedYellowUpIcon;
    // 买卖信号极点的图标
    private Bitmap shellMoreIcon;
    private Bitmap shellNullIcon;
    private Bitmap buyMoreNullIcon;
    // 选中标记对应的太极图标
    private Bitmap currentIcon;

    /**
     * Index 0 colours the average line, 2 the up line and 3 the down line; the array is also
     * handed to the view as its indicator colours.
     */
    protected int[] lineColors = {Color.parseColor("#F062F0"), Color.parseColor("#F062F0"), Color.parseColor("#FFABAD"), Color.parseColor("#8FE5A7")};

    /**
     * Signal records matched to bars by time in drawTjxhIndex; the merge there assumes ascending
     * time order, like the bar list.
     */
    protected List<KlineIndicatData> indicatDataList;

    /**
     * 太极循环信号距离触点的容错区域(如果触点距离该半径内有信号，则认为触点时触碰到了有效信号)
     */
    private double touchRadius = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 28);
    /**
     * Fill paint whose shader is switched between the two gradients for each area.
     */
    private Paint shaderPaint;
    /**
     * Both gradients run from y=0 to GRADIENT_HEIGHT and are moved onto each area through
     * gradientMatrix instead of being rebuilt.
     */
    private LinearGradient upGradient, downGradient;
    private Matrix gradientMatrix;
    /**
     * Reused for every filled area; fillBetween resets it before each use.
     */
    private Path areaPath;
    /**
     * 用于清除一段时间后详情页面的计时器
     */
    private Timer clearTimer;
    private CacheManager configManager;

    /**
     * Loads every icon bitmap once from the application resources and builds the paint, gradients,
     * matrix, path and timer that later draws reuse.
     */
    public TjxhIndexRenderer() {
        taijiRedIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.icon_taiji_red);
        taijiGreenIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.icon_taiji_green);
        taijiYellowUpIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.icon_taiji_yellow_up);
        taijiYellowDownIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.icon_taiji_yellow_down);
        clickedRedIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_red_click);
        clickedGreenIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_green_click);
        clickedYellowDownIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_yellow_down);
        clickedYellowUpIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_yellow_up);
        shellMoreIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_shell_more);
        shellNullIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_shell_null);
        buyMoreNullIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.taiji_buy_morenull);
        configManager = CacheManager.getInstance(RaltaRelApplication.getInstance());

        shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setStyle(Paint.Style.FILL);
        upGradient = new LinearGradient(0, 0, 0, GRADIENT_HEIGHT, RED_START_COLOR, RED_END_COLOR, Shader.TileMode.CLAMP);
        downGradient = new LinearGradient(0, 0, 0, GRADIENT_HEIGHT, GREEN_START_COLOR, GREEN_END_COLOR, Shader.TileMode.CLAMP);
        gradientMatrix = new Matrix();
        areaPath = new Path();
        // First timer; hitTestMarker replaces it on each hit because a cancelled java.util.Timer
        // cannot schedule new tasks.
        clearTimer = new Timer();
    }

    /**
     * 设置K线数据后延时计算RSI
     */
    public void updateData(ChartSettings view, List<KLineData> list) {
        // A null or empty list is ignored. The list is kept by reference, and its bars get their
        // RSI set in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        Logger.log("NewTjxhIndexRenderer", "NewTjxhIndexRenderer");
        // Removing the pending runnable first debounces calls: several updates within 300 ms lead
        // to one RSI pass on the last list posted.
        view.view.removeCallbacks(rsiUpdater);
        rsiUpdater.setKlineData(list);
        rsiUpdater.setView(view);
        // View.postDelayed runs the runnable on the view's UI thread, so calculateRsi and the
        // RxBus post happen there.
        view.view.postDelayed(rsiUpdater, 300);
    }

    public void setPointIndicatData(ChartSettings view, List<KLineData> list, List<KlineIndicatData> indicatDataList) {
        Logger.log("NewTjxhIndexRenderer", "setPointIndicatDataList");
        // Only the signal list is kept, by reference; it is read on the next drawTjxhIndex call.
        this.indicatDataList = indicatDataList;
    }

    public void setHLIndicatData(ChartSettings view, List<KLineData> list, List<HLIndicatData> hlIndicatDataList) {
        Logger.log("NewTjxhIndexRenderer", "setHLIndicatDataList");
    }

    public void setAvgLineIndicatData(ChartSettings view, List<KLineData> list, List<AvgLineIndicatData> avgLineIndicatDataList) {
        Logger.log("NewTjxhIndexRenderer", "setAvgLineIndicatDataList");
    }

    public void onDataChanged(List<KLineData> list, ChartSettings view) {
        if (list == null) {
            return;
        }
    }

    public void onViewUpdate(List<KLineData> list, ChartSettings view) {
    }

    /**
     * Runs calculateRsi on the list from the last updateData call and publishes the newest bar's
     * RSI12 when it differs from the last published value.
     */
    class RsiUpdater implements Runnable {

        List<KLineData> klineData;
        ChartSettings view;

        public void setView(ChartSettings view) {
            this.view = view;
        }

        public void setKlineData(List<KLineData> klineData) {
            this.klineData = klineData;
        }

        @Override
        public void run() {
            calculateRsi(klineData);
            // Reads the last bar, which calculateRsi has just filled; with fewer than 13 bars its
            // RSI12 is still 0.
            double rsi12 = klineData.get(klineData.size() - 1).getRsi().getRsi12();
            // A zero result is published and stored as 50; because 0 never equals the stored 50,
            // it is published again on every run that yields 0.
            if (lastRsi12 != rsi12) {
                if (rsi12 != 0) {
                    // Subscribers receive the value wrapped in FloatValue; lastRsi12 only changes
                    // when something is posted.
                    RxBus.getInstance().post(new FloatValue(rsi12));
                    lastRsi12 = rsi12;
                } else {
                    RxBus.getInstance().post(new FloatValue(50.0));
                    lastRsi12 = 50;
                }
            }
        }
    }

    /**
     * 计算RSI值
     */
    private void calculateRsi(List<KLineData> list) {
        // The first bar has no previous close, so it always gets all three RSIs at 0; a one-bar
        // list stops here.
        list.get(0).setRsi(new KLineData.RSI(0, 0, 0));
        if (list.size() < 2) {
            return;
        }
        // 累计上涨点数和
        double sumUp = 0;
        // 累计下跌点数和
        double sumDown = 0;
        // RSI6
        double up1 = 0d, down1 = 0d;
        double r1 = 0d;
        // RSI12
        double up2 = 0d, down2 = 0d;
        double r2 = 0d;
        // RSI24
        double up3 = 0d, down3 = 0d;
        double r3 = 0d;
        // Each bar from index 1 uses the close change from the bar before; sumUp and sumDown keep
        // running totals over all changes so far, which seed each RSI when i reaches its period.
        for (int i = 1; i < list.size(); i++) {
            KLineData klineData = list.get(i);
            // 收盘价差值
            double diff = klineData.getClose() - list.get(i - 1).getClose();
            // sumDown collects the non-positive changes as a negative total, so its absolute value
            // plus sumUp is the total movement.
            if (diff > 0) {
                // 累加上涨点数
                sumUp += diff;
            } else {
                // 累加下跌点数
                sumDown += diff;
            }
            // 本次上涨量(点数)
            double U = diff > 0 ? diff : 0d;
            // 本次涨跌量的绝对值(点数)
            double D = Math.abs(diff);
            // 第6个日期后才有RSI6.即index=6
            if (i >= periods[0]) {
                // Seed step: at i == 6, the changes of bars 1..6 have been summed. Example closes
                // 10,11,10,12,12,13,12 give changes +1,-1,+2,0,+1,-1, so up1 = 4/6, down1 = 6/6 =
                // 1 and r1 = 66.67.
                if (i == periods[0]) {
                    // 第一个RSI计算公式
                    up1 = sumUp / periods[0];
                    down1 = (Math.abs(sumDown) + sumUp) / periods[0];
                } else {
                    // Later bars give the new change a weight of 1/6: a next change of +2 gives
                    // up1 = (2 + 5*0.667)/6 = 0.889 and down1 = (2 + 5*1)/6 = 1.167, so r1 =
                    // 76.19.
                    up1 = (U + (periodMinusOne[0]) * up1) / periods[0];
                    down1 = (D + (periodMinusOne[0]) * down1) / periods[0];
                }
                // down1 holds the average absolute move, so r1 = 100 * gains / all moves stays
                // within 0..100; no movement at all gives 0 instead of a division by zero.
                r1 = down1 == 0 ? 0d : 100 * (up1 / down1);
                // 第12个日期后才有RSI12
                if (i >= periods[1]) {
                    // RSI12 sits inside the RSI6 branch, which holds because every i >= 12 also
                    // passes i >= 6; the same applies to RSI24 inside RSI12.
                    if (i == periods[1]) {
                        // 第一个RSI计算公式
                        up2 = sumUp / periods[1];
                        down2 = (Math.abs(sumDown) + sumUp) / periods[1];
                    } else {
                        up2 = (U + (periodMinusOne[1]) * up2) / periods[1];
                        down2 = (D + (periodMinusOne[1]) * down2) / periods[1];
                    }
                    r2 = down2 == 0 ? 0d : 100 * (up2 / down2);
                    // 第24个日期后才有RSI24
                    if (i >= periods[2]) {
                        if (i == periods[2]) {
                            // 第一个RSI计算公式
                            up3 = sumUp / periods[2];
                            down3 = (Math.abs(sumDown) + sumUp) / periods[2];
                        } else {
                            up3 = (U + (periodMinusOne[2]) * up3) / periods[2];
                            down3 = (D + (periodMinusOne[2]) * down3) / periods[2];
                        }
                        r3 = down3 == 0 ? 0d : 100 * (up3 / down3);
                    }
                }
            }
            // r1, r2 and r3 keep their values across iterations, so each bar stores 0 for any RSI
            // whose period is not reached yet and the current value for the rest.
            klineData.setRsi(new KLineData.RSI(r1, r2, r3));
        }
    }

    /**
     * 绘制太极循环指标
     */
    public void drawTjxhIndex(Canvas canvas, List<KLineData> list, ChartSettings view) {
        // Nothing is drawn without a quote code and period; this return and the null-list return
        // below both come before markers is cleared, so icons from the previous draw stay
        // touchable.
        if (TextUtils.isEmpty(view.quoteCode) || view.periodType == null) {
            return;
        }
        // The title is drawn before the list check, so it shows even when there are no bars.
        drawCycleTitle(canvas, list, view);
        if (list == null) {
            return;
        }
        int leftIndex = view.startIndex;
        // Last visible index, clamped to the list end; with leftIndex it only serves to detect
        // that the visible range changed.
        int rightIndex = Math.min((list.size() - 1), (view.startIndex + view.visibleCount - 1));
        if (lastStartIndex != leftIndex || lastEndIndex != rightIndex) {
            // 如果可视宽度发生变化,清除上次的读数标记
            selectedMarker = null;
            // Stops a pending auto-clear from firing for a selection that is already gone.
            clearTimer.cancel();
        }
        lastStartIndex = leftIndex;
        lastEndIndex = rightIndex;

        // The view's shared paint is restyled here; drawCandles changes its style and colour again
        // for each candle.
        Paint paint = view.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        view.indicatorColors = lineColors;
        fillPoints.clear();
        float offsetX = view.strokeLeft + view.strokeWidth;
        float offsetY = view.strokeWidth;
        int count = 0;
        // count is the column in the visible window; bar centres sit at strokeLeft + strokeWidth +
        // candleWidth*count + 0.375*candleWidth, the middle of the 0.75-wide body drawn by
        // drawCandles.
        for (int i = view.startIndex; i < list.size() && i < (view.startIndex + view.visibleCount); count++, i++) {
            KLineData ktline = list.get(i);
            // 绘制平均线
            if (ktline.getAvgLine() != null && ktline.getUpdown() != null
                    && ((i < (list.size() - 1)) && (i < (view.startIndex + view.visibleCount - 1)))) {
                // The average line is drawn only where this bar also has up/down values, it is not
                // the last bar of the list or window, and the next bar has an average.
                if (list.get(i + 1).getAvgLine() != null) {
                    float startX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count)) +
                            view.candleWidth * 0.75f / 2f;
                    // Price to y: mainBottom - (value - mainMinValue) * mainValueScale; e.g.
                    // mainBottom 800, min 100, scale 4 and value 150 give y = 600, so higher
                    // prices get smaller y.
                    float startY = view.mainBottom - ((float) ktline.getAvgLine().getValue() - view.mainMinValue) * view.mainValueScale;
                    float stopX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count + 1)) +
                            view.candleWidth * 0.75f / 2f;

                    float stopY = view.mainBottom - ((float) list.get(i + 1).getAvgLine().getValue() - view.mainMinValue) * view.mainValueScale;
                    paint.setColor(lineColors[0]);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
            // 绘制Up-Down线
            if (((i < (list.size() - 1)) && (i < (view.startIndex + view.visibleCount - 1))) && ktline.getUpdown() != null) {
                // When both bars have up/down values, the two lines join this bar to the next.
                if (list.get(i + 1).getUpdown() != null) {
                    // 上线
                    float startX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count)) +
                            view.candleWidth * 0.75f / 2f;
                    float startY = view.mainBottom - ((float) ktline.getUpdown().getUp() - view.mainMinValue) * view.mainValueScale;
                    float stopX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count + 1)) +
                            view.candleWidth * 0.75f / 2f;
                    float stopY = view.mainBottom - ((float) list.get(i + 1).getUpdown().getUp() - view.mainMinValue) * view.mainValueScale;
                    paint.setColor(lineColors[2]);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    // 下线
                    startX = view.strokeLeft + view.strokeWidth + (view.candleWidth * count) + view.candleWidth * 0.75f / 2f;
                    startY = view.mainBottom - ((float) ktline.getUpdown().getDown() - view.mainMinValue) * view.mainValueScale;
                    stopX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count + 1)) + view.candleWidth * 0.75f / 2f;
                    stopY = view.mainBottom - ((float) list.get(i + 1).getUpdown().getDown() - view.mainMinValue) * view.mainValueScale;
                    paint.setColor(lineColors[3]);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                } else {
                    // 上线
                    float startX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count)) +
                            view.candleWidth * 0.75f / 2f;
                    // If the next bar has no up/down values, each line is drawn flat at this bar's
                    // value across one column, so the last known level still shows.
                    float startY = view.mainBottom - ((float) ktline.getUpdown().getUp() - view.mainMinValue) * view.mainValueScale;
                    float stopX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count + 1)) +
                            view.candleWidth * 0.75f / 2f;
                    float stopY = view.mainBottom - ((float) ktline.getUpdown().getUp() - view.mainMinValue) * view.mainValueScale;
                    paint.setColor(lineColors[2]);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    // 下线
                    startX = view.strokeLeft + view.strokeWidth + (view.candleWidth * count) + view.candleWidth * 0.75f / 2f;
                    startY = view.mainBottom - ((float) ktline.getUpdown().getDown() - view.mainMinValue) * view.mainValueScale;
                    stopX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count + 1)) + view.candleWidth * 0.75f / 2f;
                    stopY = view.mainBottom - ((float) ktline.getUpdown().getDown() - view.mainMinValue) * view.mainValueScale;
                    paint.setColor(lineColors[3]);
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
            // 记录阴影部分范围点信息，用于绘制阴影
            if (ktline.getAvgLine() == null) {
                continue;
            }
            // Bars whose average is NaN or exactly 0 are treated as having no average and never
            // take part in a fill.
            if (Double.valueOf(ktline.getAvgLine().getValue()).isNaN() || ktline.getAvgLine().getValue() == 0) {
                continue;
            }
            // For a falling bar the body spans close..open; an average inside the body gives no
            // fill, below it a RED_START_COLOR point, above it a GREEN_START_COLOR point; at most
            // one of the two checks can pass.
            if (ktline.getOpen() > ktline.getClose()) {
                if (ktline.getAvgLine().getValue() <= ktline.getOpen() && ktline.getAvgLine().getValue() >= ktline.getClose()) {
                    // 阴影中
                    continue;
                } else {
                    if (ktline.getAvgLine().getValue() < ktline.getClose()) {
                        // 红区
                        fillPoints.add(new SignalPoint(RED_START_COLOR, i, ktline));
                    }
                    if (ktline.getAvgLine().getValue() > ktline.getOpen()) {
                        // 绿区
                        fillPoints.add(new SignalPoint(GREEN_START_COLOR, i, ktline));
                    }
                }
            } else {
                // Rising or flat bars use open..close as the body range with the same rule; with
                // open == close only an average equal to that price is skipped.
                if (ktline.getAvgLine().getValue() >= ktline.getOpen() && ktline.getAvgLine().getValue() <= ktline.getClose()) {
                    // 阴影中
                    continue;
                } else {
                    if (ktline.getAvgLine().getValue() < ktline.getOpen()) {
                        // 红区
                        fillPoints.add(new SignalPoint(RED_START_COLOR, i, ktline));
                    }
                    if (ktline.getAvgLine().getValue() > ktline.getClose()) {
                        // 绿区
                        fillPoints.add(new SignalPoint(GREEN_START_COLOR, i, ktline));
                    }
                }
            }

        }
        // 区间渐变填充
        if (fillPoints.size() != 0) {
            // Groups fillPoints into runs of consecutive bar indices with one colour and fills
            // each run. Example: indices 3,4 red, 5 green, 8 green; the colour change after 4
            // fills 3..4, the gap after 5 fills 5..5, and the end fills 8..8. Single-bar runs give
            // fewer than two points, so fillBetween draws nothing for them.
            SignalPoint fromPoint = null;
            SignalPoint toPoint = null;
            for (int i = 0; i < fillPoints.size(); i++) {
                if (i == 0) {
                    fromPoint = fillPoints.get(i);
                    toPoint = fillPoints.get(i);
                }
                // A gap of more than one index closes the current run at point i and opens a new
                // one at i+1.
                if (i != fillPoints.size() - 1 && Math.abs(fillPoints.get(i).index - fillPoints.get(i + 1).index) > 1) {
                    toPoint = fillPoints.get(i);
                    drawSegmentFill(canvas, list, view, fromPoint, toPoint, fromPoint.color);
                    fromPoint = fillPoints.get(i + 1);
                } else if (i != fillPoints.size() - 1 && fillPoints.get(i + 1).color != fillPoints.get(i).color) {
                    // A colour change between neighbours closes the run the same way.
                    toPoint = fillPoints.get(i);
                    drawSegmentFill(canvas, list, view, fromPoint, toPoint, fromPoint.color);
                    fromPoint = fillPoints.get(i + 1);
                } else if (i == fillPoints.size() - 1) {
                    toPoint = fillPoints.get(i);
                }

                // The final point always ends the last open run, which is then filled.
                if (i == fillPoints.size() - 1) {
                    drawSegmentFill(canvas, list, view, fromPoint, toPoint, fromPoint.color);
                }
            }
        }
        // Candles and price labels are drawn after the fills, so they appear on top of the shaded
        // areas.
        drawCandles(canvas, paint, list, view);
        drawExtremeLabels(canvas, paint, list, view);

        // 清除上次的点位坐标
        markers.clear();
        // Without signal data only the chart is drawn and markers stays empty, so no touch can
        // hit.
        if (indicatDataList == null) {
            return;
        }

        // Merges visible bars and signals by time with two cursors, i over bars and j over
        // signals, moving whichever has the earlier time; both lists must be in ascending time
        // order or matches are missed.
        int i = view.startIndex;
        int j = 0;
        // Stops once i leaves the list or the visible window, or j runs out of signals.
        boolean keepRunning = (i < list.size() && i < (view.startIndex + view.visibleCount)) && indicatDataList.size() > 0;
        while (keepRunning) {
            KLineData ktline = list.get(i);
            KlineIndicatData indicat = indicatDataList.get(j);
            if (ktline.getTime() > indicat.getTime()) {
                j++;
            } else if (ktline.getTime() < indicat.getTime()) {
                i++;
            } else {
                KLineData klineData = list.get(i);
                // Attaches the signal to the bar in place, also for bars that get no icon.
                klineData.setTjxh(new KLineData.TJXH(indicat));

                // No icon is drawn for the last bar of the list.
                if (i < (list.size() - 1) && (i < (view.startIndex + view.visibleCount))) {
                    // 绘制买卖信号
                    float signalX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (i - view.startIndex)) + view.candleWidth * 0.75f / 2f;
                    try {
                        if (i >= 0) {
                            // bottomY is the y of the low price and topY the y of the high price;
                            // icons go below the low or above the high.
                            float bottomY = view.mainBottom - ((float) klineData.getLowPrice() - view.mainMinValue) * view.mainValueScale;
                            float topY = view.mainBottom - ((float) klineData.getHighPrice() - view.mainMinValue) * view.mainValueScale;
                            // Signal type and direction pick the icon and MarkerType: sell with up
                            // trend gives BUYMORE above the high, sell with down trend BUYNULL
                            // below the low, buy with up trend OPENMORE below the low, buy with
                            // down trend OPENNULL above the high; other combinations draw nothing.
                            if (indicat.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
                                // 卖点
                                if (indicat.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                    // 黄色图标,绘制在最高价上方
                                    if (selectedMarker != null && selectedMarker.data.getTime() == klineData.getTime()) {
                                        // The selected marker is found by bar time and drawn with
                                        // the clicked bitmap at the clicked size.
                                        RectF rectF = new RectF(signalX - clickedIconWidth / 2, topY - clickedIconHeight, signalX + clickedIconWidth / 2, topY);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(clickedYellowDownIcon, clickedIconWidth, clickedIconHeight), null, rectF, paint);
                                    } else {
                                        RectF rectF = new RectF(signalX - iconWidth / 2, topY - iconHeight, signalX + iconWidth / 2, topY);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(taijiYellowDownIcon, iconWidth, iconHeight), null, rectF, paint);

                                    }
                                    // The marker centre is the middle of the unselected icon, half
                                    // an icon height above the high; hitTestMarker measures
                                    // touches from this point.
                                    markers.add(new SignalMarker(signalX, topY - iconHeight / 2, indicat.getTime(), MarkerType.BUYMORE, ktline));
                                } else if (indicat.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                    // 黄色图标,绘制在最低价下方
                                    if (selectedMarker != null && selectedMarker.data.getTime() == klineData.getTime()) {
                                        RectF rectF = new RectF(signalX - clickedIconWidth / 2, bottomY, signalX + clickedIconWidth / 2, bottomY + clickedIconHeight);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(clickedYellowUpIcon, clickedIconWidth, clickedIconHeight), null, rectF, paint);
                                    } else {
                                        RectF rectF = new RectF(signalX - iconWidth / 2, bottomY, signalX + iconWidth / 2, bottomY + iconHeight);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(taijiYellowUpIcon, iconWidth, iconHeight), null, rectF, paint);

                                    }
                                    // Centre half an icon height below the low, where the icon was
                                    // drawn.
                                    markers.add(new SignalMarker(signalX, bottomY + iconHeight / 2, indicat.getTime(), MarkerType.BUYNULL, ktline));
                                }
                            } else if (indicat.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                // 买点
                                if (indicat.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                    // 红色图标,绘制在最低价下方
                                    if (selectedMarker != null && selectedMarker.data.getTime() == klineData.getTime()) {
                                        RectF rectF = new RectF(signalX - clickedIconWidth / 2, bottomY, signalX + clickedIconWidth / 2, bottomY + clickedIconHeight);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(clickedRedIcon, clickedIconWidth, clickedIconHeight), null, rectF, paint);
                                    } else {
                                        RectF rectF = new RectF(signalX - iconWidth / 2, bottomY, signalX + iconWidth / 2, bottomY + iconHeight);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(taijiRedIcon, iconWidth, iconHeight), null, rectF, paint);
                                    }
                                    markers.add(new SignalMarker(signalX, bottomY + iconHeight / 2, indicat.getTime(), MarkerType.OPENMORE, ktline));
                                } else if (indicat.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                    // 绿色图标,绘制在最高价上方
                                    if (selectedMarker != null && selectedMarker.data.getTime() == klineData.getTime()) {
                                        RectF rectF = new RectF(signalX - clickedIconWidth / 2, topY - clickedIconHeight, signalX + clickedIconWidth / 2, topY);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(clickedGreenIcon, clickedIconWidth, clickedIconHeight), null, rectF, paint);
                                    } else {
                                        RectF rectF = new RectF(signalX - iconWidth / 2, topY - iconHeight, signalX + iconWidth / 2, topY);
                                        canvas.drawBitmap(BitmapUtils2.resizeBitmap(taijiGreenIcon, iconWidth, iconHeight), null, rectF, paint);
                                    }
                                    markers.add(new SignalMarker(signalX, topY - iconHeight / 2, indicat.getTime(), MarkerType.OPENNULL, ktline));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while drawing one icon is logged and skipped; the merge goes
                        // on with j++ below.
                        Logger.log("TjxhIndex", e.getMessage(), e);
                    }
                }
                // On a time match only j moves, so another signal with the same time is handled
                // against the same bar, and a later signal then moves i on.
                j++;
            }
            keepRunning = (i < list.size() && i < (view.startIndex + view.visibleCount)) && j < indicatDataList.size();
        }

        // 重新绘制选中标记(如果有)
        if (selectedMarker != null) {
            // Drawn last so the selected marker's line and label sit above every icon; it uses the
            // centre stored when the marker was built.
            drawMarker(canvas, view, selectedMarker.type, selectedMarker.data, selectedMarker.centerX, selectedMarker.centerY);
        }
    }

    /**
     * Labels the high and low extreme bars chosen by the view; each label is skipped when its bar
     * is null.
     */
    private void drawExtremeLabels(Canvas canvas, Paint paint, List<KLineData> list, ChartSettings view) {
        if (view.highExtreme != null) {
            // 最高点价格标记
            drawPriceLabel(canvas, view.highExtreme, true, view);
        }
        if (view.lowExtreme != null) {
            // 最低点价格标记
            drawPriceLabel(canvas, view.lowExtreme, false, view);
        }
    }

    /**
     * Draws a short horizontal line from the extreme bar's centre and a rounded box with the price
     * to two decimals at its end, to the right when there is room and to the left otherwise.
     */
    private void drawPriceLabel(Canvas canvas, KLineData kLineData, boolean isHigh, ChartSettings view) {
        // 顶点标记文本
        labelTextPaint.setTextSize(view.mAreaPercent);
        final float labelTextWidth;
        if (isHigh) {
            // Width of the formatted price, used to size the box and centre the text in it.
            labelTextWidth = labelTextPaint.measureText(NumberFormatter.getInstance().formatFixed(kLineData.getHighPrice(), 2));
        } else {
            labelTextWidth = labelTextPaint.measureText(NumberFormatter.getInstance().formatFixed(kLineData.getLowPrice(), 2));
        }
        // The text size stands in for the text height in the baseline calculation below.
        final float labelTextHeight = labelTextPaint.getTextSize();
        // 顶点标记bg宽度
        int labelBgWidth = (int) (labelTextWidth + 2 * ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 8));
        // 顶点标记线的长度
        final float labelLineWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 16);
        // 计算纵坐标
        float topY;
        // The y comes from view.highExtreme or view.lowExtreme, not from the kLineData argument;
        // drawExtremeLabels passes those same bars.
        if (isHigh) {
            topY = view.mainBottom - (float) (view.highExtreme.getHighPrice() - view.mainMinValue) * view.mainValueScale;
        } else {
            topY = view.mainBottom - (float) (view.lowExtreme.getLowPrice() - view.mainMinValue) * view.mainValueScale;
        }
        int maxMinIndex = isHigh ? view.highExtremeIndex : view.lowExtremeIndex;
        // Column of the extreme bar in the visible window; its centre uses the same 0.375
        // candleWidth offset as the signal icons.
        int count = maxMinIndex - view.startIndex;
        float labelLineStartX = view.strokeLeft + view.strokeWidth + (view.candleWidth * (count)) + view.candleWidth * 0.75f / 2f;
        float labelLineStopX;
        float labelBgStartX;
        float labelBgStopX;
        float topLabelBgY;
        float bottomLabelBgY;
        float labelTextPointX;
        float labelTextPointY;
        // Right side only if the space from the line start to getBottomValue() minus strokeRight
        // exceeds line plus box width; e.g. 400 px of space with a 48 px line and a 150 px box
        // fits, 150 px does not.
        if ((view.getBottomValue() - view.strokeRight - labelLineStartX) > labelLineWidth + labelBgWidth) {
            // 右侧显示
            labelLineStopX = labelLineStartX + labelLineWidth;
            if (isHigh) {
                // Box height is axisWidth + 6 minus 4 dp, centred on the price y; the high and low
                // branches compute the same box.
                topLabelBgY = topY - (((view.axisWidth + 6) / 2)) + ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
                bottomLabelBgY = topY + (((view.axisWidth + 6) / 2)) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
            } else {
                topLabelBgY = topY - (((view.axisWidth + 6) / 2)) + ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
                bottomLabelBgY = topY + (((view.axisWidth + 6) / 2)) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
            }
            labelBgStartX = labelLineStopX;
            labelBgStopX = labelLineStopX + labelBgWidth;
            labelTextPointX = labelLineStopX + (labelBgWidth - labelTextWidth) / 2;
            // Baseline is the box top plus half the axisWidth + 6 slot plus the gap between that
            // half and the text size; e.g. half 18 and text size 30 put the baseline 30 px under
            // the box top.
            labelTextPointY = topLabelBgY + (((view.axisWidth + 6) / 2)) + Math.abs((((view.axisWidth + 6) / 2)) - labelTextHeight);

        } else {
            // 左侧显示
            labelLineStopX = labelLineStartX - labelLineWidth;
            // On the left the box ends where the line ends and reaches labelBgWidth further left.
            labelBgStopX = labelLineStopX;
            labelBgStartX = labelLineStopX - labelBgWidth;
            if (isHigh) {
                topLabelBgY = topY - (((view.axisWidth + 6) / 2)) + ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
                bottomLabelBgY = topY + (((view.axisWidth + 6) / 2)) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
            } else {
                topLabelBgY = topY - (((view.axisWidth + 6) / 2)) + ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
                bottomLabelBgY = topY + (((view.axisWidth + 6) / 2)) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 2);
            }
            labelTextPointX = labelBgStartX + (labelBgWidth - labelTextWidth) / 2;
            labelTextPointY = topLabelBgY + (((view.axisWidth + 6) / 2)) + Math.abs((((view.axisWidth + 6) / 2)) - labelTextHeight);
        }
        // Line and box share one colour and the text is white; drawMarker recolours
        // labelLinePaint, so the colour is set again on every call.
        labelLinePaint.setColor(Color.parseColor("#072243"));
        labelLinePaint.setStrokeWidth(2);
        canvas.drawLine(labelLineStartX, topY, labelLineStopX, topY, labelLinePaint);
        labelBgPaint.setColor(Color.parseColor("#072243"));
        canvas.drawRoundRect(new RectF(labelBgStartX, topLabelBgY, labelBgStopX, bottomLabelBgY), 1, 1, labelBgPaint);
        labelTextPaint.setColor(Color.WHITE);
        if (isHigh) {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(kLineData.getHighPrice(), 2), labelTextPointX, labelTextPointY, labelTextPaint);
        } else {
            canvas.drawText(NumberFormatter.getInstance().formatFixed(kLineData.getLowPrice(), 2), labelTextPointX, labelTextPointY, labelTextPaint);
        }
    }

    /**
     * Draws one candle per visible bar with a 0.75 candleWidth body starting at the column's left
     * edge.
     */
    private void drawCandles(Canvas canvas, Paint paint, List<KLineData> list, ChartSettings view) {
        if (list == null) {
            return;
        }
        paint.setStrokeWidth(2f);
        float startX = view.strokeLeft + view.strokeWidth;
        int count = 0;
        float preClose = Float.NaN;
        for (int i = view.startIndex; i < list.size() && i < (view.startIndex + view.visibleCount); i++, count++) {
            KLineData ktline = list.get(i);
            float openY = view.mainBottom - (float) (ktline.getOpen() - view.mainMinValue)
                    * view.mainValueScale;
            float closeY = view.mainBottom - (float) (ktline.getClose() - view.mainMinValue)
                    * view.mainValueScale;
            // lowY holds the y of the high price and highY the y of the low price, so lowY is the
            // smaller screen value and wicks run from lowY down to highY.
            float lowY = view.mainBottom
                    - (float) (ktline.getHighPrice() - view.mainMinValue)
                    * view.mainValueScale;
            float highY = view.mainBottom
                    - (float) (ktline.getLowPrice() - view.mainMinValue)
                    * view.mainValueScale;

            float stopX = view.strokeLeft + view.strokeWidth
                    + (view.candleWidth * (count + 1)
                    - view.candleWidth * 0.25f);
            // openY < closeY means the close is below the open in price: a filled body in
            // volumeColors[1] with one wick drawn straight through it.
            if (openY < closeY) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);
                canvas.drawRect(startX, openY, stopX, closeY, paint);
                float centerX = startX + (stopX - startX) / 2f;
                canvas.drawLine(centerX, lowY, centerX, highY, paint); // 画影线
            } else if (openY > closeY) {
                // Close above open: a stroked body in volumeColors[0], with the wick drawn in two
                // parts above and below so it does not cross the hollow body.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                canvas.drawRect(startX, closeY, stopX, openY, paint);
                paint.setStyle(Paint.Style.FILL);
                float centerX = startX + (stopX - startX) / 2f;
                canvas.drawLine(centerX, lowY, centerX, closeY, paint);

                canvas.drawLine(centerX, highY, centerX, openY, paint);
            } else {
                // Open equals close: a flat line at the price, coloured by comparing with the
                // previous bar's close y; the first visible bar has no previous value and uses
                // volumeColors[0].
                float curY = closeY;
                if (Float.isNaN(preClose)) {
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                    preClose = curY;
                }

                // curY <= preClose means this close is at or above the previous close in price.
                if (curY <= preClose) {
                    // rising
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[0]);
                } else if (curY > preClose) {
                    // falling
                    paint.setColor(RaltaRelApplication.dataManager.volumeColors[1]);

                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX, openY, stopX, openY, paint);
                float centerX = startX + (stopX - startX) / 2.0f;
                canvas.drawLine(centerX, lowY, centerX, highY, paint);
            }
            // Updated for every bar, so a flat candle always compares with the bar just before it
            // in the window.
            preClose = closeY;
            // Left edge of the next column; the current body ended 0.25 candleWidth before it,
            // leaving the gap between candles.
            startX = view.strokeLeft
                    + view.strokeWidth
                    + view.candleWidth * (count + 1);
        }
    }

    /**
     * 绘制两个信号点之间的填充区域
     *
     * @param canvas    画板
     * @param list      K线数据
     * @param fromPoint 绘制区域起点
     * @param toPoint   绘制区域终点
     * @param color     区域颜色,决定填充的一侧和渐变色
     */
    private void drawSegmentFill(Canvas canvas, List<KLineData> list, ChartSettings view, SignalPoint fromPoint, SignalPoint toPoint, int color) {
        // points1 follows the up or down line and points2 the average line over the run's bars;
        // fillBetween joins them into one closed area.
        List<PointF> points1 = new ArrayList<>();
        List<PointF> points2 = new ArrayList<>();
        int fromIndex = fromPoint.index;
        int toIndex = toPoint.index;
        int gradientType = 0;
        // RED_START_COLOR fills between the up line and the average with upGradient; any other
        // colour fills between the down line and the average with downGradient.
        if (color == RED_START_COLOR) {
            // 红色渐变
            gradientType = 1;
            // Returns early for a run starting one past the list end.
            if (list.size() == fromIndex) {
                return;
            }
            for (int i = fromIndex; i <= toIndex; i++) {
                // Bars without up/down values are left out of points1 only, while every bar adds
                // to points2 because each run bar has an average, so the two lists can differ in
                // length.
                if (list.get(i).getUpdown() != null) {
                    // x uses i - startIndex as the column, matching the line centres drawn in
                    // drawTjxhIndex.
                    float x = view.strokeLeft + view.strokeWidth + (view.candleWidth * (i - view.startIndex)) + view.candleWidth * 0.75f / 2f;
                    float y = view.mainBottom - ((float) list.get(i).getUpdown().getUp() - view.mainMinValue) * view.mainValueScale;
                    points1.add(new PointF(x, y));
                }
                float x = view.strokeLeft + view.strokeWidth + (view.candleWidth * (i - view.startIndex)) + view.candleWidth * 0.75f / 2f;
                float y = view.mainBottom - ((float) list.get(i).getAvgLine().getValue() - view.mainMinValue) * view.mainValueScale;
                points2.add(new PointF(x, y));
            }
        } else {
            // 绿色渐变
            gradientType = 2;
            if (list.size() == fromIndex) {
                return;
            }
            for (int i = fromIndex; i <= toIndex; i++) {
                if (list.get(i).getUpdown() != null) {
                    float x = view.strokeLeft + view.strokeWidth + (view.candleWidth * (i - view.startIndex)) + view.candleWidth * 0.75f / 2f;
                    float y = view.mainBottom - ((float) list.get(i).getUpdown().getDown() - view.mainMinValue) * view.mainValueScale;
                    points1.add(new PointF(x, y));
                }
                float x = view.strokeLeft + view.strokeWidth + (view.candleWidth * (i - view.startIndex)) + view.candleWidth * 0.75f / 2f;
                float y = view.mainBottom - ((float) list.get(i).getAvgLine().getValue() - view.mainMinValue) * view.mainValueScale;
                points2.add(new PointF(x, y));
            }
        }

        fillBetween(canvas, points1, points2, gradientType);
    }

    /**
     * 渐变填充
     */
    private void fillBetween(Canvas canvas, List<PointF> firstLine, List<PointF> secondLine, int gradientType) {
        // Type 0 means no fill; drawSegmentFill always passes 1 or 2.
        if (gradientType == 0) {
            return;
        }

        areaPath.reset();
        // The path is reset before this check, and fewer than two points on either line draw
        // nothing.
        if (firstLine.size() < 2 || secondLine.size() < 2) {
            return;
        }
        float secondMin = secondLine.get(0).y;
        float secondMax = secondLine.get(0).y;
        // Traces the second line forward while tracking its y range, then the first line backward,
        // so the two join into one polygon without crossing.
        areaPath.moveTo(secondLine.get(0).x, secondLine.get(0).y);
        for (int i = 1; i < secondLine.size(); i++) {
            PointF point = secondLine.get(i);
            areaPath.lineTo(point.x, point.y);
            if (secondMax < point.y) {
                secondMax = point.y;
            }
            if (secondMin > point.y) {
                secondMin = point.y;
            }
        }
        areaPath.lineTo(firstLine.get(firstLine.size() - 1).x, firstLine.get(firstLine.size() - 1).y);
        float firstMin = firstLine.get(firstLine.size() - 1).y;
        float firstMax = firstLine.get(firstLine.size() - 1).y;
        for (int i = firstLine.size() - 2; i >= 0; i--) {
            PointF point = firstLine.get(i);
            areaPath.lineTo(point.x, point.y);
            if (firstMax < point.y) {
                firstMax = point.y;
            }
            if (firstMin > point.y) {
                firstMin = point.y;
            }
        }
        // Closing joins the first point of firstLine back to the start of secondLine.
        areaPath.close();

        float minimalValue = Math.min(secondMin, firstMin);
        float maximalValue = Math.max(secondMax, firstMax);
        if (gradientType == 1) {
            gradientMatrix.reset();
            // Maps the gradient's 0..GRADIENT_HEIGHT span onto the area's y range: scale by height
            // / 100, then move to the top; e.g. y from 200 to 260 gives scale 0.6 and a gradient
            // from 200 to 260, and a height under 1 px counts as 1.
            float gradientScaleY = Math.max(1f, (maximalValue - minimalValue)) / GRADIENT_HEIGHT;
            gradientMatrix.setScale(1f, gradientScaleY, 0, 0);
            // postTranslate applies after the scale, so the offset is in pixels and is not scaled.
            gradientMatrix.postTranslate(0, minimalValue);
            upGradient.setLocalMatrix(gradientMatrix);
            shaderPaint.setShader(upGradient);
        } else {
            gradientMatrix.reset();
            float gradientScaleY = Math.max(1f, (maximalValue - minimalValue)) / GRADIENT_HEIGHT;
            gradientMatrix.setScale(1f, gradientScaleY, 0, 0);
            gradientMatrix.postTranslate(0, minimalValue);
            downGradient.setLocalMatrix(gradientMatrix);
            shaderPaint.setShader(downGradient);
        }
        canvas.drawPath(areaPath, shaderPaint);
    }

    /**
     * 绘制太极循环指标标题
     */
    private void drawCycleTitle(Canvas canvas, List<KLineData> list, ChartSettings view) {

        // Period Min15 picks the first title and every other period the second.
        Service.PeriodType ar = view.periodType;
        String[] texts = new String[1];
        if (ar == Service.PeriodType.Min15) {
            texts[0] = "太极循环" + " (15分钟)";
        } else {
            texts[0] = "太极循环" + " (30分钟)";
        }
        // Text starts 2 px right of the left border, with its baseline 4 dp above the top offset.
        float textWidth = view.strokeWidth + view.strokeLeft + 2;
        float textBottom = (view.strokeWidth + view.topOffset) - ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 4);
        // x advances by each text's width so further texts would follow on the same line; the
        // array holds one entry.
        for (int i = 0; i < texts.length; i++) {
            view.textPaint.setColor(Color.parseColor("#ff9599a5"));
            canvas.drawText(texts[i], textWidth, textBottom, view.textPaint);
            textWidth += view.textPaint.measureText(texts[i]);
        }

    }


    /**
     * 延时清除选中标记并刷新页面的定时器任务
     */
    private class RedrawTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread; the selection is cleared here and the refresh is
            // handed to the Android main thread.
            selectedMarker = null;
            if (refreshListener != null) {
                // Observable.just emits once, and observeOn delivers onNext on the main thread,
                // where the listener is called.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error(e.toString());
                            }

                            @Override
                            public void onNext(Object o) {
                                notifyRefresh((Integer) o);
                            }

                            public void notifyRefresh(Integer o) {
                                // refreshListener is read again here, on the main thread.
                                refreshListener.onRefresh();
                            }
                        });
            }
        }
    }

    /**
     * The four signal kinds, used for icons, marker line colours and tracked tap events.
     */
    private enum MarkerType {
        OPENMORE("开多仓", 1)
        , OPENNULL("开空仓", 2)
        , BUYMORE("平多仓", 3)
        , BUYNULL("平空仓", 4);

        private String label;
        private int number;

        MarkerType(String label, int number) {
            this.label = label;
            this.number = number;
        }

    }

    /**
     * A bar that starts or continues a fill, with its list index and the colour naming its side.
     */
    private class SignalPoint {
        int index = 0;
        int color;
        KLineData data;

        public SignalPoint(int color, int index, KLineData data) {
            this.color = color;
            this.index = index;
            this.data = data;
        }
    }

    /**
     * A drawn icon's centre in view pixels, its type and its bar; the bar's time identifies the
     * selected icon across redraws.
     */
    private class SignalMarker {
        double centerX;
        double centerY;
        MarkerType type;
        KLineData data;

        public SignalMarker(double centerX, double centerY, long signalTime, MarkerType type, KLineData kLineData) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.type = type;
            this.data = kLineData;
        }
    }

    /**
     * Returns true when the touch lands on a signal icon, so the caller can consume the event.
     */
    public boolean handleTouch(View v, MotionEvent ev) {
        return hitTestMarker(v, ev.getX(), ev.getY());
    }

    /**
     * 检测触点是否击中有效标记点
     *
     * @return 击中返回true
     */
    private boolean hitTestMarker(View v, float x, float y) {
        // markers only holds icons from the last draw, so before any draw or without signal data
        // nothing is hit.
        if (markers.size() == 0) {
            return false;
        }
        StringBuilder buildStr = new StringBuilder();
        boolean touched = false;
        // Markers are tested in drawing order and the first within touchRadius wins; squared
        // distances avoid a square root. Example: with touchRadius 84 px, a touch 50 px right and
        // 60 px below a centre gives 2500 + 3600 = 6100 <= 7056, a hit.
        for (int i = 0; i < markers.size(); i++) {
            float distanceX = (float) (x - markers.get(i).centerX);
            float distanceY = (float) (y - markers.get(i).centerY);

            if (distanceX * distanceX + distanceY * distanceY <= touchRadius * touchRadius) {
                // 识别为有效的点击操作
                touched = true;
                selectedMarker = markers.get(i);
                // Each hit restarts the countdown, so the selection clears 2 s after the latest
                // tap.
                clearTimer.cancel();
                clearTimer = new Timer();
                clearTimer.schedule(new RedrawTask(), 2000L);
                // invalidate triggers a redraw in which this marker's bar gets the clicked icon
                // and drawMarker adds its line and label.
                v.invalidate();
                // Records the tap with the current code and a category text; BUYMORE and BUYNULL
                // send the same text.
                switch (selectedMarker.type) {
                    case OPENMORE:
                        EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradePointClick(TJXHIndexHelper.getInstance(RaltaRelApplication.getInstance()).getCurrentCode(), "多头趋势");
                        break;
                    case OPENNULL:
                        EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradePointClick(TJXHIndexHelper.getInstance(RaltaRelApplication.getInstance()).getCurrentCode(), "空头趋势");
                        break;
                    case BUYMORE:
                        EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradePointClick(TJXHIndexHelper.getInstance(RaltaRelApplication.getInstance()).getCurrentCode(), "休息观望");
                        break;
                    case BUYNULL:
                        EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradePointClick(TJXHIndexHelper.getInstance(RaltaRelApplication.getInstance()).getCurrentCode(), "休息观望");
                        break;
                }
                // Only one marker is selected per touch.
                break;
            }
        }
        return touched;
    }

    /**
     * 绘制标记点和引线
     */
    private void drawMarker(Canvas canvas, ChartSettings view, MarkerType type, KLineData data, double centerX, double centerY) {
        // Picks the label bitmap for the type, and the bitmap's own size becomes the label size;
        // OPENMORE and OPENNULL each have their own bitmap, BUYMORE and BUYNULL share
        // buyMoreNullIcon.
        Bitmap iconBitmap = null;
        int labelDrawableWidth = 0;
        int labelDrawableHeight = 0;
        int labelLineLength = iconHeight / 8;
        switch (type) {
            case OPENMORE:
                labelDrawableWidth = shellMoreIcon.getWidth();
                labelDrawableHeight = shellMoreIcon.getHeight();
                iconBitmap = shellMoreIcon;
                data.getLowPrice();
                currentIcon = taijiRedIcon;
                labelLineLength = iconHeight / 10;
                break;
            case OPENNULL:
                labelDrawableWidth = shellNullIcon.getWidth();
                labelDrawableHeight = shellNullIcon.getHeight();
                iconBitmap = shellNullIcon;
                data.getHighPrice();
                currentIcon = taijiGreenIcon;
                labelLineLength = iconHeight / 10;
                break;
            case BUYMORE:
                labelDrawableWidth = buyMoreNullIcon.getWidth();
                labelDrawableHeight = buyMoreNullIcon.getHeight();
                iconBitmap = buyMoreNullIcon;
                data.getHighPrice();
                currentIcon = taijiYellowUpIcon;
                labelLineLength = iconHeight / 10;
                break;
            case BUYNULL:
                labelDrawableWidth = buyMoreNullIcon.getWidth();
                labelDrawableHeight = buyMoreNullIcon.getHeight();
                iconBitmap = buyMoreNullIcon;
                data.getLowPrice();
                currentIcon = taijiYellowDownIcon;
                labelLineLength = iconHeight / 10;
                break;
        }
        // labelGap is bottomValue / 65 truncated to int, e.g. 1300 gives 20; a right-side label
        // starts 6 gaps from the icon centre.
        int labelGap = (int) (view.bottomValue / 65f);
        // 右指示标距离信号位置的距离
        double shellMoreRightOffset = labelGap * 6 + labelDrawableWidth;
        float lineEndXAlternative = (float) (centerX + shellMoreRightOffset);
        labelLinePaint.setColor(MARKER_COLORS.get(type));
        labelLinePaint.setStrokeWidth(2F);
        // strokeWidth cancels out, so the label goes right when getBottomValue() - strokeRight -
        // centerX exceeds 6 gaps plus the label width; e.g. gap 20 and width 120 need more than
        // 240 px.
        if (view.getBottomValue() - view.strokeWidth - view.strokeRight + view.strokeWidth - centerX > shellMoreRightOffset) {
            // 在图标右方绘制指标
            canvas.drawLines(new float[]{(float) centerX + iconWidth / 2, (float) centerY, lineEndXAlternative - labelDrawableWidth, (float) centerY}, labelLinePaint);
            // On the right the line runs from the icon's right edge to 6 gaps past the centre, and
            // the label bitmap follows it, centred on the marker's y.
            RectF rectF = new RectF((int) lineEndXAlternative - labelDrawableWidth, (int) (centerY - labelDrawableHeight / 2), (int) lineEndXAlternative, (int) (centerY + labelDrawableHeight / 2));
            canvas.drawBitmap(BitmapUtils2.resizeBitmap(iconBitmap, labelDrawableWidth, labelDrawableHeight), null, rectF, labelBgPaint);
        } else {
            // 在图标左方绘制指标
            canvas.drawLines(new float[]{(float) centerX - iconWidth / 2, (float) centerY, (float) centerX - labelGap * 4, (float) centerY}, labelLinePaint);
            // On the left the line ends 4 gaps from the centre, and the label is drawn into a box
            // from 6 gaps plus its width to 4 gaps left of the centre, which stretches the bitmap
            // by 2 gaps.
            RectF rectF = new RectF((int) centerX - labelGap * 6 - labelDrawableWidth, (int) (centerY - labelDrawableHeight / 2), (int) (centerX - labelGap * 4), (int) (centerY + labelDrawableHeight / 2));
            canvas.drawBitmap(BitmapUtils2.resizeBitmap(iconBitmap, labelDrawableWidth, labelDrawableHeight), null, rectF, labelBgPaint);
        }
    }


    /**
     * Last RSI12 published by RsiUpdater; 50 before any publish and after a zero result.
     */
    public double getLastRsi12() {
        return lastRsi12;
    }

    /**
     * 移除标记定时器的完成触发接口
     */
    public interface RedrawListener {
        /**
         * Called on the main thread after the selection timer clears the marker.
         */
        void onRefresh();
    }

    /**
     * Can be set at any time; RedrawTask reads it when it fires.
     */
    public void setRefreshListener(RedrawListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
