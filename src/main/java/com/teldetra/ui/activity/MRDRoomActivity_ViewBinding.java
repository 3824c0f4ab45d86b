/*
 * ButterKnife binder for MRDRoomActivity that binds a back button with a debounced click handler
 * plus three header views; unbind clears them once and throws on a second call.
 */
package com.teldetra.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetra.R;

public class MRDRoomActivity_ViewBinding implements Unbinder {
    private MRDRoomActivity activity;
    /**
     * Kept so unbind can remove the back button's listener, which captures the activity.
     */
    private View backButView;

    @UiThread
    public MRDRoomActivity_ViewBinding(MRDRoomActivity target) {
        // Uses the window's decor view as the lookup root, so the ids must be present in the
        // activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MRDRoomActivity_ViewBinding(final MRDRoomActivity activity, View source) {
        this.activity = activity;
        View view = Utils.findRequiredView(source, R.id.room_video_backBut, "field 'roomVideoBackBut' and method 'onViewClicked'");
        activity.roomVideoBackBut = Utils.castView(view, R.id.room_video_backBut, "field 'roomVideoBackBut'", ImageView.class);
        this.backButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on to onViewClicked.
                activity.onViewClicked(p0);
            }
        });
        // Missing ids or wrong view types fail right away in these findRequired calls, with the
        // quoted field name in the message.
        activity.roomVideoPeopleNums = Utils.findRequiredViewAsType(source, R.id.room_video_peopleNums, "field 'roomVideoPeopleNums'", TextView.class);
        activity.roomVideoPeopleNumsLin = Utils.findRequiredViewAsType(source, R.id.room_video_peopleNumsLin, "field 'roomVideoPeopleNumsLin'", LinearLayout.class);
        activity.roomVideoTopContainer = Utils.findRequiredViewAsType(source, R.id.room_video_top_container, "field 'roomVideoTopContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MRDRoomActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the activity first makes any later unbind throw instead of touching cleared
        // fields.
        this.activity = null;
        activity.roomVideoBackBut = null;
        activity.roomVideoPeopleNums = null;
        activity.roomVideoPeopleNumsLin = null;
        activity.roomVideoTopContainer = null;
        this.backButView.setOnClickListener(null);
        this.backButView = null;
    }
}
