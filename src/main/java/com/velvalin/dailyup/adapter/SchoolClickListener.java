/*
 * Handles a click on the school entry. When the item's info reports no school, it closes the
 * current activity. Otherwise it opens the school details screen with the school id, starts it
 * with a slide-right transition, and logs an analytics event.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SchoolDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class SchoolClickListener implements View.OnClickListener {
	final HeadHolder holder;
	final TitleTreeItemHolder.TitleItem item;

	SchoolClickListener(HeadHolder holder, TitleTreeItemHolder.TitleItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (item.info.isNoSchool()) {
			UiUtils.finishActivity((Activity)holder.context);
		} else {
			Intent intent = new Intent(holder.context,
					SchoolDetailsActivity.class);
			// Concatenating with an empty string turns the id into a String, so the details screen
			// must read param1 as a string extra.
			intent.putExtra("param1", "" + item.info.getSchoolId());
			UiUtils.startActivityWithSlideRight((Activity) holder.context, intent);
			// The event is logged only when the click navigates, not when it closes the activity.
			UrlUtils.onEvent((Context) holder.context, "teacherhome_school_click");
		}
	}
}
