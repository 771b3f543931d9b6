/*
 * Opens the recharge-info screen for an order on tap, without checking its classify value, or
 * opens the login screen when the cached user is logged out.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.OrderRechargeInfoActivity;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.util.LogUtils;

class OrderRechargeClickListener implements View.OnClickListener {

    final OrderAdapter adapter;
    final int position;
    final MyOrderEntity orderEntity;

    OrderRechargeClickListener(OrderAdapter orderAdapter, int position, MyOrderEntity orderEntity) {
        adapter = orderAdapter;
        this.position = position;
        this.orderEntity = orderEntity;
    }

    @Override
    public void onClick(View v) {

        LogUtils.d("log_AllOrder_onClick");
        // Login is checked at click time against the cached user, not when the row was bound.
        if (!UserInfoCache.getInstance(adapter.context).isLoggedIn()) { // 判断是否已经登陆
            // 进入登录界面
            UiUtils.startActivityWithSlideRight((Activity) adapter.context, new Intent(adapter.context, LoginActivity.class));
        } else { // 已经登陆，进入订单详情
            MyOrderEntity orderEntity = (MyOrderEntity) adapter.getItemAt(position);
            Intent intent = new Intent(adapter.context, OrderRechargeInfoActivity.class);

            // Stage, classify and trade number all come from the order passed to the constructor
            // and are sent as strings, so the screen must read them with getStringExtra. The keys
            // match those the classify listener uses for the same screen.
            intent.putExtra("mStage", "" + (this.orderEntity.getRating()));
            intent.putExtra("mCalssify", "" + (this.orderEntity.getClassify()));
            intent.putExtra("mTradNumber", "" + (this.orderEntity.getTradNumber()));
            UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);

        }
    }
}
