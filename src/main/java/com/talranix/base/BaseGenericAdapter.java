/*
 * Generic list adapter over a List<T> whose subclasses supply getView. It holds the list, context,
 * inflater and an optional image loader with display options. setItems and addItems notify
 * attached views, while replaceItemsSilently does not. Item ids are simply positions. A fade-in
 * listener animates each image URL only the first time it finishes loading.
 */
package com.talranix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseGenericAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected Context context;
	protected LayoutInflater inflater;
	protected DisplayImageOptions displayOptions;

	protected ImageLoader imageLoader;
	/**
	 * Each adapter has its own listener, but the animated-URL list it checks is static and so
	 * shared by every adapter of this class.
	 */
	protected ImageLoadingListener loadingListener = new FadeInImageListener();

	protected ToastUtils toastUtils;

	public BaseGenericAdapter(List<T> items, Context context) {
		// A null list becomes an empty ArrayList; this constructor leaves imageLoader and
		// displayOptions null.
		this.items = (items != null) ? items : new ArrayList<T>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		toastUtils = ToastUtils.getInstance();
	}

	public BaseGenericAdapter(List<T> items, Context context, ImageLoader imageLoader,
			DisplayImageOptions displayOptions) {
		// Unlike the two-argument constructor, the list is stored as given and may be null;
		// getCount and getItems tolerate that.
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		inflater = LayoutInflater.from(context);
		toastUtils = ToastUtils.getInstance();
	}

	public int getCount() {
		return (items != null) ? items.size() : 0;
		
	}

	@SuppressWarnings("rawtypes")
	public void replaceItemsSilently(List items) {
		this.items = items;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		// A null list yields a new empty list that is not stored, so anything added to it is lost.
		return (items != null) ? items : new ArrayList<T>();
	}

	public void addItems(List<T> items) {
		// Appends to the list the adapter holds, which is the caller's own list when one was
		// passed in, so that list changes too.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	protected NumberFormatter getValueFormatter() {
		return NumberFormatter.getInstance();
	}

	abstract public View getView(final int position, View convertView, final ViewGroup parent);

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Gains one entry per distinct URL and is never trimmed, so each URL fades in at most once
		 * per process.
		 */
		static final List<String> animatedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load with a null bitmap gets no animation. The view must be an ImageView or
			// the cast throws. The fade lasts 2000 ms.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean animated = animatedUrls.contains(imageUri);
				if (animated == false) {
					FadeInBitmapDisplayer.animate(imageView, 2000);
					animatedUrls.add(imageUri);
				}
			}
		}
	}

}
