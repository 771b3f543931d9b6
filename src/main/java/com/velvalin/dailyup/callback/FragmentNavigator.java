package com.velvalin.dailyup.callback;

import android.support.v4.app.Fragment;

/**
 * Lets a fragment ask its host to attach or detach fragments inside a container view given by id.
 */
public interface FragmentNavigator {

	/**
	 * Add fragment to activity
	 * 
	 * @param parentId
	 * @param fragment
	 */
	public void addFragment(int parentId, Fragment fragment);

	/**
	 * Add a fragment to an activity
	 * 
	 * @param parentId
	 * @param fragment
	 * @param name
	 */
	public void addFragment(int parentId, Fragment fragment, String name);

	/**
	 * Remove a fragment
	 * 
	 * @param fragment
	 */
	public void removeFragment(Fragment fragment);

}
