/*
 * Handler for the second-level area screen. For each message it builds the adapter from the loaded
 * areas, registers the activity as item, header and sticky-header listener, sets the empty view
 * and attaches the list.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.utils.UiUtils;

class AreaTwoHandler extends Handler {
	final ChooseAreaTwoActivity activity;

	AreaTwoHandler(ChooseAreaTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message's what value is never checked, so any message rebuilds the list from the
		// current areas.
		activity.adapter = new SchoolCourseAdapter(activity, activity.areas, 2);
		activity.listView.setOnItemClickListener(activity);
		activity.listView.setOnHeaderClickListener(activity);
		activity.listView.setOnStickyHeaderChangedListener(activity);
		activity.listView.setOnStickyHeaderOffsetChangedListener(activity);
		activity.listView.setEmptyView(activity.findViewById(R.id.empty));
		activity.listView.setDrawingListUnderStickyHeader(true);
		activity.listView.setAreHeadersSticky(true);
		activity.listView.setAdapter(activity.adapter);
		// The progress dialog is closed last, after the adapter is set.
		UiUtils.dismissDialogSafely(activity.progressDialog);
	}
}
