package com.raltarel.customer;

import android.text.SpannableString;

import com.raltarel.quote.fragment.CommQuoteFragment;

import java.util.Map;

/** Each refresh of the quote panel is shown in the chat screen's price line (keys are the view ids). */
class QuoteFragmentListener implements CommQuoteFragment.ValueCallback2 {
    private final CustomerChatActivity activity;

    QuoteFragmentListener(CustomerChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesUpdated(Map<String, SpannableString> values) {
        // A missing key gives null, which shows as empty text.
        activity.titleText.setText(values.get("tv_title"));
        activity.newPriceText.setText(values.get("tv_new_price"));
        // tv_zde and tv_zdf feed the change and the change-percent views.
        activity.priceChangeText.setText(values.get("tv_zde"));
        activity.priceChangePercentText.setText(values.get("tv_zdf"));
    }
}
