/*
 * Handler that receives ChooseAreaLoadRunnable's message once areas have been loaded and sorted.
 * It ignores the message contents, builds a SchoolCourseAdapter over areas, and wires the activity
 * in as the sticky-header list's click and header listeners. It then attaches the empty view and
 * the adapter, reveals the side bar, and closes the progress dialog.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.utils.UiUtils;

class ChooseAreaHandler extends Handler {
    final ChooseAreaActivity activity;

    ChooseAreaHandler(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // A new adapter is built on each message, because the runnable replaces the areas list
        // object rather than filling the old one.
        activity.adapter = new SchoolCourseAdapter(activity, activity.areas, 2);
        activity.listView.setOnItemClickListener(activity);
        activity.listView.setOnHeaderClickListener(activity);
        activity.listView.setOnStickyHeaderChangedListener(activity);
        activity.listView.setOnStickyHeaderOffsetChangedListener(activity);
        activity.listView.setEmptyView(activity.findViewById(R.id.empty));
        activity.listView.setDrawingListUnderStickyHeader(true);
        activity.listView.setAreHeadersSticky(true);
        activity.listView.setAdapter(activity.adapter);
        activity.sideBar.setVisibility(View.VISIBLE);
        UiUtils.dismissDialogSafely(activity.progressDialog);
    }
}
