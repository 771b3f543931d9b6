/*
 * Handles a tap on a video order row in OrderListAdapter. A logged-in user is taken to
 * OrderRechargeInfoActivity with the same three extras as the recharge rows; anyone else is sent
 * to LoginActivity.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.OrderRechargeInfoActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UserInfoCache;

class VideoOrderDetailClickListener implements View.OnClickListener {
	final OrderListAdapter mAdapter;
	final int mPosition;

	VideoOrderDetailClickListener(OrderListAdapter owner, int position) {
		this.mAdapter = owner;
		this.mPosition = position;

	}

	@Override
	public void onClick(View v) {
		if (UserInfoCache.getInstance(mAdapter.mContext).isLoggedIn()) {
			// The entity is looked up by the stored position at click time. The keys, "mCalssify"
			// included, must match what the activity reads.
			MyOrderEntity entity = (MyOrderEntity) mAdapter
					.getItem(mPosition);
			Intent intent = new Intent(mAdapter.mContext, OrderRechargeInfoActivity.class);
			intent.putExtra("mCalssify", entity.getClassify()+"");
			intent.putExtra("mTradNumber", entity.getTradNumber()+"");
			intent.putExtra("mStage", entity.getRating()+"");
			mAdapter.mContext.startActivity(intent);
		} else {
			mAdapter.mContext.startActivity(new Intent(mAdapter.mContext,
					LoginActivity.class));
		}

	}

}
