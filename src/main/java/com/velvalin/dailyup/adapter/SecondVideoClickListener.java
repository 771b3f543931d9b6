/*
 * Opens the document list screen for the second new-content entry of a home list row. It works
 * like the first entry's handler but uses commentCount as the id and coverUrl as the course name,
 * then sets commentCount to zero.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.KnowledgeDocListActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

/**
 * 第二条新内容的点击事件
 */
class SecondVideoClickListener implements View.OnClickListener {

	final TeacherOrderAdapter adapter;
	final int position;

	SecondVideoClickListener(TeacherOrderAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.orders.size() == 0) {
			return;
		}
		// A click does nothing for an empty list, for a row whose chapterId is 0 or for a row
		// whose commentCount is already 0.
		if (adapter.orders.get(position).getChapterId() != 0) {
			if(adapter.orders.get(position).getCommentCount()==0){
				return;
			}
			Intent intent = new Intent();
			intent.setClass(adapter.activity, KnowledgeDocListActivity.class);
			intent.putExtra("teacherId", ""
					+ adapter.orders.get(position).getChapterId());
			intent.putExtra("teacherName", adapter.orders.get(position).getTitle());
			intent.putExtra("knowLeageID", ""
					+ adapter.orders.get(position).getCommentCount());
			intent.putExtra("courseName", ""
					+ adapter.orders.get(position).getCoverUrl());
			intent.putExtra("ispay", true);
			intent.putExtra("teacherSubject", ""
					+ adapter.orders.get(position).getSourceUrl());
			// commentCount is zeroed after it was copied into the "knowLeageID" extra. A repeat
			// click on this row then returns early, and the next getView of this row hides the
			// second entry.
			adapter.orders.get(position).setCommentCount(0);
			UiUtils.startActivityWithSlideRight(adapter.activity, intent);
			UrlUtils.trackEvent((Context) adapter.activity, "home_new2_click");
		}
	}
}
