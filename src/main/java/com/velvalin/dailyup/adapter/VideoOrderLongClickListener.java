/*
 * Handles a long press on a video order row by passing the stored position to OrderListAdapter's
 * listener.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

class VideoOrderLongClickListener implements View.OnLongClickListener {
	final OrderListAdapter mAdapter;
	final int mPosition;

	VideoOrderLongClickListener(OrderListAdapter owner, int position) {
		this.mAdapter = owner;
		this.mPosition = position;
	}

	@Override
	public boolean onLongClick(View v) {
		com.lidroid.xutils.util.LogUtils.d("log_AllOrder_onLongClick");
		mAdapter.mListener.onItemLongClick(mPosition);

		// Returning true consumes the long press, so the row's tap listener does not fire.
		return true;
	}

}
