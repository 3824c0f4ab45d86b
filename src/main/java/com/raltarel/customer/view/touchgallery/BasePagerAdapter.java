/*
 * Base PagerAdapter over a list of items: subclasses build the page views. This class counts pages
 * from the list and removes destroyed views. It turns ViewPager's repeated setPrimaryItem calls
 * into one onItemChange per new front page.
 */
package com.raltarel.customer.view.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages over a list of items; tells its listener when the page in front changes. */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final List<T> mResources;
    protected final Context mContext;
    /**
     * Starts at -1, so the first setPrimaryItem, even at position 0, counts as a change and
     * notifies.
     */
    protected int mCurrentPosition = -1;
    private OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<T> resources) {
        mContext = context;
        mResources = resources;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager may call this many times for the same page; returning early stops repeated
        // notifications.
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their own view, so a subclass's instantiateItem must return the
        // view it adds.
        return view == object;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }
}
