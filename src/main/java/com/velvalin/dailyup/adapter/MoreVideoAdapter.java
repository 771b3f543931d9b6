/*
 * A package-video list that shows every row as a video, never as the "更多微课" row.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;

import com.velvalin.dailyup.model.PackageCourseVideoEntity;

import java.util.List;

/**
 * Every video of a course package, for the "更多微课" dialog; rows as in PackageVideoAdapter.
 */
public class MoreVideoAdapter extends PackageVideoAdapter {

	public MoreVideoAdapter(Context context, int layoutId, List<PackageCourseVideoEntity> data) {
		super(context, layoutId, data);
		// Set after the parent constructor has run, so it takes effect before any row is drawn.
		showMoreRow = false;
	}
}
