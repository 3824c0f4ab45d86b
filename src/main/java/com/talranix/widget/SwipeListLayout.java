/*
 * Takes two children from inflation, a hidden action view and the visible item, and lets the user
 * drag the item left by up to the hidden view's width to reveal it. While swiping is enabled, a
 * ViewDragHelper intercepts and processes touches. Its callback clamps each child's x range,
 * shifts the other child by the same dx and, on release, jumps to open or closed. The status
 * follows the item's left edge (0 is Close, minus the hidden width is Open, anything else
 * Draging), and changes go to an optional listener. Sizes come from onSizeChanged, so the layout
 * relies on that having run.
 */
package com.talranix.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 借助 {@link ViewDragHelper} 实现的侧滑容器，包含Item和隐藏view
 */
public class SwipeListLayout extends FrameLayout {

    public static final String TAG = "SlipListLayout";

    // 当前状态
    public static enum Status {
        Open, Close, Draging
    }

    private int itemWidth; // 跟用户相关的listviewitem布局view的宽度

    private int itemHeight; // 跟用户相关的listviewitem布局view的高度
    private int hiddenViewWidth; // 隐藏view的宽度

    private int hiddenViewHeight; // 隐藏view的高度
    private View itemView; // 跟用户相关的listviewitem布局

    private View hiddenView; // 隐藏布局
    // 是否开启移动动画
    private boolean smooth = true;

    // 监听
    private OnSwipeLayoutListener swipeLayoutListener;

    /**
     * 前一个状态
     */
    private Status preStatus = Status.Close;
    /**
     * 是否可以滚动
     */
    private boolean swipeEnabled = true;

    // 滑动监听类
    public interface OnSwipeLayoutListener {

        void onClose(SwipeListLayout layout);

        void onDraging(SwipeListLayout layout);

        void onOpen(SwipeListLayout layout);

        void onStartClose(SwipeListLayout layout);

        void onStartOpen(SwipeListLayout layout);
    }

    public Status getStatus() {
        return status;
    }

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 当前状态
    private Status status = Status.Close;

    /**
     * 设置当前状态
     * @param status 状态
     * @param isSmooth 是否移动动画
     */
    public void setStatus(Status status, boolean isSmooth) {
        // Places both children at once for the new status; any status other than Close is laid out
        // as open.
        this.status = status;
        layout(status);
    }

    public OnSwipeLayoutListener getSwipeLayoutListener() {
        return swipeLayoutListener;
    }

    public void setSwipeLayoutListener(OnSwipeLayoutListener swipeLayoutListener) {
        this.swipeLayoutListener = swipeLayoutListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            // The drag helper decides whether a gesture is a drag to take from the children; once
            // it returns true, the rest of the gesture comes to onTouchEvent.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (swipeEnabled) {
                // Exceptions from the helper are printed and swallowed, so a bad event does not
                // end the gesture with a crash.
                mDragHelper.processTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports the event as consumed, so later events of the gesture keep arriving here,
        // even while swiping is off.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reads the children's measured sizes, so onFinishInflate must already have found both
        // children, or these calls have nothing to read.
        itemWidth = itemView.getMeasuredWidth();
        itemHeight = itemView.getMeasuredHeight();
        hiddenViewWidth = hiddenView.getMeasuredWidth();
        hiddenViewHeight = hiddenView.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order in the layout matters: index 0 becomes the hidden view and index 1 the item.
        this.hiddenView = getChildAt(0);
        this.itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass places the children closed, whatever status is stored.
        layout(Status.Close);
    }

    private void layout(Status status) {
        if (status == Status.Close) {
            // With itemWidth 720 and hiddenViewWidth 200, closed puts the item at 0..720 and the
            // hidden view just off the right at 720..920; open shifts both left by 200, to
            // -200..520 and 520..720.
            hiddenView.layout(itemWidth, 0, itemWidth + hiddenViewWidth, itemHeight);
            itemView.layout(0, 0, itemWidth, itemHeight);
        } else {
            hiddenView.layout(itemWidth - hiddenViewWidth, 0, itemWidth, itemHeight);
            itemView.layout(-hiddenViewWidth, 0, itemWidth - hiddenViewWidth, itemHeight);
        }
    }

