/*
 * Handles a tap on an order row in OrderListAdapter. A logged-in user is taken to the order detail
 * screen; anyone else is sent to LoginActivity.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.OrderRechargeInfoActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UserInfoCache;

class OrderDetailClickListener implements View.OnClickListener {
	final OrderListAdapter mAdapter;
	final int mPosition;

	OrderDetailClickListener(OrderListAdapter owner, int position) {
		this.mAdapter = owner;
		this.mPosition = position;
	}

	@Override
	public void onClick(View v) {
		if (UserInfoCache.getInstance(mAdapter.mContext).isLoggedIn()) {
			// The entity is looked up by the stored position at click time, not taken when the row
			// was bound.
			MyOrderEntity entity = (MyOrderEntity) mAdapter
					.getItem(mPosition);
			Intent intent = new Intent(mAdapter.mContext, OrderRechargeInfoActivity.class);
			// All three extras are strings built by concatenation, and the receiving activity must
			// read them under these exact keys, "mCalssify" included.
			intent.putExtra("mStage", entity.getRating() + "");
			intent.putExtra("mCalssify", entity.getClassify() + "");
			intent.putExtra("mTradNumber", entity.getTradNumber() + "");
			mAdapter.mContext.startActivity(intent);
		} else {
			mAdapter.mContext.startActivity(new Intent(mAdapter.mContext,
					LoginActivity.class));
		}

	}

}
