/*
 * Handles a tap on an OrderAdapter order: it opens DealModeActivity with the order's trade number
 * and pay months, then plays a slide-in-from-right transition.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.DealModeActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;

class DealModeTransitionClickListener implements View.OnClickListener {
	final OrderAdapter mAdapter;
	final MyOrderEntity mOrder;

	DealModeTransitionClickListener(OrderAdapter owner, MyOrderEntity item) {
		this.mAdapter = owner;
		this.mOrder = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mAdapter.context, DealModeActivity.class);
		intent.putExtra("tradNumber", mOrder.getTradNumber() + "");
		intent.putExtra("mCoinPrice", "");
		intent.putExtra("months", mOrder.getPayMonths());
		// overridePendingTransition must come right after startActivity to apply to this launch,
		// and the cast requires the adapter's context to be an Activity.
		mAdapter.context.startActivity(intent);
		((Activity) mAdapter.context).overridePendingTransition(R.anim.slide_from_right,
				R.anim.slide_to_left);
	}

}
