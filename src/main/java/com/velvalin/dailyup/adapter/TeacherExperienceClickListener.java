/*
 * Opens the teacher message screen for the item on every click, passing the item's count as a
 * teacherID string extra. It starts the screen with a slide-right transition, then logs an
 * analytics event.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.StarTeacherMessageActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class TeacherExperienceClickListener implements View.OnClickListener {
	final HeadHolder holder;
	final TitleTreeItemHolder.TitleItem item;

	TeacherExperienceClickListener(HeadHolder holder, TitleTreeItemHolder.TitleItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(holder.context,
				StarTeacherMessageActivity.class);
		// Empty-string concatenation makes the id a String, the same form the rating screen
		// receives under the same key.
		intent.putExtra("teacherID", "" + item.count);
		UiUtils.startActivityWithSlideRight((Activity)holder.context, intent);
		UrlUtils.onEvent((Context) holder.context, "teacherhome_experience_click");
	}
}
