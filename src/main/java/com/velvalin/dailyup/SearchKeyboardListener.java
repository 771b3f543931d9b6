/*
 * Switches the search screen between the history view and the results view as the soft keyboard
 * hides and shows, keeping the activity's keyboardVisible flag in step.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.KeyboardListenRelativeLayout;

class SearchKeyboardListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
	
	private final SearchActivity activity;
	
	SearchKeyboardListener(SearchActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int visibility) {
		switch (visibility) {
			case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
				activity.keyboardVisible = false;
				// The results view appears only when isSearching is set; the flag is then cleared,
				// so a later hide does nothing until a new search sets it again.
				if (((StringUtils.isEmpty(activity.searchEditText
						.getText().toString()) && activity.historyAdapter
						.getItems().size() == 0)
							|| activity.isSearching) && activity.isSearching) {
					activity.showSearchResultView();
				}
				activity.isSearching = false;
				break;
			case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
				// Showing the keyboard clears all three tab backgrounds, makes classDevImage and
				// subjectDevImage visible, and switches to the history view.
				activity.setTabBackgrounds(false, false, false);
				activity.classDevImage.setVisibility(View.VISIBLE);
				activity.subjectDevImage.setVisibility(View.VISIBLE);
				activity.keyboardVisible = true;
				activity.showHistoryView();
				break;
			default:
				break;
		}
	}

}
