// Stand-in for the ViewPagerIndicator IndicatorViewPager: fills a ScrollIndicatorView's tabs and a ViewPager's pages from one adapter and keeps the selected tab and page in step both ways.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page change, from a swipe, a tab click or a(int, boolean), goes through the pager's listener,
 * which restyles the indicator and reports the old and new index to the c_2 listener; a(adapter)
 * must run before g, which otherwise has no adapter to rebuild.
 */
public class IndicatorViewPager {
    private final ScrollIndicatorView indicator;
    private final ViewPager pager;
    private IndicatorFragmentPagerAdapter adapter;
    private c_2 listener;
    private int current;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
        indicator.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                indicator.slide(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                int previous = current;
                current = position;
                indicator.select(position);
                if (listener != null) listener.a(previous, position);
            }
        });
    }

    /** Listens for a change of the selected page (a tab click or a swipe). */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.indicator = indicator;
        pager.setAdapter(adapter.pages);
        adapter.b();
    }

    public void a(int item, boolean smooth) {
        pager.setCurrentItem(item, smooth);
        indicator.select(pager.getCurrentItem());
    }

    public int b() {
        return pager.getCurrentItem();
    }

    public IndicatorFragmentPagerAdapter c() {
        return adapter;
    }

    /** Rebuilds the tabs and pages after the adapter's data changed. */
    public void g() {
        adapter.b();
    }

    public interface c_2 {
        void a(int preSelect, int select);
    }

    public abstract static class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter pages;
        private ScrollIndicatorView indicator;

        public IndicatorFragmentPagerAdapter(FragmentManager fm) {
            pages = new FragmentPagerAdapter(fm) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public long getItemId(int position) {
                    return System.identityHashCode(getFragmentForPage(position));
                }

                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /** Rebuilds the tabs and pages after the data changed. */
        public void b() {
            pages.notifyDataSetChanged();
            if (indicator != null) indicator.build(this);
        }
    }
}
