/*
 * List adapter over an ArrayList of map rows that also acts as a SectionIndexer. Each row's
 * "sortLetters" value decides its section, which is the character code of the value's first
 * character. Subclasses supply getView, and bindTextViews fills several TextViews from one row by
 * key. A fade-in listener animates each image URL only on its first completed load.
 */
package com.talranix.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talranix.utils.NumberFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseSectionAdapter extends BaseAdapter implements SectionIndexer {

	protected ArrayList<Map<String, Object>> items;
	protected LayoutInflater inflater;
	protected DisplayImageOptions displayOptions;
	protected Context context;

	protected ImageLoader imageLoader;
	/**
	 * Each adapter has its own listener, but the animated-URL list behind it is static and shared
	 * across instances.
	 */
	protected ImageLoadingListener loadingListener = new FadeInImageListener();

	public BaseSectionAdapter(ArrayList<Map<String, Object>> items, Context context, ImageLoader imageLoader,
			DisplayImageOptions displayOptions) {
		// Stored as given with no empty fallback; getCount treats null as zero rows.
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setItems(ArrayList<Map<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<Map<String, Object>> items) {
		// Appends to the held list, which is the caller's own list object.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	protected NumberFormatter getValueFormatter() {
		return NumberFormatter.getInstance();
	}

	abstract public View getView(final int position, View convertView, final ViewGroup parent);

	protected void bindTextViews(String[] keys, int position, TextView... textViews) {
		// keys[i] fills textViews[i], so keys needs at least as many entries as there are views;
		// values go through NumberFormatter.toStr and then Html.fromHtml.
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setText(Html.fromHtml(getValueFormatter().toStr(items.get(position).get(keys[i]))));
		}
	}

    /**
     * sectionIndex is compared, as a character code, with the upper-cased first character of each
     * row's sortLetters, scanning from the top. For example, 66 ('B') returns the first row whose
     * value starts with 'b' or 'B', and -1 means no row matched. Every row scanned needs a
     * non-empty value, since charAt(0) is read.
     */
    @SuppressLint("DefaultLocale")
	@Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getValueFormatter().toStr(items.get(i).get("sortLetters"));
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the raw first character's code without upper-casing, so a row "abc" gives 97, while
     * getPositionForSection matches against upper case.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getValueFormatter().toStr(items.get(position).get("sortLetters")).charAt(0);
    }

    /**
     * No section objects are supplied, so the list has no section labels to show.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Gains one entry per distinct URL and is never trimmed.
		 */
		static final List<String> animatedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a non-null bitmap is animated, once per URL, for 2000 ms; the view must be an
			// ImageView.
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
