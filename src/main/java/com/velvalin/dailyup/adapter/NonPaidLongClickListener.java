/*
 * Handles a long press on an OrderAdapter row by passing the row position to the adapter's
 * listener, unless the order state is 2.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.MyOrderEntity;

class NonPaidLongClickListener implements View.OnLongClickListener {
	final OrderAdapter mAdapter;
	final MyOrderEntity mOrder;
	final int mPosition;

	NonPaidLongClickListener(OrderAdapter owner, MyOrderEntity item, int position) {
		this.mAdapter = owner;
		this.mOrder = item;
		this.mPosition = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (mOrder.getOrderState() != 2) {
			com.lidroid.xutils.util.LogUtils.d("log_AllOrder_onLongClick");
			mAdapter.listener.onItemLongClick(mPosition);
		}
		// Returning true consumes the long press in every case, including state 2, so no click
		// follows it.
		return true;
	}

}
