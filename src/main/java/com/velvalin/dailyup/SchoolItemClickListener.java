/*
 * Opens the school details screen for a tapped school list row, using a slide-right transition.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;

class SchoolItemClickListener implements OnItemClickListener {
	final SchoolListActivity activity;

	SchoolItemClickListener(SchoolListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, Object data, int position) {
		Intent schoolDetailIntent = new Intent(activity,
				SchoolDetailsActivity.class);
		// The row's data is cast to HomeCustom, so the adapter must hold only that type; the id is
		// passed as a string under param1.
		schoolDetailIntent.putExtra("param1",
				((HomeCustom) data).getId() + "");
		UiUtils.startActivityWithSlideRight(activity, schoolDetailIntent);
	}

}
