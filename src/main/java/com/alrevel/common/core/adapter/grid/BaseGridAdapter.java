/*
 * RecyclerView counterpart of the list adapter. Each ItemHolder wraps a shared ViewHolder whose
 * item view is also the RecyclerView holder's view. onCreateViewHolder inflates layoutId, and
 * onBindViewHolder sets the position and calls convert with the item at that index.
 */
package com.alrevel.common.core.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alrevel.common.core.adapter.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter: one layout per item, bound in convert.
 */
public abstract class BaseGridAdapter<T> extends RecyclerView.Adapter<BaseGridAdapter.ItemHolder> {

    protected Context context;

    protected List<T> mDataList;

    private final int layoutId;

    /**
     * It keeps the ViewHolder, and with it the child-view cache, for as long as RecyclerView
     * reuses this holder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ViewHolder holder;

        ItemHolder(ViewHolder holder) {
            super(holder.getItemView());
            this.holder = holder;
        }
    }

    public BaseGridAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDataList = dataList;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    /**
     * This returns the list itself, not a copy, so edits to it need the matching notify calls.
     */
    public List<T> getData() {
        return mDataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        itemHolder.holder.setPosition(position);
        // Positions come from RecyclerView and are below getItemCount, and a null list gives a
        // count of 0, so no bind happens.
        convert(itemHolder.holder, position, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }
}
