/*
 * Binds a FragmentQuestionCard to its layout: the constructor finds the required question_card
 * view in source and stores it as a QuestionCard, and unbind clears that reference.
 */
package com.teldetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetra.R;
import com.teldetra.widget.QuestionCard;

public class FragmentQuestionCard_ViewBinding implements Unbinder {
    private FragmentQuestionCard target;

    @UiThread
    public FragmentQuestionCard_ViewBinding(FragmentQuestionCard target, View source) {
        this.target = target;

        target.mQuestionCard = Utils.findRequiredViewAsType(source, R.id.question_card, "field 'mQuestionCard'", QuestionCard.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentQuestionCard target = this.target;
        // target is nulled on the first unbind, so a second call throws here and a binding can be
        // released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mQuestionCard = null;
    }
}
