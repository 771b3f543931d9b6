/*
 * Opens the teacher rating screen with a slide-right transition and logs an analytics event, but
 * only while the holder's expanded flag is false. Otherwise the click has no effect. The extras
 * are the item's count, sent as teacherID, and the pay flag, name and subject taken from the
 * item's info.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.AppraiseTeacherActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class TeacherEvaluateClickListener implements View.OnClickListener {
	final HeadHolder holder;
	final TitleTreeItemHolder.TitleItem item;

	TeacherEvaluateClickListener(HeadHolder holder, TitleTreeItemHolder.TitleItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (!holder.expanded) {
			Intent intent = new Intent(holder.context,
					AppraiseTeacherActivity.class);
			// The count is turned into a String by concatenation, so the receiver must read
			// teacherID as a string extra.
			intent.putExtra("teacherID", "" + item.count);
			intent.putExtra("ispay", item.info.getIsPay());
			intent.putExtra("teacherName", item.info.getTeacherName());
			intent.putExtra("teacherSubject", item.info.getTeacherSubject());
			UiUtils.startActivityWithSlideRight((Activity)holder.context, intent);
			// Logged only on the path that opens the screen.
			UrlUtils.onEvent((Context) holder.context, "teacherhome_evaluate_click");
		}
	}
}
