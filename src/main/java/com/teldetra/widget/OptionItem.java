/*
 * Shows one answer choice as a row inflated from a layout, with three bound text views. Before
 * answering, it is a clickable row that takes its enabled or disabled look from updateOption and
 * its picked look from select. After answering, bindResult swaps in a coloured progress background
 * and animates its drawable level up to the option's share of answers.
 */
package com.teldetra.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevel.common.utils.DensityUtils;
import com.teldetra.R;

public class OptionItem extends RelativeLayout {

    @BindView(R.id.tv_option_text)
    TextView mTvOptionText;

    @BindView(R.id.tv_number)
    TextView mTvNumber;

    @BindView(R.id.tv_true_answer)
    TextView mTvTrueAnswer;

    public OptionItem(Context context) {
        super(context);
        init(context, null);
    }

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OptionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, which looks up the three text views among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.mrd_widget_option, this, true);

        ButterKnife.bind(this);

        setBackgroundResource(R.drawable.mrd_bg_option_enabled_selector);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));

        setClickable(true);
        setFocusable(true);
    }

    public void select() {
        // Both the row and its text are marked selected, so selector drawables on each can show
        // the pick.
        setSelected(true);
        mTvOptionText.setSelected(true);
    }

    public void updateOption(boolean enable, String text) {
        mTvOptionText.setText(text);
        mTvOptionText.setEnabled(enable);

        // Only the disabled case changes the background; an enabled call leaves the current
        // background as it is.
        if (!enable) {
            setBackgroundResource(R.drawable.mrd_bg_option_disabled_grey);
        }
    }

    public void bindResult(String text, String popularityValue, final float ratio, boolean isThisTrueAnswer, boolean isThisAnswerSelect) {
        mTvOptionText.setText(text);
        mTvNumber.setText(popularityValue);

        Drawable background;
        // Blue marks the correct option, red marks the user's wrong pick, and grey marks any other
        // option; the correct-answer label shows only when the correct option's ratio is 0 or
        // less.
        if (isThisTrueAnswer) {
            background = getResources().getDrawable(R.drawable.mrd_bg_option_progress_blue);
            mTvTrueAnswer.setVisibility(ratio <= 0 ? View.VISIBLE : View.GONE);
        } else if (isThisAnswerSelect) {
            background = getResources().getDrawable(R.drawable.mrd_bg_option_progress_red);
        } else {
            background = getResources().getDrawable(R.drawable.mrd_bg_option_progress_grey);
        }

        // The level starts at zero so the fill animates from nothing.
        background.setLevel(0);

        setBackgroundDrawable(background);

        final Drawable finalBackground = background;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Drawable levels run from 0 to 10000; with a ratio of 0.4, the level climbs from
                // 0 to 4000 over 1500 ms, easing in and out.
                finalBackground.setLevel((int) (10000 * ratio * (float) valueAnimator.getAnimatedValue()));
            }
        });
        animator.setDuration(1500);
        animator.start();
    }
}
