/*
 * Pages a fixed list of fragments through FragmentStatePagerAdapter, which can drop off-screen
 * fragments and restore their saved state later.
 */
package com.velvalin.dailyup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class FragmentListAdapter2 extends android.support.v4.app.FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListAdapter2(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		// The fragments are copied into a private list at construction, so later changes to the
		// caller's list are not seen by getItem or getCount.
		this.fragments.addAll(list);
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
