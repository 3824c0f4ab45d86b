/*
 * Implements getView by inflating layoutId only when no recycled view is offered. Otherwise it
 * takes the ViewHolder from the recycled view's tag. It then records the position and hands the
 * holder and item to the subclass's convert.
 */
package com.alrevel.common.core.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrevel.common.core.adapter.ViewHolder;

import java.util.List;

/**
 * Adapter for ListView, GridView and list popups: one layout per item, bound in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /**
     * The caller's list is held as given, not copied, so changes to it show after
     * notifyDataSetChanged.
     */
    protected List<T> mDataList;

    private final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> dataList) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDataList = dataList;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView was inflated here, so its tag is the ViewHolder set by that
        // holder's constructor.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        holder.setPosition(position);
        // convert runs on every bind, including for recycled views that still show an earlier
        // item, so it must set every view it changes.
        convert(holder, position, getItem(position));
        return holder.getItemView();
    }
}
