/*
 * Holds a context and a list of items for subclasses that build item views through createView; the
 * helpers return null or 0 instead of failing when the context or list is null.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talranix.utils.NumberFormatter;

import java.util.List;

public abstract class BaseListAdapter<T> {

	private Context context;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public LayoutInflater getInflater() {
		if (context != null) {
			return LayoutInflater.from(context);
		}
		return null;
	}

	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	/**
	 * A null list gives null; otherwise the position goes to List.get unchecked, so an
	 * out-of-range position throws.
	 */
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	protected NumberFormatter getHelper() {
		return NumberFormatter.getInstance();
	}

	/**
	 * The default builds nothing and returns null; MarketTabAdapter overrides it.
	 */
	public View createView(int position, ViewGroup parent) {
		return null;
	}

}
