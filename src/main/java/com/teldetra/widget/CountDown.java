/*
 * Draws a circular countdown: a stroked arc that grows clockwise from the top, with a whole-second
 * number centred inside it, both driven by one linear ValueAnimator. startCountDown replaces any
 * earlier animator, and its update listener rewrites sweepAngle and displayNumber and then
 * invalidates. onSizeChanged fixes the arc bounds and text position, which onDraw then reads. The
 * animator is torn down on detach so that updates stop once the view leaves the window.
 */
package com.teldetra.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alrevel.common.utils.DensityUtils;
import com.teldetra.R;

public class CountDown extends View {

    private TextPaint textPaint;
    private Paint strokePaint;
    private RectF arcRect = new RectF();
    private ValueAnimator animator;

    /**
     * Arc sweep in degrees, from 0 to 360, read by onDraw.
     */
    private int sweepAngle;
    private int displayNumber;

    private float centerX;
    private float centerY;
    /**
     * The inset is larger than half the stroke width; a stroke is centred on the oval's edge, so
     * this keeps the rounded stroke inside the view bounds.
     */
    private float arcInset;
    private float textBaseline;

    public CountDown(Context context) {
        super(context);
        initPaints(context, null);
    }

    public CountDown(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CountDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attributeSet) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float strokeWidth = DensityUtils.dp2px(context, 5f);
        arcInset = strokeWidth / 1.4f;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.mrd_right_answer_blue));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.mrd_text_color_light_black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(context, 30f));
    }

    /**
     * Any previous animator is stopped first, so calling again restarts the countdown instead of
     * running two at once; the full circle and the starting number show until the first frame.
     */
    public void startCountDown(final int seconds) {
        stopAnimator();

        sweepAngle = 360;
        displayNumber = seconds;
        invalidate();

        animator = ValueAnimator.ofFloat(1, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(seconds * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // The value runs linearly from 1 to 0. With seconds = 10 and value 0.55, the
                // number is floor(5.5) = 5 and the sweep is (int)(360 × 0.45) = 162 degrees, so
                // the arc grows as the number falls.
                displayNumber = (int) (Math.floor(seconds * value));
                sweepAngle = (int) (360 * (1 - value));

                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds depend on the final width and height, so they are set here rather than in the
        // constructor; for example, if ascent is -28 and descent is 8, the baseline sits 10 px
        // below centre.
        arcRect.set(arcInset, arcInset, w - arcInset, h - arcInset);
        centerX = w / 2f;
        centerY = h / 2f;

        // baseline that centres the text vertically
        textBaseline = centerY - ((textPaint.descent() + textPaint.ascent()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start angle 270 is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, 270, sweepAngle, false, strokePaint);

        canvas.drawText(Integer.toString(displayNumber), centerX, textBaseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    /**
     * Listeners are removed before cancelling so no further update reaches this view; nulling the
     * field makes repeated calls do nothing.
     */
    private void stopAnimator(){
        if (animator != null) {
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) animator.cancel();
        }
        animator = null;
    }
}
