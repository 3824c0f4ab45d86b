/*
 * Connects an MRDRoomChatFragment to its chat layout: the constructor looks up each required view,
 * fills the fragment's fields and routes editor actions and clicks back to fragment methods. Views
 * that carry listeners are also kept in this object's fields, so unbind can detach those listeners
 * after clearing the fragment's fields; unbind may run only once after construction.
 */
package com.teldetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetra.R;

public class MRDRoomChatFragment_ViewBinding implements Unbinder {
    private MRDRoomChatFragment target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View messageInputView;
    private View inputButtonView;
    private View reviveCardView;
    private View sendButtonView;

    @UiThread
    public MRDRoomChatFragment_ViewBinding(final MRDRoomChatFragment target, View source) {
        this.target = target;

        View view;
        target.mLlFakeInput = Utils.findRequiredView(source, R.id.ll_fake_input, "field 'mLlFakeInput'");
        target.mBottomInputLayout = Utils.findRequiredView(source, R.id.bottom_input_layout, "field 'mBottomInputLayout'");
        // The view is looked up once, cast for the field and reused for the listener, so both
        // refer to the same object.
        view = Utils.findRequiredView(source, R.id.et_message, "field 'mMessageInput' and method 'onEditorAction'");
        target.mMessageInput = Utils.castView(view, R.id.et_message, "field 'mMessageInput'", EditText.class);
        messageInputView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only actionId is passed on, and the fragment's boolean is returned as is; true
                // tells the EditText the action was handled.
                return target.onEditorAction(actionId);
            }
        });
        view = Utils.findRequiredView(source, R.id.room_video_inputBut, "field 'roomVideoInputBut' and method 'onViewClicked'");
        target.roomVideoInputBut = Utils.castView(view, R.id.room_video_inputBut, "field 'roomVideoInputBut'", TextView.class);
        inputButtonView = view;
        // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
        // still being handled, so rapid taps do not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.room_video_reviveCard, "field 'roomVideoReviveCard' and method 'onViewClicked'");
        target.roomVideoReviveCard = Utils.castView(view, R.id.room_video_reviveCard, "field 'roomVideoReviveCard'", TextView.class);
        reviveCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.chatView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'chatView'", RecyclerView.class);
        // bt_send has no field in the fragment; it is looked up only to attach sendMessage and is
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.bt_send, "method 'sendMessage'");
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MRDRoomChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else is what makes a repeated unbind throw.
        this.target = null;

        target.mLlFakeInput = null;
        target.mBottomInputLayout = null;
        target.mMessageInput = null;
        target.roomVideoInputBut = null;
        target.roomVideoReviveCard = null;
        target.chatView = null;

        ((TextView) messageInputView).setOnEditorActionListener(null);
        messageInputView = null;
        inputButtonView.setOnClickListener(null);
        inputButtonView = null;
        reviveCardView.setOnClickListener(null);
        reviveCardView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
