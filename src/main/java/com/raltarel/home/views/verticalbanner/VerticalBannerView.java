/*
 * Shows one child at a time from a BannerAdapter and, once started, rotates through the adapter's
 * items by sliding that child up, snapping it back and rebinding it with the next item. setAdapter
 * registers this view as the adapter's observer, so every setItems call rebuilds the child through
 * refreshViews. startAutoScroll posts a task that reposts itself on the view's handler.
 * stopAutoScroll, an empty data set and detaching from the window all remove that task. Each
 * refresh creates a single child view, and every item is bound into it in turn.
 */
package com.raltarel.home.views.verticalbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrevel.common.utils.DensityUtils;
import com.dormelia.jindashi.R;

public class VerticalBannerView extends LinearLayout implements BannerAdapter.DataObserver {

    /**
     * Distance the child slides on each switch: 40dp by default, replaced in onMeasure by the
     * measured height whenever the layout height is not wrap_content.
     */
    private float scrollHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    /**
     * 两条广告之间的切换时间
     */
    private int switchInterval = 5000;
    /**
     * 广告条切换动画的持续时间
     */
    private int animDuration = 1000;

    /**
     * A single task instance, so removeCallbacks(scrollTask) cancels exactly what startAutoScroll
     * and the task itself posted.
     */
    private BannerScrollTask scrollTask = new BannerScrollTask();

    /**
     * The only child; items take turns being bound into it rather than each getting its own view.
     */
    private View currentView;
    /**
     * Count of switches since the last multi-item refresh; it is reduced modulo the item count
     * only when an item is read, so the stored value keeps growing.
     */
    private int currentIndex;
    private BannerAdapter adapter;
    private Paint paint;
    /**
     * Stops startAutoScroll from posting the task twice; cleared by stopAutoScroll and by a
     * multi-item refresh.
     */
    private boolean running;

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalBannerView);
        // 索引 1：切换时间，索引 0：动画时长
        switchInterval = ta.getInteger(1, switchInterval);
        animDuration = ta.getInteger(0, animDuration);

        // An interval no longer than the animation would start a new slide before the last one
        // ends, so both fall back to 4000 and 1000 ms; for example, an interval of 800 with a
        // duration of 1000 becomes 4000 and 1000.
        if (switchInterval <= animDuration) {
            switchInterval = 4000;
            animDuration = 1000;
        }
        ta.recycle();

    }

    /**
     * May be called only once; registering as observer is what lets setItems reach refreshViews,
     * and the first child is built right away.
     */
    public void setAdapter(BannerAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter must not be null");
        }
        if (this.adapter != null) {
            throw new RuntimeException("you have already set an Adapter");
        }
        this.adapter = adapter;
        this.adapter.setObserver(this);
        refreshViews();
    }

    /**
     * 开始广告条轮播
     */
    public void startAutoScroll() {
        if (adapter == null) {
            throw new RuntimeException("you must call setAdapter() before start");
        }
        // With one item there is nothing to rotate, so no task is posted; the first switch happens
        // one full interval after this call.
        if (!running && adapter.getCount() > 1) {
            running = true;
            postDelayed(scrollTask, switchInterval);
        }
    }

    /**
     * 停止广告条轮播
     */
    public void stopAutoScroll() {
        // 将任务从消息队列移除
        removeCallbacks(scrollTask);
        running = false;
    }

    /**
     * Rebuilds the one child from item 0 on setAdapter and on every data change; an empty adapter
     * leaves no child and stops the rotation. With several items the rotation restarts at index 0.
     */
    private void refreshViews() {
        // Removing every child first keeps the view at no more than one child across refreshes.
        removeAllViews();
        if (adapter.getCount() == 0) {
            stopAutoScroll();
            return;
        }
        if (adapter.getCount() == 1) {
            // 只有一条消息，就不做动画处理
            currentView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            addView(currentView);
        } else {
            currentView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            addView(currentView);
            if (currentView != null) {
                // With several items the child is forced to 140dp tall; onMeasure applies the same
                // height again on every pass.
                currentView.getLayoutParams().height = DensityUtils.dp2px(getContext(), 140.0F);
            }
            currentIndex = 0;
            // A refresh cancels any rotation in progress and clears running, so startAutoScroll
            // must be called again to resume after the data changes.
            removeCallbacks(scrollTask);
            running = false;
        }
        // 背景取第一条消息布局的背景
        setBackgroundDrawable(currentView.getBackground());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height written into the layout params only affects later layout passes; this pass
        // keeps the size computed by super.onMeasure.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            // 当控件高度设置“wrap_content”时，默认是scrollHeight的高度
            getLayoutParams().height = (int) scrollHeight;
        } else {
            // 当控件不是“wrap_content”时，改变scrollHeight的值为控件的实际高度
            scrollHeight = getHeight();
        }
        // 当处于编辑模式时，设置背景色
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
        } else {
            if (currentView != null) {
                currentView.getLayoutParams().height = DensityUtils.dp2px(getContext(), 140.0F);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 编辑界面提示
        if (isInEditMode()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            paint.setStyle(Paint.Style.STROKE);
            // The baseline sits at two thirds of the height, which places the placeholder text
            // inside the gray preview box.
            canvas.drawText("banner is here", 20, getHeight() * 2 / 3, paint);
        }
    }


    @Override
    public void onDataChanged() {
        // Reached through BannerAdapter.notifyDataChanged after setItems.
        refreshViews();
    }

    private class BannerScrollTask implements Runnable {

        @Override
        public void run() {
            // The next post is made as soon as the slide starts, so slides begin switchInterval
            // apart and, because initAttrs keeps the interval above animDuration, they do not
            // overlap.
            scrollToNext();
            // 循环播放
            postDelayed(this, switchInterval);
        }
    }

    /**
     * 向上滚动并在结束后切换到下一条数据
     */
    private void scrollToNext() {
        // Both animators drive translationY on the same child from its current offset, one by
        // scrollHeight and one by 35dp, and they run together for animDuration.
        ObjectAnimator oaScrollUp = ObjectAnimator
                .ofFloat(currentView, "translationY",
                        currentView.getTranslationY() - scrollHeight);
        ObjectAnimator oaScrollUp1 = ObjectAnimator
                .ofFloat(currentView, "translationY",
                        currentView.getTranslationY() -  DensityUtils.dp2px(getContext(), 35.0F));
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oaScrollUp,oaScrollUp1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 平移动画结束后，将当前的滚动子控件复位
                currentView.setTranslationY(0);
                // Rebinding waits until the slide ends and the offset is reset, so the same child
                // reappears in place with the next item; with 3 items, index 2 becomes 3, and 3 %
                // 3 selects item 0.
                currentIndex++;
                adapter.bindView(currentView, adapter.getItem(currentIndex % adapter.getCount()));
            }
        });
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so it stops reposting once the view has left the window.
        stopAutoScroll();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
