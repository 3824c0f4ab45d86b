/*
 * ButterKnife binding for OptionItem. The constructor looks up the three required views by id in
 * source and writes them into the target's fields. unbind clears those fields once and throws if
 * it is called a second time.
 */
package com.teldetra.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetra.R;

public class OptionItem_ViewBinding implements Unbinder {
  private OptionItem target;

  @UiThread
  public OptionItem_ViewBinding(OptionItem target) {
    // The view serves as its own source, because it holds its inflated children.
    this(target, target);
  }

  @UiThread
  public OptionItem_ViewBinding(OptionItem target, View source) {
    this.target = target;

    target.mTvOptionText = Utils.findRequiredViewAsType(source, R.id.tv_option_text, "field 'mTvOptionText'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvTrueAnswer = Utils.findRequiredViewAsType(source, R.id.tv_true_answer, "field 'mTvTrueAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.mTvOptionText = null;
    target.mTvNumber = null;
    target.mTvTrueAnswer = null;
  }
}
