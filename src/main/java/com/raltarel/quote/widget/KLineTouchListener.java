/*
 * Drives a KLineChartView from raw touches by combining a GestureDetectorHelper with a small state
 * machine of its own. onTouch passes events to the detector only while the state is idle. It then
 * tracks velocity and moves between idle, scroll, zoom and crosshair states based on distances and
 * pointer count, sending each move to the chart's scroll, zoom or crosshair call. An up with
 * enough horizontal speed during a scroll starts a fling, which continueFling advances one frame
 * per call with decaying velocity. Detector callbacks show or move the crosshair, pass events to
 * the chart's gesture listener and report events through EventTracker.
 */
package com.raltarel.quote.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.github.mikephil.charting.e.c;
import com.alrevel.constant.statistic.error.EventTracker;

/**
 * The same object receives raw events as the view's touch listener and the derived callbacks as
 * the detector's listener.
 */
public class KLineTouchListener<T extends KLineChartView> extends GestureDetectorHelper.SimpleGestureListener implements
    View.OnTouchListener {
  private static final String TAG = "TimeChartTouchListener";

  /**
   * Only idle, scroll, zoom and crosshair are ever assigned in this class.
   */
  protected static final int STATE_IDLE = 0;
  protected static final int STATE_SCROLL = 1;
  protected static final int STATE_PENDING = 2;
  protected static final int STATE_FLING = 3;
  protected static final int STATE_ZOOM = 4;
  protected static final int STATE_RESERVED_5 = 5;
  protected static final int STATE_RESERVED_6 = 6;
  protected static final int STATE_CROSSHAIR = 7;
  protected int state = STATE_IDLE;

  public int getState() {
    return state;
  }

  protected T chartView;
  protected GestureDetectorHelper gestureDetector;

  /**
   * pinchCenter is reused across pinches. scale and spacing hold the value PinchDistance.spacing
   * gave when the second finger went down.
   */
  private PointF pinchCenter = new PointF();
  private float scale = 1f;
  private float spacing = 1f;
  private VelocityTracker velocityTracker;

  public KLineTouchListener(T chartView) {
    this.chartView = chartView;
    this.gestureDetector = new GestureDetectorHelper(chartView.getContext(), this);
  }

  /**
   * Subtracts the first pair and the second pair separately, so callers pass (x, downX, y, downY).
   */
  protected static float distance(float x0, float y0, float x1, float y1) {
    float dx = x0 - y0;
    float dy = x1 - y1;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Once the state leaves idle, the detector gets no more events from this gesture, including
    // its up.
    if (state == STATE_IDLE) {
      // Let the event be handled by gesture detector
      gestureDetector.onTouchEvent(event);
    }

    // Tracking before the switch ensures the tracker exists when ACTION_UP reads it.
    trackVelocity(event);
    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      releaseVelocityTracker();
    }

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Wall-clock time of the down, used in the 250 ms check on moves.
        lastDownTime = System.currentTimeMillis();
        recordDownPoint(event);
        lastRawX = event.getRawX();
        // A new touch stops any running fling.
        stopFling();
        break;
      case MotionEvent.ACTION_UP:
        final VelocityTracker vt = velocityTracker;
        final int pointerId = event.getPointerId(0);
        // Velocity in px per second, capped at PinchDistance's maximum. A fling starts only after
        // a horizontal scroll.
        vt.computeCurrentVelocity(1000, PinchDistance.getMaximumFlingVelocity());
        final float velocityY = vt.getYVelocity(pointerId);
        final float velocityX = vt.getXVelocity(pointerId);
        // Cleared so that the next fling's first frame sets a fresh baseline.
        dragBaseline = 0;
        if ((Math.abs(velocityX) > PinchDistance.getMinimumFlingVelocity()) && state == STATE_SCROLL) {
          flingStartTime = AnimationUtils.currentAnimationTimeMillis();
          flingPoint = new PointF(event.getX(), event.getY());
          flingVelocity = new PointF(velocityX, velocityY);
          PinchDistance.postInvalidateOnAnimation(chartView);
        }

        // report event
        if (state == STATE_CROSSHAIR) {
          EventTracker.reportEventByMode(chartView.getContext(),
              "K\u7ebf\u79fb\u52a8\u5341\u5b57\u5149\u6807\uff08\u957f\u6309\uff09",
              chartView.getOrientation());
        } else if (state == STATE_SCROLL) {
          EventTracker.reportEventByMode(chartView.getContext(), "K\u7ebf\u79fb\u52a8\u5341\u5b57\u5149\u6807",
              chartView.getOrientation());
        } else if (state == STATE_ZOOM) {
          EventTracker.reportEventByMode(chartView.getContext(), "\u653e\u5927/\u7f29\u5c0fK\u7ebf",
              chartView.getOrientation());
        }

        // Every up returns to idle and releases the tracker; a fling that has started continues
        // from the saved point and velocity.
        state = STATE_IDLE;
        chartView.invalidate();
        releaseVelocityTracker();
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // 两个手指
        if (event.getPointerCount() >= 2) {
          // Both fields get the same value, and scale is passed to zoomCandles on each move. Zoom
          // starts only above 10 and only when no crosshair is shown.
          scale = PinchDistance.spacing(event);
          spacing = PinchDistance.spacing(event);
          if (spacing > 10f && !chartView.isCrosshairShown()) {
            state = STATE_ZOOM;
          }
          // 设置捏合中心
          PinchDistance.midPoint(pinchCenter, event);
          chartView.recordPinchStart(pinchCenter);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Handle move action to initiate scrolling
        if (state == STATE_IDLE) {
          // Distance from the down point minus 6 px. Together, the condition holds when the finger
          // is more than 6 px away and the crosshair is already shown; for example, 10 px gives 4
          // > 0.
          float moveDistance = Math.abs(distance(event.getX(), downPoint.x, event.getY(), downPoint.y)) - 6f;
          if ((!(moveDistance <= 0) || System.currentTimeMillis() - lastDownTime < 250)
                  && moveDistance > 0 && chartView.isCrosshairShown()) {
            state = STATE_CROSSHAIR;
            showCrosshair(event);
          }
        }
        // In zoom, the chart's result is returned directly and the scroll and crosshair handling
        // below is skipped.
        if (state == STATE_ZOOM) {
          return chartView.zoomCandles(event, scale);
        } else {
          // Scrolling starts after more than 50 px horizontally with under 150 px vertically, for
          // example dx 60 and dy 20. The crosshair check above runs first and takes priority.
          if (state == STATE_IDLE && Math.abs(event.getX() - downPoint.x) > 50 && Math.abs(event.getY() - downPoint.y) < 150) {
            state = STATE_SCROLL;
          }

          if (state == STATE_CROSSHAIR) {
            showCrosshair(event);
          } else if (state == STATE_SCROLL) {
            // lastRawX advances only when the chart accepts the move, so a rejected move is
            // measured again from the same point.
            boolean handleFlag = chartView.scrollCandles(event, lastRawX);
            if (handleFlag) {
              lastRawX = event.getRawX();
            }
            return handleFlag;
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        PinchDistance.cleanUpVelocityTracker(event, velocityTracker);
        break;
      case MotionEvent.ACTION_CANCEL:
        state = STATE_IDLE;
        break;
    }
    // Every other path consumes the event.
    return true;
  }

  private float lastRawX;
  /**
   * dragBaseline is the offset from the down point at the first fling frame; 0 means it is not set
   * yet.
   */
  private float dragBaseline;
  private long flingStartTime;
  private PointF flingPoint = new PointF();
  private PointF flingVelocity = new PointF();
  private PointF downPoint = new PointF();
  private long lastDownTime;

  /**
   * Advances the fling by one frame. Velocity drops by 10% first, and the distance is velocity
   * times the seconds since the previous frame. Example: 1000 px/s becomes 900, and 16 ms later
   * the point moves 14.4 px. Starting at 1000 px/s, velocity falls below 1 after 66 frames, and
   * the fling stops.
   */
  public void continueFling() {
    if (flingVelocity.x == 0) {
      return;
    }
    long now = AnimationUtils.currentAnimationTimeMillis();
    flingVelocity.x *= 0.90;
    float timeDiff = now - flingStartTime;
    float seconds = timeDiff / 1000f;
    float dis = flingVelocity.x * seconds;
    flingPoint.x += dis;
    // A synthetic one-pointer move, used only for its x and recycled below.
    MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, flingPoint.x, flingPoint.y, 0);
    float dragAmount = event.getX() - downPoint.x;
    // The first frame records its own offset as the baseline, so dragAmount starts at 0 and later
    // frames give the distance travelled since the fling began.
    if (dragBaseline == 0) {
      dragBaseline = dragAmount;
    }
    dragAmount = dragAmount - dragBaseline;
    chartView.flingChart(dragAmount, event.getX() - downPoint.x);
    event.recycle();
    this.flingStartTime = now;
    if (Math.abs(flingVelocity.x) >= 1) {
      PinchDistance.postInvalidateOnAnimation(chartView);
    } else {
      stopFling();
    }
  }

  public void stopFling() {
    // continueFling returns early when x velocity is zero.
    flingVelocity = new PointF(0, 0);
  }

  private void trackVelocity(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private void recordDownPoint(MotionEvent event) {
    downPoint.set(event.getX(), event.getY());
  }


  private void showCrosshair(MotionEvent event) {
    chartView.showCrosshairAt(event.getX(), event.getY());
  }

  public void setDragBaseline(float dragBaseline) {
    this.dragBaseline = dragBaseline;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Passes the event to b on the chart's gesture listener when one is set, then returns the base
    // class's false.
    c gestureListener = chartView.getGestureListener();
    if (gestureListener != null) {
      gestureListener.b(e);
    }

    return super.onDown(e);
  }

  @Override
  public void onShowPress(MotionEvent e) {
    c gestureListener = chartView.getGestureListener();

    if (!chartView.isCrosshairShown()) {
      showCrosshair(e);
      state = STATE_CROSSHAIR;
      EventTracker.reportEventByMode(chartView.getContext(),
              "K\u7ebf\u79fb\u52a8\u5341\u5b57\u5149\u6807\uff08\u957f\u6309\uff09", chartView.getOrientation());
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
   * 执行单击事件时controller可能尚未显示
   *
   * @param e 手指坐标
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    c gestureListener = chartView.getGestureListener();

    // When the chart takes the tap through onIndicatorTouch, the crosshair is left unchanged.
    if (chartView.onIndicatorTouch(e)) {
      return super.onSingleTapConfirmed(e);
    }

    // A tap toggles the crosshair: a hidden one is shown at the tap point, and a shown one is
    // passed to c on the gesture listener. The report for hiding is sent only when a listener is
    // set.
    if (!chartView.isCrosshairShown()) {
      // controller没有显示
      showCrosshair(e);
      EventTracker.reportEventByMode(chartView.getContext(), "K\u7ebf\u663e\u793a\u5341\u5b57\u5149\u6807",
              chartView.getOrientation());
    } else {
      // controller显示
      if (gestureListener != null) {
        gestureListener.c(e);
        EventTracker.reportEventByMode(chartView.getContext(), "K\u7ebf\u53d6\u6d88\u5341\u5b57\u5149\u6807",
                chartView.getOrientation());
      }
    }
    return super.onSingleTapConfirmed(e);
  }

  @Override
  public void onLongPress(MotionEvent e) {
    super.onLongPress(e);
    if (chartView.isCrosshairShown()) {
      showCrosshair(e);
      EventTracker.reportEventByMode(chartView.getContext(),
              "K\u7ebf\u79fb\u52a8\u5341\u5b57\u5149\u6807\uff08\u957f\u6309\uff09", chartView.getOrientation());
    }
  }
}
