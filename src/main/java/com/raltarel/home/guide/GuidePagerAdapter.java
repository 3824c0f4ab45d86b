/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is added to the container when
 * instantiated, removed when destroyed, and serves as its own key. The context argument is not
 * kept.
 */
package com.raltarel.home.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新手引导页: pages the given views.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public GuidePagerAdapter(Context context, List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so it must be removed in destroyItem before it can be
        // added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
