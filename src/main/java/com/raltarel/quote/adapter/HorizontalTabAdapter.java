/*
 * Renders each map in a list as a horizontal tab titled from its "title" entry. The selected tab,
 * taken from the "select" entry, gets a highlight colour, a larger text size and a visible
 * indicator. getView reuses recycled rows through a ViewHolder tag. It restyles every row on every
 * call, so recycling never leaks the previous row's selection.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class HorizontalTabAdapter extends BaseListAdapter {

	/**
	 * Keys passed to bindTextViews together with the title view.
	 */
	private final String[] titles = new String[] { "title" };

	public HorizontalTabAdapter(List<Map<String, Object>> items, Context context) {
		super(items, context);
	}

	public HorizontalTabAdapter(List<Map<String, Object>> items, Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(items, context, imageLoader, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and cache the child views only when nothing can be recycled; otherwise the
		// holder stored in the tag already points at them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_quote_horizontal_tab, null);
			
			holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			holder.indicator = convertView.findViewById(R.id.tv_title_tab);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Selected tabs use colour index 3, 15 dip text and a shown indicator; unselected tabs use
		// index 2, 13 dip text and a gone indicator. Both branches set all three properties,
		// because a recycled view may still hold the other state.
		boolean select =  getValueFormatter().toBoolean(items.get(position).get("select"));
		if (select) {
			holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[3]);
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[2]);
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			holder.indicator.setVisibility(View.GONE);
		}
		bindTextViews(titles, position, holder.titleText);
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		View indicator;
	}
}
