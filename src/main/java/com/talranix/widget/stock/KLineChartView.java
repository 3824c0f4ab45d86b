/*
 * Draws a candlestick chart in two panes: the upper pane holds price candles with MA or BOLL
 * lines, and the lower pane holds the indicator chosen by mIndexType. setData posts NotifyRunnable
 * to the view's Handler; the runnable adds indicator values to the rows through IndexCalculation,
 * swaps the result into the shared data field and requests a redraw. Each onDraw rebuilds the
 * layout and the min/max of both panes from the visible window of candleNum rows starting at
 * position, turns those ranges into pixel-per-unit ratios, then paints the grid, times, candles,
 * upper lines, indicator, axis labels and cross line in that order. onTouchEvent and computeScroll
 * move position and candleNum by drag, fling, pinch zoom and long-press cross line, and report the
 * visible or selected row to KLineListener.
 */
package com.talranix.widget.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.raltarel.RaltaRelApplication;

import java.util.ArrayList;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.NumberFormatter;

/**
 * Builds on GridChartView, which supplies the margins this class draws inside (getStrokeLeft,
 * getStrokeTop, getStrokeRight, getStrokeBottom, getStrokeWidth) and the two round-rect paints
 * used for cross-line labels. Every coordinate below is measured from those margins, so changing
 * them through setDrawOutside shifts the whole plot.
 */
public class KLineChartView extends GridChartView {

    /**
     * The upper pane gets four horizontal grid lines and the lower pane two. drawLatitudes places
     * line i at i spacings from the pane edge, so the last line falls on the far edge of its pane
     * and the labels in the axis title methods line up with these lines.
     */
    private final int DEFAULT_LATITUDE_UP_NUM = 4;
    private final int DEFAULT_LATITUDE_DOWN_NUM = 2;
    /**
     * Three vertical grid lines split the width into longitudesNum + 1 equal columns, which gives
     * four columns by default.
     */
    private final int DEFAULT_LONGITUDE_NUM = 3;
    /**
     * The upper pane's share of the drawable height once strokes, margins and the gap between
     * panes are removed; the lower pane gets the rest. With 454 px left over, the upper pane gets
     * 340.5 and the lower 113.5.
     */
    private final float DEFAULT_UP_RATIO = 0.75f;
    private final int DEFAULT_LATITUDE_COLOR = 0xff343b4a;
    private final float DEFAULT_LATLONGWIDTH = 1;
    private final float DEFAULT_TEXT_SIZE = 9.0f;
    /**
     * Default width of the visible window in candles. The zoom limits below derive from it, so
     * pinch zoom keeps candleNum between 60 and 480 unless setMinCandleNum or setMaxCandleNum
     * change the limits.
     */
    private final int DEFAULT_CANDLE_NUM = 60;
    protected int latitudesUpNum = DEFAULT_LATITUDE_UP_NUM;
    protected int latitudesDownNum = DEFAULT_LATITUDE_DOWN_NUM;
    protected int longitudesNum = DEFAULT_LONGITUDE_NUM;
    private int latLngColor = DEFAULT_LATITUDE_COLOR;
    private float latLongWidth = DEFAULT_LATLONGWIDTH;
    private float upRatio = DEFAULT_UP_RATIO;
    /**
     * viewHeight through downLatitudesSpacing are recomputed at the top of every onDraw from the
     * current size and margins. The touch code reads the values left by the last frame, for
     * example upChartBottom and dataSpacing.
     */
    private float viewHeight;
    private float viewWidth;
    protected float upChartBottom;
    protected float upChartHeight;
    protected float downChartBottom;
    protected float downChartHeight;
    private float longitudesSpacing;
    /**
     * Height of the gap between the panes, where drawTime writes the start and end times. init
     * sets it to two text heights, and setSpacing enforces a floor.
     */
    private float spacing;
    private float upLatitudesSpacing;
    private float downLatitudesSpacing;
    /**
     * Index into data of the leftmost visible candle. Every draw loop runs i from position while i
     * < position + candleNum and i < data.size(). Drag, fling, zoom, setData and setCandleNum all
     * clamp it.
     */
    int position;
    /**
     * upColors and downColors are the palettes last used for the upper lines and the lower
     * indicator. They are passed to KLineListener so a legend can match the line colours.
     */
    int[] upColors;
    int[] downColors;
    ArrayList<KLineData> data;
    /**
     * Horizontal width of one candle slot in pixels. The body fills the first 75% of the slot and
     * the remaining quarter is the gap before the next candle.
     */
    private float dataSpacing;
    int candleNum = DEFAULT_CANDLE_NUM;
    /**
     * maxCandleNum and minCandleNum bound the zoom: performZoom refuses to go past them, and it
     * clamps the computed candleNum into this range.
     */
    private int maxCandleNum = DEFAULT_CANDLE_NUM * 8;
    private int minCandleNum = DEFAULT_CANDLE_NUM;
    private float textSize;
    /**
     * downX and downY are view coordinates from ACTION_DOWN, used for the margin test, the drag
     * threshold and tap detection. moveX and moveY are raw screen coordinates; performDrag resets
     * moveX after each step, so each step is measured from the previous one.
     */
    private float downX, downY;
    private float moveX, moveY;
    /**
     * Visible value ranges of the two panes, recomputed per frame. A value v maps to y =
     * paneBottom - (v - min) * ratio, so min sits on the pane bottom and max on its top.
     */
    private float upMaxData;
    private float upMinData;
    private float downMaxData;
    private float downMinData;
    private float upDataRatio;
    private float downDataRatio;
    /**
     * Values printed in the cross-line labels: the close price on the left, and the volume at the
     * bottom for VOL and BOLL. Each is rounded to num decimals before it is stored.
     */
    private float leftData;
    private float bottomData;
    /**
     * Cross-line centre in view pixels. crossX is the slot centre of the selected candle and
     * crossY is the y of its close price.
     */
    private float crossX;
    private float crossY;
    private String bottomTimeData;
    private boolean isShowTime;
    private boolean isShowCrossLine;
    /**
     * Index 0 is the colour of the price label and index 1 the colour of the bottom labels. It is
     * filled only by the cross-line calculation methods, which run before isShowCrossLine can
     * become true.
     */
    private int[] leftRightDataColor;
    /**
     * 0 means the gesture is still undecided; otherwise it holds TOUCH_DRAG, TOUCH_ZOOM or
     * TOUCH_ADSORPTION (cross line). ACTION_UP and ACTION_POINTER_UP reset it to 0. NotifyRunnable
     * only redraws and notifies while it is 0.
     */
    int touchMode;
    private final int TOUCH_DRAG = 1;
    private final int TOUCH_ZOOM = 2;
    private final int TOUCH_ADSORPTION = 3;
    /**
     * Row index the cross line last showed. calculationCrossLineSimple skips all work when the
     * index has not changed, and setting it to -1 forces a refresh.
     */
    private int crossIndex;
    private NotifyRunnable notifyRunnable = new NotifyRunnable();
    private boolean isDrawOutside;
    /**
     * Pinch-zoom anchor state captured on ACTION_POINTER_DOWN: the midpoint between fingers, the
     * data index under it, and candleNum and position at pinch start. performZoom computes the new
     * window from these, never from the previous frame, so a zoom does not drift.
     */
    private PointF mTouchPointCenter = new PointF();
    private PointF mTouchStartPoint = new PointF();
    private int mTouchPosition = -1;
    private int mTouchCandleNum = 15;
    private int mTouchStartPosition = 0;
    /**
     * Horizontal and total distances between the two pointers when the pinch began. The zoom scale
     * is the current horizontal distance divided by mSavedXDist.
     */
    private float mSavedXDist = 1.0f;
    private float mSavedDist = 1.0f;
    /**
     * Drag offset at which the fling last moved position by whole candles. 0 means no baseline
     * yet, so the first fling frame only records one. ACTION_UP resets it.
     */
    private float mLastFlingDist = 0;
    /**
     * Fling state: the last frame time, a virtual finger point moved by velocity each frame, and
     * the velocity in px/s that computeScroll decays. An x velocity of 0 means no fling.
     */
    private long mDecelerationLastTime = 0;
    private PointF mDecelerationCurrentPoint = new PointF();
    private PointF mDecelerationVelocity = new PointF();
    private VelocityTracker mVelocityTracker;
    /**
     * Gesture flags read by the long-press runnable. isMoved is set once any scroll, drag or zoom
     * is detected, isReleased once the finger lifts, and isStartMoved once cross-line mode starts,
     * which allows performAsorption to track the finger.
     */
    boolean isMoved;
    boolean isStartMoved;
    boolean isReleased;
    private OnKLineChartClickListener clickL;
    KLineListener klineListener;
    private DashPathEffect mDashPathEffect;
    private Runnable mRunnable;
    private boolean isDrawVol = true;
    /**
     * Number of decimals used for formatFixed in the price and indicator labels; setNum changes it
     * and redraws.
     */
    private int num = 2;
    /**
     * Index type onDraw uses for the range and the lower pane. NotifyRunnable sets it only after
     * the matching indicator data is computed, so the rows always carry the values the drawing
     * code reads.
     */
    IndexType mIndexType;

    /**
     * A Handler with no overrides, used only to queue NotifyRunnable and the delayed redraw in
     * notifyMa. Built with the no-argument constructor, it posts to the looper of the thread that
     * creates the view.
     */
    private Handler handler = new Handler() {

    };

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

