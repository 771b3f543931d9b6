/*
 * Keeps the search bar in step with typing. An empty box hides the clear icon and shows the
 * history icon and the hint. Non-empty text runs matchSearchInput and shows the clear icon. When
 * canLoad is set, emptying the box clears the stored input and refreshes the search, and text
 * beyond 50 characters is trimmed. beforeTextChanged saves the prior text for that length check.
 */
package com.velvalin.dailyup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velvalin.dailyup.model.SearchCodeEntity;

class SearchTextWatcher implements TextWatcher {
	/**
	 * Cursor positions read just before trimming, so the selection can be restored afterwards.
	 */
	private int selectionStart;
	private int selectionEnd;
	private CharSequence previousText;
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		boolean deleted = false;

		if (s != null) {

			if (s.length() == 0) {
				deleted = true;
				activity.deleteIcon.setVisibility(View.GONE);

				activity.searchIcon.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.mipmap.search_history));

				activity.searchLayout.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.color.title_green));
				activity.searchEditText.setHint("搜名师、搜学校、搜科目");
			} else {

				activity.matchSearchInput();

				activity.deleteIcon.setVisibility(View.VISIBLE);

				activity.searchIcon.setBackgroundDrawable(activity
						.getResources().getDrawable(R.mipmap.search_search));

				activity.searchLayout.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.back_btn_press_bg));

			}
			// canLoad gates every step that changes the query or the text; without it only the
			// icons, background and hint change.
			if (activity.canLoad) {
				if (deleted) {

					activity.subjectLayout.setOnClickListener(activity);
					activity.arrowSubject.setVisibility(View.VISIBLE);

					activity.searchIcon.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.mipmap.search_history));
					activity.searchLayout.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.color.title_green));

					SearchCodeEntity searchCode = activity.searchProvider
							.getSearchCode();
					// getSearchCode is used without a null check, so the provider must already
					// hold an entity when the box is emptied with canLoad set.
					searchCode.setInput("");
					activity.searchProvider.setSearchCode(searchCode);

					activity.refreshSearchData();

				} else {
					activity.searchIcon.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.mipmap.search_search));

					activity.searchLayout.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.back_btn_press_bg));

					// The positions are read after the edit, so selectionEnd marks where typing
					// stopped and bounds the range deleted below.
					selectionStart = activity.searchEditText.getSelectionStart();
					selectionEnd = activity.searchEditText.getSelectionEnd();

					// Above 50 characters, text from index 27 to the selection end (or to the end
					// of the text when the cursor sits before 27) is deleted and the old cursor
					// restored within the new length. E.g. 52 chars with the cursor at 52 leaves
					// 27. A failed delete is only printed.
					if (previousText.length() > 50) {
						try {
							s.delete(27, selectionEnd >= 27 ? selectionEnd : s.length());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						int tempSelection = selectionStart;
						activity.searchEditText.setText(s);
						activity.searchEditText.setSelection(Math.min(tempSelection,
								activity.searchEditText.length()));
					}

				}
			}
		}
	}

}
