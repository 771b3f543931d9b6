/*
 * Passes the entity of a new-video row's second cell to the adapter's selection listener when
 * tapped, and ignores the tap while no listener is registered.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;

class NewVideoItemClickListener implements View.OnClickListener {

	final SchoolCourseMixedAdapter adapter;
	final SchoolDetailWeikeEntity entity;

	NewVideoItemClickListener(SchoolCourseMixedAdapter schoolCourseMixedAdapter,
			SchoolDetailWeikeEntity entity) {
		adapter = schoolCourseMixedAdapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onVideoSelected(entity);
		}
	}
}
