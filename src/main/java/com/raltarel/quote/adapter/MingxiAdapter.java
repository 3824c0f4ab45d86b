/*
 * Shows trade-detail rows held as maps with time, price and vol entries; price and volume are
 * coloured by comparing the price with prevClose. updateData swaps in a new list and prevClose but
 * keeps digits.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 明细
 * 
 * 
 */
public class MingxiAdapter extends BaseListAdapter {

	private double prevClose;
	private int digits;

	public MingxiAdapter(ArrayList<Map<String, Object>> dataList, Context context, double prevClose, int digits) {
		super(dataList, context);
		this.prevClose = prevClose;
		this.digits = digits;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MingxiViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MingxiViewHolder();
			convertView = inflater.inflate(R.layout.item_mingxi, null);
			viewHolder.textTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.textPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.textVolume = (TextView) convertView
					.findViewById(R.id.tv_liang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MingxiViewHolder) convertView.getTag();
		}

		String time = getValueFormatter().toStr(items.get(position).get("time"));
		viewHolder.textTime.setText(time);

		// The price is formatted to digits decimals. The -- placeholder applies only when the text
		// equals 0.00 exactly.
		String realPrice = getValueFormatter().formatFixed((items.get(position).get("price")), digits);
		/** 最新价为0时显示-- **/
		viewHolder.textPrice.setText(realPrice.equals("0.00") ? "--" : realPrice);

		// vol is cut to an int by toInt before formatShort, and a result of 0 is shown as --.
		String realVolume = getValueFormatter().formatShort("" + getValueFormatter().toInt(items.get(position).get("vol")));
		if (realVolume.equals("0")) {
			realVolume = "--";
		}
		viewHolder.textVolume.setText(realVolume);

		// The sign of the shown price minus prevClose, rounded to #.##, picks the colour. With
		// prevClose 10.00, a price of 10.05 gives 0.05 and priceColors[0], 9.98 gives -0.02 and
		// index 1, and 10.00 gives 0 and index 2. The check uses realPrice, not the -- text, so a
		// zero price against a positive prevClose comes out negative and takes index 1.
		double priceNum = getValueFormatter().roundToPattern(
				getValueFormatter().toDouble(realPrice) - prevClose, "#.##");
		if (priceNum > 0) {
			viewHolder.textPrice.setTextColor(RaltaRelApplication.dataManager.priceColors[0]);
			viewHolder.textVolume.
					setTextColor(RaltaRelApplication.dataManager.priceColors[0]);
		} else if(priceNum < 0){
			viewHolder.textPrice.setTextColor(RaltaRelApplication.dataManager.priceColors[1]);
			viewHolder.textVolume.
					setTextColor(RaltaRelApplication.dataManager.priceColors[1]);
		} else {
			viewHolder.textPrice.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
			viewHolder.textVolume.
					setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
		}
		return convertView;
	}

	public void updateData(List<Map<String, Object>> timeList,
			double prevClose) {
		this.items = timeList;
		this.prevClose = prevClose;
		notifyDataSetChanged();
	}

	static class MingxiViewHolder {
		TextView textTime;
		TextView textPrice;
		TextView textVolume;
	}
}
