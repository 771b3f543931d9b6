/*
 * Handles a tap on a history keyword: the keyword replaces the search field's text and becomes the
 * search code's input. With the keyboard hidden, the search reloads at once. With the keyboard
 * shown, the keyboard is hidden first and the same reload is deferred by 800 ms through
 * SearchSuggestDelayTask and SearchSuggestRefreshRunnable.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.SearchCodeEntity;

import java.util.Timer;

class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;
	
	SearchSuggestItemClickListener(SearchActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		// canLoad is held false only while the field is cleared and refilled, and is set back to
		// true straight afterwards.
		activity.canLoad = false;
		activity.searchEditText.setText("");
		activity.searchEditText.setHint("搜名师、搜学校、搜科目");
		activity.searchEditText.append((String) activity.historyAdapter.getItem(position));
		activity.canLoad = true;
		if (!activity.keyboardVisible) {
		    SearchCodeEntity searchCode = activity.searchProvider.getSearchCode();
		    searchCode.setInput((String) activity.historyAdapter
		            .getItem(position));
		    activity.searchProvider.setSearchCode(searchCode);
		    // searchResults is reloaded from the provider by the saved database name before the
		    // view is filled and refreshed.
		    activity.searchResults = activity.searchProvider
		            .loadSubjects(activity.savedDbName.toString());
		    activity.fillSearchFromCache();
		    activity.showSearchResultView();
		    activity.refreshSearchData();
		    // The subject label gets the "科目" suffix only for the name "全部": "全部" shows as "全部科目",
		    // and any other name shows unchanged.
		    if ("全部".equals(searchCode.getSubjectName())) {
		        activity.subjectText.setText(searchCode.getSubjectName()
		                + "科目");
		    } else {
		        activity.subjectText.setText(searchCode.getSubjectName());
		    }
		} else {
		    ((InputMethodManager) activity.historyList.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE))
		        .hideSoftInputFromWindow(
		            activity.getCurrentFocus()
		                .getWindowToken(),
		            InputMethodManager.HIDE_NOT_ALWAYS);
		    // Setting isSearching lets the keyboard-hide listener switch to the results view.
		    activity.isSearching = true;
		    SearchCodeEntity searchCode = activity.searchProvider
		            .getSearchCode();
		    searchCode.setInput((String) activity.historyAdapter
		            .getItem(position));
		    activity.searchProvider.setSearchCode(searchCode);
		    Timer timer = new Timer();
		    timer.schedule(new SearchSuggestDelayTask(this), 800);
		}
	}

}
