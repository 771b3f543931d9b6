/*
 * Handles a tap on HeadHolder's workroom row. Verified teacher info finishes the holder's
 * activity; otherwise the workroom details screen opens with the info's type as workRoomId.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;

class WorkRoomClickListener implements View.OnClickListener {
	final HeadHolder holder;
	final TitleTreeItemHolder.TitleItem item;
	WorkRoomClickListener(HeadHolder holder, TitleTreeItemHolder.TitleItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
			// holder.context must be an Activity, or either cast throws.
			if (item.info.isVerified()) {
				UiUtils.finishActivity((Activity)holder.context);
			} else {
				Intent intent = new Intent(holder.context, WorkRoomsDetailsActivity.class);
				intent.putExtra("workRoomId", item.info.getType());
				UiUtils.startActivityWithSlideRight((Activity)holder.context, intent);
			}
	}

}
