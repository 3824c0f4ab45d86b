/*
 * Builds the home tab pages from a list of tab descriptors, choosing a fragment class from each
 * tab's template. Instances are reused per category id through fragmentCache. getItem is asked
 * only when the pager needs a fragment for a position, and createFragment returns the cached one
 * if that category was seen before.
 */
package com.raltarel.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.raltarel.home.fragment.HomeJXFragment;
import com.raltarel.home.fragment.HomeSPFragment;
import com.raltarel.home.fragment.HomeT2Fragment;
import com.raltarel.home.fragment.HomeT3Fragment;
import com.raltarel.home.model.KTabVo;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by category id rather than position, so two tabs with the same cat_id share one
     * fragment instance.
     */
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private List<KTabVo> tabs;

    public HomePagerAdapter(FragmentManager fm, List<KTabVo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    private Fragment createFragment(int position) {
        // Both cat_id and template must be numeric strings; anything else throws
        // NumberFormatException out of getItem.
        int catId = Integer.parseInt(tabs.get(position).getCat_id());
        int template = Integer.parseInt(tabs.get(position).getTemplate());
        Fragment f = fragmentCache.get(catId);
        if (f == null) {
            // Templates outside 0 to 3 get an empty fragment.
            switch (template) {
                case 0:
                    f = new HomeJXFragment();
                    break;
                case 1:
                    f = new HomeSPFragment();
                    break;
                case 2:
                    f = new HomeT2Fragment();
                    ((HomeT2Fragment)f).setCategoryId(catId);
                    break;
                case 3:
                    f = new HomeT3Fragment();
                    ((HomeT3Fragment)f).setCategoryId(catId);
                    break;
                default:
                    f = new Fragment();
                    break;
            }
        }
        fragmentCache.put(catId, f);
        return f;
    }
}
