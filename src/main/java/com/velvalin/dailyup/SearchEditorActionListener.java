/*
 * Handles the keyboard's search action. With non-blank text, it hides the soft keyboard, marks the
 * activity as searching, stores the typed input in the provider's search code, schedules a
 * SearchEditorDelayTask 800 ms later, and saves the keyword to history. Blank or all-space text
 * shows the no-search-content toast instead.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvalin.dailyup.model.SearchCodeEntity;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;

import java.util.Timer;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SearchActivity activity;
	
	SearchEditorActionListener(SearchActivity activity) {
	    this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (!StringUtils.isEmpty(activity.searchEditText
				.getText().toString().trim())) {
			// Only IME_ACTION_SEARCH consumes the event by returning true; any other action falls
			// through to return false.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				((InputMethodManager) activity.searchEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity
								.getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				activity.isSearching = true;
				// The stored input is the untrimmed text, so "  ab " reaches the search code with
				// its spaces, even though the blank check above trims.
				if (!activity.searchEditText.getText().toString()
						.equals("")) {
					SearchCodeEntity searchCode = activity.searchProvider.getSearchCode();
					searchCode.setInput(activity.searchEditText.getText().toString());
					activity.searchProvider.setSearchCode(searchCode);
					
					// Each search creates a new Timer; its task moves to the UI thread before
					// loading.
					Timer timer = new Timer();
					timer.schedule(new SearchEditorDelayTask(this), 800);
					activity.saveHistoryKeyword(activity.searchEditText.getText().toString());
				}
				return true;
			}
		} else {
			UiUtils.showToastResource(activity, R.string.no_search_content);
		}
		return false;
	}

}
