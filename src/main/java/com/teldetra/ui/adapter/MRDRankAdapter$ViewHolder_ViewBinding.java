/*
 * Binds the rank row holder's avatar, name and bonus views from the inflated row into its fields,
 * and clears them again on unbind. The constructor must run before unbind, and a second unbind
 * throws because target is already null.
 */
package com.teldetra.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldetra.R;

public class MRDRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MRDRankAdapter.ViewHolder target;

  @UiThread
  public MRDRankAdapter$ViewHolder_ViewBinding(MRDRankAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSdUserHead = Utils.findRequiredViewAsType(source, R.id.sd_user_head, "field 'mSdUserHead'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'mTvBonus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MRDRankAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.mSdUserHead = null;
    target.mTvUserName = null;
    target.mTvBonus = null;
  }
}
