/*
 * Keeps a list of selected items alongside the adapter's items and redraws the list whenever the
 * selection changes. The selection stores the items themselves, matched by equals, not their
 * positions. Positions become items through getItem and turn back into positions through indexOf.
 * Each remove override prunes the selection first, so a removed item does not stay selected.
 */
package com.raltarel.customer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SelectableArrayAdapter<T> extends ArrayAdapter<T> {
	protected Context context;
	protected LayoutInflater inflater;
	protected boolean selectable;
	/**
	 * Holds no duplicates: every method that adds an item either checks contains first or clears
	 * the list beforehand.
	 */
	private List<T> selectedItems = new ArrayList<T>();
	public final static int UNSELECTED = 0;
	public final static int SELECTED = 1;

	public SelectableArrayAdapter(Context context, List<T> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Copies into a fresh list, so later changes to the caller's list do not alter the
		// adapter; a null list gives an empty adapter.
		this.mItems = new ArrayList<T>();
		if (items != null) {
			this.mItems.addAll(items);
		}
	}

	public SelectableArrayAdapter(Context context) {
		this(context, null);
	}

	public Resources getResources() {
		return context.getResources();
	}

	public boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		if (this.selectable == selectable) {
			return;
		}

		// Change state
		this.selectable = selectable;
		// Turning selection on or off always starts from an empty selection.
		this.selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public boolean remove(Object object) {
		selectedItems.remove(object);
		return super.remove(object);
	}

	@Override
	public T remove(int index) {
		// An out-of-range index skips the selection cleanup and is passed on to super.remove
		// unchanged.
		if (index < getCount()) {
			selectedItems.remove(getItem(index));
		}
		return super.remove(index);
	}

	@Override
	public Collection<T> removePositions(Collection<Integer> positions) {
        // The selection is pruned before super removes anything, while each position still points
        // at the item it names; after removal, the remaining items shift down.
        for (Integer position: positions) {
            if (position < getCount()) {
                selectedItems.remove(getItem(position));
            }
        }
        return super.removePositions(positions);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		for (Object object: collection) {
			selectedItems.remove(object);
		}
		return super.removeAll(collection);
	}

	public void selectOnly(int position) {
		if (!isSelected(position)) {
			selectedItems.clear();
			selectedItems.add(getItem(position));
			notifyDataSetChanged();
		}
	}

	public boolean isSelected(int position) {
		return getSelectionState(position) == SELECTED;
	}

	public int getSelectionState(int position) {
		// Compares by equals, so equal items at several positions all report SELECTED together.
		return (selectedItems.contains(getItem(position)) ? SELECTED : UNSELECTED);
	}

	public void toggleSelection(int position) {
		if (selectedItems.contains(getItem(position))) {
			selectedItems.remove(getItem(position));
		} else {
			selectedItems.add(getItem(position));
		}

		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public void selectItems(List<T> values) {
		for (int i = 0; i < values.size(); i++) {
			if (!selectedItems.contains(values.get(i))) {
				selectedItems.add(values.get(i));
			}
		}
		notifyDataSetChanged();
	}

	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			if (!selectedItems.contains(getItem(i))) {
				selectedItems.add(getItem(i));
			}
		}
		notifyDataSetChanged();
	}

	public void invertSelection() {
		for (int i = 0; i < getCount(); i++) {
			if (selectedItems.contains(getItem(i))) {
				selectedItems.remove(getItem(i));
			} else {
				selectedItems.add(getItem(i));
			}
		}
		notifyDataSetChanged();
	}

	public List<Integer> getSelectedPositions() {
		List<Integer> positionList = new ArrayList<Integer>();
		for (int i = 0; i < selectedItems.size(); i++) {
			// indexOf gives the first position of an equal item. Positions follow selection order,
			// not list order: selecting 3 and then 1 yields [3, 1].
			positionList.add(indexOf(selectedItems.get(i)));
		}
		return positionList;
	}

	public List<T> getSelectedItems() {
		// Returns the live list, not a copy; changes made through it do not call
		// notifyDataSetChanged.
		return selectedItems;
	}

	public List<T> getAllItems() {
		return mItems;
	}
}
