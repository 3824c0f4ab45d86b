package com.alrevel.refreshview.draggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a DragGridView: the item being dragged sits at hidePosition, which the item view
 * may draw as an empty slot.
 */
public abstract class DragGridBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> list;

    /**
     * -1 while no drag runs. Change it only through setHidePosition, which also redraws the grid.
     */
    protected int hidePosition = -1;

    /** The item shown as current (highlighted), -1 for none. */
    protected int currentPosition = -1;

    protected boolean inDragGridView;

    public DragGridBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }

    public void setInDragGridView(boolean inDragGridView) {
        this.inDragGridView = inDragGridView;
    }

    void setHidePosition(int position) {
        hidePosition = position;
        // Refreshes every item view, so the previous empty slot is redrawn with its item.
        notifyDataSetChanged();
    }

    /**
     * Called when a drag has ended.
     */
    protected void onItemsChanged() {
    }
}
