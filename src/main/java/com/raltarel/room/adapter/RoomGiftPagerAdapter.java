/*
 * Supplies a ViewPager with the given RoomGiftFragment list, one page per element in list order.
 * The list is kept by reference and getCount reads its size on each call.
 */
package com.raltarel.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltarel.room.fragment.RoomGiftFragment;

import java.util.List;

/**
 * 礼物界面的ViewPagerAdapter
 */
public class RoomGiftPagerAdapter extends FragmentPagerAdapter {

	private List<RoomGiftFragment> fragments;

	public RoomGiftPagerAdapter(FragmentManager fm,
			List<RoomGiftFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
