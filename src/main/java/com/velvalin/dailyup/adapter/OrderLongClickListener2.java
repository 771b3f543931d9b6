/*
 * Handles a long press on an order row by reporting its position to the adapter's listener, unless
 * the order state is 2.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.MyOrderEntity;
import com.lidroid.xutils.util.LogUtils;

class OrderLongClickListener2 implements View.OnLongClickListener {

    final OrderAdapter adapter;
    final MyOrderEntity entity;
    final int position;

    OrderLongClickListener2(OrderAdapter orderAdapter, MyOrderEntity entity, int position) {
        adapter = orderAdapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener is not null-checked here, so it must be set before any order whose state is
        // not 2 is long-pressed.
        if (entity.getOrderState() != 2) {
            LogUtils.d("log_AllOrder_onLongClick");
            adapter.listener.onItemLongClick(position);
        }
        // Always returns true, so the press is consumed and no click follows, even for state-2
        // orders.
        return true;
    }
}
