/*
 * Draws each favourite as one text of title and code on two lines, with a pin icon and a remove
 * icon. Pin taps go to the listener with the item list and position, while remove taps flip
 * "isDel" in the row's own map and redraw. remove and insert change the same item list in place
 * and refresh the view.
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
 * Favourites being edited (maps with title, code, market): the pin icon reports to the
 * OnItemViewClickListener, the remove icon toggles the row's "isDel" flag.
 */
public class SelfListAdapter extends BaseListAdapter {

	private OnItemViewClickListener listener;

	public SelfListAdapter(List<Map<String, Object>> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_edit_self, null);
		}
		// The map is captured as final so the remove listener below edits this row's map even if
		// the row is later recycled.
		final Map<String, Object> item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.get("title") + "\n" + item.get("code"));
		convertView.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemViewClick(v, items, position);
				}
			}
		});
		ImageView remove = (ImageView) convertView.findViewById(R.id.click_remove);
		// The icon reflects "isDel", so a row tapped once shows the selected icon on the next
		// redraw.
		remove.setImageResource(getValueFormatter().toBoolean(item.get("isDel")) ? R.drawable.edit_self_select : R.drawable.edit_self);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag lives in the map inside items, so it stays after scrolling; for
				// example, false becomes true on the first tap and false again on the second.
				item.put("isDel", !getValueFormatter().toBoolean(item.get("isDel")));
				// Redraws every row so the icon set above shows the new flag.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		this.listener = listener;
	}

	/**
	 * List.remove drops the first map equal to item, and HashMap equality compares entries, so a
	 * different map with the same title, code, market and flags is also a match.
	 */
	public void remove(Map<String, Object> item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * position may range from 0 to the current size; other values throw IndexOutOfBoundsException.
	 */
	public void insert(Map<String, Object> item, int position) {
		items.add(position, item);
		notifyDataSetChanged();
	}
}
