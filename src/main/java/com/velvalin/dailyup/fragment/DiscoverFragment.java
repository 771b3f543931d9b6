/*
 * Returns a new, empty FrameLayout each time the view is created, so the tab shows a blank page
 * and loads nothing.
 */
package com.velvalin.dailyup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Discover tab of MainTabActivity (DiscoverTabEvent switches to it). Nothing in the tree says what the
 * tab shows, so it holds no content of its own.
 */
public class DiscoverFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
