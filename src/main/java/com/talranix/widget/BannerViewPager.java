/*
 * Links a ViewPager to a PageIndicatorView. storeAdapter hands each new adapter to the indicator,
 * and a page change listener forwards the selected position to it. The two store methods can be
 * called in either order.
 */
package com.talranix.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talranix.widget.indicator.PageIndicatorView;

/** A ViewPager that keeps a PageIndicatorView on its adapter's page count and current page. */
public class BannerViewPager extends ViewPager {
    private PageIndicatorView indicator;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An adapter already set is handed over at once. Each call adds another page change listener,
     * and earlier ones keep updating the indicator they were given.
     */
    public void storePageIndicatorView(final PageIndicatorView indicator) {
        this.indicator = indicator;
        if (getAdapter() != null) indicator.setAdapter(getAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelection(position);
            }
        });
    }

    /**
     * Use this rather than setAdapter, or the indicator keeps the old page count.
     */
    public void storeAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
        if (indicator != null) indicator.setAdapter(adapter);
    }
}
