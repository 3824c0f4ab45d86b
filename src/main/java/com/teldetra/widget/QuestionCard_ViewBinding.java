/*
 * ButterKnife binding for QuestionCard. The constructor assigns the countdown, the state label,
 * the question text and a list of the three option rows from source. unbind nulls every field once
 * and throws if it is called again.
 */
package com.teldetra.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetra.R;

public class QuestionCard_ViewBinding implements Unbinder {
  private QuestionCard target;

  @UiThread
  public QuestionCard_ViewBinding(QuestionCard target) {
    this(target, target);
  }

  @UiThread
  public QuestionCard_ViewBinding(QuestionCard target, View source) {
    this.target = target;

    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", CountDown.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    // The list order a, b, c fixes the answer numbers: QuestionCard reports indexOf plus one, so
    // option_a is 1 and option_c is 3.
    target.mOptionItemViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.option_a, "field 'mOptionItemViewList'", OptionItem.class),
        Utils.findRequiredViewAsType(source, R.id.option_b, "field 'mOptionItemViewList'", OptionItem.class),
        Utils.findRequiredViewAsType(source, R.id.option_c, "field 'mOptionItemViewList'", OptionItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.mCountDown = null;
    target.mTvState = null;
    target.mTvQuestion = null;
    target.mOptionItemViewList = null;
  }
}
