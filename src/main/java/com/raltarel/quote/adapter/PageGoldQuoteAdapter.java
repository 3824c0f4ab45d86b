/*
 * Shows contracts as quote rows with title, code, buy price, sell price and a change figure, given
 * either as a percentage or as an absolute difference. getView binds a row and records its
 * ViewHolder in holderMap under the contract's getObj() key. updatePrices can then repaint that
 * one visible row from a key and a Dyna without rebinding the list. Prices come from the Dyna, the
 * reference price from the static code data, and the best bid and ask from the Mmp map held by
 * QuoteDataManager. Clicks on the change text go to the ViewBinder set through
 * setOnItemClickListener.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.quote.QuoteUtils;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.talranix.adapter.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;

public class PageGoldQuoteAdapter extends BaseGenericAdapter<ContractVO> {
	/**
	 * Receives clicks on a row's change text together with the list and the position; while it is
	 * null, clicks do nothing.
	 */
	private ViewBinder listener;

	public PageGoldQuoteAdapter(List<ContractVO> items, Context context, ImageLoader imageLoader,
			DisplayImageOptions options, boolean showPercent) {
		super(items, context, imageLoader, options);
		this.showPercent = showPercent;
	}

	public PageGoldQuoteAdapter(List<ContractVO> items, Context context, boolean showPercent,
                                Map<String, DynaOuterClass.Dyna> dynamap, Map<String, DynaOuterClass.Mmp> mmpmap) {
		super(items, context);
		this.showPercent = showPercent;
	}

	private final String[] titles = new String[] { "title", "code" };
	/**
	 * True shows the change as a percentage with two decimals; false shows the absolute change at
	 * the contract's price precision. Field initialisers run before the constructor body, so the
	 * constructor's argument replaces this default.
	 */
	private boolean showPercent = true;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_quote_pagegold, null);
			holder = new ViewHolder();
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
			holder.sellPriceText = (TextView) convertView.findViewById(R.id.tv_sell_price);
			holder.buyPriceText = (TextView) convertView.findViewById(R.id.tv_buy_price);
			holder.changeText = (TextView) convertView.findViewById(R.id.tv_zdf_zde_zh);
			holder.changeLayout = convertView.findViewById(R.id.lay_zdf_zde_zh);
			convertView.setTag(holder);

			// The listener is created only together with a fresh view. Its items and position are
			// overwritten below on every bind, so the listener of a recycled view always refers to
			// the row it now shows.
			holder.clickListener = new ItemClickListener(items, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Before the recycled holder takes its new contract, drop its old key, but only if the map
		// still points at this holder. Another visible row may have registered the same key since,
		// and removing that entry would cut off its updates.
		if (holder.contract != null && holderMap.get(holder.contract.getObj()) == holder) {
			holderMap.remove(holder.contract.getObj());
		}
		holder.contract = items.get(position);
		holder.position = position;

		holder.clickListener.items = items;
		holder.clickListener.position = position;

		holder.changeText.setOnClickListener(holder.clickListener);
		// Register the holder under its contract key, then paint the prices at once with a null
		// dyna, so that updatePrices reads the cached Dyna from QuoteDataManager.
		holderMap.put(holder.contract.getObj(), holder);
		updatePrices(holder.contract.getObj(), null, holder);

		holder.titleText.setText(getValueFormatter().toStr(holder.contract.getTitle()));
		holder.codeText.setText(getValueFormatter().toStr(holder.contract.getCode()));
		return convertView;
	}

	/**
	 * 刷新
	 */
	public void refresh(List<ContractVO> items, boolean showPercent) {
		// The new display mode shows on a row at its next getView or updatePrices call.
		this.showPercent = showPercent;
		setItems(items);
	}

	public static class ViewHolder {
		RelativeLayout rowLayout;
		TextView titleText;
		TextView codeText;
		TextView sellPriceText;
		TextView buyPriceText;
		TextView changeText;
		View changeLayout;  // 行情列表点击切换项
		ContractVO contract;
		int position;
		ItemClickListener clickListener;

		ViewHolder() {
		}
	}

	/**
	 * Maps a contract key from getObj() to the holder currently showing that contract. A pushed
	 * update whose key is absent has no bound row and is skipped.
	 */
	private Map<String, ViewHolder> holderMap = new HashMap<>();

	/**
	 * An empty key returns at once. A null holder is looked up in holderMap, and if none is found
	 * the call ends. A null dyna is read from QuoteDataManager's dyna map.
	 */
	public void updatePrices(String key, DynaOuterClass.Dyna dyna, ViewHolder holder) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (holder == null) {
			holder = holderMap.get(key);
		}

		if (holder == null) {
			return;
		}

		ContractVO contract = holder.contract;
		if (dyna == null) {
			dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(key);
		}

		// Every output starts null. A missing input, such as no dyna, a latest price not above
		// zero, no static code or no Mmp, therefore falls through to the "--" placeholders below.
		Double change = null;
		Double changePercent = null;
		Double price = null;
		SpannableString buyString = null;
		SpannableString sellString = null;
		int priceNum = 2;
		try {
			if (dyna != null) {
				double latestPrice = dyna.getLastPrice();
				price = latestPrice;

				if (latestPrice > 0) {
					StaticCodeVo staticCodeVo = QuoteDataManager.getInstance().getStaticCode(contract.getCode(),
							contract.getMarket());
					if (staticCodeVo != null) {
						priceNum = staticCodeVo.getPriceNum();

						double preSettlePrice = staticCodeVo.getPreSettlementPrice();
						double preClosePrice = staticCodeVo.getPreClosePrice();
						// A zero previous settlement price falls back to the previous close.
						// Example: a latest price of 400.50, a settlement of 0 and a close of
						// 400.00 give a change of 0.50 and a percent of 0.50 / 400.00 * 100 =
						// 0.125.
						if (preSettlePrice == 0) {
							preSettlePrice = preClosePrice;
						}

						double chgPriceValue = latestPrice - preSettlePrice;
						change = chgPriceValue;

						// A zero difference gives exactly 0 without dividing.
						double chgPercentValue = chgPriceValue == 0 ? 0 : (latestPrice - preSettlePrice)
								/ preSettlePrice * 100;
						changePercent = chgPercentValue;

						DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(key);
						if (mmp != null) {
							boolean forceShowSign = false;
							// The best bid and ask are the first entries of the Mmp price lists,
							// with 0 used when a side is empty. Each is formatted by
							// QuoteUtils.formatColorPrice with the reference price and the
							// precision.
							buyString = QuoteUtils.formatColorPrice(context,
									mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, preSettlePrice,
									getValueFormatter().toInt(priceNum), forceShowSign);
							sellString = QuoteUtils.formatColorPrice(context,
									mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, preSettlePrice,
									getValueFormatter().toInt(priceNum), forceShowSign);
						}
					}
				}
			}

		} catch (Exception e) {
			// A failure while reading quote data is logged. Whatever values were set before it are
			// still painted, and the rest show as "--".
			Logger.e("PageGoldQuoteListAdapter", e.getMessage());
		}

		if (showPercent) {
			if (changePercent != null) {
				holder.changeText.setText(getValueFormatter().formatSigned(changePercent, 2, true) + "%");
			} else {
				holder.changeText.setText("--");
			}
		} else {
			if (change != null) {
				holder.changeText.setText(getValueFormatter().formatSigned(change, priceNum, true));
			} else {
				holder.changeText.setText("--");
			}
		}

		// 无买价时显示最新价
		if (price != null) {
			holder.buyPriceText.setText(getValueFormatter().formatFixed(price, priceNum));
		} else {
			holder.buyPriceText.setText("--");
		}

		// This runs after the latest price was written, so a formatted bid replaces it. Without an
		// Mmp the buy column keeps the latest price.
		if (buyString != null) {
			holder.buyPriceText.setText(buyString);
		}
		if (sellString != null) {
			holder.sellPriceText.setText(sellString);
		} else {
			holder.sellPriceText.setText("--");
		}

		// The colour follows the sign of the absolute change in both display modes. A null or zero
		// change uses the neutral colour at index 2.
		if (change != null && change > 0) {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[0]);
		} else if (change != null && change < 0) {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[1]);
		} else {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
		}
	}

	public boolean isShowPercent() {
		return showPercent;
	}

	public void setOnItemClickListener(ViewBinder listener) {
		this.listener = listener;
	}

	@NBSInstrumented
	class ItemClickListener implements View.OnClickListener {
		private List<ContractVO> items;
		private int position;

		public ItemClickListener(List<ContractVO> items, int position) {
			this.items = items;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Passes on the list and position recorded at the last bind.
			if (listener != null)
				listener.bind(v, items, position);
			NBSActionInstrumentation.onClickEventExit();
		}
	}
}
