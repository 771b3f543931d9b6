/*
 * Handles the continue text of a home list row by opening one of two screens, chosen by the row's
 * isFavorite value. The row's chapterId, subtitle, score, duration and isFree values go along as
 * extras.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

/**
 * 
 * 继续观看
 */
class GoOnClickListener implements View.OnClickListener {

	final TeacherOrderAdapter adapter;
	final int position;

	GoOnClickListener(TeacherOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A click does nothing on an empty list or on a row whose chapterId is 0.
		if (adapter.orders.size() == 0) {
			return;
		}
		if (adapter.orders.get(position).getChapterId() != 0) {
			Intent intent = new Intent();
			// An isFavorite value of 8 opens WorkRoomsDetailsActivity with chapterId under
			// "workRoomId". Any other value opens TeacherCourseShowActivity with chapterId under
			// "teacherID". The other four extras use the same keys in both branches.
			if (adapter.orders.get(position).getIsFavorite() == 8) {
				intent.setClass(adapter.activity,
						WorkRoomsDetailsActivity.class);
				intent.putExtra("workRoomId",
						adapter.orders.get(position).getChapterId());
				intent.putExtra("knowledge",
						adapter.orders.get(position).getSubtitle());
				intent.putExtra("knowedgeId",
						adapter.orders.get(position).getScore());
				intent.putExtra("historyId",
						adapter.orders.get(position).getDuration());
				intent.putExtra("parentId", adapter.orders.get(position).getIsFree());
				UiUtils.startActivityWithSlideRight(adapter.activity, intent);
			} else {
				intent.setClass(adapter.activity,
						TeacherCourseShowActivity.class);
				intent.putExtra("teacherID",
						adapter.orders.get(position).getChapterId());
				intent.putExtra("knowledge",
						adapter.orders.get(position).getSubtitle());
				intent.putExtra("knowedgeId",
						adapter.orders.get(position).getScore());
				intent.putExtra("historyId",
						adapter.orders.get(position).getDuration());
				intent.putExtra("parentId", adapter.orders.get(position).getIsFree());
				UiUtils.startActivityWithSlideRight(adapter.activity, intent);
				// Only the TeacherCourseShowActivity branch records the "home_continue_click"
				// event.
				UrlUtils.trackEvent((Context) adapter.activity, "home_continue_click");
			}
		}
	}
}
