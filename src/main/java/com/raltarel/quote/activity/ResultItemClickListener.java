/*
 * Handles taps on search results: the tapped row's map goes into the history, and its title, code
 * and market become the ContractVO extra for the detail screen.
 */
package com.raltarel.quote.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alrevel.quote2.model.ContractVO;
import com.dormelia.jindashi.R;

import java.util.Map;

/** A tapped result is put first in the history and its detail screen opens (request 1). */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragmentActivity activity;

    ResultItemClickListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count, such as a footer row, are ignored so getItem
        // is never asked for a missing row.
        if (position >= activity.resultAdapter.getCount()) {
            return;
        }
        Map<String, Object> item = (Map<String, Object>) activity.resultAdapter.getItem(position);
        // onItemClick already runs on the UI thread, so runOnUiThread runs the task at once,
        // before the detail screen is started.
        activity.runOnUiThread(activity.new AddHistoryTask(item));
        Intent intent = new Intent(activity, QuoteDetailsNewActivity.class);
        // A missing key becomes the string "null" through String.valueOf rather than a null field.
        intent.putExtra("contract", new ContractVO(String.valueOf(item.get("title")), String.valueOf(item.get("code")), String.valueOf(item.get("market"))));
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
