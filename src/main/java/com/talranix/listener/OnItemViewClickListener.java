package com.talranix.listener;

import android.view.View;

import java.util.List;
import java.util.Map;

/** A tap on a view inside a list row, with the rows and the row's position. */
public interface OnItemViewClickListener {
    /**
     * position indexes into list.
     */
    void onItemViewClick(View view, List<Map<String, Object>> list, int position);
}
