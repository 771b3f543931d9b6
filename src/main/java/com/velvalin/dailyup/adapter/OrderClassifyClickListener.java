/*
 * Opens an order's recharge-info screen on tap, or the login screen when the cached user is not
 * logged in. Once logged in, it reads the order at the stored position from the adapter and
 * branches on its classify value. Values 1 and 2 both open the same screen with stage, classify
 * and trade number as string extras, and any other value does nothing.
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

class OrderClassifyClickListener implements View.OnClickListener {

    final OrderAdapter adapter;
    final int position;
    final MyOrderEntity orderEntity;

    OrderClassifyClickListener(OrderAdapter orderAdapter, int position, MyOrderEntity orderEntity) {
        adapter = orderAdapter;
        this.position = position;
        this.orderEntity = orderEntity;
    }

    @Override
    public void onClick(View v) {

        LogUtils.d("log_AllOrder_onClick");
        // Login is checked at click time, not when the row was bound, so a logout in between still
        // routes to the login screen.
        if (!UserInfoCache.getInstance(adapter.context).isLoggedIn()) { // 判断是否已经登陆
            // 进入登录界面
            UiUtils.startActivityWithSlideRight((Activity) adapter.context, new Intent(adapter.context, LoginActivity.class));
        } else { // 已经登陆，进入订单详情
            MyOrderEntity orderEntity = (MyOrderEntity) adapter.getItemAt(position);
            // Classify 1 takes its extras from the order just fetched by position.
            if (orderEntity.getClassify() == 1) { // 充值类型

                Intent intent = new Intent(adapter.context, OrderRechargeInfoActivity.class);
                // String concatenation turns the numbers into strings, so the receiving screen
                // must read them with getStringExtra.
                intent.putExtra("mCalssify", "" + (orderEntity.getClassify()));
                intent.putExtra("mTradNumber", "" + (orderEntity.getTradNumber()));
                intent.putExtra("mStage", "" + (orderEntity.getRating()));
                UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);

            } else if (orderEntity.getClassify() == 2) {

                Intent intent = new Intent(adapter.context, OrderRechargeInfoActivity.class);
                // Classify 2 reads its extras from the order given to the constructor
                // (this.orderEntity), not from the one fetched by position.
                LogUtils.d("Log_orderEntity.getStage():" + this.orderEntity.getRating());
                intent.putExtra("mStage", "" + (this.orderEntity.getRating()));
                intent.putExtra("mCalssify", "" + (this.orderEntity.getClassify()));
                intent.putExtra("mTradNumber", "" + (this.orderEntity.getTradNumber()));
                UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);
            }

        }
    }
}
