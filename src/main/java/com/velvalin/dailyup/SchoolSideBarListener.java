/*
 * Scrolls the school list to the first school under the letter touched on the side bar, using the
 * adapter's section lookup.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

class SchoolSideBarListener implements SideBar.OnTouchingLetterChangedListener {

	final ChooseSchoolActivity activity;

	SchoolSideBarListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = activity.schoolAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.schoolListView.setSelection(position);
		}
	}
}
