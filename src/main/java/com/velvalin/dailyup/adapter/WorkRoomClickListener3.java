/*
 * Handles a click on the work room entry. When the item's info reports no work room, it closes the
 * current activity. Otherwise it opens the work room details screen with a slide-right transition.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;

class WorkRoomClickListener3 implements View.OnClickListener {
	final HeadHolder holder;
	final TitleTreeItemHolder.TitleItem item;

	WorkRoomClickListener3(HeadHolder holder, TitleTreeItemHolder.TitleItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (item.info.isNoWorkRoom()) {
			UiUtils.finishActivity((Activity)holder.context);
		} else {
			Intent intent = new Intent(holder.context,
					WorkRoomsDetailsActivity.class);
			// The id is passed in whatever type getWorkRoomId returns, not converted to a String
			// as the school and teacher ids are elsewhere.
			intent.putExtra("workRoomId", item.info.getWorkRoomId());
			UiUtils.startActivityWithSlideRight((Activity) holder.context, intent);
		}
	}
}
