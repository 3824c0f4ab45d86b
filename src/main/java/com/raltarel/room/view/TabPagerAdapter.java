/*
 * Keeps parallel lists of fragment classes and argument bundles, one entry per addTab call, and
 * creates each page from them by position. Tab changes set the pager's item, and page selection
 * sets the tab and notifies the optional listener. setPrimaryItem keeps track of the fragment now
 * shown. The constructor wires both listeners and sets itself as the pager's adapter, so tabs
 * should be added only after construction.
 */
package com.raltarel.room.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a TabHost to a ViewPager: each tab is a fragment page, and a tap on a tab or a swipe
 * selects the other.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();
    private Fragment currentFragment;
    private OnTabPageListener listener;

    public TabPagerAdapter(FragmentManager fm, TabHost tabHost, ViewPager viewPager) {
        super(fm);
        // The tab host's context is used both to build the dummy tab views and to instantiate
        // fragments.
        this.context = tabHost.getContext();
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        tabHost.setOnTabChangedListener(this);
        // A room set up again gets its own pages: the pages left on this pager go, or their tags
        // (pager id and position) would hand them back with the earlier room's arguments.
        FragmentTransaction oldPages = fm.beginTransaction();
        for (Fragment page : fm.getFragments()) {
            if (page.getId() == viewPager.getId()) {
                oldPages.remove(page);
            }
        }
        // Committing now, before setAdapter, means the old pages are gone before the pager asks
        // for its first ones.
        oldPages.commitNowAllowingStateLoss();
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec spec, Class<?> clazz, Bundle bundle) {
        // TabHost needs content for each tab, but the pages live in the ViewPager, so each tab
        // gets an empty zero-minimum view.
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(context);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        // The class and the bundle are appended together, so the same index finds both in getItem.
        classes.add(clazz);
        args.add(bundle);
        // The pager learns of the new page before the tab is added, so a tab change raised while
        // adding can already select it.
        notifyDataSetChanged();
        tabHost.addTab(spec);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setOnTabPageListener(OnTabPageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment from the stored class name and bundle. The pager calls it
        // only when it has no fragment for that position.
        return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager reports its primary page here, so getCurrentFragment stays null until the
        // first page is set.
        currentFragment = (Fragment) object;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab order and page order are the same, so the tab index is used as the page index.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        // Setting the tab that is already current does nothing in TabHost, so the two listeners do
        // not call each other forever.
        tabHost.setCurrentTab(position);
        if (listener != null) {
            listener.onTabPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnTabPageListener {
        void onTabPageSelected(int position);
    }
}
