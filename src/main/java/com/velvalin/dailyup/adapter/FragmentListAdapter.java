/*
 * Feeds a fixed set of Fragments to a pager through FragmentStatePagerAdapter, serving each page
 * by index from a list the adapter owns.
 */
package com.velvalin.dailyup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 为Fragment提供的Adapter
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter{

	    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
	        super(fm);
	        // Copies the caller's elements into the adapter's own list. Adding to or removing from
	        // the caller's list afterwards does not change the page count.
	        this.fragments.addAll(fragments);
	    }
	    /**
	     * 得到索引位置的fragment
	     */
	    @Override
	    public Fragment getItem(int position) {
	        return fragments.get(position);
	    }
	    /**
	     * 得到fragment的数量
	     */
	    @Override
	    public int getCount() {
	        return fragments.size();
	    }

}
