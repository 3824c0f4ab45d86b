/*
 * Draws market tabs for a grid whose items can be dragged into a new order, in one of two styles
 * chosen when the adapter is built. The fixed-width style sizes each tab to 100 by 42 dp, gives it
 * a selected or unselected background and highlights the item at currentPosition. The dynamic
 * style wraps the title's width and marks selected items with an arrow background. The slot at
 * hidePosition is drawn as an empty dashed placeholder. onItemsChanged passes the change on to an
 * optional OnChangedListener.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.quote2.model.MarketVO;
import com.alrevel.refreshview.draggridview.DragGridBaseAdapter;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlateAdapter extends DragGridBaseAdapter<MarketVO> {

	private OnChangedListener callback;

	private final String[] titles = new String[] { "title" };
	private boolean fixedWidth; // 行情菜单栏样式  true--固定宽度  false--动态宽度
	/**
	 * Used in getView only to convert dp values to pixels.
	 */
	protected ToastUtils dpHelper;

	/**
	 * This constructor leaves fixedWidth false, so the rows use the dynamic-width style.
	 */
	public PlateAdapter(List<MarketVO> items, Context context) {
		super(context, items);
		dpHelper = ToastUtils.getInstance();
	}

	public PlateAdapter(List<MarketVO> items, Context context, boolean fixedWidth, boolean inDragGridView) {
		super(context, items);
		setInDragGridView(inDragGridView);
		this.fixedWidth = fixedWidth;
		dpHelper = ToastUtils.getInstance();
		// The fixed-width style starts with the first tab highlighted.
		currentPosition = 0;
	}

	public OnChangedListener getCallback() {
		return callback;
	}

	public void setCallback(OnChangedListener callback) {
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_plate, null);
			holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch rewrites size, colour and background, so a recycled view keeps nothing from
		// its previous item.
		if (fixedWidth) {
			ViewGroup.LayoutParams rowChildLayoutParam = (ViewGroup.LayoutParams) holder.titleText.getLayoutParams();
			rowChildLayoutParam.width = dpHelper.dp2px(context, 100);
			rowChildLayoutParam.height = dpHelper.dp2px(context, 42);
			holder.titleText.setLayoutParams(rowChildLayoutParam);

			// In this style, selection changes only the background, because both arms set colour
			// index 2. Only the item at currentPosition gets a different text colour, which
			// overrides the one set here.
			if (list.get(position).isSelect()) {
				holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[2]);
				holder.titleText.setBackgroundResource(R.drawable.bg_item_plate_true);
			} else {
				holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[2]);
				holder.titleText.setBackgroundResource(R.drawable.bg_item_plate_false);
			}

			if (position == currentPosition) {
				holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[1]);
			}
			
		} else {
			ViewGroup.LayoutParams rowChildLayoutParam = (ViewGroup.LayoutParams) holder.titleText.getLayoutParams();
			rowChildLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rowChildLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.titleText.setLayoutParams(rowChildLayoutParam);

			// In the dynamic style, selection swaps both the background and the text colour (index
			// 0 selected, index 1 not).
			if (list.get(position).isSelect()) {
				holder.titleText.setBackgroundResource(R.drawable.plate_arrow_img);
				holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[0]);
			} else {
				holder.titleText.setBackgroundColor(Color.TRANSPARENT);
				holder.titleText.setTextColor(RaltaRelApplication.dataManager.sidebarColors[1]);
			}
		}

		// 拖动中被隐藏的位置显示为虚线占位
		if (position != hidePosition) {
			holder.titleText.setText(getFormatter().toStr(list.get(position).getTitle()));
		} else {
			// This runs after the style branch, so the dashed background replaces whatever
			// background was set there.
			holder.titleText.setText("");
			holder.titleText.setBackgroundResource(R.drawable.bg_item_plate_dashdotline);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
	}

	protected NumberFormatter getFormatter() {
		return NumberFormatter.getInstance();
	}

	public void setData(List<MarketVO> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	public List<MarketVO> getData() {
		// Never returns null. A missing list yields a new empty list that the adapter does not
		// hold, so adding to it changes nothing on screen.
		return list != null ? list : (new ArrayList<MarketVO>());
	}

	@Override
	protected void onItemsChanged() {
		super.onItemsChanged();
		if (callback != null) {
			callback.onChanged();
		}
	}

	public static interface OnChangedListener {
		public void onChanged();
	}

}
