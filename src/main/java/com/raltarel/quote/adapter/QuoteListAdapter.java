/*
 * Shows contracts as quote rows with title, code, latest price, a change figure and a marker for
 * codes that TJXHIndexHelper reports as precious metals. getView records each bound ViewHolder in
 * holderMap under the contract's getObj() key, so updatePrices can repaint one row from a pushed
 * Dyna. refresh clears that map before it swaps in new items. updatePrices measures the change
 * against the previous settlement price, or the previous close, and keeps a status flag. Through
 * that flag, missing data turns the price and the change into "--" with the neutral colour.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.controller.TJXHIndexHelper;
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

public class QuoteListAdapter extends BaseGenericAdapter<ContractVO> {
	private ViewBinder listener;

	public QuoteListAdapter(List<ContractVO> items, Context context, ImageLoader imageLoader,
			DisplayImageOptions options, boolean showPercent,boolean clearing) {
		super(items, context, imageLoader, options);
		this.showPercent = showPercent;
		this.clearing = clearing;
	}

	public QuoteListAdapter(List<ContractVO> items, Context context, boolean showPercent,boolean clearing) {
		super(items, context);
		this.showPercent = showPercent;
		this.clearing = clearing;
	}

	private final String[] titles = new String[] { "title", "code" };
	/**
	 * True shows the percentage with two decimals; false shows the absolute change at the
	 * contract's precision. Constructor arguments replace these initial values.
	 */
	private boolean showPercent = true;
	private boolean clearing = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_quote, null);
			holder = new ViewHolder();
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
			holder.latestPriceText = (TextView) convertView.findViewById(R.id.tv_latest_price);
			holder.changeText = (TextView) convertView.findViewById(R.id.tv_zdf_zde_zh);
			holder.changeLayout = convertView.findViewById(R.id.lay_zdf_zde_zh);
			holder.taijiImage = (ImageView) convertView.findViewById(R.id.taiji_img);
			convertView.setTag(holder);

			// Created only with a fresh view. The fields set below point it at the current row on
			// every bind.
			holder.clickListener = new ItemClickListener<ContractVO>(items, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A freshly inflated holder has no contract yet, so stale keys are removed only for
			// recycled holders, and only if the map still points at this holder.
			if (holder.contract != null && holderMap.get(holder.contract.getObj()) == holder) {
				holderMap.remove(holder.contract.getObj());
			}
		}
		holder.contract = items.get(position);
		holder.position = position;

		holder.clickListener.items = items;
		holder.clickListener.position = position;

		holder.changeText.setOnClickListener(holder.clickListener);
		// Register first, so later pushes for this key reach the holder, then paint at once with a
		// null dyna to use the cached one.
		holderMap.put(holder.contract.getObj(), holder);
		updatePrices(holder.contract.getObj(), null, holder);
		// 显示太极标识
		TJXHIndexHelper.getInstance(context);
		if(TJXHIndexHelper.isPreciousMetal(holder.contract.getCode())){
			holder.taijiImage.setVisibility(View.VISIBLE);
		} else {
			holder.taijiImage.setVisibility(View.GONE);
		}

		holder.titleText.setText(getValueFormatter().toStr(holder.contract.getTitle()));
		holder.codeText.setText(getValueFormatter().toStr(holder.contract.getCode()));
		return convertView;
	}

	/**
	 * 刷新
	 */
	public void refresh(List<ContractVO> items, boolean showPercent) {
		this.showPercent = showPercent;
		// With holderMap cleared, pushed updates find no holder and are skipped until getView
		// binds the rows again.
		holderMap.clear();
		setItems(items);
	}

	public static class ViewHolder {
		RelativeLayout rowLayout;
		TextView titleText;
		TextView codeText;
		TextView latestPriceText;
		TextView changeText;
		View changeLayout;  // 行情列表点击切换项
		ImageView taijiImage;
		ContractVO contract;
		int position;
		ItemClickListener clickListener;
	}

	private Map<String, ViewHolder> holderMap = new HashMap<>();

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

		Double change = null;
		Double changePercent = null;
		Double price = null;
		int priceNum = 2;
		// Set to 1 on each path without usable data: no dyna, a latest price not above zero, no
		// static code, or an exception.
		int status = 0; //0--success,1--error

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
						if (preSettlePrice == 0) {
							preSettlePrice = preClosePrice;
						}

						double chgPriceValue = latestPrice - preSettlePrice;
						change = chgPriceValue;

						// Example: a latest price of 1812.40 against a previous settlement of
						// 1800.00 gives a change of 12.40 and a percent of 12.40 / 1800.00 * 100,
						// about 0.689, which is passed to formatSigned with 2 decimals.
						changePercent = chgPriceValue == 0 ? 0 : (latestPrice - preSettlePrice) / preSettlePrice
								* 100;
					} else {
						status = 1;
					}
				} else {
					status = 1;
				}
			} else {
				status = 1;
			}
		} catch (Exception e) {
			Logger.e("QuoteListAdapter", e.getMessage());
			status = 1;
		}

		// A failed status also drops a latest price that was read. For example, a dyna whose price
		// is 0 shows "--" instead of 0.00, and so does a positive price that has no static code.
		if (status != 0) {
			change = null;
			price = null;
			Logger.info("QuoteListAdapter", "market is clearing or no usable data");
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

		if (price != null) {
			holder.latestPriceText.setText(getValueFormatter().formatFixed(price, priceNum));
		} else {
			holder.latestPriceText.setText("--");
		}

		// The change and the latest price both take the colour of the change's sign. A null
		// change, as after a failed status, or a zero change uses index 2.
		if (change != null && change > 0) {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[0]);
			holder.latestPriceText.setTextColor(RaltaRelApplication.dataManager.priceColors[0]);
		} else if (change != null && change < 0) {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[1]);
			holder.latestPriceText.setTextColor(RaltaRelApplication.dataManager.priceColors[1]);
		} else {
			holder.changeText.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
			holder.latestPriceText.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
		}
	}


	public boolean isShowPercent() {
		return showPercent;
	}

	public void setOnItemClickListener(ViewBinder listener) {
		this.listener = listener;
	}

	@NBSInstrumented
	class ItemClickListener<T> implements View.OnClickListener {
		private List<T> items;
		private int position;

		public ItemClickListener(List<T> items, int position) {
			this.items = items;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Nothing happens until setOnItemClickListener has supplied a listener.
			if (listener != null)
				listener.bind(v, items, position);
			NBSActionInstrumentation.onClickEventExit();
		}
	}
}
