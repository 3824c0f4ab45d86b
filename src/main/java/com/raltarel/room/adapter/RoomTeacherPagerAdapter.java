package com.raltarel.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltarel.room.fragment.RoomTeacherFragment;

import java.util.List;

/**
 * 主讲界面的ViewPagerAdapter
 */
public class RoomTeacherPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The caller's list is held as given. Its order is the page order.
	 */
	private List<RoomTeacherFragment> fragments;
	
	public RoomTeacherPagerAdapter(FragmentManager fm, List<RoomTeacherFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
	
	/**
	 * Empties the previously held list, when it differs from the new one, before switching to it.
	 * Other holders of the old list see it empty afterward.
	 */
	public void setFragments(List<RoomTeacherFragment> fragments) {
		if (this.fragments != null && this.fragments != fragments) {
			this.fragments.clear();
		}
		this.fragments = fragments;
		this.notifyDataSetChanged();
	}
}
