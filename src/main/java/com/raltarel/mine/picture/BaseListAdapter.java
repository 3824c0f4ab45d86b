/*
 * Rows come out of getView, which asks BaseViewHolder for a recycled row or a newly inflated one
 * and passes that holder, with the item at the position, to the subclass's bindItem. The filled
 * row is then returned to the list. getCount and getItem both read the shared dataList.
 */
package com.raltarel.mine.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over dataList where every row uses layoutId; subclasses fill a row in bindItem.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(context, convertView, parent, layoutId);
        bindItem(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void bindItem(BaseViewHolder holder, T item);
}
