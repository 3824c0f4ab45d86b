/*
 * Looks up the activity's views by id, assigns them to its bound fields, and routes clicks on the
 * commit and back buttons to the activity's onClick. The one-argument constructor searches the
 * window's decor view. unbind nulls those fields, removes both click listeners and forgets the
 * target, so it may be called only once per binding.
 */
package com.raltarel.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetra.R;

public class ImageSelectorActivity_ViewBinding implements Unbinder {
  private ImageSelectorActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View commitView;

  private View backView;

  @UiThread
  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageSelectorActivity_ViewBinding(final ImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws with a message naming the field or method it was meant for; the commit
    // button is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'onClick'");
    target.mCommitBtn = Utils.castView(view, R.id.btn_commit, "field 'mCommitBtn'", Button.class);
    commitView = view;
    // The debouncing listener drops extra clicks that arrive before the current one has been
    // handled, then forwards the view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alrevel.common.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDateBar = Utils.findRequiredViewAsType(source, R.id.float_date_bar, "field 'mDateBar'", TextView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.overlay_bg, "field 'mOverlayView'", ImageView.class);
    target.mPopupAnchorView = Utils.findRequiredView(source, R.id.footer, "field 'mPopupAnchorView'");
    target.mPhotoName = Utils.findRequiredViewAsType(source, R.id.photo_name, "field 'mPhotoName'", Button.class);
    target.mPreviewBtn = Utils.findRequiredViewAsType(source, R.id.preview_btn, "field 'mPreviewBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectorActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommitBtn = null;
    target.mRecyclerView = null;
    target.mDateBar = null;
    target.mOverlayView = null;
    target.mPopupAnchorView = null;
    target.mPhotoName = null;
    target.mPreviewBtn = null;

    // Clearing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
