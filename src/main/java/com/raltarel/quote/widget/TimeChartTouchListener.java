/*
 * Turns touches on a GridChartView into crosshair control for the intraday chart. onTouch passes
 * events to a GestureDetectorHelper only while touchState is idle, and tracks the down point and
 * time itself. A drag of more than 6 px while a crosshair is already shown switches to
 * STATE_CROSSHAIR, and the crosshair then follows each ACTION_MOVE until the finger lifts or the
 * gesture is cancelled. The gesture callbacks show the crosshair on press or tap, pass events to
 * the chart's own gesture listener when one is set, and report tracking events.
 */
package com.raltarel.quote.widget;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.alrevel.constant.statistic.error.EventTracker;

public class TimeChartTouchListener<T extends GridChartView> extends GestureDetectorHelper.SimpleGestureListener implements
        View.OnTouchListener {

    private static final String TAG = "TimeChartTouchListener";

    protected T chartView;

    /**
     * This class only ever assigns STATE_NONE and STATE_CROSSHAIR; ACTION_UP and ACTION_CANCEL
     * both reset it to STATE_NONE.
     */
    protected int touchState = STATE_NONE;

    protected static final int STATE_NONE = 0;
    protected static final int STATE_DRAG = 1;
    protected static final int STATE_SCALE = 2;
    protected static final int STATE_FLING = 3;
    protected static final int STATE_PINCH = 4;
    protected static final int STATE_ZOOM = 5;
    protected static final int STATE_SCROLL = 6;
    protected static final int STATE_CROSSHAIR = 7;// 分时移动十字光标

    protected GestureDetectorHelper gestureDetector;
    private PointF downPoint = new PointF();
    private long downTime;

    public TimeChartTouchListener(T chartView) {
        this.chartView = chartView;
        this.gestureDetector = new GestureDetectorHelper(chartView.getContext(), this);
    }

    public int getTouchState() {
        return touchState;
    }

    /**
     * Euclidean distance taking both x values first, then both y values; for (3, 0, 4, 0) it
     * returns 5.
     */
    protected static float distance(float x1, float x2, float y1, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Once in crosshair mode the helper sees no events, so tap and press callbacks cannot fire
        // in the middle of a crosshair drag.
        if (touchState == STATE_NONE) {
            this.gestureDetector.onTouchEvent(event);
        }

        // Masking drops the pointer index bits so that the cases match the base action code.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                saveDownPoint(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_NONE) {

                    // positive once the finger has moved more than 6px from the down point
                    final float r = Math.abs(distance(event.getX(), downPoint.x, event.getY(), downPoint.y)) - 6.0F;
                    // A move within 6 px never changes state. A longer one takes over only if a
                    // crosshair is already visible; otherwise the state stays idle. For example,
                    // down at (100, 100) and a move to (104, 105) give a distance of about 6.4, so
                    // r is about 0.4 and the drag starts.
                    if (r <= 0f && System.currentTimeMillis() - downTime >= 250L) {
                    } else if (r > 0f && chartView.isCrosshairShown()) {
                        touchState = STATE_CROSSHAIR;
                        showCrosshair(event);
                    }
                } else if (touchState == STATE_CROSSHAIR) {
                    showCrosshair(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == STATE_CROSSHAIR) {
                    EventTracker.reportEventByMode(chartView.getContext(), "分时移动十字光标", chartView.getOrientation());
                }
                touchState = STATE_NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = STATE_NONE;
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving at this listener.
        return true;
    }

    private void saveDownPoint(MotionEvent event) {
        downPoint.set(event.getX(), event.getY());
    }

    /**
     * 显示十字光标
     *
     * @param event 事件源
     */
    private void showCrosshair(MotionEvent event) {
        this.chartView.showCrosshairAt(event.getX(), event.getY());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        final com.github.mikephil.charting.e.c gestureListener = this.chartView.getGestureListener();
        if (gestureListener != null) {
            gestureListener.b(e);
        }
        return super.onDown(e);
    }

    /**
     * A press while the crosshair is hidden shows it and sets STATE_CROSSHAIR, so onTouch stops
     * feeding the helper and the following moves drag the crosshair; the chart listener receives
     * the event through a in either case.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        final com.github.mikephil.charting.e.c gestureListener = this.chartView.getGestureListener();
        if (!chartView.isCrosshairShown()) {
            showCrosshair(e);
            touchState = STATE_CROSSHAIR;
            EventTracker.reportEventByMode(chartView.getContext(), "分时移动十字光标（长按）", chartView.getOrientation());
        }
        if (gestureListener != null) {
            gestureListener.a(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    /**
     * Shows the crosshair when it is hidden. When it is shown, the tap only goes to the chart
     * listener's c and is reported, and with no listener such a tap does nothing.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        final com.github.mikephil.charting.e.c gestureListener = this.chartView.getGestureListener();
        if (!this.chartView.isCrosshairShown()) {
            showCrosshair(e);
            EventTracker.reportEventByMode(chartView.getContext(), "分时显示十字光标", chartView.getOrientation());
        } else {
            if (gestureListener != null) {
                gestureListener.c(e);
                EventTracker.reportEventByMode(chartView.getContext(), "分时取消十字光标", chartView.getOrientation());
            }
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Moves an already shown crosshair to the press point without changing touchState.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (chartView.isCrosshairShown()) {
            showCrosshair(e);
            EventTracker.reportEventByMode(chartView.getContext(), "分时移动十字光标（长按）", chartView.getOrientation());
        }
    }
}
