/*
 * Opens the school detail screen when a school card is tapped, and records a click event.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SchoolDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class SchoolCardClickListener implements View.OnClickListener {
    final SchoolCardAdapter adapter;
    final int position;

    SchoolCardClickListener(SchoolCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is read from the adapter's list at tap time, and the adapter's context must be
        // an Activity. The school id is sent as a string extra under param1.
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, new Intent(adapter.context, SchoolDetailsActivity.class).putExtra("param1", "" + adapter.items.get(position).getSchoolId()));
        UrlUtils.recordEvent((Context) adapter.context, "home_school_click");
    }
}
