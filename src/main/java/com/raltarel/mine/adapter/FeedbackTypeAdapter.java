/*
 * Supplies rows for a list of FeedbackType items, each showing the item's type text, and tracks
 * one selected row. Rows are recycled through a holder kept in the view's tag.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.mine.model.FeedbackType;
import com.dormelia.jindashi.R;

public class FeedbackTypeAdapter extends SelectableArrayAdapter<FeedbackType> {

    private final String tag = "SubmitFeedbackTypesAdapter";

    private LayoutInflater inflater2;

    /**
     * -1 means no item has yet been chosen through setSelectedItem.
     */
    private int selectedPosition = -1;

    public FeedbackTypeAdapter(Context context) {
        super(context);
        inflater2 = LayoutInflater.from(context);
    }

    private class FeedbackTypeHolder {
        private TextView typeView;
    }

    @Override
    public View getView(int parentPosition, View convertView, ViewGroup parent) {

        FeedbackTypeHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout parameters on the XML root are
            // not applied.
            convertView = inflater2.inflate(R.layout.item_submit_feedback_types, null);
            holder = new FeedbackTypeHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_submit_feedback_type);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackTypeHolder) convertView.getTag();
        }

        // Rows index into the full item list held by the base class.
        FeedbackType types = getAllItems().get(parentPosition);
        holder.typeView.setText(types.getType());

        return convertView;
    }

    private View selectedView;
    public void setSelectedItem(ViewGroup parent, int position) {
        // The view marked earlier is cleared first, so at most one view stays selected through
        // this method.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        View view = parent.getChildAt(0);
        view.setSelected(true);
        selectedView = view;
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
