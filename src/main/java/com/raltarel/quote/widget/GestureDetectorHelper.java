/*
 * Turns a stream of touch events into callbacks for taps, double taps, scrolls, presses and long
 * presses. For each event, onTouchEvent updates shared flags, focus points and saved down and up
 * events, and calls listener methods directly. Gestures that depend on time are queued as delayed
 * messages on GestureHandler, whose handleMessage reads the same fields when the messages run.
 * Each ACTION_DOWN schedules these messages, and later moves, extra pointers, ups and cancels
 * remove them, so the detector needs every event of a gesture, starting with its down. A
 * GestureListener is required; a TapListener is optional and is taken from the listener when it
 * implements both interfaces.
 */
package com.raltarel.quote.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class GestureDetectorHelper {

    public interface GestureListener {

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                         float distanceY);

        void onShowPress(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        void onLongPress(MotionEvent e);

        boolean onFling(MotionEvent e);
    }

    public interface TapListener {

        boolean onDown(MotionEvent e);

        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);
    }

    /**
     * Every method does nothing or returns false, so a subclass overrides only the callbacks it
     * needs and the rest report the event as unhandled.
     */
    public static class SimpleGestureListener implements TapListener,
            GestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    /**
     * Extra delay in ms, added after the tap timeout, before MSG_SHOW_PRESS runs.
     */
    private static final int SHOW_PRESS_DELAY = 150;
    /**
     * A second down that comes fewer than this many ms after the first up is not treated as a
     * double tap.
     */
    private static final int DOUBLE_TAP_MIN_TIME = 40;
    /**
     * Message codes for GestureHandler; handleMessage throws on any other code.
     */
    private static final int MSG_SHOW_PRESS = 1;
    private static final int MSG_LONG_PRESS = 2;
    private static final int MSG_TAP_CONFIRM = 3;

    private final GestureHandler handler;
    private final GestureListener listener;
    private TapListener tapListener;

    /**
     * A copy of the latest ACTION_DOWN owned by this detector; it is recycled before being
     * replaced and is passed to callbacks that run after the down.
     */
    private MotionEvent currentDownEvent;
    /**
     * A copy of the last ACTION_UP, kept only to time the next down in isConsideredDoubleTap.
     */
    private MotionEvent previousUpEvent;

    /**
     * True while the finger stays within tapSlopSquare of the down focus; the next down can only
     * count as a double tap when this is true.
     */
    private boolean stillInSlop;
    private boolean isDown;
    private boolean inDoubleTap;
    /**
     * Stays true until the focus moves past touchSlopSquare; while it is true, moves do not scroll
     * and an up counts as a tap.
     */
    private boolean alwaysInTapRegion;
    private boolean longPressed;
    private boolean ignoreMoves;
    /**
     * Set when the tap-confirm timeout runs while the finger is still down, so that ACTION_UP
     * delivers onSingleTapConfirmed instead.
     */
    private boolean tapPending;
    private boolean ignoreNextUp;
    /**
     * downFocus is the focus at the last down or pointer change, and lastFocus is the focus at the
     * last scroll sent; slop is measured from the first and scroll deltas from the second.
     */
    private float downFocusY;
    private float downFocusX;
    private float lastFocusY;
    private float lastFocusX;
    private boolean longPressEnabled;
    /**
     * Thresholds are kept squared so they can be compared with squared distances without a square
     * root.
     */
    private int touchSlopSquare;

    /**
     * Read once from the static ViewConfiguration defaults when the class loads, not scaled for
     * any Context.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private int tapSlopSquare;
    private int doubleTapSlopSquare;

    @Deprecated
    public GestureDetectorHelper(GestureListener listener, Handler handler) {
        this(null, listener, handler);
    }

    @Deprecated
    public GestureDetectorHelper(GestureListener listener) {
        this(null, listener, null);
    }

    public GestureDetectorHelper(Context context, GestureListener listener) {
        this(context, listener, null);
    }

    /**
     * The handler argument only supplies the Looper; messages always go to an internal
     * GestureHandler so that handleMessage can reach this detector's state. Without a handler, the
     * GestureHandler binds to the calling thread's Looper.
     */
    public GestureDetectorHelper(Context context,
            GestureListener listener, Handler handler) {
        if (handler != null) {
            this.handler = new GestureHandler(handler);
        } else {
            this.handler = new GestureHandler();
        }
        this.listener = listener;
        // A listener that also implements TapListener gets tap callbacks without a separate
        // setTapListener call.
        if (listener instanceof TapListener) {
            setTapListener((TapListener) listener);
        }
        initTouchSlop(context);
    }

    // the boolean flag is ignored
    public GestureDetectorHelper(Context context,
            GestureListener listener, Handler handler, boolean unusedFlag) {
        this(context, listener, handler);
    }

    /**
     * The null-listener check runs here, after the constructor has already stored its fields.
     * Without a Context, the unscaled slop is used and the double-tap slop is 100 px, giving
     * doubleTapSlopSquare 10000. With a Context, scaled values are used and the base for
     * tapSlopSquare is 8, giving 64.
     */
    private void initTouchSlop(Context context) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        longPressEnabled = true;
        int touchSlop, doubleTapSlop, touchSlopSquare;
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            touchSlopSquare = touchSlop;
            doubleTapSlop = 100;
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            touchSlopSquare = 8;
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
        }
        // The field is the squared slop, so a slop of 16 gives 256; the local touchSlopSquare only
        // feeds tapSlopSquare.
        this.touchSlopSquare = touchSlop * touchSlop;
        this.tapSlopSquare = touchSlopSquare * touchSlopSquare;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Takes effect at the next ACTION_DOWN, which then removes any queued long press instead of
     * scheduling one.
     */
    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    public boolean isLongPressEnabled() {
        return longPressEnabled;
    }

    /**
     * Returns whether any callback called here reported the event as handled; callbacks that
     * GestureHandler runs later do not affect this value.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        final int action = ev.getAction();
        final boolean pointerUp =
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting pointer is left out, so the focus reflects only the
        // fingers that remain.
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // Example: pointers at x 100 and 300 with index 1 lifting give sumX 100, div 1, focusX
        // 100.
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;


        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (tapListener != null) {
                    // A queued tap confirm means the previous tap ended within DOUBLE_TAP_TIMEOUT;
                    // removing it stops that tap from being confirmed later as a single tap.
                    boolean hadTapMessage = handler.hasMessages(MSG_TAP_CONFIRM);
                    if (hadTapMessage)
                        handler.removeMessages(MSG_TAP_CONFIRM);
                    // a pending tap confirmation means this down may be the second tap
                    if ((currentDownEvent != null) && (previousUpEvent != null)
                            && hadTapMessage
                            && isConsideredDoubleTap(currentDownEvent, previousUpEvent, ev)) {

                        // currentDownEvent still holds the first tap's down here, because it is
                        // replaced only after this block.
                        inDoubleTap = true;

                        handled |= tapListener.onDown(currentDownEvent);

                        handled |= tapListener.onDoubleTap(ev);

                    } else {
                        // Not a double tap, so this opens the window for a second down; if the
                        // window runs out first, handleMessage confirms a single tap.
                        handler.sendEmptyMessageDelayed(MSG_TAP_CONFIRM,
                                DOUBLE_TAP_TIMEOUT);
                    }
                }

                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;
                // The old copy is recycled before the new one is obtained, so the detector holds
                // at most one down event.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }
                currentDownEvent = MotionEvent.obtain(ev);
                alwaysInTapRegion = true;
                stillInSlop = true;
                isDown = true;
                longPressed = false;
                tapPending = false;

                // No long press is scheduled for the second down of a double tap. With a 100 ms
                // tap timeout and a 500 ms long-press timeout, MSG_LONG_PRESS runs 600 ms after
                // the down.
                if (longPressEnabled && !inDoubleTap) {
                    // prevent repeat longpresss
                    handler.removeMessages(MSG_LONG_PRESS);
                    handler.sendEmptyMessageAtTime(MSG_LONG_PRESS,
                            currentDownEvent.getDownTime() + TAP_TIMEOUT
                                    + LONG_PRESS_TIMEOUT);
                } else {
                    handler.removeMessages(MSG_LONG_PRESS);
                }
                // Scheduled on every down, whether or not it is part of a double tap.
                handler.sendEmptyMessageAtTime(MSG_SHOW_PRESS,
                        currentDownEvent.getDownTime() + TAP_TIMEOUT
                                + SHOW_PRESS_DELAY);
                // listener.onFling receives the down event itself, on every down.
                handled |= listener.onFling(ev);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends tap, double-tap and long-press detection. Because
                // alwaysInTapRegion becomes false, later moves go straight to the scroll branch.
                // isDown is kept because a finger is still down.
                resetGestureState();
                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;
                break;

            case MotionEvent.ACTION_MOVE:
                // After a long press fires, no further moves of the gesture scroll.
                if (longPressed || ignoreMoves) {
                    break;
                }
                // Deltas are previous minus current, so moving the focus right or down gives
                // negative values.
                final float scrollX = lastFocusX - focusX;
                final float scrollY = lastFocusY - focusY;
                // During a double tap, each move goes to onDoubleTap instead of scrolling.
                if (inDoubleTap) {
                    handled |= tapListener.onDoubleTap(ev);
                } else if (alwaysInTapRegion) {
                    final int deltaX = (int) (focusX - downFocusX);
                    final int deltaY = (int) (focusY - downFocusY);
                    // This is the integer-truncated squared distance from the down focus. Example:
                    // with touchSlopSquare 256, a move of (10, 13) gives 100 + 169 = 269, so
                    // scrolling starts and the queued tap, show-press and long-press messages are
                    // removed.
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > touchSlopSquare) {
                        handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                        alwaysInTapRegion = false;
                        handler.removeMessages(MSG_TAP_CONFIRM);
                        handler.removeMessages(MSG_SHOW_PRESS);
                        handler.removeMessages(MSG_LONG_PRESS);
                    }
                    // Moving past tapSlopSquare stops this tap from starting a double tap on the
                    // next down.
                    if (distance > tapSlopSquare) {
                        stillInSlop = false;
                    }
                } else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
                    handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Both focus points are reset to the remaining fingers so that the next move does
                // not report a jump.
                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;
                break;

            case MotionEvent.ACTION_UP:
                handler.removeMessages(MSG_SHOW_PRESS);
                handler.removeMessages(MSG_LONG_PRESS);
                isDown = false;
                // Copied because the event must outlive this call as previousUpEvent.
                final MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                // The branches are checked in this order: double tap first, then long press (which
                // swallows the tap), then a plain tap only if the finger never left the tap
                // region.
                if (inDoubleTap) {
                    handled |= tapListener.onDoubleTap(ev);
                } else if (longPressed) {
                    handler.removeMessages(MSG_TAP_CONFIRM);
                    longPressed = false;
                } else if (alwaysInTapRegion && !ignoreNextUp) {
                    handled = listener.onSingleTapUp(ev);
                    // If the confirm timeout already ran while the finger was down, the tap is
                    // confirmed now. Otherwise the still-queued MSG_TAP_CONFIRM confirms it later,
                    // unless a second down removes it first.
                    if (tapPending && tapListener != null) {
                        tapListener.onSingleTapConfirmed(ev);
                    }
                }
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }
                previousUpEvent = currentUpEvent;
                // Flags for this gesture are cleared, but currentDownEvent stays for any messages
                // still queued.
                inDoubleTap = false;
                tapPending = false;
                ignoreNextUp = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
        }
        return handled;
    }

    /**
     * Removes all three messages and clears every flag, isDown included.
     */
    private void resetState() {
        handler.removeMessages(MSG_SHOW_PRESS);
        handler.removeMessages(MSG_LONG_PRESS);
        handler.removeMessages(MSG_TAP_CONFIRM);
        inDoubleTap = false;
        isDown = false;
        alwaysInTapRegion = false;
        stillInSlop = false;
        tapPending = false;
        longPressed = false;
        ignoreMoves = false;
        ignoreNextUp = false;
    }

    /**
     * Same as resetState except that isDown is kept, because at least one finger is still down.
     */
    private void resetGestureState() {
        handler.removeMessages(MSG_SHOW_PRESS);
        handler.removeMessages(MSG_LONG_PRESS);
        handler.removeMessages(MSG_TAP_CONFIRM);
        inDoubleTap = false;
        alwaysInTapRegion = false;
        stillInSlop = false;
        tapPending = false;
        longPressed = false;
        ignoreMoves = false;
        ignoreNextUp = false;
    }

    /**
     * Example: with doubleTapSlopSquare 10000, downs 60 px apart in x and 70 px apart in y give
     * 3600 + 4900 = 8500 < 10000. This counts as a double tap if stillInSlop holds from the first
     * tap and the gap since the first up is between 40 ms and DOUBLE_TAP_TIMEOUT.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        if (!stillInSlop) {
            return false;
        }
        // the second down must follow the first up within the double-tap window
        long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > DOUBLE_TAP_TIMEOUT || deltaTime < DOUBLE_TAP_MIN_TIME) {
            return false;
        }
        // Coordinates are truncated to int before subtracting.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    /**
     * Runs from MSG_LONG_PRESS. Removing the tap confirm and clearing tapPending keeps the up from
     * reporting a tap. longPressed makes later moves and the up skip scrolling and tapping. The
     * listener then gets onShowPress with the saved down event.
     */
    private void dispatchLongPress() {
        handler.removeMessages(MSG_TAP_CONFIRM);
        tapPending = false;
        longPressed = true;
        listener.onShowPress(currentDownEvent);
    }

    /**
     * Non-static, so handleMessage reads and writes this detector's fields on the Looper's thread.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message acts on currentDownEvent as it stands when the message runs.
            switch (msg.what) {
                case MSG_SHOW_PRESS:
                    // MSG_SHOW_PRESS is delivered to the listener as onLongPress.
                    listener.onLongPress(currentDownEvent);
                    break;

                case MSG_LONG_PRESS:
                    // Ignored if the finger has been lifted or the gesture was cancelled.
                    if (isDown) {
                        dispatchLongPress();
                    }
                    break;

                case MSG_TAP_CONFIRM:
                    if (tapListener != null) {
                        // If the finger is up, the single tap is final; if it is still down,
                        // confirmation waits for ACTION_UP through tapPending.
                        if (!isDown) {
                            tapListener.onSingleTapConfirmed(currentDownEvent);
                        } else {
                            tapPending = true;
                        }
                    }
                    break;

                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
}