    /**
     * Shared setup for all three constructors. The text size comes from 9 dp, the gap between
     * panes is twice that, the view starts with no index type and inside labels, and the grid
     * colour is taken from the theme.
     */
    private void init() {
        touchMode = 0;
        textSize = ToastUtils.getInstance().dp2px(getContext(), DEFAULT_TEXT_SIZE);
        spacing = textSize * 2;
        position = 0;
        isShowCrossLine = false;
        mIndexType = IndexType.No;
        isDrawOutside = false;
        latLngColor = RaltaRelApplication.theme.gridColor;
        // Five-pixel dashes with five-pixel gaps for the grid lines. onDraw clears the effect from
        // the shared paint after the grid so the candles and lines stay solid.
        mDashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        // a press held without moving switches to cross line mode
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires 200 ms after ACTION_DOWN. It does nothing if a drag or zoom has started,
                // the finger has moved or lifted, or there are no rows, because
                // calculationCrossLineSimple needs data.get to work.
                if (touchMode == 0 && !isMoved && !isReleased && data != null && data.size() > 0) {
                    touchMode = TOUCH_ADSORPTION;
                    isStartMoved = true;
                    // Stops the parent from intercepting later moves, so sliding the cross line
                    // sideways is not taken over as a scroll by an enclosing container.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    crossIndex = -1;
                    // A synthetic move event at the press point lets the cross line appear at once
                    // under the still finger, through the same path that later handles real moves.
                    // The event is recycled once it has been used.
                    MotionEvent event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE,
                            mTouchStartPoint.x, mTouchStartPoint.y, 0);
                    calculationCrossLineSimple(event);
                    event.recycle();
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is recomputed on every frame so size or margin changes take effect without a
        // separate layout hook. For a 500 px tall view with stroke width 1, top and bottom margins
        // of 10 and a 24 px gap, 454 px remain: the upper pane gets 340.5 px and ends at y 351.5.
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * upRatio;
        upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop();
        longitudesSpacing = (viewWidth - (getStrokeWidth() * 2 + getStrokeLeft() + getStrokeRight()))
                / (longitudesNum + 1);
        upLatitudesSpacing = upChartHeight / latitudesUpNum;
        // The lower pane gets the remaining share and is anchored to the bottom. In the example
        // above, downChartBottom is 489 and its top is 375.5, exactly upChartBottom plus the 24 px
        // gap.
        downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * (1 - upRatio);
        downChartBottom = viewHeight - getStrokeWidth() - getStrokeBottom();
        downLatitudesSpacing = downChartHeight / latitudesDownNum;
        // Per-candle slot width. For a 360 px view with stroke width 1 and no side margins, 358 /
        // 60 gives about 5.97 px per candle.
        dataSpacing = (viewWidth - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / candleNum;

        // Ranges start at zero so that with null or empty data the panes keep a zero range. The
        // seed values below then replace them with the first visible row.
        upMaxData = 0;
        upMinData = 0;
        downMaxData = 0;
        if (data != null && data.size() > 0) {
            // Seeds the upper range from the first visible row. This needs position < data.size(),
            // which setData and the scroll code keep by clamping position.
            upMaxData = (float) data.get(position).getHighPrice();
            upMinData = (float) data.get(position).getLowPrice();
            for (int i = position; i < data.size() && i < candleNum + position; i++) {
                upMaxData = upMaxData < (float) data.get(i).getHighPrice() ? (float) data.get(i).getHighPrice() : upMaxData;
                upMinData = upMinData < data.get(i).getLowPrice() ? upMinData : (float) data.get(i).getLowPrice();
                // Moving averages and bands take part in the upper range only from the same row
                // indexes at which drawUpLine starts drawing them: bands from 25, MA5 from 4, MA10
                // from 9, MA20 from 19. Leading rows whose lines are not drawn therefore do not
                // stretch the scale.
                if (mIndexType == IndexType.BOLL) {
                    if (i >= 25) {
                        upMaxData = upMaxData < data.get(i).getBoll().getUpper() ? (float) data.get(i).getBoll().getUpper() : upMaxData;
                        upMinData = upMinData < data.get(i).getBoll().getLower() ? upMinData : (float) data.get(i).getBoll().getLower();
                    }
                } else {
                    if (i >= 4) {
                        upMaxData = upMaxData < data.get(i).getDayMovingAverage().getMa5() ? (float) data.get(i).getDayMovingAverage().getMa5() : upMaxData;
                        upMinData = upMinData < data.get(i).getDayMovingAverage().getMa5() ? upMinData : (float) data.get(i).getDayMovingAverage().getMa5();
                        if (i >= 9) {
                            upMaxData = upMaxData < data.get(i).getDayMovingAverage().getMa10() ? (float) data.get(i).getDayMovingAverage().getMa10() : upMaxData;
                            upMinData = upMinData < data.get(i).getDayMovingAverage().getMa10() ? upMinData : (float) data.get(i).getDayMovingAverage().getMa10();
                            if (i >= 19) {
                                upMaxData = upMaxData < data.get(i).getDayMovingAverage().getMa20() ? (float) data.get(i).getDayMovingAverage().getMa20() : upMaxData;
                                upMinData = upMinData < data.get(i).getDayMovingAverage().getMa20() ? upMinData : (float) data.get(i).getDayMovingAverage().getMa20();
                            }
                        }
                    }
                }
            }
            // For BOLL the lower pane shows volume when isDrawVol is set and MACD otherwise. This
            // mirrors the choice in drawIndex and NotifyRunnable, so the range matches what is
            // drawn.
            if (mIndexType == IndexType.BOLL)
            {
                if (isDrawVol) {
                    // Volume ranges start at 0, so bars grow up from the pane bottom. The maximum
                    // also covers the three volume averages so their lines stay inside the pane.
                    downMaxData = (float) data.get(position).getVolume().getNum();
                    downMinData = 0;
                    for (int i = position; i < data.size() && i < candleNum + position; i++) {
                        downMaxData = downMaxData < data.get(i).getVolume().getNum() ? (float) data.get(i).getVolume().getNum() : downMaxData;
                        downMaxData = downMaxData < data.get(i).getVolume().getMa5() ? (float) data.get(i).getVolume().getMa5() : downMaxData;
                        downMaxData = downMaxData < data.get(i).getVolume().getMa10() ? (float) data.get(i).getVolume().getMa10() : downMaxData;
                        downMaxData = downMaxData < data.get(i).getVolume().getMa20() ? (float) data.get(i).getVolume().getMa20() : downMaxData;
                    }
                } else {
                    downMaxData = (float) data.get(position).getMacd().getDiff();
                    downMinData = (float) downMaxData;
                    for (int i = position; i < data.size() && i < candleNum + position; i++) {
                        downMaxData = downMaxData < data.get(i).getMacd().getDiff() ? (float) data.get(i).getMacd().getDiff() : downMaxData;
                        downMaxData = downMaxData < data.get(i).getMacd().getDea() ? (float) data.get(i).getMacd().getDea() : downMaxData;
                        downMaxData = downMaxData < data.get(i).getMacd().getMacd() ? (float) data.get(i).getMacd().getMacd() : downMaxData;
                        downMinData = downMinData > data.get(i).getMacd().getDiff() ? (float) data.get(i).getMacd().getDiff() : downMinData;
                        downMinData = downMinData > data.get(i).getMacd().getDea() ? (float) data.get(i).getMacd().getDea() : downMinData;
                        downMinData = downMinData > data.get(i).getMacd().getMacd() ? (float) data.get(i).getMacd().getMacd() : downMinData;
                        // After every row the MACD range is made symmetric about zero so the zero
                        // axis sits at mid-pane. For example, max 3 and min -1 gives min -3; max 2
                        // and min 0.5 gives min -2; max -1 and min -4 gives max 4.
                        if (downMaxData >= 0 && downMinData <= 0) {
                            if (downMaxData - 0 >= 0 - downMinData) {
                                downMinData = 0 - (downMaxData - 0);
                            } else {
                                downMaxData = 0 - downMinData + 0;
                            }
                        } else if (downMaxData >= 0 && downMinData >= 0) {
                            downMinData = 0 - (downMaxData - 0);
                        } else {
                            downMaxData = 0 - downMinData + 0;
                        }
                    }
                    // Applies the symmetry once more after the loop, keeping the larger of the two
                    // magnitudes. A range of -3 to 2 becomes -3 to 3.
                    float macd_1 = Math.abs(downMaxData - 0);
                    float macd_2 = Math.abs(downMinData - 0);
                    if (macd_1 > macd_2) {
                        downMinData = 0 - macd_1;
                    } else {
                        downMaxData = 0 + macd_2;
                    }
                }
            } else if (mIndexType == IndexType.VOL) {
                // Same volume range as the BOLL volume branch above: zero floor, maximum over the
                // volume and its three averages.
                downMaxData = (float) data.get(position).getVolume().getNum();
                downMinData = 0;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getVolume().getNum() ? (float) data.get(i).getVolume().getNum() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getVolume().getMa5() ? (float) data.get(i).getVolume().getMa5() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getVolume().getMa10() ? (float) data.get(i).getVolume().getMa10() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getVolume().getMa20() ? (float) data.get(i).getVolume().getMa20() : downMaxData;
                }
            } else if (mIndexType == IndexType.MACD) {
                // Same symmetric MACD range as in the BOLL branch, built from DIFF, DEA and the
                // histogram value.
                downMaxData = (float) data.get(position).getMacd().getDiff();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getMacd().getDiff() ? (float) data.get(i).getMacd().getDiff() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getMacd().getDea() ? (float) data.get(i).getMacd().getDea() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getMacd().getMacd() ? (float) data.get(i).getMacd().getMacd() : downMaxData;
                    downMinData = downMinData > data.get(i).getMacd().getDiff() ? (float) data.get(i).getMacd().getDiff() : downMinData;
                    downMinData = downMinData > data.get(i).getMacd().getDea() ? (float) data.get(i).getMacd().getDea() : downMinData;
                    downMinData = downMinData > data.get(i).getMacd().getMacd() ? (float) data.get(i).getMacd().getMacd() : downMinData;
                    if (downMaxData >= 0 && downMinData <= 0) {
                        if (downMaxData - 0 >= 0 - downMinData) {
                            downMinData = 0 - (downMaxData - 0);
                        } else {
                            downMaxData = 0 - downMinData + 0;
                        }
                    } else if (downMaxData >= 0 && downMinData >= 0) {
                        downMinData = 0 - (downMaxData - 0);
                    } else {
                        downMaxData = 0 - downMinData + 0;
                    }
                }
                float macd_1 = Math.abs(downMaxData - 0);
                float macd_2 = Math.abs(downMinData - 0);
                if (macd_1 > macd_2) {
                    downMinData = 0 - macd_1;
                } else {
                    downMaxData = 0 + macd_2;
                }
            } else if (mIndexType == IndexType.KD || mIndexType == IndexType.KDJ) {
                // J widens the range only for KDJ, which matches drawKDJ drawing the J line only
                // for that type. For KD the range covers K and D alone.
                downMaxData = (float) data.get(position).getKdj().getK();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getKdj().getK() ? (float) data.get(i).getKdj().getK() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getKdj().getD() ? (float) data.get(i).getKdj().getD() : downMaxData;
                    downMinData = downMinData > data.get(i).getKdj().getK() ? (float) data.get(i).getKdj().getK() : downMinData;
                    downMinData = downMinData > data.get(i).getKdj().getD() ? (float) data.get(i).getKdj().getD() : downMinData;
                    if (mIndexType != IndexType.KD) {
                        downMaxData = downMaxData < data.get(i).getKdj().getJ() ? (float) data.get(i).getKdj().getJ() : downMaxData;
                        downMinData = downMinData > data.get(i).getKdj().getJ() ? (float) data.get(i).getKdj().getJ() : downMinData;
                    }
                }
            } else if (mIndexType == IndexType.WR) {
                // This branch and each one after it seed min and max from the first visible row
                // and widen them over every series the matching draw method plots. Unlike MACD,
                // these ranges are not centred on zero, so the zero value can sit anywhere in the
                // pane.
                downMaxData = (float) data.get(position).getWr().getWr1();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getWr().getWr1() ? (float) data.get(i).getWr().getWr1() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getWr().getWr2() ? (float) data.get(i).getWr().getWr2() : downMaxData;
                    downMinData = downMinData > data.get(i).getWr().getWr1() ? (float) data.get(i).getWr().getWr1() : downMinData;
                    downMinData = downMinData > data.get(i).getWr().getWr2() ? (float) data.get(i).getWr().getWr2() : downMinData;
                }
            } else if (mIndexType == IndexType.RSI) {
                downMaxData = (float) data.get(position).getRsi().getRsi6();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getRsi().getRsi6() ? (float) data.get(i).getRsi().getRsi6() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getRsi().getRsi12() ? (float) data.get(i).getRsi().getRsi12() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getRsi().getRsi24() ? (float) data.get(i).getRsi().getRsi24() : downMaxData;
                    downMinData = downMinData > data.get(i).getRsi().getRsi6() ? (float) data.get(i).getRsi().getRsi6() : downMinData;
                    downMinData = downMinData > data.get(i).getRsi().getRsi12() ? (float) data.get(i).getRsi().getRsi12() : downMinData;
                    downMinData = downMinData > data.get(i).getRsi().getRsi24() ? (float) data.get(i).getRsi().getRsi24() : downMinData;
                }
            } else if (mIndexType == IndexType.BIAS) {
                downMaxData = (float) data.get(position).getBias().getBias1();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getBias().getBias1() ? (float) data.get(i).getBias().getBias1() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getBias().getBias2() ? (float) data.get(i).getBias().getBias2() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getBias().getBias3() ? (float) data.get(i).getBias().getBias3() : downMaxData;
                    downMinData = downMinData > data.get(i).getBias().getBias1() ? (float) data.get(i).getBias().getBias1() : downMinData;
                    downMinData = downMinData > data.get(i).getBias().getBias2() ? (float) data.get(i).getBias().getBias2() : downMinData;
                    downMinData = downMinData > data.get(i).getBias().getBias3() ? (float) data.get(i).getBias().getBias3() : downMinData;
                }
            } else if (mIndexType == IndexType.BRAR) {
                downMaxData = (float) data.get(position).getBrar().getBr();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getBrar().getBr() ? (float) data.get(i).getBrar().getBr() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getBrar().getAr() ? (float) data.get(i).getBrar().getAr() : downMaxData;
                    downMinData = downMinData > data.get(i).getBrar().getBr() ? (float) data.get(i).getBrar().getBr() : downMinData;
                    downMinData = downMinData > data.get(i).getBrar().getAr() ? (float) data.get(i).getBrar().getAr() : downMinData;
                }
            } else if (mIndexType == IndexType.CCI) {
                downMaxData = (float) data.get(position).getCci().getCci();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getCci().getCci() ? (float) data.get(i).getCci().getCci() : downMaxData;
                    downMinData = downMinData > data.get(i).getCci().getCci() ? (float) data.get(i).getCci().getCci() : downMinData;
                }
            } else if (mIndexType == IndexType.DMI) {
                // DMI takes all four series, PDI, MDI, ADX and ADXR, into its range because
                // drawDMI can plot all four.
                downMaxData = (float) data.get(position).getDmi().getPdi();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getDmi().getPdi() ? (float) data.get(i).getDmi().getPdi() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getDmi().getMdi() ? (float) data.get(i).getDmi().getMdi() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getDmi().getAdx() ? (float) data.get(i).getDmi().getAdx() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getDmi().getAdxr() ? (float) data.get(i).getDmi().getAdxr() : downMaxData;
                    downMinData = downMinData > data.get(i).getDmi().getPdi() ? (float) data.get(i).getDmi().getPdi() : downMinData;
                    downMinData = downMinData > data.get(i).getDmi().getMdi() ? (float) data.get(i).getDmi().getMdi() : downMinData;
                    downMinData = downMinData > data.get(i).getDmi().getAdx() ? (float) data.get(i).getDmi().getAdx() : downMinData;
                    downMinData = downMinData > data.get(i).getDmi().getAdxr() ? (float) data.get(i).getDmi().getAdxr() : downMinData;
                }
            } else if (mIndexType == IndexType.CR) {
                // CR widens the range over the CR value and its three averages, matching the four
                // lines drawCR can draw.
                downMaxData = (float) data.get(position).getCr().getCr();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getCr().getCr() ? (float) data.get(i).getCr().getCr() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getCr().getMa1() ? (float) data.get(i).getCr().getMa1() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getCr().getMa2() ? (float) data.get(i).getCr().getMa2() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getCr().getMa3() ? (float) data.get(i).getCr().getMa3() : downMaxData;
                    downMinData = downMinData > data.get(i).getCr().getCr() ? (float) data.get(i).getCr().getCr() : downMinData;
                    downMinData = downMinData > data.get(i).getCr().getMa1() ? (float) data.get(i).getCr().getMa1() : downMinData;
                    downMinData = downMinData > data.get(i).getCr().getMa2() ? (float) data.get(i).getCr().getMa2() : downMinData;
                    downMinData = downMinData > data.get(i).getCr().getMa3() ? (float) data.get(i).getCr().getMa3() : downMinData;
                }
            } else if (mIndexType == IndexType.PSY) {
                downMaxData = (float) data.get(position).getPsy().getPsy();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getPsy().getPsy() ? (float) data.get(i).getPsy().getPsy() : downMaxData;
                    downMinData = downMinData > data.get(i).getPsy().getPsy() ? (float) data.get(i).getPsy().getPsy() : downMinData;
                }
            } else if (mIndexType == IndexType.DMA) {
                downMaxData = (float) data.get(position).getDma().getDif();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getDma().getDif() ? (float) data.get(i).getDma().getDif() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getDma().getAma() ? (float) data.get(i).getDma().getAma() : downMaxData;

                    downMinData = downMinData > data.get(i).getDma().getDif() ? (float) data.get(i).getDma().getDif() : downMinData;
                    downMinData = downMinData > data.get(i).getDma().getAma() ? (float) data.get(i).getDma().getAma() : downMinData;
                }
            } else if (mIndexType == IndexType.TRIX) {
                downMaxData = (float) data.get(position).getTrix().getTrix();
                downMinData = (float) downMaxData;
                for (int i = position; i < data.size() && i < candleNum + position; i++) {
                    downMaxData = downMaxData < data.get(i).getTrix().getTrix() ? (float) data.get(i).getTrix().getTrix() : downMaxData;
                    downMaxData = downMaxData < data.get(i).getTrix().getMaTrix() ? (float) data.get(i).getTrix().getMaTrix() : downMaxData;

                    downMinData = downMinData > data.get(i).getTrix().getTrix() ? (float) data.get(i).getTrix().getTrix() : downMinData;
                    downMinData = downMinData > data.get(i).getTrix().getMaTrix() ? (float) data.get(i).getTrix().getMaTrix() : downMinData;
                }
            }

        }

        // A fresh bold anti-aliased TextPaint at the view's text size is used for every label this
        // frame. dataWidth is the measured width of an eight-digit sample string.
        TextPaint textPainter = new TextPaint();
        textPainter.setTextSize(textSize);
        textPainter.setTypeface(Typeface.DEFAULT_BOLD);
        textPainter.setAntiAlias(true);
        float dataWidth = textPainter.measureText("19990909");

        // Pixels per data unit in each pane. With upper max 12, min 10 and a 340 px pane, the
        // ratio is 170, so a price of 11 is drawn 170 px above upChartBottom.
        upDataRatio = (float) (upChartHeight / (upMaxData - upMinData));
        downDataRatio = (float) (downChartHeight / (downMaxData - downMinData));
        Paint dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        // Order matters. The grid goes first so everything else covers it, the dash effect is
        // cleared before candles and lines, and the cross line goes last so its labels overlay the
        // chart.
        drawLatitudes(canvas, dataPaint);
        drawLongitudes(canvas, dataPaint);
        dataPaint.setPathEffect(null);
        drawTime(canvas, textPainter);
        drawCandleLine(canvas, dataPaint, textPainter);
        drawUpLine(canvas, dataPaint);
        drawIndex(canvas, dataPaint);

        drawUpAxisXTitle(canvas, textPainter, dataWidth);
        drawDownAxisXTitle(canvas, textPainter, dataWidth);
        drawCrossLine(canvas, dataPaint, textPainter);
    }

    /**
     * Horizontal dashed lines. Upper-pane lines are measured down from the top margin and
     * lower-pane lines up from the bottom margin, so the last line of each pane lands on its inner
     * edge next to the gap.
     */
    private void drawLatitudes(Canvas canvas, Paint dataPaint) {
        dataPaint.setColor(latLngColor);
        dataPaint.setStrokeWidth(latLongWidth);
        dataPaint.setAntiAlias(true);
        dataPaint.setPathEffect(mDashPathEffect);

        for (int i = 1; i <= latitudesUpNum; i++) {
            canvas.drawLine(
                    getStrokeLeft(),
                    getStrokeWidth() + upLatitudesSpacing * i + getStrokeTop(),
                    getWidth() - getStrokeRight(),
                    getStrokeWidth() + upLatitudesSpacing * i + getStrokeTop(),
                    dataPaint);

        }

        for (int i = 1; i <= latitudesDownNum; i++) {
            canvas.drawLine(getStrokeLeft(),
                    getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i,
                    getWidth() - getStrokeRight(),
                    getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i,
                    dataPaint);
        }
    }

    /**
     * Vertical dashed lines share their x positions across both panes but are drawn as two
     * segments, so the gap holding the time labels stays clear.
     */
    private void drawLongitudes(Canvas canvas, Paint dataPaint) {
        dataPaint.setColor(latLngColor);
        dataPaint.setStrokeWidth(latLongWidth);
        dataPaint.setAntiAlias(true);
        dataPaint.setPathEffect(mDashPathEffect);
        for (int i = 1; i <= longitudesNum; i++) {
            canvas.drawLine(getStrokeLeft() + longitudesSpacing * i,
                    getStrokeTop() + getStrokeWidth() / 2,
                    getStrokeLeft() + longitudesSpacing * i,
                    upChartBottom,
                    dataPaint);
            canvas.drawLine(getStrokeLeft() + longitudesSpacing * i,
                    upChartBottom + spacing,
                    getStrokeLeft() + longitudesSpacing * i,
                    downChartBottom,
                    dataPaint);
        }
    }

    /**
     * Writes the dates of the first and last visible rows into the gap under the upper pane. Row
     * times are multiplied by 1000 before formatting, so they are treated as seconds. Without data
     * both labels keep the "00:00" placeholder.
     */
    private void drawTime(Canvas canvas, TextPaint textPainter1) {
        textPainter1.setColor(RaltaRelApplication.theme.axisTextColor);
        String startTime = "00:00";
        String endTime = "00:00";
        if (data != null && data.size() > position) {
            if (isShowTime) {
                startTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(position).getTime() * 1000L);
                // The end label uses the last row of the window, position + candleNum - 1, or the
                // last row of data when the window runs past the end. For example, with position
                // 40, candleNum 60 and 80 rows it uses row 79.
                if (position + candleNum >= data.size()) {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(data.size() - 1).getTime() * 1000L);
                } else {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd HH:mm", data.get(position + candleNum - 1).getTime() * 1000L);
                }
            } else {
                startTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(position).getTime() * 1000L);
                if (position + candleNum >= data.size()) {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(data.size() - 1).getTime() * 1000L);
                } else {
                    endTime = ToastUtils.getInstance().formatTime("yyyy/MM/dd", data.get(position + candleNum - 1).getTime() * 1000L);
                }
            }
        }
        // The start time is left aligned and the end time right aligned by subtracting its
        // measured width, both 2 px inside the plot. The baseline is one text height below the
        // upper pane.
        canvas.drawText(startTime, getStrokeLeft() + getStrokeWidth() + 2, upChartBottom + textSize, textPainter1);
        canvas.drawText(endTime, getWidth() - getStrokeRight() - getStrokeWidth() - textPainter1.measureText(endTime) - 2, upChartBottom + textSize, textPainter1);
    }

    /**
     * One candle per visible row. Slot j spans dataSpacing, and the body runs from the slot start
     * to 75% of the slot, so with 6 px slots the bodies are 4.5 px wide with 1.5 px gaps. The wick
     * x is the body centre, the same x the line-drawing methods use.
     */
    private void drawCandleLine(Canvas canvas, Paint dataPaint, TextPaint textPainter2) {
        float left;
        float top;
        float right;
        float bottom;
        float x2;
        float lineX;
        if (data != null) {

            dataPaint.setStrokeWidth(2);
            left = getStrokeWidth() + getStrokeLeft();
            int j = 0;
            for (int i = position; i < data.size() && i < candleNum + position; i++) {
                KLineData gaiKLineEntity = data.get(i);

                // top is the y of the open and bottom the y of the close, whatever their size
                // order. Because y grows downward, top < bottom means the close is below the open.
                top = upChartBottom
                        - ((float) (gaiKLineEntity.getOpen() - upMinData) * upDataRatio);
                bottom = upChartBottom
                        - ((float) (gaiKLineEntity.getClose() - upMinData) * upDataRatio);
                float shadowTop = upChartBottom
                        - ((float) (gaiKLineEntity.getHighPrice() - upMinData) * upDataRatio);
                float shardowBottom = upChartBottom
                        - ((float) (gaiKLineEntity.getLowPrice() - upMinData) * upDataRatio);
                x2 = getStrokeWidth() + getStrokeLeft();
                right = (float) x2 + dataSpacing * (j + 1)
                        - dataSpacing * (float) 0.25;
                lineX = (float) (right - left) / 2 + left;
                // Close below open: a filled body in candleColors[1] with one wick through it.
                // Close above open: a hollow body in candleColors[0], with the wick drawn as two
                // pieces above and below so it does not cross the hollow body. Equal open and
                // close: a horizontal line in candleColors[2].
                if (top < bottom) {
                    dataPaint.setStyle(Paint.Style.FILL);
                    dataPaint.setColor(RaltaRelApplication.theme.candleColors[1]);
                    canvas.drawRect(left, top, right, bottom, dataPaint);
                    canvas.drawLine(lineX, shadowTop, lineX,
                            shardowBottom, dataPaint);
                } else if (top > bottom) {
                    dataPaint.setStyle(Paint.Style.STROKE);
                    dataPaint.setColor(RaltaRelApplication.theme.candleColors[0]);
                    canvas.drawRect(left, bottom, right, top, dataPaint);
                    dataPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(lineX, shadowTop, lineX,
                            bottom, dataPaint);
                    canvas.drawLine(lineX, shardowBottom, lineX, top, dataPaint);
                } else {
                    dataPaint.setColor(RaltaRelApplication.theme.candleColors[2]);
                    dataPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(left, top, right, top, dataPaint);
                    canvas.drawLine(lineX, shadowTop, lineX,
                            shardowBottom, dataPaint);
                }

                // Moves left to the start of the next slot. right is recomputed from j each
                // iteration, so rounding does not pile up across the window.
                left = getStrokeWidth() + getStrokeLeft() + dataSpacing * (j + 1);
                j++;
            }
        }
    }

    /**
     * Connects the centres of neighbouring visible candles with line segments: the three bands for
     * BOLL, otherwise MA5, MA10 and MA20. It stores the palette it uses in upColors so the
     * listener gets matching colours.
     */
    private void drawUpLine(Canvas canvas, Paint dataPaint) {
        float lastX = 0;
        float currentX;
        float lastY;
        float currentY;

        if (data != null && data.size() > position) {
            dataPaint.setStyle(Paint.Style.FILL);
            dataPaint.setStrokeWidth(2);
            if (mIndexType == IndexType.BOLL) {
                int[] bollColors = RaltaRelApplication.theme.bollColors;
                upColors = bollColors;

                int i = 0;
                int j = 0;
                for (i = position; i < data.size() && i < candleNum + position; i++) {

                    KLineData gaiKLineEntity = data.get(i);

                    // Each segment runs from row i to row i + 1, so the last row of the window or
                    // of data starts no segment. j is still advanced for skipped rows so the x
                    // positions stay aligned with the candles.
                    if (i < data.size() - 1 && i < candleNum + position - 1) {
                        // Rows before index 25 are not drawn for BOLL. This threshold matches the
                        // one that keeps them out of the upper range in onDraw.
                        if (i < 25) {
                            j++;
                            continue;
                        }
                        lastY = upChartBottom
                                - ((float) ((data.get(i).getBoll().getUpper()) - upMinData) * upDataRatio);
                        currentY = upChartBottom
                                - ((float) ((data.get(i + 1).getBoll().getUpper()) - upMinData) * upDataRatio);
                        // The x of a row is its slot start plus half the 75% body width, which is
                        // the wick position. With 6 px slots, slot 3 is centred 18 + 2.25 px from
                        // the plot's left edge.
                        lastX = getStrokeWidth() + getStrokeLeft() + dataSpacing * j + (float) dataSpacing * (float) 0.75 / 2;
                        currentX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (j + 1) + (float) dataSpacing * (float) 0.75 / 2;

                        // Colour order in the upper pane is bollColors[0] for the upper band, [1]
                        // for the middle and [2] for the lower band.
                        dataPaint.setColor(bollColors[0]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                        lastY = upChartBottom
                                - ((float) ((data.get(i).getBoll().getmID()) - upMinData) * upDataRatio);
                        currentY = upChartBottom
                                - ((float) ((data.get(i + 1).getBoll().getmID()) - upMinData) * upDataRatio);
                        dataPaint.setColor(bollColors[1]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                        lastY = upChartBottom
                                - ((float) ((data.get(i).getBoll().getLower()) - upMinData) * upDataRatio);
                        currentY = upChartBottom
                                - ((float) ((data.get(i + 1).getBoll().getLower()) - upMinData) * upDataRatio);

                        dataPaint.setColor(bollColors[2]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                    }
                    j++;
                }
            } else {
                int[] maColors = RaltaRelApplication.theme.maColors;
                upColors = maColors;

                int i = 0;
                int j = 0;
                for (i = position; i < data.size() && i < candleNum + position; i++) {

                    KLineData gaiKLineEntity = data.get(i);

                    if (i < data.size() - 1 && i < candleNum + position - 1) {
                        // MA lines start at row 4, and the nested checks below add MA10 from row 9
                        // and MA20 from row 19, the same thresholds that include them in the upper
                        // range.
                        if (i < 4) {
                            j++;
                            continue;
                        }
                        lastY = upChartBottom
                                - ((float) (data.get(i).getDayMovingAverage().getMa5() - upMinData) * upDataRatio);
                        currentY = upChartBottom
                                - ((float) (data.get(i + 1).getDayMovingAverage().getMa5() - upMinData) * upDataRatio);
                        lastX = getStrokeWidth() + getStrokeLeft() + dataSpacing * j + (float) dataSpacing * (float) 0.75 / 2;
                        currentX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (j + 1) + (float) dataSpacing * (float) 0.75 / 2;

                        if (i >= 4) {
                            dataPaint.setColor(maColors[0]);
                            canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                            if (i >= 9) {
                                lastY = upChartBottom
                                        - ((float) (data.get(i).getDayMovingAverage().getMa10() - upMinData) * upDataRatio);
                                currentY = upChartBottom
                                        - ((float) (data.get(i + 1).getDayMovingAverage().getMa10() - upMinData) * upDataRatio);
                                dataPaint.setColor(maColors[1]);
                                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);

                                if (i >= 19) {
                                    if (i < data.size() - 1 && i < candleNum + position - 1) {
                                        lastY = upChartBottom
                                                - ((float) (data.get(i).getDayMovingAverage().getMa20() - upMinData) * upDataRatio);
                                        currentY = upChartBottom
                                                - ((float) (data.get(i + 1).getDayMovingAverage().getMa20() - upMinData) * upDataRatio);

                                        dataPaint.setColor(maColors[2]);
                                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                                dataPaint);
                                    }
                                }
                            }
                        }
                    }
                    j++;
                }
            }
        }

    }

    /**
     * Chooses the lower-pane painter by index type. No draws nothing, and BOLL shows volume or
     * MACD according to isDrawVol, matching how onDraw built downMaxData and downMinData.
     */
    private void drawIndex(Canvas canvas, Paint dataPaint) {
        if (data == null || mIndexType == IndexType.No) {
            return;
        }
        if (mIndexType == IndexType.VOL) {
            drawVOL(canvas, dataPaint);
        } else if (mIndexType == IndexType.MACD) {
            drawMACD(canvas, dataPaint);
        } else if (mIndexType == IndexType.BOLL) {
            if (isDrawVol) {
                drawVOL(canvas, dataPaint);
            } else {
                drawMACD(canvas, dataPaint);
            }
        } else if (mIndexType == IndexType.KDJ || mIndexType == IndexType.KD) {
            drawKDJ(canvas, dataPaint);
        } else if (mIndexType == IndexType.WR) {
            drawWR(canvas, dataPaint);
        } else if (mIndexType == IndexType.RSI) {
            drawRSI(canvas, dataPaint);
        } else if (mIndexType == IndexType.BIAS) {
            drawBIAS(canvas, dataPaint);
        } else if (mIndexType == IndexType.BRAR) {
            drawBRAR(canvas, dataPaint);
        } else if (mIndexType == IndexType.CCI) {
            drawCCI(canvas, dataPaint);
        } else if (mIndexType == IndexType.DMI) {
            drawDMI(canvas, dataPaint);
        } else if (mIndexType == IndexType.CR) {
            drawCR(canvas, dataPaint);
        } else if (mIndexType == IndexType.PSY) {
            drawPSY(canvas, dataPaint);
        } else if (mIndexType == IndexType.DMA) {
            drawDMA(canvas, dataPaint);
        } else if (mIndexType == IndexType.TRIX) {
            drawTRIX(canvas, dataPaint);
        }
    }

    /**
     * Volume bars share the candle slot geometry, from the zero line up to the volume. Rows whose
     * close is at least their open get a stroked bar in volColors[0], the others a filled bar in
     * volColors[1].
     */
    private void drawVOL(Canvas canvas, Paint dataPaint) {
        float left;
        float top;
        float right;
        float bottom;
        int[] volColors = RaltaRelApplication.theme.volColors;
        if (data != null && data.size() > position) {
            int i;
            int j = 0;
            for (i = position; i < data.size() && i < candleNum + position; i++) {

                KLineData gaiKLineEntity = data.get(i);

                if (gaiKLineEntity.getClose() >= gaiKLineEntity.getOpen()) {
                    dataPaint.setStyle(Paint.Style.STROKE);
                    dataPaint.setColor(volColors[0]);
                } else {
                    dataPaint.setStyle(Paint.Style.FILL);
                    dataPaint.setColor(volColors[1]);
                }

                left = getStrokeWidth() + getStrokeLeft()
                        + dataSpacing * j;

                top = downChartBottom
                        - ((float) (gaiKLineEntity.getVolume().getNum() - downMinData) * downDataRatio);

                right = getStrokeWidth() + getStrokeLeft() + dataSpacing
                        * (j + 1) - dataSpacing * (float) 0.25;

                // The y of value 0. Both volume range branches force downMinData to 0, so this
                // equals downChartBottom and the bars stand on the pane bottom.
                bottom = downChartBottom
                        - ((float) (0 - downMinData) * downDataRatio);

                canvas.drawRect(left, top, right, bottom, dataPaint);


                j++;
            }

            // The averages are drawn after the bars so the lines stay visible on top of them.
            drawVOLMA(canvas, dataPaint);

        }
    }

    /**
     * Draws volume MA5, MA10 and MA20 from rows 4, 9 and 19 as segments between neighbouring slot
     * centres. Like the other line drawers, it stops one row before the end of the window.
     */
    private void drawVOLMA(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int i;
        int j;
        int[] volMaColors = RaltaRelApplication.theme.volMaColors;
        downColors = volMaColors;
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setStrokeWidth(2);
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {

            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 4) {

                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getVolume().getMa5() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getVolume().getMa5() - downMinData) * downDataRatio));
                dataPaint.setColor(volMaColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);
            }

            if (i >= 9) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getVolume().getMa10() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getVolume().getMa10() - downMinData) * downDataRatio));
                dataPaint.setColor(volMaColors[1]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
            }
            if (i >= 19) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getVolume().getMa20() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getVolume().getMa20() - downMinData) * downDataRatio));
                dataPaint.setColor(volMaColors[2]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
            }
        }
    }

    /**
     * The first loop draws the MACD histogram as vertical lines at each candle centre from row 33.
     * The second loop draws DIFF from row 25 and DEA from row 33 as segments between neighbouring
     * rows.
     */
    private void drawMACD(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] macdColors = RaltaRelApplication.theme.macdColors;
        int[] macdBarColors = RaltaRelApplication.theme.macdBarColors;
        downColors = macdColors;
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size()
                && i < candleNum + position; i++, j++) {

            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;

            if (i >= 33) {

                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getMacd().getMacd() - downMinData) * downDataRatio));
                // currentY here is the y of value 0. With the symmetric range, for example -3 to 3
                // in a 113.5 px pane, it falls 56.75 px above the pane bottom, at mid-pane.
                currentY = (float) (downChartBottom - ((float) (0 - downMinData) * downDataRatio));

                // A bar whose top is above the zero line (a positive value) uses macdBarColors[0].
                // Zero and negative values use macdBarColors[1].
                if (lastY < currentY) {
                    dataPaint.setColor(macdBarColors[0]);
                } else {
                    dataPaint.setColor(macdBarColors[1]);
                }

                canvas.drawLine(lastX, currentY, lastX, lastY, dataPaint);
            }
        }
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {

            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 25) {

                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getMacd().getDiff() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getMacd().getDiff() - downMinData) * downDataRatio));
                dataPaint.setColor(macdColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);
            }

            if (i >= 33) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getMacd().getDea() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getMacd().getDea() - downMinData) * downDataRatio));
                dataPaint.setColor(macdColors[1]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
            }
        }
    }

    /**
     * Draws the middle, upper and lower bands in the lower pane, scaled with downMinData and
     * downDataRatio, in bollColors[0], [1] and [2], from row 25 on.
     */
    private void drawBOLL(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] bollColors = RaltaRelApplication.theme.bollColors;
        downColors = bollColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 25) {
                lastY = (float) ((downChartBottom) - ((float) ((gaiKLineEntity
                        .getBoll().getmID()) - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) ((data.get(i + 1)
                        .getBoll().getmID()) - downMinData) * downDataRatio));
                dataPaint.setColor(bollColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);

                lastY = (float) (downChartBottom - ((float) ((gaiKLineEntity
                        .getBoll().getUpper()) - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) ((data.get(i + 1)
                        .getBoll().getUpper()) - downMinData) * downDataRatio));
                dataPaint.setColor(bollColors[1]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);

                lastY = (float) (downChartBottom - ((float) ((gaiKLineEntity
                        .getBoll().getLower()) - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) ((data.get(i + 1)
                        .getBoll().getLower()) - downMinData) * downDataRatio));
                dataPaint.setColor(bollColors[2]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
            }


        }

    }

    /**
     * Draws K and D from row 8 in kdjColors[0] and [1], and J in kdjColors[2] only when the type
     * is KDJ. This mirrors the range in onDraw, where J counts only for KDJ.
     */
    private void drawKDJ(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] kdjColors = RaltaRelApplication.theme.kdjColors;
        downColors = kdjColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 8) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getKdj().getK() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getKdj().getK() - downMinData) * downDataRatio));
                dataPaint.setColor(kdjColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getKdj().getD() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getKdj().getD() - downMinData) * downDataRatio));
                dataPaint.setColor(kdjColors[1]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);
                if (mIndexType == IndexType.KDJ) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getKdj().getJ() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getKdj().getJ() - downMinData) * downDataRatio));
                    dataPaint.setColor(kdjColors[2]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                }
            }
        }
    }

    /**
     * Draws Wr2 from row 6 in wrColors[0], then Wr1 from row 10 in wrColors[1]. Both use the
     * shared lower-pane mapping.
     */
    private void drawWR(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] wrColors = RaltaRelApplication.theme.wrColors;
        downColors = wrColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 6) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getWr().getWr2() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getWr().getWr2() - downMinData) * downDataRatio));
                dataPaint.setColor(wrColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                if (i >= 10) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getWr().getWr1() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getWr().getWr1() - downMinData) * downDataRatio));
                    dataPaint.setColor(wrColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                }
            }
        }
    }


    /**
     * Draws RSI6 from row 6, RSI12 from row 12 and RSI24 from row 24, each nested inside the
     * previous check, in rsiColors[0] to [2].
     */
    private void drawRSI(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] rsiColors = RaltaRelApplication.theme.rsiColors;
        downColors = rsiColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 6) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getRsi().getRsi6() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getRsi().getRsi6() - downMinData) * downDataRatio));
                dataPaint.setColor(rsiColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                if (i >= 12) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getRsi().getRsi12() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getRsi().getRsi12() - downMinData) * downDataRatio));
                    dataPaint.setColor(rsiColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                    if (i >= 24) {
                        lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                                .getRsi().getRsi24() - downMinData) * downDataRatio));
                        currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                                .getRsi().getRsi24() - downMinData) * downDataRatio));
                        dataPaint.setColor(rsiColors[2]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                    }
                }

            }
        }
    }

    /**
     * Draws BIAS1 from row 5, BIAS2 from row 11 and BIAS3 from row 23 in biasColors[0] to [2],
     * using the same segment pattern as the other indicators.
     */
    private void drawBIAS(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] biasColors = RaltaRelApplication.theme.biasColors;
        downColors = biasColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 5) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getBias().getBias1() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getBias().getBias1() - downMinData) * downDataRatio));
                dataPaint.setColor(biasColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                if (i >= 11) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getBias().getBias2() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getBias().getBias2() - downMinData) * downDataRatio));
                    dataPaint.setColor(biasColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                    if (i >= 23) {
                        lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                                .getBias().getBias3() - downMinData) * downDataRatio));
                        currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                                .getBias().getBias3() - downMinData) * downDataRatio));
                        dataPaint.setColor(biasColors[2]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                    }
                }

            }
        }
    }

    /**
     * Draws AR from row 25 in brarColors[0] and BR from row 26 in brarColors[1]. onDraw covers
     * both values in the lower range.
     */
    private void drawBRAR(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] brarColors = RaltaRelApplication.theme.brarColors;
        downColors = brarColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 25) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getBrar().getAr() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getBrar().getAr() - downMinData) * downDataRatio));
                dataPaint.setColor(brarColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                if (i >= 26) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getBrar().getBr() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getBrar().getBr() - downMinData) * downDataRatio));
                    dataPaint.setColor(brarColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                }

            }
        }
    }

    /**
     * A single CCI line from row 13 in cciColors[0].
     */
    private void drawCCI(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] cciColors = RaltaRelApplication.theme.cciColors;
        downColors = cciColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 13) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getCci().getCci() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getCci().getCci() - downMinData) * downDataRatio));
                dataPaint.setColor(cciColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
            }
        }
    }

    /**
     * Draws PDI and MDI from row 14, ADX from row 19 and ADXR from row 25, using all four entries
     * of dmiColors. The palette therefore needs at least four colours.
     */
    private void drawDMI(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] dmiColors = RaltaRelApplication.theme.dmiColors;
        downColors = dmiColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 14) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getDmi().getPdi() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getDmi().getPdi() - downMinData) * downDataRatio));
                dataPaint.setColor(dmiColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getDmi().getMdi() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getDmi().getMdi() - downMinData) * downDataRatio));
                dataPaint.setColor(dmiColors[1]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);

                if (i >= 19) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getDmi().getAdx() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getDmi().getAdx() - downMinData) * downDataRatio));
                    dataPaint.setColor(dmiColors[2]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                    if (i >= 25) {
                        lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                                .getDmi().getAdxr() - downMinData) * downDataRatio));
                        currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                                .getDmi().getAdxr() - downMinData) * downDataRatio));
                        dataPaint.setColor(dmiColors[3]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the CR line from row 26 and its three averages from rows 33, 40 and 54 in crColors[0]
     * to [3]. The nested checks mean a later line never appears without the earlier ones.
     */
    private void drawCR(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] crColors = RaltaRelApplication.theme.crColors;
        downColors = crColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 26) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getCr().getCr() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getCr().getCr() - downMinData) * downDataRatio));
                dataPaint.setColor(crColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);

                if (i >= 33) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getCr().getMa1() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getCr().getMa1() - downMinData) * downDataRatio));
                    dataPaint.setColor(crColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);

                    if (i >= 40) {
                        lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                                .getCr().getMa2() - downMinData) * downDataRatio));
                        currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                                .getCr().getMa2() - downMinData) * downDataRatio));
                        dataPaint.setColor(crColors[2]);
                        canvas.drawLine(lastX, lastY, currentX, currentY,
                                dataPaint);

                        if (i >= 54) {
                            lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                                    .getCr().getMa3() - downMinData) * downDataRatio));
                            currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                                    .getCr().getMa3() - downMinData) * downDataRatio));
                            dataPaint.setColor(crColors[3]);
                            canvas.drawLine(lastX, lastY, currentX, currentY,
                                    dataPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * A single PSY line from row 12 in psyColors[0].
     */
    private void drawPSY(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] psyColors = RaltaRelApplication.theme.psyColors;
        downColors = psyColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 12) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getPsy().getPsy() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getPsy().getPsy() - downMinData) * downDataRatio));
                dataPaint.setColor(psyColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);
            }
        }
    }

    /**
     * Draws DIF from row 49 and AMA from row 58 in dmaColors[0] and [1]. With fewer rows than
     * that, the pane stays empty apart from its grid and labels.
     */
    private void drawDMA(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] dmaColors = RaltaRelApplication.theme.dmaColors;
        downColors = dmaColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 49) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                        .getDma().getDif() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getDma().getDif() - downMinData) * downDataRatio));
                dataPaint.setColor(dmaColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY,
                        dataPaint);

                if (i >= 58) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity
                            .getDma().getAma() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getDma().getAma() - downMinData) * downDataRatio));
                    dataPaint.setColor(dmaColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                }
            }
        }
    }

    /**
     * Draws TRIX from row 33 and its average from row 52 in trixColors[0] and [1].
     */
    private void drawTRIX(Canvas canvas, Paint dataPaint) {
        float lastX;
        float currentX;
        float lastY;
        float currentY;
        int j;
        int[] trixColors = RaltaRelApplication.theme.trixColors;
        downColors = trixColors;
        dataPaint.setStrokeWidth(2);
        int i;
        for (i = position, j = 0; i < data.size() - 1
                && i < candleNum + position - 1; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);

            lastX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * j
                    + (float) dataSpacing * (float) 0.75 / 2;
            currentX = getStrokeWidth() + getStrokeLeft()
                    + dataSpacing * (j + 1)
                    + (float) dataSpacing * (float) 0.75 / 2;
            if (i >= 33) {
                lastY = (float) (downChartBottom - ((float) (gaiKLineEntity.getTrix()
                        .getTrix() - downMinData) * downDataRatio));
                currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                        .getTrix().getTrix() - downMinData) * downDataRatio));
                dataPaint.setColor(trixColors[0]);
                canvas.drawLine(lastX, lastY, currentX, currentY, dataPaint);

                if (i >= 52) {
                    lastY = (float) (downChartBottom - ((float) (gaiKLineEntity.getTrix()
                            .getMaTrix() - downMinData) * downDataRatio));
                    currentY = (float) (downChartBottom - ((float) (data.get(i + 1)
                            .getTrix().getMaTrix() - downMinData) * downDataRatio));
                    dataPaint.setColor(trixColors[1]);
                    canvas.drawLine(lastX, lastY, currentX, currentY,
                            dataPaint);
                }
            }
        }
    }

    /**
     * Labels the upper grid lines from top to bottom, starting at upMaxData and stepping down by
     * (max - min) / latitudesUpNum. With max 12, min 10 and 4 steps, the labels are 12, 11.5, 11,
     * 10.5 and 10. dataWidth is accepted but not read here.
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint textPainter,
                                  float dataWidth) {
        textPainter.setColor(RaltaRelApplication.theme.axisTextColor);

        if (!isDrawOutside) {
            float value = upMaxData;
            float space = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                // Inside mode keeps labels within the pane: the top label hangs one text height
                // below the top edge, the bottom label sits 2 px above the pane bottom, and the
                // middle labels are shifted half a text height down.
                if (i == 0) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) value, num),
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) getStrokeWidth() + getStrokeTop() + textSize,
                            textPainter);
                } else if (i == (latitudesUpNum)) {
                    // The bottom label prints upMinData itself rather than the value built by
                    // repeated subtraction, so float rounding in that loop cannot change the last
                    // label.
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) upMinData, num),
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * latitudesUpNum - 2,
                            textPainter);
                } else {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) value, num),
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) getStrokeWidth() + getStrokeTop()
                                    + textSize / 2 + upLatitudesSpacing * i,
                            textPainter);
                }

                value -= space;
            }
        } else {
            // Outside mode right-aligns each label in the left margin. The label is measured and
            // placed so it ends 12 px plus half the stroke width left of strokeLeft, on the same
            // vertical positions as inside mode.
            float value = upMaxData;
            float space = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                if (i == 0) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) value, num),
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12
                                    - textPainter.measureText(NumberFormatter.getInstance().formatFixed((Float) value, num)),
                            (float) getStrokeWidth() + getStrokeTop() + textSize + upLatitudesSpacing * i,
                            textPainter);
                } else if (i == (latitudesUpNum)) {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) value, num),
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12
                                    - textPainter.measureText(NumberFormatter.getInstance().formatFixed((Float) value, num)),
                            (float) getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * i - 2,
                            textPainter);
                } else {
                    canvas.drawText(
                            NumberFormatter.getInstance().formatFixed((Float) value, num),
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12
                                    - textPainter.measureText(NumberFormatter.getInstance().formatFixed((Float) value, num)),
                            (float) getStrokeWidth() + getStrokeTop()
                                    + textSize / 2 + upLatitudesSpacing * i,
                            textPainter);
                }

                value -= space;
            }
        }
    }

    /**
     * Labels the lower grid lines from the bottom up, starting at downMinData and adding (max -
     * min) / latitudesDownNum. A symmetric MACD range of -3 to 3 with 2 steps gives -3, 0 and 3.
     */
    private void drawDownAxisXTitle(Canvas canvas,
                                    TextPaint textPainter, float dataWidth) {
        textPainter.setColor(RaltaRelApplication.theme.axisTextColor);

        float value;
        float space;
        value = downMinData;
        space = (downMaxData - downMinData) / latitudesDownNum;
        if (!isDrawOutside) {
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                String string;
                // Inside mode uses the compact two-decimal format for VOL and BOLL and num fixed
                // decimals for every other type.
                if (mIndexType == IndexType.VOL || mIndexType == IndexType.BOLL) {
                    string = NumberFormatter.getInstance().formatCompact((Float) value, 2, false);
                } else {
                    string = NumberFormatter.getInstance().formatFixed((Float) value, num);
                }
                // The top label, i == latitudesDownNum, hangs one text height below the pane top,
                // and the bottom label, i == 0, sits 2 px above the pane bottom. Labels in between
                // are centred on their line by half a text height.
                if (i == latitudesDownNum) {
                    canvas.drawText(
                            string,
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) downChartBottom + textSize - downLatitudesSpacing
                                    * i,
                            textPainter);
                } else if (i == 0) {
                    canvas.drawText(
                            string,
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) downChartBottom - downLatitudesSpacing
                                    * i - 2,
                            textPainter);
                } else {
                    canvas.drawText(
                            string,
                            (float) getStrokeWidth() + getStrokeLeft() + 2,
                            (float) downChartBottom + textSize / 2 - downLatitudesSpacing
                                    * i,
                            textPainter);
                }


                value += space;

            }
        } else {
            for (int i = 0; i < latitudesDownNum + 1; i++) {
                String string;
                // Outside mode formats VOL compactly and the listed indicator types with num
                // decimals. The remaining types, No and WR, fall to the compact format.
                if (mIndexType == IndexType.VOL) {
                    string = NumberFormatter.getInstance().formatCompact((Float) value, 2, false);
                } else if (mIndexType == IndexType.BOLL || mIndexType == IndexType.MACD || mIndexType == IndexType.KDJ || mIndexType == IndexType.KD || mIndexType == IndexType.RSI
                        || mIndexType == IndexType.BIAS || mIndexType == IndexType.BRAR || mIndexType == IndexType.CCI || mIndexType == IndexType.DMI || mIndexType == IndexType.CR
                        || mIndexType == IndexType.PSY || mIndexType == IndexType.DMA || mIndexType == IndexType.TRIX) {
                    string = NumberFormatter.getInstance().formatFixed((Float) value, num);
                } else {
                    string = NumberFormatter.getInstance().formatCompact((Float) value, 2, false);
                }
                if (i == latitudesDownNum) {
                    canvas.drawText(
                            string,
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12 - textPainter.measureText(string),
                            (float) downChartBottom + textSize - downLatitudesSpacing
                                    * i,
                            textPainter);
                } else if (i == 0) {
                    canvas.drawText(
                            string,
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12 - textPainter.measureText(string),
                            (float) downChartBottom - downLatitudesSpacing
                                    * i - 2,
                            textPainter);
                } else {
                    canvas.drawText(
                            string,
                            (float) getStrokeLeft() - (float) (getStrokeWidth() / 2) - 12 - textPainter.measureText(string),
                            (float) downChartBottom + textSize / 2 - downLatitudesSpacing
                                    * i,
                            textPainter);
                }


                value += space;

            }
        }
    }

    /**
     * Draws only while isShowCrossLine is set. It paints a horizontal line at crossY across the
     * plot width, a vertical line at crossX in each pane (skipping the gap), and a dot of radius 6
     * px. It then adds a price label at the left edge, a volume label on the lower pane bottom for
     * VOL and BOLL, and a date label at the upper pane bottom.
     */
    private void drawCrossLine(Canvas canvas, Paint dataPaint,
                               TextPaint textPainter) {
        if (isShowCrossLine) {
            dataPaint.setStyle(Paint.Style.FILL);
            dataPaint.setColor(RaltaRelApplication.theme.crossLineColor);
            dataPaint.setStrokeWidth(1);

            canvas.drawLine(getStrokeWidth() + (float) getStrokeLeft(), crossY,
                    viewWidth - getStrokeWidth() - getStrokeRight(), crossY, dataPaint);
            canvas.drawLine(crossX, (float) getStrokeTop() + getStrokeWidth(), crossX,
                    upChartBottom, dataPaint);
            canvas.drawLine(crossX, upChartBottom + spacing,
                    crossX, downChartBottom, dataPaint);
            Paint fillPaint = new Paint();
            fillPaint
                    .setColor(RaltaRelApplication.theme.crossPointColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setAlpha(255);
            canvas.drawCircle(crossX, crossY, 6, fillPaint);

            textPainter.setColor(RaltaRelApplication.theme.crossTextColor);

            // Each label box is its text width plus 10 dp wide and textSize + 6 px tall, with 5 px
            // corner radii.
            float rectPadding = ToastUtils.getInstance().dp2px(getContext(), 10);
            String valueLeft = NumberFormatter.getInstance().formatFixed((Float) leftData, num);

            float middleY;
            // Keeps the price label box inside the upper pane. It is centred on crossY, but pushed
            // down when its top would pass the top margin and pulled up when its bottom would
            // reach upChartBottom.
            if (crossY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
                middleY = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
            } else {
                middleY = crossY;
            }
            if (middleY + (textSize + 6) / 2 >= upChartBottom) {
                middleY = upChartBottom - (textSize + 6) / 2;
            }

            if (!isDrawOutside) {
                float dataLeftWidth = textPainter.measureText(valueLeft);
                // The same rectangle is drawn twice, first with the paint from
                // getWhiteRoundRectPaint and then with the one from getBlackRoundRectPaint, before
                // the text goes on top.
                canvas.drawRoundRect(new RectF(getStrokeLeft() + (float) getStrokeWidth() / 2,
                        middleY - (textSize + 6) / 2,
                        getStrokeLeft() + (float) getStrokeWidth() / 2 + dataLeftWidth + rectPadding,
                        middleY + (textSize + 6) / 2),
                        5f, 5f, getWhiteRoundRectPaint(dataPaint));
                canvas.drawRoundRect(new RectF(getStrokeLeft() + (float) getStrokeWidth() / 2,
                        middleY - (textSize + 6) / 2,
                        (float) getStrokeLeft() + (float) getStrokeWidth() / 2 + dataLeftWidth + rectPadding,
                        middleY + (textSize + 6) / 2), 5f, 5f, getBlackRoundRectPaint(dataPaint));
                textPainter.setColor(leftRightDataColor[0]);
                canvas.drawText(
                        valueLeft,
                        (float) getStrokeLeft() + (float) getStrokeWidth() / 2 + rectPadding / 2,
                        middleY + textSize / 2 - 3, textPainter);
            } else {
                // Outside mode puts the price box in the left margin, ending half a stroke width
                // left of strokeLeft, with the text half the padding in from the box's left edge.
                float dataLeftWidth = textPainter.measureText(valueLeft);
                canvas.drawRoundRect(new RectF(getStrokeLeft() - (float) getStrokeWidth() / 2 - dataLeftWidth - rectPadding,
                        middleY - (textSize + 6) / 2,
                        getStrokeLeft() - (float) getStrokeWidth() / 2,
                        middleY + (textSize + 6) / 2),
                        5f, 5f, getWhiteRoundRectPaint(dataPaint));
                canvas.drawRoundRect(new RectF((float) getStrokeLeft() - (float) getStrokeWidth() / 2 - dataLeftWidth - rectPadding,
                        middleY - (textSize + 6) / 2,
                        (float) getStrokeLeft() - (float) getStrokeWidth() / 2,
                        middleY + (textSize + 6) / 2),
                        5f, 5f, getBlackRoundRectPaint(dataPaint));
                textPainter.setColor(leftRightDataColor[0]);
                canvas.drawText(
                        valueLeft,
                        (float) getStrokeLeft() - (float) getStrokeWidth() / 2 - dataLeftWidth - rectPadding / 2,
                        middleY + textSize / 2 - 3, textPainter);
            }

            // The volume label is centred on crossX and clamped to the plot. With crossX 10 and a
            // box 60 px wide, x would be -20, so it is moved to the left edge; it is clamped the
            // same way on the right.
            if (IndexType.VOL == mIndexType || IndexType.BOLL == mIndexType) {
                String valueBottom = NumberFormatter.getInstance().formatCompact((Float) bottomData, 2, false);

                float dataRightWidth = textPainter.measureText(valueBottom);
                float x = (float) this.crossX - (dataRightWidth + rectPadding) / 2;
                float y = downChartBottom - textSize / 2 - 3;
                if (x <= getStrokeLeft() + (float) getStrokeWidth() / 2) {
                    x = getStrokeLeft() + (float) getStrokeWidth() / 2;
                } else if (x >= getWidth() - getStrokeRight() - (float) getStrokeWidth() / 2 - dataRightWidth - rectPadding) {
                    x = getWidth() - getStrokeRight() - (float) getStrokeWidth() / 2 - dataRightWidth - rectPadding;
                }
                canvas.drawRoundRect(new RectF(x, y - textSize / 2 - 3,
                        x + dataRightWidth + rectPadding,
                        downChartBottom),
                        5f, 5f, getWhiteRoundRectPaint(dataPaint));
                canvas.drawRoundRect(new RectF(x, y - textSize / 2 - 3,
                        x + dataRightWidth + rectPadding,
                        downChartBottom),
                        5f, 5f, getBlackRoundRectPaint(dataPaint));
                textPainter.setColor(leftRightDataColor[1]);
                canvas.drawText(
                        valueBottom,
                        x + rectPadding / 2,
                        y + textSize / 2, textPainter);
            }


            // The date label follows the same centring and clamping as the volume label, but sits
            // just above upChartBottom. bottomTimeData comes from the last cross-line calculation.
            String date = bottomTimeData;
            float dateWidth = textPainter.measureText(date);

            float x = (float) this.crossX - (dateWidth + rectPadding) / 2;
            float y = upChartBottom - textSize / 2 - 3;
            if (x <= getStrokeLeft() + (float) getStrokeWidth() / 2) {
                x = getStrokeLeft() + (float) getStrokeWidth() / 2;
            } else if (x >= getWidth() - getStrokeRight() - (float) getStrokeWidth() / 2 - dateWidth - rectPadding) {
                x = getWidth() - getStrokeRight() - (float) getStrokeWidth() / 2 - dateWidth - rectPadding;
            }
            canvas.drawRoundRect(new RectF(x, y - textSize / 2 - 3,
                    x + dateWidth + rectPadding,
                    upChartBottom),
                    5f, 5f, getWhiteRoundRectPaint(dataPaint));
            canvas.drawRoundRect(new RectF(x, y - textSize / 2 - 3,
                    x + dateWidth + rectPadding,
                    upChartBottom),
                    5f, 5f, getBlackRoundRectPaint(dataPaint));
            textPainter.setColor(leftRightDataColor[1]);
            canvas.drawText(
                    date,
                    x + rectPadding / 2,
                    y + textSize / 2, textPainter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The velocity tracker sees every event, including those in the margins, so fling speed
        // covers the whole gesture. On ACTION_CANCEL the tracker is released, and the cancel event
        // itself reaches the superclass through the default branch.
        boolean result = false;
        obtainVelocityTracker(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (data != null) {
                    stopDeceleration();
                }
                downX = event.getX();
                downY = event.getY();
                // Each branch repeats this test on the ACTION_DOWN x, so a gesture that starts in
                // the left or right margin goes entirely to the superclass, even if the finger
                // later moves into the plot.
                if (downX < getStrokeLeft()
                        || downX > getWidth() - getStrokeRight()) {
                    result = super.onTouchEvent(event);
                } else {
                    // Claims the gesture from the parent, records raw screen coordinates for drag
                    // steps, resets the mode and flags, and restarts the 200 ms long-press timer.
                    // removeCallbacks first keeps at most one timer pending.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    this.mTouchStartPoint.set(event.getX(), event.getY());
                    touchMode = 0;
                    isMoved = false;
                    isReleased = false;
                    isStartMoved = false;
                    if (mRunnable != null) {
                        removeCallbacks(mRunnable);
                        postDelayed(mRunnable, 200);
                    }
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX < getStrokeLeft()
                        || downX > getWidth() - getStrokeRight()) {
                    result = super.onTouchEvent(event);
                } else {
                    if (data != null) {

                        // A mostly vertical move of more than 50 px, with under 150 px sideways,
                        // while the mode is still undecided marks the gesture as moved and lets
                        // the parent intercept. This cancels the long press and hands vertical
                        // scrolling to an enclosing container.
                        if (Math.abs(event.getRawY() - moveY) > 50
                                && Math.abs(event.getRawX() - moveX) < 150
                                && touchMode == 0) {
                            isMoved = true;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        // Once zoom has started it takes every move. Otherwise more than 50 px
                        // sideways from the down point, with under 150 px vertical drift, switches
                        // the undecided gesture to drag.
                        if (touchMode == TOUCH_ZOOM) {
                            result = performZoom(event);
                        } else if (Math.abs(Math.abs(event.getX()) - Math
                                .abs(downX)) > 50
                                && Math.abs(Math.abs(event.getY()) - Math
                                .abs(downY)) < 150
                                && touchMode == 0) {
                            isMoved = true;
                            touchMode = TOUCH_DRAG;
                        }

                        if (touchMode == TOUCH_DRAG) {
                            result = performDrag(event);
                        } else if (touchMode == TOUCH_ADSORPTION) {
                            result = performAsorption(event);
                        } else if (touchMode != TOUCH_ZOOM) {
                            // Undecided moves are consumed without effect, so small jitter before
                            // the long press fires neither scrolls nor reaches the parent.
                            result = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downX < getStrokeLeft()
                        || downX > getWidth() - getStrokeRight()) {
                    result = super.onTouchEvent(event);
                } else {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    final int pointerId = event.getPointerId(0);
                    // Velocity is computed in pixels per second and capped by ChartUtils. A fling
                    // starts only after a drag and only when the horizontal speed exceeds the
                    // minimum; it stores the lift point and velocity and schedules computeScroll.
                    velocityTracker.computeCurrentVelocity(1000, ChartUtils
                            .getMaximumFlingVelocity());
                    final float velocityY = velocityTracker.getYVelocity(pointerId);
                    final float velocityX = velocityTracker.getXVelocity(pointerId);
                    mLastFlingDist = 0;
                    if (Math.abs(velocityX) > ChartUtils.getMinimumFlingVelocity()
                            && touchMode == TOUCH_DRAG) {
                        mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
                        mDecelerationCurrentPoint = new PointF(event.getX(), event.getY());
                        mDecelerationVelocity = new PointF(velocityX, velocityY);
                        ChartUtils.postInvalidateOnAnimation(this);
                    }

                    // A tap is a release while still undecided within 30 px of the down point on
                    // both axes. If a click listener is set, it is called and the method returns
                    // early without notifying klineListener. With no listener, the tap falls
                    // through to the normal release below.
                    if (touchMode == 0
                            && Math.abs(downX - event.getX()) < 30
                            && Math.abs(downY - event.getY()) < 30) {
                        if (clickL != null) {
                            clickL.click(KLineChartView.this);
                            touchMode = 0;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            isReleased = true;
                            isShowCrossLine = false;
                            invalidate();
                            releaseVelocityTracker();
                            return true;
                        }
                    }

                    // Normal release: the mode resets, the parent may intercept again, isReleased
                    // stops a pending long press, and the cross line is hidden. The listener is
                    // told there is no cross line and given index position + candleNum, capped at
                    // the last row.
                    touchMode = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isReleased = true;
                    isShowCrossLine = false;
                    if (klineListener != null && data != null) {
                        klineListener.transferData(KLineChartView.this, false, crossX, upColors, downColors, data,
                                position + candleNum >= data.size() ? data.size() - 1 : position + candleNum, mIndexType);
                    }
                    invalidate();
                    releaseVelocityTracker();
                    result = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (downX < getStrokeLeft()
                        || downX > getWidth() - getStrokeRight()) {
                    result = super.onTouchEvent(event);
                } else {
                    if (data != null) {
                        // A second finger starts zoom only when the pointers are more than 10 px
                        // apart. The anchor index under their midpoint and the starting candleNum
                        // and position are captured even when zoom does not start.
                        if (event.getPointerCount() >= 2) {
                            mSavedXDist = ChartUtils.getXDist(event);
                            mSavedDist = ChartUtils.spacing(event);
                            if (mSavedDist > 10f) {
                                isMoved = true;
                                touchMode = TOUCH_ZOOM;
                            }
                            ChartUtils.midPoint(mTouchPointCenter, event);
                            mTouchPosition = calculationTouchPositionSimple(mTouchPointCenter);
                            mTouchCandleNum = candleNum;
                            mTouchStartPosition = position;
                        }
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (downX < getStrokeLeft()
                        || downX > getWidth() - getStrokeRight()) {
                    result = super.onTouchEvent(event);
                } else {
                    // Lifting one of two fingers returns the mode to undecided, so the remaining
                    // finger neither keeps zooming nor drags until it crosses the drag threshold
                    // again. The tracker drops the lifted pointer's data.
                    touchMode = 0;
                    ChartUtils.velocityTrackerPointerUpCleanUpIfNecessary(
                            event, mVelocityTracker);
                    result = true;
                }
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;

    }

    @Override
    public void computeScroll() {
        // Called by the framework during redraws. It keeps the fling going: each frame decays
        // velocity by 10%, moves the virtual finger by elapsed seconds times velocity, and turns
        // the distance from the touch start into whole-candle steps.
        if (data == null) return;
        int count = data.size();
        if (mDecelerationVelocity.x != 0) {

            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            mDecelerationVelocity.x *= 0.9;
            float distanceX = (currentTime - mDecelerationLastTime)
                    / 1000f * mDecelerationVelocity.x;
            mDecelerationCurrentPoint.x += distanceX;
            MotionEvent e2 = MotionEvent.obtain(currentTime, currentTime,
                    MotionEvent.ACTION_MOVE, mDecelerationCurrentPoint.x,
                    mDecelerationCurrentPoint.y, 0);

            // The first fling frame only records the baseline, because mLastFlingDist was 0. After
            // that, position moves only when the finger has covered more than one candle slot
            // since the last step. Moving left, which gives a negative distance, advances position
            // towards later rows.
            float dragTo = e2.getX() - mTouchStartPoint.x;
            if (mLastFlingDist == 0) {
                mLastFlingDist = dragTo;
            }
            float distance = dragTo - mLastFlingDist;
            if (Math.abs(distance) > dataSpacing) {
                mLastFlingDist = dragTo;
                if (distance < 0) {
                    isMoved = true;
                    if (count < candleNum) return;
                    // Candles moved this frame equal the whole slots covered, at least one. With 6
                    // px slots and 28.8 px covered, 28.8 / 6 truncates to 4, and the loop from 3
                    // down to 0 moves position four times.
                    int pointCount = (int) Math.abs(distance / dataSpacing);
                    pointCount = pointCount == 0 ? 1 : pointCount;
                    pointCount--;
                    for (int i = pointCount; i >= 0; i--) {
                        position += 1;
                        // Stops at count - candleNum so the window stays full at the right end.
                        // The extra check keeps position below count should candleNum be zero or
                        // negative.
                        if (position >= count - candleNum) {
                            position = count - candleNum;
                            if (position >= count) {
                                position = count - 1;
                            }
                            invalidate();
                            break;
                        } else {
                            invalidate();
                        }
                    }
                } else {
                    isMoved = true;
                    if (count < candleNum) return;
                    int pointCount = (int) Math.abs(distance / dataSpacing);
                    pointCount = pointCount == 0 ? 1 : pointCount;
                    pointCount--;
                    for (int i = pointCount; i >= 0; i--) {
                        position -= 1;
                        if (position <= 0) {
                            position = 0;
                            invalidate();
                            break;
                        } else {
                            invalidate();
                        }
                    }
                }
            }

            e2.recycle();
            mDecelerationLastTime = currentTime;
            // Scheduling continues until the speed falls below 1 px/s. At 0.9 per frame, a 2000
            // px/s fling needs about 73 frames.
            if (Math.abs(mDecelerationVelocity.x) >= 1)
                ChartUtils.postInvalidateOnAnimation(this);
            else
                stopDeceleration();
        }
    }

    /**
     * Zero velocity makes computeScroll skip all fling work. ACTION_DOWN calls this so a new touch
     * halts a running fling.
     */
    public void stopDeceleration(){
        mDecelerationVelocity = new PointF(0,0);
    }
    /**
     * Creates the tracker lazily for each gesture. releaseVelocityTracker recycles it on up or
     * cancel, and the next event then creates a new one.
     */
    private void obtainVelocityTracker(final MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Moves the window by whole candles once the finger has travelled more than half a slot since
     * the last step, and returns false when data has fewer rows than candleNum. With 6 px slots, a
     * 20 px move to the left advances position by 3. moveX is then reset, which discards the 2 px
     * remainder.
     */
    private boolean performDrag(MotionEvent event) {
        boolean result = true;
        float moveDist = event.getRawX() - moveX;
        if (moveDist < -0 - dataSpacing / 2) {
            moveX = event.getRawX();
            isMoved = true;
            if (data.size() < candleNum) {

                result = false;
            } else {

                int pointCount = (int) Math.abs(moveDist
                        / dataSpacing);
                pointCount = pointCount == 0 ? 1 : pointCount;
                position += pointCount;
                // The right end is clamped so the last candleNum rows fill the window. The second
                // check keeps position a valid index.
                if (position >= data.size() - candleNum) {
                    position = data.size() - candleNum;
                }
                if (position >= data.size()) {
                    position = data.size() - 1;
                }
                invalidate();

            }
        } else if (moveDist > dataSpacing / 2) {
            moveX = event.getRawX();
            isMoved = true;
            if (data.size() < candleNum) {

                result = false;
            } else {

                int pointCount = (int) Math.abs(moveDist
                        / dataSpacing);
                pointCount = pointCount == 0 ? 1 : pointCount;
                position -= pointCount;
                if (position <= 0) {
                    position = 0;
                }
                invalidate();
            }
        }
        return result;
    }

    /**
     * Tracks the finger with the cross line, but only after the long-press runnable has set
     * isStartMoved; before that, moves in this mode do nothing.
     */
    private boolean performAsorption(MotionEvent event) {
        if (isStartMoved && data != null && data.size() > 0) {
            calculationCrossLineSimple(event);
        }
        return true;
    }

    /**
     * Zooms about the data index that was under the pinch midpoint. The scale is the current
     * horizontal pointer distance over the starting one, so spreading the fingers (scale above 1)
     * shows fewer candles. Further zoom in one direction is refused once candleNum reaches that
     * side's limit.
     */
    private boolean performZoom(MotionEvent event) {
        boolean result = false;
        if (event.getPointerCount() >= 2) {
            float dist = ChartUtils.spacing(event);
            if (dist > 10f) {
                float scale = ChartUtils.getXDist(event) / mSavedXDist;
                boolean b = scale < 1;
                if ((b && candleNum >= maxCandleNum)
                        || (!b && candleNum <= minCandleNum)) {
                    return result;
                }
                isMoved = true;
                if (mTouchPosition != -1)
                    position = (int) ((mTouchPosition) - (mTouchPosition - mTouchStartPosition) / scale);
                if (data != null && position >= data.size()) position = data.size() - 1;
                if (position < 0) position = 0;
                // The new count is the starting count divided by the scale, truncated and clamped
                // to the min and max limits.
                candleNum = Math.max(minCandleNum, Math.min(maxCandleNum, (int) (mTouchCandleNum / scale)));
                invalidate();
            }
        }
        result = true;
        return result;

    }

    /**
     * Finds the visible candle whose body spans the touch x by scanning slots left to right, then
     * sets up the cross line, labels and listener call for that row. A touch in the quarter-slot
     * gap between bodies, or outside the window, matches no row and changes nothing.
     */
    private void calculationCrossLine(MotionEvent event) {
        float top;
        float bottom;
        float left;
        float right;
        float middle;
        int lineColor;
        left = getStrokeWidth() + getStrokeLeft();
        for (int i = position, j = 0; i < data.size() && i < candleNum
                + position; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);
            top = upChartBottom
                    - ((float) (gaiKLineEntity.getOpen() - upMinData) * upDataRatio);
            bottom = upChartBottom
                    - ((float) (gaiKLineEntity.getClose() - upMinData) * upDataRatio);
            right = getStrokeWidth() + getStrokeLeft() + dataSpacing
                    * (j + 1) - (float) dataSpacing * (float) 0.25;

            // This local bottomData shadows the field of the same name, so the field is written
            // through this.bottomData below.
            double bottomData = gaiKLineEntity.getVolume().getNum();
            if (event.getX() > left
                    && event.getX() < right) {

                isShowCrossLine = true;
                middle = (float) (right - left) / 2 + left;

                crossX = middle;

                lineColor = RaltaRelApplication.theme.crossTextColor;
                // crossY is the close price's y in all three cases. The label colour is fallColor
                // when the close is below the open and riseColor otherwise.
                if (top < bottom) {
                    crossY = bottom;
                    lineColor = RaltaRelApplication.theme.fallColor;
                } else if (top > bottom) {
                    crossY = bottom;
                    lineColor = RaltaRelApplication.theme.riseColor;
                } else {
                    crossY = top;
                    lineColor = RaltaRelApplication.theme.riseColor;
                }
                // Values are rounded to num decimals as text and parsed back to float, so the
                // labels show the same rounding as the axis.
                String dataClose = NumberFormatter.getInstance().formatFixed((Double) gaiKLineEntity.getClose(), num);
                leftData = NumberFormatter.getInstance().toFloat(dataClose);
                String dataBottom = NumberFormatter.getInstance().formatFixed((Double) bottomData, num);
                this.bottomData = NumberFormatter.getInstance().toFloat(dataBottom);
                if (isShowTime) {
                    bottomTimeData = ToastUtils.getInstance().formatTime("MM/dd HH:mm", gaiKLineEntity.getTime() * 1000L);
                } else {
                    bottomTimeData = ToastUtils.getInstance().formatTime("yyyy/MM/dd", gaiKLineEntity.getTime() * 1000L);
                }
                leftRightDataColor = new int[]{
                        lineColor, RaltaRelApplication.theme.axisTextColor};
                if (klineListener != null) {
                    klineListener.transferData(KLineChartView.this, true, crossX, upColors, downColors, data,
                            i, mIndexType);
                }
                invalidate();
                break;
            }

            left = getStrokeWidth() + getStrokeLeft() + dataSpacing
                    * (j + 1);
        }
    }

    /**
     * Maps x straight to a row instead of scanning: floor((x - plot left) / dataSpacing +
     * position). With x 50, plot left 1, 6 px slots and position 100, the result is floor(108.17)
     * = 108. The index is then clamped to the data.
     */
    private void calculationCrossLineSimple(MotionEvent event) {
        float mMoveX = event.getX();
        int tempCrossIndex = (int) Math.floor((mMoveX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing + (float) position);
        if (tempCrossIndex >= data.size() - 1) {
            tempCrossIndex = data.size() - 1;
        } else if (tempCrossIndex <= 0) {
            tempCrossIndex = 0;
        }
        // The upper bound is inclusive, so a finger just past the last visible slot still selects
        // row position + candleNum when that row exists. Anything outside the range hides the
        // cross line without requesting a redraw.
        if (tempCrossIndex >= position && tempCrossIndex <= candleNum + position) {
            // An unchanged index skips the recalculation, the listener call and the redraw. This
            // is why the long-press runnable resets crossIndex to -1 first.
            if (tempCrossIndex != crossIndex) {
                KLineData gaiKLineEntity = data.get(tempCrossIndex);
                float top = upChartBottom
                        - ((float) (gaiKLineEntity.getOpen() - upMinData) * upDataRatio);
                float bottom = upChartBottom
                        - ((float) (gaiKLineEntity.getClose() - upMinData) * upDataRatio);
                crossIndex = tempCrossIndex;
                // crossX is 0.4 of a slot from the slot start, close to but not exactly the 0.375
                // body centre that the scanning variant uses.
                float value = getStrokeWidth() + getStrokeLeft() + dataSpacing * (tempCrossIndex - position) + (float) dataSpacing * (float) 0.4;
                crossX = value;
                isShowCrossLine = true;
                int lineColor = RaltaRelApplication.theme.crossTextColor;
                if (top < bottom) {
                    crossY = bottom;
                    lineColor = RaltaRelApplication.theme.fallColor;
                } else if (top > bottom) {
                    crossY = bottom;
                    lineColor = RaltaRelApplication.theme.riseColor;
                } else {
                    crossY = top;
                    lineColor = RaltaRelApplication.theme.riseColor;
                }
                String dataClose = NumberFormatter.getInstance().formatFixed((Double) gaiKLineEntity.getClose(), num);
                leftData = NumberFormatter.getInstance().toFloat(dataClose);
                double bottomData = gaiKLineEntity.getVolume().getNum();
                String dataBottom = NumberFormatter.getInstance().formatFixed((Double) bottomData, num);
                this.bottomData = NumberFormatter.getInstance().toFloat(dataBottom);
                if (isShowTime) {
                    bottomTimeData = ToastUtils.getInstance().formatTime("MM/dd HH:mm", gaiKLineEntity.getTime() * 1000L);
                } else {
                    bottomTimeData = ToastUtils.getInstance().formatTime("yyyy/MM/dd", gaiKLineEntity.getTime() * 1000L);
                }
                leftRightDataColor = new int[]{
                        lineColor, RaltaRelApplication.theme.axisTextColor};
                if (klineListener != null) {
                    klineListener.transferData(KLineChartView.this, true, crossX, upColors, downColors, data,
                            tempCrossIndex, mIndexType);
                }
                invalidate();
            }

        } else {
            isShowCrossLine = false;
        }
    }

    /**
     * Scans the visible slots and returns the row whose body strictly contains x. It returns -1
     * for gaps, margins or when no row matches.
     */
    private int calculationTouchPosition(PointF pointF) {
        float left;
        float right;
        int p1_position = -1;
        left = getStrokeWidth() + getStrokeLeft();
        for (int i = position, j = 0; i < data.size() && i < candleNum
                + position; i++, j++) {
            KLineData gaiKLineEntity = data.get(i);
            right = getStrokeWidth() + getStrokeLeft() + dataSpacing
                    * (j + 1) - (float) dataSpacing * (float) 0.25;
            if (pointF.x > left
                    && pointF.x < right) {
                p1_position = i;
                break;
            }

            left = getStrokeWidth() + getStrokeLeft() + dataSpacing
                    * (j + 1);
        }
        return p1_position;
    }

    /**
     * Same arithmetic as calculationCrossLineSimple without drawing. The result is clamped to the
     * data, so any touch inside the plot yields a row index, which performZoom uses as the pinch
     * anchor.
     */
    private int calculationTouchPositionSimple(PointF event) {
        float mMoveX = event.x;
        int tempCrossIndex = (int) Math.floor((mMoveX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing + (float) position);
        if (tempCrossIndex >= data.size() - 1) {
            tempCrossIndex = data.size() - 1;
        } else if (tempCrossIndex <= 0) {
            tempCrossIndex = 0;
        }
        return tempCrossIndex;
    }
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * A gap below 9 dp is replaced by 18 dp rather than by 9 dp, which matches the default of two
     * default text heights.
     */
    public void setSpacing(float spacing) {
        if (spacing < ToastUtils.getInstance().dp2px(getContext(), 9.0f)) {
            this.spacing = ToastUtils.getInstance().dp2px(getContext(), 9.0f) * 2;
        } else {
            this.spacing = spacing;
        }
    }

    public float getUpChartBottom() {
        return upChartBottom;
    }

    public float getDownChartHeight() {
        return downChartHeight;
    }

    /**
     * position is set now, from the incoming list size, while the data itself is swapped later on
     * the handler. The first list shows its last candleNum rows; later lists keep the current
     * position unless it would leave the window short at the right end. Lists shorter than the
     * window start at 0.
     */
    public void setData(ArrayList<KLineData> data, IndexType type) {
        if (this.data == null) {
            if (data != null && data.size() >= candleNum) {
                position = data.size() - candleNum;
            } else {
                position = 0;
            }
        } else {
            if (data != null && data.size() >= candleNum) {
                if (position > data.size() - candleNum)
                    position = data.size() - candleNum;
            } else {
                position = 0;
            }
        }
        // Any queued but unrun update is dropped, so when setData is called several times quickly
        // only the latest list and type are calculated.
        handler.removeCallbacks(notifyRunnable);
        notifyRunnable.setData(data, type);
        handler.post(notifyRunnable);

    }

    public ArrayList<KLineData> getData() {
        return data;
    }

    /**
     * Redraws once after 500 ms on the view's handler, without recalculating indicators.
     */
    public void notifyMa() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 500);
    }

    public void setShowTime(boolean showTime) {
        this.isShowTime = showTime;
    }

    /**
     * Clears the rows and redraws, leaving the grid and "00:00" placeholders. The next setData is
     * treated as a first load and jumps to the newest rows.
     */
    public void clean() {
        data = null;
        invalidate();
    }

    /**
     * Returns the type last passed to setData, which can differ from the type currently drawn
     * until NotifyRunnable has run, or after setmIndexType changes the drawn type.
     */
    public IndexType getmIndexType() {
        return notifyRunnable.getType();
    }

    public boolean isDrawOutside() {
        return isDrawOutside;
    }

    /**
     * Switches axis labels between inside the plot and the side margins, and sets those margins.
     * Labels drawn outside need the margins wide enough to hold them.
     */
    public void setDrawOutside(boolean isDrawOutside, float start, float end) {
        this.isDrawOutside = isDrawOutside;
        setStrokeLeft(start);
        setStrokeRight(end);
        invalidate();
    }

    /**
     * Resets the window to show the newest candleNum rows, or starts at 0 when there are fewer
     * rows. It neither redraws nor checks the zoom limits.
     */
    public void setCandleNum(int candleNum) {
        this.candleNum = candleNum;
        if (data != null && data.size() >= candleNum) {
            position = data.size() - candleNum;
        } else {
            position = 0;
        }
    }

    public void setMaxCandleNum(int maxCandleNum) {
        this.maxCandleNum = maxCandleNum;
    }

    public void setMinCandleNum(int minCandleNum) {
        this.minCandleNum = minCandleNum;
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public boolean isDrawVol() {
        return isDrawVol;
    }

    /**
     * Changes only which type onDraw uses. The rows are not recalculated here, so the new type
     * draws correctly only if its values are already present; setData computes them.
     */
    public void setmIndexType(IndexType type) {
        this.mIndexType = type;
    }

    /**
     * Read by onDraw and drawIndex for BOLL, and by NotifyRunnable when it runs, so it should be
     * set before the setData call whose calculation depends on it.
     */
    public void setIsDrawVol(boolean isDrawVol) {
        this.isDrawVol = isDrawVol;
    }

    public void setKLineListener(KLineListener l) {
        klineListener = l;
    }

    public interface KLineListener {
        /**
         * crossLine is true while the cross line is showing. cha_x is crossX, and p1_position is
         * the selected row or, on release and data updates, position + candleNum capped at the
         * last row.
         */
        void transferData(View view, boolean crossLine, float cha_x, int[] upColors, int[] downColors, ArrayList<KLineData> data, int p1_position, IndexType type);
    }

    public interface OnKLineChartClickListener {
        public void click(View v);

    }

    public void setOnKLineChartClickListener(
            OnKLineChartClickListener clickL) {
        this.clickL = clickL;
    }

    /**
     * Holds the most recent list and type from setData until the handler runs it. getmIndexType
     * reads the pending type from here.
     */
    class NotifyRunnable implements Runnable {

        private ArrayList<KLineData> data = null;
        private IndexType type = IndexType.No;

        public void setData(ArrayList<KLineData> d, IndexType t) {
            data = d;
            type = t;
        }

        public IndexType getType() {
            return type;
        }

        @Override
        public void run() {
            if (data != null) {
                ArrayList<KLineData> data_array = data;
                // Upper lines default to the MA palette and only BOLL replaces them. Each branch
                // runs the IndexCalculation pass the matching draw method needs, and BOLL chains a
                // band pass with a volume or MACD pass chosen by isDrawVol.
                upColors = RaltaRelApplication.theme.maColors;
                if (type == IndexType.VOL) {
                    data_array = IndexCalculation.calculationVol(data_array);
                    downColors = RaltaRelApplication.theme.volMaColors;
                } else if (type == IndexType.MACD) {
                    downColors = RaltaRelApplication.theme.macdColors;
                    data_array = IndexCalculation.calculationMACD(data_array);
                } else if (type == IndexType.BOLL) {
                    upColors = RaltaRelApplication.theme.bollColors;
                    data_array = IndexCalculation.calculationBOLL(data_array);
                    if (isDrawVol) {
                        downColors = RaltaRelApplication.theme.volMaColors;
                        data_array = IndexCalculation.calculationVol(data_array);
                    } else {
                        downColors = RaltaRelApplication.theme.macdColors;
                        data_array = IndexCalculation.calculationMACD(data_array);
                    }
                } else if (type == IndexType.KDJ || type == IndexType.KD) {
                    downColors = RaltaRelApplication.theme.kdjColors;
                    data_array = IndexCalculation.calculationKDJ(data_array);
                } else if (type == IndexType.WR) {
                    downColors = RaltaRelApplication.theme.wrColors;
                    data_array = IndexCalculation.calculationWR(data_array);
                } else if (type == IndexType.RSI) {
                    downColors = RaltaRelApplication.theme.rsiColors;
                    data_array = IndexCalculation.calculationRSI(data_array);
                } else if (type == IndexType.BIAS) {
                    downColors = RaltaRelApplication.theme.biasColors;
                    data_array = IndexCalculation.calculationBIAS(data_array);
                } else if (type == IndexType.BRAR) {
                    downColors = RaltaRelApplication.theme.brarColors;
                    data_array = IndexCalculation.calculationBRAR(data_array);
                } else if (type == IndexType.CCI) {
                    downColors = RaltaRelApplication.theme.cciColors;
                    data_array = IndexCalculation.calculationCCI(data_array);
                } else if (type == IndexType.DMI) {
                    downColors = RaltaRelApplication.theme.dmiColors;
                    data_array = IndexCalculation.calculationDMI(data_array);
                } else if (type == IndexType.CR) {
                    downColors = RaltaRelApplication.theme.crColors;
                    data_array = IndexCalculation.calculationCR(data_array);
                } else if (type == IndexType.PSY) {
                    downColors = RaltaRelApplication.theme.psyColors;
                    data_array = IndexCalculation.calculationPSY(data_array);
                } else if (type == IndexType.DMA) {
                    downColors = RaltaRelApplication.theme.dmaColors;
                    data_array = IndexCalculation.calculationDMA(data_array);
                } else if (type == IndexType.TRIX) {
                    downColors = RaltaRelApplication.theme.trixColors;
                    data_array = IndexCalculation.calculationTRIX(data_array);
                }
                // The calculated list replaces the view's data before mIndexType changes, so the
                // next onDraw sees rows and type that match.
                data = data_array;
                KLineChartView.this.data = data_array;
                mIndexType = type;
                // During a drag, zoom or cross-line gesture, the new data is swapped in but no
                // redraw or listener call happens here; the gesture's own invalidate shows it.
                if (touchMode == 0) {
                    postInvalidate();
                    if (klineListener != null && data_array != null) {
                        klineListener.transferData(KLineChartView.this, false, crossX, upColors, downColors, data_array, position + candleNum >= data_array.size() ? data_array.size() - 1 : position + candleNum, mIndexType);
                    }
                }
            }
        }

    }

    /**
     * No means no lower indicator: drawIndex returns early and onDraw leaves the lower range at
     * its zero start.
     */
    public enum IndexType {
        No,
        VOL,
        MACD,
        BOLL,
        KDJ,
        KD,
        RSI,
        BIAS,
        BRAR,
        CCI,
        DMI,
        CR,
        PSY,
        DMA,
        TRIX,
        WR
    }

}
