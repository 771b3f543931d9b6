/*
 * Opens the course details screen for the list row this listener was made for. On click it fetches
 * that row's course from the adapter, puts it as a serializable extra named "course" inside a
 * bundle, and starts the activity with a slide-right transition.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvalin.dailyup.ExcellentCourseDetailsWebViewActivity;
import com.velvalin.dailyup.utils.UiUtils;

class CourseDetailClickListener implements View.OnClickListener {
	final CourseListAdapter adapter;
	final int position;
	CourseDetailClickListener(CourseListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ExcellentCourseDetailsWebViewActivity.class);
		Bundle bundle = new Bundle();
		// The course is looked up when the click happens, not when the listener is built, so it is
		// whatever the adapter's list holds at this position at that moment.
		bundle.putSerializable("course", adapter.getItemAt(position));
		intent.putExtra("bundle", bundle);
		// The cast requires the adapter's context to be an Activity.
		UiUtils.startActivityWithSlideRight((Activity)adapter.context, intent);
	}
}
