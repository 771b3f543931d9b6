package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

/**
 * Moves the list to the first row whose section matches the touched side-bar letter. A result of
 * -1 leaves the list unchanged.
 */
class AreaTwoSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	final ChooseAreaTwoActivity activity;

	AreaTwoSideBarListener(ChooseAreaTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		if (position != -1)
			activity.listView.setSelection(position);
	}
}
