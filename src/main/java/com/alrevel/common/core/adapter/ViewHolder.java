/*
 * Wraps an inflated item view and caches the results of findViewById per id in a SparseArray. It
 * stores itself as the view's tag, so a recycled view can return its holder. The setters look up
 * the child, cast it to TextView or ImageView, and return this so calls can be chained.
 */
package com.alrevel.common.core.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an item view and caches the child views looked up by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private final View itemView;

    private int position;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        // Adapters read the holder back through getTag, so this replaces any tag already on the
        // view.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is stored as well, but SparseArray.get then returns null again, so
        // the next call searches the view once more.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
