/*
 * Applies a pick from the search filter grid to the current SearchCodeEntity, and the option's
 * type decides what changes: 1 sets the grade, 2 the subject, 3 the textbook edition. A subject
 * pick resets the edition. A grade that crosses the 4 boundary resets the edition and, unless
 * isExactMatch, the subject. The entity is stored back in the provider, and the closing animation
 * plays with type 1.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.SearchCodeEntity;

class SearchFilterItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchFilterItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {
		activity.gridAdapter.selectItem(list, v, position);
		activity.filterMode = 0;
		activity.hideShadow();
		SearchCodeEntity searchCode;
		SearchCodeEntity mGrid = activity.gridAdapter.options.get(position);

		// A new entity is created only when the provider has none, so earlier grade, subject and
		// edition picks are kept.
		if (activity.searchProvider.getSearchCode() != null) {
			searchCode = activity.searchProvider.getSearchCode();
		} else {
			searchCode = new SearchCodeEntity();

		}

		if (mGrid.getType() == 1) {
			int code = mGrid.getGradeId();

			// 年级跨过4年级分界时重置科目与教材版本
			if ((searchCode.getGradeId() >= 4 && code < 4) || (searchCode
					.getGradeId() < 4 && code >= 4)) {
				activity.fillSearchFromCache();
				if (!activity.isExactMatch) {
					searchCode.setSubjectName("全部");
					searchCode.setSubjectId("全部");
					activity.subjectText.setText("全部科目");
					activity.subjectLayout.setOnClickListener(activity);
					activity.arrowSubject.setVisibility(View.VISIBLE);
				}
				searchCode.setTeachingMaterialName("全部");
				searchCode.setTeachingMaterialId(0);
				activity.versionText.setText("全部教材版本");
			}

			searchCode.setGradeId(mGrid.getGradeId());
			searchCode.setGradeName(mGrid.getGradeName());

			// Any grade name containing 六年级 is shown simply as 六年级 on the tab.
			if (mGrid.getGradeName().contains("六年级")) {
				activity.classText.setText("六年级");
			} else {
				activity.classText.setText(mGrid.getGradeName());
			}

		} else if (mGrid.getType() == 2) {
			searchCode.setSubjectId(mGrid.getSubjectId());
			searchCode.setSubjectName(mGrid.getSubjectName());

			searchCode.setTeachingMaterialName("全部");

			searchCode.setTeachingMaterialId(0);

			// The 全部 option gets 科目 appended, giving 全部科目, the same text used when the subject is
			// reset above.
			if ("全部".equals(mGrid.getSubjectName())) {
				activity.subjectText.setText(mGrid.getSubjectName() + "科目");
			} else {
				activity.subjectText.setText(mGrid.getSubjectName());
			}

			activity.versionText.setText("全部教材版本");
		} else if (mGrid.getType() == 3) {
			searchCode.setTeachingMaterialId(mGrid
					.getTeachingMaterialId());
			searchCode.setTeachingMaterialName(mGrid
					.getTeachingMaterialName());

			if ("全部".equals(mGrid.getTeachingMaterialName())) {
				activity.versionText.setText(mGrid.getTeachingMaterialName()
						+ "教材版本");
			} else {
				activity.versionText.setText(mGrid.getTeachingMaterialName());
			}
		}

		activity.searchProvider.setSearchCode(searchCode);
		activity.playBackAnimation(1);
	}
}
