/*
 * Pages a list of prebuilt OptionalView instances. Each page's view is also its key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.raltarel.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.home.views.OptionalView;

import java.util.List;

public class OptionalPagerAdapter extends PagerAdapter {

    private List<OptionalView> views;

    public OptionalPagerAdapter(List<OptionalView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    public void updateViews(List<OptionalView> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is what lets updateViews show the new list.
        return PagerAdapter.POSITION_NONE;
    }
}
