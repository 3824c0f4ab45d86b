/*
 * Pages through a fixed list of ready-made views in a JazzyViewPager. Pages are added and removed
 * in the View-based callbacks. Each added page is also registered with the JazzyViewPager under
 * its position. The ViewGroup overloads and the other overrides pass straight to PagerAdapter,
 * whose ViewGroup versions call the View versions here.
 */
package com.raltarel.customer.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talranix.widget.face.JazzyViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The caller's list is held as is. A null list gives a count of 0.
	 */
	private List<View> views;
	
	private JazzyViewPager viewPager;

	public ViewPagerAdapter(List<View> views, JazzyViewPager viewPager) {
		this.views = views;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		if (views != null) {

			return views.size();
		}
		return 0;
	}

	/**
	 * Identity comparison works because instantiateItem returns the page view itself as the key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object arg1) {

		return view == arg1;
	}

	/**
	 * Removes the view at this list position. The container must be a ViewPager or the cast fails.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(View container) {
		
		super.finishUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		
		super.finishUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		return super.getPageTitle(position);
	}

	@Override
	public float getPageWidth(int position) {
		
		return super.getPageWidth(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position), 0);

		// the jazzy pager needs the page object to animate transitions
		viewPager.setObjectForPosition(views.get(position), position);
		return views.get(position);
	}

	/**
	 * PagerAdapter forwards this call to the View overload above, which adds and registers the
	 * page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		return super.instantiateItem(container, position);
	}

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		
		return super.saveState();
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(View container) {
		
		super.startUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		
		super.startUpdate(container);
	}


}
