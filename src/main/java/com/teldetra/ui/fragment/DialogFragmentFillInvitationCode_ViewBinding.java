/*
 * Wires a dialog fragment's invitation code field, error hint and confirm button to their fields
 * and handlers, and resolves the two text colors the fragment uses. Typing calls
 * target.onTextChanged with the current text, and tapping confirm calls target.confirm. unbind
 * removes both listeners and clears the view fields, and it may run only once.
 */
package com.teldetra.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetra.R;

public class DialogFragmentFillInvitationCode_ViewBinding implements Unbinder {
    private DialogFragmentFillInvitationCode target;

    /**
     * Kept so that unbind can detach the same watcher and click listener it attached here.
     */
    private View invitationCodeView;
    private TextWatcher textWatcher;
    private View confirmView;

    @UiThread
    public DialogFragmentFillInvitationCode_ViewBinding(final DialogFragmentFillInvitationCode target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.et_invitation_code, "field 'mEtInvitationCode' and method 'onTextChanged'");
        target.mEtInvitationCode = Utils.castView(view, R.id.et_invitation_code, "field 'mEtInvitationCode'", EditText.class);
        invitationCodeView = view;
        // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);

        target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
        confirmView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap does not call confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });

        // Colors are resolved once here from the source view's context, because the fragment
        // fields hold plain color ints.
        Context context = source.getContext();
        target.mDefaultTextColor = ContextCompat.getColor(context, R.color.mrd_text_color_light_black);
        target.mErrorTextColor = ContextCompat.getColor(context, R.color.mrd_invitation_red);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFragmentFillInvitationCode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

        // The watcher and click listener are removed below so that the views no longer call into
        // the cleared fragment.
        target.mEtInvitationCode = null;
        target.mTvErrorHint = null;

        ((TextView)invitationCodeView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        invitationCodeView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
   }
}
