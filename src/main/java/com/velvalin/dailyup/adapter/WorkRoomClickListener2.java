/*
 * Handles a tap on a work room card: it opens WorkRoomsDetailsActivity with a slide transition,
 * then records a "home_studio_click" event.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class WorkRoomClickListener2 implements View.OnClickListener {
	final WorkRoomAdapter2 mAdapter;
	final int mPosition;

	WorkRoomClickListener2(WorkRoomAdapter2 owner, int position) {
		this.mAdapter = owner;
		this.mPosition = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mAdapter.mContext,
				WorkRoomsDetailsActivity.class);
		// The teacher id is read from the adapter's list by position at click time.
		intent.putExtra("workRoomId", mAdapter.mItems.get(mPosition).getTeacherId());
		// The context is cast to Activity for the slide transition, so the adapter must be built
		// with an Activity context.
		UiUtils.startActivityWithSlideRight((Activity) mAdapter.mContext, intent);
		UrlUtils.onEvent(mAdapter.mContext, "home_studio_click");
	}

}
