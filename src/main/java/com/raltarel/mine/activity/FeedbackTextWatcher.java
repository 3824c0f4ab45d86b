/*
 * Updates the activity's counter text after each edit of the feedback field.
 */
package com.raltarel.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 200 characters the feedback text uses.
 */
class FeedbackTextWatcher implements TextWatcher {
    private final SubmitFeedbackActivity activity;

    FeedbackTextWatcher(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only displays the count and does not limit input: 37 characters show "37/200", and
        // the length counts UTF-16 units.
        activity.numberText.setText(s.length() + "/200");
    }
}
