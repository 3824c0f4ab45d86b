/*
 * Connects the fragment's two view fields to their views by id when constructed, and clears them
 * on unbind.
 */
package com.teldetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gensee.view.GSVideoView;
import com.teldetra.R;

public class MRDRoomVideoFragment_ViewBinding implements Unbinder {
  private MRDRoomVideoFragment target;

  @UiThread
  public MRDRoomVideoFragment_ViewBinding(MRDRoomVideoFragment target, View source) {
    this.target = target;

    // Both lookups throw when the view is missing or has another type, so the layout must contain
    // room_video and room_video_loading.
    target.roomVideo = Utils.findRequiredViewAsType(source, R.id.room_video, "field 'roomVideo'", GSVideoView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.room_video_loading, "field 'mLoadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MRDRoomVideoFragment target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomVideo = null;
    target.mLoadingLayout = null;
  }
}
