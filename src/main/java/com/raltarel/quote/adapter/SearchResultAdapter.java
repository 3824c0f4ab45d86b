/*
 * Draws each result row from its map, with title and code as text and the add icon chosen by the
 * row's "isAdd" flag. The icon's taps go to the listener set through setOnItemViewClickListener
 * together with the whole item list and the row position, and the adapter only forwards them.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.talranix.base.BaseListAdapter;
import com.talranix.listener.OnItemViewClickListener;

import java.util.List;
import java.util.Map;

/**
 * Search results and history (maps with title, code and "isAdd"): the add icon shows whether the
 * contract is a favourite and reports taps to the OnItemViewClickListener.
 */
public class SearchResultAdapter extends BaseListAdapter {

	/**
	 * The order of the keys pairs with the order of the text views handed to bindTextViews: title
	 * into tv_title, then code into tv_code.
	 */
	private final String[] keys = new String[] { "title", "code" };
	private OnItemViewClickListener listener;

	public SearchResultAdapter(List<Map<String, Object>> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, so every view below is set again on each call.
			convertView = inflater.inflate(R.layout.item_search_result, null);
		}
		bindTextViews(keys, position, (TextView) convertView.findViewById(R.id.tv_title), (TextView) convertView.findViewById(R.id.tv_code));
		ImageView add = (ImageView) convertView.findViewById(R.id.iv_add_self);
		// A row whose "isAdd" is true shows the selected icon; a missing flag goes through
		// toBoolean like any other value.
		add.setImageResource(getValueFormatter().toBoolean(items.get(position).get("isAdd")) ? R.drawable.edit_self_select : R.drawable.edit_self);
		// A new listener is attached on each call because a recycled row may now stand for another
		// position, and the captured position must be the current one.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the icon do nothing.
				if (listener != null) {
					listener.onItemViewClick(v, items, position);
				}
			}
		});
		return convertView;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		this.listener = listener;
	}
}
