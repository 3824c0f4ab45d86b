/*
 * Renders each map in a list as a horizontal tab whose title comes from the "title" entry and
 * whose look depends on the "select" entry. getView reuses recycled rows through a ViewHolder kept
 * as the view's tag. On every call it sets the colour and the indicator visibility, so a recycled
 * view carries no state over from the row it showed before.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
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

public class HorizontalAddSelfTabAdapter extends BaseListAdapter {

	/**
	 * Keys handed to bindTextViews together with the title view in getView.
	 */
	private final String[] titles = new String[] { "title" };

	public HorizontalAddSelfTabAdapter(List<Map<String, Object>> items, Context context) {
		super(items, context);
	}

	public HorizontalAddSelfTabAdapter(List<Map<String, Object>> items, Context context,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(items, context, imageLoader, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are cached once in the holder tag; later binds only read the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_horizontal_addself_tab, null);

			holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			holder.indicator = convertView.findViewById(R.id.tv_title_tab);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The "select" value goes through the formatter's toBoolean, so the stored object need not
		// be a Boolean. Both branches below set colour and visibility, which clears any selected
		// look left on a recycled view.
		boolean select =  getValueFormatter().toBoolean(items.get(position).get("select"));
		if (select) {
			holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[3]);
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[2]);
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
