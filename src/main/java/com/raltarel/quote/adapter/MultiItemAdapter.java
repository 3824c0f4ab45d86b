/*
 * Lists BaseChartAdapter items, and each item builds its own row view.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raltarel.quote.adapter.chart.BaseChartAdapter;

import java.util.List;

/**
 * 多样式列表adapter<br/>
 * The adapter for Multi ViewType ListView.
 *
 */
public class MultiItemAdapter extends ArrayAdapter<BaseChartAdapter>{


    public MultiItemAdapter(Context context, List<BaseChartAdapter> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes the position, the recycled view and this adapter's context to the item at that
        // position, which returns the row.
        return getItem(position).getView(position, convertView, getContext());
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
