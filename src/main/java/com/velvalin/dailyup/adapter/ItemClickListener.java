/*
 * Passes a click on to the owning adapter's listener along with the bound item. The listener is
 * read at click time, so one set after binding still applies, and if no listener is set the click
 * does nothing.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;

class ItemClickListener implements View.OnClickListener {
	final SchoolDetailWeikeSpecialEntity item;
	final SchoolCourseMixedAdapter owner;

	ItemClickListener(SchoolCourseMixedAdapter owner, SchoolDetailWeikeSpecialEntity item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onVideoSelected(item);
		}
	}
}
