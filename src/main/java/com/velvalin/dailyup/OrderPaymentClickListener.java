/*
 * Starts the payment screen for the current order, chosen by the activity's classify string, and
 * passes the order fields that screen needs as string extras.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * 订单支付按钮点击监听
 */
class OrderPaymentClickListener implements View.OnClickListener {
    final OrderRechargeInfoActivity activity;

    OrderPaymentClickListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused, and only the branch taken sets its target class, so an unknown
        // classify starts nothing and is only logged.
        Intent intent = new Intent();
        if (activity.classify.equals("1")) { // 充值象牙
            intent.setClass(activity, RechargePaymentActivity.class);
            // Each value is concatenated with an empty string, so numbers become text and a null
            // field becomes the text "null" rather than a null extra.
            intent.putExtra("ivoryCount", activity.orderInfo.getPayAmount() + "");
            intent.putExtra("coin", activity.orderInfo.getCoin() + "");
            intent.putExtra("tradNumber", activity.orderInfo.getTradeNumber() + "");
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else if (activity.classify.equals("2")) { // 购买象牙币
            // Classify "2" and "3" both open DealModeActivity; "3" differs by adding orderisfrom
            // "3" along with the teacher and video extras instead of a coin price.
            intent.setClass(activity, DealModeActivity.class);
            intent.putExtra("mCoinPrice", activity.orderInfo.getCoinPrice() + "");
            intent.putExtra("tradNumber", activity.orderInfo.getTradeNumber() + "");
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else if (activity.classify.equals("3")) { // 购买直播课程
            intent.setClass(activity, DealModeActivity.class);
            intent.putExtra("orderisfrom", "3");
            intent.putExtra("teacherName", activity.orderInfo.getTeacherName() + "");
            intent.putExtra("videoPayNum", activity.orderInfo.getPayAmount() + "");
            intent.putExtra("videoName", activity.orderInfo.getVideoName() + "");
            intent.putExtra("teacherID", activity.orderInfo.getTeacherId() + "");
            intent.putExtra("tradNumber", activity.orderInfo.getTradeNumber() + "");
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else {
            LogUtils.d("log_订单类型出问题：mCalssify="
                    + activity.classify);
        }
    }
}
