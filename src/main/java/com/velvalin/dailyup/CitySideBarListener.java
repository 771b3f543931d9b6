package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

/**
 * Moves the city list to the section for the touched side-bar letter.
 */
class CitySideBarListener implements SideBar.OnTouchingLetterChangedListener {
	final ChooseCityActivity activity;

	CitySideBarListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		int position = activity.searchAdapter
				.getPositionForSection(letter.charAt(0));
		// The selection is set one row past the adapter position (a section at 5 selects row 6).
		// The area lists use the position itself.
		if (position != -1)
			activity.cityListView.setSelection(position + 1);
	}
}
