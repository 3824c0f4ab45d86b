/*
 * Reacts to each edit of the search box: after every change it updates the clear icon and hands
 * the whole current text to the activity's search.
 */
package com.raltarel.quote.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** Searches the plates for each new keyword; an empty box shows the history again. */
class SearchTextWatcher implements TextWatcher {
    private final SearchFragmentActivity activity;

    SearchTextWatcher(SearchFragmentActivity activity) {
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
        // The clear icon is shown only while the box holds text; for example, deleting the last
        // character hides it.
        activity.cleanImageView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Runs on every change, the empty string included, so search gets "" when the box is
        // cleared.
        activity.search(s.toString());
    }
}
