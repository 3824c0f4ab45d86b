/*
 * ButterKnife binder for MRDHomeActivity: the constructor looks up required views under a root
 * view, writes them into the activity's fields, attaches debounced click listeners that forward to
 * activity methods, and loads two strings. unbind undoes this once, nulling the fields and
 * detaching every listener; a second call throws. The binder holds the clickable views itself so
 * it can still detach their listeners after the activity's fields are cleared.
 */
package com.teldetra.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldetra.R;

public class MRDHomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null first, and a null value is how a repeated
     * unbind is detected.
     */
    private MRDHomeActivity activity;
    /**
     * Each of the eleven view fields below holds a view whose listener this binder set, so unbind
     * can remove it; several of them have no matching activity field.
     */
    private View liveStateView;
    private View withdrawView;
    private View closeView;
    private View wechatCircleView;
    private View wechatView;
    private View inviteFriendView;
    private View activityDescView;
    private View totalRankView;
    private View qqView;
    private View shareOrFillView;
    private View weiboView;

    @UiThread
    public MRDHomeActivity_ViewBinding(MRDHomeActivity target) {
        // Binds against the activity window's decor view, so every id must exist somewhere in the
        // activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MRDHomeActivity_ViewBinding(final MRDHomeActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType fails with the given description when the id is missing or the
        // view has another type, so a layout change that drops or retypes a view breaks here at
        // bind time rather than later.
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
        // Bound as a plain View because no cast is requested; mStateStreaming and mStateFinished
        // are bound the same way.
        activity.mStateTrailer = Utils.findRequiredView(source, R.id.state_trailer, "field 'mStateTrailer'");
        activity.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
        activity.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        activity.mTvActivityBonus = Utils.findRequiredViewAsType(source, R.id.tv_activity_bonus, "field 'mTvActivityBonus'", TextView.class);
        activity.mStateStreaming = Utils.findRequiredView(source, R.id.state_streaming, "field 'mStateStreaming'");
        // One lookup serves both the mLiveState field and its click handler; the description names
        // both so a failure message shows everything that needs the view.
        View view = Utils.findRequiredView(source, R.id.sd_live_state, "field 'mLiveState' and method 'onEnterStreamRoom'");
        activity.mLiveState = Utils.castView(view, R.id.sd_live_state, "field 'mLiveState'", SimpleDraweeView.class);
        this.liveStateView = view;
        // The debounced listener ignores a click that arrives before the previous one has been
        // handled on the main thread, which keeps a double tap from calling onEnterStreamRoom
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                activity.onEnterStreamRoom();
            }
        });
        activity.mTvPlacesInfo = Utils.findRequiredViewAsType(source, R.id.tv_places_info, "field 'mTvPlacesInfo'", TextView.class);
        activity.mTvPlacesInfoQuantity = Utils.findRequiredViewAsType(source, R.id.tv_places_info_quantity, "field 'mTvPlacesInfoQuantity'", TextView.class);
        activity.mStateFinished = Utils.findRequiredView(source, R.id.state_finished, "field 'mStateFinished'");
        activity.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'mTvTotalIncome'", TextView.class);
        // Same lookup-then-cast pattern: the invite button becomes a typed Button field and calls
        // showShareBottomDialog on click.
        View view2 = Utils.findRequiredView(source, R.id.btn_invite_friend, "field 'mBtInviteFriend' and method 'showShareBottomDialog'");
        activity.mBtInviteFriend = Utils.castView(view2, R.id.btn_invite_friend, "field 'mBtInviteFriend'", Button.class);
        this.inviteFriendView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                activity.showShareBottomDialog();
            }
        });
        // Only a field is bound here; the resurrection card count gets no listener.
        activity.mTvResurrectionCardQuantity = Utils.findRequiredViewAsType(source, R.id.tv_resurrection_card_quantity, "field 'mTvResurrectionCardQuantity'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_share_or_fill, "field 'mBtnShareOrFill' and method 'shareOrFill'");
        activity.mBtnShareOrFill = Utils.castView(view3, R.id.btn_share_or_fill, "field 'mBtnShareOrFill'", Button.class);
        this.shareOrFillView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to Button because shareOrFill takes a Button;
                // the names passed only feed its error message.
                activity.shareOrFill(Utils.castParam(p0, "doClick", 0, "shareOrFill", 0, Button.class));
            }
        });
        // The eight clickable views from here on have no activity field; the binder keeps them
        // only to attach and later remove their click handlers.
        View view4 = Utils.findRequiredView(source, R.id.tv_activity_desc, "method 'onShowDescription'");
        this.activityDescView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                activity.onShowDescription();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_total_rank, "method 'onGotoTotalRank'");
        this.totalRankView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                activity.onGotoTotalRank();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.bt_withdraw, "method 'goWithdraw'");
        this.withdrawView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view7) {
                activity.goWithdraw();
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
        this.closeView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view8) {
                activity.onClose();
            }
        });
        // The four share targets all call the same onClick with the clicked view, so that method
        // must tell them apart itself, for example by view id.
        View view8 = Utils.findRequiredView(source, R.id.v_wechat_circle, "method 'onClick'");
        this.wechatCircleView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                activity.onClick(view9);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.v_wechat, "method 'onClick'");
        this.wechatView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view10) {
                activity.onClick(view10);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.v_qq, "method 'onClick'");
        this.qqView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view11) {
                activity.onClick(view11);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.v_weibo, "method 'onClick'");
        this.weiboView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view12) {
                activity.onClick(view12);
            }
        });
        // Both strings are read once at bind time from the source view's resources and stored on
        // the activity.
        Resources res = source.getContext().getResources();
        activity.mStrShareForCard = res.getString(R.string.mrd_share_for_card);
        activity.mStrFillInvitationCode = res.getString(R.string.mrd_fill_invitation_code);
    }

    @Override
    @CallSuper
    public void unbind() {
        MRDHomeActivity activity = this.activity;
        // A null activity means unbind already ran, so a second call fails here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so even a failure partway through leaves the binding marked
        // as released.
        this.activity = null;
        activity.titleBar = null;
        activity.mStateTrailer = null;
        activity.mTvStartDate = null;
        activity.mTvStartTime = null;
        activity.mTvActivityBonus = null;
        activity.mStateStreaming = null;
        activity.mLiveState = null;
        activity.mTvPlacesInfo = null;
        activity.mTvPlacesInfoQuantity = null;
        activity.mStateFinished = null;
        activity.mTvTotalIncome = null;
        activity.mBtInviteFriend = null;
        activity.mTvResurrectionCardQuantity = null;
        activity.mBtnShareOrFill = null;
        // Removing each listener drops the anonymous classes that capture the activity, so these
        // views no longer keep it reachable after unbind.
        this.liveStateView.setOnClickListener(null);
        this.liveStateView = null;
        this.inviteFriendView.setOnClickListener(null);
        this.inviteFriendView = null;
        this.shareOrFillView.setOnClickListener(null);
        this.shareOrFillView = null;
        this.activityDescView.setOnClickListener(null);
        this.activityDescView = null;
        this.totalRankView.setOnClickListener(null);
        this.totalRankView = null;
        this.withdrawView.setOnClickListener(null);
        this.withdrawView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.wechatCircleView.setOnClickListener(null);
        this.wechatCircleView = null;
        this.wechatView.setOnClickListener(null);
        this.wechatView = null;
        this.qqView.setOnClickListener(null);
        this.qqView = null;
        this.weiboView.setOnClickListener(null);
        this.weiboView = null;
    }
}
