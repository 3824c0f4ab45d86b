/*
 * Pages through a prebuilt list of PhotoView instances, adding and removing the same view objects
 * as the pager requests them. Each page's key object is the view itself, so isViewFromObject
 * compares by identity. getItemPosition answers POSITION_NONE, so every page is rebuilt after
 * setPhotoViews.
 */
package com.alrevel.common.image.selector.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.image.selector.zoom.PhotoView;

import java.util.ArrayList;

/**
 * viewpagerAdapter
 */

public class PreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PhotoView> photoViews;

    public PreviewPagerAdapter(Context context, ArrayList<PhotoView> photoViews) {
        this.context = context;
        this.photoViews = photoViews;
    }

    @Override
    public int getCount() {
        return photoViews == null ? 0 : photoViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps a position back into the list: with 3 views, position 4 gives view 1.
        // Adding a view that still has a parent throws; the exception is caught and logged, and
        // the view is still returned.
        try {
            // 防止异常，所以try一下....
            container.addView(photoViews.get(position % getCount()), 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return photoViews.get(position % getCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(photoViews.get(position % getCount()));
    }

    /**
     * 设置数据，刷新界面
     */
    public void setPhotoViews(ArrayList<PhotoView> photoViews) {
        this.photoViews = photoViews;
        notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
