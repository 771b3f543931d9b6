/*
 * Handles a long press on a recharge-layout order row by passing the stored position to
 * OrderListAdapter's listener.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

class OrderLongClickListener implements View.OnLongClickListener {
	final OrderListAdapter mAdapter;
	final int mPosition;

	OrderLongClickListener(OrderListAdapter owner, int postion) {
		this.mAdapter = owner;
		this.mPosition = postion;

	}

	@Override
	public boolean onLongClick(View v) {
		com.lidroid.xutils.util.LogUtils.d("log_AllOrder_onLongClick");
		mAdapter.mListener.onItemLongClick(mPosition);

		// Returning true consumes the long press, so the row's tap listener does not also fire.
		return true;
	}

}
