/*
 * Pages through a fixed list of ready-made views, using each view itself as the page key.
 * instantiateItem adds the view to the pager and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view again.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pages;
    private Context context;

    public ViewPagerAdapter(Context context, List<View> pages) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that still has another parent makes addView throw, so each page view must be
        // detached before it is shown.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<View> getPages() {
        return pages;
    }

}
