/*
 * Handles a tap on a video order's pay button: it opens DealModeActivity with the order's video
 * and teacher details, then records an "order_pay_click" event.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.DealModeActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UrlUtils;

class VideoPayClickListener implements View.OnClickListener {
	final OrderListAdapter mAdapter;
	final MyOrderEntity mOrder;

	VideoPayClickListener(OrderListAdapter owner, MyOrderEntity item) {
		this.mAdapter = owner;
		this.mOrder = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mAdapter.mContext, DealModeActivity.class);
		// "3" is the same value as OrderListAdapter's ORDER_FROM_VIDEO constant.
		intent.putExtra("orderisfrom", "3");
		// Each value is concatenated with an empty string, so a null field arrives as the text
		// "null".
		intent.putExtra("teacherName", mOrder.getTeacherName() + "");
		intent.putExtra("videoPayNum", mOrder.getPayNum() + "");
		intent.putExtra("videoName", mOrder.getReceiptUrl() + "");
		intent.putExtra("teacherID", mOrder.getTeacherId() + "");
		intent.putExtra("tradNumber", mOrder.getTradNumber() + "");
		mAdapter.mContext.startActivity(intent);
		UrlUtils.onEvent(mAdapter.mContext, "order_pay_click");

	}
}
