/*
 * Handles a tap on the pay button of a recharge order row (classify 1): it opens
 * RechargePaymentActivity for that order, then records an "order_pay_click" event.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.RechargePaymentActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UrlUtils;

class RechargeClickListener2 implements View.OnClickListener {
	final OrderListAdapter mAdapter;
	final MyOrderEntity mOrder;

	RechargeClickListener2(OrderListAdapter owner, MyOrderEntity item) {
		this.mAdapter = owner;
		this.mOrder = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mAdapter.mContext,
				RechargePaymentActivity.class);
		// The pay count, price and trade number are all sent as strings built by concatenation,
		// under the keys ivoryCount, coin and tradNumber.
		intent.putExtra("ivoryCount", mOrder.getPayNum() + "");
		intent.putExtra("coin", mOrder.getPayPrices() + "");
		intent.putExtra("tradNumber", mOrder.getTradNumber() + "");

		mAdapter.mContext.startActivity(intent);
		UrlUtils.onEvent(mAdapter.mContext, "order_pay_click");
	}

}
