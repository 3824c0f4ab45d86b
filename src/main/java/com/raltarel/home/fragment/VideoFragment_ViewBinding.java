/*
 * Binds VideoFragment's three views from a root view and sends taps on the pass button to
 * onViewClicked; unbind undoes all of it. The required lookups fail at bind time if an id is
 * missing or a view has the wrong type.
 */
package com.raltarel.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelia.jindashi.R;
import com.talranix.widget.FullScreenVideoView;

public class VideoFragment_ViewBinding implements Unbinder {

    private VideoFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View passView;

    @UiThread
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        target.videoview = Utils.findRequiredViewAsType(source, R.id.fragment_video, "field 'videoview'", FullScreenVideoView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fragment_pass, "field 'passBut' and method 'onViewClicked'");
        target.passBut = Utils.castView(view, R.id.fragment_pass, "field 'passBut'", ImageView.class);
        passView = view;
        // The debouncing listener ignores further taps until the current one is handled, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.logo = Utils.findRequiredViewAsType(source, R.id.fragment_first_logo, "field 'logo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoview = null;
        target.passBut = null;
        target.logo = null;

        passView.setOnClickListener(null);
        passView = null;
    }
}
