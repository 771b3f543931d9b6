/*
 * Handles a tap on the pay button of a teacher order row in OrderListAdapter: it opens
 * DealModeActivity for that order, then records an "order_pay_click" event.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.DealModeActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UrlUtils;

class DealModeClickListener implements View.OnClickListener {
	final OrderListAdapter mAdapter;
	final MyOrderEntity mOrder;

	DealModeClickListener(OrderListAdapter owner, MyOrderEntity item) {
		this.mAdapter = owner;
		this.mOrder = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mAdapter.mContext, DealModeActivity.class);

		// The trade number is sent as a string built by concatenation, the price as an empty
		// string, and the month count with its own type.
		intent.putExtra("tradNumber", mOrder.getTradNumber() + "");
		intent.putExtra("mCoinPrice", "");
		intent.putExtra("months", mOrder.getPayMonths());
		mAdapter.mContext.startActivity(intent);
		UrlUtils.onEvent(mAdapter.mContext, "order_pay_click");
	}

}
