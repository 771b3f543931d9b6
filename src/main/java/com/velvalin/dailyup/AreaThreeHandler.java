/*
 * Turns the areas a loader thread has stored on the activity into a sticky-header list: it builds
 * the adapter, registers the activity for every list event, attaches the adapter and closes the
 * progress dialog.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.utils.UiUtils;

class AreaThreeHandler extends Handler {
    final ChooseAreaThreeActivity activity;

    AreaThreeHandler(ChooseAreaThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's looper thread. The message content is ignored, so each message
        // rebuilds the adapter from whatever areas holds at that moment.
        activity.adapter = new SchoolCourseAdapter(activity, activity.areas, 2);
        activity.listView.setOnItemClickListener(activity);
        activity.listView.setOnHeaderClickListener(activity);
        activity.listView.setOnStickyHeaderChangedListener(activity);
        activity.listView.setOnStickyHeaderOffsetChangedListener(activity);
        activity.listView.setEmptyView(activity.findViewById(R.id.empty));
        activity.listView.setDrawingListUnderStickyHeader(true);
        activity.listView.setAreHeadersSticky(true);
        activity.listView.setAdapter(activity.adapter);
        // The dialog is closed only after the adapter is attached.
        UiUtils.dismissDialogSafely(activity.progressDialog);
    }
}