    public void close(boolean isSmooth) {
        // preStatus keeps the status before this call; the onDraging call below fires only when it
        // was Open.
        preStatus = status;
        status = Status.Close;
        if (isSmooth) {
            // smoothSlideViewTo returns true while the item still has distance to cover;
            // computeScroll then drives the later frames.
            if (mDragHelper.smoothSlideViewTo(itemView, 0, 0)) {
                if (swipeLayoutListener != null) {
                    Log.i(TAG, "start close animation");
                    swipeLayoutListener.onStartClose(SwipeListLayout.this);
                }
                ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
            }
        } else {
            layout(status);
        }
        //这里是一种关闭完成了,执行回调的机制
        if (swipeLayoutListener != null && preStatus == Status.Open) {
            Log.i(TAG, "close");
            swipeLayoutListener.onDraging(SwipeListLayout.this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the settle by one step; each step goes through
        // onViewPositionChanged, which drags the hidden view along and updates the status.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
        }
    }

    public void open(boolean isSmooth) {

        preStatus = status;
        status = Status.Open;
        if (isSmooth) {
            // The open target is the item's left edge at minus the hidden width, which exposes the
            // whole hidden view.
            if (mDragHelper.smoothSlideViewTo(itemView, -hiddenViewWidth, 0)) {
                if (swipeLayoutListener != null) {
                    Log.i(TAG, "start open animation");
                    swipeLayoutListener.onStartOpen(SwipeListLayout.this);
                }
                ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
            }
        } else {
            layout(status);
        }
        //这里是一种打开完成了,执行回调的机制
        if (swipeLayoutListener != null && preStatus == Status.Close) {
            Log.i(TAG, "open");
            swipeLayoutListener.onDraging(SwipeListLayout.this);
        }
    }

    /**
     * ViewDragHelper.Callback的实现,当listview item中出现滑动时回调
     */
    ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!swipeEnabled) {
                return 0;
            }
            // Keeps the item's left edge in -hiddenViewWidth..0; with width 200, a drag to -300
            // stops at -200 and one to 30 stays at 0.
            if (child == itemView) {
                if (left > 0) {
                    return 0;
                } else if (left < -hiddenViewWidth) {
                    return -hiddenViewWidth;
                }
            } else if (child == hiddenView) {
                // Keeps the hidden view's left edge in itemWidth - hiddenViewWidth..itemWidth,
                // which mirrors the item's range.
                if (left > itemWidth) {
                    return itemWidth;
                } else if (left < itemWidth - hiddenViewWidth) {
                    return itemWidth - hiddenViewWidth;
                }
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (!swipeEnabled) {
                return;
            }
            if (changedView == itemView) {
                // Moving the other child by the same dx keeps the hidden view attached to the
                // item's right edge.
                hiddenView.offsetLeftAndRight(dx);
            } else if (changedView == hiddenView) {
                itemView.offsetLeftAndRight(dx);
            }
            dispatchSwipeEvent();
            //重绘界面
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (!swipeEnabled) {
                return;
            }

            // With no horizontal speed, the item opens once it is past half the hidden width, e.g.
            // left -120 against -100 for width 200. Any leftward fling opens it; a rightward fling
            // or a short drag closes it. Both are called without animation, so the views jump into
            // place.
            if (xvel == 0 && itemView.getLeft() < -hiddenViewWidth / 2.0f) {
                open(false);
            } else if (xvel < 0) {
                open(false);
            } else {
                close(false);
            }

        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured, so either the item or the hidden view can be dragged.
            return true;
        }
    };

    /**
     * 初始化{@link ViewDragHelper}
     */
    private ViewDragHelper mDragHelper = ViewDragHelper.create(this, mCallback);

    /**
     * onDraging fires on every position change. The status is then recomputed, and only a change
     * is reported: reaching an end gives onClose or onOpen, and leaving one gives onStartOpen or
     * onStartClose.
     */
    protected void dispatchSwipeEvent() {
        if (swipeLayoutListener != null) {
            swipeLayoutListener.onDraging(SwipeListLayout.this);
        }
        Status oldStatus = status;
        status = updateStatus();

        if (oldStatus != status && swipeLayoutListener != null) {
            if (status == Status.Close) {
                swipeLayoutListener.onClose(SwipeListLayout.this);

            } else if (status == Status.Open) {
                swipeLayoutListener.onOpen(SwipeListLayout.this);

            } else if (status == Status.Draging) {
                if (oldStatus == Status.Close) {
                    swipeLayoutListener.onStartOpen(SwipeListLayout.this);
                } else if (oldStatus == Status.Open) {
                    swipeLayoutListener.onStartClose(SwipeListLayout.this);
                }
            }
        }
    }

    private Status updateStatus() {
        // Only exact matches count as Close or Open; the clamps let the edge land on 0 or
        // -hiddenViewWidth, and every other value is Draging.
        int left = itemView.getLeft();
        if (left == 0) {
            return Status.Close;
        } else if (left == -hiddenViewWidth) {
            return Status.Open;
        }
        return Status.Draging;
    }

    /**
     * When disabled, touches go to the base layout and the drag callbacks return early, so the
     * item stays where it is.
     */
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

}
