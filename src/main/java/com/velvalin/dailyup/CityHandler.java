/*
 * Runs the city screen's UI updates for three messages: 1 builds the city list once both loads are
 * done, 2 shows a location failure with a retry action, and 3 falls back to the hint layout. Both
 * CityDbLoader and HotCityRequestCallback send message 1, so the list is built by whichever
 * finishes second.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.adapter.SchoolCourseAdapter;

class CityHandler extends Handler {
	final ChooseCityActivity activity;

	CityHandler(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// An earlier message 1, arriving while the other load is still running, does nothing.
			if ((activity.isGetHotCityEnd) && (activity.isGetCityEnd)) {
				activity.searchAdapter = new SchoolCourseAdapter(activity,
						activity.allCityList, 1);
				activity.cityListView.setOnItemClickListener(activity);
				activity.cityListView.setOnHeaderClickListener(activity);
				activity.cityListView
						.setOnStickyHeaderChangedListener(activity);
				activity.cityListView
						.setOnStickyHeaderOffsetChangedListener(activity);
				activity.cityListView.setEmptyView(activity
						.findViewById(R.id.empty));
				activity.cityListView.setDrawingListUnderStickyHeader(true);
				activity.cityListView.setAreHeadersSticky(true);
				activity.cityListView.setAdapter(activity.searchAdapter);
				UiUtils.dismissDialogSafely(activity.progressDialog);
				// The content frame and side bar become visible, and the hint layout is hidden,
				// only after the adapter is attached.
				activity.frameLayout.setVisibility(View.VISIBLE);
				activity.sideBar.setVisibility(View.VISIBLE);
				activity.hintLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
			// Message 2 restores the location text with a failure notice and hides the progress
			// bar.
			activity.locationText.setVisibility(View.VISIBLE);
			activity.locationText.setText("定位失败,请重试");
			activity.progressBar.setVisibility(View.GONE);
			UiUtils.dismissDialogSafely(activity.progressDialog);
			// Clearing and then setting the click listener replaces any earlier action on the text
			// with a retry that requests location again.
			activity.locationText.setOnClickListener(null);
			activity.locationText
					.setOnClickListener(new CityRetryClickListener(this));
			break;
		case 3:
			// Message 3 hides the content frame and shows the hint layout instead.
			UiUtils.dismissDialogSafely(activity.progressDialog);
			activity.frameLayout.setVisibility(View.GONE);
			activity.hintLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
