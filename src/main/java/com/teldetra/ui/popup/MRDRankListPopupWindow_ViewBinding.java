/*
 * Binds the popup's two text views and its list to their fields and wires the close button to
 * close(). unbind undoes both, and unbinding a second time throws IllegalStateException.
 */
package com.teldetra.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetra.R;

public class MRDRankListPopupWindow_ViewBinding implements Unbinder {
  private MRDRankListPopupWindow target;

  private View closeView;

  @UiThread
  public MRDRankListPopupWindow_ViewBinding(final MRDRankListPopupWindow target, View source) {
    this.target = target;

    View view;
    target.mTvTotalBonus = Utils.findRequiredViewAsType(source, R.id.tv_total_bonus, "field 'mTvTotalBonus'", TextView.class);
    target.mTvWinnerQuantity = Utils.findRequiredViewAsType(source, R.id.tv_winner_quantity, "field 'mTvWinnerQuantity'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibt_close, "method 'close'");
    // Kept so that unbind can detach the click listener.
    closeView = view;
    // The debouncing listener drops clicks that arrive before the current click has finished being
    // handled, so a double tap calls close() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MRDRankListPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTotalBonus = null;
    target.mTvWinnerQuantity = null;
    target.mRecyclerView = null;

    // Detaching the listener stops the button from calling close() on a popup whose bindings have
    // been cleared.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
