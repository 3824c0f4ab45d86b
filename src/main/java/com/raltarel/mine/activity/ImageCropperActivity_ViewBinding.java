/*
 * Connects an ImageCropperActivity to its views. The constructor looks up the crop view and stores
 * it in the activity's field, and it gives the back, finish and rotate buttons listeners that
 * forward to the activity's onClick. unbind undoes all of this, and the button views are kept in
 * fields so their listeners can be detached.
 */
package com.raltarel.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevel.common.image.croper.CropImageView;
import com.teldetra.R;

public class ImageCropperActivity_ViewBinding implements Unbinder {
  private ImageCropperActivity target;

  private View backView;

  private View finishView;

  private View rotateView;

  @UiThread
  public ImageCropperActivity_ViewBinding(ImageCropperActivity target) {
    // Uses the window's decor view as the root for lookups, so the activity's layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCropperActivity_ViewBinding(final ImageCropperActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a CropImageView.
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate_image, "method 'onClick'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCropperActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropView = null;

    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
  }
}
