/*
 * Opens the course details screen for the course captured at bind time. On click it wraps the
 * course as a serializable "course" extra inside a bundle and starts the activity with a
 * slide-right transition. It uses the same extras as the list-based listener, so the detail screen
 * can read both the same way.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvalin.dailyup.ExcellentCourseDetailsWebViewActivity;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.UiUtils;

class CourseRecyclerClickListener implements View.OnClickListener {

	final CourseRecyclerAdapter adapter;
	/**
	 * Keeps the course object itself, so the click does not depend on the course's current
	 * position in the list.
	 */
	final ExcellentCourse course;
	CourseRecyclerClickListener(CourseRecyclerAdapter adapter, ExcellentCourse course) {
		this.adapter = adapter;
		this.course = course;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ExcellentCourseDetailsWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		intent.putExtra("bundle", bundle);
		// The cast requires the adapter's context to be an Activity.
		UiUtils.startActivityWithSlideRight((Activity)adapter.context, intent);
	}
}
